/*
 * Opens a loopback server that accepts connections and never answers, points the app's hosts at
 * its port, launches and agrees. No MainActivity intent may come within 4500 ms, and one must come
 * within the next 1500 ms. At least 5000 ms must have passed since agreeing. The accepted sockets
 * are held open and closed in finally.
 */
package cn.zenrevik.kwmusiccar;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import backend.StandInHosts;
import cn.zenrevik.mod.ad.AdManager;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The splash's rule: it waits for its ad at most 5 s. With a backend that takes the
 * requests and never answers, the launcher still opens MainActivity, after 5 s and not before.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashTimeoutTest {

    @Test
    public void aSilentAdServiceDelaysHomeByFiveSecondsAtMost() throws Exception {
        // Synchronized because the acceptor thread adds to it while finally reads it.
        List<Socket> held = java.util.Collections.synchronizedList(new ArrayList<>());
        // Port 0 takes any free port, with a backlog of 50, on loopback only. Closing it in
        // try-with-resources ends the acceptor.
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            Thread acceptor = new Thread(() -> {
                try {
                    // Accepts without end and never writes, so every request waits for a reply.
                    // Holding the sockets keeps them from being closed.
                    while (true) {
                        held.add(silent.accept());
                    }
                } catch (java.io.IOException closed) {
                    // the test is over
                }
            });
            // A daemon thread does not keep the JVM alive; a closed server socket makes accept
            // throw, which ends the loop.
            acceptor.setDaemon(true);
            acceptor.start();
            // Given the silent port, so the app's requests go there.
            StandInHosts.apply(silent.getLocalPort());

            AppDriver d = new AppDriver();
            d.startWelcome(AppDriver.launchIntent(null, null));
            AppDriver.agree();
            long start = SystemClock.elapsedRealtime();
            // Two waits make a 6000 ms window. Nothing comes in the first 4500 ms, and the ad is
            // still unfinished.
            assertNull(d.awaitMainIntent(4500));
            assertFalse(AdManager.getInstance().isAdFinished());
            assertNotNull(d.awaitMainIntent(1500));
            // Together with the null above, the intent came between 5000 ms and about 6000 ms
            // after agreeing.
            assertTrue(SystemClock.elapsedRealtime() - start >= 5000);
            assertTrue(AdManager.getInstance().isAdFinished());
        } finally {
            // Iteration needs the list's own lock; closing the sockets frees the connections the
            // app is still waiting on.
            synchronized (held) {
                for (Socket s : held) {
                    s.close();
                }
            }
        }
    }
}
