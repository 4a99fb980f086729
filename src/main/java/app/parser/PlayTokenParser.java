package app.parser;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONObject;

import cn.zenrevik.base.bean.ApiResponse;
import pay2.PayWrapper;
import pay2.TryTokenInfo;
import util.StringDecoder;

/**
 * Description : 获取播放token 解析
 */
public class PlayTokenParser extends BaseParser<PayWrapper> {
    static {
        StringDecoder.decode("", "");
    }

    @Override
    public ApiResponse<PayWrapper> parseObject(JSONObject json) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1528] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(json, this, 12227);
            if (proxyResult.isSupported) {
                return (ApiResponse<PayWrapper>) proxyResult.result;
            }
        }
        PayWrapper payWrapper=null;
        ApiResponse<PayWrapper> apiResponse=new ApiResponse<>();
        JSONObject data=json.optJSONObject("data");
        if(null!=data){
            payWrapper=new PayWrapper();
            JSONObject token=data.optJSONObject("token");
            long timestamp=data.optLong("timestamp");
            int listened=data.optInt("listened");
            payWrapper.setCode(listened);

            if(null!=token){
                TryTokenInfo tokenInfo=new TryTokenInfo();
                String lossless=token.optString("L");
                tokenInfo.setLossless(lossless);

                String high=token.optString("H");
                tokenInfo.setHigh(high);

                String standard=token.optString("S");
                tokenInfo.setStandard(standard);

                String fullQuality=token.optString("F");
                tokenInfo.setFullQuality(fullQuality);

                String hiRes=token.optString("HR");
                tokenInfo.setHiRes(hiRes);

                String dolby=token.optString("DB");
                tokenInfo.setDolby(dolby);

                String note=token.optString("ZPLY");
                tokenInfo.setNote(note);

                String remark=token.optString("ZPGA201");
                tokenInfo.setRemark(remark);

                tokenInfo.setTimestamp(timestamp);
                payWrapper.setInfo(tokenInfo);
            }
        }
        apiResponse.setData(payWrapper);
        return apiResponse;
    }
}
