/*
 * Copies each frame's animated value into owner.rotationAngle, unless the switch bit is set and
 * SwordProxy reports the call as supported.
 */
package cn.zenrevik.ui.spectrum.drawtask;

import android.animation.ValueAnimator;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

class AnimValueListener implements ValueAnimator.AnimatorUpdateListener {
    SpectrumDrawTask owner;

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[908] >> 0 & 1) > 0
                && SwordProxy.proxyOneArg(animation, this, 7265).isSupported) {
            return;
        }
        // The cast needs a Float value, as produced by ValueAnimator.ofFloat; owner must be set
        // before the animator starts.
        owner.rotationAngle = (Float) animation.getAnimatedValue();
    }
}
