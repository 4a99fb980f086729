/*
 * Turns a JSON response whose "data" object holds a "list" array into a list of AlbumInfo beans
 * wrapped in an ApiResponse. parseObject first lets the SwordProxy hook answer, then reads each
 * array entry field by field. Any exception ends parsing, and the albums read so far are returned;
 * this parser never sets an error code.
 */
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

    /**
     * The request is not used and the parser holds no state, so one instance can parse any number
     * of responses.
     */
    public AlbumListParser(BaseCgiRequest source) {
    }

    @Override
    public ApiResponse<List<AlbumInfo>> parseObject(JSONObject obj) {
        byte[] switches1 = SwordSwitches.switches1;
        // When bit 5 of switches1[1522] is set, the call goes to SwordProxy with id 12182, and a
        // supported result replaces all parsing below; otherwise parsing continues normally.
        if (switches1 != null && (switches1[1522] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(obj, this, 12182);
            if (result.isSupported) {
                return (ApiResponse<List<AlbumInfo>>) result.result;
            }
        }
        List<AlbumInfo> list = new ArrayList<>();
        try {
            // A missing "data" object yields null here and the next line throws, which the catch
            // turns into an empty list.
            JSONObject data = obj.optJSONObject("data");
            JSONArray albumArray = data.optJSONArray("list");
            if (albumArray!=null){
                for (int i = 0; i <albumArray.length() ; i++) {
                    AlbumInfo albumInfo = new AlbumInfo();
                    // Entries are not null-checked, so a non-object entry throws and ends the
                    // loop, keeping the albums already added.
                    JSONObject albumObj = albumArray.optJSONObject(i);
                    albumInfo.setName(albumObj.optString("name"));
                    albumInfo.setCover(albumObj.optString("pic"));
                    albumInfo.setId(albumObj.optString("id"));
                    albumInfo.setReleaseDate(albumObj.optString("releaseDate"));
                    albumInfo.setAlbumId(albumObj.optLong("artistId"));
                    // isstar defaults to 0, so only an explicit 1 marks the album free.
                    albumInfo.setFree(albumObj.optInt("isstar",0)==1);
                    albumInfo.setDescription(albumObj.optString("artist"));
                    albumInfo.setLanguage(albumObj.optString("pic300"));
                    albumInfo.setRegion(albumObj.optString("pic500"));
                    albumInfo.setCompany(albumObj.optString("pic120"));
                    albumInfo.setSummary(albumObj.optString("desc"));
                    list.add(albumInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Built whether parsing succeeded or not, so callers always receive a list, possibly
        // empty.
        ApiResponse<List<AlbumInfo>> response = new ApiResponse<>();
        response.setData(list);
        return response;
    }
}
