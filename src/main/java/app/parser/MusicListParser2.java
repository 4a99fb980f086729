/*
 * Parses a "list" array of songs into a plain List of Music with no total count, dropping
 * limited-free songs when filtering is active. As in BandMusicListParser, the constructor may set
 * the Filter type on the request and parseObject reads it back. Here the feature switch is also
 * checked again for every song. Songs go through SingleMusicParser, and any exception returns only
 * the songs added before it.
 */
package app.parser;

import app.cgi.BaseCgiRequest;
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

import parser2.SingleMusicParser;

public class MusicListParser2 extends BaseParser<List<Music>> {
    BaseCgiRequest source;

    public MusicListParser2(BaseCgiRequest source) {
        // With the music filter feature on, source must not be null, since it is written to here.
        if (SwordFeatureConfig.isMusicFilterEnabled())
            source.setFilterType(FetchSongLitMusicType.Filter.getValue());
        this.source = source;

    }

    @Override
    public ApiResponse<List<Music>> parseObject(JSONObject obj) {
        byte[] switches1 = SwordSwitches.switches1;
        // Bit 1 of switches1[1524] sends the call to SwordProxy with id 12194, and a supported
        // result is returned as is.
        if (switches1 != null && (switches1[1524] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(obj, this, 12194);
            if (result.isSupported) {
                return (ApiResponse<List<Music>>) result.result;
            }
        }
        List<Music> list = new ArrayList<>();
        try {
            String str = obj.optString("data");
            boolean isFilterPass = false;
            if (source != null && source.getFilterType() == FetchSongLitMusicType.Filter.getValue()) {
                isFilterPass = true;
            }
            // data arrives as a JSON string and is parsed again; an absent value makes this throw,
            // and the result is an empty list.
            JSONObject subjectObject = new JSONObject(str);
            JSONArray jsonArray = subjectObject.optJSONArray("list");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Entries are not null-checked, so a non-object entry throws and ends the
                    // loop, keeping the songs already added.
                    JSONObject musicObject = jsonArray.optJSONObject(i);
                    Music music;
                    if (!musicObject.has("musicSize")) {
                        music = SingleMusicParser.parseMusic(musicObject);
                    } else {
                        music = SingleMusicParser.parseSingleMusic(musicObject);
                    }
                    // All three conditions must hold. A limited-free song is kept if the feature
                    // switch is off at this moment, even when the request carries the Filter type.
                    boolean filter = (music.isLimitFree() && SwordFeatureConfig.isMusicFilterEnabled() && isFilterPass);
                    if (!filter) {
                        list.add(music);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiResponse<List<Music>> response = new ApiResponse<>();
        response.setData(list);
        return response;

    }
}
