/*
 * Base class for pager pages that wait until the page is actually shown before restoring their
 * saved view hierarchy. onViewStateRestored captures the bundle and its view state, and
 * onViewCreated records the view. The first of setUserVisibleHint(true) or onPageShown that finds
 * pendingLoad set then calls restoreViewState, which also starts page-load timing. resetState, run
 * on create, destroy and view destruction, arms this again. The class also sends at most one
 * page-load event per saved flag and shows a VIP prompt whose buttons lead to a notice or to the
 * VIP page.
 */
package cn.zenrevik.kwmusiccar.ui.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.dialog.DialogUtils;
import cn.zenrevik.mod.userinfo.UserInfoManager;
import app.metrics.PageLoadLogger;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 具备懒加载能力的Fragment
 * 支持ViewPager的ViewState恢复
 */
public abstract class LazyLoadFragment extends BaseFragment {
    private static final String TAG = "LazyLoadFragment";
    //view 状态恢复
    private SparseArray<Parcelable> viewState;
    //view 是否需要状态恢复
    private boolean pendingLoad;
    //view 状态保存
    private Bundle savedState;
    //view 缓存
    private View rootView;

    /**
     * Elapsed-realtime milliseconds taken by startPageLog and subtracted in
     * sendPageLogWithResource.
     */
    protected long pageStartTime = 0;
    /**
     * Key that carries sendPageLoadStart across recreation, so a restored page does not send its
     * load event twice.
     */
    private static final String PAGE_LOAD_START_KEY = "isSendPageLoadStart";
    /**
     * Not cleared by resetState; it grows with each startPageLog call for this instance and is
     * sent with the event.
     */
    private int requestCount = 0;
    protected boolean sendPageLoadStart;

    /**
     * 重置状态
     */
    private void resetState() {
        // Without rootView, setUserVisibleHint ignores calls until onViewCreated stores a new
        // view; setting pendingLoad re-arms the one-time restore.
        rootView = null;
        pendingLoad = true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[220] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(savedInstanceState, this, 1762).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        resetState();
    }

    @Override
    public void onDestroy() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[223] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 1790).isSupported) {
            return;
        }
        super.onDestroy();
        resetState();
    }

    /**
     * view重建时会调用，进行上次View状态的保存
     *
     * @param outState 将viewState保存到Bundle
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[222] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(outState, this, 1780).isSupported) {
            return;
        }
        // After super, mStateArray is added only while pendingLoad holds. viewState is filled only
        // from an earlier restored bundle and is never taken from the live view, so this carries a
        // not-yet-applied state across another recreation and drops it once the page has been
        // shown.
        super.onSaveInstanceState(outState);
        //如果需要进行状态恢复的话，保存一下当前View状态
        if (pendingLoad)
            outState.putSparseParcelableArray("mStateArray", viewState);
        outState.putBoolean(PAGE_LOAD_START_KEY, sendPageLoadStart);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[221] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{view, savedInstanceState}, this, 1771).isSupported) {
            return;
        }
        // Keeps the first view after resetState; it only serves as the sign that a view exists.
        if (rootView == null) {
            rootView = view;
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[224] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 1794).isSupported) {
            return;
        }
        // The prompt and its listener are released before the view goes; dialog may already be
        // null if no prompt was shown.
        dialogClickListener = null;
        DialogUtils.dismissDialog(dialog);
        dialog = null;
        // the next view (a pager makes it again for a page it detached) loads again when its page is shown
        resetState();
        super.onDestroyView();
    }

    /**
     * 保存的状态恢复后调用，获取保存的viewState
     *
     * @param savedInstanceState 上次保存的状态
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[224] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(savedInstanceState, this, 1799).isSupported) {
            return;
        }
        super.onViewStateRestored(savedInstanceState);
        //保存一下上次保存的状态并取出上次保存的View状态
        savedState = savedInstanceState;
        // A null bundle leaves viewState and sendPageLoadStart as they were, so a first creation
        // keeps the defaults.
        if (savedInstanceState != null) {
            viewState = savedInstanceState.getSparseParcelableArray("mStateArray");
            sendPageLoadStart = savedInstanceState.getBoolean(PAGE_LOAD_START_KEY, false);
        }
    }

    /**
     * 切换Tab时，会收到Tab切换回调
     *
     * @param isVisibleToUser 是否可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[225] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(isVisibleToUser, this, 1805).isSupported) {
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
        // 如果rootView 为null，则不做处理
        if (rootView == null) {
            return;
        }
        // 如果此时有View创建且等待恢复，立刻加载，是否需要恢复已经在onViewStateRestored
        if (pendingLoad && isVisibleToUser) {
            // pendingLoad is cleared right after this call, so hiding and showing the same view
            // again only reports page in or out and does not restore or restart timing.
            restoreViewState(savedState);
            pendingLoad = false;
        }
        if (isVisibleToUser)
            reportPageIn();
        else
            reportPageOut();
    }


    /**
     * ViewPager+Fragment的懒加载方式
     */
    @Override
    public void onPageShown() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[223] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 1787).isSupported) {
            return;
        }
        super.onPageShown();
        // 此时视窗是可见的，如果没有恢复则进行恢复即可
        if (getUserVisibleHint() && pendingLoad) {
            // Guarded the same way as setUserVisibleHint: whichever runs first clears pendingLoad,
            // so each view is restored once.
            restoreViewState(savedState);
            pendingLoad = false;
        }
    }

    protected PageListener pageListener = null;

    public interface PageListener {
        void onPageChanged(int position);
    }

    protected PageCallback pageCallback = null;

    public interface PageCallback {
        void onPageChanged(int position);
    }


    /**
     * Returns true with no dialog when the user is VIP and online, or VIP, offline and available
     * with showCancel false. For example, a VIP who is offline but available passes when
     * showCancel is false and gets the dialog when it is true. Otherwise any open prompt is
     * replaced by a themed dialog with messageId as its body, and false is returned.
     */
    public boolean showVipDialog(boolean showCancel, int messageId, boolean night, String page) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[228] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{showCancel, messageId, night, page}, this, 1825);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        boolean isVip = UserInfoManager.isVip();
        boolean isOnline = UserInfoManager.isOnline();
        boolean isAvailable = UserInfoManager.isAvailable();
        boolean isValid = isVip && (isOnline || (!showCancel && isAvailable));
        if (isValid) {
            return true;
        }
        // Captures page for the positive button; the listener is dropped in onDestroyView together
        // with the dialog.
        dialogClickListener = (dialog, which) -> onVipDialogClick(page, dialog, which);
        DialogUtils.dismissDialog(dialog);
        // The negative button reads 取消 for a VIP and 去登录 for anyone else.
        dialog = DialogUtils.showThemedButtonDialog(getContext(), night, getString(R.string.dialog_title), getString(messageId), "立即开通", isVip ? "取消" : "去登录", dialogClickListener);
        return false;
    }

    public boolean checkVipAndShowDialog(boolean showToast, String page) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[227] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{showToast, page}, this, 1821);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Because showCancel is false here, a VIP who is offline but available passes. The
        // showToast argument is handed on as the night parameter.
        return showVipDialog(false, R.string.dialog_vip_open_listen_quality_tips, showToast, page);
    }

    private void onVipDialogClick(String page, DialogInterface dialog, int which) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[245] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{page, dialog, which}, this, 1967).isSupported) {
            return;
        }
        // The dialog is dismissed before acting, whatever the button. The negative button shows a
        // notice only if the user is still not VIP. The positive button passes page to
        // jumpToVipPage only when a MainActivity instance exists. Any other button code does
        // nothing more.
        dialog.dismiss();
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                if (!UserInfoManager.isVip()) {
                    DialogUtils.showNoticeDialog(getActivity());
                }
                break;
            case DialogInterface.BUTTON_POSITIVE:
                MainActivity activity = MainActivity.getInstance();
                if (activity != null) {
                    activity.jumpToVipPage(page, false);
                }
                break;
        }
    }

    private DialogInterface.OnClickListener dialogClickListener;
    private Dialog dialog;

    public void restoreViewState(Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[226] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(savedInstanceState, this, 1815).isSupported) {
            return;
        }
        // Timing starts even when there is no state to apply, and requestCount rises each time.
        startPageLog();
        final View parent = getView();
        if (viewState != null && parent != null) {
            parent.restoreHierarchyState(viewState);
        }
    }

    public void sendPageLog(String page) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[244] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(page, this, 1953).isSupported) {
            return;
        }
        sendPageLogWithResource(page, -1L);
    }

    public void sendPageLogWithResource(String page, long resource_id) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[244] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{page, resource_id}, this, 1957).isSupported) {
            return;
        }
        // Example: startPageLog at 12000 ms and this call at 12350 ms give a cost of 350. A cost
        // of 0 or less, or an event already sent, leaves only the log line.
        long costTime = SystemClock.elapsedRealtime() - pageStartTime;
        KwLogManager.info(TAG, "sendPageLoadLog page: " + page + " resourceId: " + resource_id + " isSendPageLoadStart: " + sendPageLoadStart + " cost: " + costTime);
        if (!sendPageLoadStart && costTime > 0) {
            PageLoadLogger.PageLoadEvent pageLoadEvent = new PageLoadLogger.PageLoadEvent(page);
            pageLoadEvent.setCost(costTime).setRequestCount(requestCount);
            if (resource_id != -1) {
                pageLoadEvent.setResourceId(resource_id);
            }
            PageLoadLogger.logPageLoad(pageLoadEvent);
            sendPageLoadStart = true;
        }
    }

    public void startPageLog() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[243] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 1950).isSupported) {
            return;
        }
        KwLogManager.info(TAG, "setPageLogStart mRequestCount: " + requestCount);
        pageStartTime = SystemClock.elapsedRealtime();
        requestCount++;
    }


    public void setPageListener(PageListener listener) {
        pageListener = listener;
    }

}
