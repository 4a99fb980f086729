package listener;

import observer.UserInfoMgrObserver;

/**
 * Listener of the user channel (login, logout, user info) that handles only the callbacks it
 * overrides; every other one keeps UserInfoMgrObserver's empty default.
 */
public class UserInfoMgrObserverAdapter implements UserInfoMgrObserver {
}
