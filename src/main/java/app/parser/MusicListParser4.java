package app.parser;

import android.util.Log;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.util.FileUtils;
import cn.zenrevik.base.util.UrlUtils;
import cn.zenrevik.unkeep.base.http.HttpSupport;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.cgi.CollectedCgi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MusicListParser4 extends BaseParser<KwList<Music>> {

    public MusicListParser4(CollectedCgi cgi) {
    }

    @Override
    public ApiResponse<KwList<Music>> parseObject(JSONObject data) {
        byte[] switches1 = SwordSwitches.switches1;
        // hot-patch hook
        if (switches1 != null && (switches1[1519] >> 4 & 1) > 0) {
            SwordProxyResult proxy = SwordProxy.proxyOneArg(data, this, 12157);
            if (proxy.isSupported)
                return (ApiResponse<KwList<Music>>) proxy.result;
        }
        Log.d("MusicParser", "parse: " + data.toString());
        ApiResponse<KwList<Music>> response = new ApiResponse<>();
        KwList<Music> kwList = new KwList<>();
        List<Music> musicList = new ArrayList<>();

        try {
            JSONObject dataObj = data.optJSONObject("data");
            kwList.setCount(dataObj.optInt("total"));
            JSONArray array = dataObj.optJSONArray("list");
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject musicInfo = array.optJSONObject(i);
                    musicList.add(parseMusic(musicInfo));
                }
            }
            kwList.setItems(musicList);
            response.setData(kwList);
        } catch (Exception e) {
            e.printStackTrace();
            response.setCode(3004);
            response.setReason("\u89e3\u7801\u6570\u636e\u5931\u8d25");
        }

        return response;
    }

    private Music parseMusic(JSONObject musicInfo) {
        byte[] switches1 = SwordSwitches.switches1;
        // hot-patch hook
        if (switches1 != null && (switches1[1521] >> 1 & 1) > 0) {
            SwordProxyResult proxy = SwordProxy.proxyOneArg(musicInfo, this, 12170);
            if (proxy.isSupported)
                return (Music) proxy.result;
        }
        Music music = new Music();
        music.rid = musicInfo.optLong("id");
        music.name = musicInfo.optString("name");
        music.url = musicInfo.optString("url");
        music.albumId = musicInfo.optInt("albumId");
        music.artist = musicInfo.optString("artist");
        music.musicType = 3;
        music.format = FileUtils.getFileExtension(UrlUtils.resolveUrl(music.url, HttpSupport.getCookies()));
        return music;
    }
}
