/*
 * Parses a category detail response into a List of BookBean. The server "code" is checked first. A
 * non-200 value returns code 20002 with the server's msg as the message and the code in extra. For
 * 200, the array at data.data is decoded by a default Gson, unlike the chapter and bought-list
 * parsers, which use GsonFactory. Exceptions become 20003.
 */
package cn.zenrevik.changtingkit.api.parser.imp;

import app.registry.ApiResponse;
import app.registry.ResponseParser;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.bean.BookBean;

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

public class ClassifyDetailParser implements ResponseParser<List<BookBean>> {
    private static final String TAG = "ClassifyDetailParser";

    @Override
    public ApiResponse<List<BookBean>> parse(byte[] data) {
        byte[] switches1 = SwordSwitches.switches1;
        // Bit 7 of byte 1247 gates the proxy.
        if (switches1 != null && (switches1[1247] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(data, this, 9984);
            if (result.isSupported) {
                return (ApiResponse) result.result;
            }
        }
        ApiResponse<List<BookBean>> response = new ApiResponse<>();
        try{
            String dataString = StringUtils.bytesToString(data, "UTF-8");
            KwLogManager.infoPlain(TAG,"data:"+ dataString);
            JSONObject jsonObject = new JSONObject(dataString);
            int code = jsonObject.optInt("code");
            // msg is read before the check so that a failure can pass it through. An absent msg
            // gives an empty string.
            String msg = jsonObject.optString("msg");
            // A missing "code" reads as 0 and also takes this branch.
            if (code != 200) {
                response.setCode(20002);
                response.setMessage(msg);
                response.setExtra("code: " + code);
                KwLogManager.infoPlain(TAG, "非200 code: " + code);
                return response;
            }
            // If either "data" level is missing, the chain or the later toString throws a
            // NullPointerException, which ends in 20003.
            JSONArray jsonArray = jsonObject.optJSONObject("data").optJSONArray("data");
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<BookBean>>() {}.getType();
            List<BookBean> bookBeans = gson.fromJson(jsonArray.toString(), type);
            response.setCode(200);
            response.setMessage("成功");
            response.setData(bookBeans);
        }catch (Exception e){
            KwLogManager.infoPlain(TAG, "e: " + e);
            response.setCode(20003);
            response.setMessage("解析异常");
            response.setExtra("e："+e);
        }
        return response;
    }
}
