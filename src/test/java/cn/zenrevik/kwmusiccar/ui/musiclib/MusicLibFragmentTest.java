/*
 * Exercises the music library tab of the booted app through BrowseSession and MineApp. openLibrary
 * waits for MainFragment, switches to the library tab and returns its MusicLibFragment; each test
 * then walks from there by taps and awaitTop to charts, artists, albums and song sheets. The
 * assertions cover row names in order, text contrast of at least 4.5 in the deep and day looks,
 * card and header bounds on a portrait screen, collect and subscribe answers read back from toasts
 * and buttons, and the empty error state after BackendServer stops. closeApp closes the last
 * session after every test.
 */
package cn.zenrevik.kwmusiccar.ui.musiclib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import backend.BackendServer;
import cn.zenrevik.kwmusiccar.AppDriver;
import cn.zenrevik.kwmusiccar.ui.MainFragment;
import cn.zenrevik.kwmusiccar.ui.fragment.AlbumMusicFragment;
import cn.zenrevik.kwmusiccar.ui.fragment.ArtistFragment;
import cn.zenrevik.kwmusiccar.ui.fragment.ArtistMusicFragment;
import cn.zenrevik.kwmusiccar.ui.fragment.BillBoardDetailFragment;
import cn.zenrevik.kwmusiccar.ui.fragment.BillBoardFragment;
import cn.zenrevik.kwmusiccar.ui.fragment.BrowseSession;
import cn.zenrevik.kwmusiccar.ui.fragment.ClassifiedSongListFragment;
import cn.zenrevik.kwmusiccar.ui.fragment.MineApp;
import cn.zenrevik.kwmusiccar.ui.fragment.SongListDetailFragment;
import cn.zenrevik.kwmusiccar.ui.fragment.SongSheetFragment;
import cn.zenrevik.kwmusiccar.ui.homerecommend.HomeRecommendFragment;
import cn.zenrevik.kwmusiccar.playback.PlayDriver;
import cn.zenrevik.mod.skin.SkinManager;
import com.kuwo.kwmusiccar.alhs.R;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The music library tab and the pages it leads to: charts, artists, albums
 * and song sheets, each reached in the booted app by the user's taps, against the
 * stand-in server's catalogue; a sale album's pay info, collecting and subscribing on those pages,
 * a song played from a list; and the tab's error state when the server can't be reached.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h720dp-land-mdpi")
public class MusicLibFragmentTest {

    /**
     * Public so that other tests reach the library the same way. It waits for MainFragment before
     * clicking tab index 3, the library tab (it shows as 乐库), and waits again so that the child
     * lookup sees the page after the switch.
     */
    public static MusicLibFragment openLibrary(BrowseSession s) {
        s.awaitTop(MainFragment.class);
        s.driver.clickTab(3);
        MainFragment home = s.awaitTop(MainFragment.class);
        return BrowseSession.child(home, MusicLibFragment.class);
    }

    @After
    public void closeApp() {
        // Closes the session the last test started, so the next test boots its own app rather than
        // reusing one left open.
        BrowseSession.closeLast();
    }

    @Test
    public void libraryTabShowsCategoriesChartsArtistsAndAlbums() {
        BrowseSession s = BrowseSession.start(null, null);
        MusicLibFragment lib = openLibrary(s);
        s.shot("browse-music-library");
        TextView song = lib.getView().findViewById(R.id.tv_song_name);
        // The song name must be shown, be non-empty and be at least as wide as its measured text,
        // so it is not cut off; for example, a 180 px view holding text that measures 200 px
        // fails.
        assertTrue("the player at the left names the song in " + song.getWidth() + " px", song.isShown() && song.length() > 0
                && song.getWidth() >= song.getPaint().measureText(song.getText().toString()));
        List<String> shown = BrowseSession.names(lib.getView());
        // The category, chart, album and artist-group names must come in exactly this order; the
        // chart test later relies on index 2 being 飙升榜.
        assertEquals(Arrays.asList("驾驶", "热门", "飙升榜", "新歌榜", "远方的路", "华语男", "华语女", "乐队组合"), shown);
        assertNotNull("the digital album's card names its artist", BrowseSession.findText(lib.getView(), "北风乐队《远方的路》"));
    }

    /** After each look is picked on Mine → 皮肤, the library's section titles and its player card's 收藏 read. */
    @Test
    @Config(instrumentedPackages = "sandbox.libraryTextsReadAfterEachLookIsPicked")
    public void libraryTextsReadAfterEachLookIsPicked() {
        MineApp app = new MineApp().boot();
        MineApp.play(MineApp.search("霓虹"));
        // Each look is picked through Mine, deep first and then day, and the library tab is
        // clicked again after each pick, so its labels are measured in the look just picked.
        for (boolean deep : new boolean[] {true, false}) {
            app.pickLook(deep);
            app.driver.clickTab(3);
            android.view.View lib = app.child(MusicLibFragment.class).getView();
            for (int label : new int[] {R.id.text_song_list_title, R.id.tv_do_favorite}) {
                assertTrue(label + (deep ? " in deep" : " by day"), AppDriver.contrast((TextView) lib.findViewById(label)) >= 4.5);
            }
        }
    }

    /** On a portrait screen the library's song list, chart and artist cards and 歌单's category cards show whole in their columns. */
    @Test
    @Config(qualifiers = "w720dp-h1920dp-port-mdpi", instrumentedPackages = "sandbox.portraitCardsShowWhole")
    public void portraitCardsShowWholeInTheirColumns() {
        BrowseSession s = BrowseSession.start(null, null);
        android.view.View lib = openLibrary(s).getView();
        // layout runs before the side checks so that card bounds reflect the portrait size;
        // cutAtASide must return null for the library's cards and again for 歌单's category page.
        s.layout();
        assertNull(BrowseSession.cutAtASide(lib, R.id.iv_item_cover, R.id.tv_item_name, R.id.iv_artist_type));
        s.tapText(lib, "歌单");
        assertNull(BrowseSession.cutAtASide(s.awaitTop(ClassifiedSongListFragment.class).getView(), R.id.iv_item_cover, R.id.tv_item_name));
    }

    /** Once 收藏 on the player card turns to 取消喜欢, its buttons from 上一首 to the play list still fit the card's row. */
    @Test
    @Config(instrumentedPackages = "sandbox.playerCardButtonsFitWithUnfavorite")
    public void playerCardButtonsFitWithUnfavorite() {
        BrowseSession s = BrowseSession.start(null, null);
        s.awaitTop(MainFragment.class);
        s.signIn("13800000001");
        MineApp.play(MineApp.search("霓虹"));
        android.view.View lib = openLibrary(s).getView();
        // The favorite answer arrives asynchronously, so the label is polled for up to 20000 until
        // it reads 取消喜欢; layout then runs again so that button positions reflect the longer label.
        s.tap(lib, R.id.tv_do_favorite);
        TextView favorite = lib.findViewById(R.id.tv_do_favorite);
        assertTrue(PlayDriver.await(() -> "取消喜欢".contentEquals(favorite.getText()), 20000));
        s.layout();
        s.shot("browse-music-library-unfavorite");
        // 上一首 must not start left of its parent, and the play list button must end within the row
        // that holds 收藏; for example, a row 600 wide fails a button that ends at 612.
        assertTrue("上一首 whole", lib.findViewById(R.id.tv_pre).getLeft() >= 0);
        assertTrue("play list whole", lib.findViewById(R.id.iv_player_play_list).getRight() <= ((android.view.View) favorite.getParent()).getWidth());
    }

    @Test
    public void chartsOpenFromTheLibraryAndAChartShowsItsSongs() {
        BrowseSession s = BrowseSession.start(null, null);
        s.tapText(openLibrary(s).getView(), "排行榜");
        BillBoardFragment charts = s.awaitTop(BillBoardFragment.class);
        s.shot("browse-charts");
        assertEquals(Arrays.asList("飙升榜", "新歌榜", "车载热歌榜"), BrowseSession.names(charts.getView()));
        s.tapItem(charts.getView(), "新歌榜");
        BillBoardDetailFragment chart = s.awaitTop(BillBoardDetailFragment.class);
        s.shot("browse-chart-detail");
        assertEquals(Arrays.asList("晴天", "海边", "雨季", "霓虹"), BrowseSession.names(chart.getView()));

        // back on the home page, the library is shown again under its selected tab
        s.back();
        s.back();
        MainFragment home = s.awaitTop(MainFragment.class);
        s.layout();
        assertTrue("乐库 is the selected tab", home.getView().findViewById(R.id.tv_item_music_lib).isSelected());
        // The library's third name is 飙升榜 again, as on first open, so its content survives the
        // trip to the charts and back.
        assertEquals("飙升榜", BrowseSession.names(BrowseSession.child(home, MusicLibFragment.class).getView()).get(2));
    }

    /** On a portrait screen the chart's name reads on its header in either look, picked while the chart shows. */
    @Test
    @Config(qualifiers = "w720dp-h1920dp-port-mdpi", instrumentedPackages = "sandbox.portraitChartNameReads")
    public void portraitChartNameReadsInEitherLook() {
        BrowseSession s = BrowseSession.start(null, null);
        s.tapText(openLibrary(s).getView(), "排行榜");
        s.tapItem(s.awaitTop(BillBoardFragment.class).getView(), "新歌榜");
        TextView name = s.awaitTop(BillBoardDetailFragment.class).getView().findViewById(R.id.billboard_name);
        // The look is switched while the chart stays open, day first and then deep, and the name's
        // contrast is read after each switch.
        for (boolean deep : new boolean[] {false, true}) {
            SkinManager.getInstance().setDeepMode(deep, true);
            assertTrue(name.getText() + (deep ? " in deep" : " by day"), AppDriver.contrast(name) >= 4.5);
        }
    }

    @Test
    public void artistCategoryOpensItsArtistsAndAnArtistShowsItsSongs() {
        BrowseSession s = BrowseSession.start(null, null);
        s.tapItem(openLibrary(s).getView(), "华语女");
        ArtistFragment artists = s.awaitTop(ArtistFragment.class);
        s.shot("browse-artists");
        List<String> shown = BrowseSession.names(artists.getView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("陈晓雨", "苏晴")));
        s.tapItem(artists.getView(), "陈晓雨");
        ArtistMusicFragment artist = s.awaitTop(ArtistMusicFragment.class);
        s.shot("browse-artist");
        assertNotNull(BrowseSession.findText(artist.getView(), "陈晓雨"));
        assertEquals(Arrays.asList("雨季", "窗外", "伞下", "潮湿的信"), BrowseSession.names(artist.getView()));
    }

    @Test
    public void digitalAlbumOpensItsSongs() {
        BrowseSession s = BrowseSession.start(null, null);
        s.tapItem(openLibrary(s).getView(), "远方的路");
        AlbumMusicFragment album = s.awaitTop(AlbumMusicFragment.class);
        s.shot("browse-album");
        assertEquals(Arrays.asList("远方的路", "风起时", "草原", "出发"), BrowseSession.names(album.getView()));
    }

    /**
     * On a portrait screen the album's and the artist's header pictures end with their headers, above
     * the songs, and the texts of the headers read on them in either look.
     */
    @Test
    @Config(qualifiers = "w720dp-h1920dp-port-mdpi", instrumentedPackages = "sandbox.portraitHeadersEndAndRead")
    public void portraitAlbumAndArtistHeadersEndAboveTheSongsAndRead() {
        BrowseSession s = BrowseSession.start(null, null);
        s.tapItem(openLibrary(s).getView(), "远方的路");
        // The album header is checked through its artist, description and sold-count texts. After
        // back, the artist path starts again from openLibrary.
        headerEndsAndReads(s, s.awaitTop(AlbumMusicFragment.class), R.id.tv_album_artist, R.id.tv_content, R.id.tv_sold_num);
        s.back();
        s.tapItem(openLibrary(s).getView(), "华语女");
        s.tapItem(s.awaitTop(ArtistFragment.class).getView(), "陈晓雨");
        headerEndsAndReads(s, s.awaitTop(ArtistMusicFragment.class), R.id.text_name);
    }

    /**
     * On a portrait screen the song list's (opened from 推荐, where its cover loads) and the chart's header
     * pictures end with their headers, above 播放全部, and the names and 播放全部 read in either look.
     */
    @Test
    @Config(qualifiers = "w720dp-h1920dp-port-mdpi", instrumentedPackages = "sandbox.portraitListHeadersEndAndRead")
    public void portraitSongListAndChartHeadersEndAboveTheSongsAndRead() {
        BrowseSession s = BrowseSession.start(null, null);
        s.tapItem(BrowseSession.child(s.awaitTop(MainFragment.class), HomeRecommendFragment.class).getView(), "热门合集");
        headerEndsAndReads(s, s.awaitTop(SongListDetailFragment.class), R.id.text_name, R.id.text_play_all);
        s.back();
        s.tapText(openLibrary(s).getView(), "排行榜");
        s.tapItem(s.awaitTop(BillBoardFragment.class).getView(), "新歌榜");
        headerEndsAndReads(s, s.awaitTop(BillBoardDetailFragment.class), R.id.billboard_name, R.id.text_play_all);
    }

    /**
     * Compares the header picture's bottom with the appbar's bottom in window coordinates. Then,
     * for each look (deep, then day), it lays the page out again and requires every given text to
     * reach a contrast of 4.5 on screen. The at array is reused, so pictureEnd must be computed
     * before the header's position overwrites it.
     */
    private static void headerEndsAndReads(BrowseSession s, Fragment page, int... texts) {
        android.view.View picture = page.getView().findViewById(R.id.iv_header_bg);
        android.view.View header = page.getView().findViewById(R.id.appbar);
        int[] at = new int[2];
        picture.getLocationInWindow(at);
        int pictureEnd = at[1] + picture.getHeight();
        header.getLocationInWindow(at);
        // For example, a picture at y 0 that is 420 tall ends at 420 and passes under an appbar
        // ending at 420, but fails under one ending at 400.
        assertTrue("the picture ends at " + pictureEnd + ", the header at " + (at[1] + header.getHeight()), pictureEnd <= at[1] + header.getHeight());
        for (boolean deep : new boolean[] {true, false}) {
            SkinManager.getInstance().setDeepMode(deep, true);
            s.layout();
            for (int id : texts) {
                TextView text = page.getView().findViewById(id);
                assertTrue(text.getText() + (deep ? " in deep" : " by day"), AppDriver.contrastOnScreen(text) >= 4.5);
            }
        }
    }

    /** By day, with a song playing, the portrait album's song rows read on the page under them. */
    @Test
    @Config(qualifiers = "w720dp-h1920dp-port-mdpi", instrumentedPackages = "sandbox.portraitAlbumRowsReadByDay")
    public void portraitAlbumRowsReadByDayWhileASongPlays() {
        // The day look is set before the session starts, so every page opened afterwards is built
        // in that look.
        SkinManager.getInstance().setDeepMode(false, true);
        BrowseSession s = BrowseSession.start(null, null);
        s.awaitTop(MainFragment.class);
        // A song starts before the album opens, so the rows are checked while playback is active.
        MineApp.play(MineApp.search("霓虹"));
        s.tapItem(openLibrary(s).getView(), "远方的路");
        android.view.View album = s.awaitTop(AlbumMusicFragment.class).getView();
        s.layout();
        // Only these two rows are checked; each is found by its text and must reach a contrast of
        // 4.5 on screen.
        for (String song : new String[] {"风起时", "草原"}) {
            assertTrue(song, AppDriver.contrastOnScreen(BrowseSession.findText(album, song)) >= 4.5);
        }
    }

    @Test
    // each test that changes the server's or the app's state (pay switches, sign-in, the play queue) has its own sandbox
    @Config(instrumentedPackages = "sandbox.saleAlbumShowsItsPayInfoWhenPayIsOn")
    public void saleAlbumShowsItsPayInfoWhenPayIsOn() throws Exception {
        // The pay switch is set on the server before the session starts, so the album page loads
        // with pay info turned on.
        BackendServer.get().accounts().setPaySwitch("freeModeSwitch", 1);
        BrowseSession s = BrowseSession.start(null, null);
        s.tapItem(openLibrary(s).getView(), "远方的路");
        AlbumMusicFragment album = s.awaitTop(AlbumMusicFragment.class);
        s.shot("browse-album-pay");
        assertTrue("the pay info row", album.getView().findViewById(R.id.rl_pay_info).isShown());
    }

    /** The text of the page's collect button (喜欢 / 已收藏), once it reads expected (the page asks the server). */
    private static String collectButton(Fragment page, String expected) {
        // The wait's result is ignored: if the text never matches within 20000, the current text
        // is returned and the caller's assertEquals shows what it read.
        TextView button = page.getView().findViewById(R.id.iv_collect);
        PlayDriver.await(() -> expected.contentEquals(button.getText()), 20000);
        return button.getText().toString();
    }

    /** Taps the page's collect button; returns the toast that tells the server's answer. */
    public static String tapCollect(BrowseSession s, Fragment page) {
        // Counting toasts before the tap keeps an earlier toast from ending the wait; only a new
        // toast ends it.
        int toasts = ShadowToast.shownToastCount();
        s.tap(page.getView(), R.id.iv_collect);
        PlayDriver.await(() -> ShadowToast.shownToastCount() > toasts, 20000);
        return AppDriver.lastToast();
    }

    /** Opens the song list of the 驾驶 category named name from the library's 歌单, as the user taps them. */
    public static SongListDetailFragment openDrivingList(BrowseSession s, String name) {
        // Each step waits for its page before the next tap, so the caller gets the detail page of
        // the named list in the 驾驶 category.
        s.tapText(openLibrary(s).getView(), "歌单");
        s.tapItem(s.awaitTop(ClassifiedSongListFragment.class).getView(), "驾驶");
        s.tapItem(s.awaitTop(SongSheetFragment.class).getView(), name);
        return s.awaitTop(SongListDetailFragment.class);
    }

    /** A signed-in user collects a song list and takes it back; the page reads each back when opened again. */
    @Test
    @Config(instrumentedPackages = "sandbox.songListCollectAndUncollectReadBack")
    public void songListCollectAndUncollectReadBack() {
        BrowseSession s = BrowseSession.start(null, null);
        s.awaitTop(MainFragment.class);
        s.signIn("13800000001");
        SongListDetailFragment detail = openDrivingList(s, "夏日出游");
        // The first read must be 喜欢. Collecting answers 收藏成功, reopening reads 已收藏, taking it back
        // answers 已取消收藏, and a third open reads 喜欢 again, so each state comes from the server when
        // the page opens.
        assertEquals("喜欢", collectButton(detail, "喜欢"));
        assertEquals("收藏成功", tapCollect(s, detail));
        s.back();
        s.tapItem(s.awaitTop(SongSheetFragment.class).getView(), "夏日出游");
        detail = s.awaitTop(SongListDetailFragment.class);
        assertEquals("已收藏", collectButton(detail, "已收藏"));
        assertEquals("已取消收藏", tapCollect(s, detail));
        s.back();
        s.tapItem(s.awaitTop(SongSheetFragment.class).getView(), "夏日出游");
        assertEquals("喜欢", collectButton(s.awaitTop(SongListDetailFragment.class), "喜欢"));
    }

    /** A signed-in user subscribes to an artist and collects an album; each page reads it back when opened again. */
    @Test
    @Config(instrumentedPackages = "sandbox.artistSubscribeAndAlbumCollectReadBack")
    public void artistSubscribeAndAlbumCollectReadBack() {
        BrowseSession s = BrowseSession.start(null, null);
        s.awaitTop(MainFragment.class);
        s.signIn("13800000001");
        s.tapItem(openLibrary(s).getView(), "华语女");
        s.tapItem(s.awaitTop(ArtistFragment.class).getView(), "陈晓雨");
        // On the artist page the collect button is the subscribe action; its 收藏成功 toast and the
        // 已收藏 read after reopening show the subscription held.
        assertEquals("收藏成功", tapCollect(s, s.awaitTop(ArtistMusicFragment.class)));
        s.back();
        s.tapItem(s.awaitTop(ArtistFragment.class).getView(), "陈晓雨");
        assertEquals("已收藏", collectButton(s.awaitTop(ArtistMusicFragment.class), "已收藏"));
        s.back();
        // Two backs lead from the artist's songs, past the artist list, to the home page, whose
        // library child is searched for 远方的路.
        s.back();
        s.tapItem(BrowseSession.child(s.awaitTop(MainFragment.class), MusicLibFragment.class).getView(), "远方的路");
        assertEquals("收藏成功", tapCollect(s, s.awaitTop(AlbumMusicFragment.class)));
        s.back();
        s.tapItem(BrowseSession.child(s.awaitTop(MainFragment.class), MusicLibFragment.class).getView(), "远方的路");
        assertEquals("已收藏", collectButton(s.awaitTop(AlbumMusicFragment.class), "已收藏"));
    }

    @Test
    @Config(instrumentedPackages = "sandbox.songSheetsOpenByCategoryAndAListShowsItsSongs")
    public void songSheetsOpenByCategoryAndAListShowsItsSongs() {
        BrowseSession s = BrowseSession.start(null, null);
        s.tapText(openLibrary(s).getView(), "歌单");
        ClassifiedSongListFragment all = s.awaitTop(ClassifiedSongListFragment.class);
        s.shot("browse-song-sheets");
        assertEquals(Arrays.asList("驾驶", "热门", "心情"), BrowseSession.names(all.getView()));
        s.tapItem(all.getView(), "驾驶");
        SongSheetFragment sheet = s.awaitTop(SongSheetFragment.class);
        s.shot("browse-song-sheet");
        assertEquals(Arrays.asList("开车必听", "夏日出游"), BrowseSession.names(sheet.getView()));
        s.tapItem(sheet.getView(), "夏日出游");
        SongListDetailFragment detail = s.awaitTop(SongListDetailFragment.class);
        assertEquals(Arrays.asList("晴天", "日记本", "海边", "夏天的风", "出发"), BrowseSession.names(detail.getView()));
        s.tapItem(detail.getView(), "海边");
        // After the row tap, awaitPlaying must return true within 10000.
        assertTrue("海边 plays", PlayDriver.awaitPlaying(1015, 10000));
    }

    @Test
    public void libraryShowsTheServerErrorWhenTheServerIsGone() {
        BrowseSession s = BrowseSession.start(null, null);
        s.awaitTop(MainFragment.class);
        // The server stops after the home page is up but before the library opens, so the
        // library's first load fails.
        BackendServer.stop();
        MusicLibFragment lib = openLibrary(s);
        s.shot("browse-music-library-error");
        // No names are shown, and the page's state text reads 服务器错误.
        assertEquals("[]", BrowseSession.names(lib.getView()).toString());
        assertEquals("服务器错误", BrowseSession.stateText(lib.getView()));
    }
}
