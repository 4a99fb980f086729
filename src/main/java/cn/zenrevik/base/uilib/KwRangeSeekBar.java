package cn.zenrevik.base.uilib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.zenrevik.base.util.DensityUtils;
import cn.zenrevik.kwmusiccar.R.styleable;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import v2.StringDecoder;

/**
 * 支持范围选择的 SeekBar
 * - 支持 setRange
 * - 支持自定义颜色
 * - 支持 mark 图标（R.drawable.pic_mark）
 */
public class KwRangeSeekBar extends KwSeekBar {

    static {
        StringDecoder.decode("", "");
    }

    // 默认颜色
    private static final int DEFAULT_SELECTED_COLOR = Color.parseColor("#FFD52B");
    private static final int DEFAULT_BASE_COLOR = Color.parseColor("#1affffff");
    private static final int DEFAULT_SECONDARY_COLOR = Color.parseColor("#59ffffff");

    private static final int DEFAULT_LINE_WIDTH = DensityUtils.dp2px(2.0F);

    private static final int MARK_SIZE = DensityUtils.dp2px(7.0F);
    // 范围两端竖线的高度
    private static final int HANDLE_HEIGHT = DensityUtils.dp2px(5.0F);
    // 轨道线宽度
    private static final int STROKE_WIDTH = DensityUtils.dp2px(2.0F);

    private Paint basePaint;
    private Paint leftPaint;
    private Paint rightPaint;

    private Drawable thumbDrawable;

    private int minProgress = 0;
    private int maxProgress = 0;
    private int secondaryProgress;
    private int rangeWidth;
    private float leftX, rightX;
    private int centerY;
    private int handleColor;
    private int halfHandleHeight;
    private boolean rangeEnabled = false;
    private Rect markRect = new Rect();

    private int baseColor, secondaryColor, selectedColor;

    private int gradientStartColor, gradientEndColor;

    private Bitmap markBitmap;

    public KwRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    private void drawThumb(Canvas canvas) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[92] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(canvas, this, 741).isSupported) {
            return;
        }
        if (thumbDrawable != null) {
            canvas.save();
            canvas.translate(getPaddingLeft() - getThumbOffset(), getPaddingTop());
            thumbDrawable.draw(canvas);
            canvas.restore();
        }
    }

    LinearGradient gradient;

    private LinearGradient createGradient(float right) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[76] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(right, this, 610);
            if (result.isSupported) {
                return (LinearGradient) result.result;
            }
        }
        gradient = new LinearGradient(getPaddingLeft(), centerY, right, centerY,
                gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP);
        return gradient;
    }

    private int xToProgress(float x) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[86] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(x, this, 690);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        x -= getPaddingLeft();
        if (x < 0) {
            x = 0;
        }
        int progress = (int) ((1000f / rangeWidth) * x);
        return progress;
    }

    public static int permilleToValue(int value, int permilleMax) {
        if (permilleMax == 0) return 0;
        return (int) ((value * 1f / 1000) * permilleMax);
    }

    private float progressToX(int progress) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[81] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(progress, this, 653);
            if (result.isSupported) {
                return (Float) result.result;
            }
        }
        int max = getMax();
        if (max <= 0) {
            max = 1000;
        }
        return progress * 1.0f / max * rangeWidth + getPaddingLeft();
    }

    private void initView(AttributeSet attrs) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[66] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(attrs, this, 532).isSupported) {
            return;
        }
        readAttributes(attrs);
        computeHandleColor();
        basePaint = new Paint();
        basePaint.setAntiAlias(true);
        basePaint.setStrokeWidth(STROKE_WIDTH);
        leftPaint = new Paint();
        leftPaint.setAntiAlias(true);
        leftPaint.setStrokeWidth(DEFAULT_LINE_WIDTH);
        leftPaint.setStrokeCap(Paint.Cap.ROUND);
        rightPaint = new Paint();
        rightPaint.setAntiAlias(true);
        rightPaint.setStrokeWidth(DEFAULT_LINE_WIDTH);
        rightPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    private void readAttributes(AttributeSet attrs) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[67] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(attrs, this, 538).isSupported) {
            return;
        }
        if (attrs == null) return;
        TypedArray a = getContext().obtainStyledAttributes(attrs, styleable.KwRangeSeekBar);
        boolean useExtra = a.getBoolean(0, false);

        if (useExtra) {
            a.getResourceId(3, 0);
            a.getResourceId(1, 0);
            a.getResourceId(2, 0);
            // 使用固定默认值
            selectedColor = DEFAULT_SELECTED_COLOR;
            baseColor = DEFAULT_BASE_COLOR;
            secondaryColor = DEFAULT_SECONDARY_COLOR;
        } else {
            baseColor = a.getColor(1, DEFAULT_BASE_COLOR);
            secondaryColor = a.getColor(2, DEFAULT_SECONDARY_COLOR);
            selectedColor = a.getColor(3, DEFAULT_SELECTED_COLOR);
        }
        a.recycle();
    }

    private void computeHandleColor() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[68] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 546).isSupported) {
            return;
        }
        // baseColor 与 secondaryColor 叠加后的透明度
        int handleAlpha = (int) (255 * (1f - (1f - (Color.alpha(baseColor) / 255f)) * (1f - (Color.alpha(secondaryColor) / 255f))));
        handleColor = Color.argb(handleAlpha, 255, 255, 255);
    }

    public static int valueToPermille(int value, int max) {
        if (max == 0) return 0;
        return (int) ((value * 1f / max) * 1000);
    }

    private void clampProgress(int progress) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[86] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(progress, this, 696).isSupported) {
            return;
        }
        if (progress < minProgress) {
            super.setProgress(minProgress);
        } else if (progress > maxProgress) {
            super.setProgress(maxProgress);
        } else {
            super.setProgress(progress);
        }
    }

    private void applyProgressTint(int color) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[88] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(color, this, 712).isSupported) {
            return;
        }
        Drawable progressDrawable = getProgressDrawable();
        if (progressDrawable == null) return;
        progressDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    /**
     * 清除已设置的范围，类似恢复到原始 SeekBar。
     */
    public void resetRange() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[78] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 625).isSupported) {
            return;
        }
        rangeEnabled = false;
        minProgress = 0;
        maxProgress = 0;
        secondaryProgress = 0;
        leftX = rightX = 0;
        setProgress(0);
        setSecondaryProgress(0);
        invalidate();
    }

    /**
     * 设置过渡颜色
     */
    public void setGradientColors(int startColor, int endColor) {
        gradientStartColor = startColor;
        gradientEndColor = endColor;
    }

    /**
     * 设置范围左端竖线的颜色
     */
    public void setSelectedColor(int color) {
        selectedColor = color;
    }

    /**
     * 设置所有 Paint 的线宽。
     */
    public void setLineWidth(int width) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[96] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(width, this, 770).isSupported) {
            return;
        }
        boolean redraw = false;
        if (basePaint != null) {
            basePaint.setStrokeWidth(width);
            redraw = true;
        }
        if (leftPaint != null) {
            leftPaint.setStrokeWidth(width);
            redraw = true;
        }
        if (rightPaint != null) {
            rightPaint.setStrokeWidth(width);
            redraw = true;
        }
        if (redraw) {
            postInvalidate();
        }
    }

    @Override
    public void onAttachedToWindow() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[69] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 557).isSupported) {
            return;
        }
        super.onAttachedToWindow();
        // 加载 mark 资源
        if (markBitmap == null || markBitmap.isRecycled()) {
            markBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pic_mark);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[70] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 561).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        if (markBitmap != null) {
            markBitmap.recycle();
            markBitmap = null;
        }
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[74] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(canvas, this, 594).isSupported) {
            return;
        }
        // seekbar background
        basePaint.setColor(baseColor);
        basePaint.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawLine(getPaddingLeft(), centerY, getWidth() - getPaddingRight(), centerY, basePaint);

        // range 模式下绘制 left/right 区间及标记
        if (rangeEnabled) {
            leftPaint.setColor(selectedColor);
            canvas.drawLine(leftX, centerY - halfHandleHeight, leftX, centerY + halfHandleHeight, leftPaint);
            leftPaint.setColor(handleColor);
            if (markBitmap != null && !markBitmap.isRecycled()) {
                markRect.left = (int) (rightX - leftPaint.getStrokeWidth());
                markRect.top = centerY - MARK_SIZE / 2;
                markRect.bottom = centerY + MARK_SIZE / 2;
                markRect.right = (int) rightX;
                // 在右端绘制 mark 图标
                canvas.drawBitmap(markBitmap, null, markRect, leftPaint);
            } else {
                // mark 图片不可用时，在右端绘制竖线（依赖 HANDLE_HEIGHT）
                canvas.drawLine(rightX, centerY - halfHandleHeight, rightX, centerY + halfHandleHeight, leftPaint);
            }

            // secondary 区域
            float secondaryX = progressToX(secondaryProgress);
            basePaint.setColor(secondaryColor);
            basePaint.setStrokeCap(Paint.Cap.BUTT);
            if (secondaryProgress >= minProgress && secondaryX <= rightX) {
                canvas.drawLine(leftX, centerY, secondaryX, centerY, basePaint);
            } else if (secondaryX > rightX) {
                canvas.drawLine(leftX, centerY, rightX, centerY, basePaint);
            }
        } else {
            // 非 range 模式，从起点绘制 secondary 进度
            float secondaryX = progressToX(secondaryProgress);
            basePaint.setColor(secondaryColor);
            basePaint.setStrokeCap(Paint.Cap.ROUND);
            float start = getPaddingLeft();
            canvas.drawLine(start, centerY, secondaryX, centerY, basePaint);
        }

        // 当前 progress
        int progress = getProgress();
        float currX = progressToX(progress);
        rightPaint.setShader(createGradient(currX));
        if (rangeEnabled) {
            rightPaint.setStrokeCap(Paint.Cap.BUTT);
            if (progress >= minProgress && progress <= maxProgress) {
                canvas.drawLine(leftX, centerY, currX, centerY, rightPaint);
            } else if (progress > maxProgress) {
                canvas.drawLine(leftX, centerY, rightX, centerY, rightPaint);
            }
        } else {
            rightPaint.setStrokeCap(Paint.Cap.ROUND);
            float start = getPaddingLeft();
            canvas.drawLine(start, centerY, currX, centerY, rightPaint);
        }

        // 绘制 thumb
        drawThumb(canvas);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[108] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 869);
            if (result.isSupported) {
                return (Parcelable) result.result;
            }
        }
        super.onSaveInstanceState();
        return null;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[71] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{w, h, oldw, oldh}, this, 574).isSupported) {
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        rangeWidth = w - getPaddingLeft() - getPaddingRight();
        centerY = h / 2;
        halfHandleHeight = HANDLE_HEIGHT / 2;
        leftX = progressToX(minProgress);
        rightX = progressToX(maxProgress);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[72] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(event, this, 583);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (event.getAction() == MotionEvent.ACTION_UP && rangeEnabled) {
            int progress = xToProgress(event.getX());
            clampProgress(progress);
            // 点击位置超出范围时，进度已被限制在范围边界
            if (progress < minProgress || progress > maxProgress) {
                super.onTouchEvent(event);
                invalidate();
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 设置范围。
     *
     * @param min min new range [0, totalDuration]
     * @param max max new range [0, totalDuration]
     * @param totalDuration 总时长
     */
    public void setRange(int min, int max, int totalDuration) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[76] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{min, max, totalDuration}, this, 615).isSupported) {
            return;
        }
        if (max > totalDuration || totalDuration <= 0) {
            return;
        }
        if (min > max) {
            min = max;
        }
        rangeEnabled = true;
        minProgress = (int) (min * 1f / totalDuration * 1000);
        maxProgress = (int) (max * 1f / totalDuration * 1000);
        secondaryProgress = minProgress;
        int baseColor = 0;
        applyProgressTint(baseColor);
        super.setProgress(minProgress);
        leftX = progressToX(minProgress);
        rightX = progressToX(maxProgress);
        invalidate();
    }

    @Override
    public void setProgressDrawable(Drawable d) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[80] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(d, this, 646).isSupported) {
            return;
        }
        super.setProgressDrawable(d);
    }

    @Override
    public void setSecondaryProgress(int secondaryProgress) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[78] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(secondaryProgress, this, 629).isSupported) {
            return;
        }
        this.secondaryProgress = secondaryProgress;
        super.setSecondaryProgress(secondaryProgress);
    }

    @Override
    public void setThumb(Drawable thumb) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[79] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(thumb, this, 639).isSupported) {
            return;
        }
        super.setThumb(thumb);
        this.thumbDrawable = thumb;
    }
}
