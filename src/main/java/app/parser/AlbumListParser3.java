package app.parser;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.quku.AlbumInfo;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import util.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlbumListParser3 extends BaseParser<List<AlbumInfo>> {

    static {
        // decoded value is not kept
        StringDecoder.decode("", "");
    }

    private AlbumInfo parseAlbum(JSONObject object) {
        byte[] switches1 = SwordSwitches.switches1;
        // hot-patch hook
        if (switches1 != null && (switches1[1527] >> 0 & 1) > 0) {
            SwordProxyResult proxy = SwordProxy.proxyOneArg(object, this, 12217);
            if (proxy.isSupported)
                return (AlbumInfo) proxy.result;
        }
        if (object == null)
            return null;
        AlbumInfo albumInfo = new AlbumInfo();
        albumInfo.setArtist(object.optString("artist"));
        albumInfo.setName(object.optString("name"));
        albumInfo.setStar(object.optInt("isstar", 0) == 1);
        albumInfo.setArtistId(object.optLong("artistId"));
        albumInfo.setCover(object.optString("pic"));
        albumInfo.setId(String.valueOf(object.optLong("id")));
        albumInfo.setSummary(object.optString("desc"));
        albumInfo.setSale(object.optInt("sale"));

        return albumInfo;
    }

    @Override
    public ApiResponse<List<AlbumInfo>> parseObject(JSONObject obj) {
        byte[] switches1 = SwordSwitches.switches1;
        // hot-patch hook
        if (switches1 != null && (switches1[1526] >> 3 & 1) > 0) {
            SwordProxyResult proxy = SwordProxy.proxyOneArg(obj, this, 12212);
            if (proxy.isSupported)
                return (ApiResponse<List<AlbumInfo>>) proxy.result;
        }
        ApiResponse<List<AlbumInfo>> response = new ApiResponse<>();
        JSONObject data = obj.optJSONObject("data");
        if (data == null) {
            response.setCode(1002);
            response.setReason("\u670d\u52a1\u5668\u8fd4\u56de\u6570\u636e\u4e3a\u7a7a");
            return response;
        }
        JSONArray array = data.optJSONArray("list");
        if (array != null && array.length() > 0) {
            List<AlbumInfo> albumList = new ArrayList<>();
            for (int i = 0; i < array.length(); ++i) {
                JSONObject albumObj = array.optJSONObject(i);
                if (albumObj != null) {
                    AlbumInfo albumInfo = parseAlbum(albumObj);
                    if (albumInfo != null) {
                        albumList.add(albumInfo);
                    }
                }
            }
            if (albumList.size() > 0) {
                response.setData(albumList);
            } else {
                response.setCode(1002);
                response.setReason("\u670d\u52a1\u5668\u8fd4\u56de\u6570\u636e\u4e3a\u7a7a");
                return response;
            }
        } else {
            response.setCode(1002);
            response.setReason("\u670d\u52a1\u5668\u8fd4\u56de\u6570\u636e\u4e3a\u7a7a");
            return response;
        }
        return response;
    }
}
