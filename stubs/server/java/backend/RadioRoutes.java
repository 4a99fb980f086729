/*
 * Stand-in backend (test support): services of the radio and curated tabs. The music radio's song
 * feed (NativeApi.buildRadioUrl, the newradio.nr service) in the plain JSON
 * RadioJsonParser.parseMusics reads: "state", the "offset" the app sends back for the next batch,
 * and "lists" of songs; a radio is endless: each batch is the next count songs of the catalogue
 * radio, from the offset on, round its song list. The vinyl album list (the catalogue's albums
 * marked vinyl) in the DES-protected JSON app.vinyl.parser.AlbumListParser reads (BaseVinylParser:
 * Base64 of DES/ECB/PKCS5 keyed with the first 8 bytes of its key). The relax sound scenes
 * (SoundSceneParser's keys), each with its sound, a generated tone on this server. The audio
 * zone's albums (the audio radio page) are the catalogue's audiobooks: an album's songs asked for
 * by a book's id are that book's chapters.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

final class RadioRoutes {

    /** Key of the vinyl answers, as BaseVinylParser holds it. */
    private static final byte[] VINYL_KEY = "DES_KEY_PLACEHOLDER".getBytes(StandardCharsets.US_ASCII);

    private final BackendServer server;
    private final Catalogue catalogue;

    RadioRoutes(BackendServer server, Catalogue catalogue) {
        this.server = server;
        this.catalogue = catalogue;
    }

    BackendServer.Reply route(String path, Map<String, String> q, String body) throws Exception {
        switch (path) {
            case "/newradio.nr":
                return radioSongs(q);
            case "/api/bd/album/music": {
                JSONObject book = catalogue.book(BackendServer.l(q, "albumId"));
                return book == null ? null : bookTracks(book, BackendServer.i(q, "pn", 0), BackendServer.i(q, "rn", 30));
            }
            case "/openapi/v1/car/soundScene/sceneList":
                return soundScenes();
            case "/openapi/v1/car/vinyl/list":
            case "/openapi/v1/car/lazy/vinyl/info":
                return vinylAlbums();
            default:
                break;
        }
        if (path.startsWith("/relax/")) {
            long id;
            try {
                id = Long.parseLong(path.substring("/relax/".length()).replace(".wav", ""));
            } catch (NumberFormatException e) {
                return null;
            }
            return catalogue.byId("soundScenes", id) == null ? null : new BackendServer.Reply(200, "audio/wav", Tone.wav(id, 10));
        }
        return null;
    }

    private BackendServer.Reply bookTracks(JSONObject book, int pn, int rn) throws Exception {
        List<JSONObject> chapters = catalogue.chapters(book);
        JSONArray list = new JSONArray();
        for (JSONObject c : Catalogue.page(chapters, pn, rn)) {
            list.put(new JSONObject().put("id", c.optLong("id")).put("name", c.optString("name"))
                    .put("artist", book.optString("artist")).put("artistId", book.optLong("artistId"))
                    .put("album", book.optString("name")).put("albumId", book.optLong("id"))
                    .put("duration", c.optInt("duration")).put("pay", c.optInt("pay")).put("tpay", c.optInt("tpay"))
                    .put("n_minfo", BackendServer.resources(c)).put("copyright", 0).put("overseasPay", 0).put("overseasCopyright", "0")
                    .put("pic", server.pic("/pic/book/" + book.optLong("id") + ".png")).put("mvFlag", "0").put("isstar", 0));
        }
        return BackendServer.ok(Wire.Kind.AES, new JSONObject().put("total", chapters.size()).put("list", list));
    }

    private BackendServer.Reply soundScenes() throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject c : catalogue.all("soundScenes")) {
            long id = c.optLong("id");
            String sound = server.base() + "/relax/" + id + ".wav";
            String pic = server.pic("/pic/relax/" + id + ".png");
            list.put(new JSONObject().put("id", id).put("priority", c.optInt("priority")).put("status", 1)
                    .put("title", c.optString("title")).put("subTitle", c.optString("subTitle")).put("ifFee", c.optInt("ifFee"))
                    .put("fileAddr", sound).put("fileAddr2", sound).put("jsonFile", sound).put("jsonFileWide", sound)
                    .put("jsonFileVertical", sound).put("picBig", pic).put("picSmall", pic).put("picBigVertical", pic)
                    .put("picSmallVertical", pic).put("createTime", "2024-01-01").put("updateTime", "2024-01-01"));
        }
        return BackendServer.ok(Wire.Kind.AES, new JSONObject().put("total", list.length()).put("list", list));
    }

    private BackendServer.Reply vinylAlbums() throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject a : catalogue.where("albums", a -> a.optInt("vinyl") != 0)) {
            list.put(new JSONObject().put("albumId", a.optLong("id")).put("albumName", a.optString("name"))
                    .put("artist", catalogue.artistName(a.optLong("artistId")))
                    .put("pic", server.pic("/pic/album/" + a.optLong("id") + ".png"))
                    .put("createTime", a.optString("releaseDate")).put("updateTime", a.optString("releaseDate"))
                    .put("ifPay", a.optInt("sale")));
        }
        JSONObject root = new JSONObject().put("code", 200).put("data", new JSONObject().put("list", list));
        return BackendServer.text(200, des(root.toString()));
    }

    static String des(String plain) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(Arrays.copyOf(VINYL_KEY, 8))));
        return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    private BackendServer.Reply radioSongs(Map<String, String> q) throws Exception {
        JSONObject radio = catalogue.byId("radios", BackendServer.l(q, "fid"));
        if (radio == null) {
            return BackendServer.text(200, new JSONObject().put("state", "fail").put("msg", "no such radio").toString());
        }
        List<JSONObject> songs = catalogue.songsOf(radio);
        int count = Math.max(1, BackendServer.i(q, "count", 20));
        int offset = Math.max(0, BackendServer.i(q, "offset", 0));
        JSONArray lists = new JSONArray();
        for (int k = 0; k < count && !songs.isEmpty(); k++) {
            JSONObject s = songs.get((offset + k) % songs.size());
            lists.put(new JSONObject().put("id", String.valueOf(s.optLong("id"))).put("songname", s.optString("name"))
                    .put("artist", catalogue.artistName(s.optLong("artistId"))).put("artistid", s.optLong("artistId"))
                    .put("album", catalogue.albumName(s.optLong("albumId"))).put("duration", s.optInt("duration"))
                    .put("paytag", String.valueOf(s.optInt("pay"))).put("tpay", String.valueOf(s.optInt("tpay"))).put("overseas_copyright", "0"));
        }
        return BackendServer.text(200, new JSONObject().put("state", "success").put("offset", offset + lists.length())
                .put("lists", lists).toString());
    }
}
