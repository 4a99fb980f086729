/*
 * Turns radio JSON responses into lists of Music or MusicInfo objects. parseMusics and
 * parseMusicInfos decode the bytes as UTF-8 and accept only a "success" state. They then store the
 * response's offset in the "quku" config under "radio" plus the id, which the next
 * RadioAccessorImpl request reads back. Finally they parse each element of "lists" through
 * parseMusic or parseMusicInfo. As in the accessor, every method first consults a SwordSwitches
 * bit and returns the SwordProxy result when the proxy reports support.
 */
package cn.zenrevik.mod.radio;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.quku.MusicInfo;
import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.base.log.KwLegacyLog;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.unkeep.base.utils.PayInfoParser;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import adapter.BannerAdapter;

public class RadioJsonParser {
    private static String TAG = "RadioJsonParser";

    /**
     * Returns null for a null object or an id that parses to 0 or less; otherwise missing keys
     * fall back to org.json defaults, an empty string or 0.
     */
    public static Music parseMusic(JSONObject jSONObj) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1447] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(jSONObj, null, 11579);
            if (result.isSupported) {
                return (Music) result.result;
            }
        }
        if (jSONObj == null) {
            KwLegacyLog.warnLegacy(TAG, "[getMusicInfo] empty param");
            return null;
        }
        Music music = new Music();
        music.rid = StringUtils.toLong(jSONObj.optString("id"));
        if (music.rid <= 0) {
            KwLegacyLog.infoLegacy(TAG, "[getMusicInfo] rid invalid: " + jSONObj.optString("id"));
            return null;
        }
        music.artist = jSONObj.optString("artist");
        music.name = jSONObj.optString("songname");
        music.artistId = jSONObj.optInt("artistid");
        jSONObj.optJSONObject("token");
        PayInfoParser.fillMusic(music, jSONObj);
        // Pay fields sit in their own try block, so an exception there is logged and the fields
        // after the block are still filled.
        try {
            int payTag = StringUtils.toIntOrZero(jSONObj.optString("paytag"));
            music.setPayFlag(payTag);
            // The resource summary is the pay tag with a fixed prefix, passed through
            // BannerAdapter.encode, so it follows the tag: paytag "3" encodes the prefix plus 3.
            music.setResourceSummary(BannerAdapter.encode("kuwo" + payTag));
            music.payVersion = StringUtils.toIntOrZero(jSONObj.optString("tpay"));
            jSONObj.optInt("fpay", 0);
        } catch (Exception e) {
            KwLogManager.error(TAG, " m:getMusic " + e.getMessage());
        }
        music.overseasCopyright = jSONObj.optString("overseas_copyright");
        music.duration = jSONObj.optInt("duration");
        music.album = jSONObj.optString("album");
        // The file URL field is set from the response's traceid value.
        music.setFileUrl(jSONObj.optString("traceid"));
        return music;
    }

    /**
     * Follows parseMusic's checks for MusicInfo, mapping keys onto setters as written: id to file
     * size, artist to file hash, paytag to mid, tpay to rank2, fpay to tag.
     */
    public static MusicInfo parseMusicInfo(JSONObject jSONObj) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1449] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(jSONObj, null, 11595);
            if (result.isSupported) {
                return (MusicInfo) result.result;
            }
        }
        if (jSONObj == null) {
            KwLegacyLog.warnLegacy(TAG, "[getMusicInfo] empty param");
            return null;
        }
        MusicInfo musicInfo = new MusicInfo();
        PayInfoParser.fillMusicInfo(musicInfo, jSONObj.optString("payInfo"));
        musicInfo.setFileSize(StringUtils.toLong(jSONObj.optString("id")));
        // Same rejection rule as parseMusic: an id that parses to 0 or less yields null, even
        // though pay info was already applied above.
        if (musicInfo.getFileSize() <= 0) {
            KwLegacyLog.infoLegacy(TAG, "[getMusicInfo] rid invalid: " + jSONObj.optString("id"));
            return null;
        }
        musicInfo.setFileHash(jSONObj.optString("artist"));
        musicInfo.setName(jSONObj.optString("songname"));
        try {
            musicInfo.setMid(StringUtils.toIntOrZero(jSONObj.optString("paytag")));
            musicInfo.setRank2(StringUtils.toIntOrZero(jSONObj.optString("tpay")));
            musicInfo.setTag(jSONObj.optString("fpay"));
        } catch (Exception e) {
            KwLogManager.error(TAG, " m:getMusicInfo " + e.getMessage());
        }
        musicInfo.setGenre(jSONObj.optString("overseas_copyright"));
        musicInfo.setQuality(jSONObj.optInt("duration"));
        musicInfo.setPathInfo(jSONObj.optString("album"));
        return musicInfo;
    }

    public static Collection<Music> parseMusics(byte[] byData, int fid, String source) {
        byte[] switches1 = SwordSwitches.switches1;
        ArrayList<Music> musics = null;
        if (switches1 != null && (switches1[1445] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{byData, fid, source}, null, 11568);
            if (result.isSupported) {
                return (Collection) result.result;
            }
        }
        try {
            // Any decoding or JSON error jumps to the catch block, leaving musics null.
            JSONObject root = new JSONObject(new String(byData, "utf-8"));
            // Any other state, including a missing one, leaves musics null, so null signals
            // failure while an empty list signals success with no entries.
            if ("success".equalsIgnoreCase(root.optString("state"))) {
                int offset = root.optInt("offset");
                // The offset is saved before the entries are parsed, and a missing "offset" key
                // stores 0, which the next request then sends.
                ConfigManager2.putLong("quku", "radio" + fid, offset, false);
                KwLegacyLog.traceLegacy("RadioOffset", "set fid = " + fid + "offset = " + offset);
                JSONArray musicInfos = root.optJSONArray("lists");
                musics = new ArrayList<>();
                if (musicInfos != null && musicInfos.length() > 0) {
                    for (int index = 0; index < musicInfos.length(); index++) {
                        // Entries that parseMusic rejects are still added as null, so the list
                        // length equals the JSON array length; only non-null entries get source
                        // and sourcePath.
                        Music music = parseMusic(musicInfos.optJSONObject(index));
                        if (music != null) {
                            music.source = source;
                            music.sourcePath = source;
                        }
                        musics.add(music);
                    }
                }
            }
        } catch (Exception e) {
            // If an exception occurs after the list is created, the entries added before it are
            // still returned.
            KwLogManager.errorWithCause(TAG, " m:parse ", e);
        }
        return musics;
    }

    /**
     * Same flow as parseMusics, producing MusicInfo entries without setting any source fields.
     */
    public static List<MusicInfo> parseMusicInfos(byte[] byData, int fid) {
        byte[] switches1 = SwordSwitches.switches1;
        List<MusicInfo> musicInfoList = null;
        if (switches1 != null && (switches1[1448] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{byData, fid}, null, 11587);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        try {
            JSONObject root = new JSONObject(new String(byData, "utf-8"));
            if ("success".equalsIgnoreCase(root.optString("state"))) {
                int offset = root.optInt("offset");
                ConfigManager2.putLong("quku", "radio" + fid, offset, false);
                KwLegacyLog.traceLegacy("RadioOffset", "set fid = " + fid + "offset = " + offset);
                JSONArray musicInfos = root.optJSONArray("lists");
                musicInfoList = new ArrayList<>();
                if (musicInfos != null && musicInfos.length() > 0) {
                    for (int index = 0; index < musicInfos.length(); index++) {
                        MusicInfo musicInfo = parseMusicInfo(musicInfos.optJSONObject(index));
                        // Rejected entries are kept as nulls here as well, matching the array's
                        // length.
                        musicInfoList.add(musicInfo);
                    }
                }
            }
        } catch (Exception e) {
            KwLogManager.errorWithCause(TAG, " m:parseInfo ", e);
        }
        return musicInfoList;
    }
}
