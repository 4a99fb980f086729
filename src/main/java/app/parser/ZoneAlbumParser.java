package app.parser;

import android.util.Log;

import cn.zenrevik.base.bean.quku.AlbumInfo;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.cgi.ZoneAudioRadioRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.zenrevik.base.bean.ApiResponse;

public class ZoneAlbumParser extends BaseParser2<List<AlbumInfo>> {

    public ZoneAlbumParser(ZoneAudioRadioRequest request) {
    }

    public static AlbumInfo parseAlbum(JSONObject json) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1539] >> 4 & 1) > 0) {
            SwordProxyResult py = SwordProxy.proxyOneArg(json, null, 12317);
            if (py.isSupported) {
                return (AlbumInfo) py.result;
            }
        }
        AlbumInfo album = new AlbumInfo();
        album.setId(json.optString("id"));
        album.setName(json.optString("name"));
        album.setDescription(json.optString("artist"));
        album.setGenreTag(json.optString("company"));
        album.setSubtitle(json.optString("publish"));
        album.setSongCount(json.optString("hot"));
        album.setCover(json.optString("img"));
        album.setRemark(json.optString("small_img"));
        album.setType(json.optString("digest"));
        album.setNickname(json.optString("extend"));
        album.setTag(json.optString("isnew"));
        album.setMemo(json.optString("update_time"));
        album.setAlbumId(json.optLong("artistid", 0l));
        album.setSummary(json.optString("desc"));
        album.setFree((json.optInt("isstar", 0)) == 1);
        return album;
    }

    @Override
    public ApiResponse<List<AlbumInfo>> parseData(JSONObject object) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1539] >> 3 & 1) > 0) {
            SwordProxyResult py = SwordProxy.proxyOneArg(object, this, 12316);
            if (py.isSupported) {
                return (ApiResponse<List<AlbumInfo>>) py.result;
            }
        }
        Log.d("ZoneMusicRadioParser", "parse: " + object.toString());
        String s1 = object.optString("object");
        ApiResponse<List<AlbumInfo>> s = new ApiResponse<>();
        List<AlbumInfo> ls = new ArrayList<AlbumInfo>();
        try {
            JSONObject o1 = new JSONObject(s1);
            JSONArray array = o1.optJSONArray("album");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.optJSONObject(i);
                    if (json != null) {
                        ls.add(parseAlbum(json));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            s.setCode(3004);
            s.setReason("解码数据失败");
            return s;
        }

        s.setData(ls);
        s.setCode(0);
        return s;
    }
}
