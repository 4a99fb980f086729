/*
 * Converts a response whose "data" is a nested JSON object into a KwList of Music, taking "total"
 * as the count and parsing each "list" entry with SingleMusicParser.parseMusic. Because "data" is
 * read with optJSONObject, a missing or non-object "data" leaves the KwList empty instead of
 * throwing.
 */
package app.parser;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.log.KwLogManager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.cgi.BaseCgiRequest;
import parser2.SingleMusicParser;

public class PurchasedMusicListParser extends BaseParser<KwList<Music>> {

	/**
	 * Log tag for the raw response dump made at the start of parsing.
	 */
	private static final String TAG = "PurchasedListParser";
	public PurchasedMusicListParser(BaseCgiRequest request){}

    @Override
    public ApiResponse<KwList<Music>> parseObject(JSONObject json) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1525] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(json, this, 12205);
            if (proxyResult.isSupported) {
                return (ApiResponse<KwList<Music>>) proxyResult.result;
            }
        }
        KwList<Music> data = new KwList<>();
        try {
            KwLogManager.infoPlain(TAG, "data:" + json.toString());
            JSONObject dataJsonObject = json.optJSONObject("data");
            if (dataJsonObject != null) {
                data.setCount(dataJsonObject.optInt("total"));
                JSONArray arr = dataJsonObject.optJSONArray("list");
                List<Music> musicList = new ArrayList<>();
                if (arr != null) {
                    for (int i = 0; i < arr.length(); i++) {
					    // Every slot is handed to parseMusic, including non-object ones, for which
					    // optJSONObject passes null.
					    musicList.add(SingleMusicParser.parseMusic(arr.optJSONObject(i)));
                    }
                }
                data.setItems(musicList);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        ApiResponse<KwList<Music>> resp = new ApiResponse<KwList<Music>>();
        resp.setData(data);
        return resp;
    }
    
}
