/*
 * A horizontal pull-to-refresh header built on BaseHeaderView, with a loading row and a state row
 * that are never visible together. The pull callbacks onRefreshBefore and onRefreshAfter reset it
 * to the loading row. onRefreshComplete shows either nothing new, the default error text or the
 * result's own message. The views are bound by findViews while the base constructor runs, and
 * every row switch reads those fields. The header reports a refresh height of 0, inherited from
 * the base.
 */
package cn.zenrevik.kwmusiccar.ui.view.refresh;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.zenrevik.base.uilib.LoadingView;
import cn.zenrevik.base.util.ViewUtils;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.base2.MessageDispatcher;

public class HorizontalHeaderView extends BaseHeaderView {
    /**
     * Shown while refreshing; always given the opposite visibility to stateText.
     */
    private LinearLayout loadingLayout;
    private TextView loadMoreText;
    /**
     * May be null if the layout lacks the progress id; the start and stop methods guard against
     * that.
     */
    private LoadingView loadingView;
    private TextView stateText;

    public HorizontalHeaderView(@NonNull Context context) {
        super(context);
    }

    private void showLoadingState() {
        // Hotfix hook: a patch may take over this call
        byte[] switches1 = SwordSwitches.switches1;
        // This gate is skipped unless the bit is set and SwordProxy reports the call as supported;
        // the same pattern fronts every method here.
        if (switches1 != null && (switches1[634] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 5080).isSupported) {
            return;
        }
        this.loadingLayout.setVisibility(VISIBLE);
        this.stateText.setVisibility(GONE);
    }

    private void showErrorState() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[636] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 5091).isSupported) {
            return;
        }
        this.loadingLayout.setVisibility(GONE);
        // The spinner is stopped between hiding the loading row and showing the message, so it
        // does not keep animating while hidden.
        stopLoadingAnimation();
        this.stateText.setVisibility(VISIBLE);
    }

    @Override
    public void onRefreshBefore(int refreshHeight, int totalHeight) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[633] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{refreshHeight, totalHeight}, this, 5071).isSupported) {
            return;
        }
        super.onRefreshBefore(refreshHeight, totalHeight);
        // Before the header is released, it shows the loading row, clearing any message from the
        // previous refresh.
        showLoadingState();
    }

    @Override
    public void onRefreshAfter(int refreshHeight, int totalHeight) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[634] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{refreshHeight, totalHeight}, this, 5075).isSupported) {
            return;
        }
        super.onRefreshAfter(refreshHeight, totalHeight);
        // It is reset again after the refresh step, so the loading row is what shows next.
        showLoadingState();
    }

    @Override
    public void onRefreshComplete(int refreshHeight, int totalHeight, CommonRefreshLayout.RefreshResult result) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[633] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{refreshHeight, totalHeight, result}, this, 5066).isSupported) {
            return;
        }
        // A null or empty message falls into this branch. A successful result only restores the
        // loading row. A failed one shows loadingErrorText, read from resources in the base
        // constructor.
        if (TextUtils.isEmpty(result.getMessage())) {
            if (result.isSuccess()) {
                showLoadingState();
                return;
            } else {
                showErrorState();
                setStateText(this.loadingErrorText);
                return;
            }
        }
        // A non-empty message wins over the success flag. For example, a successful result
        // carrying a message still switches to the state row and shows that message. The result
        // must be non-null, since getMessage is called unguarded.
        showErrorState();
        setStateText(result.getMessage());
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_refresh_header_hor;
    }

    @Override
    public void findViews() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[632] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 5059).isSupported) {
            return;
        }
        // Binds the fields that every other method reads; here stateText is the refresh-state id,
        // unlike the footers.
        this.loadingLayout = (LinearLayout) findViewById(R.id.linearLayout_loading);
        this.stateText = (TextView) findViewById(R.id.tv_refresh_state);
        this.loadingView = (LoadingView) findViewById(R.id.progress_load_more);
        this.loadMoreText = (TextView) findViewById(R.id.tv_load_more);
    }

    @Override
    public void applySkin(boolean isDeepMode) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[636] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(isDeepMode, this, 5096).isSupported) {
            return;
        }
        // Picks white for deep mode and black1 otherwise, for both text views. It runs first from
        // the base init, right after findViews.
        ViewUtils.setTextColors(isDeepMode ? getResources().getColor(R.color.kw_color_white) : getResources().getColor(R.color.kw_color_black1), this.loadMoreText, this.stateText);
    }

    public void setStateText(String desc) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[636] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(desc, this, 5093).isSupported) {
            return;
        }
        // This sets the text only; visibility comes from showErrorState, which onRefreshComplete
        // calls before this.
        this.stateText.setText(desc);
    }

    public void startLoadingAnimation() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[635] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 5084).isSupported) {
            return;
        }
        LoadingView loadingView = this.loadingView;
        // It does nothing when the spinner is absent or already running, so the call can be
        // repeated safely.
        if (loadingView == null || loadingView.isRunning()) {
            return;
        }
        this.loadingView.start();
    }

    public void stopLoadingAnimation() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[635] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 5087).isSupported) {
            return;
        }
        LoadingView loadingView = this.loadingView;
        // It returns early when there is no spinner or it is not running.
        if (loadingView == null || !loadingView.isRunning()) {
            return;
        }
        // It does not stop the spinner directly. A MessageTask that calls stop is handed to
        // MessageDispatcher.cancelMessage, and the task reads the outer loadingView when it runs.
        MessageDispatcher.getInstance().cancelMessage(new MessageDispatcher.MessageTask() {
            @Override
            public void call() {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[630] >> 3 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 5044).isSupported) {
                    return;
                }
                HorizontalHeaderView.this.loadingView.stop();
            }
        });
    }
}
