package cn.zenrevik.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import backend.StandInHosts;
import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.kwmusiccar.AppDriver;
import cn.zenrevik.open.base.FetchSongLitMusicType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The in-process open API: its calls as the presenters make them, in the booted app,
 * against the stand-in server; and the failures a caller's callback gets.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenApiTest {

    /**
     * Song names in the order the list gives them, so order is checked as well as content.
     */
    private static List<String> names(KwList<Music> list) {
        List<String> names = new ArrayList<>();
        for (Music m : list.getList()) {
            names.add(m.name);
        }
        return names;
    }

    /** A keyword search returns the catalogue's matching songs; a song list comes page by page. */
    @Test
    public void searchFindsMatchingSongsAndListsPage() {
        // The app is booted first, as the search runs inside the running app.
        ApiCalls.boot();
        // as SearchMusicResultPresenter.searchMusics: the keyword, no album or artist
        ApiResponse<KwList<Music>> found = ApiCalls.await(cb -> KwOpenApi.searchMusic("风", "", "", 0, 30, cb));
        assertTrue(found.getReason(), found.isOk());
        // by song name (风起时, 夏天的风) and by the artist 北风乐队
        assertEquals(Arrays.asList("远方的路", "风起时", "草原", "出发", "夏天的风"), names(found.getData()));
        assertEquals("北风乐队", found.getData().getList().get(0).artist);
        assertEquals(1009L, found.getData().getList().get(0).rid);

        // as VipSongListPresenter: page after page of the song list 开车必听 (5 songs)
        List<String> seen = new ArrayList<>();
        // Pages 0, 1 and 2 of size 2 over 5 songs give 2, 2 and 1 songs, each reporting the total
        // 5.
        for (int page = 0; page < 3; page++) {
            // Copied into a final local so the lambda can use it.
            final int pn = page;
            ApiResponse<KwList<Music>> r = ApiCalls.await(cb -> KwOpenApi.fetchMusicBySongListId(301L, pn, 2, FetchSongLitMusicType.Filter, cb));
            assertTrue(r.getReason(), r.isOk());
            assertEquals(5, r.getData().getTotal());
            assertEquals(page < 2 ? 2 : 1, r.getData().size());
            seen.addAll(names(r.getData()));
        }
        // The pages joined give the list's 5 songs in order, with none repeated or skipped.
        assertEquals(Arrays.asList("夜色公路", "霓虹", "雨季", "远方的路", "晴天"), seen);
    }

    /** The 5.1 albums and an album's songs, as ZhenxuanPresenter asks for them. */
    @Test
    public void fiveOneAlbumsAndTheirSongs() {
        // Only the server is started; the 5.1 API is called without booting the app.
        AppDriver.serve();
        // cb::onResult adapts the DataCallback to the callback these calls take.
        ApiResponse<KwList<AlbumInfo>> albums = ApiCalls.await(cb -> FiveOneVoiceApi.fetchVoiceAlbums(cb::onResult));
        assertTrue(albums.getReason(), albums.isOk());
        assertEquals(1, albums.getData().size());
        AlbumInfo album = albums.getData().getList().get(0);
        assertEquals("远方的路", album.getName());
        ApiResponse<KwList<Music>> songs = ApiCalls.await(cb -> FiveOneVoiceApi.fetchVoiceMusic(album, cb::onResult));
        assertTrue(songs.getReason(), songs.isOk());
        assertEquals(Arrays.asList("远方的路", "风起时", "草原", "出发"), names(songs.getData()));
    }

    /** A server error (HTTP 500) reaches the callback as the failed request (2000), once. */
    @Test
    public void serverErrorReachesCallerAsHttpFailure() throws Exception {
        ApiCalls.FixedServer broken = new ApiCalls.FixedServer(500, "internal error");
        try {
            StandInHosts.apply(broken.port());
            ApiResponse<KwList<Music>> r = ApiCalls.await(cb -> KwOpenApi.searchMusic("风", "", "", 0, 30, cb));
            // asked once, not retried
            assertEquals(1, broken.count("/api/bd/music/search_music"));
            assertFalse(r.isOk());
            assertEquals(2000, r.getCode());
            // The message carries the HTTP status as text.
            assertEquals("500", r.getMessage());
            assertEquals(null, r.getData());
        } finally {
            broken.stop();
        }
    }

    /**
     * An answer that is not the protected body: garbage is a decoding failure (3004), a plain
     * JSON reply is the server's refusal with its message (3003).
     */
    @Test
    public void malformedOrPlainAnswerReachesCallerAsParseFailure() throws Exception {
        // Two servers, both answering 200, so only the body decides the code.
        ApiCalls.FixedServer garbage = new ApiCalls.FixedServer(200, "<html>gateway</html>");
        ApiCalls.FixedServer refusal = new ApiCalls.FixedServer(200, "{\"code\":403,\"msg\":\"禁止访问\",\"reqId\":\"r1\"}");
        try {
            StandInHosts.apply(garbage.port());
            ApiResponse<KwList<Music>> r = ApiCalls.await(cb -> KwOpenApi.fetchMusicBySongListId(301L, 0, 30, FetchSongLitMusicType.Filter, cb));
            assertFalse(r.isOk());
            assertEquals(3004, r.getCode());
            assertEquals(null, r.getData());

            // Switched to the second server for the same request, which now decodes as a refusal.
            StandInHosts.apply(refusal.port());
            r = ApiCalls.await(cb -> KwOpenApi.fetchMusicBySongListId(301L, 0, 30, FetchSongLitMusicType.Filter, cb));
            assertFalse(r.isOk());
            assertEquals(3003, r.getCode());
            assertEquals("禁止访问", r.getReason());
            assertEquals(null, r.getData());
        } finally {
            // Both servers are stopped even when an assertion above fails.
            garbage.stop();
            refusal.stop();
        }
    }
}
