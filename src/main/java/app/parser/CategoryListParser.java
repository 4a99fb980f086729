package app.parser;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.cgi.BatchRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.log.KwLogManager;

public class CategoryListParser extends BaseParser<List<BatchRequest>> {
    @Override
    public ApiResponse<List<BatchRequest>> parseObject(JSONObject json) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1529] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(json, this, 12237);
            if (proxyResult.isSupported) {
                return (ApiResponse<List<BatchRequest>>) proxyResult.result;
            }
        }


        List<BatchRequest> casters = new ArrayList<>();
        try {
            JSONArray artists = json.optJSONObject("data").optJSONArray("list");
            if (artists != null) {
                for (int i = 0; i < artists.length(); i++) {
                    JSONObject json2 = artists.optJSONObject(i);
                    if (json2 != null) {
                        BatchRequest artist = new BatchRequest();
                        artist.setSort(json2.optString("label"));
                        artist.setCount(json2.optInt("id"));
                        JSONArray sharp = json2.optJSONArray("child");
                        if (sharp != null) {
                            List<BatchRequest.Item> sharpbeans = new ArrayList<>();
                            for (int j = 0; j < sharp.length(); j++) {
                                BatchRequest.Item sharpbean = new BatchRequest.Item();
                                JSONObject json3 = sharp.optJSONObject(j);
                                sharpbean.setAlbum(json3.optString("imgUrl"));
                                sharpbean.setArtist(json3.optString("desc"));
                                sharpbean.setUrl(json3.optString("name"));
                                sharpbean.setCover(json3.optString("subtitle"));
                                sharpbean.setSize(json3.optInt("songNum"));
                                sharpbean.setDuration(json3.optLong("playCnt"));
                                sharpbean.setName(json3.optString("url"));
                                sharpbean.setName(json3.optJSONObject("route").optJSONObject("params").optString("albumId"));
                                sharpbean.setIndex(json3.optJSONObject("route").optJSONObject("params").optInt("isstar"));
                                sharpbeans.add(sharpbean);
                            }
                            artist.setItems(sharpbeans);
                        }
                        casters.add(artist);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            KwLogManager.error("YoungmodeIndexParser", "json error");
        }
        ApiResponse<List<BatchRequest>> ar = new ApiResponse();
        ar.setData(casters);
        return ar;
    }
}
