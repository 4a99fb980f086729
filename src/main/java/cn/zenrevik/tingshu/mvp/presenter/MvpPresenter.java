package cn.zenrevik.tingshu.mvp.presenter;

/**
 * Presenter基础接口
 * 绑定Model与View，并释放监听器
 */
public interface MvpPresenter<M,V> {

    /**
     * 释放监听器
     */
    void release();
    /**
     * 绑定Model和View
     */
    void bind(M m,V v);
}
