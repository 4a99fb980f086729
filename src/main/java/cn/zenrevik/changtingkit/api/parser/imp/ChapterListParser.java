/*
 * Turns a chapter-list response into a ChapterListInfo. It decodes the "child" array into
 * ChapterBean objects with a Gson from GsonFactory and stores the server's "total" beside them.
 * The server code is not checked here. Any failure, including a missing "child" array, becomes
 * code 20003.
 */
package cn.zenrevik.changtingkit.api.parser.imp;

import app.registry.ApiResponse;
import app.registry.ResponseParser;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.GsonFactory;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.bean.ChapterBean;
import cn.zenrevik.bean.online.ChapterListInfo;

import com.google.gson.Gson;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import typetoken.TypeToken;

public class ChapterListParser implements ResponseParser<ChapterListInfo> {

    private static final String TAG = "ChapterListParser";

    @Override
    public ApiResponse<ChapterListInfo> parse(byte[] data) {
        byte[] switches1 = SwordSwitches.switches1;
        // Bit 4 of byte 1247 gates the proxy.
        if (switches1 != null && (switches1[1247] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(data, this, 9981);
            if (result.isSupported) {
                return (ApiResponse) result.result;
            }
        }
        ApiResponse<ChapterListInfo> response = new ApiResponse<>();
        try {
            String dataString = StringUtils.bytesToString(data, "UTF-8");
            KwLogManager.infoPlain(TAG, "data:" + dataString);
            JSONObject jsonObject = new JSONObject(dataString);
            // "child" is required: if it is absent, optJSONArray returns null and toString throws,
            // even when "total" is present. The array is rendered back to text because Gson
            // decodes from text.
            String child = jsonObject.optJSONArray("child").toString();
            Type type = new TypeToken<ArrayList<ChapterBean>>() {
            }.getType();
            Gson gson = GsonFactory.createGson();
            List<ChapterBean> chapterBeans = gson.fromJson(child, type);
            ChapterListInfo chapterListInfo = new ChapterListInfo();
            // "total" is read separately and never compared with the list, so a total of 120
            // alongside 20 children is kept as given.
            int total = jsonObject.optInt("total");
            chapterListInfo.setTotal(total);
            chapterListInfo.setChapterBeans(chapterBeans);
            response.setCode(200);
            response.setMessage("成功");
            response.setData(chapterListInfo);

        } catch (Exception e) {
            KwLogManager.error(TAG, "e: " + e.getMessage());
            response.setCode(20003);
            response.setMessage("解析异常");
            response.setExtra("e：" + e);
        }
        return response;
    }

}
