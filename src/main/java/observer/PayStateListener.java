/*
 * Independent empty hooks across a payment's lifecycle, with no forwarding among them, so each
 * sender's chosen name decides who hears it.
 */
package observer;

import app.base2.MessageCallback;

/**
 * Progress and result of a payment. Every callback is empty unless overridden, so a listener overrides only what it handles.
 */
public interface PayStateListener extends MessageCallback {

    default void onPayError(String exception) {
    }

    default void onPayFailed(String str) {
    }

    default void onPayFinished() {
    }

    default void onPayInfo(long payType, int costMoney, int vipType) {
    }

    default void onPayStart() {
    }

    /**
     * There are two onPaySuccess overloads, (long, int, int) and (String); a listener must
     * override the one its sender calls.
     */
    default void onPaySuccess(long id, int type, int contentType) {
    }

    default void onCloseRcmWindow() {
    }

    default void onPaySuccess(String arg0) {
    }

    /**
     * Takes the same long-int-int shape as onPaySuccess, but it is a separate hook.
     */
    default void onPlayContent(long arg0, int arg1, int arg2) {
    }
}
