/*
 * Turns attach, detach, view visibility, window focus and window visibility events into one
 * boolean "showing" state, logging each event under TAG. The listener held in visibilityListener,
 * when non-null, is called only when that state actually flips, and the most recent event decides
 * it: an attached view whose window loses focus reports false, then true again when focus returns.
 * Each hook first checks a bit in SwordSwitches.switches1 and skips its body when SwordProxy
 * reports the call as supported.
 */
package cn.zenrevik.commercialization;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.zenrevik.base.log.KwLegacyLog;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class NativeAdContainer extends FrameLayout {
    private static final String TAG = "NativeAdContainer";
    private VisibilityListener visibilityListener;
    /**
     * Starts as true, so the first attach after construction produces no callback.
     */
    private boolean visible = true;

    public interface VisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

    public NativeAdContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns early either when the proxy handles the call or when the value equals the stored
     * state, so repeated events with the same outcome never reach the listener.
     */
    private void updateVisibility(boolean visible) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[122] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(Boolean.valueOf(visible), this, 980).isSupported || visible == this.visible) {
            return;
        }
        this.visible = visible;
        VisibilityListener visibilityListener = this.visibilityListener;
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(visible);
        }
    }

    @Override
    public void onAttachedToWindow() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[124] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 994).isSupported) {
            return;
        }
        super.onAttachedToWindow();
        KwLegacyLog.infoLegacy(TAG, "onAttachedToWindow");
        updateVisibility(true);
    }

    @Override
    public void onDetachedFromWindow() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[128] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 1030).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        KwLegacyLog.infoLegacy(TAG, "onDetachedFromWindow");
        updateVisibility(false);
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[123] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{changedView, Integer.valueOf(visibility)}, this, 990).isSupported) {
            return;
        }
        super.onVisibilityChanged(changedView, visibility);
        KwLegacyLog.infoLegacy(TAG, "visibility:" + visibility);
        updateVisibility(visibility == 0);
    }

    @Override // android.view.View
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[122] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(Boolean.valueOf(hasWindowFocus), this, 983).isSupported) {
            return;
        }
        super.onWindowFocusChanged(hasWindowFocus);
        KwLegacyLog.infoLegacy(TAG, "onWindowFocusChanged:" + hasWindowFocus);
        updateVisibility(hasWindowFocus);
    }

    @Override // android.view.View
    public void onWindowVisibilityChanged(int visibility) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[123] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(visibility), this, 985).isSupported) {
            return;
        }
        super.onWindowVisibilityChanged(visibility);
        KwLegacyLog.infoLegacy(TAG, "onWindowVisibilityChanged:" + visibility);
        updateVisibility(visibility == 0);
    }
}
