package app.parser;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.quku.SongListInfo;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.cgi.BaseCgiRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SongListParser extends ListParser<List<SongListInfo>> {

    public SongListParser(BaseCgiRequest baseCgiRequest) {
    }

    @Override
    public ApiResponse<List<SongListInfo>> parseObject(JSONObject obj) {
        byte[] switches1 = SwordSwitches.switches1;
        // hot-patch hook
        if (switches1 != null && (switches1[1527] >> 7 & 1) > 0) {
            SwordProxyResult proxy = SwordProxy.proxyOneArg(obj, this, 12224);
            if (proxy.isSupported)
                return (ApiResponse<List<SongListInfo>>) proxy.result;
        }
        List<SongListInfo> songList = new ArrayList<>();
        try {
            String data = obj.optString("data");
            JSONObject jsonObject = new JSONObject(data);
            JSONArray arrays = jsonObject.optJSONArray("list");
            if (arrays != null) {
                for (int i = 0; i < arrays.length(); i++) {
                    SongListInfo songListInfo = new SongListInfo();
                    JSONObject listObj = arrays.optJSONObject(i);
                    if (listObj != null) {
                        songListInfo.setCover(listObj.optString("pic"));
                        songListInfo.setId(String.valueOf(listObj.optInt("playlistid")));
                        songListInfo.setInfo(listObj.optString("intro"));
                        songListInfo.setSharedCount(listObj.optInt("playcnt"));
                        songListInfo.setPlayCount(listObj.optInt("songnum"));
                        songListInfo.setName(listObj.optString("name"));
                        songListInfo.setSubtitle4(listObj.optString("tags"));
                        songList.add(songListInfo);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiResponse<List<SongListInfo>> response = new ApiResponse<>();
        response.setData(songList);
        return response;
    }
}
