package cn.zenrevik.changtingkit.api.parser.imp;

import app.registry.ApiResponse;
import app.registry.ResponseParser;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.KwList;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds a KwList of books from data.list; the data is always set, even after a failure.
 */
public class TagBookListParser implements ResponseParser<KwList<BookBean>> {
    private final String TAG = "TSTagListParser";

    @Override
    public ApiResponse<KwList<BookBean>> parse(byte[] data) {

        byte[] switches1 = SwordSwitches.switches1;
        // Bit 1 of byte 1253 routes the parse to the proxy.
        if (switches1 != null && (switches1[1253] >> 1 & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(data, this, 10026);
            if (swordProxyResult.isSupported) {
                return (ApiResponse<KwList<BookBean>>) swordProxyResult.result;
            }
        }
        KwList<BookBean> kList = new KwList<>();
        List<BookBean> bookBeanList = new ArrayList<>();
        ApiResponse<KwList<BookBean>> response = new ApiResponse<>();
        try {
            String jsonStr = StringUtils.bytesToUtf8(data);
            KwLogManager.infoPlain(TAG, "jsonStr: " + jsonStr);
            JSONObject jsonObject = new JSONObject(jsonStr);
            // Here data is a string holding JSON, so it is parsed a second time; if it is absent,
            // the empty string fails to parse.
            String result = jsonObject.optString("data");
            JSONObject dataObject = new JSONObject(result);
            int total = dataObject.optInt("total");
            kList.setTotal(total);
            JSONArray dataList = dataObject.optJSONArray("list");
            if (dataList != null) {
                for (int i = 0; i < dataList.length(); i++) {
                    BookBean tsTagInfo = new BookBean();
                    JSONObject tagObject = dataList.optJSONObject(i);
                    tsTagInfo.mName = tagObject.optString("name");
                    tsTagInfo.mBookId = tagObject.optLong("id");
                    tsTagInfo.mImgUrl = tagObject.optString("pic");
                    tsTagInfo.mCount = tagObject.optInt("musicnum");
                    tsTagInfo.desc = tagObject.optString("desc");
                    tsTagInfo.mPlayCount = tagObject.optLong("listencnt");
                    tsTagInfo.mTitle = tagObject.optString("subtitle");
                    // Each item's own data field is also a JSON string; one bad item aborts the
                    // loop, and the books collected so far are not set on kList.
                    String tsData = tagObject.optString("data");
                    JSONObject jsonObject1 = new JSONObject(tsData);
                    String artist = jsonObject1.optString("artist");
                    tsTagInfo.mArtistId = artist;
                    bookBeanList.add(tsTagInfo);

                }
            }
            kList.setList(bookBeanList);
        } catch (Exception e) {
            KwLogManager.infoPlain(TAG, "e: " + e.getMessage());
            // On failure the code is 3102, and kList still goes out with the total read so far.
            response.setCode(3102);
            response.setMessage("解析异常");
            response.setExtra("e: " + e.getMessage());
        }
        response.setData(kList);
        return response;
    }
}
