package cn.zenrevik.kwmusiccar.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.base.util.ScreenBarUtils;
import cn.zenrevik.kwmusiccar.ui.StateView;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import util.StringDecoder;
import app.spacing.EdgeModeSpacingDecoration;

public class LoadStateRecycleView extends RelativeLayout implements StateView.OnStateRetryListener {
    private RecyclerView recyclerView;
    private StateView stateHelper;
    private RetryListener retryListener;

    public LoadStateRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        StringDecoder.decode("", "");
    }

    @Override
    public void onRetry() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[622] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 4979).isSupported) {
            return;
        }
        if (retryListener != null) {
            retryListener.onRetry();
        }
    }

    public void showLoading() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[624] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 4997).isSupported) {
            return;
        }
        if (stateHelper != null) {
            stateHelper.hideState();
        }
        if (null != recyclerView) {
            recyclerView.setVisibility(VISIBLE);
        }
    }

    public RecyclerView setupGridLayout(RecyclerView recyclerView, int spanCount, int space) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[620] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{recyclerView, spanCount, space}, this, 4965);
            if (result.isSupported) {
                return (RecyclerView) result.result;
            }
        }
        //1. 新建布局管理器并设置
        if (recyclerView != null){
            KwGridLayoutManager gridLayoutManager = new KwGridLayoutManager(this.getContext(),spanCount, GridLayoutManager.VERTICAL,false);
            if(space > 0){
                recyclerView.addItemDecoration(new EdgeModeSpacingDecoration(ScreenBarUtils.getSystemBarMode(),space,false));
            }

            //2. 设置给RecyclerView
            recyclerView.setLayoutManager(gridLayoutManager);
        }
        return recyclerView;
    }

    public void initView(RetryListener retryListener) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[620] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(retryListener, this, 4961).isSupported) {
            return;
        }
        LayoutInflater.from(getContext()).inflate(R.layout.load_state_recycleview, this, true);
        recyclerView = findViewById(R.id.recycleview);

        // 初始化并设置 StateHelper
        stateHelper = new StateView(this, this);
        stateHelper.showLoading();

        setupGridLayout(recyclerView,1,-1);
        this.retryListener = retryListener;
    }

    public void setAdapter(BaseRecyclerAdapter adapter) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[621] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(adapter, this, 4970).isSupported) {
            return;
        }
        if (null != recyclerView) {
            recyclerView.setAdapter(adapter);
            stateHelper.hideState();
        }
    }

    public void showEmpty() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[623] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 4990).isSupported) {
            return;
        }
        if (stateHelper != null) {
            stateHelper.showNetworkError();
        }
        if (null != recyclerView) {
            recyclerView.setVisibility(GONE);
        }
    }

    public void showError() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[623] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 4992).isSupported) {
            return;
        }
        if (stateHelper != null) {
            stateHelper.showServerError();
        }
        if (null != recyclerView) {
            recyclerView.setVisibility(GONE);
        }
    }

    @Override
    public void setNestedScrollingEnabled(boolean enable) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[621] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(enable, this, 4975).isSupported) {
            return;
        }
        if (recyclerView != null) {
            recyclerView.setNestedScrollingEnabled(enable);
        }
    }

    public interface RetryListener {
        void onRetry();
    }
}
