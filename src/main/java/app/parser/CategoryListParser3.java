/*
 * Builds a list of groups from a response whose "data" field is a JSON array. Each group becomes a
 * KwList tagged with the group's "name" and holding one CategoryListInfo per object in that
 * group's "list". The SwordProxy bit check runs first and can return a substituted response, so
 * the JSON is parsed only when the bit is clear or the proxy declines.
 */
package app.parser;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.quku.CategoryListInfo;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import cgi.CategoryListRequest;

public class CategoryListParser3 extends BaseParser<List<KwList<CategoryListInfo>>> {

    public CategoryListParser3(CategoryListRequest request) {
    }

    @Override
    public ApiResponse<List<KwList<CategoryListInfo>>> parseObject(JSONObject json) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1517] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(json, this, 12144);
            if (proxyResult.isSupported) {
                return (ApiResponse<List<KwList<CategoryListInfo>>>) proxyResult.result;
            }
        }
        List<KwList<CategoryListInfo>> dataList = new ArrayList<>();
        try {
            JSONArray arr = json.optJSONArray("data");
            if (arr != null) {
                // One KwList is added per array slot, even when the slot is not an object; such a
                // slot yields a KwList with no tag and no items set, so output positions match
                // input positions, e.g. [{...}, 5] gives two groups, the second empty.
                for (int i = 0; i < arr.length(); i++) {
                    KwList<CategoryListInfo> data = new KwList<>();
                    JSONObject obj = arr.optJSONObject(i);
                    if (obj != null) {
                        data.setTag(obj.optString("name"));
                        JSONArray arr2 = obj.optJSONArray("list");
                        List<CategoryListInfo> list = new ArrayList<>();
                        if (arr2 != null) {
                            for (int j = 0; j < arr2.length(); j++) {
                                // obj is reused for the inner items, which works because the outer
                                // group object is not read again once its "list" has been fetched.
                                obj = arr2.optJSONObject(j);
                                if (obj != null) {
                                    CategoryListInfo listInfo = new CategoryListInfo();
                                    listInfo.setId(obj.optString("tagId"));
                                    listInfo.setName(obj.optString("name"));
                                    listInfo.setImageUrl(obj.optString("pic"));
                                    list.add(listInfo);
                                }
                            }
                        }
                        data.setItems(list);
                    }
                    dataList.add(data);
                }
            }
        } catch (Exception ex) {
            // Groups added before an exception are kept, so a partial list is returned rather than
            // an empty one.
            ex.printStackTrace();
        }
        ApiResponse<List<KwList<CategoryListInfo>>> resp = new ApiResponse<>();
        resp.setData(dataList);
        return resp;
    }
}
