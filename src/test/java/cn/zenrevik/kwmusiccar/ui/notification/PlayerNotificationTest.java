/*
 * Checks the player notification through what the app posted to NotificationManager, as recorded
 * by Robolectric's shadow. notification() fetches the posted notification afresh on every call, so
 * checks made after a song change see the updated one. tapOnNotification inflates the expanded
 * layout and clicks a button in it, as the system shade would. The test plays rid 1001, checks its
 * title and artist, pauses, and then skips to rid 1002.
 */
package cn.zenrevik.kwmusiccar.ui.notification;

import static cn.zenrevik.kwmusiccar.playback.PlayDriver.await;
import static cn.zenrevik.kwmusiccar.playback.PlayDriver.awaitPlaying;
import static cn.zenrevik.kwmusiccar.playback.PlayDriver.status;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import cn.zenrevik.kwmusiccar.AppDriver;
import cn.zenrevik.kwmusiccar.playback.PlayDriver;
import cn.zenrevik.service.PlayProxy;
import com.kuwo.kwmusiccar.alhs.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The player's notification: it shows the song playing and its buttons control the play. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h720dp-land-mdpi")
public class PlayerNotificationTest {

    private final PlayDriver d = new PlayDriver();

    @After
    public void close() {
        d.close();
    }

    private static Notification notification() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The shadow returns the notification posted under this id, or null if none was posted,
        // which is why callers first wait for playback to begin.
        return shadowOf(nm).getNotification(Integer.MAX_VALUE / 2);
    }

    /** Taps a button of the notification's expanded view, as on the system's shade. */
    private static void tapOnNotification(int id) {
        // apply inflates the RemoteViews into a new view on every call, so a click goes through
        // the actions the app set on the current notification, not an older one.
        View view = notification().bigContentView.apply(RuntimeEnvironment.getApplication(),
                new FrameLayout(RuntimeEnvironment.getApplication()));
        view.findViewById(id).performClick();
        // The 300 ms settle lets the click's effect reach the player before the caller starts
        // polling.
        AppDriver.settle(300);
    }

    @Test
    public void theNotificationShowsTheSongAndItsButtonsControlThePlay() {
        PlayDriver.tap(d.boot().openSongList(301, "开车必听"), 0);
        assertTrue(awaitPlaying(1001, 30000));
        // The title is polled because the notification is updated after the song starts.
        // contentEquals compares only the text, whatever CharSequence type the extra holds.
        assertTrue(await(() -> "夜色公路".contentEquals(notification().extras.getCharSequence(Notification.EXTRA_TITLE)), 20000));
        assertEquals("林远", notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        tapOnNotification(R.id.playpause);
        assertTrue("no pause", await(() -> status() == PlayProxy.Status.PAUSE, 20000));
        tapOnNotification(R.id.next);
        // The next button must move to the list's next song, rid 1002, within 30 s.
        assertTrue("next is not 霓虹", awaitPlaying(1002, 30000));
        assertTrue(await(() -> "霓虹".contentEquals(notification().extras.getCharSequence(Notification.EXTRA_TITLE)), 20000));
    }
}
