/*
 * Turns a UTF-8 JSON response that lists an artist's albums into an ArtistBookInfo inside an
 * ApiResponse. parse first tests a bit of SwordSwitches.switches1, and when that bit is set and
 * SwordProxy reports support, it returns the proxy's result unchanged. Otherwise it reads "total"
 * and maps each "albumlist" entry field by field onto a BookBean. Any exception during parsing is
 * caught and becomes code 20003, with the exception text in extra, instead of propagating.
 */
package cn.zenrevik.changtingkit.api.parser.imp;

import app.registry.ApiResponse;
import app.registry.ResponseParser;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.online.ArtistBookInfo;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArtistBookParser implements ResponseParser<ArtistBookInfo> {

    private static final String TAG = "ArtistBookParser";

    @Override
    public ApiResponse<ArtistBookInfo> parse(byte[] data) {
        // The gate is bit 7 of byte 1245. Only when that bit is 1 and the proxy result isSupported
        // does the method return early and skip all parsing below.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1245] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(data, this, 9968);
            if (result.isSupported) {
                return (ApiResponse) result.result;
            }
        }
        ApiResponse<ArtistBookInfo> response = new ApiResponse<>();
        try{
            ArtistBookInfo artistBookInfo = new ArtistBookInfo();
            String dataString = StringUtils.bytesToString(data, "UTF-8");
            KwLogManager.infoPlain(TAG, "data:" + dataString);
            JSONObject jsonObject = new JSONObject(dataString);
            // optInt yields 0 when "total" is absent, so a missing count looks the same as zero.
            int total = jsonObject.optInt("total");
            artistBookInfo.setTotal(total);
            JSONArray jsonArray = jsonObject.optJSONArray("albumlist");
            // When "albumlist" is missing or empty, setBookBeans is never called, yet the response
            // still gets code 200.
            if (jsonArray != null && jsonArray.length() > 0) {
                List<BookBean> bookBeans = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // optJSONObject gives null for an entry that isn't an object, and the
                    // optString call on it then throws, turning the whole response into the 20003
                    // error.
                    JSONObject object = jsonArray.optJSONObject(i);
                    BookBean bookBean = new BookBean();
                    bookBean.mArtistId = object.optString("artistid");
                    bookBean.mArtist = object.optString("artist");
                    bookBean.mImgUrl = object.optString("img");
                    bookBean.desc = object.optString("info");
                    bookBean.mBookId = object.optLong("id");
                    bookBean.mCount = object.optInt("musiccnt");
                    bookBean.mPlayCount = object.optInt("listencnt");
                    // "info" feeds two fields: desc keeps the raw text, while mDigest gets the
                    // same text with every "<br>" removed, so "a<br>b" becomes "ab".
                    String info = object.optString("info");
                    if(info!=null){
                        info = info.replace("<br>","");
                    }
                    bookBean.mDigest = info;
                    bookBean.mName=object.optString("name");
                    bookBean.mScore=object.optInt("score");
                    bookBeans.add(bookBean);
                }
                artistBookInfo.setBookBeans(bookBeans);
            }
            response.setCode(200);
            response.setMessage("成功");
            response.setData(artistBookInfo);
        }catch (Exception e){
            KwLogManager.infoPlain(TAG,"e: " +e.getMessage());
            response.setCode(20003);
            response.setMessage("解析异常");
            response.setExtra("e："+e);
        }
        return response;
    }
}
