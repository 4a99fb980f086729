/*
 * Reads cloud playlists from the data array of a JSON reply, builds a CloudMusicList for each
 * entry and keeps only those whose type is one of four listed values. A missing array yields code
 * 1002 with no data. Otherwise the reply succeeds with code 0, even when every entry is filtered
 * out and the list is empty.
 */
package app.parse.music;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.mod.list.cloud.bean.CloudMusicList;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.parser.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserMusicListParser extends BaseParser<List<CloudMusicList>> {
    private static final String TAG = UserMusicListParser.class.getSimpleName();

    @Override
    public ApiResponse<List<CloudMusicList>> parseObject(JSONObject response) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1666] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(response, this, 13329);
            if (result.isSupported) {
                return (ApiResponse<List<CloudMusicList>>) result.result;
            }
        }
        KwLogManager.infoPlain(TAG, "json:" + response.toString());
        JSONArray jsonArray = response.optJSONArray("data");
        ApiResponse<List<CloudMusicList>> apiResponse = new ApiResponse<>();
        if (jsonArray == null) {
            apiResponse.setCode(1002);
            apiResponse.setReason("服务器返回数据为空");
            return apiResponse;
        }
        List<CloudMusicList> listList = new ArrayList<>();
        // The list is attached before the loop and filled in place, so the response and this
        // variable share it.
        apiResponse.setData(listList);
        int length = jsonArray.length();
        for (int i = 0; i < length; i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            // Non-object entries are skipped rather than failing the whole parse.
            if (jsonObject == null) {
                continue;
            }
            CloudMusicList list = new CloudMusicList();
            // Absent fields fall back to org.json's opt defaults, so numbers such as id and
            // musicnum become 0.
            list.setCreateTime(jsonObject.optLong("abstime"));
            list.setImage(jsonObject.optString("pic"));
            list.setInfo(jsonObject.optString("info"));
            list.setListId(jsonObject.optLong("id"));
            list.setMusicNum(jsonObject.optInt("musicnum"));
            list.setTags(jsonObject.optString("tag"));
            list.setTitle(jsonObject.optString("title"));
            String type = jsonObject.optString("type");
            list.setType(type);
            list.setVersion(jsonObject.optInt("ver"));
            // Entries of any other type are built and then dropped; the comparison is
            // case-sensitive.
            if ("PC_DEFAULT".equals(type) || "MOBI_DEFAULT".equals(type) ||
                    "MYFAVORITE".equals(type) || "GENERAL".equals(type)) {
                listList.add(list);
            }
        }
        apiResponse.setCode(0);
        apiResponse.setReason("success");
        return apiResponse;
    }
}
