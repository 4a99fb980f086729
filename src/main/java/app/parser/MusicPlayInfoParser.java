package app.parser;

import cn.zenrevik.base.bean.Music;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONObject;

import cgi.MusicPlayInfoRequest;
import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.util.StringUtils;

public class MusicPlayInfoParser extends BaseParser<Music> {
    public MusicPlayInfoParser(MusicPlayInfoRequest cgi) {
    }

    @Override
    public ApiResponse<Music> parseObject(JSONObject json) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1523] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(json, this, 12192);
            if (proxyResult.isSupported) {
                return (ApiResponse<Music>) proxyResult.result;
            }
        }


        Music music = new Music();
        ApiResponse<Music> apiResponse = new ApiResponse();
        try {
            JSONObject data = new JSONObject(json.optString("data"));
            music.rid = StringUtils.toLong(data.optString("id"));
            data.optLong("second");
        } catch (Exception e) {
            e.printStackTrace();
            apiResponse.setCode(1002);
            apiResponse.setReason("\u624b\u673a\u7aef\u64ad\u653e\u4fe1\u606f\u4e3a\u7a7a");
        }
        apiResponse.setData(music);
        return apiResponse;
    }
}
