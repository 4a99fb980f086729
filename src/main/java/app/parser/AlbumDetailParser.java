package app.parser;

import cn.zenrevik.base.bean.quku.AlbumInfo;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONObject;

import cn.zenrevik.base.bean.ApiResponse;
import util.StringDecoder;

/**
 * Description : 专辑详情解析器
 */
public class AlbumDetailParser extends BaseParser<AlbumInfo> {
    static {
        StringDecoder.decode("", "");
    }

    @Override
    public ApiResponse<AlbumInfo> parseObject(JSONObject json) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1522] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(json, this, 12181);
            if (proxyResult.isSupported) {
                return (ApiResponse<AlbumInfo>) proxyResult.result;
            }
        }
        ApiResponse<AlbumInfo> apiResponse = new ApiResponse<>();
        JSONObject data = json.optJSONObject("data");

        if (null == data) {
            apiResponse.setCode(1002);
            apiResponse.setReason("服务器返回数据为空");
            return apiResponse;
        }

        AlbumInfo albumInfo = new AlbumInfo();
        try {
            JSONObject artist = data.optJSONObject("artist");
            if (null != artist) {
                String albumName = artist.optString("name");
                albumInfo.setDescription(albumName);
                String artistPic = artist.optString("pic");
                albumInfo.setArtistPic(artistPic);
            }

            JSONObject album = data.optJSONObject("album");
            if (null != album) {

                long albumId = album.optLong("artistId");
                albumInfo.setAlbumId(albumId);

                String name = album.optString("name");
                albumInfo.setName(name);

                String pic = album.optString("pic");

                albumInfo.setCover(pic);

                String desc = album.optString("desc");
                albumInfo.setSummary(desc);

                long sale = album.optLong("sale");
                albumInfo.setPublishTime(sale);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        apiResponse.setData(albumInfo);
        return apiResponse;
    }
}
