package parser2;

import android.text.TextUtils;

import cn.zenrevik.base.bean.FormatSize;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.SwordFeatureConfig;
import cn.zenrevik.mod.limitfreeplay.LimitFreePlay;
import cn.zenrevik.unkeep.base.utils.PayInfoUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import adapter.BannerAdapter;

public class SingleMusicParser {
    private static final String TAG = "SingleMusicParserUtils";

    public static Music parseSingleMusic(JSONObject dataObject) throws JSONException {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1513] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(dataObject, null, 12112);
            if (result.isSupported) {
                return (Music) result.result;
            }
        }
        Music music = new Music();
        try {
            String releaseDate = dataObject.optString("releaseDate");
            JSONArray formatArray = dataObject.optJSONArray("musicSize");
            List<FormatSize> formatList = new ArrayList<FormatSize>();
            if (null != formatArray) {
                for (int i = 0; i < formatArray.length(); i++) {
                    JSONObject itemObj = formatArray.optJSONObject(i);
                    FormatSize vo = new FormatSize();
                    vo.setSize(itemObj.optString("size"));
                    vo.setFormat(itemObj.optString("format"));
                    formatList.add(vo);
                }
            }
            JSONArray noVipSizeArray = dataObject.optJSONArray("noVipFormat");
            List<String> noVipFormatList = new ArrayList<String>();
            if (null != noVipSizeArray && noVipSizeArray.length() > 0) {
                for (int i = 0; i < noVipSizeArray.length(); i++) {
                    noVipFormatList.add(noVipSizeArray.get(i) + "");
                }
            }
            JSONArray optimumSizeArray = dataObject.optJSONArray("format");
            List<String> optimumFormatList = new ArrayList<String>();
            if (null != optimumSizeArray && optimumSizeArray.length() > 0) {
                for (int i = 0; i < optimumSizeArray.length(); i++) {
                    optimumFormatList.add(optimumSizeArray.get(i) + "");
                }
            }
            music.albumId = dataObject.optInt("albumId");
            music.album = dataObject.optString("album");
            music.artistId = dataObject.optLong("artistId");
            music.artist = dataObject.optString("artist");
            music.imageUrl = dataObject.optString("pic");
            music.duration = dataObject.optInt("duration");
            music.name = dataObject.optString("name");
            music.rid = dataObject.optLong("id");
            music.overseasPay = dataObject.optInt("overseasPay");
            music.overseasCopyright = dataObject.optString("overseasCopyright");
            music.hasMv = "1".equals(dataObject.optString("mvFlag"));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return music;
    }

    public static Music parseMusic(JSONObject songObj) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1512] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(songObj, null, 12100);
            if (result.isSupported) {
                return (Music) result.result;
            }
        }
        return parseMusicDetail(songObj, false);
    }

    public static Music parseMusicDetail(JSONObject songObj, boolean hasDetail) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1512] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{songObj, hasDetail}, null, 12102);
            if (result.isSupported) {
                return (Music) result.result;
            }
        }
        Music music = new Music();
        try {
            String title = songObj.optString("name");
            String artist = songObj.optString("artist");
            String album = songObj.optString("album");
            int duration = songObj.optInt("duration");
            int payFlag = songObj.optInt("pay");
            int payVersion = songObj.optInt("tpay");
            long rid = songObj.optLong("id");
            long albumId = songObj.optLong("albumId");
            int hasExt1 = songObj.optInt("copyright");
            long artistId = songObj.optLong("artistId");

            String n_minfo = songObj.optString("n_minfo");
            String releaseDate = songObj.optString("releaseDate");
            if (SwordFeatureConfig.isDebugMode() && TextUtils.isEmpty(n_minfo)) {
                KwLogManager.warn(TAG, "n_minfo is null");
            }
            boolean isFreePlay = LimitFreePlay.isFreePlay();
            if (isFreePlay) {
                boolean hasLimitFreePlayLink = songObj.optBoolean("isLimitedExemption");
                if (hasLimitFreePlayLink) {
                    music.hasLimitFreePlayLink = true;
                    music.limitFreePlayLinkInfo = songObj.optString("token");
                }
            }
            String minfo = songObj.optString("minfo");
            int overseasPay = songObj.optInt("overseasPay");
            String overseasCopyright = songObj.optString("overseasCopyright");

            // tpay 非0时标记付费信息有效
            music.payVersion = payVersion;
            if (payVersion != 0)
                music.payInfoValid = true;
            music.rid = rid;
            music.name = title;
            music.artistId = artistId;
            music.artist = artist;
            music.albumId = albumId;
            music.album = album;
            music.duration = duration;
            music.overseasCopyright = overseasCopyright;
            music.overseasPay = overseasPay;
            music.setResourceSummary(BannerAdapter.encode("kuwo" + payFlag));
            music.setPayFlag(payFlag);
            if (!TextUtils.isEmpty(n_minfo)) {
                music.parseQukuResources(n_minfo);
            } else {
                music.parseQukuResources(minfo);
            }
            music.imageUrl = songObj.optString("pic");
            music.hasMv = "1".equals(songObj.optString("mvFlag"));

            music.isStar = songObj.optInt("isstar");
            JSONObject payInfo = songObj.optJSONObject("payInfo");
            PayInfoUtils.applyPayInfo(music, payInfo);

            if (!hasDetail) {
                if (0 == hasExt1) {
                    music.hasExt1 = false;
                } else {
                    music.hasExt1 = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return music;
    }
}
