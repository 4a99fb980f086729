package app.parser;

import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.open.base.FetchSongLitMusicType;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.cgi.BaseCgiRequest;
import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.util.SwordFeatureConfig;
import parser2.SingleMusicParser;

public class MusicListParser3 extends BaseParser<KwList<Music>> {

	BaseCgiRequest filterHolder;

	public MusicListParser3(BaseCgiRequest request) {
		if (SwordFeatureConfig.isTEnabled()) {
			request.setFilterType(FetchSongLitMusicType.Filter.getValue());
		}
		this.filterHolder = request;
	}

	@Override
	public ApiResponse<KwList<Music>> parseObject(JSONObject obj) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1517] >> 5 & 1) > 0) {
			SwordProxyResult py = SwordProxy.proxyOneArg(obj, this, 12142);
			if (py.isSupported) {
				return (ApiResponse<KwList<Music>>) py.result;
			}
		}
		KwList<Music> kw = new KwList<Music>();
		try {
			boolean isShowFilter = filterHolder != null && filterHolder.getFilterType() == FetchSongLitMusicType.Filter.getValue();
			JSONObject data = obj.optJSONObject("data");
			if (data != null) {
				List<Music> musics = new ArrayList<Music>();
				kw.setTag(data.optString("name"));
				kw.setCount(data.optInt("total"));
				JSONArray dataArray = data.optJSONArray("musiclist");
				if (dataArray != null) {
					for (int i = 0; i < dataArray.length(); i++) {
						JSONObject musicJson = dataArray.optJSONObject(i);
						Music music = null;
						if (!musicJson.has("musicSize")) {
							music = SingleMusicParser.parseMusic(musicJson);
						} else {
							music = SingleMusicParser.parseSingleMusic(musicJson);
						}
						boolean isFilter = music.isLimitFree() && SwordFeatureConfig.isTEnabled() && isShowFilter;
						if (!isFilter) {
							musics.add(music);
						}
					}
					kw.setItems(musics);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		ApiResponse<KwList<Music>> response = new ApiResponse<KwList<Music>>();
		response.setData(kw);
		return response;
	}
}
