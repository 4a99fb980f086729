/*
 * Parses playlist summaries from the JSON string in a response's "data" field into a KwList of
 * SongListInfo, taking "total" as the count and copying picture, id, favour, play and music
 * counts, info text and title from each "list" object. The SwordProxy bit check runs first and may
 * return a substituted response.
 */
package app.parser;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.quku.SongListInfo;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.cgi.BaseCgiRequest;

public class SongListParser2 extends CodedJsonParser<KwList<SongListInfo>> {

    public SongListParser2(BaseCgiRequest request) {
    }

    @Override
    public ApiResponse<KwList<SongListInfo>> parseObject(JSONObject response) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1518] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(response, this, 12146);
            if (proxyResult.isSupported) {
                return (ApiResponse<KwList<SongListInfo>>) proxyResult.result;
            }
        }
        KwList<SongListInfo> listInfo = new KwList<>();
        List<SongListInfo> infoList = new ArrayList<>();
        try {
            String data = response.optString("data");
            JSONObject table = new JSONObject(data);
            listInfo.setCount(table.optInt("total"));
            JSONArray arr = table.optJSONArray("list");
            // When "list" is absent, arr is null and arr.length() throws inside the try, so the
            // catch returns a KwList holding the total but no items.
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.optJSONObject(i);
                if (obj != null) {
                    SongListInfo info = new SongListInfo();
                    info.setImageUrl(obj.optString("pic"));
                    // The id is read as an int and turned into text, so 123 becomes "123" while a
                    // non-numeric id such as "abc" becomes "0".
                    info.setId(String.valueOf(obj.optInt("id")));
                    info.setFavorCount(obj.optInt("favorcnt"));
                    info.setInfo(obj.optString("info"));
                    info.setPlayCount(obj.optInt("playNum"));
                    info.setMusicCount(obj.optInt("musicnum"));
                    info.setName(obj.optString("title"));
                    infoList.add(info);
                }
            }
            listInfo.setItems(infoList);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        ApiResponse<KwList<SongListInfo>> resposne = new ApiResponse<>();
        resposne.setData(listInfo);
        return resposne;
    }
}
