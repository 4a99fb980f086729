/*
 * Stand-in backend (test support): a small working server on 127.0.0.1 (JDK com.sun.net.httpserver)
 * for the app's backend. It answers the urls the app's own request classes build (NativeApi,
 * ApiUrls, KuwoUrl$UrlDef), routed by path since every host points at it, in the body format and
 * wire protection (Wire) the matching parser reads. Each answer is computed from the request and
 * the Catalogue: searches match the keyword, lists page by pn/rn, ids are looked up. Audio is a
 * generated tone (Tone). Audiobooks (BookRoutes), FM (FmRoutes), MVs (VideoRoutes) and the
 * account services (AccountRoutes) have their own route files. Sign-in, pay and ad services are
 * plain stand-ins: sign-in answers only the catalogue's users for a right SMS code or a known
 * token, VIP answers "not VIP", pay answers "not paid" unless a test calls setPaid, ads answer
 * with no ad. The remote config is served from a table a test may change (setConfig).
 * Start with BackendServer.start() (returns the port); StandInHosts points the app at it.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

public final class BackendServer {

    private static BackendServer instance;

    private final HttpServer server;
    private final Catalogue catalogue;
    /** Song ids a test marked as paid for; everything else is unpaid. */
    private final Set<Long> paid = Collections.synchronizedSet(new HashSet<>());
    /** The user's favourites/subscriptions as the like/subscribe calls left them. */
    private final Set<String> liked = Collections.synchronizedSet(new HashSet<>());
    /** The remote config the app refreshes from: section -> key -> value. */
    private final Map<String, Map<String, String>> config = new java.util.LinkedHashMap<>();
    private final BookRoutes books;
    private final FmRoutes fm;
    private final VideoRoutes videos;
    private final AccountRoutes accounts;
    private final MineRoutes mine;
    private final RadioRoutes radios;
    private final BackgroundRoutes background = new BackgroundRoutes();

    private BackendServer(Catalogue catalogue) throws IOException {
        this.catalogue = catalogue;
        JSONObject conf = catalogue.object("config");
        for (String section : conf.keySet()) {
            JSONObject values = conf.optJSONObject(section);
            for (String key : values.keySet()) {
                setConfig(section, key, values.optString(key));
            }
        }
        books = new BookRoutes(this, catalogue);
        fm = new FmRoutes(this, catalogue);
        videos = new VideoRoutes(this, catalogue);
        accounts = new AccountRoutes(this, catalogue);
        mine = new MineRoutes(this, catalogue);
        radios = new RadioRoutes(this, catalogue);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-standin");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /** Starts the server once (on a free port of 127.0.0.1) and returns its port. */
    public static synchronized int start() {
        if (instance == null) {
            try {
                instance = new BackendServer(Catalogue.load());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance.port();
    }

    public static synchronized void stop() {
        if (instance != null) {
            instance.server.stop(0);
            instance = null;
        }
    }

    public static synchronized BackendServer get() {
        start();
        return instance;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String base() {
        return "http://127.0.0.1:" + port();
    }

    /** Only a test's own call makes a song (or an audiobook chapter) count as paid for. */
    public void setPaid(long rid, boolean isPaid) {
        if (isPaid) {
            paid.add(rid);
        } else {
            paid.remove(rid);
        }
    }

    boolean isPaid(long rid) {
        return paid.contains(rid);
    }

    /** Sets a value of the remote config; the app sees it at its next config refresh. */
    public void setConfig(String section, String key, String value) {
        synchronized (config) {
            config.computeIfAbsent(section, k -> new java.util.LinkedHashMap<>()).put(key, value);
        }
    }

    public AccountRoutes accounts() {
        return accounts;
    }

    public MineRoutes mine() {
        return mine;
    }

    public BackgroundRoutes background() {
        return background;
    }

    public static void main(String[] args) throws Exception {
        System.out.println("backend stand-in on 127.0.0.1:" + start());
        Thread.currentThread().join();
    }

    // ---- dispatch ---------------------------------------------------------------------------

    static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String body = "";
            if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
                body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                if (!body.trim().startsWith("{")) {
                    q.putAll(query(body));
                }
            }
            reply = route(ex.getRequestURI().getPath(), q, body);
        } catch (Exception e) {
            reply = text(500, "{\"code\":500,\"msg\":\"" + e.getClass().getSimpleName() + "\"}");
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(decode(k), decode(v));
        }
        // the login host's "q=" form carries the real parameters inside q
        String inner = map.get("q");
        if (inner != null && inner.contains("=")) {
            for (Map.Entry<String, String> e : query(inner).entrySet()) {
                map.putIfAbsent(e.getKey(), e.getValue());
            }
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static Reply text(int status, String body) {
        return new Reply(status, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    static Reply ok(Wire.Kind kind, Object data) throws Exception {
        JSONObject root = new JSONObject();
        root.put("code", 200);
        root.put("msg", "success");
        root.put("curTime", System.currentTimeMillis());
        root.put("data", data == null ? JSONObject.NULL : data);
        return text(200, Wire.wrap(kind, root.toString()));
    }

    static int i(Map<String, String> q, String k, int def) {
        try {
            return Integer.parseInt(q.getOrDefault(k, "").trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static long l(Map<String, String> q, String k) {
        try {
            return Long.parseLong(q.getOrDefault(k, "").trim().replace("MUSIC_", ""));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private Reply route(String path, Map<String, String> q, String body) throws Exception {
        int pn = i(q, "pn", 0);
        int rn = i(q, "rn", 30);
        if (path.startsWith("/audio/") || path.startsWith("/mv/")) {
            return audio(path);
        }
        Reply routed = books.route(path, q, body);
        if (routed == null) {
            routed = fm.route(path, q, body);
        }
        if (routed == null) {
            routed = videos.route(path, q, body);
        }
        if (routed == null) {
            routed = accounts.route(path, q, body);
        }
        if (routed == null) {
            routed = mine.route(path, q, body);
        }
        if (routed == null) {
            routed = radios.route(path, q, body);
        }
        if (routed == null) {
            routed = background.route(path, q, body);
        }
        routed = routed == null ? CarRoutes.route(path, q, body) : routed;
        if (routed != null) {
            return routed;
        }
        if (path.startsWith("/pic/")) {
            return new Reply(200, "image/png", PNG);
        }
        switch (path) {
            // songs
            case "/api/bd/music/search_music": {
                String key = firstNonEmpty(q.get("name"), q.get("artist"), q.get("album"));
                return ok(Wire.Kind.AES, songPage(catalogue.searchSongs(key), pn, rn));
            }
            case "/api/bd/album/music":
                return ok(Wire.Kind.AES, songPage(catalogue.where("songs", s -> s.optLong("albumId") == l(q, "albumId")), pn, rn));
            case "/api/bd/artist/artist_music":
                return ok(Wire.Kind.AES, songPage(catalogue.where("songs", s -> s.optLong("artistId") == l(q, "artistId")), pn, rn));
            case "/api/bd/playlist/getMusicByPid":
                return ok(Wire.Kind.AES, songPage(catalogue.songsOf(catalogue.byId("songlists", l(q, "pid"))), pn, rn));
            case "/api/bd/bang/getBangInfo": {
                JSONObject page = songPage(catalogue.songsOf(catalogue.byId("charts", l(q, "bangId"))), pn, rn);
                page.put("musiclist", page.getJSONArray("list"));
                return ok(Wire.Kind.AES, page.toString());
            }
            case "/api/bd/recommend/gxh_hot":
            case "/api/bd/recommend/gxh_review":
            case "/api/bd/recommend/gxh_mc":
            case "/api/bd/playlist/dailyMusic":
            case "/api/bd/recommend/dailyNewSongs": {
                List<JSONObject> all = catalogue.all("songs");
                int shift = Math.abs(path.hashCode()) % Math.max(1, all.size());
                List<JSONObject> rotated = new ArrayList<>(all.subList(shift, all.size()));
                rotated.addAll(all.subList(0, shift));
                JSONObject page = songPage(rotated, pn, rn);
                page.put("musiclist", page.getJSONArray("list"));
                page.put("name", path.substring(path.lastIndexOf('/') + 1));
                return ok(Wire.Kind.AES, page);
            }
            case "/api/bd/music/query_music_all": {
                List<JSONObject> found = new ArrayList<>();
                for (String id : q.getOrDefault("ids", "").split(",")) {
                    JSONObject s = id.trim().isEmpty() ? null : catalogue.song(Long.parseLong(id.trim()));
                    if (s != null) {
                        found.add(s);
                    }
                }
                return ok(Wire.Kind.AES, songPage(found, 0, 0).toString());
            }
            case "/api/bd/music/search_music_accurate": {
                JSONObject s = catalogue.song(l(q, "rid"));
                JSONObject root = new JSONObject().put("abslist", s == null ? new JSONArray() : new JSONArray().put(absSong(s)));
                return text(200, root.toString());
            }
            case "/api/bd/radio/guess/like": {
                List<JSONObject> songs = new ArrayList<>();
                for (JSONObject r : catalogue.all("radios")) {
                    songs.addAll(catalogue.songsOf(r));
                }
                return ok(Wire.Kind.AES, songPage(songs, pn, rn).toString());
            }
            // search helpers
            case "/api/bd/music/searchByKeyword": {
                JSONArray out = new JSONArray();
                for (JSONObject s : catalogue.searchSongs(q.get("key"))) {
                    out.put(new JSONObject().put("keyword", s.optString("name")));
                }
                return ok(Wire.Kind.AES, out);
            }
            case "/api/bd/music/hot_keyword": {
                JSONArray out = new JSONArray();
                List<String> words = catalogue.hotwords();
                for (int k = 0; k < words.size() && (rn <= 0 || k < rn); k++) {
                    out.put(new JSONObject().put("RELWORD", words.get(k)).put("RNUM", k + 1).put("SNUM", 100 - k));
                }
                return ok(Wire.Kind.AES, out);
            }
            case "/api/bd/recommend/searchDirect": {
                JSONArray out = new JSONArray();
                for (JSONObject a : catalogue.where("artists", a -> Catalogue.matches(a.optString("name"), q.get("key")))) {
                    out.put(new JSONObject().put("type", "artist").put("id", a.optLong("id")).put("name", a.optString("name"))
                            .put("pic", pic(a.optString("pic"))).put("musicNum", catalogue.where("songs", s -> s.optLong("artistId") == a.optLong("id")).size()));
                }
                return ok(Wire.Kind.AES, out);
            }
            // artists
            case "/api/bd/artist/search_artist":
                return ok(Wire.Kind.AES, artistPage(catalogue.where("artists", a -> Catalogue.matches(a.optString("name"), q.get("key"))), pn, rn).toString());
            case "/openapi/v1/car/singerType/list": {
                String prefix = q.getOrDefault("prefix", "");
                int type = i(q, "type", 0);
                return ok(Wire.Kind.AES, artistPage(catalogue.where("artists", a -> (type <= 0 || a.optInt("type") == type)
                        && (prefix.isEmpty() || prefix.equalsIgnoreCase(a.optString("prefix")))), pn, rn).toString());
            }
            case "/api/bd/artist/artist_info": {
                JSONObject a = catalogue.artist(l(q, "artistId"));
                return a == null ? error(404, "no such artist") : ok(Wire.Kind.AES, artistJson(a));
            }
            case "/api/bd/artist/artist_classify": {
                JSONArray list = new JSONArray();
                for (JSONObject t : catalogue.all("artistTypes")) {
                    list.put(new JSONObject().put("id", t.optInt("id")).put("typeId", t.optInt("id")).put("typeName", t.optString("name")).put("status", 1));
                }
                return ok(Wire.Kind.AES, new JSONObject().put("total", list.length()).put("list", list).toString());
            }
            case "/api/bd/artist/subscribeArtist":
            case "/api/bd/playlist/like_playlist":
            case "/api/bd/album/like": {
                String id = firstNonEmpty(q.get("artistId"), q.get("pid"), q.get("albumId"));
                // kept under the collect status types (CollectStatusType): 4 artist, 2 song list, 7 album
                String key = (path.contains("artist") ? 4 : path.contains("playlist") ? 2 : 7) + "#" + id;
                // the app sends ADD or DEL (artists, song lists), add or delete (albums)
                if ("add".equalsIgnoreCase(q.get("op"))) {
                    liked.add(key);
                } else {
                    liked.remove(key);
                }
                return ok(Wire.Kind.AES, new JSONObject().put("id", id));
            }
            // albums
            case "/api/bd/album/search_album": {
                List<JSONObject> found = catalogue.where("albums", a -> Catalogue.matches(a.optString("name"), q.get("key"))
                        || Catalogue.matches(catalogue.artistName(a.optLong("artistId")), q.get("key")));
                JSONArray list = new JSONArray();
                for (JSONObject a : Catalogue.page(found, pn, rn)) {
                    list.put(albumJson(a));
                }
                return ok(Wire.Kind.AES, new JSONObject().put("total", found.size()).put("list", list));
            }
            case "/api/bd/album/501": {
                // the 5.1 (501) albums: the albums for sale, each with its tag (the curated tab shows the "精选" ones)
                List<JSONObject> found = catalogue.where("albums", a -> a.optInt("sale") != 0);
                JSONArray list = new JSONArray();
                for (JSONObject a : Catalogue.page(found, pn, rn)) {
                    list.put(albumJson(a).put("tag", a.optString("tag")));
                }
                return ok(Wire.Kind.AES, new JSONObject().put("total", found.size()).put("list", list));
            }
            case "/api/bd/album/album_info": {
                if (q.containsKey("musicId")) {
                    JSONObject s = catalogue.song(l(q, "musicId"));
                    JSONObject a = s == null ? null : catalogue.album(s.optLong("albumId"));
                    if (a == null) {
                        return text(200, "{}");
                    }
                    return text(200, new JSONObject().put("albumID", a.optLong("id")).put("album", a.optString("name"))
                            .put("artist", catalogue.artistName(a.optLong("artistId"))).put("albumpic", pic("/pic/album/" + a.optLong("id") + ".png")).toString());
                }
                JSONObject a = catalogue.album(l(q, "albumId"));
                if (a == null) {
                    return error(404, "no such album");
                }
                JSONObject artist = catalogue.artist(a.optLong("artistId"));
                return ok(Wire.Kind.AES, new JSONObject()
                        .put("artist", new JSONObject().put("name", artist == null ? "" : artist.optString("name")).put("pic", artist == null ? "" : pic(artist.optString("pic"))))
                        .put("album", albumJson(a)));
            }
            // song lists
            case "/api/bd/playlist/search_by_key": {
                List<JSONObject> found = catalogue.where("songlists", p -> Catalogue.matches(p.optString("name"), q.get("key"))
                        || Catalogue.matches(p.optString("tag"), q.get("key")));
                return ok(Wire.Kind.AES, songListPage(found, pn, rn).toString());
            }
            case "/api/bd/playlist/recommend": {
                String type = q.getOrDefault("type", "");
                List<JSONObject> found = catalogue.where("songlists", p -> type.isEmpty() || !"hot".equals(type) || "hot".equals(p.optString("kind")));
                return text(200, new JSONObject().put("code", 200).put("data", songListPage(found, pn, rn).toString()).toString());
            }
            case "/api/bd/playlist/get_playlist_by_tagId":
                return text(200, new JSONObject().put("code", 200).put("data",
                        songListPage(catalogue.where("songlists", p -> p.optLong("tagId") == l(q, "tagId")), pn, rn).toString()).toString());
            case "/api/bd/playlist/get_playlist_by_pid": {
                JSONObject p = catalogue.byId("songlists", l(q, "pid"));
                return p == null ? error(404, "no such song list") : ok(Wire.Kind.AES, songListJson(p));
            }
            case "/openapi/v1/car/playlistInfo/list": {
                JSONArray list = new JSONArray();
                for (JSONObject p : catalogue.all("songlists")) {
                    // the home page groups the lists by playlistType, each group titled typeName
                    boolean hot = "hot".equals(p.optString("kind"));
                    list.put(songListJson(p).put("playlistId", p.optLong("id"))
                            .put("playlistType", hot ? "4" : "1").put("typeName", hot ? "热门歌单" : "推荐歌单"));
                }
                return ok(Wire.Kind.AES, new JSONObject().put("total", list.length()).put("list", list).toString());
            }
            case "/api/bd/playlist/classify_tag": {
                Map<String, JSONArray> groups = new HashMap<>();
                List<String> order = new ArrayList<>();
                for (JSONObject c : catalogue.all("categories")) {
                    String g = c.optString("group");
                    if (!groups.containsKey(g)) {
                        groups.put(g, new JSONArray());
                        order.add(g);
                    }
                    groups.get(g).put(new JSONObject().put("tagId", String.valueOf(c.optLong("id"))).put("name", c.optString("name")).put("pic", ""));
                }
                JSONArray out = new JSONArray();
                for (String g : order) {
                    out.put(new JSONObject().put("name", g).put("list", groups.get(g)));
                }
                return ok(Wire.Kind.AES, out);
            }
            // charts
            case "/api/bd/bang/allBangList": {
                Map<String, JSONArray> groups = new HashMap<>();
                List<String> order = new ArrayList<>();
                for (JSONObject c : catalogue.all("charts")) {
                    String g = c.optString("group");
                    if (!groups.containsKey(g)) {
                        groups.put(g, new JSONArray());
                        order.add(g);
                    }
                    groups.get(g).put(chartJson(c));
                }
                JSONArray out = new JSONArray();
                for (String g : Catalogue.page(order, pn, rn)) {
                    out.put(new JSONObject().put("name", g).put("child", groups.get(g)));
                }
                return ok(Wire.Kind.AES, out);
            }
            case "/api/bd/bang/bang_info": {
                JSONArray out = new JSONArray();
                for (String id : q.getOrDefault("ids", "").split(",")) {
                    JSONObject c = id.trim().isEmpty() ? null : catalogue.byId("charts", Long.parseLong(id.trim()));
                    if (c != null) {
                        out.put(chartJson(c).put("count", c.optJSONArray("songs").length()));
                    }
                }
                return ok(Wire.Kind.AES, out);
            }
            // radios and audiobook zone
            case "/api/bd/radio/list": {
                JSONArray radios = new JSONArray();
                for (JSONObject r : Catalogue.page(catalogue.all("radios"), pn, rn)) {
                    radios.put(new JSONObject().put("id", String.valueOf(r.optLong("id"))).put("radio_id", String.valueOf(r.optLong("id")))
                            .put("name", r.optString("name")).put("desc", r.optString("desc")).put("img", pic("/pic/radio/" + r.optLong("id") + ".png"))
                            .put("listencnt", r.optString("listen")).put("digest", "8"));
                }
                return text(200, new JSONObject().put("code", 200).put("data",
                        new JSONObject().put("object", new JSONObject().put("radio", radios).toString())).toString());
            }
            case "/openapi/v1/tingshu/change/dataList": {
                JSONArray albums = new JSONArray();
                for (JSONObject b : Catalogue.page(catalogue.all("books"), pn, rn)) {
                    albums.put(new JSONObject().put("id", String.valueOf(b.optLong("id"))).put("name", b.optString("name"))
                            .put("artist", b.optString("artist")).put("desc", b.optString("desc"))
                            .put("img", pic("/pic/book/" + b.optLong("id") + ".png")).put("digest", "13"));
                }
                return text(200, new JSONObject().put("code", 200).put("data",
                        new JSONObject().put("object", new JSONObject().put("album", albums).toString())).toString());
            }
            // lyrics: in the lyric protocol LyricsResponse reads: "TP=content", "lrcx=0", a header
            // line, then the LRC text (UTF-8) deflated; "TP=none" when the song has none
            case "/api/bd/music/get_lyric": {
                String lrc = catalogue.lyric(l(q, "musicId"));
                if (lrc == null) {
                    return text(200, "TP=none\r\n");
                }
                java.io.ByteArrayOutputStream packed = new java.io.ByteArrayOutputStream();
                try (java.util.zip.DeflaterOutputStream z = new java.util.zip.DeflaterOutputStream(packed)) {
                    z.write(lrc.getBytes(StandardCharsets.UTF_8));
                }
                java.io.ByteArrayOutputStream lyricBody = new java.io.ByteArrayOutputStream();
                lyricBody.write(("TP=content\r\nlrcx=0\r\nlen=" + packed.size() + "\r\n").getBytes(StandardCharsets.US_ASCII));
                packed.writeTo(lyricBody);
                return new Reply(200, "application/octet-stream", lyricBody.toByteArray());
            }
            // song urls (the play resolver of nmobi) and try-listen
            case "/mobi.s":
                if ("convert_url".equals(q.get("type"))) {
                    return songUrl(l(q, "rid"));
                }
                if ("getconfig".equals(q.get("type"))) {
                    return remoteConfig();
                }
                return error(404, "unknown mobi type");
            // pay: everything unpaid (the switches, the trial config and the trial points: AccountRoutes)
            case "/openapi/v1/car/lazy/pay/switch/payBar":
            case "/openapi/v1/car/lazy/pay/switch/voiceTip":
            case "/openapi/v1/car/lazy/gxhcardconfig":
                return ok(Wire.Kind.AES, new JSONArray());
            case "/music.pay":
                return musicPay(q);
            case "/api/bd/music/likelist":
                return collected(q, i(q, "type", 0));
            case "/api/bd/user/collectStatus": {
                boolean collected = liked.contains(q.getOrDefault("type", "") + "#" + q.getOrDefault("id", ""));
                JSONObject info = new JSONObject().put("code", collected ? "1" : "0").put("msg", collected ? "已收藏" : "未收藏");
                return ok(Wire.Kind.AES, new JSONObject().put("data", new JSONObject().put("info", info.toString()).toString()).toString());
            }
            // the digital albums (those for sale), the 5.1 albums' songs, the audiobook picks, the VIP zone's song lists, the Hi-Res zone
            case "/openapi/v1/car/lazy/digest/album": {
                List<JSONObject> found = catalogue.where("albums", a -> a.optInt("sale") != 0);
                JSONArray list = new JSONArray();
                for (JSONObject a : Catalogue.page(found, pn, rn)) {
                    list.put(albumJson(a));
                }
                return ok(Wire.Kind.AES, new JSONObject().put("total", found.size()).put("list", list));
            }
            case "/api/bd/album/501/music": {
                // an album's songs with their urls; a song for pay gets none
                List<JSONObject> songs = catalogue.where("songs", x -> x.optLong("albumId") == l(q, "albumId"));
                JSONArray list = new JSONArray();
                for (JSONObject x : Catalogue.page(songs, pn, rn)) {
                    list.put(songJson(x).put("url", x.optInt("pay") != 0 && !paid.contains(x.optLong("id")) ? ""
                            : base() + "/audio/" + x.optLong("id") + ".wav"));
                }
                return ok(Wire.Kind.AES, new JSONObject().put("total", songs.size()).put("list", list));
            }
            case "/api/bd/recommend/carRec": {
                JSONArray list = new JSONArray();
                for (JSONObject b : Catalogue.page(catalogue.all("books"), pn, rn)) {
                    list.put(new JSONObject().put("id", b.optLong("id")).put("name", b.optString("name")).put("artist", b.optString("artist"))
                            .put("artistId", b.optLong("artistId")).put("pic", pic("/pic/book/" + b.optLong("id") + ".png"))
                            .put("desc", b.optString("desc")).put("sale", 0));
                }
                return ok(Wire.Kind.AES, new JSONObject().put("total", catalogue.all("books").size()).put("list", list));
            }
            case "/vip_adv/v2/vipzone/carSongList": {
                JSONObject page = songListPage(catalogue.all("songlists"), pn, rn);
                JSONArray list = page.getJSONArray("list");
                for (int k = 0; k < list.length(); k++) {
                    // each item's kind: a song list (the zone's pages open only these)
                    list.getJSONObject(k).put("type", "songlist");
                }
                return ok(Wire.Kind.AES, page.toString());
            }
            case "/openapi/v1/car/lazy/hires/zone": {
                JSONArray albums = new JSONArray();
                for (JSONObject a : catalogue.all("albums")) {
                    albums.put(new JSONObject().put("id", a.optLong("id")).put("digest", "13").put("pic", pic("/pic/album/" + a.optLong("id") + ".png"))
                            .put("title", a.optString("name")).put("artist", catalogue.artistName(a.optLong("artistId"))));
                }
                JSONArray lists = new JSONArray();
                for (JSONObject p : catalogue.all("songlists")) {
                    lists.put(new JSONObject().put("id", p.optLong("id")).put("digest", "8").put("pic", pic("/pic/songlist/" + p.optLong("id") + ".png"))
                            .put("name", p.optString("name")).put("artist", ""));
                }
                return ok(Wire.Kind.AES, new JSONArray().put(new JSONObject().put("title", "Hi-Res专辑").put("list", albums))
                        .put(new JSONObject().put("title", "Hi-Res歌单").put("list", lists)));
            }
            default:
                break;
        }
        if (path.startsWith("/US_NEW/")) {
            // a sign-in call AccountRoutes does not serve is refused
            return text(200, new JSONObject().put("code", 403).put("status", 403).put("msg", "登录不可用").toString());
        }
        if (path.contains("/ad") || path.contains("kaiping") || path.contains("pendant")) {
            // ad stand-in: never an ad
            return ok(Wire.Kind.AES, new JSONArray());
        }
        return error(404, "no such api: " + path);
    }

    static String firstNonEmpty(String... values) {
        for (String v : values) {
            if (v != null && !v.trim().isEmpty()) {
                return v;
            }
        }
        return "";
    }

    static Reply error(int code, String msg) throws Exception {
        return text(200, new JSONObject().put("code", code).put("msg", msg).put("reqId", "standin").toString());
    }

    String pic(String path) {
        return path == null || path.isEmpty() ? "" : base() + path;
    }

    // ---- item json ----------------------------------------------------------------------------

    /** A song as SingleMusicParser reads it; tpay is the catalogue's pay bits (Music.isSongPay bit 0, isAlbumPay bit 2). */
    JSONObject songJson(JSONObject s) throws Exception {
        long albumId = s.optLong("albumId");
        return new JSONObject().put("id", s.optLong("id")).put("name", s.optString("name"))
                .put("artist", catalogue.artistName(s.optLong("artistId"))).put("artistId", s.optLong("artistId"))
                .put("album", catalogue.albumName(albumId)).put("albumId", albumId)
                .put("duration", s.optInt("duration")).put("pay", s.optInt("pay")).put("tpay", s.optInt("tpay"))
                .put("n_minfo", resources(s)).put("copyright", 0).put("overseasPay", 0).put("overseasCopyright", "0")
                .put("releaseDate", catalogue.album(albumId) == null ? "" : catalogue.album(albumId).optString("releaseDate"))
                .put("pic", pic("/pic/album/" + albumId + ".png"))
                .put("mvFlag", catalogue.where("mvs", m -> m.optLong("songId") == s.optLong("id")).isEmpty() ? "0" : "1")
                .put("isstar", 0);
    }

    /**
     * The qualities a served song (a song or a chapter) has, in the quku form
     * Music.parseQukuResources reads (level, bitrate, format, size): a song of the catalogue
     * marked "hq" the same four the music auth answers (L, H, S, F), and a Hi-Res one (code "hr")
     * besides where it is marked "hires", every other the fluent one
     * (code "s", MusicQuality.fromCode) of its file, the tone Tone makes (named mp3: the app knows
     * no wav format). The song lists name them (n_minfo, minfo); MineRoutes answers them to the song
     * quality request.
     */
    static String resources(JSONObject s) {
        if (s.optInt("hq") != 1) {
            int bytes = Tone.wav(s.optLong("id"), 3).length;
            return "level:s,bitrate:" + (Tone.SAMPLE_RATE * 16 / 1000) + ",format:mp3,size:" + Math.max(1, bytes / 1024) + "KB";
        }
        int seconds = s.optInt("duration");
        String[] levels = {"s", "h", "p", "ff", "hr"};
        StringBuilder sb = new StringBuilder();
        for (int k = 0; k < levels.length - (s.optInt("hires") == 1 ? 0 : 1); k++) {
            sb.append(k == 0 ? "" : ";").append("level:").append(levels[k]).append(",bitrate:").append(AccountRoutes.BITRATES[k])
                    .append(",format:").append(AccountRoutes.FORMATS[k]).append(",size:")
                    .append(String.format(java.util.Locale.ROOT, "%.2fMb", AccountRoutes.BITRATES[k] * seconds / 8 / 1024.0));
        }
        return sb.toString();
    }

    private JSONObject absSong(JSONObject s) throws Exception {
        return new JSONObject().put("MUSICRID", "MUSIC_" + s.optLong("id")).put("SONGNAME", s.optString("name"))
                .put("ARTIST", catalogue.artistName(s.optLong("artistId"))).put("ARTISTID", String.valueOf(s.optLong("artistId")))
                .put("ALBUM", catalogue.albumName(s.optLong("albumId"))).put("ALBUMID", String.valueOf(s.optLong("albumId")))
                .put("DURATION", s.optInt("duration")).put("PAY", s.optInt("pay")).put("tpay", s.optInt("tpay")).put("overseas_pay", 0)
                .put("overseas_copyright", "0").put("minfo", resources(s));
    }

    private JSONObject songPage(List<JSONObject> songs, int pn, int rn) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject s : Catalogue.page(songs, pn, rn)) {
            list.put(songJson(s));
        }
        return new JSONObject().put("total", songs.size()).put("list", list);
    }

    private JSONObject artistJson(JSONObject a) throws Exception {
        long id = a.optLong("id");
        return new JSONObject().put("id", id).put("name", a.optString("name")).put("pic", pic(a.optString("pic")))
                .put("headPic", pic(a.optString("pic")))
                .put("albumNum", catalogue.where("albums", al -> al.optLong("artistId") == id).size())
                .put("musicNum", catalogue.where("songs", s -> s.optLong("artistId") == id).size());
    }

    private JSONObject artistPage(List<JSONObject> artists, int pn, int rn) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject a : Catalogue.page(artists, pn, rn)) {
            list.put(artistJson(a));
        }
        return new JSONObject().put("total", artists.size()).put("list", list);
    }

    private JSONObject albumJson(JSONObject a) throws Exception {
        long id = a.optLong("id");
        return new JSONObject().put("id", id).put("albumId", id).put("name", a.optString("name"))
                .put("artist", catalogue.artistName(a.optLong("artistId"))).put("artistId", a.optLong("artistId"))
                .put("pic", pic("/pic/album/" + id + ".png")).put("desc", a.optString("desc"))
                .put("releaseDate", a.optString("releaseDate")).put("sale", a.optInt("sale"))
                .put("musicNum", catalogue.where("songs", s -> s.optLong("albumId") == id).size());
    }

    private JSONObject songListJson(JSONObject p) throws Exception {
        int count = p.optJSONArray("songs") == null ? 0 : p.optJSONArray("songs").length();
        return new JSONObject().put("id", p.optLong("id")).put("title", p.optString("name")).put("name", p.optString("name"))
                .put("pic", pic("/pic/songlist/" + p.optLong("id") + ".png")).put("info", p.optString("info"))
                .put("tag", p.optString("tag")).put("musicnum", count).put("playNum", 1000 + p.optLong("id"))
                .put("favorcnt", 0).put("abstime", 0);
    }

    private JSONObject songListPage(List<JSONObject> lists, int pn, int rn) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject p : Catalogue.page(lists, pn, rn)) {
            list.put(songListJson(p));
        }
        return new JSONObject().put("total", lists.size()).put("list", list);
    }

    private JSONObject chartJson(JSONObject c) throws Exception {
        return new JSONObject().put("id", String.valueOf(c.optLong("id"))).put("name", c.optString("name"))
                .put("pic", pic("/pic/chart/" + c.optLong("id") + ".png")).put("pub", c.optString("pub"))
                .put("info", c.optString("name"));
    }

    /**
     * The song lists (type 2), artists (4) or albums (7) collected, the set collectStatus reads, for
     * the catalogue user the request names (uid): a page of rn from start, in the plain JSON
     * UserFavoriteParser reads ("result", "total", and "data" rows in its keys).
     */
    Reply collected(Map<String, String> q, int type) throws Exception {
        String kind = type == 2 ? "songlists" : type == 4 ? "artists" : type == 7 ? "albums" : null;
        if (kind == null || catalogue.byKey("users", "uid", q.getOrDefault("uid", "")) == null) {
            return text(200, new JSONObject().put("result", "fail").put("msg", "no such user or type").toString());
        }
        List<JSONObject> found = catalogue.where(kind, o -> liked.contains(type + "#" + o.optLong("id")));
        int rn = i(q, "rn", 30);
        JSONArray data = new JSONArray();
        for (JSONObject o : Catalogue.page(found, rn > 0 ? i(q, "start", 0) / rn : 0, rn)) {
            // each row in the lists' own keys and the ones the parser reads
            if (type == 2) {
                JSONObject p = songListJson(o);
                data.put(p.put("desc", p.optString("info")).put("play_total", p.optLong("playNum")).put("total", p.optInt("musicnum")));
            } else if (type == 4) {
                JSONObject a = artistJson(o);
                data.put(a.put("img", a.optString("pic")).put("albumcnt", a.optInt("albumNum")).put("musiccnt", a.optInt("musicNum")));
            } else {
                JSONObject a = albumJson(o);
                data.put(a.put("pulish", a.optString("releaseDate")).put("artistid", a.optLong("artistId")).put("isstar", 1));
            }
        }
        return text(200, new JSONObject().put("result", "ok").put("total", found.size()).put("data", data).toString());
    }

    // ---- audio and pay --------------------------------------------------------------------------

    private Reply songUrl(long rid) throws Exception {
        JSONObject s = catalogue.servedSong(rid);
        if (s == null) {
            return error(404, "no such song");
        }
        if (s.optInt("pay") != 0 && !paid.contains(rid)) {
            // a song for pay that was not paid for gets no url
            return error(402, "未购买");
        }
        JSONObject data = new JSONObject().put("url", base() + "/audio/" + rid + ".wav").put("format", "wav")
                .put("bitrate", Tone.SAMPLE_RATE * 16 / 1000).put("sig", "standin-" + rid);
        return text(200, new JSONObject().put("code", 200).put("data", data).toString());
    }

    /** The remote config as ConfMgrImpl reads it: AES (AesDecryptor.decrypt) of the GBK JSON text. */
    private Reply remoteConfig() throws Exception {
        JSONObject json = new JSONObject();
        synchronized (config) {
            for (Map.Entry<String, Map<String, String>> section : config.entrySet()) {
                json.put(section.getKey(), new JSONObject(section.getValue()));
            }
        }
        return text(200, Wire.aesText(json.toString(), Wire.getConfigKey(), java.nio.charset.Charset.forName("GBK")));
    }

    private Reply audio(String path) throws Exception {
        String name = path.substring(path.lastIndexOf('/') + 1).replace(".wav", "");
        long id;
        try {
            id = Long.parseLong(name);
        } catch (NumberFormatException e) {
            return error(404, "no such audio");
        }
        if (path.startsWith("/audio/fm/")) {
            // a live FM stream stand-in: a longer tone per channel
            return catalogue.byKey("fmChannels", "id", name) == null ? error(404, "no such channel")
                    : new Reply(200, "audio/wav", Tone.wav(id, 10));
        }
        if (path.startsWith("/mv/")) {
            // an MV stand-in: the tone only, there is no picture
            return catalogue.byId("mvs", id) == null ? error(404, "no such mv") : new Reply(200, "audio/wav", Tone.wav(id, 5));
        }
        JSONObject s = catalogue.song(id);
        int seconds = 3;
        if (s == null) {
            boolean chapter = false;
            for (JSONObject b : catalogue.all("books")) {
                JSONArray chapters = b.optJSONArray("chapters");
                for (int k = 0; chapters != null && k < chapters.length(); k++) {
                    chapter |= chapters.optJSONObject(k).optLong("id") == id;
                }
            }
            if (!chapter) {
                return error(404, "no such audio");
            }
        }
        return new Reply(200, "audio/wav", Tone.wav(id, seconds));
    }

    private Reply musicPay(Map<String, String> q) throws Exception {
        String op = q.getOrDefault("op", "");
        if ("albumpay".equals(op)) {
            JSONObject a = catalogue.album(l(q, "albumId"));
            JSONArray albums = new JSONArray();
            if (a != null && a.optInt("sale") != 0) {
                // the album's pay rule (AlbumPayInfoParser reads albums[0].rules[0]): sold whole (policy 1) at its price
                JSONObject rule = new JSONObject().put("price", a.optInt("price")).put("policy", 1).put("raw_policy", "album");
                albums.put(new JSONObject().put("id", a.optLong("id")).put("rules", new JSONArray().put(rule)));
            }
            return text(200, new JSONObject().put("albums", albums).toString());
        }
        if ("auth".equals(op)) {
            JSONArray out = new JSONArray();
            for (String id : q.getOrDefault("ids", "").split(",")) {
                if (!id.trim().isEmpty()) {
                    out.put(new JSONObject().put("id", id.trim()).put("paid", paid.contains(Long.parseLong(id.trim())) ? 1 : 0));
                }
            }
            return ok(Wire.Kind.AES, out);
        }
        return ok(Wire.Kind.AES, new JSONObject().put("paid", 0));
    }

    /** A 1x1 grey PNG for every picture url. */
    private static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGNoAAAAggCBd81ytgAAAABJRU5ErkJggg==");
}
