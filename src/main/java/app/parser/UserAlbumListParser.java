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
 * Description : 个人专辑列表解析
 */
public class UserAlbumListParser implements Parser<List<AlbumInfo>> {
    private final String tag;

    public UserAlbumListParser(BaseCgiRequest provider) {
        this.tag = "TSTagListParser";
    }

    @Override
    public ApiResponse<List<AlbumInfo>> parse(byte[] bytes) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1513] >> 0 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(bytes, this, 12105);
            if (proxyResult.isSupported) {
                return (ApiResponse<List<AlbumInfo>>) proxyResult.result;
            }
        }
        List<AlbumInfo> list = new ArrayList<>();
        String json = StringUtils.bytesToUtf8(bytes);
        ApiResponse<List<AlbumInfo>> apiResponse = new ApiResponse<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.optJSONArray("user");
            if (null != jsonArray) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    AlbumInfo albumInfo = new AlbumInfo();
                    JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                    JSONObject info=new JSONObject(jsonObject1.optString("info"));
                    String cover=info.optString("pic");
                    albumInfo.setCover(cover);
                    String id=info.optString("id");
                    albumInfo.setId(id);
                    String name=info.optString("name");
                    albumInfo.setName(name);
                    String artist=info.optString("artist");
                    albumInfo.setDescription(artist);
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
