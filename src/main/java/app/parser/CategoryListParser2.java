package app.parser;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.CategoryItem;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.cgi.BareRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryListParser2 extends BaseParser<List<CategoryItem>> {

    public CategoryListParser2(BareRequest bareRequest) {
    }

    @Override
    public ApiResponse<List<CategoryItem>> parseObject(JSONObject data) {
        byte[] switches1 = SwordSwitches.switches1;
        // hot-patch hook
        if (switches1 != null && (switches1[1526] >> 2 & 1) > 0) {
            SwordProxyResult proxy = SwordProxy.proxyOneArg(data, this, 12211);
            if (proxy.isSupported)
                return (ApiResponse<List<CategoryItem>>) proxy.result;
        }
        List<CategoryItem> categoryList = new ArrayList<>();
        try {
            JSONArray array = data.optJSONArray("data");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject categoryObj = array.optJSONObject(i);
                    if (categoryObj != null) {
                        CategoryItem categoryItem = new CategoryItem();
                        categoryItem.setId(categoryObj.optInt("id"));
                        categoryItem.setName(categoryObj.optString("name"));
                        categoryItem.setPicVer(categoryObj.optString("picVer"));
                        categoryItem.setTitle(categoryObj.optString("title"));
                        categoryList.add(categoryItem);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiResponse<List<CategoryItem>> response = new ApiResponse<>();
        response.setData(categoryList);
        return response;
    }
}
