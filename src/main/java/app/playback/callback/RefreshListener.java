package app.playback.callback;

import app.messaging.MessageListener;

/**
 * 刷新监听器接口
 * 定义刷新相关的回调方法
 */
public interface RefreshListener extends MessageListener {

    // 触发刷新操作
    void onRefresh();
}
