/*
 * Stand-in backend (test support): the audiobook ("changting") services the app reaches through
 * ChangtingUrlBuilder (tingshu, wapi, mobi, mobilebasedata, artistfeeds and audiobookpay hosts),
 * answered in the form its parsers (cn.zenrevik.changtingkit.api.parser.imp.*, JsonDataParser,
 * AntiStealingUrlLoader, ChargeTask) read: categories, category and rank book lists, search, book
 * detail, chapter lists and neighbours, similar books, the pay policy and chapter rights, chapter
 * song urls, likes and the cloud play history. Every answer is computed from the request and the
 * Catalogue's books; paid chapters stay unpaid unless a test calls BackendServer.setPaid.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class BookRoutes {

    private final BackendServer server;
    private final Catalogue catalogue;
    /** Liked (subscribed) book ids per user id, in the order they were liked. */
    private final Map<String, Set<Long>> likes = new HashMap<>();
    /** The cloud play history per user id: book id -> last play entry. */
    private final Map<String, Map<Long, JSONObject>> recents = new HashMap<>();

    BookRoutes(BackendServer server, Catalogue catalogue) {
        this.server = server;
        this.catalogue = catalogue;
    }

    BackendServer.Reply route(String path, Map<String, String> q, String body) throws Exception {
        switch (path) {
            case "/v2/api/product/classify/getClassify":
                return plain(new JSONObject().put("code", 200).put("msg", "成功").put("data", new JSONObject().put("datas", classify())));
            case "/v2/api/search/filter/albums": {
                long category = BackendServer.l(q, "categoryId");
                long classify = BackendServer.l(q, "classifyId");
                List<JSONObject> found = catalogue.where("books", b -> (category <= 0 || b.optLong("categoryId") == category)
                        && (classify <= 0 || b.optLong("classifyId") == classify));
                sort(found, q.getOrDefault("sortType", ""));
                return bookPage(found, q);
            }
            case "/v2/api/search/Search": {
                String wd = q.get("wd");
                return bookPage(catalogue.where("books", b -> Catalogue.matches(b.optString("name"), wd)
                        || Catalogue.matches(b.optString("artist"), wd) || Catalogue.matches(b.optString("author"), wd)), q);
            }
            case "/openapi/v1/album/bang/tagList":
                return plain(new JSONObject().put("code", 200).put("msg", "成功").put("data", new JSONObject().put("list", rankTags())));
            case "/openapi/v1/album/bang/dataList":
                return rankBooks(q);
            case "/mobiweb.s":
                if ("get_musiclist_by_albumid".equals(q.get("type"))) {
                    return chapterList(q);
                }
                return null;
            case "/api/album/data/getFmAlbumNearMusic":
                return nearChapters(q);
            case "/mobi.s":
                if ("xiangsi_album".equals(q.get("type"))) {
                    return similarBooks(q);
                }
                if ("samplemedia".equals(q.get("f")) && q.containsKey("q")) {
                    return chapterUrl(q.get("q"));
                }
                return null;
            case "/basedata.s":
                if ("get_album_info".equals(q.get("type"))) {
                    return bookDetail(BackendServer.l(q, "id"));
                }
                return null;
            case "/a.p":
                return audioBookPay(q);
            case "/qz.s":
                return likeService(q);
            case "/api/collect/status": {
                boolean liked = likesOf(q.getOrDefault("uid", "")).contains(BackendServer.l(q, "sourceId"));
                return plain(new JSONObject().put("code", liked ? 200 : -2).put("msg", liked ? "已收藏" : "未收藏"));
            }
            case "/v2/api/cloud/play/append":
            case "/v2/api/cloud/play/delete":
            case "/v2/api/cloud/play/query":
                return cloudRecent(path.substring(path.lastIndexOf('/') + 1), q);
            default:
                return null;
        }
    }

    private static BackendServer.Reply plain(JSONObject json) {
        return BackendServer.text(200, json.toString());
    }

    /** Page pn (1-based, as ChangtingUrlBuilder sends it) of rn items. */
    private static <T> List<T> page1(List<T> list, Map<String, String> q) {
        return Catalogue.page(list, Math.max(0, BackendServer.i(q, "pn", 1) - 1), BackendServer.i(q, "rn", 30));
    }

    private static void sort(List<JSONObject> books, String sortType) {
        String s = sortType.toLowerCase();
        if (s.contains("new")) {
            books.sort(Comparator.comparing((JSONObject b) -> b.optString("releaseDate")).reversed());
        } else if (s.contains("score") || s.contains("hot")) {
            books.sort(Comparator.comparingLong((JSONObject b) -> b.optLong("playCnt")).reversed());
        }
    }

    // ---- item json ----------------------------------------------------------------------------

    private String bookPic(JSONObject b) {
        return server.pic("/pic/book/" + b.optLong("id") + ".png");
    }

    /** A book in the keys BookBean's Gson names read. */
    private JSONObject bookJson(JSONObject b) throws Exception {
        return new JSONObject().put("albumId", b.optLong("id")).put("albumName", b.optString("name"))
                .put("title", b.optString("desc")).put("artistName", b.optString("artist"))
                .put("artistid", String.valueOf(b.optLong("artistId"))).put("songNum", catalogue.chapters(b).size())
                .put("playCnt", b.optLong("playCnt")).put("coverImg", bookPic(b)).put("img", bookPic(b))
                .put("upstatus", b.optInt("upstatus")).put("desc", b.optString("desc"))
                .put("categoryId", b.optInt("categoryId")).put("favcnt", b.optLong("favcnt"));
    }

    /** A chapter in the keys ChapterBean's Gson names read. */
    private JSONObject chapterJson(JSONObject b, JSONObject c, int track) throws Exception {
        return new JSONObject().put("rid", c.optLong("id")).put("albumid", b.optLong("id")).put("name", c.optString("name"))
                .put("artist", b.optString("artist")).put("album", b.optString("name")).put("duration", c.optInt("duration"))
                .put("pay", c.optInt("pay")).put("track", track).put("releasedate", b.optString("releaseDate"))
                .put("pnum", b.optLong("playCnt") / Math.max(1, catalogue.chapters(b).size()));
    }

    private BackendServer.Reply bookPage(List<JSONObject> books, Map<String, String> q) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject b : page1(books, q)) {
            list.put(bookJson(b));
        }
        return plain(new JSONObject().put("code", 200).put("msg", "成功")
                .put("data", new JSONObject().put("total", books.size()).put("data", list)));
    }

    // ---- categories and ranks -------------------------------------------------------------------

    private JSONArray classify() throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject c : catalogue.all("bookClassify")) {
            JSONArray subs = new JSONArray();
            JSONArray classes = c.optJSONArray("classes");
            for (int k = 0; classes != null && k < classes.length(); k++) {
                JSONObject s = classes.optJSONObject(k);
                subs.put(new JSONObject().put("id", String.valueOf(s.optLong("id"))).put("className", s.optString("name"))
                        .put("categoryId", String.valueOf(c.optLong("id"))).put("classStatus", "1").put("urlType", "0")
                        .put("classDesc", "").put("classSort", String.valueOf(k + 1))
                        .put("classImg", server.pic("/pic/classify/" + s.optLong("id") + ".png")));
            }
            out.put(new JSONObject().put("id", String.valueOf(c.optLong("id"))).put("name", c.optString("name"))
                    .put("desc", c.optString("desc")).put("urlType", "0").put("sort", String.valueOf(c.optInt("sort")))
                    .put("url", "").put("status", "1").put("classifyList", subs));
        }
        return out;
    }

    private JSONArray rankTags() throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject g : catalogue.all("bookRanks")) {
            JSONArray tags = new JSONArray();
            JSONArray children = g.optJSONArray("tags");
            for (int k = 0; children != null && k < children.length(); k++) {
                JSONObject t = children.optJSONObject(k);
                tags.put(new JSONObject().put("id", t.optLong("id")).put("name", t.optString("name")).put("isShow", 1));
            }
            out.put(new JSONObject().put("id", g.optLong("id")).put("name", g.optString("name")).put("digest", 13)
                    .put("type", g.optString("type")).put("isShow", 1).put("tagList", tags));
        }
        return out;
    }

    /** The books of a rank tag, most listened first. */
    private List<JSONObject> rankOf(long tagId) {
        List<JSONObject> found = catalogue.where("books", b -> {
            JSONArray tags = b.optJSONArray("rankTags");
            for (int k = 0; tags != null && k < tags.length(); k++) {
                if (tags.optLong(k) == tagId) {
                    return true;
                }
            }
            return false;
        });
        sort(found, "hot");
        return found;
    }

    private BackendServer.Reply rankBooks(Map<String, String> q) throws Exception {
        long tagId = BackendServer.l(q, "tagId");
        long tabId = BackendServer.l(q, "tabId");
        if (tagId <= 0) {
            // no child tag: the group's first one
            JSONObject group = catalogue.byId("bookRanks", tabId);
            JSONArray tags = group == null ? null : group.optJSONArray("tags");
            tagId = tags == null || tags.length() == 0 ? -1 : tags.optJSONObject(0).optLong("id");
        }
        List<JSONObject> found = rankOf(tagId);
        JSONArray list = new JSONArray();
        for (JSONObject b : page1(found, q)) {
            list.put(new JSONObject().put("id", b.optLong("id")).put("name", b.optString("name")).put("pic", bookPic(b))
                    .put("musicnum", catalogue.chapters(b).size()).put("desc", b.optString("desc"))
                    .put("listencnt", b.optLong("playCnt")).put("subtitle", b.optString("author"))
                    .put("data", new JSONObject().put("artist", String.valueOf(b.optLong("artistId"))).toString()));
        }
        return plain(new JSONObject().put("code", 200).put("msg", "成功")
                .put("data", new JSONObject().put("total", found.size()).put("list", list)));
    }

    // ---- chapters -------------------------------------------------------------------------------

    private BackendServer.Reply chapterList(Map<String, String> q) throws Exception {
        JSONObject b = catalogue.book(BackendServer.l(q, "albumid"));
        if (b == null) {
            return BackendServer.text(404, "no such album");
        }
        List<JSONObject> chapters = catalogue.chapters(b);
        List<JSONObject> ordered = new ArrayList<>(chapters);
        if (BackendServer.i(q, "sortby", 1) == 2) {
            Collections.reverse(ordered);
        }
        JSONArray child = new JSONArray();
        for (JSONObject c : Catalogue.page(ordered, BackendServer.i(q, "pn", 0), BackendServer.i(q, "rn", 30))) {
            child.put(chapterJson(b, c, chapters.indexOf(c) + 1));
        }
        return plain(new JSONObject().put("total", chapters.size()).put("child", child));
    }

    /** The chapters that follow chapter mid in its book (the continuation of a play queue). */
    private BackendServer.Reply nearChapters(Map<String, String> q) throws Exception {
        long mid = BackendServer.l(q, "mid");
        JSONObject b = catalogue.bookOfChapter(mid);
        if (b == null) {
            return plain(new JSONObject().put("code", 404).put("msg", "no such chapter"));
        }
        List<JSONObject> chapters = catalogue.chapters(b);
        int rn = BackendServer.i(q, "rn", 50);
        JSONArray list = new JSONArray();
        boolean after = false;
        for (int k = 0; k < chapters.size() && (rn <= 0 || list.length() < rn); k++) {
            JSONObject c = chapters.get(k);
            if (after) {
                list.put(chapterJson(b, c, k + 1));
            }
            after |= c.optLong("id") == mid;
        }
        return plain(new JSONObject().put("code", 200).put("msg", "成功").put("data", new JSONObject().put("list", list)));
    }

    // ---- books ----------------------------------------------------------------------------------

    private BackendServer.Reply similarBooks(Map<String, String> q) throws Exception {
        JSONObject self = catalogue.book(BackendServer.l(q, "albumid"));
        long category = self == null ? -1 : self.optLong("categoryId");
        List<JSONObject> others = catalogue.where("books", b -> self == null || b.optLong("id") != self.optLong("id"));
        // same category first, then the most listened
        others.sort(Comparator.comparingInt((JSONObject b) -> b.optLong("categoryId") == category ? 0 : 1)
                .thenComparing(Comparator.comparingLong((JSONObject b) -> b.optLong("playCnt")).reversed()));
        String uid = q.getOrDefault("loginUid", "");
        JSONArray books = new JSONArray();
        for (JSONObject b : Catalogue.page(others, 0, BackendServer.i(q, "rn", 10))) {
            books.put(new JSONObject().put("id", b.optLong("id")).put("name", b.optString("name")).put("img", bookPic(b))
                    .put("musiccnt", catalogue.chapters(b).size()).put("desc", b.optString("desc"))
                    .put("listencnt", b.optLong("playCnt")).put("subtitle", b.optString("author"))
                    .put("artistid", String.valueOf(b.optLong("artistId"))).put("favcnt", b.optLong("favcnt"))
                    .put("islike", likesOf(uid).contains(b.optLong("id"))));
        }
        return plain(new JSONObject().put("child", new JSONArray().put(new JSONObject().put("name", "相似推荐").put("child", books))));
    }

    private BackendServer.Reply bookDetail(long id) throws Exception {
        JSONObject b = catalogue.book(id);
        if (b == null) {
            return BackendServer.text(404, "no such album");
        }
        JSONObject artist = new JSONObject().put("artistID", b.optLong("artistId")).put("artistName", b.optString("artist"))
                .put("artistPic", server.pic("/pic/bookartist/" + b.optLong("artistId") + ".png"));
        // zb_tag and rank_data carry JSON as text, nested as the parser reads them
        String zbTag = new JSONObject().put("data", new JSONObject()
                .put("params", new JSONObject().put("categoryId", b.optInt("categoryId")).toString()).toString()).toString();
        JSONObject json = new JSONObject().put("name", b.optString("name")).put("pic", bookPic(b)).put("big_pic", bookPic(b))
                .put("pnum", b.optLong("playCnt")).put("mcnum", catalogue.chapters(b).size()).put("desc", b.optString("desc"))
                .put("tp_cy", b.optString("author")).put("zb_tag", zbTag).put("artists", new JSONArray().put(artist));
        JSONObject rank = bestRank(b);
        if (rank != null) {
            json.put("rank_data", new JSONObject().put("data", new JSONObject().put(String.valueOf(id), rank.toString()).toString()).toString());
        }
        return plain(json);
    }

    /** The book's best place over the rank tags it is on. */
    private JSONObject bestRank(JSONObject b) throws Exception {
        JSONObject best = null;
        int bestPlace = Integer.MAX_VALUE;
        for (JSONObject group : catalogue.all("bookRanks")) {
            JSONArray tags = group.optJSONArray("tags");
            for (int k = 0; tags != null && k < tags.length(); k++) {
                JSONObject tag = tags.optJSONObject(k);
                int place = rankOf(tag.optLong("id")).indexOf(b) + 1;
                if (place > 0 && place < bestPlace) {
                    bestPlace = place;
                    best = new JSONObject().put("name", tag.optString("name")).put("rank", place).put("id", tag.optLong("id"))
                            .put("sourceId", group.optLong("id")).put("info", tag.optString("name") + "第" + place + "名").put("urlscheme", "");
                }
            }
        }
        return best;
    }

    // ---- pay and urls ---------------------------------------------------------------------------

    private boolean mayPlay(JSONObject chapter) {
        return chapter.optInt("pay") == 0 || server.isPaid(chapter.optLong("id"));
    }

    private BackendServer.Reply audioBookPay(Map<String, String> q) throws Exception {
        long now = System.currentTimeMillis() / 1000;
        String op = q.getOrDefault("op", "");
        if ("policy".equals(op)) {
            JSONArray albums = new JSONArray();
            for (long id : ids(q.get("albumids"))) {
                JSONObject b = catalogue.book(id);
                if (b != null) {
                    JSONArray rules = new JSONArray();
                    JSONArray own = b.optJSONArray("payRules");
                    for (int k = 0; own != null && k < own.length(); k++) {
                        rules.put(new JSONObject().put("policy", own.optJSONObject(k).optInt("policy"))
                                .put("price", own.optJSONObject(k).optInt("price")));
                    }
                    albums.put(new JSONObject().put("name", b.optString("name")).put("albumid", id).put("albumPayRules", rules));
                }
            }
            return plain(new JSONObject().put("result", "ok").put("timestamp", now).put("albums", albums));
        }
        if ("query".equals(op)) {
            // the rights of each chapter asked for (ids), or of every chapter of the books (albumids)
            Map<Long, JSONObject> chapters = new LinkedHashMap<>();
            for (long id : ids(q.get("ids"))) {
                if (catalogue.chapter(id) != null) {
                    chapters.put(id, catalogue.chapter(id));
                }
            }
            for (long id : ids(q.get("albumids"))) {
                for (JSONObject c : catalogue.chapters(catalogue.book(id))) {
                    chapters.put(c.optLong("id"), c);
                }
            }
            JSONObject songs = new JSONObject();
            for (Map.Entry<Long, JSONObject> e : chapters.entrySet()) {
                JSONObject c = e.getValue();
                int right = mayPlay(c) ? 1 : 0;
                JSONObject info = new JSONObject().put("playable", 1).put("downable", 1).put("playright", right)
                        .put("downright", right).put("policytype", c.optInt("pay") == 0 ? 0 : right == 1 ? 2 : 0)
                        .put("advert", 0).put("endtime", 0);
                songs.put(String.valueOf(e.getKey()), new JSONObject().put("id", e.getKey())
                        .put("albumid", catalogue.bookOfChapter(e.getKey()).optLong("id")).put("token", "").put("info", info));
            }
            return plain(new JSONObject().put("result", "ok").put("timestamp", now).put("songs", songs));
        }
        return plain(new JSONObject().put("result", "fail").put("msg", "unknown op"));
    }

    /**
     * The song url of a chapter (or song): the parameters come AES-protected in q
     * (ChangtingUrlBuilder.getSongUrl); the answer is the key=value lines AntiStealingUrlLoader reads.
     * A paid chapter nobody paid for gets a one-line refusal, which the loader reports as a failure.
     */
    private BackendServer.Reply chapterUrl(String protectedParams) throws Exception {
        String params = Wire.aesPlain(protectedParams, Wire.PARAMS_KEY);
        if (params == null) {
            return BackendServer.text(200, "res=400");
        }
        Map<String, String> p = BackendServer.query(params);
        if (!"convert_url2".equals(p.get("type"))) {
            return BackendServer.text(200, "res=404");
        }
        long rid = BackendServer.l(p, "rid");
        JSONObject item = catalogue.chapter(rid);
        if (item == null) {
            item = catalogue.song(rid);
        }
        if (item == null) {
            return BackendServer.text(200, "res=404");
        }
        if (!mayPlay(item)) {
            return BackendServer.text(200, "res=402");
        }
        return BackendServer.text(200, "url=" + server.base() + "/audio/" + rid + ".wav\r\nformat=wav\r\nbitrate="
                + Tone.SAMPLE_RATE * 16 / 1000 + "\r\nsig=standin-" + rid + "\r\n");
    }

    private static List<Long> ids(String text) {
        List<Long> list = new ArrayList<>();
        for (String id : (text == null ? "" : text).split(",")) {
            try {
                list.add(Long.parseLong(id.trim()));
            } catch (NumberFormatException ignored) {
                // not an id
            }
        }
        return list;
    }

    // ---- likes and cloud history ----------------------------------------------------------------

    private Set<Long> likesOf(String uid) {
        synchronized (likes) {
            return new LinkedHashSet<>(likes.getOrDefault(uid, Collections.emptySet()));
        }
    }

    private static boolean loggedIn(String uid) {
        return uid != null && !uid.isEmpty() && !"0".equals(uid) && !"-1".equals(uid);
    }

    private BackendServer.Reply likeService(Map<String, String> q) throws Exception {
        String type = q.getOrDefault("type", "");
        String uid = q.getOrDefault("uid", "");
        if (!loggedIn(uid)) {
            return plain(new JSONObject().put("result", "fail").put("msg", "请先登录"));
        }
        if ("click_like".equals(type) || "cancel_like".equals(type)) {
            long id = BackendServer.l(q, "sid");
            JSONObject b = catalogue.book(id);
            if (b == null) {
                return plain(new JSONObject().put("result", "fail").put("msg", "no such album"));
            }
            int count;
            synchronized (likes) {
                Set<Long> own = likes.computeIfAbsent(uid, k -> new LinkedHashSet<>());
                if ("click_like".equals(type)) {
                    own.add(id);
                } else {
                    own.remove(id);
                }
                count = (int) likes.values().stream().filter(s -> s.contains(id)).count();
            }
            return plain(new JSONObject().put("result", "ok").put("like_num", String.valueOf(b.optLong("favcnt") + count)));
        }
        if ("get_like_list".equals(type)) {
            List<JSONObject> books = new ArrayList<>();
            for (long id : likesOf(uid)) {
                if (catalogue.book(id) != null) {
                    books.add(catalogue.book(id));
                }
            }
            int start = Math.max(0, BackendServer.i(q, "start", 0));
            int count = BackendServer.i(q, "count", 30);
            JSONArray data = new JSONArray();
            for (int k = start; k < books.size() && (count <= 0 || k < start + count); k++) {
                data.put(bookJson(books.get(k)));
            }
            return plain(new JSONObject().put("result", "ok").put("total", books.size()).put("data", data));
        }
        return plain(new JSONObject().put("result", "fail").put("msg", "unknown type"));
    }

    /** params is Base64 of the JSON CloudRecentManager builds (userId, plays / rn). */
    private BackendServer.Reply cloudRecent(String op, Map<String, String> q) throws Exception {
        JSONObject params;
        try {
            params = new JSONObject(new String(Base64.getMimeDecoder().decode(q.getOrDefault("params", "").replace(' ', '+')),
                    StandardCharsets.UTF_8));
        } catch (Exception e) {
            return plain(new JSONObject().put("code", 400).put("msg", "bad params"));
        }
        String uid = params.optString("userId");
        if (!loggedIn(uid)) {
            return plain(new JSONObject().put("code", 401).put("msg", "用户未登录"));
        }
        List<JSONObject> list;
        synchronized (recents) {
            Map<Long, JSONObject> own = recents.computeIfAbsent(uid, k -> new HashMap<>());
            JSONArray plays = params.optJSONArray("plays");
            for (int k = 0; plays != null && k < plays.length(); k++) {
                JSONObject play = plays.optJSONObject(k);
                long bookId = play.optLong("albumId");
                if ("delete".equals(op)) {
                    own.remove(bookId);
                } else if ("append".equals(op)) {
                    JSONObject old = own.get(bookId);
                    if (old == null || old.optLong("lastAccessTime") <= play.optLong("lastAccessTime")) {
                        own.put(bookId, play);
                    }
                }
            }
            list = new ArrayList<>(own.values());
        }
        list.sort(Comparator.comparingLong((JSONObject p) -> p.optLong("lastAccessTime")).reversed());
        int rn = params.optInt("rn", 50);
        JSONArray data = new JSONArray();
        for (JSONObject play : Catalogue.page(list, 0, rn)) {
            JSONObject b = catalogue.book(play.optLong("albumId"));
            data.put(new JSONObject(play.toString()).put("songTotal", b == null ? 0 : catalogue.chapters(b).size())
                    .put("artist", b == null ? play.optString("artistName") : b.optString("artist"))
                    .put("subtitle", b == null ? "" : b.optString("author")).put("listenCnt", b == null ? 0 : b.optLong("playCnt")));
        }
        return plain(new JSONObject().put("code", 200).put("msg", "成功").put("data", new JSONObject().put("data", data)));
    }
}
