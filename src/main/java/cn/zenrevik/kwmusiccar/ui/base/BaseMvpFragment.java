package cn.zenrevik.kwmusiccar.ui.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.settings.SettingsValues;
import app.spacing.EdgeModeSpacingDecoration;
import app.spacing.SpaceItemDecoration;
import callbacks.BaseView;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.base.util.ScreenBarUtils;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ui.view.KwGridLayoutManager;
import cn.zenrevik.kwmusiccar.util.ToastUtil;
import cn.zenrevik.mvp.presenter.BasePresenter;

import com.kuwo.kwmusiccar.alhs.R;

/**
 * BaseMvPFragment用于MVP模式的Fragment创建
 */
public abstract class BaseMvpFragment<V extends BaseView, T extends BasePresenter<V>> extends LazyLoadFragment {

    protected T presenter;

    public abstract T createPresenter();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.detachView();
        presenter.onDestroy();
    }

    /**
     * 用于创建RecyclerView的layoutManager
     *
     * @param isPortrait 是否为竖屏
     * @return RecyclerView的layoutManager
     */
    @NonNull
    public GridLayoutManager createLayoutManager(boolean isPortrait) {
        // 先判断当前的屏幕方向
        if (isPortrait) {
            // 如果是竖屏，则列表需要竖向滚动
            return new KwGridLayoutManager(getContext(), SettingsValues.getVerticalNumber(), GridLayoutManager.VERTICAL, false);
        } else {
            // 如果是横屏，则列表需要横向滚动
            return new KwGridLayoutManager(getContext(), ScreenBarUtils.getSystemBarMode(), GridLayoutManager.HORIZONTAL, false);
        }
    }

    /**
     * 用于创建RecyclerView的ItemDecoration
     *
     * @param isPortrait 是否为竖屏
     * @return RecyclerView的ItemDecoration
     */
    public RecyclerView.ItemDecoration createItemDecoration(boolean isPortrait) {
        if (isPortrait) {
            return new SpaceItemDecoration(10, 10, false);
        } else {
            return new EdgeModeSpacingDecoration(ScreenBarUtils.getSystemBarMode(), (int) getResources().getDimension(R.dimen.x20), false);
        }
    }

    /**
     * 初始化一个RecyclerView
     */
    public RecyclerView initRecyclerView(@NonNull View rootView, int recyclerViewId) {
        RecyclerView recyclerView = rootView.findViewById(recyclerViewId);
        boolean isPortrait = DeviceUtil.isTabletLayout(true, KwApp.getInstance());
        recyclerView.setLayoutManager(createLayoutManager(isPortrait));
        recyclerView.addItemDecoration(createItemDecoration(isPortrait));

        onRecyclerViewReady(recyclerView);
        return recyclerView;
    }

    /**
     * 初始化一个Grid类型的RecyclerView
     */
    public RecyclerView initGridRecyclerView(@NonNull View rootView, int recyclerViewId, int spanCount, int itemDecor) {
        RecyclerView recyclerView = rootView.findViewById(recyclerViewId);
        KwGridLayoutManager layoutManager = new KwGridLayoutManager(getContext(), spanCount, GridLayoutManager.HORIZONTAL, false);
        if (itemDecor > 0) {
            recyclerView.addItemDecoration(new EdgeModeSpacingDecoration(ScreenBarUtils.getSystemBarMode(), itemDecor, false));
        }
        recyclerView.setLayoutManager(layoutManager);
        onRecyclerViewReady(recyclerView);
        return recyclerView;
    }

    public void showError(int errType) {
        String errStr = null;
        if (errType == 3) {
            errStr = getResources().getString(R.string.no_data_error);
        } else if (errType == 2) {
            errStr = getResources().getString(R.string.network_error);
        } else if (errType == 6) {
            errStr = getResources().getString(R.string.logout);
        } else {
            errStr = getResources().getString(R.string.server_error);
        }
        ToastUtil.postToast(errStr);
    }
}
