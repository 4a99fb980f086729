/*
 * Each test starts the app, sends page operations as another app would, and checks the answers the
 * app broadcasts for them. operate() turns key/value pairs into launch extras, empties the shared
 * results list, starts the welcome screen with that intent and waits, then joins what was
 * collected with commas, so one call returns a string such as "mine:0" or "" when nothing
 * answered. The first test fills results from its own receiver for the executor broadcast, while
 * the second swaps in the list AppDriver.answers() returns. Both call operate() only after the app
 * already shows its home page.
 */
package app.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.valrolio.ActionBroadcaster;
import cn.zenrevik.kwmusiccar.AppDriver;
import cn.zenrevik.kwmusiccar.playback.PlayDriver;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.service.PlayProxy;
import com.kuwo.kwmusiccar.alhs.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The page operation rules as another app meets them: each page operation reports its result in the
 * executor broadcast (kw-action, kw-code): done 0, page already open 24, nothing to show 25, login
 * needed 21; "mine" switches the home page to its tab and open=false back to the first; a page the
 * helper does not know is left unanswered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h720dp-land-mdpi")
public class PageOperationRulesTest {

    /**
     * Not final, because playListCloseIsAnsweredAsPlayList replaces it with the list
     * AppDriver.answers() returns before its first operate().
     */
    private List<String> results = new ArrayList<>();
    private final PlayDriver p = new PlayDriver();

    @After
    public void close() {
        p.close();
    }

    /** Sends a page operation to the running app as another app would, and lets it act. */
    private String operate(String... pairs) {
        Map<String, String> extras = new LinkedHashMap<>();
        // The bound i + 1 < length drops a trailing key that has no value; a repeated key keeps
        // its last value, and LinkedHashMap keeps the given order.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            extras.put(pairs[i], pairs[i + 1]);
        }
        // Cleared before the launch so that only this operation's answers are returned.
        results.clear();
        new AppDriver().startWelcome(AppDriver.launchIntent("cn.zenrevik.kwmusicauto.action.PAGE_OPERATION", extras));
        AppDriver.settle(1200);
        return String.join(",", results);
    }

    @Test
    public void operationsReportTheirResults() {
        AppDriver.serve();
        AppDriver d = new AppDriver();
        MainActivity main = d.launchToHome(AppDriver.launchIntent(null, null), true);
        // Registered only after the home page is up, so broadcasts sent while the app first starts
        // are not recorded; each answer is stored as "action:code".
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results.add(intent.getStringExtra("kw-action") + ":" + intent.getStringExtra("kw-code"));
            }
        }, new IntentFilter(ActionBroadcaster.EXECUTOR_ACTION), Context.RECEIVER_EXPORTED);

        assertEquals("mine:0", operate("key_page", "mine", "open", "true"));
        // Index 4 is the tab "mine" switches to; open=false then brings the home page back to
        // index 0.
        assertEquals(4, d.mainFragment().getCurrentPage());
        assertEquals("mine:24", operate("key_page", "mine", "open", "true"));
        assertEquals("mine:0", operate("key_page", "mine", "open", "false"));
        assertEquals(0, d.mainFragment().getCurrentPage());

        assertEquals("play_record_list:25", operate("key_page", "play_record_list"));
        assertEquals("my_collection:21", operate("key_page", "my_collection"));
        // Nothing is broadcast for radio, so the joined string is empty, and the next line shows
        // the app still on the home page.
        assertEquals("", operate("key_page", "radio"));
        assertTrue(main.getCurrentDestinationId() == R.id.mainFragment);
    }

    /**
     * play_list, a list playing: a close away from the now-playing page opens nothing and says so
     * (24); once open=true has shown the list there, open=false closes it and answers as play_list.
     */
    @Test
    @Config(instrumentedPackages = "sandbox.playListCloseIsAnsweredAsPlayList")
    public void playListCloseIsAnsweredAsPlayList() {
        p.boot();
        results = AppDriver.answers();
        // the daily songs play; back on the home page
        operate("key_page", "daily_recommend");
        assertTrue(PlayDriver.await(() -> PlayDriver.status() == PlayProxy.Status.PLAYING, 20000));
        // Back on the home page, so the now-playing page is not showing when the first close
        // arrives.
        p.nav().popBackStack(R.id.mainFragment, false);
        assertTrue(PlayDriver.await(() -> p.main.getCurrentDestinationId() == R.id.mainFragment, 5000));

        // A close sent from the home page answers 24 and leaves the destination unchanged; the
        // later close, sent while the list shows on the now-playing page, answers 0.
        assertEquals("play_list:24", operate("key_page", "play_list", "open", "false"));
        assertEquals(R.id.mainFragment, p.main.getCurrentDestinationId());
        assertEquals("play_list:0", operate("key_page", "play_list", "open", "true"));
        assertEquals(R.id.nowPlayingFragment, p.main.getCurrentDestinationId());
        assertEquals("play_list:0", operate("key_page", "play_list", "open", "false"));
    }
}
