package cn.zenrevik.changtingkit.api.parser.imp;

import app.registry.ApiResponse;
import app.registry.ResponseParser;

import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.bean.ClassifyBean;

import com.google.gson.Gson;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import typetoken.TypeToken;

public class ClassifyParser implements ResponseParser<List<ClassifyBean>> {

    private static final String TAG = ClassifyParser.class.getSimpleName();

    @Override
    public ApiResponse<List<ClassifyBean>> parse(byte[] data) {
        SwordProxyResult proxyRet;
        {
            if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1248] >> 5 & 1) > 0 && (proxyRet = SwordProxy.proxyOneArg(data, this, 9990)).isSupported) {
                return (ApiResponse<List<ClassifyBean>>) proxyRet.result;
            }
        }
        ApiResponse<List<ClassifyBean>> apiResponse = new ApiResponse<>();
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

            JSONObject dataObject = jsonObject.optJSONObject("data");
            JSONArray jsonArray = dataObject.optJSONArray("datas");
            Type type = new TypeToken<ArrayList<ClassifyBean>>(){}.getType();
            Gson gson = new Gson();
            List<ClassifyBean> classifyBeans = gson.fromJson(jsonArray.toString(), type);
            apiResponse.setCode(200);
            apiResponse.setMessage(msg);
            apiResponse.setData(classifyBeans);
            apiResponse.setExtra("code: " + code);
        } catch (Exception e) {
            KwLogManager.infoPlain(TAG, "e: " + e.getMessage());
            apiResponse.setCode(20003);
            apiResponse.setMessage("解析异常");
            apiResponse.setExtra("Exception: " + e);

        }
        return apiResponse;
    }
}
