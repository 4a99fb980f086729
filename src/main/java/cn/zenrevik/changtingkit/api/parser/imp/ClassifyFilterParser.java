package cn.zenrevik.changtingkit.api.parser.imp;

import app.registry.ApiResponse;
import app.registry.ResponseParser;

import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.GsonFactory;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.bean.ClassifyFilterBean;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONObject;

public class ClassifyFilterParser implements ResponseParser<ClassifyFilterBean> {

    private static final String TAG = ClassifyFilterParser.class.getSimpleName();

    @Override
    public ApiResponse<ClassifyFilterBean> parse(byte[] data) {
        SwordProxyResult proxyRet;
        {
            if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1248] >> 1 & 1) > 0 && (proxyRet = SwordProxy.proxyOneArg(data, this, 9986)).isSupported) {
                return (ApiResponse<ClassifyFilterBean>) proxyRet.result;
            }
        }
        ApiResponse<ClassifyFilterBean> apiResponse = new ApiResponse<>();
        try {
            String string = StringUtils.bytesToString(data, "UTF-8");
            KwLogManager.infoPlain(TAG, "data:" + string);
            JSONObject jsonObject = new JSONObject(string);
            int code = jsonObject.optInt("code");
            String msg = jsonObject.optString("msg");
            if (code != 200) {
                apiResponse.setCode(20002);
                apiResponse.setMessage(msg);
                apiResponse.setExtra("code: " + code);
                KwLogManager.infoPlain(TAG, "code: " + code);
                return apiResponse;
            }

            JSONObject object = jsonObject.optJSONObject("data");
            ClassifyFilterBean filterBean = GsonFactory.createGson().fromJson(object.toString(), ClassifyFilterBean.class);
            apiResponse.setCode(200);
            apiResponse.setMessage("成功");
            apiResponse.setData(filterBean);
        } catch (Exception e) {
            KwLogManager.error(TAG, "e: " + e );
            apiResponse.setCode(20003);
            apiResponse.setMessage("解析异常");
            apiResponse.setExtra("e：" + e);

        }
        return apiResponse;

    }
}
