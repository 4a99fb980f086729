/*
 * Stand-in backend (test support): the background services. The log collector (/music.yl, the
 * LOGURL and LOG hosts): keeps every log the app posts, by its "type" (realtime, clientlog,
 * servicelevel); a realtime log is read back from its wire form (Base64 AES text under the app's
 * config key, LogSender.sendRealtimeLog). The device identity service (/trpc/proxy, the
 * "safeurl"/"safe_evronia_url" setting): answers the token pair EvroniaRequester parses (data is a
 * JSON string whose own data holds q16 and q36), made from the request's qimeiParams, and counts
 * the requests it got.
 */
package backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public final class BackgroundRoutes {

    /** The logs received: type, then the text (a realtime log as plain text, others as sent). */
    private final List<String[]> logs = Collections.synchronizedList(new ArrayList<>());
    private final AtomicInteger identityRequests = new AtomicInteger();

    BackendServer.Reply route(String path, Map<String, String> q, String body) throws Exception {
        switch (path) {
            case "/music.yl": {
                String type = q.getOrDefault("type", "");
                String text = body;
                if ("realtime".equals(type)) {
                    text = Wire.aesPlain(body.trim().replace('-', '+').replace('_', '/'), Wire.getConfigKey());
                    if (text == null) {
                        return BackendServer.text(400, "bad log");
                    }
                }
                logs.add(new String[]{type, text});
                return BackendServer.text(200, "ok");
            }
            case "/trpc/proxy": {
                identityRequests.incrementAndGet();
                JSONObject params = new JSONObject(body.isEmpty() ? "{}" : body).optJSONObject("qimeiParams");
                String seed = hex(params == null ? "" : params.toString());
                JSONObject tokens = new JSONObject().put("q16", seed.substring(0, 16)).put("q36", seed.substring(0, 36));
                return BackendServer.text(200, new JSONObject().put("code", "0")
                        .put("data", new JSONObject().put("data", tokens).toString()).toString());
            }
            default:
                return null;
        }
    }

    /** The logs of the type received so far, as text. */
    public List<String> logs(String type) {
        List<String> out = new ArrayList<>();
        synchronized (logs) {
            for (String[] l : logs) {
                if (l[0].equals(type)) {
                    out.add(l[1]);
                }
            }
        }
        return out;
    }

    public int identityRequests() {
        return identityRequests.get();
    }

    private static String hex(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
