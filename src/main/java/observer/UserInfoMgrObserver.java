/*
 * User-manager results as a large set of empty hooks plus three forwarding chains built from
 * default methods. Senders may enter a chain at any link, and every later link then runs until an
 * implementer's override stops it. Many names come in two shapes (onLogout, onLoginResult,
 * onLoginStateChanged, onUserInfoUpdated, onUserStateChanged), and a chain reaches only the exact
 * signature it calls. For example, the String-typed onUserInfoUpdated lies outside the logout
 * chain, which ends at the int form.
 */
package observer;

import app.base2.MessageCallback;

/**
 * User, login and account results (the user channel, MessageType.fallbackType). Every callback is empty unless overridden, so a listener overrides only what it handles.
 * The names one event is sent and heard under chain into one another: a login result (notifyLoginResult,
 * onLoginFinish, onLogin, onLoginResult, IUserInfoMgrObserver_OnLogin), a logout (notifyLogoutResult,
 * onLogout, onUserInfoUpdated) and an online-state change (notifyState, onOnlineStatusChanged,
 * IUserInfoMgrObserver_OnUserStatusChange).
 */
public interface UserInfoMgrObserver extends MessageCallback {

    default void onRequestFinished(boolean success, String result) {
    }

    default void onChapterLoaded(boolean success, String cmsChapter, String path) {
    }

    default void onCodeResult(boolean success, String errorCode, int msg) {
    }

    default void onLoginInfo(boolean isOnline, String message, String action) {
    }

    /**
     * Ends the logout chain by handing all three values to the int onUserInfoUpdated; the
     * two-argument onLogout is not part of it.
     */
    default void onLogout(boolean result, String errorMsg, int oldLoginType) {
        onUserInfoUpdated(result, errorMsg, oldLoginType);
    }

    default void onLogout(boolean isRefresh, String source) {
    }

    default void onUserInfoUpdate(boolean isSuccess, String reason, int eventType) {
    }

    default void onLogoutStart(boolean result, String errorMsg) {
    }

    default void IUserInfoMgrObserver_OnLogin(boolean result, String sid, String uid) {
        // Drops the third string. notifyLoginResult(true, x, y) passes through onLogin(true, x,
        // y), onLoginResult(true, x, y) and this method, and ends as onLoginResult(true, x).
        onLoginResult(result, sid);
    }

    /**
     * Terminal of the online-state chain; no later link runs.
     */
    default void IUserInfoMgrObserver_OnUserStatusChange(boolean isLogin, String type) {
    }

    default void onCollectResult(boolean isFavorite, String showMsg, int id) {
    }

    default void onCollectResultDetail(boolean isFavorite, String showMsg, String resultDetail) {
    }

    default void onListChanged(boolean result, String id, int cmd) {
    }

    default void onListUpdated(boolean result, String s, String id) {
    }

    default void onLogin(boolean result, String userName, String uid) {
        onLoginResult(result, userName, uid);
    }

    /**
     * Terminal of the login chain, receiving only the result flag and the first string.
     */
    default void onLoginResult(boolean paramBoolean, String paramString) {
    }

    default void onLoginResult(boolean result, String msg, String type) {
        // An override of this three-argument form that does not call on stops both
        // IUserInfoMgrObserver_OnLogin and the two-argument onLoginResult.
        IUserInfoMgrObserver_OnLogin(result, msg, type);
    }

    /**
     * The int-typed and String-typed onLoginStateChanged are distinct methods, and no default here
     * forwards to either.
     */
    default void onLoginStateChanged(boolean b, String s, int i) {
    }

    default void onLoginStateChanged(boolean prevStatus, String userName, String sid) {
    }

    default void onNetworkStatusChanged(boolean hasNetWork, String statusInfo, int netType) {
    }

    default void onNetworkTypeChanged(boolean isWifi, String oldNetType, String newNetType) {
    }

    default void onSubscribeFailed(boolean isUnSubscribe, String bid, int code) {
    }

    default void onSubscribeSuccess(boolean isUnSubscribe, String bid, String msg) {
    }

    default void onTempAccountChanged(boolean isSuc, String ext, int type) {
    }

    default void onUserInfoChanged(boolean b, String s, String s1) {
    }

    /**
     * Terminal of the logout chain: notifyLogoutResult(false, m, 2) arrives here as
     * onUserInfoUpdated(false, m, 2).
     */
    default void onUserInfoUpdated(boolean b, String s, int i) {
    }

    default void onUserInfoUpdated(boolean isSuc, String ext, String type) {
    }

    default void onUserStateChanged(boolean b, String s, String s1) {
    }

    default void onUserStateChanged(boolean success, String msg, int cnt) {
    }

    default void notifyLoginResult(boolean arg0, String arg1, String arg2) {
        // notifyLoginResult and onLoginFinish both enter the chain at onLogin with identical
        // arguments, so a listener further down cannot tell which entry was used.
        onLogin(arg0, arg1, arg2);
    }

    default void notifyLogoutResult(boolean arg0, String arg1, int arg2) {
        onLogout(arg0, arg1, arg2);
    }

    default void notifyState(boolean arg0, String arg1) {
        onOnlineStatusChanged(arg0, arg1);
    }

    default void onLoginFinish(boolean arg0, String arg1, String arg2) {
        onLogin(arg0, arg1, arg2);
    }

    default void onOnlineStatusChanged(boolean arg0, String arg1) {
        IUserInfoMgrObserver_OnUserStatusChange(arg0, arg1);
    }
}
