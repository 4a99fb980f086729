/*
 * Parses artist search results into a KwList of ArtistInfo carrying the server's total count. The
 * "data" field is a JSON string, not an object, so it is parsed a second time before its "list"
 * array is walked. When the parser was built with an ArtistSearchRequest, each artist also
 * receives the request's keyword, date, link and icon URL, which never come from the response.
 * Errors are logged, and a partly filled list is returned instead of an error code.
 */
package app.parser;

import app.cgi.ArtistSearchRequest;
import app.cgi.BaseCgiRequest;
import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.quku.ArtistInfo;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 艺人搜索结果的解析
 */
public class ArtistSearchParser extends BaseParser<KwList<ArtistInfo>> {

    /**
     * Kept to decorate each artist. It may be null or any request type, and then no request values
     * are copied.
     */
    private BaseCgiRequest source;

    public ArtistSearchParser(BaseCgiRequest source) {
        this.source=source;
    }

    @Override
    public ApiResponse<KwList<ArtistInfo>> parseObject(JSONObject obj) {
        byte[] switches1 = SwordSwitches.switches1;
        // Bit 1 of switches1[1514] hands the call to SwordProxy with id 12114; only a supported
        // result skips the parsing below.
        if (switches1 != null && (switches1[1514] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(obj, this, 12114);
            if (result.isSupported) {
                return (ApiResponse<KwList<ArtistInfo>>) result.result;
            }
        }
        KwList<ArtistInfo> list = new KwList<>();
        try {
            String str=obj.optString("data");
            // If "data" is absent, optString gives an empty string and this constructor throws,
            // leaving the list with no count and no items.
            JSONObject subjectObject=new JSONObject(str);
            JSONArray jsonArray = subjectObject.optJSONArray("list");
            //获取当前请求的条数据是多少
            int totalSize = subjectObject.optInt("total");
            // total is the full result count reported by the server, not the size of this page. It
            // is set before the array is read, so it survives a later failure.
            list.setCount(totalSize);
            List<ArtistInfo> musicList = new ArrayList<>();
            if (jsonArray != null){
                for (int i = 0; i <jsonArray.length() ; i++) {
                    ArtistInfo artistInfo=new ArtistInfo();
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    // Entries that are not objects are skipped rather than stopping the loop.
                    if (jsonObject!=null){
                        artistInfo.setName(jsonObject.optString("name"));
                        artistInfo.setCover(jsonObject.optString("pic"));
                        artistInfo.setId(jsonObject.optString("id"));
                        artistInfo.setTotalSongs(jsonObject.optString("albumNum"));
                        artistInfo.setFanCount(jsonObject.optString("musicNum"));
                        if (source!=null && source instanceof ArtistSearchRequest){
                            ArtistSearchRequest request= (ArtistSearchRequest) source;
                            //设置不需要json解析的项
                            artistInfo.setAuthor(request.getKeyword());
                            artistInfo.setDate(request.getDate());
                            artistInfo.setLink(request.getLink());
                            artistInfo.setIconUrl(request.getIconUrl());
                        }
                        musicList.add(artistInfo);
                    }
                }
            }
            // Items are attached only after the whole array is read, so any exception inside the
            // loop leaves the list without items.
            list.setItems(musicList);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiResponse<KwList<ArtistInfo>> response=new ApiResponse<>();
        response.setData(list);
        return response;
    }
}
