package app.playback.callback;

import app.messaging.MessageListener;

/**
 * 状态监听器接口
 * 定义状态相关的回调方法
 */
public interface StatusListener extends MessageListener {

    // 状态文字改变
    void onTextChanged(String description, String details);

    // 状态改变
    void onStateChanged(boolean inProgress);
}
