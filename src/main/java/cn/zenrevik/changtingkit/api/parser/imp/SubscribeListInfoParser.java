/*
 * Parses a UTF-8 JSON reply into SubscribeListInfo, which carries a total and a list of BookBean.
 * Only a "result" of "ok" fills the data, using "total" and the "data" array deserialized with the
 * Gson from JsonDataParser.createGson. Other results give code 1004 with the reply's msg and no
 * data, and exceptions give 20003.
 */
package cn.zenrevik.changtingkit.api.parser.imp;

import app.registry.ApiResponse;
import app.registry.ResponseParser;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.JsonDataParser;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.SubscribeListInfo;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import typetoken.TypeToken;

public class SubscribeListInfoParser implements ResponseParser<SubscribeListInfo> {

    private static final String TAG = "SubscribeListInfoParser";

    @Override
    public ApiResponse<SubscribeListInfo> parse(byte[] data) {
        byte[] switches1 = SwordSwitches.switches1;
        // With the switch array present and this bit set, SwordProxy.proxyOneArg is tried with id
        // 10024, and its result is returned if marked supported.
        if (switches1 != null && (switches1[1252] >> 7 & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(data, this, 10024);
            if (swordProxyResult.isSupported) {
                return (ApiResponse<SubscribeListInfo>) swordProxyResult.result;
            }
        }

        ApiResponse<SubscribeListInfo> response = new ApiResponse<>();

        try {
            String sdata = StringUtils.bytesToString(data, "UTF-8");
            KwLogManager.infoPlain(TAG, "data: " + sdata);
            JSONObject jsonObject = new JSONObject(sdata);
            String msg = jsonObject.optString("msg");
            String ret = jsonObject.optString("result");
            if ("ok".equals(ret)) {
                SubscribeListInfo listInfo = new SubscribeListInfo();
                // Total is taken straight from the reply and is not checked against the list size;
                // it is 0 when absent.
                listInfo.setTotal(jsonObject.optInt("total"));
                JSONArray dataArray = jsonObject.optJSONArray("data");
                Type type = new TypeToken<ArrayList<BookBean>>() {
                }.getType();
                // The TypeToken keeps the ArrayList<BookBean> type for Gson. A missing "data"
                // array leaves dataArray null and throws here, landing in the 20003 branch.
                List<BookBean> dataList = JsonDataParser.createGson().fromJson(dataArray.toString(), type);
                listInfo.setBooks(dataList);

                response.setData(listInfo);
                response.setCode(200);
                response.setMessage("成功");
            } else {
                // Data stays unset on this path, so callers must check the code before reading it.
                response.setCode(1004);
                response.setMessage(msg);
                KwLogManager.warn(TAG, "resultCode: " + ret + " msg: " + msg);
            }
        } catch (Exception e) {
            KwLogManager.error(TAG, "e: " + e);
            response.setCode(20003);
            response.setMessage("解析异常");
            response.setExtra("e：" + e);
        }
        return response;
    }
}
