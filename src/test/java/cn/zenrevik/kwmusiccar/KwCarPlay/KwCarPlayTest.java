/*
 * Boots the app through PlayDriver and reads what the shared HeadUnit instance recorded. It checks
 * which package connected, the "appStart" status, the "page" report after a tab click and the
 * "playState" report after a song starts. Each check reads the last report of a given name, so the
 * order of the steps decides what each assert sees.
 */
package cn.zenrevik.kwmusiccar.KwCarPlay;

import static cn.zenrevik.kwmusiccar.playback.PlayDriver.await;
import static cn.zenrevik.kwmusiccar.playback.PlayDriver.awaitPlaying;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.zenrevik.kwmusiccar.playback.PlayDriver;

import headunit.HeadUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app connects to the car's head unit at start and reports to it its start, the page
 * the user opens and the song that plays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h720dp-land-mdpi")
public class KwCarPlayTest {

    private final PlayDriver d = new PlayDriver();
    /**
     * The HeadUnit singleton that the app reports to, so the test reads the same reports the app
     * sent.
     */
    private final HeadUnit car = HeadUnit.getInstance();

    @After
    public void close() {
        // Runs after every test, even a failed one, so the next test does not meet a booted app.
        d.close();
    }

    @Test
    public void theHeadUnitHearsStartPagesAndPlay() {
        d.boot();
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), car.getConnectedPackage());
        // The -1 default makes a missing "status" field fail the check.
        assertEquals(KwCarPlay.STATUS_RUNNING, car.getLastReport("appStart").getInt("status", -1));

        // Tab index 4 has to report page id 1005.
        d.app.clickTab(4);
        assertEquals(1005, car.getLastReport("page").getInt("pageId", 0));

        PlayDriver.tap(d.openSongList(301, "开车必听"), 0);
        assertTrue(awaitPlaying(1001, 30000));
        // Polls up to 20 s because the play state arrives after playing starts. A failure prints
        // every report received.
        assertTrue("no play state of the song: " + car.getReports(), await(() -> {
            HeadUnit.Report r = car.getLastReport("playState");
            return r != null && "夜色公路".equals(r.getString("title")) && "林远".equals(r.getString("artist"));
        }, 20000));
        // The rid is compared as the long 1001L; an Integer 1001 would not be equal.
        assertEquals(1001L, car.getLastReport("playState").get("rid"));
    }
}
