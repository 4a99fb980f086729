/*
 * Draws a horizontal bar with fully rounded ends in one of three looks chosen by mode: a progress
 * fill, a failure look, or a plain pending track. setProgress clamps its value and selects
 * progress mode, and setFailed selects failure or pending; both invalidate so onDraw repaints.
 * onSizeChanged must have run before drawing, since it sets the bounds and corner radius. Most
 * methods first test a SwordSwitches bit and let SwordProxy handle the call when it reports
 * support.
 */
package cn.zenrevik.kwmusiccar.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 上传进度条
 */
public class SimpleProgressBar extends View {
    /**
     * Measured size cached by onSizeChanged; progress maps to progress * width pixels.
     */
    private int width;

    private int height;

    private float cornerRadius;

    private RectF bounds;

    /**
     * Fraction of the track from 0 to 1, kept in that range by setProgress.
     */
    private float progress = 0;

    private final RectF progressRect = new RectF();

    /**
     * 模式
     * MODE_PROGRESS: 正常进度
     * MODE_FAIL：失败色
     * MODE_PENDING: 等待中
     */
    private int mode = MODE_PROGRESS;

    /**
     * The three mode values are distinct bits, but mode holds exactly one of them, and onDraw
     * matches it exactly; any other value draws nothing.
     */
    private static final int MODE_PROGRESS = 0x01;

    private static final int MODE_FAIL = 0x02;

    private static final int MODE_PENDING = 0x04;

    /**
     * 背景画笔
     */
    private final Paint trackPaint;

    /**
     * 前景画笔
     */
    private final Paint progressPaint;

    /**
     * Attached to progressPaint only for the masking draw and detached right after, so other draws
     * with that paint composite normally.
     */
    private final PorterDuffXfermode xfermode;

    public SimpleProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A software layer makes the DST_IN compositing in drawProgress act on this view's own
        // pixels rather than on what lies behind it under hardware rendering.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setColor(context.getColor(com.kuwo.kwmusiccar.alhs.R.color.progressbar_color));
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(context.getColor(com.kuwo.kwmusiccar.alhs.R.color.progressbar_progress));
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        mode = MODE_PROGRESS;
    }

    /**
     * Example: with width 200 and progress 0.25, progressWidth is 50, so the track from 0 to 50
     * keeps trackPaint's color and 50 to 200 is scaled by progressPaint's alpha. A progressWidth
     * of 0, as fail mode passes, scales the whole track.
     */
    private void drawProgress(Canvas canvas, float progressWidth) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[649] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{canvas, progressWidth}, this, 5195).isSupported) {
            return;
        }
        int layerId = canvas.save();
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, trackPaint);
        // The track right of progressWidth is masked by the foreground paint's alpha
        progressPaint.setXfermode(xfermode);
        progressRect.set(progressWidth, 0, width, height);
        canvas.drawRect(progressRect, progressPaint);
        progressPaint.setXfermode(null);
        canvas.restoreToCount(layerId);
    }

    public void setFailed(boolean failed) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[646] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(failed, this, 5170).isSupported) {
            return;
        }
        // False does not return to progress mode: it selects pending, which draws the full track
        // with no mask, and only a later setProgress brings the fill back.
        if (failed) {
            mode = MODE_FAIL;
        } else {
            mode = MODE_PENDING;
        }
        invalidate();
    }

    public void setProgress(float progress) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[645] >> 0 & 1) > 0
                && SwordProxy.proxyOneArg(progress, this, 5161).isSupported) {
            return;
        }
        // Any call leaves fail or pending mode. Example: 1.4 stores 1, -0.2 stores 0, and 0.6 is
        // kept.
        mode = MODE_PROGRESS;
        if (progress > 1) {
            this.progress = 1;
        } else if (progress < 0) {
            this.progress = 0;
        } else {
            this.progress = progress;
        }
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[647] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(canvas, this, 5184).isSupported) {
            return;
        }
        super.onDraw(canvas);
        switch (mode) {
            case MODE_PROGRESS:
                drawProgress(canvas, progress * width);
                break;
            case MODE_FAIL:
                drawProgress(canvas, 0);
                break;
            case MODE_PENDING:
                canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, trackPaint);
                break;
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[647] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{w, h, oldw, oldh}, this, 5178).isSupported) {
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        // Uses the measured size rather than w and h. Half the height gives fully rounded ends;
        // the shift truncates, so a height of 41 gives a radius of 20.
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        cornerRadius = height >> 1;
        bounds = new RectF(0, 0, width, height);
    }
}
