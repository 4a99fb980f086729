/*
 * Turns a tag page answer into a KwList of Music. It reads data.total as the count and hands each
 * object in data.list to SingleMusicParser.parseMusic, keeping array order. Missing data or list
 * gives an empty page, and the response always carries the KwList.
 */
package parser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.parser.BaseParser;
import cn.zenrevik.base.bean.ApiResponse;
import app.cgi.PageInfoRequest;
import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.Music;
import parser2.SingleMusicParser;

/**
 * The songs of a tag page: data.total and data.list, each song read by SingleMusicParser.
 */
public class PageInfoParser extends BaseParser<KwList<Music>> {
    /**
     * The request is not kept, so the result depends only on the JSON.
     */
    public PageInfoParser(PageInfoRequest request) {
    }

    @Override
    public ApiResponse<KwList<Music>> parseObject(JSONObject json) {
        KwList<Music> kwList = new KwList<>();
        List<Music> list = new ArrayList<>();
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            // Total is the server-side count across all pages, not the number of songs read here.
            kwList.setCount(data.optInt("total"));
            JSONArray array = data.optJSONArray("list");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                // Non-object entries are skipped before they reach parseMusic.
                if (item != null) {
                    list.add(SingleMusicParser.parseMusic(item));
                }
            }
        }
        kwList.setItems(list);
        ApiResponse<KwList<Music>> response = new ApiResponse<>();
        response.setData(kwList);
        return response;
    }
}
