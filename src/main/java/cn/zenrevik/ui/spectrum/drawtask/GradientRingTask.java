/*
 * Draws a circular spectrum of radial line segments with a vertical gradient from #C23FFA at the
 * top to #548BFF at the bottom. It adds a white ring at the cover edge and a centre image that
 * eases toward a size set by the view scale. initPaints, called from the PointSpectrumTask
 * constructor, sets the angle step and paints. updateBitmapScale recomputes the radii, loads the
 * centre image once and clears the segments so the next render rebuilds them. The segment list is
 * guarded by the class object, the same lock PointSpectrumTask.updateElements takes through
 * getClass() for instances of this class.
 */
package cn.zenrevik.ui.spectrum.drawtask;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import androidx.appcompat.app.AppCompatActivity;

import app.anim.RectBounds;
import app.image.BitmapUtils;
import cn.zenrevik.base.util.DensityUtils;
import cn.zenrevik.base.util.SafeMath;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import com.kuwo.kwmusiccar.alhs.R;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

/**
 * 渐变描边的环形频谱，中间绘制随音量缩放的背景图
 */
public class GradientRingTask extends PointSpectrumTask<RectBounds> {

    // 缩放图片变量
    private float targetScale;
    /**
     * drawContent moves this toward targetScale by at most 0.05 per frame. While it is still zero,
     * setViewScale jumps it straight to the target.
     */
    private float currentScale;

    /**
     * Strokes the segments; its gradient is rebuilt in updateBitmapScale because it spans the view
     * height.
     */
    private Paint strokePaint;
    /**
     * Draws both the outer ring and the centre bitmap.
     */
    private Paint ringPaint;
    /**
     * Degrees between neighbouring segments, 360 / sampleCount; for example, 60 samples give 6
     * degrees.
     */
    private float angleStep;
    /**
     * 中间圈的宽度
     */
    private float ringWidth;

    private Bitmap centerImage;

    /**
     * Ring centreline at half the cover size plus half the ring width. With the stroke centred on
     * it, the ring's inner edge sits exactly on the cover edge.
     */
    private float outerRadius;

    /**
     * Top-left offsets that centre the square image in the view before any scaling.
     */
    private float imageX, imageY;

    /**
     * 加载中间图片
     */
    private void loadCenterImage() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[906] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 7254).isSupported) {
            return;
        }
        AppCompatActivity activity = MainActivity.getInstance();
        // Loads at most once. It is skipped while MainActivity has no instance, so a later
        // updateBitmapScale can retry. The size is about 76.3% of the width; a 600 px view gives
        // 457 px and imageX 71.5.
        if (centerImage == null && activity != null) {
            int size = (int) (config.getWidth() * 0.76266664f);
            Bitmap fitBitmap = BitmapUtils.decodeSampledBitmap(activity.getResources(), R.drawable.dj_spectrum_bg, size, size);
            centerImage = Bitmap.createScaledBitmap(fitBitmap, size, size, false);

            imageX = (config.getWidth() - size) / 2f;
            imageY = (config.getHeight() - size) / 2f;
        }
    }

    @Override
    public void updateBitmapScale() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[906] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 7250).isSupported) {
            return;
        }
        // The base call runs first, then the radii are derived from config's current half cover
        // size.
        if (config == null) return;
        super.updateBitmapScale();
        radiusOffset = config.getHalfCoverSize() + offsetBase;
        outerRadius = config.getHalfCoverSize() + ringWidth / 2;

        loadCenterImage();

        strokePaint.setShader(new LinearGradient(config.getHalfWidth(), 0f, config.getHalfWidth(), config.getHeight(), Color.parseColor("#C23FFA"), Color.parseColor("#548BFF"), Shader.TileMode.CLAMP));
        synchronized (GradientRingTask.class) {
            // Clearing makes the size check in updateElements fail on the next render. That
            // rebuilds every segment through createElement with the new radiusOffset.
            elements.clear();
        }
    }

    @Override
    public void onBinValue(int i, double[] outPutArray) {
    }

    @Override
    public void setViewScale(float scale) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[906] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(scale, this, 7256).isSupported) {
            return;
        }
        // After the base call, this.viewScale maps to targetScale = 0.6 + 0.7 × viewScale, so 0
        // gives 0.6, 0.5 gives 0.95 and 1 gives 1.3.
        super.setViewScale(scale);


        targetScale = 1f * (0.6f + 0.7f * this.viewScale);
        if (Math.abs(currentScale) < 0.000001F) {
            currentScale = targetScale;
        }

    }

    @Override
    public void initPaints() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[903] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 7229).isSupported) {
            return;
        }
        // Runs inside the superclass constructor, so sampleCount must already hold its value. This
        // class's fields have no initializers, so the values set here are not overwritten
        // afterwards.
        angleStep = SafeMath.divideFloat(360, sampleCount);

        elements = new ArrayList<RectBounds>(sampleCount);
        offsetBase = DensityUtils.dp2px(7);
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setTextSize(28);
        strokePaint.setStrokeWidth(DensityUtils.dp2px(2.5f));

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(Color.WHITE);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        ringWidth = DensityUtils.dp2px(3.5f);
        ringPaint.setStrokeWidth(ringWidth);
    }

    @Override
    public void onElementsUpdated() {
    }

    @Override
    public void updateElement(RectBounds element, double value, int i) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[904] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{element, value, i}, this, 7239).isSupported) {
            return;
        }
        // Values below 1 become 1. fillPoint receives the outer radius radiusOffset + 2 × value,
        // so value 10 at index 3 with a 6 degree step gives radiusOffset + 20 at 18 degrees.
        if (value < 1) {
            value = 1;
        }

        fillPoint(element, radiusOffset + Math.abs(value) * 2, angleStep * i);
    }

    @Override
    public RectBounds createElement(double value, int i) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[904] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{value, i}, this, 7235);
            if (result.isSupported) {
                return (RectBounds) result.result;
            }
        }
        // The line runs from radiusOffset out to the outer radius. It then goes through
        // updateElement so new and reused segments follow the same end-point rule.
        RectBounds line = getLine(radiusOffset, radiusOffset + Math.abs(value) * 2, angleStep * i);
        updateElement(line, value, i);
        return line;
    }

    @Override
    public void drawContent(Canvas canvas) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[905] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(canvas, this, 7245).isSupported) {
            return;
        }
        if (centerImage != null) {
            canvas.save();

            // Steps currentScale by 0.05 per drawn frame and snaps it to the target once the gap
            // is no more than 0.05. A change from 0.6 to 1.3 takes about 14 frames.
            if (currentScale < targetScale) {
                float diff = targetScale - currentScale;
                float speed = 0.05f;
                if (diff > speed) {
                    currentScale += speed;
                } else {
                    currentScale = targetScale;
                }
            } else {
                float diff = currentScale - targetScale;
                float speed = 0.05f;
                if (diff > speed) {
                    currentScale -= speed;
                } else {
                    currentScale = targetScale;
                }
            }

            // Scales about the view centre inside save/restore, so only the image is scaled and
            // the segments and ring are drawn at normal size.
            canvas.scale(currentScale, currentScale, config.getHalfWidth(), config.getHalfHeight());
            canvas.drawBitmap(centerImage, imageX, imageY, ringPaint);
            canvas.restore();
        }


        // Same lock as the clear in updateBitmapScale and the base class's updateElements, so the
        // list does not change during iteration.
        synchronized (GradientRingTask.class) {
            for (int i = 0; i < elements.size(); i++) {
                RectBounds e = elements.get(i);
                canvas.drawLine(e.getLeft(), e.getTop(), e.getRight(), e.getBottom(), strokePaint);
            }
        }

        // Drawn last, so the ring sits over the image and the segments.
        canvas.drawCircle(config.getHalfWidth(), config.getHalfHeight(), outerRadius, ringPaint);

    }
}
