/*
 * Reads the artist tag answer into an OnlineRootInfo that holds a single OnlineList section with
 * one CategoryListInfo per list entry.
 */
package cn.zenrevik.unkeep.base.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import app.online.OnlineRootInfo;
import cn.zenrevik.base.bean.online.BaseOnlineSection;
import cn.zenrevik.base.bean.quku.CategoryListInfo;
import cn.zenrevik.unkeep.base.bean.online.OnlineList;

/**
 * The artist tags (the categories artists are listed under): {"code":200, "data":{"list":[{id,
 * name, pic}]}} becomes one section of tag items. A code other than 200 or unreadable text gives
 * null.
 */
public class ArtistTagParser {

    public static OnlineRootInfo parseArtistTags(String text) {
        try {
            JSONObject root = new JSONObject(text);
            if (root.optInt("code") != 200) {
                return null;
            }
            JSONObject data = root.optJSONObject("data");
            // A 200 answer with no data or no list still yields a result with one empty section,
            // not null.
            JSONArray list = data != null ? data.optJSONArray("list") : null;
            OnlineRootInfo result = new OnlineRootInfo();
            BaseOnlineSection section = new OnlineList();
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject obj = list.optJSONObject(i);
                // Entries that are not objects are skipped without affecting the others.
                if (obj == null) {
                    continue;
                }
                CategoryListInfo tag = new CategoryListInfo();
                // A missing or non-numeric id reads as 0 and becomes "0".
                tag.setId(String.valueOf(obj.optLong("id")));
                tag.setName(obj.optString("name"));
                tag.setImageUrl(obj.optString("pic"));
                section.addItem(tag);
            }
            result.addSection(section);
            return result;
        } catch (Exception e) {
            // Any parse error, including unreadable text, is printed and reported as null.
            e.printStackTrace();
            return null;
        }
    }
}
