/*
 * Recolors drawables through one shared instance, using a color filter that keeps each pixel's
 * shape and transparency but replaces its RGB with one given color. applyTint builds the filter
 * through createColorFilter and sets it on the drawable. applyHighlight uses the highlight color
 * from SkinManager, and the three AnimationDrawable methods pass straight to applyTint. One
 * ColorMatrix object is reused for every filter built.
 */
package cn.zenrevik.mod.skin;

import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SkinAnimator {
    private static SkinAnimator instance = null;
    private ColorMatrix colorMatrix;

    private SkinAnimator() {
    }

    /**
     * The matrix zeroes every RGB weight, puts the color's channels in the offset column and
     * scales alpha by the color's alpha fraction. For example, 0x80FF0000 turns an opaque pixel
     * into red with alpha 255*128/255 = 128, while fully transparent pixels stay transparent.
     */
    private ColorMatrixColorFilter createColorFilter(int color) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[766] >> 5) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(Integer.valueOf(color), this, 6134);
            if (result.isSupported) {
                return (ColorMatrixColorFilter) result.result;
            }
        }
        if (this.colorMatrix == null) {
            this.colorMatrix = new ColorMatrix();
        }
        float[] array = {0.0f, 0.0f, 0.0f, 0.0f, Color.red(color), 0.0f, 0.0f, 0.0f, 0.0f, Color.green(color), 0.0f, 0.0f, 0.0f, 0.0f, Color.blue(color), 0.0f, 0.0f, 0.0f, Color.alpha(color) / 255.0f, 0.0f};
        this.colorMatrix.set(array);
        return new ColorMatrixColorFilter(this.colorMatrix);
    }

    public static SkinAnimator getInstance() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[764] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 6115);
            if (result.isSupported) {
                return (SkinAnimator) result.result;
            }
        }
        // Double-checked creation: the lock is taken only while instance is still null.
        if (instance == null) {
            synchronized (SkinAnimator.class) {
                if (instance == null) {
                    instance = new SkinAnimator();
                }
            }
        }
        return instance;
    }

    public void applyTint(Drawable drawable, int color) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[767] >> 3) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{drawable, Integer.valueOf(color)}, this, 6140).isSupported) {
            return;
        }
        // A null drawable is ignored; otherwise the new filter replaces whatever color filter the
        // drawable had.
        if (drawable != null) {
            drawable.setColorFilter(createColorFilter(color));
        }
    }

    public void applyHighlight(Drawable drawable) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[766] >> 4) & 1) > 0 && SwordProxy.proxyOneArg(drawable, this, 6133).isSupported) {
            return;
        }
        applyTint(drawable, SkinManager.getInstance().getColor(R.color.text_color_highlight));
    }

    public void applyColor(AnimationDrawable drawable, int color) {
        applyTint(drawable, color);
    }

    public void setAnimationColor(AnimationDrawable drawable, int color) {
        applyTint(drawable, color);
    }

    public void tintAnimation(AnimationDrawable drawable, int color) {
        applyTint(drawable, color);
    }
}
