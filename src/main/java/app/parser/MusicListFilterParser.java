/*
 * Parses the "musicList" array inside the JSON string in a response's "data" field into Music
 * objects, dropping limit-free tracks when filtering is active. The constructor marks the request
 * as a filter request when SwordFeatureConfig allows filtering and stores it; parseObject reads
 * that filter type back, so the same request object links the two steps.
 */
package app.parser;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.util.SwordFeatureConfig;
import cn.zenrevik.open.base.FetchSongLitMusicType;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.cgi.BaseCgiRequest;
import parser2.SingleMusicParser;

public class MusicListFilterParser extends BaseParser<List<Music>> {

    /**
     * Request whose filter type decides isFilterMode during parsing; a null value makes
     * isFilterMode false.
     */
    BaseCgiRequest filter;

	public MusicListFilterParser(BaseCgiRequest filter) {
        if (SwordFeatureConfig.isFilterEnabled()) {
            filter.setFilterType(FetchSongLitMusicType.Filter.getValue());
        }
        this.filter = filter;
    }

    @Override
    public ApiResponse<List<Music>> parseObject(JSONObject json) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1525] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(json, this, 12207);
            if (proxyResult.isSupported) {
                return (ApiResponse<List<Music>>) proxyResult.result;
            }
        }
        List<Music> musicList = new ArrayList<>();
        try {
            String data = json.optString("data");
            boolean isFilterMode = filter != null && filter.getFilterType() == FetchSongLitMusicType.Filter.getValue();
            JSONObject table = new JSONObject(data);
            JSONArray arr = table.optJSONArray("musicList");
            if (arr != null) {
                JSONObject obj;
                for (int i = 0; i < arr.length(); i++) {
                    obj = arr.optJSONObject(i);
                    Music music;
                    // Entries carrying a "musicSize" key go through parseSingleMusic and all
                    // others through parseMusic, so both item shapes can share one array.
                    if (!obj.has("musicSize")) {
                        music = SingleMusicParser.parseMusic(obj);
                    } else {
                        music = SingleMusicParser.parseSingleMusic(obj);
                    }
                    // A track is dropped only when all three hold: it is limit-free, the feature
                    // flag is on at parse time, and the request was marked as a filter request; if
                    // the flag is off when parsing, nothing is dropped.
                    boolean shouldFilter = music.isLimitFree() && SwordFeatureConfig.isFilterEnabled() && isFilterMode;
                    if (!shouldFilter) {
                        musicList.add(music);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        ApiResponse<List<Music>> resp = new ApiResponse<>();
        resp.setData(musicList);
        return resp;
    }
}
