/*
 * One empty hook taking a flag, a message and an int code.
 */
package observer;

import app.base2.MessageCallback;

/**
 * User info changes. Every callback is empty unless overridden, so a listener overrides only what it handles.
 */
public interface UserInfoObserver extends MessageCallback {

    default void onUserLogout(boolean isLogout, String message, int code) {
    }
}
