/*
 * Builds a list of CategoryListInfo from data.list and wraps it in an ApiResponse. Unlike the
 * album parser it reads no count, only id, name and pic from each entry. Malformed or missing
 * parts shrink the list rather than throwing, so callers always receive a list.
 */
package parser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.parser.BaseParser;
import cn.zenrevik.base.bean.ApiResponse;
import cgi.ChildrenCategoryRequest;
import cn.zenrevik.base.bean.quku.CategoryListInfo;

/**
 * The children's categories: data.list of {id, name, pic}.
 */
public class ChildrenCategoryParser extends BaseParser<List<CategoryListInfo>> {
    public ChildrenCategoryParser(ChildrenCategoryRequest request) {
    }

    @Override
    public ApiResponse<List<CategoryListInfo>> parseObject(JSONObject json) {
        List<CategoryListInfo> list = new ArrayList<>();
        JSONObject data = json.optJSONObject("data");
        // A missing data object and a missing list both leave array null, so the loop is skipped
        // and an empty list is returned.
        JSONArray array = data != null ? data.optJSONArray("list") : null;
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                // Entries that are not JSON objects are dropped; a three-entry array holding one
                // string gives two categories.
                if (item != null) {
                    CategoryListInfo info = new CategoryListInfo();
                    info.setId(item.optString("id"));
                    info.setName(item.optString("name"));
                    // pic is stored as the image url; absent keys give optString's default instead
                    // of null.
                    info.setImageUrl(item.optString("pic"));
                    list.add(info);
                }
            }
        }
        ApiResponse<List<CategoryListInfo>> response = new ApiResponse<>();
        // The data is never null here; at worst it is an empty list.
        response.setData(list);
        return response;
    }
}
