package app.http.parser;

import android.text.TextUtils;

import request.MvSearchRequest;

import cn.zenrevik.base.bean.video.Video;
import cn.zenrevik.base.bean.video.VideoList;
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

public class SearchVideoParser extends BaseJsonParser<VideoList> {
    private static final String TAG = SearchVideoParser.class.getSimpleName();
    private MvSearchRequest searchRequest;

    public SearchVideoParser(MvSearchRequest searchRequest) {
        this.searchRequest = searchRequest;
    }

    @Override
    public void parseBody(String s, Parser.ParseResult<VideoList> data) {
        if (SwordSwitches.switches1 != null
                && (SwordSwitches.switches1[1642] >> 0 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{s, data}, this, 13137).isSupported) {
            return;
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(s);
        } catch (Exception e) {
            KwLogManager.error(TAG, " m:parse " + e.getMessage());
        }

        if (jsonObject == null) {
            KwLogManager.warn(TAG, "json == null");
            return;
        }

        VideoList videoList = new VideoList();
        data.setData(videoList);

        int total = jsonObject.optInt("total");

        List<Video> videos = new ArrayList<Video>();
        videoList.setCount(total);
        videoList.setVideos(videos);

        JSONArray mvList = jsonObject.optJSONArray("list");
        if (mvList != null && mvList.length() > 0) {
            for (int i = 0; i < mvList.length(); i++) {
                Video video = new Video();
                videos.add(video);

                JSONObject o = mvList.optJSONObject(i);
                if (o != null) {
                    video.setCommentCount(o.optInt("commentCount"));
                    video.setDuration(o.optInt("duration"));
                    video.setId(o.optLong("id"));
                    video.setPlayCount(o.optInt("playCount"));

                    if ("1".equals(o.optString("mv"))) {
                        video.setSource("7");
                    } else {
                        video.setSource("74");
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

                    if (searchRequest != null) {
                        video.setKeyword(searchRequest.getKeyword());
                        video.setPageIndex(searchRequest.getPageIndex());
                        video.setPageSize(searchRequest.getPageSize());
                        video.setSearchType(searchRequest.getSearchType());
                    }
                }
            }
        } else {
            KwLogManager.warn(TAG, "jsonArray == null OR jsonArray.isEmpty");
        }
    }
}
