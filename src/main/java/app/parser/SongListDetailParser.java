/*
 * Copies one song list's details from the response's "data" object into a SongListInfo wrapped in
 * an ApiResponse, after the usual SwordProxy check. Absent keys default to empty strings or zero.
 * A missing "data" object throws and leaves the SongListInfo empty.
 */
package app.parser;

import app.cgi.ValueHolder;
import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.quku.SongListInfo;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONObject;

public class SongListDetailParser extends BaseParser<SongListInfo> {

    /**
     * The holder is not used; the parser keeps no state.
     */
    public SongListDetailParser(ValueHolder holder) {
    }

    @Override
    public ApiResponse<SongListInfo> parseObject(JSONObject obj) {
        byte[] switches1 = SwordSwitches.switches1;
        // Bit 0 of switches1[1523] sends the call to SwordProxy with id 12185.
        if (switches1 != null && (switches1[1523] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(obj, this, 12185);
            if (result.isSupported) {
                return (ApiResponse<SongListInfo>) result.result;
            }
        }
        SongListInfo songListInfo = new SongListInfo();
        try {
            JSONObject data = obj.optJSONObject("data");
            // A missing or non-numeric id becomes "0", not an empty string.
            songListInfo.setId(String.valueOf(data.optLong("id")));
            songListInfo.setSharedCount(data.optInt("playNum"));
            songListInfo.setInfo(data.optString("info"));
            songListInfo.setPlayCount(data.optInt("musicnum"));
            songListInfo.setName(data.optString("title"));
            songListInfo.setLastUpdate(data.optLong("abstime"));
            songListInfo.setCover(data.optString("pic"));
            songListInfo.setSubtitle4(data.optString("tag"));

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Built whether or not parsing succeeded, so data is never null.
        ApiResponse<SongListInfo> response = new ApiResponse<>();
        response.setData(songListInfo);
        return response;
    }
}
