package app.parser;

import android.text.TextUtils;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.StringUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.cgi.CountTimestampHolder;

import pay2.AlbumInfo2;

import org.json.JSONObject;

/**
 * 收藏状态
 */
public class CollectStatusParser extends BaseParser<AlbumInfo2> {

    public CollectStatusParser(CountTimestampHolder countTimestampHolder) {
    }

    @Override
    public ApiResponse<AlbumInfo2> parseObject(JSONObject response) {
        byte[] switches1 = SwordSwitches.switches1;
        // hot-patch hook
        if (switches1 != null && (switches1[1519] >> 1 & 1) > 0) {
            SwordProxyResult proxy = SwordProxy.proxyOneArg(response, this, 12154);
            if (proxy.isSupported)
                return (ApiResponse<AlbumInfo2>) proxy.result;
        }
        AlbumInfo2 albumInfo2 = new AlbumInfo2();
        try {
            String data = response.optString("data");
            if (!TextUtils.isEmpty(data)) {
                JSONObject jsonObject2 = new JSONObject(data);
                String innerData = jsonObject2.optString("data");
                if (!TextUtils.isEmpty(innerData)) {
                    JSONObject jsonObject3 = new JSONObject(innerData);
                    String arrayStr = jsonObject3.optString("info");
                    if (!TextUtils.isEmpty(arrayStr)) {
                        JSONObject jsonObject4 = new JSONObject(arrayStr);
                        String msg = jsonObject4.optString("msg");
                        int count = StringUtils.toIntOrZero(jsonObject4.optString("code"));
                        albumInfo2.setCount(count);
                        albumInfo2.setLabel(msg);
                    }
                }
            }
        } catch (Exception e) {
            KwLogManager.errorWithCause("CollectStatusParser", " m:parse ", e);
        }
        ApiResponse<AlbumInfo2> listResponse = new ApiResponse<>();
        listResponse.setData(albumInfo2);
        return listResponse;
    }
}
