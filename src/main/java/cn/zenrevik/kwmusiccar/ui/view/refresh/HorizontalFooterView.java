/*
 * A horizontal load-more footer with two rows that take turns: a loading row and a state row
 * holding a text message. The refresh layout's callbacks pick the row. Cancel and after-load go
 * back to the loading row, while onLoadComplete chooses a row from the result's message and
 * success flag. The four view fields are bound once by findViews during base construction, and the
 * row-switching methods need them bound first. Starting and stopping the spinner are kept apart
 * from row switching.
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

public class HorizontalFooterView extends BaseFooterView {
    /**
     * The row toggled against stateText; showLoadingState and showErrorState always set the two to
     * opposite visibility.
     */
    private LinearLayout loadingLayout;
    private TextView loadMoreText;
    /**
     * Spinner view; it stays null if the layout has no matching id, which both animation methods
     * check.
     */
    private LoadingView loadingView;
    /**
     * The message row for errors and result messages; its text is set through setStateText.
     */
    private TextView stateText;

    public HorizontalFooterView(@NonNull Context context) {
        super(context);
    }

    private void showLoadingState() {
        // Hotfix hook: a patch may take over this call
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[635] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 5081).isSupported) {
            return;
        }
        // The loading and state rows are mutually exclusive.
        this.loadingLayout.setVisibility(VISIBLE);
        this.stateText.setVisibility(GONE);
    }

    /**
     * Going to the state row also stops the spinner, so it is not left running behind a hidden
     * row.
     */
    private void showErrorState() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[635] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 5085).isSupported) {
            return;
        }
        this.loadingLayout.setVisibility(GONE);
        this.stateText.setVisibility(VISIBLE);
        stopLoadingAnimation();
    }

    @Override
    public void onLoadCancel(int refreshHeight) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[634] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(refreshHeight, this, 5073).isSupported) {
            return;
        }
        super.onLoadCancel(refreshHeight);
        // A cancelled load puts the loading row back, so the next load-more starts from the
        // spinner row and not from an old error.
        showLoadingState();
    }

    @Override
    public void onLoadAfter(int refreshHeight) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[634] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(refreshHeight, this, 5077).isSupported) {
            return;
        }
        // After a load, the view resets to the loading row in the same way.
        showLoadingState();
    }

    @Override
    public void onLoadComplete(int refreshHeight, CommonRefreshLayout.RefreshResult refreshResult) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[633] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{refreshHeight, refreshResult}, this, 5067).isSupported) {
            return;
        }
        // TextUtils.isEmpty treats null as empty, so a result with no message takes this branch.
        // Success with no message just restores the loading row. Failure with no message shows
        // loadingErrorText. The result itself must not be null.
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
        // Any non-empty message goes on the state row even when the result succeeded. For example,
        // success plus a message still hides the loading row and shows that text.
        showErrorState();
        setStateText(refreshResult.getMessage());
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_refresh_footer_hor;
    }

    @Override
    public void findViews() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[632] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 5057).isSupported) {
            return;
        }
        // Every later call uses these lookups; a missing id leaves its field null.
        this.loadingLayout = (LinearLayout) findViewById(R.id.linearLayout_loading);
        this.stateText = (TextView) findViewById(R.id.tv_load_more_net_error);
        this.loadingView = (LoadingView) findViewById(R.id.progress_load_more);
        this.loadMoreText = (TextView) findViewById(R.id.tv_load_more);
    }

    @Override
    public void applySkin(boolean isDeepMode) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[636] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(isDeepMode, this, 5095).isSupported) {
            return;
        }
        // Deep mode gives white text and the normal mode gives black1, on both labels. The spinner
        // is not recoloured.
        ViewUtils.setTextColors(isDeepMode ? getResources().getColor(R.color.kw_color_white) : getResources().getColor(R.color.kw_color_black1), this.loadMoreText, this.stateText);
    }

    public void setStateText(String desc) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[632] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(desc, this, 5061).isSupported) {
            return;
        }
        // This only changes the text. The caller decides which row is visible, as onLoadComplete
        // does by calling showErrorState first.
        this.stateText.setText(desc);
    }

    public void startLoadingAnimation() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[636] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 5089).isSupported) {
            return;
        }
        LoadingView loadingView = this.loadingView;
        // It returns if the spinner is missing or already running, so repeated calls do not
        // restart it.
        if (loadingView == null || loadingView.isRunning()) {
            return;
        }
        this.loadingView.start();
    }

    public void stopLoadingAnimation() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[636] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 5092).isSupported) {
            return;
        }
        LoadingView loadingView = this.loadingView;
        // There is nothing to stop when the spinner is missing or idle.
        if (loadingView == null || !loadingView.isRunning()) {
            return;
        }
        // The stop is wrapped in a MessageTask passed to MessageDispatcher.cancelMessage instead
        // of being called here. The task reads loadingView from the outer view at the time it
        // runs.
        MessageDispatcher.getInstance().cancelMessage(new MessageDispatcher.MessageTask() {
            @Override
            public void call() {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[630] >> 0 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 5041).isSupported) {
                    return;
                }
                HorizontalFooterView.this.loadingView.stop();
            }
        });
    }
}
