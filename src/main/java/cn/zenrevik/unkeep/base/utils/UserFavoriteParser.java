/*
 * Turns a user's favorites JSON into an OnlineRootInfo holding one OnlineList section of artists,
 * albums or song lists. parseFavorites picks the parser by FavoriteType. Each parser accepts the
 * payload only when result is "ok", stores the top-level total through setSectionType, and maps
 * every object in the data array to an info bean added to the section. Every method first tests
 * its own SwordSwitches bit and, if it is set and SwordProxy reports support, returns the proxied
 * result instead.
 */
package cn.zenrevik.unkeep.base.utils;

import android.text.TextUtils;

import app.online.OnlineRootInfo;
import cn.zenrevik.base.bean.online.BaseOnlineSection;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.bean.quku.ArtistInfo;
import cn.zenrevik.base.bean.quku.SongListInfo;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.open.FavoriteType;
import cn.zenrevik.unkeep.base.bean.online.OnlineList;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserFavoriteParser {
    private static final String TAG = "UserFavoriteParser";

    public static OnlineRootInfo parseFavorites(String data, FavoriteType type) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1653] >> 5 & 1) > 0) {
            SwordProxyResult swordResult = SwordProxy.proxyMoreArgs(new Object[]{data, type}, null, 13230);
            if (swordResult.isSupported) {
                return (OnlineRootInfo) swordResult.result;
            }
        }
        // res stays null for any FavoriteType other than Artist, Album and SongList.
        OnlineRootInfo res = null;
        KwLogManager.infoPlain(TAG, "parse type: " + type);
        // Null or empty data returns null before the switch; type must be non-null, because a
        // switch on a null enum throws NullPointerException.
        if (TextUtils.isEmpty(data)) {
            KwLogManager.infoPlain(TAG, "parse data is empty");
            return null;
        }
        switch (type) {
            case Artist:
                res = parseArtists(data);
                break;
            case Album:
                res = parseAlbums(data);
                break;
            case SongList:
                res = parseSongLists(data);
                break;
            default:
                break;
        }
        return res;
    }

    /**
     * 解析专辑
     * name 专辑名 pic 专辑图片 img_var 专辑语种 pulish 出版时间 artist 专辑歌手 isstar收藏
     * mcnum 播放数字类型string  artistid 作者id  id专辑id
     *
     */
    private static OnlineRootInfo parseAlbums(String albumData) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1650] >> 5 & 1) > 0) {
            SwordProxyResult swordResult = SwordProxy.proxyOneArg(albumData, null, 13206);
            if (swordResult.isSupported) {
                return (OnlineRootInfo) swordResult.result;
            }
        }
    
        try {
            // The root and its single section exist before the JSON is checked, so a payload whose
            // result is not "ok" returns a root with an empty section rather than null.
            OnlineRootInfo res = new OnlineRootInfo();
            BaseOnlineSection section = new OnlineList();
            res.addSection(section);
    
            JSONObject json = new JSONObject(albumData);
            // Only the exact lowercase "ok" passes; a missing result key reads as an empty string
            // and fails.
            if (json.optString("result").equals("ok")) {
                section.setSectionType(json.optInt("total"));
                JSONArray jRestArray = json.optJSONArray("data");
                int len = 0;
                // A missing or non-array data key drops the prepared root and returns null.
                if (jRestArray == null) {
                    KwLogManager.infoPlain(TAG, "parseAlbum fail, data is empty");
                    return null;
                }
    
                len = jRestArray.length();
                for (int i = 0; i < len; i++) {
                    JSONObject item = jRestArray.optJSONObject(i);
                    // Entries that are not JSON objects are skipped, so the section can end up
                    // shorter than the array.
                    if (item != null) {
                        AlbumInfo albumInfo = new AlbumInfo();
                        albumInfo.setId(item.optString("id"));
                        albumInfo.setName(item.optString("name"));
                        albumInfo.setCover(item.optString("pic"));
                        albumInfo.setLanguage(item.optString("img_var"));
                        albumInfo.setCompany(item.optString("pic"));
                        albumInfo.setSubtitle(item.optString("pulish"));
                        albumInfo.setDescription(item.optString("artist"));
                        // Only isstar equal to 1 sets free; a missing key reads as 0 and gives
                        // false.
                        albumInfo.setFree(item.optInt("isstar") == 1);
                        // optLong gives 0 when artistid is absent or not numeric.
                        albumInfo.setAlbumId(item.optLong("artistid"));
                        albumInfo.setPlayCount(item.optString("mcnum"));
                        section.addItem(albumInfo);
                    }
                }
                // A count mismatch, e.g. five entries with one non-object, is only logged with the
                // whole payload; the partial result is still returned.
                if (len != section.getItemCount()) {
                    KwLogManager.warn("UserFavoriteParser", "parseAlbum size incompatible:" + albumData);
                }
    
            }
            return res;
        } catch (Throwable e) {
            KwLogManager.error("UserFavoriteParser", "parseAlbum e: " + e);
            return null;
        }
    }

    /**
     * 解析歌手
     * name 歌手名 id 歌手id
     */
    private static OnlineRootInfo parseArtists(String artistData) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1651] >> 5 & 1) > 0) {
            SwordProxyResult swordResult = SwordProxy.proxyOneArg(artistData, null, 13214);
            if (swordResult.isSupported) {
                return (OnlineRootInfo) swordResult.result;
            }
        }
    
        try {
            // Same flow as parseAlbums: one section, result must be "ok", and null on a missing
            // data array or any Throwable.
            OnlineRootInfo res = new OnlineRootInfo();
            BaseOnlineSection section = new OnlineList();
            res.addSection(section);
    
            JSONObject json = new JSONObject(artistData);
            if (json.optString("result").equals("ok")) {
                section.setSectionType(json.optInt("total"));
                JSONArray jRestArray = json.optJSONArray("data");
                int len = 0;
                if (jRestArray == null) {
                    KwLogManager.infoPlain(TAG, "parseArtist fail, data is empty");
                    return null;
                }
    
                len = jRestArray.length();
                for (int i = 0; i < len; i++) {
                    JSONObject item = jRestArray.optJSONObject(i);
                    if (item != null) {
                        ArtistInfo artistInfo = new ArtistInfo();
                        // Every artist field is read with optString, so absent keys become empty
                        // strings instead of rejecting the entry.
                        artistInfo.setZodiac(item.optString("digest"));
                        artistInfo.setId(item.optString("id"));
                        artistInfo.setCover(item.optString("img"));
                        artistInfo.setName(item.optString("name"));
                        artistInfo.setTotalSongs(item.optString("albumcnt"));
                        artistInfo.setFanCount(item.optString("musiccnt"));
                        section.addItem(artistInfo);
                    }
                }
                // A mismatch is logged with the raw payload and is not treated as an error.
                if (len != section.getItemCount()) {
                    KwLogManager.warn("UserFavoriteParser", "parseArtist size incompatible:" + artistData);
                }
    
            }
            return res;
        } catch (Throwable e) {
            KwLogManager.error("UserFavoriteParser", "parseArtist e: " + e);
            return null;
        }
    }

    /**
     * 解析歌单
     */
    private static OnlineRootInfo parseSongLists(String songListData) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1652] >> 7 & 1) > 0) {
            SwordProxyResult swordResult = SwordProxy.proxyOneArg(songListData, null, 13224);
            if (swordResult.isSupported) {
                return (OnlineRootInfo) swordResult.result;
            }
        }
    
        try {
            OnlineRootInfo res = new OnlineRootInfo();
            BaseOnlineSection section = new OnlineList();
            res.addSection(section);
    
            JSONObject json = new JSONObject(songListData);
            if (json.optString("result").equals("ok")) {
                section.setSectionType(json.optInt("total"));
                JSONArray jRestArray = json.optJSONArray("data");
                int len = 0;
                if (jRestArray == null) {
                    KwLogManager.infoPlain(TAG, "parseSonglist fail, data is empty");
                    return null;
                }
    
                len = jRestArray.length();
                for (int i = 0; i < len; i++) {
                    // The bean is built before the null check, so a non-object entry creates one
                    // that is never added.
                    SongListInfo songListInfo = new SongListInfo();
    
                    JSONObject item = jRestArray.optJSONObject(i);
                    if (item != null) {
                        songListInfo.setId(item.optString("id"));
                        songListInfo.setName(item.optString("name"));
                        songListInfo.setSummary(item.optString("desc"));
                        songListInfo.setCover(item.optString("pic"));
                        // Every song list gets the same fixed extra value "8", whatever the
                        // payload holds.
                        songListInfo.setExtra("8");
                        songListInfo.setListenCount(item.optString("play_total"));
                        // The per-item total is read with optInt, giving 0 when absent, and is
                        // separate from the top-level total stored on the section.
                        songListInfo.setTotalCount(item.optInt("total"));
                        section.addItem(songListInfo);
                    }
                }
                if (len != section.getItemCount()) {
                    KwLogManager.warn(TAG, "parseSonglist size incompatible:" + songListData);
                }
    
            }
            return res;
        } catch (Throwable e) {
            // Failures of any kind return null, the same value parseFavorites returns for empty
            // input, so callers cannot tell the two apart.
            KwLogManager.error(TAG, "parseSonglist e: " + e);
            return null;
        }
    }

}
