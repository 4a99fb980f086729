package listener;

import app.listener.NoOpResultListener;

/**
 * 用户登录/登出事件的空实现，便于只覆盖需要的回调。
 */
public class NoOpUserInfoListener extends NoOpResultListener {

    public void onLogin(boolean fail, String cmd, int code) {
    }

    public void onLogout(boolean fail, String cmd, String msg) {
    }
}
