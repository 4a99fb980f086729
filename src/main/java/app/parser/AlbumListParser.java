package app.parser;

import app.cgi.BaseCgiRequest;
import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.quku.AlbumInfo;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//专辑列表
public class AlbumListParser extends BaseParser<List<AlbumInfo>> {

    public AlbumListParser(BaseCgiRequest source) {
    }

    @Override
    public ApiResponse<List<AlbumInfo>> parseObject(JSONObject obj) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1522] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(obj, this, 12182);
            if (result.isSupported) {
                return (ApiResponse<List<AlbumInfo>>) result.result;
            }
        }
        List<AlbumInfo> list = new ArrayList<>();
        try {
            JSONObject data = obj.optJSONObject("data");
            JSONArray juJuArray = data.optJSONArray("list");
            if (juJuArray!=null){
                for (int i = 0; i <juJuArray.length() ; i++) {
                    AlbumInfo juInfo = new AlbumInfo();
                    JSONObject juObj = juJuArray.optJSONObject(i);
                    juInfo.setName(juObj.optString("name"));
                    juInfo.setCover(juObj.optString("pic"));
                    juInfo.setId(juObj.optString("id"));
                    juInfo.setReleaseDate(juObj.optString("releaseDate"));
                    juInfo.setAlbumId(juObj.optLong("artistId"));
                    juInfo.setFree(juObj.optInt("isstar",0)==1);
                    juInfo.setDescription(juObj.optString("artist"));
                    juInfo.setLanguage(juObj.optString("pic300"));
                    juInfo.setRegion(juObj.optString("pic500"));
                    juInfo.setCompany(juObj.optString("pic120"));
                    juInfo.setSummary(juObj.optString("desc"));
                    list.add(juInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiResponse<List<AlbumInfo>> response = new ApiResponse<>();
        response.setData(list);
        return response;
    }
}
