/*
 * Parses a paged album list: data.total becomes the list's count, and each element of data.list
 * becomes a FiveOneAlbumInfo. Any exception while reading, including a null data object or list,
 * is caught and turned into code 3004 with no data attached.
 */
package app.parser;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.bean.quku.FiveOneAlbumInfo;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.cgi.BaseCgiRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlbumListParser4 extends BaseParser<KwList<AlbumInfo>> {

    /**
     * The request argument is ignored and nothing is initialised.
     */
    public AlbumListParser4(BaseCgiRequest request) {
    }

    @Override
    public ApiResponse<KwList<AlbumInfo>> parseObject(JSONObject obj) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1519] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(obj, this, 12160);
            if (result.isSupported) {
                return (ApiResponse<KwList<AlbumInfo>>) result.result;
            }
        }
        ApiResponse<KwList<AlbumInfo>> apiResponse = new ApiResponse<>();
        KwList<AlbumInfo> list = new KwList<>();
        List<AlbumInfo> albumInfos = new ArrayList<>();
        try {
            JSONObject dataObj = obj.optJSONObject("data");
            // A missing data object makes this call throw NullPointerException, which the catch
            // below turns into 3004.
            list.setCount(dataObj.optInt("total"));
            JSONArray jArray = dataObj.optJSONArray("list");
            // The count comes from total and is never checked against the number of parsed items.
            if (jArray.length() > 0) {
                for (int i = 0; i < jArray.length(); i++) {
                    // optJSONObject returns null for a non-object element, and parseAlbum then
                    // throws, failing the whole page.
                    albumInfos.add(parseAlbum(jArray.optJSONObject(i)));
                }
            }
            list.setItems(albumInfos);
            // On success no code is set, so it keeps ApiResponse's default.
            apiResponse.setData(list);
        } catch (Exception e) {
            e.printStackTrace();
            apiResponse.setCode(3004);
            apiResponse.setReason("解码数据失败");
        }
        return apiResponse;
    }

    /**
     * Fills a FiveOneAlbumInfo with id, name, musicNum as the track count and tag, and returns it
     * as its AlbumInfo supertype.
     */
    private AlbumInfo parseAlbum(JSONObject obj) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1520] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(obj, this, 12166);
            if (result.isSupported) {
                return (AlbumInfo) result.result;
            }
        }
        FiveOneAlbumInfo albumInfo = new FiveOneAlbumInfo();
        albumInfo.setId(obj.optString("id"));
        albumInfo.setName(obj.optString("name"));
        albumInfo.setDescription(obj.optString("artist"));
        albumInfo.setArtistName(obj.optString("pic"));
        albumInfo.setCover2(obj.optString("genre"));
        albumInfo.setTrackCount(obj.optInt("musicNum"));
        albumInfo.setTag2(obj.optString("tag"));
        return albumInfo;
    }

}
