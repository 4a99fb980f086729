/*
 * Maps a response whose "data" is a nested JSON object into a KwList of ZoneInfo, using "total" as
 * the count and copying nine fields from each "list" entry. The SwordProxy bit check runs first
 * and may return a substituted response instead.
 */
package app.parser;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.quku.ZoneInfo;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.cgi.BaseCgiRequest;

public class ZoneInfoParser extends BaseParser<KwList<ZoneInfo>> {
    public ZoneInfoParser(BaseCgiRequest request) {
    }

    @Override
    public ApiResponse<KwList<ZoneInfo>> parseObject(JSONObject json) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1531] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(json, this, 12251);
            if (proxyResult.isSupported) {
                return (ApiResponse<KwList<ZoneInfo>>) proxyResult.result;
            }
        }
        KwList<ZoneInfo> listInfo = new KwList<>();
        List<ZoneInfo> infoList = new ArrayList<>();
        try {
            // A missing "data" object makes data null and the next call throws inside the try, so
            // the response carries a KwList with neither count nor items set.
            JSONObject data = json.optJSONObject("data");
            JSONArray arr = data.optJSONArray("list");
            listInfo.setCount(data.optInt("total"));
            if (arr != null) {
                for (int i = 0; i < arr.length(); i++) {
                    ZoneInfo info = new ZoneInfo();
                    // A non-object slot gives null here and the next call throws; the catch then
                    // returns the list with its count but no items, and entries parsed so far are
                    // not attached.
                    JSONObject infoJson = arr.optJSONObject(i);
                    info.setZoneName(infoJson.optString("createTime"));
                    info.setZoneCode(infoJson.optString("digest"));
                    info.setId(infoJson.optString("id"));
                    info.setOrder(infoJson.optInt("modelId"));
                    info.setStatus(infoJson.optInt("sourceId"));
                    info.setRegion(infoJson.optString("sourceName"));
                    info.setAddress(infoJson.optString("sourcePic"));
                    info.setLevel(infoJson.optInt("status"));
                    info.setUpdateType(infoJson.optInt("updateType"));
                    infoList.add(info);
                }
            }
            listInfo.setItems(infoList);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        ApiResponse<KwList<ZoneInfo>> resposne = new ApiResponse<>();
        resposne.setData(listInfo);
        return resposne;
    }
}
