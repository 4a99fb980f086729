/*
 * Holds a presenter's view through a weak reference, so the presenter never keeps the view
 * reachable by itself. attachView stores the reference, and detachView clears it. getView reads it
 * and yields null once the reference has been cleared or the view has been collected, which is why
 * callers null-check every getView result. attachView, detachView and getView each first check a
 * SwordSwitches bit, and they return early when the hot-patch proxy reports that it handled the
 * call.
 */
package cn.zenrevik.mvp.presenter;

import callbacks.BaseView;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class BasePresenter<I extends BaseView> {

    protected Reference<I> viewRef;

    public void attachView(I view) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[800] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(view, this, 6406).isSupported) {
            return;
        }
        viewRef = new WeakReference<>(view);
    }

    /**
     * Empty here. Presenters in this package override it to cancel their requests. It does not
     * clear viewRef, so detachView is still needed to drop the view.
     */
    public void onDestroy() {
    }

    public void detachView() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[801] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 6410).isSupported) {
            return;
        }
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    public I getView() {
        // hot-patch hook: when enabled, a patched implementation may supply the result
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[801] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 6414);
            if (result.isSupported) {
                return (I) result.result;
            }
        }
        return viewRef != null ? viewRef.get() : null;
    }

}
