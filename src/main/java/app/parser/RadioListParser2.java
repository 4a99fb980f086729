/*
 * Reads the JSON string in a response's "data" field and turns its "radioList" array into a KwList
 * of RadioInfo, with "total" as the count. Each entry's string id is stored twice, once as text
 * and once converted to an int radio id, alongside its image and name. The SwordProxy bit check
 * comes first and can replace the whole result.
 */
package app.parser;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.quku.RadioInfo;
import cn.zenrevik.base.util.StringUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.cgi.BaseCgiRequest;

public class RadioListParser2 extends BaseParser<KwList<RadioInfo>> {

    public RadioListParser2(BaseCgiRequest request) {
    }

    @Override
    public ApiResponse<KwList<RadioInfo>> parseObject(JSONObject json) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1525] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(json, this, 12206);
            if (proxyResult.isSupported) {
                return (ApiResponse<KwList<RadioInfo>>) proxyResult.result;
            }
        }
        KwList<RadioInfo> data = new KwList<>();
        try {
            String dataString = json.optString("data");
            JSONObject dataTable = new JSONObject(dataString);
            data.setCount(dataTable.optInt("total"));
            JSONArray arr = dataTable.optJSONArray("radioList");
            List<RadioInfo> list = new ArrayList<>();
            if (arr != null) {
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = arr.optJSONObject(i);
                    if (obj != null) {
                        RadioInfo info = new RadioInfo();
                        // The id is read once so both setters share the same value; the numeric
                        // form comes from StringUtils.toIntOrZero.
                        String id = obj.optString("id");
                        info.setId(id);
                        info.setRadioId(StringUtils.toIntOrZero(id));
                        info.setImageUrl(obj.optString("img"));
                        info.setName(obj.optString("name"));
                        list.add(info);
                    }
                }
            }
            // Items are attached only after the loop finishes, so an exception leaves the count
            // set (if it was reached) and the items unset.
            data.setItems(list);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        ApiResponse<KwList<RadioInfo>> resp = new ApiResponse<>();
        resp.setData(data);
        return resp;
    }
}
