/*
 * Both parsers use dataOf, which checks the code and finds the data object, then turn each list
 * entry into an item of a single OnlineList section wrapped in a new OnlineRootInfo. Free lossless
 * entries become MusicInfo items with the caller's section type. Radio entries become RadioInfo
 * items.
 */
package cn.zenrevik.unkeep.mod.quku;

import org.json.JSONArray;
import org.json.JSONObject;

import app.online.OnlineRootInfo;
import cn.zenrevik.base.bean.online.BaseOnlineSection;
import cn.zenrevik.base.bean.quku.MusicInfo;
import cn.zenrevik.base.bean.quku.RadioInfo;
import cn.zenrevik.unkeep.base.bean.online.OnlineList;

/**
 * Parsers of two online lists (the free lossless songs and the radio list): each answer is
 * {"code":200, "data":{"total":n, "list":[...]}} and becomes one section of an OnlineRootInfo.
 * A code other than 200 or unreadable text gives null.
 */
public class OnlineListParser {

    /**
     * Returns null only for a code other than 200. data may be an object or a string holding JSON;
     * when it is absent or not JSON, the construction below throws, and both callers turn that
     * into null.
     */
    private static JSONObject dataOf(String text) throws Exception {
        JSONObject root = new JSONObject(text);
        if (root.optInt("code") != 200) {
            return null;
        }
        JSONObject data = root.optJSONObject("data");
        return data != null ? data : new JSONObject(root.optString("data"));
    }

    /** The free lossless songs; the section type is the list type the caller passes. */
    public static OnlineRootInfo parseFreeLossless(String text, int sectionType) {
        try {
            JSONObject data = dataOf(text);
            if (data == null) {
                return null;
            }
            OnlineRootInfo result = new OnlineRootInfo();
            BaseOnlineSection section = new OnlineList();
            section.setSectionType(sectionType);
            JSONArray list = data.optJSONArray("list");
            // A missing list gives a result with one empty section; non-object entries are
            // skipped.
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject obj = list.optJSONObject(i);
                if (obj == null) {
                    continue;
                }
                MusicInfo info = new MusicInfo();
                // A missing id reads as 0 and becomes "0"; other missing string fields become
                // empty strings.
                info.setId(String.valueOf(obj.optLong("id")));
                info.setName(obj.optString("name"));
                info.setArtist(obj.optString("artist"));
                info.setAlbum(obj.optString("album"));
                // duration is kept as the raw string the server sends, not converted to a number.
                info.setDuration(obj.optString("duration"));
                info.setPicUrl(obj.optString("pic"));
                section.addItem(info);
            }
            result.addSection(section);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The radio stations: id, name, picture and listener count of each. */
    public static OnlineRootInfo parseRadioList(String text) {
        try {
            JSONObject data = dataOf(text);
            if (data == null) {
                return null;
            }
            OnlineRootInfo result = new OnlineRootInfo();
            BaseOnlineSection section = new OnlineList();
            section.setSectionType(data.optInt("total"));
            JSONArray list = data.optJSONArray("list");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject obj = list.optJSONObject(i);
                if (obj == null) {
                    continue;
                }
                RadioInfo info = new RadioInfo();
                // The id is stored twice: as text from optLong and as an int from optInt, which is
                // 0 when missing.
                info.setId(String.valueOf(obj.optLong("id")));
                info.setRadioId(obj.optInt("id"));
                info.setName(obj.optString("name"));
                info.setImageUrl(obj.optString("img"));
                info.setListenCount(obj.optString("listen"));
                info.setDescription(obj.optString("desc"));
                section.addItem(info);
            }
            result.addSection(section);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
