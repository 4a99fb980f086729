/*
 * Subclass of NoOpResultListener that runs the parent's handling first, then calls an overload
 * with one argument converted.
 */
package listener;

import app.listener.NoOpResultListener;

/**
 * 用户登录/登出事件的空实现，便于只覆盖需要的回调。
 * 登录结果与登出在用户通道上以 onLogin(boolean, String, String) / onLogout(boolean, String, int) 送达，
 * 这里转给本类的两个回调。
 */
public class NoOpUserInfoListener extends NoOpResultListener {

    public void onLogin(boolean fail, String cmd, int code) {
    }

    public void onLogout(boolean fail, String cmd, String msg) {
    }

    @Override
    public void onLogin(boolean result, String userName, String uid) {
        super.onLogin(result, userName, uid);
        // uid goes through StringUtils.toIntOr with 0 as the fallback.
        onLogin(result, userName, cn.zenrevik.base.util.StringUtils.toIntOr(uid, 0));
    }

    @Override
    public void onLogout(boolean result, String errorMsg, int oldLoginType) {
        super.onLogout(result, errorMsg, oldLoginType);
        // oldLoginType becomes its decimal text, e.g. 2 becomes "2".
        onLogout(result, errorMsg, String.valueOf(oldLoginType));
    }
}
