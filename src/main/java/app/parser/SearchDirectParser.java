package app.parser;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.quku.SearchDirectInfo;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.log.SearchMode;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.cgi.SearchDirectCgi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索
 */
public class SearchDirectParser extends BaseParser<List<SearchDirectInfo>> {

    private static final String TAG = "SearchDirectParser";

    public SearchDirectParser(SearchDirectCgi cgi) {
    }


    @Override
    public ApiResponse<List<SearchDirectInfo>> parseObject(JSONObject data) {
        byte[] switches1 = SwordSwitches.switches1;
        // hot-patch hook
        if (switches1 != null && (switches1[1527] >> 1 & 1) > 0) {
            SwordProxyResult proxy = SwordProxy.proxyOneArg(data, this, 12218);
            if (proxy.isSupported)
                return (ApiResponse<List<SearchDirectInfo>>) proxy.result;
        }
        ApiResponse<List<SearchDirectInfo>> response = new ApiResponse<>();
        try {
            KwLogManager.info(TAG, "data:" + data.toString());
            JSONArray array = data.optJSONArray("data");
            List<SearchDirectInfo> list = new ArrayList<>();
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    SearchDirectInfo searchDirectInfo = new SearchDirectInfo();
                    JSONObject obj = array.optJSONObject(i);
                    if (obj != null) {
                        String type = obj.optString("type");
                        if (SearchMode.PLAYLIST.getValue().equals(type)
                                || SearchMode.ALBUM.getValue().equals(type)
                                || SearchMode.MV.getValue().equals(type)
                                || SearchMode.ARTIST.getValue().equals(type)) {
                            searchDirectInfo.setId(String.valueOf(obj.optLong("id")));
                            searchDirectInfo.setName(obj.optString("name"));
                            searchDirectInfo.setStartTime(obj.optLong("albumNum"));
                            searchDirectInfo.setEndTime(obj.optLong("musicNum"));
                            searchDirectInfo.setDuration(obj.optLong("mvNum"));
                            searchDirectInfo.setCover(obj.optString("pic"));
                            searchDirectInfo.setUrl(obj.optString("tagName"));
                            searchDirectInfo.setKeyword(obj.optString("type"));
                            searchDirectInfo.setLimit(obj.optInt("duration"));
                            list.add(searchDirectInfo);
                        }
                    }
                }
            }
            response.setData(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

}
