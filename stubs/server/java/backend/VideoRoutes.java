/*
 * Stand-in backend (test support): the MV services (ApiUrls.VideoUrls) that MvApiImpl,
 * MVUrlFetchTask and the video views reach, in the forms the app.http.parser video parsers read:
 * MV search and the MVs of an album (AES-protected lists), an MV's play url (AES data.url for
 * MvUrlRequest and the mvListByMid request, "url=" lines for NativeApi.buildMvUrl). MVs come from
 * the Catalogue (each belongs to a song); the "video" behind a url is a generated tone with no
 * picture.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

final class VideoRoutes {

    private final BackendServer server;
    private final Catalogue catalogue;

    VideoRoutes(BackendServer server, Catalogue catalogue) {
        this.server = server;
        this.catalogue = catalogue;
    }

    BackendServer.Reply route(String path, Map<String, String> q, String body) throws Exception {
        switch (path) {
            case "/api/bd/video/search": {
                String key = q.get("keyword");
                List<JSONObject> found = catalogue.where("mvs", m -> Catalogue.matches(m.optString("name"), key)
                        || Catalogue.matches(artistOf(m), key));
                int size = BackendServer.i(q, "pageSize", 20);
                return list(found, Catalogue.page(found, BackendServer.i(q, "pageIndex", 0), size));
            }
            case "/api/bd/video/feed": {
                // the app's only caller (MvFragment) sends the playing song's id under this name:
                // the MVs of that song, or of the album with that id
                long albumId = BackendServer.l(q, "albumId");
                List<JSONObject> found = catalogue.where("mvs", m -> {
                    JSONObject s = catalogue.song(m.optLong("songId"));
                    return m.optLong("songId") == albumId || s != null && s.optLong("albumId") == albumId;
                });
                return list(found, found);
            }
            case "/api/bd/video/mvUrl":
                if (q.containsKey("videoId")) {
                    return urlData(BackendServer.l(q, "videoId"));
                }
                return urlLines(BackendServer.l(q, "mvId"));
            case "/api/bd/video/mvListByMid":
                return urlData(BackendServer.l(q, "mvId"));
            default:
                return null;
        }
    }

    private String artistOf(JSONObject mv) {
        JSONObject s = catalogue.song(mv.optLong("songId"));
        return s == null ? "" : catalogue.artistName(s.optLong("artistId"));
    }

    private String url(JSONObject mv) {
        return server.base() + "/mv/" + mv.optLong("id") + ".wav";
    }

    /** An MV in the keys SearchVideoParser and MyVideoParser read. */
    private JSONObject mvJson(JSONObject m) throws Exception {
        JSONObject s = catalogue.song(m.optLong("songId"));
        return new JSONObject().put("id", m.optLong("id")).put("title", m.optString("name")).put("duration", m.optInt("duration"))
                .put("playCount", m.optInt("playCount")).put("commentCount", 0).put("mv", "1")
                .put("userName", artistOf(m)).put("userHeadPic", s == null ? "" : server.pic("/pic/artist/" + s.optLong("artistId") + ".png"))
                .put("img", server.pic("/pic/mv/" + m.optLong("id") + ".png")).put("rate", "MP4").put("url", url(m));
    }

    private BackendServer.Reply list(List<JSONObject> all, List<JSONObject> page) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject m : page) {
            list.put(mvJson(m));
        }
        return BackendServer.ok(Wire.Kind.AES, new JSONObject().put("total", all.size()).put("list", list));
    }

    private BackendServer.Reply urlData(long id) throws Exception {
        JSONObject m = catalogue.byId("mvs", id);
        return m == null ? BackendServer.error(404, "no such mv") : BackendServer.ok(Wire.Kind.AES, new JSONObject().put("url", url(m)));
    }

    private BackendServer.Reply urlLines(long id) throws Exception {
        JSONObject m = catalogue.byId("mvs", id);
        return m == null ? BackendServer.text(404, "no such mv") : BackendServer.text(200, "url=" + url(m) + "\r\nformat=mp4\r\n");
    }
}
