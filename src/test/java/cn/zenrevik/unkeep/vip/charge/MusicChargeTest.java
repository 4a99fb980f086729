package cn.zenrevik.unkeep.vip.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import app.module.ModuleProvider;
import backend.AccountRoutes;
import backend.BackendServer;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.kwmusiccar.AppDriver;
import cn.zenrevik.kwmusiccar.account.AccountDriver;
import cn.zenrevik.kwmusiccar.playback.PlayDriver;
import cn.zenrevik.kwmusiccar.playback.PlaybackHost;
import cn.zenrevik.kwmusiccar.ui.TranslucentWebPayActivity;
import cn.zenrevik.kwmusiccar.ui.WebPayActivity;
import cn.zenrevik.kwmusiccar.util.KwPlayController;
import cn.zenrevik.kwmusiccar.util.PaySwitchUtil;
import cn.zenrevik.open.OpenApi;
import cn.zenrevik.open.base.FetchSongLitMusicType;
import com.kuwo.kwmusiccar.alhs.R;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The play charge check (job 46): a pay track is refused to a user who has not paid for it, with the pay prompt. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h720dp-land-mdpi")
public class MusicChargeTest {

    /** The tracks of a song list of the server, as the home page fetches them. */
    static List<Music> songList(long id) {
        AtomicReference<List<Music>> list = new AtomicReference<>();
        OpenApi.fetchMusicBySongListId(id, 0, 30, FetchSongLitMusicType.NotFilter,
                r -> list.set(r.getData() == null ? null : r.getData().getItems()));
        PlayDriver.await(() -> list.get() != null, 20000);
        assertNotNull("the song list did not load", list.get());
        return list.get();
    }

    static int indexOf(List<Music> list, long rid) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).rid == rid) {
                return i;
            }
        }
        throw new AssertionError("no track " + rid);
    }

    @Test
    @Config(instrumentedPackages = "sandbox.aPayTrackIsRefusedWithThePayPrompt")
    public void aPayTrackIsRefusedWithThePayPrompt() throws Exception {
        AccountDriver d = new AccountDriver();
        d.boot();
        PlaybackHost.install();
        List<Music> list = songList(301);
        // 远方的路 (1009) is a pay track
        KwPlayController.getInstance().replaceAndPlayTouch(list, indexOf(list, 1009));
        // the charge check asks the server
        PlayDriver.await(() -> AppDriver.shownDialog() != null, 20000);

        Dialog prompt = AppDriver.shownDialog();
        assertNotNull("no pay prompt", prompt);
        assertEquals(d.main.getString(R.string.dialog_vip_open_down_music_tips),
                ((TextView) prompt.findViewById(R.id.tv_dialog_message)).getText().toString());
        Music refused = ModuleProvider.getPlayControl().getNowPlayingMusic();
        assertEquals(1009, refused.rid);
        assertTrue(!refused.authInfo.isAuthorized());
        // limit-free play is off in this build: it lets no pay track past the check
        assertTrue(!cn.zenrevik.mod.limitfreeplay.LimitFreePlay.isFreePlay() && !cn.zenrevik.mod.limitfreeplay.LimitFreePlay.isFreeMusic(refused));
        assertTrue(ModuleProvider.getPlayControl().getStatus() != cn.zenrevik.service.PlayDelegate.Status.PLAYING);
        AppDriver.screenshot(d.main, "account-pay-prompt");

    }

    @Test
    @Config(instrumentedPackages = "sandbox.aTrackTheUserPaidForPlays")
    public void aTrackTheUserPaidForPlays() throws Exception {
        AccountDriver d = new AccountDriver();
        d.boot();
        PlaybackHost.install();
        d.codeLogin("13800000001");
        BackendServer.get().setPaid(1009, true);
        List<Music> list = songList(301);
        KwPlayController.getInstance().replaceAndPlayTouch(list, indexOf(list, 1009));
        PlayDriver.await(() -> ModuleProvider.getPlayControl().getNowPlayingMusic() != null
                && ModuleProvider.getPlayControl().getNowPlayingMusic().authInfo.isAuthorized(), 20000);
        assertNull("a pay prompt for a paid track", AppDriver.shownDialog());
        Music playing = ModuleProvider.getPlayControl().getNowPlayingMusic();
        assertEquals(1009, playing.rid);
        assertTrue("the server's answer: bought", playing.authInfo.isAuthorized());
    }

    /**
     * The end of an audition: a user without VIP hears a VIP song (one with a Hi-Res version) at
     * the free quality; at its end, as the trial config pauses there, the super VIP pay popup opens.
     */
    @Test
    @Config(instrumentedPackages = "sandbox.theEndOfAnAuditionOpensThePayPopup")
    public void theEndOfAnAuditionOpensThePayPopup() throws Exception {
        AccountRoutes server = AccountDriver.accounts();
        server.setPaySwitch("payVipSuperSwitch", 1);
        server.setTrial("tryEndPause", "3");
        server.setTrial("playSuperStart", "15");
        AccountDriver d = new AccountDriver();
        d.boot();
        PlaybackHost.install();
        assertTrue("no trial config", PlayDriver.await(() -> PaySwitchUtil.getInstance().getPlayAuditionSumCount() == 3, 5000));
        List<Music> list = songList(304);
        // 日记本 (1014) as a server names a VIP song it sells by the song (the stand-in names none):
        // a Hi-Res version besides its four, and tpay's song bit
        Music song = list.get(indexOf(list, 1014));
        song.parseQukuResources("level:hr,bitrate:4000,format:flac,size:20.00Mb");
        song.payVersion = 1;
        KwPlayController.getInstance().replaceAndPlayTouch(list, indexOf(list, 1014));
        assertTrue("the audition does not play", PlayDriver.awaitPlaying(1014, 20000));

        Intent[] popup = new Intent[1];
        assertTrue("no pay popup at the audition's end", PlayDriver.await(() -> {
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(TranslucentWebPayActivity.class.getName())) {
                    popup[0] = next;
                }
            }
            return popup[0] != null;
        }, 15000));
        assertEquals("super_vip", popup[0].getStringExtra("pay_vip_type"));
    }
}
