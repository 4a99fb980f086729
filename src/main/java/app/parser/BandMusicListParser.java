/*
 * Parses a "musiclist" array of songs into a KwList of Music and can drop limited-free songs. The
 * constructor may mark the request with the Filter type, and parseObject later reads that type
 * back from the same request to decide whether to filter, so both sides depend on the shared
 * request object. Each song is handed to SingleMusicParser, and the method is chosen by whether
 * the entry has a "musicSize" key.
 */
package app.parser;

import app.cgi.BaseCgiRequest;
import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.log.KwLogManager;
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

public class BandMusicListParser extends BaseParser<KwList<Music>> {
    private static final String TAG = "BandMusicListParser";

    /**
     * Shared with the caller; its filter type is written in the constructor and read in
     * parseObject.
     */
    BaseCgiRequest source;

    public BandMusicListParser(BaseCgiRequest source) {
        // source is dereferenced here when the feature is on, so it must not be null in that case.
        // With the feature off, a null source only disables filtering.
        if (SwordFeatureConfig.isMusicFilterEnabled())
            source.setFilterType(FetchSongLitMusicType.Filter.getValue());
        this.source = source;
    }

    @Override
    public ApiResponse<KwList<Music>> parseObject(JSONObject obj) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1514] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(obj, this, 12120);
            if (result.isSupported) {
                return (ApiResponse<KwList<Music>>) result.result;
            }
        }
        KwList<Music> list = new KwList<>();
        try {
            String str = obj.optString("data");
            boolean isFilterPass = false;
            // Filtering depends only on the request's filter type, which the caller may also have
            // set, not on the feature switch itself.
            if (source != null && source.getFilterType() == FetchSongLitMusicType.Filter.getValue()) {
                isFilterPass = true;
            }
            // The whole decoded data string is written to the log.
            KwLogManager.infoPlain(TAG, " json:" + str);
            JSONObject subjectObject = new JSONObject(str);
            JSONArray jsonArray = subjectObject.optJSONArray("musiclist");
            // total is the server's count and is set before the songs are read, so it does not
            // shrink when songs are filtered out.
            int totalSize = subjectObject.optInt("total");
            list.setCount(totalSize);
            List<Music> musicList = new ArrayList<>();
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject musicObject = jsonArray.optJSONObject(i);
                    if (musicObject != null) {
                        Music music;
                        if (!musicObject.has("musicSize")) {
                            music = SingleMusicParser.parseMusic(musicObject);
                        } else {
                            music = SingleMusicParser.parseSingleMusic(musicObject);
                        }
                        // A song is dropped only when it is limited-free and filtering is on. For
                        // example, with filtering on, songs A (free) and B (not free) yield just
                        // B, while total still counts both.
                        boolean filter = (music.isLimitFree() && isFilterPass);
                        if (!filter) {
                            musicList.add(music);
                        }
                    }
                }
            }
            // Set after the loop, so any exception while parsing songs leaves items unset even
            // though count is already filled.
            list.setItems(musicList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiResponse<KwList<Music>> response = new ApiResponse<>();
        response.setData(list);
        return response;
    }
}
