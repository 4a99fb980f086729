/*
 * Presenter base that keeps the cancelable requests started for a view and turns request failures
 * into the view's error codes. Subclasses register handles with addRequest, and onDestroy cancels
 * them after the parent teardown has run. Failures reach the view through showError, which maps
 * API codes with mapErrorCode, or through showStateError, which maps request states with
 * toErrorCode; both call onRequestFailed only while getView() returns a view. When a bit in
 * SwordSwitches.switches1 is set and the proxy reports the call as supported, the method returns
 * early and skips its own body.
 */
package cn.zenrevik.mvp.presenter;

import callbacks.BaseCallback;

import cn.zenrevik.mod.quku.QukuRequestState;
import cn.zenrevik.open.base.Cancelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BaseRequestPresenter<R extends BaseCallback> extends BasePresenter<R> {

    /**
     * Handles registered through addRequest; onDestroy cancels the non-null ones and removes them.
     */
    private final List<Cancelable> requests = new ArrayList<>();

    /**
     * Runs the parent teardown first, then cancels each non-null handle and removes it through the
     * iterator, which avoids a ConcurrentModificationException during the loop; null entries stay
     * in the list.
     */
    @Override
    public void onDestroy() {
        byte[] sr = SwordSwitches.switches1;
        if (sr != null && (((sr[876] >> 3) & 1) > 0)) {
            SwordProxyResult sp = SwordProxy.proxyOneArg(null, this, 7012);
            if (sp.isSupported) {
                return;
            }
        }
        super.onDestroy();
        Iterator<Cancelable> iterator = requests.iterator();
        while (iterator.hasNext()) {
            Cancelable item = iterator.next();
            if (item != null) {
                item.cancel();
                iterator.remove();
            }
        }
    }


    /**
     * Accepts any handle, null included, and keeps it until onDestroy.
     */
    public void addRequest(Cancelable req) {
        byte[] sr = SwordSwitches.switches1;
        if (sr != null && (((sr[874] >> 4) & 1) > 0)) {
            SwordProxyResult sp = SwordProxy.proxyOneArg(req, this, 6997);
            if (sp.isSupported) {
                return;
            }
        }
        requests.add(req);
    }

    /**
     * Collapses several API codes into view codes and passes every other value through, e.g. 3102
     * gives 4, 1002 gives 3, and 3 comes back as 3.
     */
    public int mapErrorCode(int code) {
        switch (code) {
            case 2000:
            case 3102:
            case 3001:
            case 1001:
                return 4;
            case 3000:
                return 3;
            case 1000:
                return 2;
            case 1002:
                return 3;

            default:
                return code;
        }
    }

    /**
     * When proxied, the proxy's result is returned as is; otherwise NET_UNAVAILABLE and
     * READ_CACHE_ERROR both give 2, and any state not listed gives 4.
     */
    public int toErrorCode(QukuRequestState state) {
        byte[] sr = SwordSwitches.switches1;
        if (sr != null && (((sr[875] >> 7) & 1) > 0)) {
            SwordProxyResult sp = SwordProxy.proxyOneArg(state, this, 7008);
            if (sp.isSupported) {
                return (int) (sp.result);
            }
        }
        switch (state) {
            case CPU_NOALLOW:
                return 7;
            case NET_UNAVAILABLE:
                return 2;
            case READ_CACHE_ERROR:
                return 2;
            case NOT_LOGIN:
                return 6;
            default:
                return 4;
        }

    }

    public void showEmpty() {
        byte[] sr = SwordSwitches.switches1;
        if (sr != null && (((sr[809] >> 1) & 1) > 0)) {
            SwordProxyResult sp = SwordProxy.proxyOneArg(null, this, 6474);
            if (sp.isSupported) {
                return;
            }
        }
        if (getView() != null)
            getView().onRequestStart();
    }

    public void showError(int apiErrorCode) {
        byte[] sr = SwordSwitches.switches1;
        if (sr != null && (((sr[873] >> 7) & 1) > 0)) {
            SwordProxyResult sp = SwordProxy.proxyOneArg(apiErrorCode, this, 6992);
            if (sp.isSupported) {
                return;
            }
        }
        if (getView() != null) {
            int code = mapErrorCode(apiErrorCode);
            getView().onRequestFailed(code);
        }
    }

    public void showStateError(QukuRequestState state) {
        byte[] sr = SwordSwitches.switches1;
        if (sr != null && (((sr[875] >> 3) & 1) > 0)) {
            SwordProxyResult sp = SwordProxy.proxyOneArg(state, this, 7004);
            if (sp.isSupported) {
                return;
            }
        }
        if (getView() != null) {
            int code = toErrorCode(state);
            getView().onRequestFailed(code);
        }
    }

}
