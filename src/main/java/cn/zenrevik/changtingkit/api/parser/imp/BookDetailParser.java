/*
 * Builds a BookBean from a book-detail JSON response, including its artists, a category id nested
 * inside "zb_tag" and rank fields nested inside "rank_data". The interface method parse always
 * returns null; the real work is in parseDetail. parseDetail also needs a BaseBean that is really
 * an ExpiryTime, because its getTime value becomes both the book id and the key of the rank entry.
 * Unlike the other parsers here, data is set after the try, so a failure still returns whatever
 * BookBean had been filled so far.
 */
package cn.zenrevik.changtingkit.api.parser.imp;

import android.text.TextUtils;

import app.book.model.BaseBean;
import app.book.model.ExpiryTime;
import app.registry.ApiResponse;
import app.registry.ResponseParser;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.bean.ArtistBean;
import cn.zenrevik.bean.BookBean;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookDetailParser implements ResponseParser{

    private final String TAG = "BookDetailParser";

    /**
     * Returns null for every input, so book details come only through parseDetail.
     */
    @Override
    public ApiResponse parse(byte[] data) {
        return null;
    }

    public ApiResponse<BookBean> parseDetail(byte[] data, BaseBean bean) {
        byte[] switches1 = SwordSwitches.switches1;
        // Bit 4 of byte 1246 gates the proxy. Both arguments are passed together as an array.
        if (switches1 != null && (switches1[1246] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{data, bean}, this, 9973);
            if (result.isSupported) {
                return (ApiResponse) result.result;
            }
        }
        // The cast runs before the try, so a BaseBean that isn't an ExpiryTime throws
        // ClassCastException to the caller instead of producing code 3102.
        ExpiryTime artistBean = (ExpiryTime) bean;
        ApiResponse<BookBean> response = new ApiResponse<>();
        BookBean bookBean = null;
        List<ArtistBean> artists = new ArrayList<>();
        try {

            String jsonStr = StringUtils.bytesToUtf8(data);
            KwLogManager.infoPlain(TAG, "jsonStr: " + jsonStr);
            JSONObject jsonObject = new JSONObject(jsonStr);
            bookBean = new BookBean();
            // The book id comes from the passed bean, not from the JSON.
            bookBean.mBookId= artistBean.getTime();
            bookBean.mImgUrl = jsonObject.optString("pic");
            bookBean.mName = jsonObject.optString("name");
            bookBean.mPlayCount = jsonObject.optLong("pnum");
            bookBean.mCount = jsonObject.optInt("mcnum");
            bookBean.desc = jsonObject.optString("desc");
            // The same "desc" text fills both desc and mTitle.
            bookBean.mTitle = jsonObject.optString("desc");
            bookBean.mBigImgUrl = jsonObject.optString("big_pic");
            bookBean.tpCy = jsonObject.optString("tp_cy");

            // optString returns the text of either a nested object or a string, and each level is
            // reparsed with new JSONObject. Example: zb_tag → data → params holding
            // {"categoryId":12} sets categoryId to 12. An empty level stops the walk and keeps the
            // default; malformed text throws and gives code 3102.
            String zbtag=jsonObject.optString("zb_tag");
            if(!TextUtils.isEmpty(zbtag)){
                JSONObject jsonObjectZbtag = new JSONObject(zbtag);
                String classifyData=jsonObjectZbtag.optString("data");
                if(!TextUtils.isEmpty(classifyData)){
                    JSONObject jsonObjectData = new JSONObject(classifyData);
                    String params=jsonObjectData.optString("params");
                    if(!TextUtils.isEmpty(params)){
                        JSONObject jsonObjectParams = new JSONObject(params);
                        bookBean.categoryId = jsonObjectParams.optInt("categoryId");
                    }
                }
            }

            JSONArray jsonArray = jsonObject.optJSONArray("artists");
            if(jsonArray!=null){
                for (int i = 0; i < jsonArray.length(); i++) {
                    // An entry that isn't an object is null here and makes the next line throw, so
                    // artistBeans stays unassigned and the code is 3102.
                    JSONObject object = jsonArray.optJSONObject(i);
                    ArtistBean artist= new ArtistBean();
                    artist.id = object.optInt("artistID");
                    artist.name = object.optString("artistName");
                    artist.coverImg = object.optString("artistPic");
                    artists.add(artist);
                }
            }

            // artists is created before the try, so on success this is an empty list rather than
            // null when "artists" is absent.
            bookBean.artistBeans = artists;

            // rank data is keyed by the book id
            String rankData = jsonObject.optString("rank_data");
            if(!TextUtils.isEmpty(rankData)) {
                JSONObject rankDataObject = new JSONObject(rankData);
                String rankDataText=rankDataObject.optString("data");
                if(!TextUtils.isEmpty(rankDataText)) {
                    JSONObject rankDataData = new JSONObject(rankDataText);
                    // For a book id of 123, the lookup key is "123" inside rank_data.data. A
                    // missing entry leaves all six rank fields at their defaults.
                    String rankEntryText=rankDataData.optString(String.valueOf(artistBean.getTime()));
                    if(!TextUtils.isEmpty(rankEntryText)) {
                        JSONObject rankEntryObject= new JSONObject(rankEntryText);
                        bookBean.rankInfo = rankEntryObject.optString("info");
                        bookBean.rankName = rankEntryObject.optString("name");
                        bookBean.rankId = rankEntryObject.optInt("rank");
                        bookBean.rankChildId = rankEntryObject.optInt("id");
                        bookBean.sourceId = rankEntryObject.optInt("sourceId");
                        bookBean.urlscheme = rankEntryObject.optString("urlscheme");
                    }
                }
            }
            // Success sets only the code; the message stays unset, unlike the other parsers.
            response.setCode(200);
        }catch (Exception e){
            KwLogManager.infoPlain(TAG, "e: " + e.getMessage());
            response.setCode(3102);
            response.setMessage("解析异常");
            response.setExtra("e: " +e.getMessage());
        }
        // Runs on both paths. If new JSONObject fails at the start, bookBean is still null, and
        // data is null alongside code 3102.
        response.setData(bookBean);
        return response;
    }
}
