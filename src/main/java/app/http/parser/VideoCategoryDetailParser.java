package app.http.parser;

import android.text.TextUtils;

import cn.zenrevik.base.bean.video.Video;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.UrlUtils;
import cn.zenrevik.unkeep.base.http.HttpSupport;
import cn.zenrevik.unkeep.base.http.Parser;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoCategoryDetailParser extends BaseJsonParser<List<Video>> {
    private static final String TAG = VideoCategoryDetailParser.class.getSimpleName();

    @Override
    public void parseBody(String body, Parser.ParseResult<List<Video>> data) {
        if (SwordSwitches.switches1 != null
                && (SwordSwitches.switches1[1641] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{body, data}, this, 13133).isSupported) {
            return;
        }
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(body);
        } catch (Exception e) {
            KwLogManager.warn(TAG, "e: " + e.getMessage());
        }
        if (jsonArray == null) {
            KwLogManager.warn(TAG, "jsonArray == null");
            return;
        }
        List<Video> videos = new ArrayList<Video>();
        data.setData(videos);
        if (jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                Video video = new Video();
                videos.add(video);

                JSONObject o = jsonArray.optJSONObject(i);
                video.setCommentCount(o.optInt("commentCount"));
                video.setDuration(o.optInt("duration"));
                video.setId(o.optLong("id"));
                video.setPlayCount(o.optInt("playCount"));

                video.setSource(o.optString("source"));
                video.setTitle(o.optString("title"));
                video.setUserName(o.optString("userName"));
                video.setUserHeadPic(o.optString("userHeadPic"));
                video.setImg(o.optString("img"));
                String u = o.optString("url");
                if (!TextUtils.isEmpty(u)) {
                    u = UrlUtils.buildUrl(u, HttpSupport.getCookies());
                }
                video.setUrl(u);
            }
        } else {
            KwLogManager.warn(TAG, "jsonArray isEmpty");
        }
    }
}
