/*
 * A bound client calls the SDK service's execute and handleRequest with action maps, and each
 * reply's kw-code and kw-msg are checked. The first block runs before anything plays: a missing
 * action, an unknown one, a download with no song, and an empty download list. After a song list
 * starts song 1001, the test switches quality, tries sound effects, replays and downloads, reading
 * each effect back from the setting manager, the config store or the list manager.
 */
package cn.zenrevik.autosdk;

import static cn.zenrevik.kwmusiccar.playback.PlayDriver.await;
import static cn.zenrevik.kwmusiccar.playback.PlayDriver.awaitPlaying;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.RemoteException;

import app.module.ModuleProvider;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.kwmusiccar.playback.PlayDriver;
import cn.zenrevik.kwmusiccar.ui.adapter.SelectOption;
import cn.zenrevik.kwmusiccar.util.MusicQualityUtils;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The voice actions of the auto SDK's execute (ActionDispatcher) as a bound caller meets them: each
 * answers kw-code 0 when done, 26 for an unknown action or argument, 27 when there is no data, 33
 * when nothing plays, 22 when the effect needs a signed-in user; a quality is switched only to one
 * the song offers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h720dp-land-mdpi")
public class AutoSdkRulesTest {

    private final PlayDriver d = new PlayDriver();

    @After
    public void close() {
        d.close();
    }

    /**
     * Formats a reply as "code:msg", or only the code when kw-msg is absent; for example
     * {kw-code=0, kw-msg=success} becomes "0:success".
     */
    private static String code(Map<?, ?> result) {
        return result.get("kw-code") + (result.containsKey("kw-msg") ? ":" + result.get("kw-msg") : "");
    }

    @Test
    public void voiceActionsAnswerAsTheDispatcherRules() throws RemoteException {
        d.boot();
        IAutoSdkService sdk = SdkClient.bind();
        // The request carries a soundQuality key but no kw-action, so the dispatcher rejects it
        // with "no action".
        assertEquals("26:no action", code(sdk.execute(SdkClient.request("soundQuality", "x"))));
        assertEquals("26:action :fly not implement", code(sdk.handleRequest(SdkClient.request("kw-action", "fly"))));
        assertEquals("33:当前没有播放的音乐", code(sdk.execute(SdkClient.request("kw-action", "downloadCurrentMusic"))));
        // Nothing has been downloaded yet, so there is no data to play.
        assertEquals("27:no downloaded song", code(sdk.execute(SdkClient.request("kw-action", "playDownloadList"))));

        PlayDriver.tap(d.openSongList(301, "开车必听"), 0);
        assertTrue(awaitPlaying(1001, 30000));
        // The first option the current song offers is taken, so the switch below always names a
        // quality the song has; the setting stores that option's iconRes.
        SelectOption offered = MusicQualityUtils.getQualityOptions(PlayDriver.current()).get(0);
        assertEquals("0:success", code(sdk.execute(SdkClient.request("kw-action", "switchSoundQuality", "soundQuality", offered.title))));
        assertEquals(offered.iconRes, ModuleProvider.getSettingManager().getPlayQuality());
        // 8K is not among the song's options, so the switch is refused with 26 and the quality is
        // not changed.
        assertEquals("26:no sound found, quality name : 8K", code(sdk.execute(SdkClient.request("kw-action", "switchSoundQuality", "soundQuality", "8K"))));

        assertEquals("22:需要VIP", code(sdk.execute(SdkClient.request("kw-action", "openSoundEffect", "soundEffect", "环绕"))));
        assertEquals("0:success", code(sdk.execute(SdkClient.request("kw-action", "closeSoundEffect"))));
        // The default passed is true, so reading false proves that the close wrote the switch off.
        assertFalse(ConfigManager2.getBoolean("appconfig", "key_galaxy_effect_switcher", true));

        assertEquals("0:success", code(sdk.execute(SdkClient.request("kw-action", "replay"))));
        assertEquals(1001, PlayDriver.current().rid);

        assertEquals("0:success", code(sdk.execute(SdkClient.request("kw-action", "downloadCurrentMusic"))));
        // The download runs asynchronously; the song counts once it sits in either the unfinished
        // or the finished download list.
        assertTrue("the song does not join the downloads", await(() -> has("download.unfinish", 1001) || has("download.finish", 1001), 20000));
    }

    private static boolean has(String listName, long rid) {
        MusicList list = ModuleProvider.getListManager().getListByName(listName);
        // A list that does not exist counts as not containing the song.
        return list != null && list.indexOfId(rid) >= 0;
    }
}
