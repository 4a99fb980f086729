/*
 * Parses a purchased-books response into a BoughtBookInfo. It reads "total" and has a Gson from
 * GsonFactory decode the "buyData" array into an ArrayList of BookBean. Bit 3 of byte 1246 can
 * hand the call to SwordProxy. Failures become code 20003.
 */
package cn.zenrevik.changtingkit.api.parser.imp;

import app.registry.ApiResponse;
import app.registry.ResponseParser;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.GsonFactory;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.online.BoughtBookInfo;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

import org.json.JSONObject;

import typetoken.TypeToken;

public class BoughtListParser implements ResponseParser<BoughtBookInfo> {

    private static final String TAG = "BoughtListParser";

    @Override
    public ApiResponse<BoughtBookInfo> parse(byte[] data) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1246] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(data, this, 9972);
            if (result.isSupported) {
                return (ApiResponse) result.result;
            }
        }
        ApiResponse<BoughtBookInfo> response = new ApiResponse<>();
        try {

            String dataString = StringUtils.bytesToString(data, "UTF-8");
            KwLogManager.infoPlain(TAG, "data: " + dataString);
            JSONObject jsonObject = new JSONObject(dataString);
            BoughtBookInfo boughtBookInfo = new BoughtBookInfo();
            // The total is taken from the server, not counted from the list. A missing "total"
            // gives 0.
            int size = jsonObject.optInt("total");
            boughtBookInfo.setTotal(size);
            // The array is turned back into text for Gson, and the anonymous TypeToken keeps the
            // generic element type. If "buyData" is absent, optJSONArray returns null, toString
            // throws, and the response gets code 20003.
            boughtBookInfo.setBoughtBooks(GsonFactory.createGson().fromJson(jsonObject.optJSONArray("buyData").toString(), new TypeToken<ArrayList<BookBean>>(){}.getType()));
            response.setCode(200);
            response.setMessage("成功");
            response.setData(boughtBookInfo);

        } catch (Exception e) {
            KwLogManager.error(TAG, "e: " + e.getMessage());
            response.setCode(20003);
            response.setMessage("解析异常");
            response.setExtra("e：" + e);
        }

        return response;
    }

}
