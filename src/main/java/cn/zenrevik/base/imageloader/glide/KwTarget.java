/*
 * Callback target for KwRequestBuilder.intoTarget, holding the Glide Target that Glide actually
 * loads into. The no-argument constructor builds a SimpleTarget that forwards a result to
 * onResourceReady and a failure to onLoadFailed. With the Target constructor, results go to that
 * Target alone and this class's callbacks are not called by it.
 */
package cn.zenrevik.base.imageloader.glide;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public abstract class KwTarget<R> {

    private Target<R> target;

    /**
     * Does nothing unless a subclass overrides it; only the no-argument constructor's SimpleTarget
     * calls it.
     */
    public void onLoadFailed(Drawable errorDrawable) {

    }

    public void setTarget(Target<R> target) {
        this.target = target;
    }

    public KwTarget(Target<R> target) {
        this.target = target;
    }

    public KwTarget() {
        // SimpleTarget asks Glide for the original image size, so without an override the
        // full-size resource is delivered.
        target = new SimpleTarget<R>() {
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[27] >> 2 & 1) > 0
                        && SwordProxy.proxyOneArg(errorDrawable, this, 219).isSupported) {
                    return;
                }
                KwTarget.this.onLoadFailed(errorDrawable);
                KwTarget.this.setTarget(null);
            }

            @Override
            public void onResourceReady(@NonNull R resource, @Nullable Transition<? super R> transition) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[26] >> 1 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{resource, transition}, this, 210).isSupported) {
                    return;
                }
                // Glide's Transition is dropped and null is passed, so subclasses never get one.
                // The Glide target is then cleared, so getTarget returns null and this KwTarget
                // cannot usefully be passed to intoTarget again.
                KwTarget.this.onResourceReady(resource, null);
                KwTarget.this.setTarget(null);
            }
        };
    }

    public abstract void onResourceReady(@NonNull R resource, @Nullable KwTransition<? super R> transition);

    public Target<R> getTarget() {
        return target;
    }
}
