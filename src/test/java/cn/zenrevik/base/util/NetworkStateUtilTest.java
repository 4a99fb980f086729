/*
 * Drives the app's network state through Robolectric's ConnectivityManager shadow and checks
 * requests against it. systemReports sets the active network and fires every registered
 * NetworkCallback, then waits until NetworkStateUtil.isAvailable agrees. page and bookName each
 * make one request and wait for its answer. Each test first releases and re-inits
 * NetworkStateUtil, serves the app and reports the network up, so the first answer is fetched
 * online before the network is reported lost.
 */
package cn.zenrevik.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.book.BookApi;

import backend.StandInHosts;
import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.bean.BookBean;
import cn.zenrevik.kwmusiccar.AppDriver;
import cn.zenrevik.open.ApiCalls;
import cn.zenrevik.open.KwOpenApi;
import cn.zenrevik.open.base.FetchSongLitMusicType;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The network state as the request code uses it: when the system reports the network
 * lost, a request is answered from the cache or fails as "no network" without a call; when it is
 * back, requests go out again.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkStateUtilTest {

    private static void systemReports(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network info is set before the callbacks fire, so anything read from the
        // connectivity service during them already matches the reported state.
        shadowOf(cm).setActiveNetworkInfo(connected
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        // With no callback registered the loop below would fire nothing and the wait would just
        // time out, so this fails early with a clear message instead.
        assertFalse("the app does not listen to network changes", shadowOf(cm).getNetworkCallbacks().isEmpty());
        for (ConnectivityManager.NetworkCallback cb : shadowOf(cm).getNetworkCallbacks()) {
            if (connected) {
                cb.onAvailable(ShadowNetwork.newInstance(1));
            } else {
                cb.onLost(ShadowNetwork.newInstance(1));
            }
        }
        // Up to 200 settle steps of 100, since the flag may change only after the callback's work
        // has run.
        for (int i = 0; i < 200 && NetworkStateUtil.isAvailable() != connected; i++) {
            AppDriver.settle(100);
        }
    }

    private static ApiResponse<KwList<Music>> page(int pn) {
        // Always song list 301 with the same other arguments, so two calls differ only in the page
        // number; ApiCalls.await blocks until the callback answers.
        return ApiCalls.await(cb -> KwOpenApi.fetchMusicBySongListId(301L, pn, 2, FetchSongLitMusicType.Filter, cb));
    }

    private static String bookName(long id) {
        AtomicReference<BookBean> got = new AtomicReference<>();
        AtomicReference<Integer> code = new AtomicReference<>();
        // The code is recorded on every answer, so it serves as the done signal even when no book
        // comes back.
        BookApi.getBookDetail(id, (error, book) -> {
            got.set(book);
            code.set(error.code);
        });
        for (int i = 0; i < 200 && code.get() == null; i++) {
            AppDriver.settle(100);
        }
        // A failed lookup returns "code N", so a failed assertion shows why no name came back.
        return got.get() == null ? "code " + code.get() : got.get().mName;
    }

    @Test
    public void aBookDetailReadOnlineIsReadFromTheCacheOffline() {
        NetworkStateUtil.release();
        NetworkStateUtil.init(SwordFeatureConfig.isNetworkCheckEnabled());
        AppDriver.serve();
        systemReports(true);
        assertEquals("城南旧梦", bookName(602));
        // The same id 602 is asked for with the network reported lost, so only a stored copy can
        // answer it.
        systemReports(false);
        // the album page opened again without a network shows the detail read before
        assertEquals("城南旧梦", bookName(602));
    }

    @Test
    public void lostNetworkAnswersFromCacheWithoutCalling() throws Exception {
        // a new process: the listener registered by an earlier test's app (static state) goes
        // and this app's start registers it again, as AppDelegate does
        NetworkStateUtil.release();
        NetworkStateUtil.init(SwordFeatureConfig.isNetworkCheckEnabled());
        AppDriver.serve();
        systemReports(true);
        assertTrue(NetworkStateUtil.isAvailable());
        ApiResponse<KwList<Music>> online = page(0);
        assertTrue(online.getReason(), online.isOk());
        assertEquals("夜色公路", online.getData().getList().get(0).name);

        // A server answering 500 with an empty body takes the hosts' place, so any request that
        // still goes out is counted and cannot succeed.
        ApiCalls.FixedServer broken = new ApiCalls.FixedServer(500, "");
        try {
            StandInHosts.apply(broken.port());
            systemReports(false);
            assertFalse(NetworkStateUtil.isAvailable());
            // the page fetched before comes from the cache; one never fetched is "no network"
            ApiResponse<KwList<Music>> cached = page(0);
            assertTrue(cached.getReason(), cached.isOk());
            assertEquals("夜色公路", cached.getData().getList().get(0).name);
            assertEquals(5, cached.getData().getTotal());
            // Page 1 was never fetched online, so it has no cached copy and must fail with 1000
            // without a call.
            ApiResponse<KwList<Music>> missing = page(1);
            assertEquals(1000, missing.getCode());
            // Zero hits on the path shows that neither offline page request reached the network.
            assertEquals(0, broken.count("/api/bd/playlist/getMusicByPid"));

            systemReports(true);
            assertTrue(NetworkStateUtil.isAvailable());
            // With the network back, page 1 goes out to the broken server: the answer is 2000 and
            // exactly one hit is counted.
            assertEquals(2000, page(1).getCode());
            assertEquals(1, broken.count("/api/bd/playlist/getMusicByPid"));
        } finally {
            broken.stop();
        }
    }
}
