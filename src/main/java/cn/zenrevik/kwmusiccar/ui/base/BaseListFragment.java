package cn.zenrevik.kwmusiccar.ui.base;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import callbacks.PagedListCallback;
import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.mvp.presenter.BasePresenter;

public abstract class BaseListFragment<V extends PagedListCallback<D>, T extends BasePresenter<V>, D> extends
    BaseMvpFragment<V, T> implements PagedListCallback<D> {
    private static final String TAG = "BaseOnlineListFragment";
    private KwList<D> dataList = new KwList<>();
    private int page;

    protected static final String KEY_LIST = "key_kw_list";
    protected static final String KEY_PAGE = "key_page";

    @Override
    public void restoreViewState(Bundle args) {
        super.restoreViewState(args);
        if (dataList != null && dataList.size() > 0) {
            KwList<D> data = new KwList<>(dataList);
            KwLogManager.infoPlain(TAG, this + "onFragmentFirstVisible");
            //为了不影响之前分页的page，需要减去
            page--;
            dataList = new KwList<>();
            onListLoaded(data);
        } else {
            KwLogManager.infoPlain(TAG, this + "onFragmentFirstVisible load");
            loadData(true);
        }
    }

    @Override
    public void onListLoaded(KwList<D> list) {
        saveData(list);
        page++;
    }

    public int getPage() {
        return page;
    }

    public void loadData(boolean isRefresh) {
        KwLogManager.infoPlain(TAG, this + "loadData");
        int page = getPage();
        if (isRefresh) {
            page = 0;
            dataList.clear();
        }
        setPage(page);
    }

    public void saveData(KwList<D> list) {
        if (list != null) {
            KwLogManager.infoPlain(TAG, this + "saveData kwList: " + list.size() + " saveDataList: " + dataList.size());
            dataList.setCount(list.getCount());
            dataList.addAll(list.getItems());
        }
    }

// =================== 分页 ===================

    public void setPage(int page) {
        this.page = page;
    }


// =================== 意外杀死onSaveInstanceState/onViewStateRestored ===================

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_LIST, dataList);
        outState.putInt(KEY_PAGE, page);
        KwLogManager.infoPlain(TAG, this + "onSaveInstanceState page: " + page + " saveDataList: " + dataList.size());
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            dataList = (KwList<D>) savedInstanceState.getSerializable(KEY_LIST);
            page = savedInstanceState.getInt(KEY_PAGE);
        }
        KwLogManager.infoPlain(TAG, this + "onViewStateRestored: " + dataList + "page:" + page);
    }
}
