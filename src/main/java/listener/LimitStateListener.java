/*
 * Abstract base whose overrides only forward. A subclass overrides onLoginChanged or onVipChanged
 * and then hears every matching event.
 */
package listener;

import app.listener.NoOpResultListener;

/**
 * User-channel listener (MessageType.fallbackType) for the limit-free play state: login state
 * events arrive as onLoginChanged, login and user-info results as onVipChanged.
 */
public abstract class LimitStateListener extends NoOpResultListener {

    public void onLoginChanged(boolean isLogin, String uid, int cookie) {
    }

    public void onVipChanged(boolean status, String msg, String creep) {
    }

    @Override
    public void onLoginStateChanged(boolean isLogin, String uid, int cookie) {
        onLoginChanged(isLogin, uid, cookie);
    }

    @Override
    public void onLogout(boolean result, String errorMsg, int oldLoginType) {
        // A logout is reported as logged out with a null uid. result and errorMsg are dropped, and
        // oldLoginType goes into the cookie slot.
        onLoginChanged(false, null, oldLoginType);
    }

    @Override
    public void onLogin(boolean result, String userName, String uid) {
        // userName arrives as msg and uid as creep.
        onVipChanged(result, userName, uid);
    }

    @Override
    public void onUserInfoChanged(boolean success, String msg, String extra) {
        onVipChanged(success, msg, extra);
    }
}
