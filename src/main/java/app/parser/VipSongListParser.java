/*
 * Parses a page of VIP song lists into a KwList of VipSongListInfo, holding the server's total and
 * one bean per entry of the "list" array. The "data" field is a JSON string that is parsed again
 * before use. The loop does no null checks, so a missing array or a non-object entry throws. The
 * catch then keeps the count but leaves the items unset.
 */
package app.parser;

import app.cgi.BaseCgiRequest;
import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.VipSongListInfo;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VipSongListParser extends BaseParser<KwList<VipSongListInfo>> {

    /**
     * The request is ignored; no state is kept between calls.
     */
    public VipSongListParser(BaseCgiRequest source) {
    }

    @Override
    public ApiResponse<KwList<VipSongListInfo>> parseObject(JSONObject obj) {
        byte[] switches1 = SwordSwitches.switches1;
        // Bit 5 of switches1[1528] routes the call to SwordProxy with id 12230.
        if (switches1 != null && (switches1[1528] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(obj, this, 12230);
            if (result.isSupported) {
                return (ApiResponse<KwList<VipSongListInfo>>) result.result;
            }
        }
        KwList<VipSongListInfo> songLists = new KwList<>();
        try {
            String str = obj.optString("data");
            JSONObject subjectObject = new JSONObject(str);
            int totalSize = subjectObject.optInt("total");
            // Count is set before the array is read, so it survives any failure below.
            songLists.setCount(totalSize);
            JSONArray jsonArray = subjectObject.optJSONArray("list");
            List<VipSongListInfo> list = new ArrayList<>();
            // An absent "list" makes jsonArray null and this line throw, which ends parsing with a
            // count but no items.
            for (int i = 0; i < jsonArray.length(); i++) {
                VipSongListInfo vipSongListInfo = new VipSongListInfo();
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                vipSongListInfo.setCreateTime(jsonObject.optLong("musicnum"));
                vipSongListInfo.setDescription(jsonObject.optString("tag"));
                vipSongListInfo.setTrackCount(jsonObject.optLong("abstime"));
                vipSongListInfo.setCreator(jsonObject.optString("type"));
                vipSongListInfo.setSongListId(jsonObject.optLong("id"));
                vipSongListInfo.setTitle(jsonObject.optString("pic"));
                vipSongListInfo.setCoverUrl(jsonObject.optString("title"));
                list.add(vipSongListInfo);
            }
            // Reached only when every entry parsed; a failure in any entry discards the whole
            // page's items.
            songLists.setItems(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiResponse<KwList<VipSongListInfo>> response = new ApiResponse<>();
        response.setData(songLists);
        return response;
    }
}
