/*
 * Turns a response whose "data" field holds a JSON-encoded string into a KwList of
 * ArtistCategoryInfo, with "total" as the count and one entry per object in "list". parseObject
 * first checks one bit of SwordSwitches.switches1, and the JSON is parsed only when that bit is
 * clear or SwordProxy declines to supply its own result.
 */
package app.parser;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.quku.ArtistCategoryInfo;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.cgi.BaseCgiRequest;

public class ArtistCategoryParser extends BaseParser<KwList<ArtistCategoryInfo>> {

    public ArtistCategoryParser(BaseCgiRequest request) {
    }

    @Override
    public ApiResponse<KwList<ArtistCategoryInfo>> parseObject(JSONObject response) {
        byte[] switches1 = SwordSwitches.switches1;
        // (switches1[1518] >> 5 & 1) isolates bit 5 of that byte; the proxy is consulted only when
        // the array exists and that bit is 1, and its result is returned only if isSupported is
        // true.
        if (switches1 != null && (switches1[1518] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(response, this, 12150);
            if (proxyResult.isSupported) {
                return (ApiResponse<KwList<ArtistCategoryInfo>>) proxyResult.result;
            }
        }
        KwList<ArtistCategoryInfo> data = new KwList<>();
        try {
            String dataString = response.optString("data");
            // "data" must itself parse as JSON; optString gives "" when it is absent, this
            // constructor then throws, and the response carries a KwList with neither count nor
            // items set.
            JSONObject dataTable = new JSONObject(dataString);
            JSONArray arr = dataTable.optJSONArray("list");
            data.setCount(dataTable.optInt("total"));
            List<ArtistCategoryInfo> list = new ArrayList<>();
            if (arr != null) {
                for (int i = 0; i < arr.length(); i++) {
                    ArtistCategoryInfo info = new ArtistCategoryInfo();
                    JSONObject obj = arr.optJSONObject(i);
                    // Slots that are not objects are skipped, so the item list can be shorter than
                    // the array.
                    if (obj != null) {
                        info.setCategoryId(obj.optInt("id"));
                        info.setName(obj.optString("typeName"));
                        info.setPic(obj.optString("typePic"));
                        info.setSortOrder(obj.optInt("priority"));
                        info.setTotal(obj.optInt("status"));
                        info.setCount(obj.optInt("typeId"));
                        info.setSource(obj.optString("updateTime"));
                        info.setTag(obj.optString("createTime"));
                        list.add(info);
                    }
                }
            }
            data.setItems(list);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        ApiResponse<KwList<ArtistCategoryInfo>> resp = new ApiResponse<>();
        resp.setData(data);
        return resp;
    }
}
