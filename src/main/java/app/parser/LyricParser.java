package app.parser;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.cgi.BaseCgiRequest;
import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.StringCallback;

/**
 * Description : 歌词解析器
 */
public class LyricParser extends BaseParser<List<StringCallback>> {

    public LyricParser(BaseCgiRequest provider) {
    }

    @Override
    public ApiResponse<List<StringCallback>> parseObject(JSONObject json) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1522] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(json, this, 12179);
            if (proxyResult.isSupported) {
                return (ApiResponse<List<StringCallback>>) proxyResult.result;
            }
        }
        List<StringCallback> stringCallbacks = new ArrayList<>();
        try {
            String data = json.optString("data");
            JSONObject jsonObject = new JSONObject(data);
            JSONArray lyric = jsonObject.optJSONArray("lyric");
            for (int i = 0; i < lyric.length(); i++) {
                StringCallback stringCallback = new StringCallback();
                JSONObject jsonObject1 = lyric.optJSONObject(i);
                String lineLyric = jsonObject1.optString("lineLyric");
                String time = jsonObject1.optString("time");
                stringCallback.onSuccess(lineLyric);
                stringCallback.onFailure(time);
                stringCallbacks.add(stringCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiResponse<List<StringCallback>> apiResponse = new ApiResponse<>();
        apiResponse.setData(stringCallbacks);
        return apiResponse;
    }
}
