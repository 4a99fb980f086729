/*
 * Stand-in backend (test support): the FM broadcast services FmApiImpl reaches (ApiUrls.FmRadioUrls
 * and the radio search), in the forms the app.http.parser FM parsers read: categories, locations,
 * channels by category, by location or by keyword (AES-protected lists), a channel's info and its
 * program list (plain JSON), and the collect/uncollect/collected/status calls. Channels, programs
 * and places come from the Catalogue; the program on air is computed from the time of day; a
 * channel's stream is a generated tone on this server. Collections are kept per device (devId).
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class FmRoutes {

    private final BackendServer server;
    private final Catalogue catalogue;
    /** Collected channel ids per device. */
    private final Map<String, Set<String>> collected = new HashMap<>();

    FmRoutes(BackendServer server, Catalogue catalogue) {
        this.server = server;
        this.catalogue = catalogue;
    }

    BackendServer.Reply route(String path, Map<String, String> q, String body) throws Exception {
        if (path.startsWith("/api/fmradio/radio_info/")) {
            return channelInfo(channelId(path, q));
        }
        if (path.startsWith("/api/fmradio/radio_date_list/")) {
            return programList(channelId(path, q));
        }
        switch (path) {
            case "/api/bd/book/news/category": {
                JSONArray list = new JSONArray();
                for (JSONObject c : catalogue.all("fmCategories")) {
                    list.put(new JSONObject().put("categoryId", c.optLong("id")).put("name", c.optString("name")));
                }
                return BackendServer.ok(Wire.Kind.AES, new JSONObject().put("list", list));
            }
            case "/api/bd/book/news/location": {
                JSONArray list = new JSONArray();
                for (JSONObject c : catalogue.all("fmLocations")) {
                    list.put(new JSONObject().put("locationId", c.optLong("id")).put("name", c.optString("name")));
                }
                return BackendServer.ok(Wire.Kind.AES, new JSONObject().put("list", list));
            }
            case "/api/bd/book/news/categoryNews": {
                long id = BackendServer.l(q, "categoryId");
                return channels(catalogue.where("fmChannels", c -> c.optLong("categoryId") == id));
            }
            case "/api/bd/book/news/locationNews": {
                long id = BackendServer.l(q, "locationId");
                return channels(catalogue.where("fmChannels", c -> c.optLong("locationId") == id));
            }
            case "/api/bd/radio/search": {
                String key = q.get("keyword");
                return channels(catalogue.where("fmChannels", c -> Catalogue.matches(c.optString("name"), key)
                        || Catalogue.matches(c.optString("hz"), key)));
            }
            case "/api/fmradio/collect":
                return collect(q);
            case "/api/fmradio/collect_status": {
                String id = q.getOrDefault("channelId", "");
                return plain(200, new JSONObject().put(id, collectedOf(q).contains(id) ? 1 : 0));
            }
            default:
                return null;
        }
    }

    private static String channelId(String path, Map<String, String> q) {
        String tail = path.substring(path.lastIndexOf('/') + 1);
        return tail.isEmpty() ? q.getOrDefault("channelId", "") : tail;
    }

    private static BackendServer.Reply plain(int code, Object data) throws Exception {
        return BackendServer.text(200, new JSONObject().put("code", code).put("msg", code == 200 ? "success" : "fail")
                .put("curTime", System.currentTimeMillis()).put("data", data == null ? JSONObject.NULL : data).toString());
    }

    private String streamUrl(JSONObject c) {
        return server.base() + "/audio/fm/" + c.optString("id") + ".wav";
    }

    /** The program on air now (programs are "HH:mm-HH:mm"), and the one after it. */
    private static JSONObject[] onAir(JSONObject c) {
        JSONArray programs = c.optJSONArray("programs");
        String now = LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm"));
        for (int k = 0; programs != null && k < programs.length(); k++) {
            JSONObject p = programs.optJSONObject(k);
            String[] span = p.optString("time").split("-");
            if (span.length == 2 && now.compareTo(span[0]) >= 0 && now.compareTo(span[1]) < 0) {
                return new JSONObject[]{p, programs.optJSONObject((k + 1) % programs.length())};
            }
        }
        JSONObject none = new JSONObject();
        return new JSONObject[]{none, none};
    }

    /** A channel of a channel list, in FmConverter.parseFmContent's keys. */
    private JSONObject contentJson(JSONObject c) throws Exception {
        JSONObject now = onAir(c)[0];
        return new JSONObject().put("channelId", c.optString("id")).put("name", c.optString("name")).put("hz", c.optString("hz"))
                .put("listenerCount", c.optInt("listeners")).put("programName", now.optString("name"))
                .put("programId", programId(c, now)).put("programCompere", 0)
                .put("locationId", c.optLong("locationId")).put("categoryId", c.optLong("categoryId"))
                .put("pic", server.pic("/pic/fm/" + c.optString("id") + ".png")).put("url", streamUrl(c));
    }

    /** A channel in the keys of the channel info and the collected list (FmConverter.parseFmInfo / V2). */
    private JSONObject channelJson(JSONObject c) throws Exception {
        JSONObject[] air = onAir(c);
        return new JSONObject().put("channel_key", c.optString("id")).put("channel_name", c.optString("name"))
                .put("hz", c.optString("hz")).put("listener_count", c.optInt("listeners"))
                .put("program_name", air[0].optString("name")).put("program_key", programId(c, air[0]))
                .put("program_compere", c.optString("host")).put("location_key", c.optLong("locationId"))
                .put("category_key", c.optLong("categoryId")).put("channel_image_url", server.pic("/pic/fm/" + c.optString("id") + ".png"))
                .put("flow_url", streamUrl(c))
                .put("next_program", new JSONObject().put("program_name", air[1].optString("name")).put("program_time", air[1].optString("time")));
    }

    private static int programId(JSONObject c, JSONObject program) {
        JSONArray programs = c.optJSONArray("programs");
        for (int k = 0; programs != null && k < programs.length(); k++) {
            if (programs.optJSONObject(k) == program) {
                return c.optInt("id") * 100 + k + 1;
            }
        }
        return 0;
    }

    private BackendServer.Reply channels(List<JSONObject> found) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject c : found) {
            list.put(contentJson(c));
        }
        return BackendServer.ok(Wire.Kind.AES, new JSONObject().put("total", list.length()).put("list", list));
    }

    private BackendServer.Reply channelInfo(String id) throws Exception {
        JSONObject c = catalogue.byKey("fmChannels", "id", id);
        return c == null ? plain(404, null) : plain(200, channelJson(c));
    }

    private BackendServer.Reply programList(String id) throws Exception {
        JSONObject c = catalogue.byKey("fmChannels", "id", id);
        if (c == null) {
            return plain(404, null);
        }
        JSONArray list = new JSONArray();
        JSONArray programs = c.optJSONArray("programs");
        for (int k = 0; programs != null && k < programs.length(); k++) {
            JSONObject p = programs.optJSONObject(k);
            // program_time is the program's start, "HH:mm", as FmProgramPresenter reads it
            list.put(new JSONObject().put("program_name", p.optString("name")).put("program_time", p.optString("time").split("-")[0]));
        }
        return plain(200, new JSONObject().put("date_time", java.time.LocalDate.now().toString()).put("time_zone", "+08:00")
                .put("state_code", 1).put("channel_key", c.optInt("id")).put("program_list", list));
    }

    private Set<String> collectedOf(Map<String, String> q) {
        synchronized (collected) {
            return new LinkedHashSet<>(collected.getOrDefault(q.getOrDefault("devId", ""), new LinkedHashSet<>()));
        }
    }

    /** type 1 collects, 4 uncollects, 2 lists what the device collected (FmApiImpl's types). */
    private BackendServer.Reply collect(Map<String, String> q) throws Exception {
        int type = BackendServer.i(q, "type", 0);
        String id = q.getOrDefault("channelId", "");
        if (type == 2) {
            JSONArray list = new JSONArray();
            for (String cid : collectedOf(q)) {
                JSONObject c = catalogue.byKey("fmChannels", "id", cid);
                if (c != null) {
                    list.put(channelJson(c));
                }
            }
            return plain(200, list);
        }
        if (catalogue.byKey("fmChannels", "id", id) == null) {
            return plain(404, null);
        }
        synchronized (collected) {
            Set<String> own = collected.computeIfAbsent(q.getOrDefault("devId", ""), k -> new LinkedHashSet<>());
            if (type == 1) {
                own.add(id);
            } else if (type == 4) {
                own.remove(id);
            } else {
                return plain(400, null);
            }
        }
        return plain(200, new JSONObject().put("channelId", id));
    }
}
