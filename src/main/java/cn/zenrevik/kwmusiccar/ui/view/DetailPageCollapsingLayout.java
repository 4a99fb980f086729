/*
 * Collapsing toolbar layout that draws a strip along its bottom edge over its children, one corner
 * radius tall with rounded top corners, in a background color. updateBackgroundColor sets that
 * color; the constructor, setDeepBackground and the skin observer each call it. The observer is
 * registered with MessageDispatcher while the view is attached and removed on detach. dispatchDraw
 * renders the children into an offscreen layer, draws the strip on top, then restores the layer.
 */
package cn.zenrevik.kwmusiccar.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.zenrevik.kwmusiccar.R.styleable;
import cn.zenrevik.mod.skin.SkinManager;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.base2.MessageDispatcher;
import app.slots.Slots;

import observer.SkinObserver;

public class DetailPageCollapsingLayout extends CollapsingToolbarLayout {

    private Paint fillPaint;
    private Paint layerPaint;
    /**
     * When true, the deep background color is used whatever the skin mode; when false, the color
     * follows SkinManager's deep mode.
     */
    private boolean deepBackground;
    private float cornerRadius;

    private SkinObserver themeListener = new SkinObserver() {
        @Override
        public void onDeepModeChanged(boolean isLight) {
            byte[] switches1 = SwordSwitches.switches1;
            // When the switch bit is set and the proxy supports the call, the color is not
            // updated.
            if (switches1 != null && (switches1[613] >> 5 & 1) > 0
                    && SwordProxy.proxyOneArg(isLight, this, 4910).isSupported) {
                return;
            }
            updateBackgroundColor();
        }

        @Override
        public void onSkinChanged() {

        }
    };

    public DetailPageCollapsingLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailPageCollapsingLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, styleable.DetailPageCollapsingLayout);
        deepBackground = typedArray.getBoolean(0, false);
        typedArray.recycle();

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        // fillPaint must exist before this call, because updateBackgroundColor sets its color and
        // invalidates.
        updateBackgroundColor();

        layerPaint = new Paint();
        layerPaint.setXfermode(null);
        // The same value sets both the strip height and the corner radius, so the rounded corners
        // take up the strip's full height.
        cornerRadius = context.getResources().getDimensionPixelOffset(R.dimen.x27);
    }

    private void updateBackgroundColor() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[615] >> 0 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 4921).isSupported) {
            return;
        }
        // Example: deepBackground false and skin not in deep mode selects main_background_color;
        // either one true selects deep_background.
        boolean isDeepBg = deepBackground || SkinManager.getInstance().isDeepMode();
        fillPaint.setColor(SkinManager.getInstance().getColor(isDeepBg ? R.color.deep_background : R.color.main_background_color));
        fillPaint.setDither(true);
        invalidate();
    }

    public void setDeepBackground(boolean deepBackground) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[614] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(deepBackground, this, 4920).isSupported) {
            return;
        }
        this.deepBackground = deepBackground;
        updateBackgroundColor();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[615] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(canvas, this, 4927).isSupported) {
            return;
        }
        // The layer covers the whole canvas; layerPaint has no transfer mode, so restore
        // composites children and strip normally.
        canvas.saveLayer(new RectF(0, 0, (float) canvas.getWidth(), (float) canvas.getHeight()), this.layerPaint, 31);
        super.dispatchDraw(canvas);

        // 仅顶部两角为圆角
        float[] radius = new float[8];
        radius[0] = cornerRadius;
        radius[1] = radius[0];
        radius[2] = radius[0];
        radius[3] = radius[0];
        radius[4] = 0.0f;
        radius[5] = 0.0f;
        radius[6] = 0.0f;
        radius[7] = 0.0f;

        Path path = new Path();
        // Example: height 300 and radius 27 give a full-width strip from y 273 to 300. Because it
        // is drawn after the children, it covers their bottom 27 pixels except where the top
        // corners are cut away.
        path.addRoundRect(new RectF(0.0f, getHeight() - cornerRadius,
                getWidth(), getHeight()), radius, Path.Direction.CW);
        canvas.drawPath(path, fillPaint);
        canvas.restore();
    }

    @Override
    public void onAttachedToWindow() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[616] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 4936).isSupported) {
            return;
        }
        super.onAttachedToWindow();
        // Adding on attach and removing on detach pairs the registration, so skin mode updates
        // arrive only while the view is attached.
        MessageDispatcher.getInstance().addTypedListener(Slots.slotD, themeListener);
    }

    @Override
    public void onDetachedFromWindow() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[617] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 4942).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        MessageDispatcher.getInstance().removeListener(Slots.slotD, themeListener);

    }
}
