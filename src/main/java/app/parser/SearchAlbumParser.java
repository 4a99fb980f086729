package app.parser;

import cn.zenrevik.base.bean.quku.AlbumInfo;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.cgi.BaseCgiRequest;
import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.StringUtils;
import parser2.Parser;

/**
 * Description : 搜索专辑列表解析
 */
public class SearchAlbumParser implements Parser<List<AlbumInfo>> {
    private final String tag;

    public SearchAlbumParser(BaseCgiRequest provider) {
        this.tag = "TSTagListParser";
    }

    @Override
    public ApiResponse<List<AlbumInfo>> parse(byte[] bytes) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1528] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(bytes, this, 12226);
            if (proxyResult.isSupported) {
                return (ApiResponse<List<AlbumInfo>>) proxyResult.result;
            }
        }
        List<AlbumInfo> list = new ArrayList<>();
        String json = StringUtils.bytesToUtf8(bytes);
        ApiResponse<List<AlbumInfo>> apiResponse = new ApiResponse<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            String data = jsonObject.optString("data");
            JSONObject jsonObject1 = new JSONObject(data);
            JSONArray jsonArray = jsonObject1.optJSONArray("data");
            if (null != jsonArray) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    AlbumInfo albumInfo = new AlbumInfo();
                    JSONObject jsonObject2 = jsonArray.optJSONObject(i);
                    String route = jsonObject2.optString("route");
                    JSONObject jsonObject3 = new JSONObject(route);
                    String params = jsonObject3.optString("params");
                    JSONObject jsonObject4 = new JSONObject(params);
                    String name = jsonObject2.optString("name");
                    albumInfo.setName(name);
                    String imgUrl = jsonObject2.optString("imgUrl");
                    albumInfo.setCover(imgUrl);
                    int songNum = jsonObject2.optInt("songNum");
                    albumInfo.setTrackCount(songNum);
                    String subtitle = jsonObject2.optString("subtitle");
                    albumInfo.setSummary(subtitle);
                    String name1 = jsonObject2.optString("name");
                    albumInfo.setName(name1);
                    long albumId = jsonObject4.optLong("albumId");
                    albumInfo.setId(String.valueOf(albumId));
                    long playCnt = jsonObject2.optLong("playCnt");
                    albumInfo.setPlayCnt(playCnt);
                    albumInfo.setFree(jsonObject4.optInt("isstar", 0)==1);
                    list.add(albumInfo);
                }
            }
        } catch (Exception e) {
            KwLogManager.infoPlain(tag, "e: " + e.getMessage());
            apiResponse.setCode(3102);
            apiResponse.setReason("解析异常");
        }
        apiResponse.setData(list);
        return apiResponse;
    }
}
