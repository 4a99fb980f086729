/*
 * Parses a UTF-8 JSON reply into a KwList of BookBean plus its total. The top-level "data" value
 * is read as text and reparsed, then "total" and each entry of "list" are read. Each entry's own
 * "data" value is likewise reparsed so that its "artist" can serve as the artist id. Exceptions
 * give code 3102, and the KwList is attached as data in every case.
 */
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

public class TagBookListParser implements ResponseParser<KwList<BookBean>> {
    private final String TAG = "TSTagListParser";

    @Override
    public ApiResponse<KwList<BookBean>> parse(byte[] data) {

        byte[] switches1 = SwordSwitches.switches1;
        // With the switch array present and this bit set, SwordProxy.proxyOneArg is tried with id
        // 10026, and a supported result is returned directly.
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
            // optString returns a nested object's JSON text, so reparsing works whether "data"
            // holds an object or a JSON-encoded string. An absent key gives "" and the reparse
            // throws.
            String result = jsonObject.optString("data");
            JSONObject dataObject = new JSONObject(result);
            int total = dataObject.optInt("total");
            // Total is stored before the list is read, so after a failure inside the loop kList
            // still carries the total but no list.
            kList.setTotal(total);
            JSONArray dataList = dataObject.optJSONArray("list");
            if (dataList != null) {
                for (int i = 0; i < dataList.length(); i++) {
                    BookBean book = new BookBean();
                    JSONObject bookObject = dataList.optJSONObject(i);
                    book.mName = bookObject.optString("name");
                    book.mBookId = bookObject.optLong("id");
                    book.mImgUrl = bookObject.optString("pic");
                    book.mCount = bookObject.optInt("musicnum");
                    book.desc = bookObject.optString("desc");
                    book.mPlayCount = bookObject.optLong("listencnt");
                    book.mTitle = bookObject.optString("subtitle");
                    String tsData = bookObject.optString("data");
                    // An entry without a parseable "data" value throws here and discards the whole
                    // list, not just that entry.
                    JSONObject bookDataObject = new JSONObject(tsData);
                    String artist = bookDataObject.optString("artist");
                    book.mArtistId = artist;
                    bookBeanList.add(book);

                }
            }
            kList.setList(bookBeanList);
        } catch (Exception e) {
            KwLogManager.infoPlain(TAG, "e: " + e.getMessage());
            response.setCode(3102);
            response.setMessage("解析异常");
            response.setExtra("e: " + e.getMessage());
        }
        response.setData(kList);
        return response;
    }
}
