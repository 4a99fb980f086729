package cn.zenrevik.open;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.kwmusiccar.AppDriver;
import cn.zenrevik.open.base.Cancelable;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;

/**
 * Test support for the network tests: boots the app as a user does, calls an open API entry point
 * the way the presenters do and waits for its callback, and serves fixed answers for the error
 * paths.
 */
public final class ApiCalls {

    /**
     * Only static helpers and the nested server; no instances.
     */
    private ApiCalls() {
    }

    /** The stand-in server, the launcher, the privacy consent and MainActivity, as AppDriver drives them. */
    public static AppDriver boot() {
        AppDriver.serve();
        AppDriver d = new AppDriver();
        d.startWelcome(AppDriver.launchIntent(null, null));
        // The privacy dialog may not be shown; agree is called only when one is.
        if (AppDriver.shownDialog() != null) {
            AppDriver.agree();
        }
        // Waits up to 15 s for the launcher's intent to MainActivity.
        Intent toMain = d.awaitMainIntent(15000);
        assertNotNull("the launcher never started MainActivity", toMain);
        d.startMain(toMain);
        return d;
    }

    /** Makes the call with a callback and lets the main looper run until the callback has the answer. */
    public static <T> ApiResponse<T> await(Function<DataCallback<T>, Cancelable> call) {
        // got holds the answer and calls counts the callbacks, to catch a callback that runs
        // twice.
        AtomicReference<ApiResponse<T>> got = new AtomicReference<>();
        AtomicInteger calls = new AtomicInteger();
        call.apply(response -> {
            calls.incrementAndGet();
            got.set(response);
        });
        // At most 200 steps of 100 ms, about 20 s of app time, ending as soon as the answer is in.
        for (int i = 0; i < 200 && got.get() == null; i++) {
            AppDriver.settle(100);
        }
        assertNotNull("the callback never ran", got.get());
        // One more step after the answer, so a second callback posted just after the first is
        // counted.
        AppDriver.settle(100);
        if (calls.get() != 1) {
            throw new AssertionError("the callback ran " + calls.get() + " times");
        }
        return got.get();
    }

    /** A server on 127.0.0.1 that answers every request with status and body; keeps the paths asked for. */
    public static final class FixedServer {
        public final HttpServer server;
        /**
         * Synchronized because the server's handler thread adds paths while the test reads them.
         */
        public final List<String> paths = Collections.synchronizedList(new ArrayList<>());

        public FixedServer(int status, String body) throws IOException {
            // Port 0 lets the system choose a free loopback port; a backlog of 0 takes the system
            // default.
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            server.createContext("/", ex -> {
                paths.add(ex.getRequestURI().getPath());
                // An empty body is sent with length -1, which HttpExchange takes as no body; 0
                // would mean chunked.
                ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(bytes);
                }
            });
            server.start();
        }

        /** How many requests asked for path. */
        public int count(String path) {
            // Collections.frequency iterates the list, which a synchronized list requires to be
            // locked by hand.
            synchronized (paths) {
                return Collections.frequency(paths, path);
            }
        }

        public int port() {
            return server.getAddress().getPort();
        }

        public void stop() {
            // A delay of 0 closes the server at once, without waiting for exchanges to finish.
            server.stop(0);
        }
    }
}
