/*
 * Parses playlists from the JSON string in a response's "data" field into a KwList of
 * SongListInfo, with "total" as the count and the id kept as raw text. The constructor stores the
 * request, and when that request is a SearchPlaylistCgi, its name, keyword, page and page size are
 * stamped onto every parsed playlist. The SwordProxy bit check runs before any parsing and may
 * return its own response.
 */
package app.parser;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.quku.SongListInfo;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.cgi.BaseCgiRequest;
import app.cgi.SearchPlaylistCgi;

public class UserSongListParser extends BaseParser<KwList<SongListInfo>> {

	/**
	 * Request that produced the response; read only during parsing, to decide whether search
	 * parameters are copied.
	 */
	private BaseCgiRequest source;

	public UserSongListParser(BaseCgiRequest source) {
		this.source = source;
	}

	@Override
    public ApiResponse<KwList<SongListInfo>> parseObject(JSONObject json) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1526] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(json, this, 12210);
            if (proxyResult.isSupported) {
                return (ApiResponse<KwList<SongListInfo>>) proxyResult.result;
            }
        }
        KwList<SongListInfo> data = new KwList<>();
        List<SongListInfo> infoList = new ArrayList<>();
        try {
            String dataString = json.optString("data");
            JSONObject dataTable = new JSONObject(dataString);
            data.setCount(dataTable.optInt("total"));
            JSONArray arr = dataTable.optJSONArray("list");
            if (arr != null) {
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = arr.optJSONObject(i);
                    if (obj != null) {
                        SongListInfo info = new SongListInfo();
                        info.setImageUrl(obj.optString("pic"));
                        // optString keeps the id as text, so a non-numeric id survives unchanged
                        // instead of turning into "0".
                        info.setId(obj.optString("id"));
                        info.setFavorCount(obj.optInt("favorcnt"));
                        info.setInfo(obj.optString("info"));
                        info.setPlayCount(obj.optInt("playNum"));
                        info.setMusicCount(obj.optInt("musicnum"));
                        info.setName(obj.optString("title"));
                        // Read once into a local before the type test; every playlist in one
                        // response gets the same four values, e.g. page 2 with page size 20 for
                        // each item.
                        BaseCgiRequest source = this.source;
                        // carry the search request's parameters over to each result
                        if (source != null && source instanceof SearchPlaylistCgi) {
                            SearchPlaylistCgi search = (SearchPlaylistCgi) source;
                            info.setSearchName(search.getName());
                            info.setSearchKeyword(search.getKeyword());
                            info.setSearchPage(search.getPage());
                            info.setSearchPageSize(search.getPageSize());
                        }
                        infoList.add(info);
                    }
                }
            }
            // Items are attached only after every entry is read, so an exception leaves the total
            // (if parsed) without items.
            data.setItems(infoList);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        ApiResponse<KwList<SongListInfo>> resposne = new ApiResponse<>();
        resposne.setData(data);
        return resposne;
    }

}
