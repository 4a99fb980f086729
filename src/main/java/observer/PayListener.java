/*
 * Independent empty hooks for pay info and state changes, switch-info success or error code, and
 * VIP counts; none forwards to another.
 */
package observer;

import app.base2.MessageCallback;

/**
 * Pay switch and VIP count changes. Every callback is empty unless overridden, so a listener overrides only what it handles.
 */
public interface PayListener extends MessageCallback {

    default void onPayInfoChanged() {
    }

    default void onPayStateChanged(int curIndex) {
    }

    default void onSwitchInfoError(int errCode) {
    }

    default void onSwitchInfoSuccess() {
    }

    default void onVipCountChanged(int count) {
    }

    default void onVipInfoChanged() {
    }

    /**
     * onCountChanged and onVipCountChanged are separate hooks, so overriding one does not catch
     * the other.
     */
    default void onCountChanged(int arg0) {
    }

    default void onPaySwitchInfoSuccess() {
    }
}
