package cn.zenrevik.kwmusiccar.ui.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import callbacks.BaseView;
import cn.zenrevik.mvp.presenter.BasePresenter;

public abstract class BaseMvpFragment2<V extends BaseView, T extends BasePresenter<V>> extends BaseMvpFragment<V, T> {

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
