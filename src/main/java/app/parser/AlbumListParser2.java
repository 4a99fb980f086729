package app.parser;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.cgi.PagedRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.log.KwLogManager;

public class AlbumListParser2 extends BaseParser<List<PagedRequest>> {
    @Override
    public ApiResponse<List<PagedRequest>> parseObject(JSONObject json) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1529] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(json, this, 12240);
            if (proxyResult.isSupported) {
                return (ApiResponse<List<PagedRequest>>) proxyResult.result;
            }
        }


        List<PagedRequest> casters = new ArrayList<>();
        try {
            JSONArray artists = json.optJSONObject("data").optJSONArray("list");
            if (artists != null) {
                for (int i = 0; i < artists.length(); i++) {
                    JSONObject json2 = artists.optJSONObject(i);
                    if (json2 != null) {
                        PagedRequest artist = new PagedRequest();
                        artist.setQuery(json2.optString("albumName"));
                        artist.setStart(json2.optLong("albumId"));
                        artist.setDelay(json2.optLong("playCnt"));
                        artist.setBatchSize(json2.optInt("songNum"));
                        artist.setThreads(json2.optInt("star"));
                        artist.setDelay(json2.optLong("playCnt"));
                        artist.setInterval(json2.optLong("songTotal"));
                        artist.setTimeout(json2.optLong("nowTotal"));
                        artist.setRetries(json2.optInt("finished"));
                        artist.setTag(json2.optString("coverImg"));
                        artist.setTitle(json2.optString("title"));
                        artist.setSort(json2.optString("kwSuperScriptImg"));
                        artist.setAuthor(json2.optString("superScriptImg"));
                        artist.setSource(json2.optString("artistName"));
                        artist.setEnd(json2.optLong("artistId"));
                        artist.setWidth(json2.optInt("vip"));
                        artist.setOnline(json2.optInt("online"));
                        artist.setPage(json2.optInt("isBlock"));
                        casters.add(artist);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            KwLogManager.error("YoungmodeIndexParser", "json error");
        }
        ApiResponse<List<PagedRequest>> ar = new ApiResponse();
        ar.setData(casters);
        return ar;
    }
}
