package app.parser;

import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.quku.AlbumInfo;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.cgi.BaseCgiRequest;
import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.log.KwLogManager;

public class PurchasedAlbumParser extends BaseParser<KwList<AlbumInfo>> {
	private static final String TAG = "PurchasedListParser";

	public PurchasedAlbumParser(BaseCgiRequest request) {
	}

	private static AlbumInfo parseAlbum(JSONObject json) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1525] >> 7 & 1) > 0) {
			SwordProxyResult py = SwordProxy.proxyOneArg(json, null, 12208);
			if (py.isSupported) {
				return (AlbumInfo) py.result;
			}
		}
		AlbumInfo album = new AlbumInfo();

		album.setDescription(json.optString("artist"));
		album.setReleaseDate(json.optString("releaseDate"));
		album.setName(json.optString("name"));
		album.setAlbumId(json.optLong("artistId"));
		album.setCover(json.optString("pic"));

		album.setCompany(json.optString("pic120"));
		album.setLanguage(json.optString("pic300"));
		album.setRegion(json.optString("pic500"));
		album.setVersion(json.optString("pic700"));
		album.setFree((json.optInt("isStar",0)) == 1);
		album.setId(String.valueOf(json.optLong("id")));

		album.setPlayCount(json.optString("musicNum"));
		album.setHasMore(true);
		return album;
	}

	@Override
	public ApiResponse<KwList<AlbumInfo>> parseObject(JSONObject obj) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1525] >> 3 & 1) > 0) {
			SwordProxyResult py = SwordProxy.proxyOneArg(obj, this, 12204);
			if (py.isSupported) {
				return (ApiResponse<KwList<AlbumInfo>>) py.result;
			}
		}
		KwList<AlbumInfo> kw = new KwList<AlbumInfo>();
		try {
			KwLogManager.infoPlain(TAG, "data:" + obj.toString());
			JSONObject data = obj.optJSONObject("data");
			if (data != null) {
				kw.setCount(data.optInt("total"));
				JSONArray dataArray = data.optJSONArray("albumList");
				List<AlbumInfo> musics = new ArrayList<AlbumInfo>();
				if (dataArray != null) {
					for (int i = 0; i < dataArray.length(); i++) {
						JSONObject musicJson = dataArray.optJSONObject(i);
						AlbumInfo music = parseAlbum(musicJson);
						musics.add(music);
					}
				}
				kw.setItems(musics);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		ApiResponse<KwList<AlbumInfo>> response = new ApiResponse<KwList<AlbumInfo>>();
		response.setData(kw);
		return response;
	}
}
