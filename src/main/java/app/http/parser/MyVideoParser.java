package app.http.parser;

import android.text.TextUtils;

import cn.zenrevik.base.bean.video.Video;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.base.util.UrlUtils;
import cn.zenrevik.unkeep.base.http.HttpSupport;
import cn.zenrevik.unkeep.base.http.Parser;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyVideoParser extends BaseJsonParser<List<Video>> {
    private static final String TAG = MyVideoParser.class.getSimpleName();

    @Override
    public void parseBody(String s, Parser.ParseResult<List<Video>> data) {
        if (SwordSwitches.switches1 != null
                && (SwordSwitches.switches1[1641] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{s, data}, this, 13131).isSupported) {
            return;
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(s);
        } catch (Exception e) {
            KwLogManager.error(TAG, "e: " + e.getMessage());
        }
        if (jsonObject == null) {
            KwLogManager.warn(TAG, "json == null");
            return;
        }

        jsonObject.optInt("total");

        List<Video> videoList = new ArrayList<Video>();
        data.setData(videoList);

        JSONArray jsonArray = jsonObject.optJSONArray("list");
        if (jsonArray == null) {
            jsonArray = jsonObject.optJSONArray("mvList");
        }
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int len = 0; len < jsonArray.length(); len++) {
                JSONObject o = jsonArray.optJSONObject(len);
                if (o != null) {
                    Video video = new Video();
                    videoList.add(video);
                    video.setCommentCount(o.optInt("commentCount"));
                    video.setDuration(o.optInt("duration"));
                    video.setId(o.optLong("id"));
                    video.setPlayCount(o.optInt("playCount"));

                    String mv = o.optString("mv");
                    if (StringUtils.isNullOrBlank(mv)) {
                        video.setSource(o.optString("source"));
                    } else {
                        if ("1".equals(mv)) {
                            video.setSource("7");
                        } else {
                            video.setSource("74");
                        }
                    }

                    video.setTitle(o.optString("title"));
                    video.setUserName(o.optString("userName"));
                    video.setUserHeadPic(o.optString("userHeadPic"));
                    video.setImg(o.optString("img"));
                    video.setRate(o.optString("rate"));
                    String u = o.optString("url");
                    if (!TextUtils.isEmpty(u)) {
                        u = UrlUtils.buildUrl(u, HttpSupport.getCookies());
                    }
                    video.setUrl(u);
                }
            }
        } else {
            KwLogManager.warn(TAG, "jsonArray == null");
        }
    }
}
