/*
 * Runs the search page through BrowseSession. The page is reached either by the SEARCH_MUSIC
 * action with a keyword extra, or through openSearch from the home page's iv_search. The tests
 * check each result tab's names or state text, the hot words and history, blank keywords, a
 * keyword without matches, a stopped BackendServer, and a load past the last page. resultTab taps
 * a tab by its text and polls the child page until names appear or the state is no longer loading.
 * closeApp closes the last session after every test, so each test starts its own session.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;
import cn.zenrevik.kwmusiccar.AppDriver;
import cn.zenrevik.kwmusiccar.playback.PlayDriver;
import cn.zenrevik.kwmusiccar.ui.MainFragment;
import cn.zenrevik.mod.skin.SkinManager;
import com.kuwo.kwmusiccar.alhs.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Search: the app's SEARCH_MUSIC action with a keyword, and the search box reached from
 * the top bar; the results of each kind, the empty keyword, the history, a keyword without
 * matches, a failed request and a page past the last.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h720dp-land-mdpi")
public class SearchFragmentTest {

    private static final String SEARCH_MUSIC = "cn.zenrevik.kwmusicauto.action.SEARCH_MUSIC";

    /** Opens the search page from the top bar of the home page. */
    private static SearchFragment openSearch(BrowseSession s) {
        // awaitTop waits for MainFragment to be on top before the tap, then waits for
        // SearchFragment.
        s.tap(s.awaitTop(MainFragment.class).getView(), R.id.iv_search);
        return s.awaitTop(SearchFragment.class);
    }

    /** Taps the result tab and returns the names its page lists (the state text when empty). */
    private static List<String> resultTab(BrowseSession s, String tab, Class<? extends androidx.fragment.app.Fragment> page) {
        // Result pages are children of SearchResultFragment under the top fragment, so a search
        // must already have run.
        SearchResultFragment results = BrowseSession.child(s.top(), SearchResultFragment.class);
        s.tapText(results.getView(), tab);
        View view = null;
        List<String> names = Collections.emptyList();
        // the page answers within a few seconds, longer on a busy machine
        for (int t = 0; t < 30 && names.isEmpty() && (view == null || "正在加载…".equals(String.valueOf(BrowseSession.stateText(view)))); t++) {
            cn.zenrevik.kwmusiccar.AppDriver.settle(500);
            view = BrowseSession.child(results, page).getView();
            names = BrowseSession.names(view);
        }
        // When there are no names, the result is a one-item list of the state text, such as 没有数据
        // or 服务器错误, so one assertEquals covers both outcomes. String.valueOf turns a null state
        // into "null".
        return names.isEmpty() ? Collections.singletonList(String.valueOf(BrowseSession.stateText(view))) : names;
    }

    @After
    public void closeApp() {
        BrowseSession.closeLast();
    }

    @Test
    public void searchActionShowsTheKeywordsMatchesOfEachKind() {
        BrowseSession s = BrowseSession.start(SEARCH_MUSIC, Collections.singletonMap("keyword", "雨"));
        s.awaitTop(SearchFragment.class);
        s.shot("browse-search-songs");
        // the direct hit (the artist) above the songs
        assertEquals(Arrays.asList("陈晓雨", "雨季", "窗外", "伞下", "潮湿的信"), resultTab(s, "单曲", SearchMusicResultFragment.class));
        assertEquals(Collections.singletonList("雨季"), resultTab(s, "MV", SearchMvResultFragment.class));
        assertEquals(Collections.singletonList("陈晓雨"), resultTab(s, "歌手", ArtistListFragment3.class));
        assertEquals(Collections.singletonList("雨季"), resultTab(s, "专辑", SearchResultAlbumFragment.class));
        assertEquals(Collections.singletonList("雨天安静"), resultTab(s, "歌单", SearchSongListResultFragment.class));
        assertEquals(Collections.singletonList("没有数据"), resultTab(s, "听书推荐", SearchBookFragment.class));
        // The book tab is tapped again so the screenshot shows its page.
        s.tapText(BrowseSession.child(s.top(), SearchResultFragment.class).getView(), "听书推荐");
        s.shot("browse-search-books");
    }

    /** By day the direct hit, the artist's card above the songs, reads: its title 歌手 and its name. */
    @Test
    @Config(instrumentedPackages = "sandbox.theArtistCardReadsByDay")
    public void theArtistCardReadsByDay() {
        // The day look is set before the session starts, so the search page is built in that look.
        SkinManager.getInstance().setDeepMode(false, true);
        BrowseSession s = BrowseSession.start(SEARCH_MUSIC, Collections.singletonMap("keyword", "雨"));
        s.awaitTop(SearchFragment.class);
        assertEquals("陈晓雨", resultTab(s, "单曲", SearchMusicResultFragment.class).get(0));
        s.shot("browse-search-songs-day");
        View songs = BrowseSession.child(s.top(), SearchMusicResultFragment.class).getView();
        // Both the card's title and its name are measured against what is drawn behind them on
        // screen.
        for (int id : new int[] {R.id.text_title, R.id.text_name}) {
            TextView text = PlayDriver.find(songs, id, TextView.class);
            assertTrue(text.getText() + " reads", AppDriver.contrastOnScreen(text) >= 4.5);
        }
    }

    @Test
    public void anEmptyKeywordRunsNoSearch() {
        // the action with an empty keyword only opens the search page
        BrowseSession s = BrowseSession.start(SEARCH_MUSIC, Collections.singletonMap("keyword", ""));
        SearchFragment search = s.awaitTop(SearchFragment.class);
        s.shot("browse-search");
        assertEquals(Arrays.asList("晴天", "夜色公路", "北风乐队", "雨季", "开车必听"), BrowseSession.labels(search.getView(), R.id.rv_hotwords));
        // Searching with an empty box shows the tv_toast_tips toast, and the result pane stays
        // GONE.
        s.search("");
        assertEquals("请输入搜索内容", ((android.widget.TextView) ShadowToast.getLatestToast().getView()
                .findViewById(R.id.tv_toast_tips)).getText().toString());
        assertEquals(View.GONE, search.getView().findViewById(R.id.fragment_content).getVisibility());
        // blanks only: no search runs either
        s.search("   ");
        // No child fragment means no result page was created. The history stays empty because
        // neither blank search was stored.
        assertTrue(search.getChildFragmentManager().getFragments().isEmpty());
        assertEquals(Collections.emptyList(), BrowseSession.labels(search.getView(), R.id.rv_search_history));
    }

    /** Blanks, or a keyword typed again with a trailing blank, leave the hot words and history shown, no empty result pane. */
    @Test
    public void typedBlanksKeepTheHotWordsAndHistoryShown() {
        BrowseSession s = BrowseSession.start(null, null);
        SearchFragment search = openSearch(s);
        EditText box = search.getView().findViewById(R.id.edit_search);
        // The text is set without searching. For the blank, for 雨, and for 雨 with a trailing
        // blank, rl_content stays visible and fragment_content stays hidden.
        for (String typed : new String[] {" ", "雨", "雨 "}) {
            box.setText(typed);
            assertEquals("\"" + typed + "\"", View.VISIBLE, search.getView().findViewById(R.id.rl_content).getVisibility());
            assertEquals("\"" + typed + "\"", View.GONE, search.getView().findViewById(R.id.fragment_content).getVisibility());
        }
    }

    @Test
    public void historyKeepsTheKeywordsNewestFirstUntilCleared() {
        BrowseSession s = BrowseSession.start(null, null);
        SearchFragment search = openSearch(s);
        s.search("雨");
        s.search("晴");
        s.search("雨");
        // Going back from the results shows the history again on the search page.
        s.tap(search.getView(), R.id.tv_icon_back);
        // The searches 雨, 晴, 雨 give the history 雨, 晴: the repeated keyword moves to the front
        // instead of being added a second time.
        assertEquals(Arrays.asList("雨", "晴"), BrowseSession.labels(search.getView(), R.id.rv_search_history));
        s.tap(search.getView(), R.id.img_clearhistory);
        assertEquals(Collections.emptyList(), BrowseSession.labels(search.getView(), R.id.rv_search_history));
    }

    @Test
    public void aKeywordWithoutMatchesShowsNoData() {
        BrowseSession s = BrowseSession.start(null, null);
        openSearch(s);
        s.search("没有这首歌");
        s.shot("browse-search-empty");
        assertEquals(Collections.singletonList("没有数据"), resultTab(s, "单曲", SearchMusicResultFragment.class));
        assertEquals(Collections.singletonList("没有数据"), resultTab(s, "歌单", SearchSongListResultFragment.class));
    }

    @Test
    public void aFailedSearchShowsTheErrorState() {
        BrowseSession s = BrowseSession.start(null, null);
        openSearch(s);
        // The server is stopped after the page opens, so only the search request itself fails.
        BackendServer.stop();
        s.search("雨");
        s.shot("browse-search-error");
        // the network is up, the server does not answer
        assertEquals(Collections.singletonList("服务器错误"), resultTab(s, "单曲", SearchMusicResultFragment.class));
    }

    @Test
    public void loadingPastTheLastPageKeepsTheList() {
        BrowseSession s = BrowseSession.start(SEARCH_MUSIC, Collections.singletonMap("keyword", "雨"));
        s.awaitTop(SearchFragment.class);
        SearchMusicResultFragment songs = BrowseSession.child(s.top(), SearchMusicResultFragment.class);
        assertEquals(1, songs.getPage());
        // loadData(false) requests the next page. The wait below holds until getPage() reaches 2
        // and no state text shows.
        songs.loadData(false);
        assertTrue("the next page never answered", MineApp.waitFor(
                () -> songs.getPage() == 2 && BrowseSession.stateText(songs.getView()) == null, 20000));
        // the next page (past the last) adds nothing and repeats nothing; no empty or error state
        assertEquals(Arrays.asList("陈晓雨", "雨季", "窗外", "伞下", "潮湿的信"), BrowseSession.names(songs.getView()));
        assertNull(BrowseSession.stateText(songs.getView()));
        assertEquals(2, songs.getPage());
    }
}
