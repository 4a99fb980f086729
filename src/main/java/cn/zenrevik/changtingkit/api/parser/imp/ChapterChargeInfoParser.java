/*
 * Builds a map from chapter id to ChapterChargeInfo out of the "songs" object, whose values are
 * per-chapter objects under arbitrary keys. A missing or empty "songs" returns code 200 with no
 * data set. Entries that are not objects, or that lack an "info" object, are skipped silently. The
 * map key is each entry's own "id", not its key in "songs". Bit 3 of byte 1247 can hand the call
 * to SwordProxy first.
 */
package cn.zenrevik.changtingkit.api.parser.imp;

import app.registry.ApiResponse;
import app.registry.ResponseParser;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.bean.online.ChapterChargeInfo;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class ChapterChargeInfoParser implements ResponseParser<Map<Long, ChapterChargeInfo>> {

    private static final String TAG = "ChapterChargeInfoParser";

    @Override
    public ApiResponse<Map<Long, ChapterChargeInfo>> parse(byte[] data) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1247] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(data, this, 9980);
            if (result.isSupported) {
                return (ApiResponse) result.result;
            }
        }
        ApiResponse<Map<Long, ChapterChargeInfo>> response = new ApiResponse<>();
        try {
            String dataString = StringUtils.bytesToString(data, "UTF-8");
            KwLogManager.infoPlain(TAG, "data: " + dataString);
            JSONObject jsonObject = new JSONObject(dataString);
            JSONObject songsObject = jsonObject.optJSONObject("songs");
            // Callers get success with null data here, so they must check data rather than code to
            // detect an empty result.
            if (songsObject == null || songsObject.length() < 1) {
                response.setCode(200);
                response.setMessage("数据为空");
                KwLogManager.infoPlain(TAG, "songs 为空");
                return response;
            }
            Iterator<String> iterator = songsObject.keys();
            long songId;
            int playable;
            int downable;
            int playRight;
            int downRight;
            int policyType;
            Map<Long, ChapterChargeInfo> map = new HashMap<>();
            while (iterator.hasNext()) {
                // The key is used only to fetch the entry; its text plays no further part.
                JSONObject songObject = songsObject.optJSONObject(iterator.next());
                if (songObject == null) {
                    continue;
                }
                JSONObject infoObject = songObject.optJSONObject("info");
                if (infoObject == null) {
                    continue;
                }
                // A missing id gives 0. If two entries share an id, say 7, the map keeps only the
                // one iterated last.
                songId = songObject.optLong("id");
                playable = infoObject.optInt("playable");
                downable = infoObject.optInt("downable");
                playRight = infoObject.optInt("playright");
                downRight = infoObject.optInt("downright");
                policyType = infoObject.optInt("policytype");
                // The four rights values are copied as read; any absent one defaults to 0.
                ChapterChargeInfo chapterChargeInfo = new ChapterChargeInfo();
                chapterChargeInfo.setChapterId(songId);
                chapterChargeInfo.setDownable(downable);
                chapterChargeInfo.setDownRight(downRight);
                chapterChargeInfo.setPlayable(playable);
                chapterChargeInfo.setPlayRight(playRight);
                map.put(songId, chapterChargeInfo);
            }
            response.setCode(200);
            response.setMessage("成功");
            response.setData(map);

        } catch (Exception e) {
            KwLogManager.error(TAG, "e: " + e.getMessage());
            response.setCode(20003);
            response.setMessage("解析异常");
            response.setExtra("e：" + e);
        }
        return response;
    }

}
