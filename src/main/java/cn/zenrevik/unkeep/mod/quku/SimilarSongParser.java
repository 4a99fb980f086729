/*
 * Parses a similar-content response into an OnlineRootInfo with up to two sections: first an
 * OnlineList of SongListInfo from the playlist array under a fixed title, then an OnlineMusic of
 * MusicInfo from the music array. Each section is added only when its array is non-empty, so the
 * root can hold zero, one or two sections in that order. For each track, PayInfoUtils.applyPayInfo
 * is called after the direct field copies.
 */
package cn.zenrevik.unkeep.mod.quku;

import android.text.TextUtils;

import cn.zenrevik.base.bean.online.BaseOnlineSection;
import cn.zenrevik.base.bean.quku.MusicInfo;
import cn.zenrevik.base.bean.quku.SongListInfo;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.unkeep.base.bean.online.OnlineList;
import cn.zenrevik.unkeep.base.bean.online.OnlineMusic;
import cn.zenrevik.unkeep.base.utils.PayInfoUtils;

import app.online.OnlineRootInfo;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONArray;
import org.json.JSONObject;

public class SimilarSongParser {

    private static final String TAG = "SimilarSongParser";

    /**
     * Returns null for empty input or any exception. Otherwise it returns a root, even when
     * neither array is present.
     */
    public static OnlineRootInfo parseSimilar(String data)
    {
        String jsondata = data;
        byte[] switches1 = SwordSwitches.switches1;
        // When bit 6 of switches1[1705] is set and SwordProxy supports the call, the proxy result
        // replaces everything below.
        if (switches1 != null && (switches1[1705] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(jsondata, null, 13647);
            if (proxyResult.isSupported) {
                return (OnlineRootInfo) proxyResult.result;
            }
        }
        KwLogManager.infoPlain(TAG, "parseJson jsonData: " + jsondata);
        if (TextUtils.isEmpty(jsondata)) {
            return null;
        }
        try {
            OnlineRootInfo result = new OnlineRootInfo();
            JSONObject resultObj = new JSONObject(jsondata);
            resultObj.optString("zone");
            JSONArray list = resultObj.optJSONArray("playlist");
            if(list!=null && list.length()>0){
                //有section信息
                BaseOnlineSection section = new OnlineList();
                section.setTitle("相似歌单");
                for (int i = 0; i < list.length(); i++) {
                    JSONObject obj = list.optJSONObject(i);
                    SongListInfo info = new SongListInfo();
                    // Playlist ids keep the raw sourceid string and are not converted to a number.
                    info.setId(obj.optString("sourceid"));
                    info.setName(obj.optString("name"));
                    info.setCover(obj.optString("pic"));
                    info.setIntro(obj.optString("disname"));
                    info.setInfo(obj.optString("info"));
                    info.setDigest(obj.optString("digest"));
                    info.setNickname(obj.optString("extend"));
                    info.setTag(obj.optString("isnew"));
                    section.addItem(info);
                }
                result.addSection(section);
            }

            // list is reused for the music array; the playlist section has already been added, so
            // it stays first in the root.
            list = resultObj.optJSONArray("music");
            if(list!=null && list.length()>0){
                BaseOnlineSection section = new OnlineMusic();
                for (int i = 0; i < list.length(); i++) {
                    JSONObject obj = list.optJSONObject(i);
                    MusicInfo info = new MusicInfo();
                    info.setFileSize(obj.optLong("musicrid"));
                    info.setName(obj.optString("name"));
                    info.setFileHash(obj.optString("artist"));
                    info.setPathInfo(obj.optString("album"));
                    info.setDuration(obj.optString("kmark"));
                    // An online value of exactly 1 stores "false"; any other value, including a
                    // missing field, stores "true".
                    info.setHighQuality(obj.optInt("online") != 1 ? "true" : "false");
                    info.setQuality(obj.optInt("duration"));
                    info.setLabel(obj.optString("formats"));
                    info.setPaid(String.valueOf(obj.optInt("hasmv")));

                    // n_minfo is preferred. minfo is used only when n_minfo is missing or empty,
                    // and the chosen text is passed to setLyricId.
                    String lpath = obj.optString("n_minfo");
                    if (TextUtils.isEmpty(lpath)) {
                        lpath = obj.optString("minfo");
                    }
                    info.setLyricId(lpath);

                    info.setSampleRate(obj.optInt("overseas_pay"));
                    info.setGenre(obj.optString("overseas_copyright"));
                    // With the explicit default, a missing tpay stores 0.
                    info.setRank2(obj.optInt("tpay", 0));
                    // setMid is called only when pay is present, so a missing pay leaves the
                    // MusicInfo value untouched.
                    if (obj.has("pay")) {
                        info.setMid(obj.optInt("pay", 0));
                    }
                    info.setYear(0);
                    // traceid is read from the top-level object, so every track in one response
                    // gets the same value.
                    info.setArtist(resultObj.optString("traceid"));

                    // This runs after all direct field copies, so whatever applyPayInfo sets on
                    // info is applied last.
                    PayInfoUtils.applyPayInfo(info, obj.optString("payInfo"));
                    section.addItem(info);
                }

                result.addSection(section);
            }

            return result;
        }catch (Exception e){
            // An exception anywhere, for example a null entry from optJSONObject, logs and returns
            // null, so sections already built are dropped.
            KwLogManager.errorWithCause(TAG, "parseJson", e);
        }
        return null;
    }

}
