/*
 * A Lottie animation view that keeps animation failures from reaching the caller: construction
 * turns on safe mode and installs a failure listener that does nothing, and the loading, playing,
 * cancelling, composition and accessibility calls are wrapped so exceptions from the superclass
 * are swallowed. isShown is narrowed to this view's own visibility flag. Each method first checks
 * a SwordSwitches bit and lets a supported SwordProxy call take its place.
 */
package cn.zenrevik.base.uilib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KwLottieAnimationView extends LottieAnimationView {
    public KwLottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSafeMode(context);
    }

    /**
     * Runs from the constructor after super has finished, so safe mode and the listener are in
     * place for animations set after construction.
     */
    private void initSafeMode(Context context) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[57] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(context, this, 464).isSupported) {
            return;
        }
        this.setSafeMode(true);
        // Because onResult is empty, load errors are delivered here and dropped without any
        // action.
        this.setFailureListener(new LottieListener<Throwable>() {
            @Override
            public void onResult(Throwable result) {

            }
        });
    }

    @Override
    public void setAnimation(String assetName) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[65] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(assetName, this, 521).isSupported) {
            return;
        }
        // Catches Throwable, so even Errors raised while loading the asset are silenced.
        try {
            super.setAnimation(assetName);
        } catch (Throwable e) {
        }
    }

    @Override
    public void cancelAnimation() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[69] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 556).isSupported) {
            return;
        }
        try {
            super.cancelAnimation();
        } catch (Throwable e) {
        }
    }

    @Override
    public boolean isShown() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[61] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 489);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Unlike View.isShown, the visibility and attachment of ancestors are ignored: a VISIBLE
        // view inside a GONE parent still reports true.
        return getVisibility() == View.VISIBLE;
    }

    @Override
    public void sendAccessibilityEventUnchecked(AccessibilityEvent event) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[61] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(event, this, 496).isSupported) {
            return;
        }
        // Exceptions are printed rather than rethrown; Errors still propagate here.
        try {
            super.sendAccessibilityEventUnchecked(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void playAnimation() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[68] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 550).isSupported) {
            return;
        }
        try {
            super.playAnimation();
        } catch (Throwable e) {
        }
    }

    @Override
    public void setAnimationFromUrl(String url) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[71] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(url, this, 569).isSupported) {
            return;
        }
        try {
            super.setAnimationFromUrl(url);
        } catch (Throwable e) {
        }
    }

    @Override
    public void setComposition(@NonNull LottieComposition composition) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[62] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(composition, this, 504).isSupported) {
            return;
        }
        // Only Exception is caught here, so an Error from setting the composition still
        // propagates, unlike the Throwable catches above.
        try {
            super.setComposition(composition);
        } catch (Exception e) {
        }
    }
}
