/*
 * Stand-in backend (test support): the small catalogue the server answers from, read from the
 * test resource backend/catalogue.json (songs, artists, albums, song lists, charts, radios,
 * audiobooks with chapters, their categories and rank tags, FM categories/locations/channels with
 * programs, MVs, users, the remote config, lyrics). Lookups by id, keyword matching and paging are
 * computed here.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

public final class Catalogue {

    private final JSONObject root;

    public Catalogue(JSONObject root) {
        this.root = root;
    }

    public static Catalogue load() {
        try (InputStream in = Catalogue.class.getResourceAsStream("/backend/catalogue.json")) {
            if (in == null) {
                throw new IllegalStateException("backend/catalogue.json is not on the class path");
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new Catalogue(new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public List<JSONObject> all(String kind) {
        List<JSONObject> list = new ArrayList<>();
        JSONArray array = root.optJSONArray(kind);
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optJSONObject(i));
        }
        return list;
    }

    public List<JSONObject> where(String kind, Predicate<JSONObject> test) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject o : all(kind)) {
            if (test.test(o)) {
                list.add(o);
            }
        }
        return list;
    }

    public JSONObject byId(String kind, long id) {
        for (JSONObject o : all(kind)) {
            if (o.optLong("id") == id) {
                return o;
            }
        }
        return null;
    }

    /** The first item of the kind whose key holds the value (compared as text). */
    public JSONObject byKey(String kind, String key, String value) {
        for (JSONObject o : all(kind)) {
            if (o.optString(key).equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** A top-level object of the catalogue (empty when absent). */
    public JSONObject object(String key) {
        JSONObject o = root.optJSONObject(key);
        return o == null ? new JSONObject() : o;
    }

    public JSONObject book(long id) {
        return byId("books", id);
    }

    /** The chapters of a book, in order. */
    public List<JSONObject> chapters(JSONObject book) {
        List<JSONObject> list = new ArrayList<>();
        JSONArray chapters = book == null ? null : book.optJSONArray("chapters");
        for (int i = 0; chapters != null && i < chapters.length(); i++) {
            list.add(chapters.optJSONObject(i));
        }
        return list;
    }

    /** The book that holds the chapter, or null. */
    public JSONObject bookOfChapter(long chapterId) {
        for (JSONObject b : all("books")) {
            for (JSONObject c : chapters(b)) {
                if (c.optLong("id") == chapterId) {
                    return b;
                }
            }
        }
        return null;
    }

    public JSONObject chapter(long chapterId) {
        for (JSONObject c : chapters(bookOfChapter(chapterId))) {
            if (c.optLong("id") == chapterId) {
                return c;
            }
        }
        return null;
    }

    public JSONObject song(long id) {
        return byId("songs", id);
    }

    /** The songs the server serves: the catalogue's songs and the audiobook chapters (the audio zone's albums serve them as songs). */
    public List<JSONObject> servedSongs() {
        List<JSONObject> list = all("songs");
        for (JSONObject b : all("books")) {
            list.addAll(chapters(b));
        }
        return list;
    }

    /** A served song (a catalogue song or a chapter) by id, or null. */
    public JSONObject servedSong(long id) {
        JSONObject s = song(id);
        return s != null ? s : chapter(id);
    }

    public JSONObject artist(long id) {
        return byId("artists", id);
    }

    public JSONObject album(long id) {
        return byId("albums", id);
    }

    /** The songs whose ids the list holds, in the list's order (unknown ids skipped). */
    public List<JSONObject> songsOf(JSONObject holder) {
        List<JSONObject> list = new ArrayList<>();
        JSONArray ids = holder == null ? null : holder.optJSONArray("songs");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            JSONObject s = song(ids.optLong(i));
            if (s != null) {
                list.add(s);
            }
        }
        return list;
    }

    public String lyric(long songId) {
        JSONObject lyrics = root.optJSONObject("lyrics");
        return lyrics == null ? null : lyrics.optString(String.valueOf(songId), null);
    }

    public List<String> hotwords() {
        List<String> list = new ArrayList<>();
        JSONArray array = root.optJSONArray("hotwords");
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    /** Case-insensitive "contains"; an empty key matches nothing. */
    public static boolean matches(String text, String key) {
        if (key == null || key.trim().isEmpty() || text == null) {
            return false;
        }
        return text.toLowerCase(Locale.ROOT).contains(key.trim().toLowerCase(Locale.ROOT));
    }

    /** Songs whose name, artist or album contains the keyword. */
    public List<JSONObject> searchSongs(String key) {
        return where("songs", s -> matches(s.optString("name"), key)
                || matches(artistName(s.optLong("artistId")), key)
                || matches(albumName(s.optLong("albumId")), key));
    }

    public String artistName(long id) {
        JSONObject a = artist(id);
        return a == null ? "" : a.optString("name");
    }

    public String albumName(long id) {
        JSONObject a = album(id);
        return a == null ? "" : a.optString("name");
    }

    /** Page pn (0-based) of rn items; rn <= 0 means all. */
    public static <T> List<T> page(List<T> list, int pn, int rn) {
        if (rn <= 0) {
            return list;
        }
        int from = Math.max(0, pn) * rn;
        if (from >= list.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + rn)));
    }
}
