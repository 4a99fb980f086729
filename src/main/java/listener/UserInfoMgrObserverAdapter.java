package listener;

import observer.ChapterView;

/**
 * Listener of the user channel (login, logout, user info) that handles only the callbacks it
 * overrides; every other one keeps ChapterView's empty default.
 */
public class UserInfoMgrObserverAdapter implements ChapterView {
}
