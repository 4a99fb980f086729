/*
 * Implements UserInfoMgrObserver with empty request, chapter and code-result callbacks, so
 * subclasses override only what they need.
 */
package app.listener;

import observer.UserInfoMgrObserver;

public class NoOpResultListener implements UserInfoMgrObserver {
    @Override
    public void onRequestFinished(boolean success, String result) {
    }

    @Override
    public void onChapterLoaded(boolean success, String cmsChapter, String path) {
    }

    @Override
    public void onCodeResult(boolean success, String errorCode, int msg) {
    }
}
