/*
 * A vertical pull-to-refresh header with a loading row and a state row. The pull callbacks
 * onRefreshBefore and onRefreshAfter bring back the loading row. onRefreshComplete either keeps
 * that row, shows the default error text, or shows the result's own message. The base constructor
 * inflates the layout and calls findViews before any callback can arrive, and all row switching
 * uses the fields bound there. Its refresh height is the base's 0.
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

public class VerticalHeaderView extends BaseHeaderView {
    /**
     * Opposite of stateText in visibility after each switch.
     */
    private LinearLayout loadingLayout;
    private TextView loadMoreText;
    /**
     * The spinner; it is null when the layout has no progress id, and both animation methods check
     * that.
     */
    private LoadingView loadingView;
    private TextView stateText;

    public VerticalHeaderView(@NonNull Context context) {
        super(context);
    }

    private void showLoadingState() {
        // Hotfix hook: a patch may take over this call
        byte[] switches1 = SwordSwitches.switches1;
        // The body is skipped only when the bit is set and the SwordProxy call reports support.
        if (switches1 != null && (switches1[633] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 5069).isSupported) {
            return;
        }
        this.loadingLayout.setVisibility(VISIBLE);
        this.stateText.setVisibility(GONE);
    }

    private void showErrorState() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[635] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 5083).isSupported) {
            return;
        }
        this.loadingLayout.setVisibility(GONE);
        // The spinner stops while the rows are swapped, so nothing animates out of sight once the
        // message shows.
        stopLoadingAnimation();
        this.stateText.setVisibility(VISIBLE);
    }

    @Override
    public void onRefreshBefore(int refreshHeight, int totalHeight) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[632] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{refreshHeight, totalHeight}, this, 5060).isSupported) {
            return;
        }
        super.onRefreshBefore(refreshHeight, totalHeight);
        // Going back to the loading row before the refresh starts removes any message left from
        // the last attempt.
        showLoadingState();
    }

    @Override
    public void onRefreshAfter(int refreshHeight, int totalHeight) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[633] >> 0 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{refreshHeight, totalHeight}, this, 5065).isSupported) {
            return;
        }
        super.onRefreshAfter(refreshHeight, totalHeight);
        // After the refresh step the loading row is put back as well.
        showLoadingState();
    }

    @Override
    public void onRefreshComplete(int refreshHeight, int totalHeight, CommonRefreshLayout.RefreshResult result) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[631] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{refreshHeight, totalHeight, result}, this, 5055).isSupported) {
            return;
        }
        // TextUtils.isEmpty is true for null too. With no message, success restores the loading
        // row and failure shows loadingErrorText.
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
        // Any message that is present is shown, even on success. For example, a successful result
        // with a message hides the loading row and displays that message. The result must not be
        // null.
        showErrorState();
        setStateText(result.getMessage());
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_refresh_header;
    }

    @Override
    public void findViews() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[631] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 5051).isSupported) {
            return;
        }
        this.loadingLayout = (LinearLayout) findViewById(R.id.linearLayout_loading);
        // stateText comes from the refresh-state id in this layout; a missing id leaves the field
        // null.
        this.stateText = (TextView) findViewById(R.id.tv_refresh_state);
        this.loadingView = (LoadingView) findViewById(R.id.progress_load_more);
        this.loadMoreText = (TextView) findViewById(R.id.tv_load_more);
    }

    @Override
    public void applySkin(boolean isDeepMode) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[636] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(isDeepMode, this, 5090).isSupported) {
            return;
        }
        // Deep mode colours both labels white; otherwise they use black1. It is called from the
        // base init right after findViews.
        ViewUtils.setTextColors(isDeepMode ? getResources().getColor(R.color.kw_color_white) : getResources().getColor(R.color.kw_color_black1), this.loadMoreText, this.stateText);
    }

    public void setStateText(String desc) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[635] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(desc, this, 5086).isSupported) {
            return;
        }
        // It changes only the message. onRefreshComplete calls showErrorState first so that the
        // message row is visible.
        this.stateText.setText(desc);
    }

    public void startLoadingAnimation() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[633] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 5072).isSupported) {
            return;
        }
        LoadingView loadingView = this.loadingView;
        // No action if the spinner is missing or already running, so calling this twice does not
        // restart it.
        if (loadingView == null || loadingView.isRunning()) {
            return;
        }
        this.loadingView.start();
    }

    public void stopLoadingAnimation() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[634] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 5076).isSupported) {
            return;
        }
        LoadingView loadingView = this.loadingView;
        // No action if the spinner is missing or already stopped.
        if (loadingView == null || !loadingView.isRunning()) {
            return;
        }
        // Stopping is deferred to a MessageTask passed to MessageDispatcher.cancelMessage. The
        // task reads the outer view's loadingView when it runs.
        MessageDispatcher.getInstance().cancelMessage(new MessageDispatcher.MessageTask() {
            @Override
            public void call() {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[629] >> 3 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 5036).isSupported) {
                    return;
                }
                VerticalHeaderView.this.loadingView.stop();
            }
        });
    }
}
