/*
 * A vertical load-more footer that switches between a loading row and a message row for the
 * refresh layout. Cancel and after-load callbacks go back to the loading row. onLoadComplete picks
 * a row from the result, showing either the loading row, the default error text or the result's
 * message. findViews binds the four view fields during base construction, and the row methods
 * depend on those bindings. The spinner is started and stopped by its own methods, not by showing
 * a row.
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

public class VerticalFooterView extends BaseFooterView {
    /**
     * Loading row, paired with stateText so that exactly one of them shows after each switch.
     */
    private LinearLayout loadingLayout;
    private TextView loadMoreText;
    /**
     * Null when the layout has no progress id; only the animation methods touch it, and both check
     * for null.
     */
    private LoadingView loadingView;
    private TextView stateText;

    public VerticalFooterView(@NonNull Context context) {
        super(context);
    }

    private void showLoadingState() {
        // Hotfix hook: a patch may take over this call
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[632] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 5063).isSupported) {
            return;
        }
        // The two rows are never shown together.
        this.loadingLayout.setVisibility(VISIBLE);
        this.stateText.setVisibility(GONE);
    }

    private void showErrorState() {
        byte[] switches1 = SwordSwitches.switches1;
        // The body runs unless this switch bit is set and SwordProxy says it handled the call.
        if (switches1 != null && (switches1[633] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 5068).isSupported) {
            return;
        }
        this.loadingLayout.setVisibility(GONE);
        this.stateText.setVisibility(VISIBLE);
        // The error row replaces the spinner row, so the spinner is stopped to avoid it running
        // unseen.
        stopLoadingAnimation();
    }

    @Override
    public void onLoadCancel(int refreshHeight) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[631] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(refreshHeight, this, 5056).isSupported) {
            return;
        }
        super.onLoadCancel(refreshHeight);
        // Cancelling a load returns to the spinner row, so a stale error message is not left on
        // screen.
        showLoadingState();
    }

    @Override
    public void onLoadAfter(int refreshHeight) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[632] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(refreshHeight, this, 5058).isSupported) {
            return;
        }
        // The loading row is restored once the load step has finished.
        showLoadingState();
    }

    @Override
    public void onLoadComplete(int refreshHeight, CommonRefreshLayout.RefreshResult refreshResult) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[631] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{refreshHeight, refreshResult}, this, 5053).isSupported) {
            return;
        }
        // An empty or null message lands here. On success the loading row comes back. On failure
        // the default loadingErrorText is shown instead.
        if (TextUtils.isEmpty(refreshResult.getMessage())) {
            if (refreshResult.isSuccess()) {
                showLoadingState();
                return;
            } else {
                showErrorState();
                setStateText(this.loadingErrorText);
                return;
            }
        }
        // A non-empty message is always shown, whatever isSuccess says. For example, a successful
        // result with a message still ends on the state row with that text.
        showErrorState();
        setStateText(refreshResult.getMessage());
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_refresh_footer;
    }

    @Override
    public void findViews() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[630] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 5046).isSupported) {
            return;
        }
        // These fields are found once in the inflated layout; the state text uses the net-error
        // id, as in the horizontal footer.
        this.loadingLayout = (LinearLayout) findViewById(R.id.linearLayout_loading);
        this.stateText = (TextView) findViewById(R.id.tv_load_more_net_error);
        this.loadingView = (LoadingView) findViewById(R.id.progress_load_more);
        this.loadMoreText = (TextView) findViewById(R.id.tv_load_more);
    }

    @Override
    public void applySkin(boolean isDeepMode) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[634] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(isDeepMode, this, 5079).isSupported) {
            return;
        }
        // White text in deep mode and black1 otherwise, applied to both labels. The base init
        // calls this once after binding.
        ViewUtils.setTextColors(isDeepMode ? getResources().getColor(R.color.kw_color_white) : getResources().getColor(R.color.kw_color_black1), this.loadMoreText, this.stateText);
    }

    public void setStateText(String desc) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[631] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(desc, this, 5050).isSupported) {
            return;
        }
        // This sets the message text only; the row must already be visible through showErrorState.
        this.stateText.setText(desc);
    }

    public void startLoadingAnimation() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[633] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 5070).isSupported) {
            return;
        }
        LoadingView loadingView = this.loadingView;
        // It skips when the spinner is missing or already running, so it never restarts a running
        // spinner.
        if (loadingView == null || loadingView.isRunning()) {
            return;
        }
        this.loadingView.start();
    }

    public void stopLoadingAnimation() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[634] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 5074).isSupported) {
            return;
        }
        LoadingView loadingView = this.loadingView;
        // It skips when there is no spinner or it is already idle.
        if (loadingView == null || !loadingView.isRunning()) {
            return;
        }
        // The stop call goes inside a MessageTask given to MessageDispatcher.cancelMessage. The
        // task reads VerticalFooterView's loadingView field when it runs.
        MessageDispatcher.getInstance().cancelMessage(new MessageDispatcher.MessageTask() {
            @Override
            public void call() {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[629] >> 0 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 5033).isSupported) {
                    return;
                }
                VerticalFooterView.this.loadingView.stop();
            }
        });
    }
}
