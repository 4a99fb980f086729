/*
 * Turns a UTF-8 JSON reply into one flat KwList of BookBean. The top-level "child" array holds
 * groups, and each group's own "child" array holds book objects. Every book from every group is
 * appended, in order, to a single list. Parse failures are caught and reported through the
 * response's code, message and extra fields, and the KwList is attached as data either way.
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

public class NestedBookListParser implements ResponseParser<KwList<BookBean>> {
    private final String TAG = "TSTagListParser";

    @Override
    public ApiResponse<KwList<BookBean>> parse(byte[] data) {
        byte[] switches1 = SwordSwitches.switches1;
        // When the switch array exists and this bit is set, the call goes to
        // SwordProxy.proxyOneArg with id 10029. A result marked supported is returned as is, and
        // no local parsing happens.
        if (switches1 != null && (switches1[1253] >> 4 & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(data, this, 10029);
            if (swordProxyResult.isSupported) {
                return (ApiResponse<KwList<BookBean>>) swordProxyResult.result;
            }
        }
        KwList<BookBean> kList = new KwList<>();
        List<BookBean> albumList = new ArrayList<>();
        ApiResponse<KwList<BookBean>> response = new ApiResponse<>();
        try {
            String jsonStr = StringUtils.bytesToUtf8(data);
            KwLogManager.infoPlain(TAG, "jsonStr: " + jsonStr);
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONArray dataList = jsonObject.optJSONArray("child");
            // A missing or non-array "child" gives null here, so the reply yields an empty list
            // with no error.
            if (dataList != null) {
                for (int i = 0; i < dataList.length(); i++) {
                    JSONObject tagObject = dataList.optJSONObject(i);
                    // optJSONObject returns null for a non-object element. Calling optJSONArray on
                    // that null throws, which sends the whole parse to the catch block.
                    JSONArray albumJsonArray = tagObject.optJSONArray("child");
                    if (albumJsonArray != null) {
                        // The nested loops flatten groups:
                        // {"child":[{"child":[a,b]},{"child":[c]}]} produces a, b, c, and
                        // group-level fields are ignored.
                        for (int j = 0; j < albumJsonArray.length(); j++) {
                            JSONObject bookJsonObject = albumJsonArray.optJSONObject(j);
                            BookBean book = new BookBean();
                            book.mName = bookJsonObject.optString("name");
                            book.mBookId = bookJsonObject.optLong("id");
                            book.mImgUrl = bookJsonObject.optString("img");
                            book.mCount = bookJsonObject.optInt("musiccnt");
                            book.desc = bookJsonObject.optString("desc");
                            book.mPlayCount = bookJsonObject.optLong("listencnt");
                            book.mTitle = bookJsonObject.optString("subtitle");
                            String artistid = bookJsonObject.optString("artistid");
                            book.mArtistId = artistid;
                            book.favcnt = bookJsonObject.optLong("favcnt");
                            book.isFavorite = bookJsonObject.optBoolean("islike");
                            albumList.add(book);
                        }
                    }

                }
            }
            // The list is attached only after both loops finish, so after a failure kList carries
            // no books from this call.
            kList.setList(albumList);
        } catch (Exception e) {
            KwLogManager.infoPlain(TAG, "e: " + e.getMessage());
            response.setCode(3102);
            response.setMessage("解析异常");
            response.setExtra("e: " + e.getMessage());
        }
        // Data is set on both paths. On success no code or message is assigned, so ApiResponse's
        // defaults remain.
        response.setData(kList);
        return response;
    }
}
