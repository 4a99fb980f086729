package app.parser;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONArray;
import org.json.JSONObject;

import app.cgi.AlbumTrackCountRequest;
import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.StringUtils;
import parser2.Parser;
import pay2.AlbumPayInfo;

/**
 * Description : 专辑付费信息解析
 */
public class AlbumPayInfoParser implements Parser<AlbumPayInfo> {
    private static final String TAG = "AlbumPayInfoParser";

    public AlbumPayInfoParser(AlbumTrackCountRequest provider) {
    }

    @Override
    public ApiResponse<AlbumPayInfo> parse(byte[] bytes) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1511] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(bytes, this, 12096);
            if (proxyResult.isSupported) {
                return (ApiResponse<AlbumPayInfo>) proxyResult.result;
            }
        }
        String json = StringUtils.bytesToUtf8(bytes);
        ApiResponse<AlbumPayInfo> apiResponse = new ApiResponse<>();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
        } catch (Exception e) {
            KwLogManager.infoPlain(TAG, "e: " + e.getMessage());
            apiResponse.setCode(3102);
            apiResponse.setReason("解析异常");
        }

        AlbumPayInfo albumPayInfo = new AlbumPayInfo();

        if (null != jsonObject) {
            try {

                JSONArray albums = jsonObject.optJSONArray("albums");
                if (null != albums) {
                    JSONObject data1 = albums.optJSONObject(0);
                    JSONArray rules = data1.optJSONArray("rules");
                    if (null != rules) {
                        JSONObject data = rules.optJSONObject(0);
                        if (null != data) {
                            albumPayInfo.setPrice(data.optInt("price"));
                            String rawPolicy = data.optString("raw_policy");
                            if (rawPolicy.equals("vip")
                                    || rawPolicy.equals("album_2")) {
                                albumPayInfo.setFlag(true);
                            }
                            int policy = data.optInt("policy");
                            switch (policy) {
                                case 0:
                                    albumPayInfo.setAlbumCount(0);
                                    break;

                                case 1:
                                    albumPayInfo.setAlbumCount(1);
                                    break;

                                case 2:
                                    albumPayInfo.setAlbumCount(2);
                                    break;
                                case 4:
                                    albumPayInfo.setFlag(true);
                                    break;
                                case 8:
                                    albumPayInfo.setAlbumCount(0);
                                default:
                                    break;
                            }
                        }


                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        apiResponse.setData(albumPayInfo);
        return apiResponse;
    }

}
