package cn.zenrevik.kwmusiccar.ui;

import android.graphics.drawable.AnimationDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.mod.skin.SkinManager;

import com.kuwo.kwmusiccar.alhs.R;

public class StateView {
    private final View loadMoreLayout;
    private final View stateLayout;
    private final ImageView stateIcon;
    private final TextView titleText;
    private final TextView detailText;
    private final TextView loadingText;
    private final View loadingLayout;
    private final ImageView loadingIcon;
    private AnimationDrawable loadingAnimation;
    private boolean whiteText;

    public StateView(View root, final OnStateRetryListener listener) {
        this(root, false, listener);
    }

    public StateView(View root, boolean whiteText, final OnStateRetryListener listener) {
        this.whiteText = whiteText;
        stateLayout = root.findViewById(R.id.layout_state);
        stateIcon = root.findViewById(R.id.iv_state);
        titleText = root.findViewById(R.id.tv_name);
        detailText = root.findViewById(R.id.tv_detail);
        loadingText = root.findViewById(R.id.tv_loading);
        loadMoreLayout = root.findViewById(R.id.layout_load_more);
        ImageView pullLoadingIcon = root.findViewById(R.id.iv_pull_loading);
        loadingIcon = root.findViewById(R.id.iv_loading);
        loadingLayout = root.findViewById(R.id.layout_loading);

        if (null != stateLayout) {
            stateLayout.setOnClickListener(view -> {
                if (null != listener) {
                    listener.onRetry();
                }
            });
        }
        refreshTextColor();
    }

    private void setLightTextColor() {
        ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.kw_common_cl_white_alpha_60)
                , titleText, detailText, loadingText);
    }

    private void setDarkTextColor() {
        ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.kw_common_cl_black_alpha_60)
                , titleText, detailText, loadingText);
    }


    public void hideLoadMore() {
        if (null != loadMoreLayout) {
            loadMoreLayout.setVisibility(View.GONE);
        }
    }

    public void hideState() {
        stateLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
    }

    public void setWhiteText(boolean white) {
        whiteText = white;
    }

    public void setTextSize(int sp) {
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP,sp);
        detailText.setTextSize(TypedValue.COMPLEX_UNIT_SP,sp);
    }

    public void showEmpty() {
        showEmpty(true);
    }

    public void showEmpty(boolean showIcon) {
        hideLoadMore();
        refreshTextColor();
        loadingLayout.setVisibility(View.GONE);
        stateLayout.setClickable(true);
        stateLayout.setVisibility(View.VISIBLE);
        if (showIcon) {
            stateIcon.setVisibility(View.VISIBLE);
            stateIcon.setImageResource(R.drawable.default_nodata_errortip_nor);
        } else {
            stateIcon.setVisibility(View.GONE);
        }
        titleText.setText("没有数据");
        detailText.setVisibility(View.GONE);
    }

    public void showLoading() {
        refreshTextColor();
        loadingLayout.setVisibility(View.VISIBLE);
        stateLayout.setClickable(false);
        stateLayout.setVisibility(View.GONE);
        stateIcon.setVisibility(View.VISIBLE);
        stateIcon.setImageResource(R.drawable.anim_loading);
        if (null == loadingAnimation) {
            loadingAnimation = (AnimationDrawable) loadingIcon.getDrawable();
        }
        if (null != loadingAnimation) {
            loadingAnimation.start();
        }
    }

    public void showNetworkError() {
        showNetworkError(true);
    }

    public void showNetworkError(boolean showIcon) {
        refreshTextColor();
        loadingLayout.setVisibility(View.GONE);
        stateLayout.setClickable(true);
        stateLayout.setVisibility(View.VISIBLE);
        if (showIcon) {
            stateIcon.setVisibility(View.VISIBLE);
            stateIcon.setImageResource(R.drawable.default_network_errortip_nor);
        } else {
            stateIcon.setVisibility(View.GONE);
        }
        titleText.setText("网络错误");
        detailText.setVisibility(View.VISIBLE);
        detailText.setText("请检查网络设置后点击屏幕重试");
    }

    public void showServerError() {
        showServerError(true);
    }

    public void showServerError(boolean showIcon) {
        refreshTextColor();
        loadingLayout.setVisibility(View.GONE);
        stateLayout.setClickable(true);
        stateLayout.setVisibility(View.VISIBLE);
        if (showIcon) {
            stateIcon.setVisibility(View.VISIBLE);
            stateIcon.setImageResource(R.drawable.default_network_errortip_nor);
        } else {
            stateIcon.setVisibility(View.GONE);
        }
        titleText.setText("服务器错误");
        detailText.setVisibility(View.VISIBLE);
        detailText.setText("请点击屏幕重试");
    }

    public void refreshTextColor() {
        if (whiteText || SkinManager.getInstance().isDeepMode()) {
            setLightTextColor();
        } else {
            setDarkTextColor();
        }
    }

    /**
     * The content has loaded: the loading and state layouts go away.
     */
    public void showContent() {
        if (null != loadingAnimation) {
            loadingAnimation.stop();
        }
        hideState();
    }

    public void showError() {
        showServerError();
    }

    public void updateSkin() {
        refreshTextColor();
    }

    public interface OnStateRetryListener {
        void onRetry();
    }
}
