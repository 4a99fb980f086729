/*
 * Turns a JSON array body into an ApiResponse carrying a list of VinylAlbumInfo. A body that fails
 * to parse as an array gets code 3001 and no data; otherwise every element is mapped field by
 * field, and the response gets code 0 with the list.
 */
package app.vinyl.parser;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.vinylquku.VinylAlbumInfo;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import cn.zenrevik.unkeep.vinyl.runnable.VinylResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 黑胶专辑列表解析
 */
public class VinylAlbumParser extends BaseVinylParser<List<VinylAlbumInfo>> {
    @Override
    public ApiResponse<List<VinylAlbumInfo>> parseBody(String body) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1805] >> 3 & 1) > 0) {
            // When the tested switch bit is set and SwordProxy reports support, its response
            // replaces the parsing below.
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(body, this, 14444);
            if (proxyResult.isSupported) {
                return (ApiResponse<List<VinylAlbumInfo>>) proxyResult.result;
            }
        }
        ApiResponse<List<VinylAlbumInfo>> response = new VinylResult<List<VinylAlbumInfo>>();
        JSONArray root = null;
        try {
            // Any parse exception is swallowed; root staying null is the failure signal checked
            // next.
            root = new JSONArray(body);
        } catch (Exception e) {
        }
        if (root == null) {
            response.setCode(3001);
            response.setReason("\u89e3\u6790\u9519\u8bef");
            response.setMessage("data is not json array");
            return response;
        }

        List<VinylAlbumInfo> albumList = new ArrayList<VinylAlbumInfo>();
        // An empty array marks the response unsuccessful yet still falls through to code 0 with an
        // empty list.
        if (root.length() <= 0) {
            response.setSuccess(false);
        } else {
            for (int i = 0; i < root.length(); i++) {
                VinylAlbumInfo info = new VinylAlbumInfo();
                JSONObject jb = root.optJSONObject(i);
                info.setId(jb.optInt("albumId"));
                info.setAlbumName(jb.optString("albumName"));
                info.setPublishDate(jb.optString("artist"));
                info.setArtistName(jb.optString("pic"));
                // ifPay defaults to 1 when absent, so a missing key stores "1" and any other
                // integer stores "0".
                if (1 == jb.optInt("ifPay", 1)) {
                    info.setPicUrl("1");
                } else {
                    info.setPicUrl("0");
                }

                albumList.add(info);
            }
        }

        response.setCode(0);
        response.setReason("success");
        response.setData(albumList);

        return response;
    }
}
