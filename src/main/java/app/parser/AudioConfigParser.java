package app.parser;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.MediaInfo2;
import cn.zenrevik.base.log.KwLogManager;

public class AudioConfigParser extends BaseParser<List<MediaInfo2>> {
    @Override
    public ApiResponse<List<MediaInfo2>> parseObject(JSONObject json) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1527] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(json, this, 12222);
            if (proxyResult.isSupported) {
                return (ApiResponse<List<MediaInfo2>>) proxyResult.result;
            }
        }
        ApiResponse<List<MediaInfo2>> apiResponse = new ApiResponse<>();
        List<MediaInfo2> list = new ArrayList<>();
        try {
            JSONObject data = json.optJSONObject("data");
            long currentTime = json.optLong("curTime");
            JSONArray config = data.optJSONArray("config");
            if (config == null || config.length() == 0) {
                apiResponse.setData(list);
                return apiResponse;
            }
            for (int i = 0; i < config.length(); i++) {
                JSONObject jsonObject = config.optJSONObject(i);
                MediaInfo2 mediaInfo2 = new MediaInfo2();
                mediaInfo2.type = jsonObject.optInt("type");
                mediaInfo2.num = jsonObject.optInt("num");
                mediaInfo2.cycle = jsonObject.optInt("cycle");
                mediaInfo2.scope = jsonObject.optInt("scop");
                mediaInfo2.updateTime = jsonObject.optLong("updateTime");
                mediaInfo2.audioUrl = jsonObject.optString("audioUrl");
                mediaInfo2.audioMd5 = jsonObject.optString("audioMD5");
                mediaInfo2.curTime = currentTime;
                list.add(mediaInfo2);


            }
            apiResponse.setSuccess(false);
            apiResponse.setData(list);
            return apiResponse;
        } catch (Exception e) {
            e.printStackTrace();
            KwLogManager.error("StrongLoginParser", "json error");
        }
        apiResponse.setData(list);
        return apiResponse;
    }
}
