/*
 * Turns an encrypted album-detail response body into an ApiResponse holding a list of
 * VinylMusicInfo, with one entry for each track that has a quality list. parse first lets the
 * SwordProxy hook supply the result. Otherwise it decodes the bytes with KwDecode, parses the
 * JSON, checks status and walks data.list. Each early failure returns a response carrying only an
 * error code, reason and message. The source given to the constructor is stamped onto every track
 * as its pay type.
 */
package app.vinyl.parser;

import android.text.TextUtils;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.vinylquku.VinylMusicInfo;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.common.utils.KwDecode;
import cn.zenrevik.unkeep.vinyl.runnable.VinylResult;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlbumDetailParser implements Parser<List<VinylMusicInfo>> {
    private static final String TAG = "AlbumDetailParser";
    /**
     * Set once by the constructor and copied into the pay type of every track built below.
     */
    private String source;

    public AlbumDetailParser(String source) {
        this.source = source;
    }

    @Override
    public ApiResponse<List<VinylMusicInfo>> parse(byte[] content) {
        // When switches1 exists and the bit tested here is set, the proxy may take over; only a
        // result marked isSupported is returned, otherwise normal parsing continues.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1800] >> 5 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(content, this, 14406);
            if (proxyOneArg.isSupported) {
                return (ApiResponse) proxyOneArg.result;
            }
        }
        ApiResponse<List<VinylMusicInfo>> response = new VinylResult<>();

        String data = null;
        // Any Throwable from Kwdecode is caught, so a bad body falls through to the empty-data
        // check below instead of escaping parse.
        try {
            data = KwDecode.Kwdecode(new String(content));
        } catch (Throwable throwable) {
            String desc = throwable.getMessage();
            KwLogManager.error(TAG, "parse Kwdecode fail:" + desc);
        }

        // Null or empty text, whether from a caught exception or from the decoder itself, ends
        // with code 3001.
        if (TextUtils.isEmpty(data)) {
            response.setCode(3001);
            response.setReason("解析错误");
            response.setMessage("DES.decrypt fail");
            KwLogManager.warn(TAG, "DES.decrypt fail");
            return response;
        }

        KwLogManager.infoPlain(TAG, "jsonData: " + data);

        // A JSON syntax error leaves jsonObject null, which is reported as code 3001 just below.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(data);
        } catch (Exception e) {
            KwLogManager.warn(TAG, "parse: " + e);
        }

        if (jsonObject == null) {
            response.setCode(3001);
            response.setReason("解析错误");
            response.setMessage("data is not json");
            KwLogManager.warn(TAG, "data is not json");
            return response;
        }

        // optInt yields 0 when status is missing or not numeric, so a body without a status field
        // takes the success branch.
        int status = jsonObject.optInt("status");
        switch (status) {
            case 0:
                List<VinylMusicInfo> musicInfoList = new ArrayList<>();
                JSONObject dataObj = jsonObject.optJSONObject("data");
                if (null == dataObj) {
                    response.setCode(3001);
                    response.setReason("解析错误");
                    response.setMessage("不包含data字段");
                    KwLogManager.warn(TAG, "不包含data字段");
                    return response;
                }
                // Album-level values are read once from data and copied onto every track.
                String album = dataObj.optString("name");
                JSONArray music_array = dataObj.optJSONArray("list");
                // An absent or empty track list is reported as code 1002, which keeps it apart
                // from the 3001 parse errors.
                if (null == music_array || music_array.length() == 0) {
                    response.setCode(1002);
                    response.setReason("服务器返回数据为空");
                    response.setMessage("list is null or empty");
                    KwLogManager.warn(TAG, "list is null or empty");
                    return response;
                }

                for (int i = 0; i < music_array.length(); i++) {
                    VinylMusicInfo musicInfo = new VinylMusicInfo();

                    JSONObject musicObj = music_array.optJSONObject(i);

                    JSONArray music_rid_array = musicObj.optJSONArray("list");
                    if (null == music_rid_array || music_rid_array.length() == 0) {
                        //没有音质列表的歌曲跳过
                        continue;
                    }

                    musicInfo.setName(musicObj.optString("name"));
                    musicInfo.setArtist(musicObj.optString("artist"));
                    musicInfo.setLevel(dataObj.optInt("aid"));//存放专辑id
                    musicInfo.setAlbum(album);
                    // The format field receives the album's pic_204 value; the audio format string
                    // goes into cover further down.
                    musicInfo.setFormat(dataObj.optString("pic_204"));
                    musicInfo.setPayType(source);
                    // Every entry whose format equals flac overwrites the fields below, so with
                    // two flac entries the second wins; a track with no flac entry keeps only the
                    // fields set above and is still added.
                    for (int j = 0; j < music_rid_array.length(); j++) {
                        JSONObject musicRidObj = music_rid_array.optJSONObject(j);
                        if (musicRidObj.optString("format").equals("flac")) {

                            musicInfo.setDuration(musicRidObj.optString("duration"));
                            musicInfo.setExtra(musicRidObj.optString("filesize"));
                            musicInfo.setLanguage(musicRidObj.optString("bitprecision"));
                            musicInfo.setLyric(musicRidObj.optString("samplerate"));
                            musicInfo.setGenre(musicRidObj.optString("bitrate"));
                            musicInfo.setCover(musicRidObj.optString("format"));
                            musicInfo.setRemark(musicRidObj.optString("cdnpre"));
                            musicInfo.setSongId(StringUtils.toLong(musicRidObj.optString("mid")));
                            musicInfo.setQuality(1);
                            musicInfo.setNeedCharge(false);
                        }
                    }
                    musicInfoList.add(musicInfo);
                }

                // Reached only when every entry lacked a quality list, for example three entries
                // all with empty list arrays; success is cleared, yet code 0 and the empty list
                // are still set below.
                if (musicInfoList.isEmpty()) {
                    KwLogManager.warn(TAG, "list is empty");
                    response.setSuccess(false);
                }

                response.setCode(0);
                response.setReason("success");
                response.setData(musicInfoList);
                break;
            // Any nonzero status becomes code 3003, with the status echoed in the message.
            default:
                response.setCode(3003);
                response.setReason("请求错误");
                response.setMessage("status: " + status);
                KwLogManager.warn(TAG, "status: " + status);
        }
        return response;
    }
}
