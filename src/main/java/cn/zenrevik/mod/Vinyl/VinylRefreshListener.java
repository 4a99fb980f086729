package cn.zenrevik.mod.Vinyl;

import app.base2.MessageCallback;

/**
 * 黑胶唱片列表刷新通知接口。
 * 当"我收藏的黑胶"专辑列表发生变化时触发。
 */
public interface VinylRefreshListener extends MessageCallback {
    /** 通知观察者刷新收藏列表显示。 */
    void onRefresh();
}
