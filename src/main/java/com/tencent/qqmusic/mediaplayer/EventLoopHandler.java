/*
 * Lazily starts one shared HandlerThread and hands out its Looper as the player's event loop, and
 * can stop it; both methods lock the class, so creation and release never interleave.
 */
package com.tencent.qqmusic.mediaplayer;

import android.os.Build;
import android.os.HandlerThread;
import android.os.Looper;

public class EventLoopHandler {

    public synchronized static Looper getEventLooper() {
        if (s_eventLooper == null) {
            HandlerThread thread = new HandlerThread("QQMusicMediaPlayer_EventHandlerThread");
            thread.start();
            s_eventLooper = thread.getLooper();
        }
        return s_eventLooper;
    }

    public synchronized static void releaseEventLoop() {
        if (s_eventLooper != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // quitSafely (API 18+) lets messages already due run before stopping; older
                // versions use quit, which drops pending messages.
                s_eventLooper.quitSafely();
            } else {
                s_eventLooper.quit();
            }
            // Clearing the field makes the next getEventLooper start a new thread.
            s_eventLooper = null;
        }
    }

    public static Looper s_eventLooper = null;
}
