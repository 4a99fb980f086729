/*
 * An image view that starts or stops a loading routine as its visibility changes. setVisibility
 * starts it when shown and stops it otherwise, and onDetachedFromWindow stops it.
 * onVisibilityChanged starts it when an ancestor becomes visible while mPendingStart is set. Each
 * override first checks a bit in SwordSwitches.switches1; when that bit is set and SwordProxy
 * reports the call as supported, the method returns without running its own body.
 */
package cn.zenrevik.base.uilib.loadview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class LoadView extends AppCompatImageView {

    /**
     * Marks a start that should wait until the view is actually on screen; setVisibility clears it
     * and onVisibilityChanged consumes it, so a deferred start runs at most once.
     */
    private boolean mPendingStart = false;

    public LoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void startLoading() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[76] >> 5 & 1) > 0) {
            boolean isSupported = SwordProxy.proxyOneArg(null, this, 614).isSupported;
        }
    }

    private void stopLoading() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[77] >> 5 & 1) > 0) {
            boolean isSupported = SwordProxy.proxyOneArg(null, this, 622).isSupported;
        }
    }

    @Override
    public void onAttachedToWindow() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[73] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 586).isSupported) {
            return;
        }
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[74] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 596).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        stopLoading();
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[75] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{changedView, visibility}, this, 606).isSupported) {
            return;
        }
        super.onVisibilityChanged(changedView, visibility);
        // Changes reported for any LoadView, this one included, are ignored here because this
        // view's own changes already reach startLoading or stopLoading through setVisibility.
        if (changedView instanceof LoadView) {
            return;
        }
        // Both the changed ancestor and this view must be VISIBLE, and the flag is cleared before
        // starting so a later visibility event cannot start loading a second time.
        if (visibility == View.VISIBLE && getVisibility() == View.VISIBLE && mPendingStart) {
            mPendingStart = false;
            startLoading();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[74] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(visibility, this, 597).isSupported) {
            return;
        }
        super.setVisibility(visibility);
        // An explicit visibility call overrides any deferred start, so the pending flag is dropped
        // before choosing between start and stop.
        mPendingStart = false;
        if (visibility == View.VISIBLE) {
            startLoading();
        } else {
            stopLoading();
        }
    }

}
