/*
 * Parses a UTF-8 JSON search reply into SearchBookInfo, which holds the book list and a total. A
 * "code" other than 200 returns early as error 20002. Otherwise "data.data" is deserialized by
 * Gson into BookBean objects and "data.total" supplies the count. If setSearchParam was called
 * before parse, each book is stamped with values from that BookDetail. Any exception becomes error
 * 20003.
 */
package cn.zenrevik.changtingkit.api.parser.imp;

import app.book.model.BookDetail;
import app.registry.ApiResponse;
import app.registry.ResponseParser;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.SearchBookInfo;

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

public class SearchBookParser implements ResponseParser<SearchBookInfo> {


    private static final String TAG = "SearchBookParser";
    /**
     * Search context read during parse. It stays null until setSearchParam is called, and while it
     * is null the books are left unstamped.
     */
    private BookDetail searchParam;

    @Override
    public ApiResponse<SearchBookInfo> parse(byte[] data) {
        byte[] switches1 = SwordSwitches.switches1;
        // With the switch array present and this bit set, the call goes to SwordProxy.proxyOneArg
        // with id 10022. A supported result replaces local parsing.
        if (switches1 != null && (switches1[1252] >> 5 & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(data, this, 10022);
            if (swordProxyResult.isSupported) {
                return (ApiResponse<SearchBookInfo>) swordProxyResult.result;
            }
        }
        ApiResponse<SearchBookInfo> response = new ApiResponse<>();
        SearchBookInfo res = new SearchBookInfo();
        try {
            String sdata = StringUtils.bytesToString(data, "UTF-8");
            KwLogManager.infoPlain(TAG, "data:" + sdata);
            JSONObject result = new JSONObject(sdata);
            int code = result.optInt("code");
            String msg = result.optString("msg");
            // The reply's own msg is passed through and the numeric code is kept in extra; for
            // example, code 500 gives extra "code: 500".
            if (code != 200) {//请求错误
                response.setCode(20002);
                response.setMessage(msg);
                response.setExtra("code: " + code);
                KwLogManager.infoPlain(TAG, "code: " + code + " msg: " + msg);
                return response;
            }
            JSONObject jsonObject = result.optJSONObject("data");
            // A missing "data" object or inner array makes a later call on null throw, which ends
            // in the 20003 branch.
            JSONArray searchdata = jsonObject.optJSONArray("data");
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // BookBean instances rather than untyped maps.
            Type listType = new TypeToken<ArrayList<BookBean>>() {
            }.getType();
            List<BookBean> mbooks = new Gson().fromJson(searchdata.toString(), listType);
            // Stamping is skipped when Gson yields null or no search parameter was set, and null
            // entries inside the list are skipped as well.
            if (mbooks != null && searchParam != null) {
                BookDetail bookDetail = searchParam;
                for (BookBean bookBean : mbooks) {
                    if (bookBean != null) {
                        // search info
                        bookBean.setSearchKeyword(bookDetail.getCover());
                        bookBean.setSearchMode(bookDetail.getCategory());
                        bookBean.setSearchNO(bookDetail.getSummary());
                        bookBean.setSearchSNUM(bookDetail.getAuthor());
                    }
                }
            }
            res.setBooks(mbooks);
            int total = jsonObject.optInt("total");
            res.setTotal(total);
            response.setCode(200);
            response.setMessage(msg);
            response.setData(res);
        } catch (Exception e) {
            KwLogManager.error(TAG, "e: " + e.getMessage());
            response.setCode(20003);
            response.setMessage("解析异常");
            response.setExtra("Exception: " + e);
        }
        return response;
    }


    public void setSearchParam(BookDetail searchParam) {
        this.searchParam = searchParam;
    }
}
