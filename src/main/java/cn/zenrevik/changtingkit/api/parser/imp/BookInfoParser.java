/*
 * Maps a single-book JSON object onto a BookBean and wraps it in an ApiResponse with code 200. Bit
 * 1 of byte 1246 can hand the call to SwordProxy before any parsing. On any exception the method
 * logs the error and returns null instead of the response, so callers must handle a null result
 * rather than an error code.
 */
package cn.zenrevik.changtingkit.api.parser.imp;

import app.registry.ApiResponse;
import app.registry.ResponseParser;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.bean.BookBean;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONObject;

public class BookInfoParser implements ResponseParser<BookBean> {
    private static final String TAG = "BookInfoParser";

    @Override
    public ApiResponse<BookBean> parse(byte[] data) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1246] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(data, this, 9970);
            if (result.isSupported) {
                return (ApiResponse) result.result;
            }
        }
        ApiResponse<BookBean> response = new ApiResponse<>();
        try {
            String dataString = StringUtils.bytesToString(data, "UTF-8");
            KwLogManager.infoPlain(TAG, "data: " + dataString);
            BookBean bookBean = new BookBean();
            JSONObject jsonObject = new JSONObject(dataString);
            // optLong gives 0 when "albumid" is missing.
            bookBean.mBookId = jsonObject.optLong("albumid");
            bookBean.mArtist = jsonObject.optString("artist");
            bookBean.artistImg = jsonObject.optString("artpic");
            bookBean.mBigImgUrl = jsonObject.optString("big_pic");
            bookBean.mImgUrl = jsonObject.optString("pic");
            bookBean.mName = jsonObject.optString("name");
            bookBean.mPlayCount = jsonObject.optLong("pnum");
            bookBean.mCount = jsonObject.optInt("mcnum");
            bookBean.desc=jsonObject.optString("desc");
            // mDigest comes from "richtext", while desc comes from the plain "desc" field.
            bookBean.mDigest = jsonObject.optString("richtext");

            response.setData(bookBean);

            response.setCode(200);
            response.setMessage("success");
        } catch (Exception e) {
            KwLogManager.error(TAG, "e: " + e);
            response.setCode(20003);
            response.setMessage("解析异常");
            response.setExtra("e: " + e);
            // Because null is returned here, code 20003 and the extra set just above never reach
            // the caller.
            return null;
        }
        return response;
    }
}
