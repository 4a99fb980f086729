package cn.zenrevik.changtingkit.api.parser.imp;

import app.registry.ApiResponse;
import app.registry.ResponseParser;

import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.StringUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONObject;

public class IsSubscribeParser implements ResponseParser<String> {

    private static final String TAG = IsSubscribeParser.class.getSimpleName();

    @Override
    public ApiResponse<String> parse(byte[] data) {
        SwordProxyResult proxyRet;
        {
            if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1249] >> 0 & 1) > 0 && (proxyRet = SwordProxy.proxyOneArg(data, this, 9993)).isSupported) {
                return (ApiResponse<String>) proxyRet.result;
            }
        }
        ApiResponse<String> apiResponse = new ApiResponse<>();
        try {
            String string = StringUtils.bytesToString(data, "UTF-8");
            KwLogManager.infoPlain(TAG, "data: " + string);
            JSONObject jsonObject = new JSONObject(string);
            int code = jsonObject.optInt("code");
            // -2 means not subscribed
            if (code == -2) {
                apiResponse.setData("false");
                apiResponse.setCode(200);
                apiResponse.setMessage("成功");
                return apiResponse;
            }else if (code == 200) {
                apiResponse.setData("true");
                apiResponse.setCode(200);
                apiResponse.setMessage("成功");
            }else {
                String msg = jsonObject.optString("msg");
                apiResponse.setCode(1004);
                apiResponse.setMessage(msg);
                return apiResponse;
            }
        }catch (Exception e){
            KwLogManager.error(TAG, "e: " + e);
            apiResponse.setCode(20003);
            apiResponse.setMessage("解析异常");
            apiResponse.setExtra("e：" + e);
        }
        return apiResponse;
    }
}
