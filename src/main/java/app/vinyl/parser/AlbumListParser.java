/*
 * Turns a decrypted album-list body, supplied by BaseVinylParser.parse, into a list of
 * VinylAlbumInfo. Only a JSON code of 200 counts as a usable reply, and data.list must then be a
 * non-empty array. Each object in that array becomes one album, in the same order. Other codes
 * give 3003, a missing data or list gives 1002, and a body that is not JSON gives 3001.
 */
package app.vinyl.parser;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.vinylquku.VinylAlbumInfo;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.unkeep.vinyl.runnable.VinylResult;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlbumListParser extends BaseVinylParser<List<VinylAlbumInfo>> {

    private static final String TAG = "AlbumListParser";

    @Override
    public ApiResponse<List<VinylAlbumInfo>> parseBody(String jsonData) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1804] >> 0 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(jsonData, this, 14433);
            if (proxyOneArg.isSupported) {
                return (ApiResponse) proxyOneArg.result;
            }
        }
        ApiResponse<List<VinylAlbumInfo>> response = new VinylResult<>();

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonData);
        } catch (Exception e) {
            KwLogManager.warn(TAG, "e: " + e);
        }

        if (jsonObject == null) {
            response.setCode(3001);
            response.setReason("解析错误");
            response.setMessage("data is not json");
            KwLogManager.warn(TAG, "data is not json");
            return response;
        }

        // optInt returns 0 for a missing code, which falls to the default branch.
        int code = jsonObject.optInt("code");
        switch (code) {
            case 200:
                JSONObject dataObj = jsonObject.optJSONObject("data");
                if (dataObj == null) {
                    response.setCode(1002);
                    response.setReason("服务器返回数据为空");
                    response.setMessage("jsonObject 不包含 data");
                    KwLogManager.warn(TAG, "jsonObject 不包含 data");
                    return response;
                }
                JSONArray data_array = dataObj.optJSONArray("list");
                if (null == data_array || data_array.length() <= 0) {
                    response.setCode(1002);
                    response.setReason("服务器返回数据为空");
                    response.setMessage("jsonObject data 不包含 list 或者长度为0");
                    KwLogManager.warn(TAG, "jsonObject data 不包含 list 或者长度为0");
                    return response;
                }

                // The list is attached to the response before it is filled, so the response holds
                // every album added below.
                List<VinylAlbumInfo> albumInfoList = new ArrayList<>();

                response.setCode(0);
                response.setReason("success");
                response.setData(albumInfoList);

                for (int i = 0; i < data_array.length(); i++) {
                    JSONObject json = data_array.optJSONObject(i);

                    VinylAlbumInfo albumInfo = new VinylAlbumInfo();
                    // Each setter below receives the value of the key it is paired with; albumId
                    // is read as a long and the others as strings.
                    albumInfo.setId(json.optLong("albumId"));
                    albumInfo.setAlbumName(json.optString("albumName"));
                    albumInfo.setPublishDate(json.optString("artist"));
                    albumInfo.setArtistName(json.optString("pic"));
                    albumInfo.setAlbumId(json.optString("createTime"));
                    albumInfo.setAlbumUrl(json.optString("updateTime"));

                    // ifPay defaults to 1 when absent, so an album without the key gets 1; any
                    // other value gives 0.
                    if (1 == json.optInt("ifPay", 1)) {
                        albumInfo.setPicUrl("1");//可收费
                    } else {
                        albumInfo.setPicUrl("0");
                    }
                    albumInfoList.add(albumInfo);
                }

                if (albumInfoList.isEmpty()) {
                    response.setSuccess(false);
                }

                break;
            // Any code other than 200 becomes 3003, with the code echoed in the message.
            default:
                response.setCode(3003);
                response.setReason("请求错误");
                response.setMessage("code: " + code);
                KwLogManager.warn(TAG, "code: " + code);
        }

        return response;
    }

}
