/*
 * Stand-in backend (test support): the services behind the Mine tab's jobs, in the forms the app's
 * parsers read. A song's qualities (music.pay op=resource, QualityChecker and Music.parseQukuResources:
 * "level:CODE,bitrate:N,format:F,size:NKB" entries split by ';'): those the song lists name
 * (BackendServer.resources). Song downloads then go through the play url service
 * (mobi.s convert_url), which refuses a song the catalogue marks "pay" unless a test paid for it.
 * The feedback QR code (/api/bd/feedback/qrcode, QrCodeWorker decodes the body as an image): a
 * generated black-and-white PNG. The log upload (FeedbackUploader's multipart POST to
 * /api/upload?type=xlog): keeps the file and answers its log id the way FeedbackDialog reads it
 * (data ".../<id>_decode.zip"). Every upload is kept for the tests (uploads()).
 * The cloud song lists (/pl.svc, NativeApi's cloud requests): each signed-in user's lists, kept in
 * memory, for the session (sid) the request carries: op=getlists (UserMusicListParser's list rows),
 * addlist (AddMusicListParser's pid), dellist, songs (act ADD/DEL of ids), getsongs (a page of a
 * list's songs as MusicListParser reads them), favstate; a test puts lists in with addCloudList.
 * Its op=list (no session) answers the song lists the user collected (BackendServer.collected).
 */
package backend;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MineRoutes {

    private final BackendServer server;
    private final Catalogue catalogue;
    /** The log uploads received, as their raw request bodies. */
    private final List<String> uploads = Collections.synchronizedList(new ArrayList<>());
    /** Each user's cloud song lists (uid -> lists: id, title, type, ver, abstime, songs). */
    private final Map<Long, List<JSONObject>> cloudLists = new HashMap<>();
    private long nextListId = 5001;

    MineRoutes(BackendServer server, Catalogue catalogue) {
        this.server = server;
        this.catalogue = catalogue;
    }

    BackendServer.Reply route(String path, Map<String, String> q, String body) throws Exception {
        if ("/music.pay".equals(path) && "resource".equals(q.get("op"))) {
            return resources(BackendServer.l(q, "rid"));
        }
        switch (path) {
            case "/pl.svc":
                return cloud(q);
            case "/api/bd/feedback/qrcode":
                return new BackendServer.Reply(200, "image/png", qrImage());
            case "/api/upload":
                if (!"xlog".equals(q.get("type")) || body.isEmpty()) {
                    return BackendServer.error(400, "no log file");
                }
                uploads.add(body);
                String id = "log" + uploads.size();
                return BackendServer.text(200, new JSONObject().put("code", 200).put("msg", "success")
                        .put("data", server.base() + "/xlog/" + id + "_decode.zip").toString());
            default:
                return null;
        }
    }

    /** The log uploads received so far (multipart bodies). */
    public List<String> uploads() {
        return new ArrayList<>(uploads);
    }

    /** A 64x64 black-and-white checker as PNG: a stand-in QR code. */
    private static byte[] qrImage() throws Exception {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                img.setRGB(x, y, ((x / 8 + y / 8) % 2 == 0) ? 0x000000 : 0xffffff);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** The qualities a served song has (BackendServer.resources). */
    private BackendServer.Reply resources(long rid) throws Exception {
        JSONObject s = catalogue.servedSong(rid);
        return s == null ? BackendServer.error(404, "no such song") : BackendServer.text(200, BackendServer.resources(s));
    }

    /** A test puts a list of songs into a catalogue user's cloud (the user named by mobile); gives its id. */
    public synchronized long addCloudList(String mobile, String title, long... songIds) throws Exception {
        JSONObject list = newList(catalogue.byKey("users", "mobile", mobile).optLong("uid"), title);
        for (long id : songIds) {
            list.getJSONArray("songs").put(id);
        }
        return list.optLong("id");
    }

    /** The titles of a catalogue user's cloud lists. */
    public synchronized List<String> cloudListTitles(String mobile) {
        List<String> titles = new ArrayList<>();
        for (JSONObject l : cloudLists.getOrDefault(catalogue.byKey("users", "mobile", mobile).optLong("uid"), new ArrayList<>())) {
            titles.add(l.optString("title"));
        }
        return titles;
    }

    private JSONObject newList(long uid, String title) throws Exception {
        JSONObject list = new JSONObject().put("id", nextListId++).put("title", title).put("type", "GENERAL")
                .put("ver", 1).put("abstime", System.currentTimeMillis() / 1000).put("songs", new JSONArray());
        cloudLists.computeIfAbsent(uid, k -> new ArrayList<>()).add(list);
        return list;
    }

    private synchronized BackendServer.Reply cloud(Map<String, String> q) throws Exception {
        if ("list".equals(q.get("op"))) {
            // the song lists the user collected: UserFavoriteFetcher names the user by uid alone
            return server.collected(q, 2);
        }
        Long uid = server.accounts().uidOf(q.getOrDefault("sid", ""));
        if (uid == null || uid != BackendServer.l(q, "uid")) {
            return BackendServer.error(401, "not signed in");
        }
        List<JSONObject> lists = cloudLists.computeIfAbsent(uid, k -> new ArrayList<>());
        String op = q.getOrDefault("op", "");
        if ("getlists".equals(op)) {
            JSONArray rows = new JSONArray();
            for (JSONObject l : lists) {
                rows.put(new JSONObject().put("id", l.optLong("id")).put("title", l.optString("title"))
                        .put("type", l.optString("type")).put("ver", l.optInt("ver")).put("abstime", l.optLong("abstime"))
                        .put("musicnum", l.getJSONArray("songs").length()).put("pic", "").put("info", "").put("tag", ""));
            }
            return BackendServer.ok(Wire.Kind.AES, rows);
        }
        if ("addlist".equals(op)) {
            String title = q.getOrDefault("title", "");
            for (JSONObject l : lists) {
                if (l.optString("title").equals(title)) {
                    return BackendServer.error(409, "duplicate plname");
                }
            }
            if (title.isEmpty()) {
                return BackendServer.error(400, "no title");
            }
            return BackendServer.ok(Wire.Kind.AES, new JSONObject().put("pid", newList(uid, title).optLong("id")).put("reason", "success"));
        }
        JSONObject list = null;
        for (JSONObject l : lists) {
            if (l.optLong("id") == BackendServer.l(q, "pid")) {
                list = l;
            }
        }
        if (list == null) {
            return BackendServer.error(404, "no such list");
        }
        JSONArray songs = list.getJSONArray("songs");
        switch (op) {
            case "dellist":
                lists.remove(list);
                return BackendServer.ok(Wire.Kind.AES, null);
            case "favstate":
                return BackendServer.ok(Wire.Kind.AES, null);
            case "songs": {
                List<Long> ids = new ArrayList<>();
                for (int i = 0; i < songs.length(); i++) {
                    ids.add(songs.getLong(i));
                }
                for (String id : q.getOrDefault("ids", "").split(",")) {
                    if (id.isEmpty()) {
                        continue;
                    }
                    Long rid = Long.parseLong(id);
                    if ("ADD".equals(q.get("act")) && !ids.contains(rid)) {
                        ids.add(rid);
                    } else if ("DEL".equals(q.get("act"))) {
                        ids.remove(rid);
                    }
                }
                list.put("songs", new JSONArray(ids)).put("ver", list.optInt("ver") + 1);
                return BackendServer.ok(Wire.Kind.AES, null);
            }
            case "getsongs": {
                List<JSONObject> found = new ArrayList<>();
                for (int i = 0; i < songs.length(); i++) {
                    JSONObject s = catalogue.song(songs.getLong(i));
                    if (s != null) {
                        found.add(server.songJson(s));
                    }
                }
                return BackendServer.ok(Wire.Kind.AES, new JSONObject().put("total", found.size())
                        .put("list", new JSONArray(Catalogue.page(found, BackendServer.i(q, "pn", 0), BackendServer.i(q, "rn", 100)))));
            }
            default:
                return BackendServer.error(400, "unknown op");
        }
    }
}
