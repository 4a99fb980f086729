/*
 * Turns one JSON answer of the home recommendation call into a page of SongListInfo. It reads
 * data.total as the count and copies each object in data.list into a new SongListInfo. The
 * response always holds a KwList, never null. When data or list is missing, the page is empty.
 */
package parser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.parser.BaseParser;
import cn.zenrevik.base.bean.ApiResponse;
import app.cgi.BaseCgiRequest;
import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.quku.SongListInfo;

/**
 * A page of recommended song lists of the home page: data.total and data.list of {id, name, pic, info, playcnt, songnum}.
 */
public class HomeRecommendParser extends BaseParser<KwList<SongListInfo>> {
    /**
     * The request is not kept, so the result depends only on the JSON passed to parseObject.
     */
    public HomeRecommendParser(BaseCgiRequest request) {
    }

    @Override
    public ApiResponse<KwList<SongListInfo>> parseObject(JSONObject json) {
        KwList<SongListInfo> kwList = new KwList<>();
        List<SongListInfo> list = new ArrayList<>();
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            // Total is the server's full count, not the size of this page; optInt gives 0 when it
            // is absent or not a number.
            kwList.setCount(data.optInt("total"));
            JSONArray array = data.optJSONArray("list");
            // The array null check sits in the loop condition, so a missing list just skips the
            // loop.
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                // Entries that are not objects are skipped, so the item list can be shorter than
                // the array.
                if (item != null) {
                    SongListInfo info = new SongListInfo();
                    info.setId(item.optString("id"));
                    info.setName(item.optString("name"));
                    info.setImageUrl(item.optString("pic"));
                    info.setInfo(item.optString("info"));
                    info.setPlayCount(item.optInt("playcnt"));
                    info.setSongNum(item.optInt("songnum"));
                    list.add(info);
                }
            }
        }
        // Items are set even when data is absent, so callers always get a list, empty in that
        // case.
        kwList.setItems(list);
        ApiResponse<KwList<SongListInfo>> response = new ApiResponse<>();
        response.setData(kwList);
        return response;
    }
}
