/*
 * Maps the answer's data object into a KwList of AlbumInfo wrapped in an ApiResponse. The count
 * comes from data.total and the items from data.list, read independently, so the count can differ
 * from the number of items parsed. A missing data object still produces a response, with an empty
 * item list and the count left unset.
 */
package parser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.parser.BaseParser;
import cn.zenrevik.base.bean.ApiResponse;
import cgi.ChildrenAlbumRequest;
import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.quku.AlbumInfo;

/**
 * A page of children's albums: data.total and data.list of {id, name, artist, pic}.
 */
public class ChildrenAlbumParser extends BaseParser<KwList<AlbumInfo>> {
    public ChildrenAlbumParser(ChildrenAlbumRequest request) {
    }

    @Override
    public ApiResponse<KwList<AlbumInfo>> parseObject(JSONObject json) {
        KwList<AlbumInfo> kwList = new KwList<>();
        List<AlbumInfo> list = new ArrayList<>();
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            // Total is read only when data exists; optInt gives 0 when total is absent.
            kwList.setCount(data.optInt("total"));
            JSONArray array = data.optJSONArray("list");
            // The null check on the array sits in the loop condition, so a missing list gives zero
            // items instead of an exception.
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                // Entries that are not objects are skipped, so [obj, 5, obj] gives two albums.
                if (item != null) {
                    AlbumInfo album = new AlbumInfo();
                    // Absent keys get optString's default instead of null, so setters never
                    // receive null here.
                    album.setId(item.optString("id"));
                    album.setName(item.optString("name"));
                    album.setArtist(item.optString("artist"));
                    album.setImageUrl(item.optString("pic"));
                    list.add(album);
                }
            }
        }
        // Items are set even when data is missing, so callers get an empty list rather than no
        // list.
        kwList.setItems(list);
        ApiResponse<KwList<AlbumInfo>> response = new ApiResponse<>();
        response.setData(kwList);
        return response;
    }
}
