/*
 * Tints every frame of a frame animation with one colour through a colour filter, keeping each
 * frame's alpha; callers share a single instance.
 */
package cn.zenrevik.base.util;

import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

/**
 * 给帧动画的每一帧着色。
 */
public class AnimationColorUtil {

    private static final AnimationColorUtil INSTANCE = new AnimationColorUtil();

    public static AnimationColorUtil getInstance() {
        return INSTANCE;
    }

    /**
     * 把动画的每一帧染成 color（保留各帧的透明度）。
     */
    public void setColor(AnimationDrawable animation, int color) {
        if (animation == null) {
            return;
        }
        for (int i = 0; i < animation.getNumberOfFrames(); i++) {
            Drawable frame = animation.getFrame(i);
            if (frame != null) {
                // mutate keeps the filter off other drawables loaded from the same resource;
                // SRC_IN keeps alpha, so a half-transparent pixel becomes the colour at half
                // alpha.
                frame.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
        }
        // Redraws, so the frame now showing takes the colour at once.
        animation.invalidateSelf();
    }
}
