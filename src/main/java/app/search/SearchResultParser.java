/*
 * Turns a search response body into an OnlineRootInfo. parseSearchBytes decodes the bytes to text.
 * parseSearch builds a JSONObject and picks one list parser by OnlineType. That list parser reads
 * the hit count and the item array, converts each entry with a per-item parser, and puts the kept
 * items into a single section. Every method first checks a bit of SwordSwitches.switches1; when
 * the bit is set and SwordProxy reports support, it returns the proxy's result instead of running
 * its body. parseSearch can return null, while each list parser's own body returns a root that may
 * hold no section.
 */
package app.search;

import android.text.TextUtils;

import app.online.OnlineRootInfo;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.bean.quku.ArtistInfo;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.bean.quku.MusicInfo;
import cn.zenrevik.base.bean.quku.MvInfo;
import cn.zenrevik.base.bean.quku.SongListInfo;
import cn.zenrevik.base.log.KwLegacyLog;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.ExpiryUtil;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.unkeep.base.bean.online.OnlineList;
import cn.zenrevik.unkeep.base.bean.online.OnlineMusic;
import cn.zenrevik.unkeep.base.bean.online.OnlineMv;
import cn.zenrevik.unkeep.base.utils.AdStatsReporter;
import cn.zenrevik.unkeep.mod.quku.OnlineType;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultParser {
    private static final String tag = "SearchParse";

    /**
     * Decodes the raw body with the platform default charset and logs the whole JSON text at info
     * level. It then hands the text to parseSearch, so that method's rules for empty input and
     * errors apply unchanged.
     */
    public static OnlineRootInfo parseSearchBytes(byte[] bytes, OnlineType type) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[1760] >> 1) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{bytes, type}, null, 14082);
            if (proxyMoreArgs.isSupported) {
                return (OnlineRootInfo) proxyMoreArgs.result;
            }
        }
        String json = new String(bytes);
        KwLegacyLog.infoLegacy(tag, "json: " + json);
        return parseSearch(json, type);
    }

    /**
     * Returns null for null or empty text, for any type other than the five checked below (a null
     * type included), and when the text is not a JSON object. The list parsers catch their own
     * errors, so failures inside them come back as a root without sections rather than null.
     */
    public static OnlineRootInfo parseSearch(String json, OnlineType type) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[1766] >> 0) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{json, type}, null, 14129);
            if (proxyMoreArgs.isSupported) {
                return (OnlineRootInfo) proxyMoreArgs.result;
            }
        }
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject jSON = new JSONObject(json);
            // SEARCH_ALL is read as a song list; each of the other four types maps to its own list
            // parser.
            if (type == OnlineType.SEARCH_ALL) {
                return parseMusicList(jSON, type);
            }
            if (type == OnlineType.SEARCH_ARTIST) {
                return parseArtistList(jSON, type);
            }
            if (type == OnlineType.SEARCH_ALBUM) {
                return parseAlbumList(jSON, type);
            }
            if (type == OnlineType.SEARCH_MV) {
                return parseMvList(jSON, type);
            }
            if (type == OnlineType.SEARCH_PLAYLIST) {
                return parseSongLists(jSON, type);
            }
            return null;
        } catch (Exception e) {
            KwLogManager.errorWithCause(tag, " m:analysis ", e);
            return null;
        }
    }

    /**
     * Builds one song from an abslist entry. It returns null when the entry is null or when its
     * MUSICRID yields no id. optString gives an empty string for an absent key, so the chained
     * replaceAll calls never receive null. Fields go to the setters exactly as called here, for
     * example ARTIST through setFileHash and ALBUM through setPathInfo.
     */
    private static MusicInfo parseMusic(JSONObject itemObj) throws Exception {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[1768] >> 3) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(itemObj, null, 14148);
            if (proxyOneArg.isSupported) {
                return (MusicInfo) proxyOneArg.result;
            }
        }
        if (itemObj == null) {
            return null;
        }
        MusicInfo song = new MusicInfo();
        // The id from MUSICRID is stored through setFileSize and read straight back to decide
        // whether to keep the entry. "MUSIC_12345" gives 12345 and the song is kept. A missing
        // key, or one without "MUSIC_", gives -1 and the song is dropped.
        song.setFileSize(parseMusicId(itemObj.optString("MUSICRID")));
        if (song.getFileSize() == -1) {
            return null;
        }
        // Only &quot; and &nbsp; entities are decoded; others stay as literal text.
        song.setName(itemObj.optString("SONGNAME").replaceAll("&quot;", "\"").replaceAll("&nbsp;", " "));
        song.setFileHash(itemObj.optString("ARTIST").replaceAll("&quot;", "\"").replaceAll("&nbsp;", " "));
        song.setPathInfo(itemObj.optString("ALBUM").replaceAll("&quot;", "\"").replaceAll("&nbsp;", " "));
        // FORMAT, TAG and MVQUALITY get only &quot; decoded; &nbsp; stays in them.
        song.setLabel(itemObj.optString("FORMAT").replaceAll("&quot;", "\""));
        // DURATION goes through parseInt, so empty text gives 0 instead of throwing.
        song.setQuality(parseInt(itemObj.optString("DURATION")));
        song.setAlbumPic(itemObj.optString("TAG").replaceAll("&quot;", "\""));
        song.setPaid(itemObj.optString("MVFLAG"));
        song.setTitle(itemObj.optString("MVQUALITY").replaceAll("&quot;", "\""));
        // optLong and optInt give 0 for an absent key; isstar and tpay pass that 0 explicitly as
        // their default.
        song.setTimestamp(itemObj.optLong("ARTISTID"));
        song.setSampleRate(itemObj.optInt("overseas_pay"));
        song.setGenre(itemObj.optString("overseas_copyright"));
        song.setYear(0);
        song.setType(itemObj.optInt("isstar", 0));
        song.setRank2(itemObj.optInt("tpay", 0));
        // PAY and pay_flag both write setMid. pay_flag is applied second, so it wins when both
        // keys are present. parseLong's result is cast to int, so values beyond the int range
        // wrap.
        if (itemObj.has("PAY")) {
            song.setMid((int) parseLong(itemObj.optString("PAY")));
        }
        // UPLOADER and UPTIME are set only when the key exists; otherwise the setter is never
        // called and the song keeps its prior value.
        if (itemObj.has("UPLOADER")) {
            String uploader = itemObj.optString("UPLOADER");
            if (uploader == null) {
                uploader = "";
            }
            song.setRegion(uploader.replace("&quot;", "\""));
        }
        if (itemObj.has("UPTIME")) {
            String upTime = itemObj.optString("UPTIME");
            if (upTime == null) {
                upTime = "";
            }
            song.setLanguage(upTime.replace("&quot;", "\""));
        }
        if (itemObj.has("pay_flag")) {
            song.setMid((int) parseLong(itemObj.optString("pay_flag")));
        }
        // MINFO is read only when N_MINFO is absent or empty.
        String n_minfo = itemObj.optString("N_MINFO");
        if (TextUtils.isEmpty(n_minfo))
            n_minfo = itemObj.optString("MINFO");
        song.setLyricId(n_minfo);
        // The raw payInfo text, which is empty when the key is missing, goes to AdStatsReporter
        // along with the finished song before the song is returned.
        AdStatsReporter.report(song, itemObj.optString("payInfo"));
        // Runs at error level for every parsed song and calls toMusic three times to build the
        // message.
        KwLogManager.error("kuwolog", " parse add name:" + song.toMusic().name + " isstar:" + song.toMusic().isStar + " " + song.toMusic().filePath);
        return song;
    }

    /**
     * Builds an MV item. Its own body never returns null, so each entry becomes an item unless it
     * throws. A null entry fails on the first optString, and the list parser's catch then drops
     * the section. The cover is the response's BASEPICPATH joined directly with MVPIC; no
     * separator is added.
     */
    private static BaseQukuItem parseMv(JSONObject itemObj, String prifix) throws JSONException {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[1777] >> 3) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{itemObj, prifix}, null, 14220);
            if (proxyMoreArgs.isSupported) {
                return (BaseQukuItem) proxyMoreArgs.result;
            }
        }
        MvInfo mv = new MvInfo();
        String strMvId = itemObj.optString("MUSICRID");
        // Keeps the text after the first underscore, so "MV_678" becomes "678". With no
        // underscore, indexOf is -1 and the whole string is tested. A non-numeric remainder leaves
        // the id unset.
        strMvId = strMvId.substring(strMvId.indexOf("_") + 1);
        if (StringUtils.isNumeric(strMvId)) {
            mv.setFileSize(StringUtils.toLong(strMvId));
        }
        // Every MV is marked paid "1", whatever the entry holds.
        mv.setPaid("1");
        mv.setName(itemObj.optString("SONGNAME"));
        mv.setFileHash(itemObj.optString("ARTIST"));
        mv.setCover(prifix + itemObj.optString("MVPIC"));
        mv.setTitle(itemObj.optString("MVQUALITY"));
        mv.setPathInfo(itemObj.optString("ALBUM"));
        mv.setBanner(itemObj.optString("hts_MVPIC"));
        // A failed DURATION conversion is only logged; the item is still returned with its default
        // quality.
        try {
            mv.setQuality(StringUtils.toIntOrZero(itemObj.optString("DURATION")));
        } catch (Exception e) {
            KwLogManager.error(tag, " m:parseMV " + e.getMessage());
        }
        return mv;
    }

    /**
     * Builds an album from an albumlist or abslist entry and prefixes pic with the response's
     * BASEPICPATH. If converting artistid throws NumberFormatException, the error is logged and
     * the album is kept with its album id unset. Only isstar equal to 1 marks the album free; any
     * other value, or a missing key, gives false.
     */
    private static BaseQukuItem parseAlbum(JSONObject itemObj, String prifix) throws JSONException {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[1775] >> 0) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{itemObj, prifix}, null, 14201);
            if (proxyMoreArgs.isSupported) {
                return (BaseQukuItem) proxyMoreArgs.result;
            }
        }
        AlbumInfo album = new AlbumInfo();
        album.setId(itemObj.optString("albumid"));
        try {
            album.setAlbumId(StringUtils.toLong(itemObj.optString("artistid")));
        } catch (NumberFormatException e) {
            KwLogManager.error(tag, " m:parseAblum " + e.getMessage());
        }
        album.setName(itemObj.optString("name"));
        album.setDescription(itemObj.optString("artist"));
        album.setCover(prifix + itemObj.optString("pic"));
        album.setSongCount(itemObj.optString("score"));
        album.setTag(itemObj.optString("new"));
        album.setSubtitle(itemObj.optString("pub"));
        album.setPlayCount(itemObj.optString("musiccnt"));
        album.setGenreTag(itemObj.optString("company"));
        album.setArtistName(itemObj.optString("hts_img"));
        album.setFree(itemObj.optInt("isstar") == 1);
        try {
            itemObj.optInt("PAY");
        } catch (NumberFormatException e2) {
            KwLogManager.errorWithCause(tag, " m:parseMVList ", e2);
        }
        return album;
    }

    /**
     * Unlike the other item parsers, this one is public. The cover is perfix joined directly with
     * PICPATH, so "p/" and "a.jpg" give "p/a.jpg". The count fields are copied as text without
     * parsing, so malformed numbers cannot fail here.
     */
    public static BaseQukuItem parseArtist(JSONObject itemObj, String perfix) throws JSONException {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[1772] >> 3) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{itemObj, perfix}, null, 14180);
            if (proxyMoreArgs.isSupported) {
                return (BaseQukuItem) proxyMoreArgs.result;
            }
        }
        ArtistInfo artist = new ArtistInfo();
        artist.setId(itemObj.optString("ARTISTID"));
        artist.setName(itemObj.optString("ARTIST"));
        artist.setCover(perfix + itemObj.optString("PICPATH"));
        artist.setFanCount(itemObj.optString("SONGNUM"));
        artist.setTotalSongs(itemObj.optString("ALBUMNUM"));
        artist.setSongCount(itemObj.optString("MVNUM"));
        artist.setListenCount(itemObj.optString("RADIO_ID"));
        artist.setCompany(itemObj.optString("hts_PICPATH"));
        return artist;
    }

    /**
     * The intro text fills both setInfo and setIntro. No BASEPICPATH prefix is applied to pic.
     * Type "8" is set after the guarded block, so an entry whose nickname, song count or play
     * count step throws is still returned with that type and with the fields set before the
     * failure.
     */
    private static SongListInfo parseSongList(JSONObject itemObj) throws JSONException {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[1784] >> 3) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(itemObj, null, 14276);
            if (proxyOneArg.isSupported) {
                return (SongListInfo) proxyOneArg.result;
            }
        }
        SongListInfo songList = new SongListInfo();
        songList.setCover(itemObj.optString("pic"));
        songList.setInfo(itemObj.optString("intro"));
        songList.setIntro(itemObj.optString("intro"));
        songList.setId(itemObj.optString("playlistid"));
        songList.setName(itemObj.optString("name"));
        songList.setIcon(itemObj.optString("hts_pic"));
        try {
            songList.setUname(itemObj.optString("nickname"));
            songList.setSongNum(itemObj.optInt("songnum"));
            songList.setPlayCountText(itemObj.optString("playcnt"));
        } catch (Exception e) {
            KwLogManager.errorWithCause(tag, " m:parseSongListInfo", e);
        }
        songList.setType("8");
        return songList;
    }

    /**
     * Reads HIT through parseInt. A count of zero returns an empty root at once. A non-zero count
     * with no abslist only logs, and also returns a root without sections. Otherwise one
     * OnlineMusic section is filled and added after the loop, so an exception from any entry drops
     * the whole section, including items already parsed.
     */
    private static OnlineRootInfo parseMusicList(JSONObject json, OnlineType type) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[1766] >> 7) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{json, type}, null, 14136);
            if (proxyMoreArgs.isSupported) {
                return (OnlineRootInfo) proxyMoreArgs.result;
            }
        }
        OnlineRootInfo result = new OnlineRootInfo();
        try {
            int total = parseInt(json.optString("HIT"));
            if (total == 0) {
                return result;
            }
            String searchgroup = json.optString("searchgroup");
            JSONArray items = json.optJSONArray("abslist");
            if (items != null) {
                OnlineMusic section = new OnlineMusic();
                section.setLink("music");
                // Rank holds the raw entry count and the section type holds HIT, both taken before
                // filtering. With 30 entries, 3 of them rejected, and HIT 500, rank is 30,
                // sectionType is 500 and the section holds 27 items.
                section.setRank(items.length());
                section.setSectionType(total);
                for (int i = 0; i < items.length(); i++) {
                    MusicInfo item = parseMusic(items.optJSONObject(i));
                    // An entry is kept only when it parses and ExpiryUtil.isPlayable accepts its
                    // converted form.
                    if (item != null && ExpiryUtil.isPlayable(item.toMusic())) {
                        // Each kept song gets the response-wide searchgroup and the type's key,
                        // tag, title and path. With a null type, songs are added without any of
                        // these tags.
                        if (type != null) {
                            item.setAlbum(searchgroup);
                            item.setAuthor(type.getKey());
                            item.setIconUrl(type.getTag());
                            item.setLink(type.getTitle());
                            item.setDate(type.getPath());
                            item.setDownloadUrl("Search");
                        }
                        section.addItem(item);
                    }
                }
                result.addSection(section);
            } else {
                KwLogManager.error(tag, "parseMusic absList is null");
            }
        } catch (NumberFormatException e) {
            KwLogManager.errorWithCause(tag, " m:parseMusic ", e);
        } catch (Exception e2) {
            KwLogManager.errorWithCause(tag, " m:parseMusic ", e2);
        }
        return result;
    }

    /**
     * Takes the count from "total" rather than HIT. It reads albumlist when that key exists and
     * abslist otherwise. The section is added only for a positive total; with total 0 the root
     * comes back without a section even though sectionType was set. Any exception inside the try
     * is only logged and leaves the root without the section, including a missing array, whose
     * length() call throws.
     */
    private static OnlineRootInfo parseAlbumList(JSONObject json, OnlineType type) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[1773] >> 6) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{json, type}, null, 14191);
            if (proxyMoreArgs.isSupported) {
                return (OnlineRootInfo) proxyMoreArgs.result;
            }
        }
        OnlineRootInfo result = new OnlineRootInfo();
        OnlineList section = new OnlineList();
        section.setTitle("");
        try {
            int total = json.optInt("total");
            String albumPrifix = json.optString("BASEPICPATH");
            JSONArray items;
            section.setSectionType(total);
            if (total > 0) {
                if (json.has("albumlist")) {
                    items = json.optJSONArray("albumlist");
                } else {
                    items = json.optJSONArray("abslist");
                }
                for (int i = 0; i < items.length(); i++) {
                    BaseQukuItem item = parseAlbum(items.optJSONObject(i), albumPrifix);
                    if (item != null) {
                        if (type != null) {
                            item.setAuthor(type.getKey());
                            item.setIconUrl(type.getTag());
                            item.setLink(type.getTitle());
                            item.setDate(type.getPath());
                        }
                        section.addItem(item);
                    }
                }
                result.addSection(section);
            }
        } catch (Exception e) {
            KwLogManager.error(tag, " m:parseAlbumList " + e.getMessage());
        }
        return result;
    }

    /**
     * Follows the album-list pattern but uses HIT as the count and abslist as the array. The
     * section link is "artist", and every entry gets the response-wide BASEPICPATH as its picture
     * prefix.
     */
    private static OnlineRootInfo parseArtistList(JSONObject json, OnlineType type) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[1771] >> 0) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{json, type}, null, 14169);
            if (proxyMoreArgs.isSupported) {
                return (OnlineRootInfo) proxyMoreArgs.result;
            }
        }
        OnlineRootInfo result = new OnlineRootInfo();
        OnlineList section = new OnlineList();
        section.setTitle("");
        section.setLink("artist");
        try {
            int total = json.optInt("HIT");
            section.setSectionType(total);
            String artistPrefix = json.optString("BASEPICPATH");
            if (total > 0) {
                JSONArray items = json.optJSONArray("abslist");
                for (int i = 0; i < items.length(); i++) {
                    BaseQukuItem item = parseArtist(items.optJSONObject(i), artistPrefix);
                    if (item != null) {
                        if (type != null) {
                            item.setAuthor(type.getKey());
                            item.setIconUrl(type.getTag());
                            item.setLink(type.getTitle());
                            item.setDate(type.getPath());
                        }
                        section.addItem(item);
                    }
                }
                result.addSection(section);
            }
        } catch (Exception e) {
            KwLogManager.error(tag, " m:parseArtist " + e.getMessage());
        }
        return result;
    }

    /**
     * Follows the same HIT and abslist pattern into an OnlineMv section. parseMv's own body does
     * not return null, so the null check here only filters a proxied result.
     */
    private static OnlineRootInfo parseMvList(JSONObject json, OnlineType type) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[1776] >> 1) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{json, type}, null, 14210);
            if (proxyMoreArgs.isSupported) {
                return (OnlineRootInfo) proxyMoreArgs.result;
            }
        }
        OnlineRootInfo result = new OnlineRootInfo();
        OnlineMv section = new OnlineMv();
        section.setTitle("");
        try {
            int total = json.optInt("HIT");
            section.setSectionType(total);
            String mvPrifix = json.optString("BASEPICPATH");
            if (total > 0) {
                JSONArray items = json.optJSONArray("abslist");
                for (int i = 0; i < items.length(); i++) {
                    BaseQukuItem item = parseMv(items.optJSONObject(i), mvPrifix);
                    if (item != null) {
                        if (type != null) {
                            item.setAuthor(type.getKey());
                            item.setIconUrl(type.getTag());
                            item.setLink(type.getTitle());
                            item.setDate(type.getPath());
                        }
                        section.addItem(item);
                    }
                }
                result.addSection(section);
            }
        } catch (Exception e) {
            KwLogManager.errorWithCause(tag, " m:parseMVList ", e);
        }
        return result;
    }

    /**
     * Follows the same HIT and abslist pattern but applies no picture prefix. As with MVs,
     * parseSongList's own body returns a non-null item for each entry that does not throw.
     */
    private static OnlineRootInfo parseSongLists(JSONObject json, OnlineType type) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[1783] >> 4) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{json, type}, null, 14269);
            if (proxyMoreArgs.isSupported) {
                return (OnlineRootInfo) proxyMoreArgs.result;
            }
        }
        OnlineRootInfo rootInfo = new OnlineRootInfo();
        OnlineList section = new OnlineList();
        section.setTitle("");
        try {
            int total = json.optInt("HIT");
            section.setSectionType(total);
            if (total > 0) {
                JSONArray items = json.optJSONArray("abslist");
                for (int i = 0; i < items.length(); i++) {
                    BaseQukuItem item = parseSongList(items.optJSONObject(i));
                    if (item != null) {
                        if (type != null) {
                            item.setAuthor(type.getKey());
                            item.setIconUrl(type.getTag());
                            item.setLink(type.getTitle());
                            item.setDate(type.getPath());
                        }
                        section.addItem(item);
                    }
                }
                rootInfo.addSection(section);
            }
        } catch (Exception e) {
            KwLogManager.errorWithCause(tag, " m:parseSongLists ", e);
        }
        return rootInfo;
    }

    /**
     * Null or empty text gives 0. A NumberFormatException from the conversion is logged and also
     * gives 0. So an empty HIT makes parseMusicList treat the response as zero hits and return an
     * empty root.
     */
    public static int parseInt(String value) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[1787] >> 1) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(value, null, 14298);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return StringUtils.toIntOrZero(value);
        } catch (NumberFormatException e) {
            KwLogManager.errorWithCause(tag, " m:stringToLong ", e);
            return 0;
        }
    }

    /**
     * Null or empty text gives 0, which is why a PAY or pay_flag key with an empty value sets mid
     * to 0. Unlike parseInt, nothing here catches an exception from StringUtils.toLong; it passes
     * through parseMusic to the list parser's catch.
     */
    private static long parseLong(String value) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[1770] >> 1) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(value, null, 14162);
            if (proxyOneArg.isSupported) {
                return ((Long) proxyOneArg.result).longValue();
            }
        }
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        return StringUtils.toLong(value);
    }

    /**
     * Returns -1 for null or empty text and for text without "MUSIC_". Otherwise it converts
     * everything after the first six characters, passing -1 as the fallback, so "MUSIC_12345"
     * gives 12345. parseMusic treats -1 as reject.
     */
    private static long parseMusicId(String rid) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[1786] >> 4) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(rid, null, 14293);
            if (proxyOneArg.isSupported) {
                return ((Long) proxyOneArg.result).longValue();
            }
        }
        if (TextUtils.isEmpty(rid)) {
            return -1;
        }
        if (rid.indexOf("MUSIC_") < 0) {
            return -1;
        }
        return StringUtils.toLongOr(rid.substring("MUSIC_".length(), rid.length()), -1);
    }
}
