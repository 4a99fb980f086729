/*
 * Reads and writes a list of search keywords stored under appconfig/search_history through
 * ConfigManager2. Every change reads the whole list with getHistory, edits it in memory and writes
 * it back with save. The methods are synchronized on the class, so two updates cannot interleave
 * their read and write.
 */
package cn.zenrevik.base.util;

import android.text.TextUtils;

import cn.zenrevik.base.config.ConfigManager2;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Search keywords the user entered, newest first, kept in the app config as a JSON array.
 * A keyword searched again moves to the front; the oldest ones drop off past MAX_COUNT.
 */
public class SearchHistoryDb {
    private static final String GROUP = "appconfig";
    private static final String KEY = "search_history";
    private static final int MAX_COUNT = 10;

    public static synchronized List<String> getHistory() {
        List<String> list = new ArrayList<>();
        String saved = ConfigManager2.getString(GROUP, KEY, "");
        if (TextUtils.isEmpty(saved)) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(saved);
            for (int i = 0; i < array.length(); i++) {
                // optString yields "" for null entries, and the check below drops them.
                String keyword = array.optString(i);
                if (!TextUtils.isEmpty(keyword)) {
                    list.add(keyword);
                }
            }
        } catch (JSONException e) {
            // A damaged value reads as an empty history and is overwritten by the next add.
        }
        return list;
    }

    public static synchronized void add(String keyword) {
        // Blank input is ignored, but the keyword is stored untrimmed, so "abc " and "abc" are
        // separate entries.
        if (keyword == null || TextUtils.isEmpty(keyword.trim())) {
            return;
        }
        List<String> list = getHistory();
        list.remove(keyword);
        list.add(0, keyword);
        // Example: adding "k" to a full list of ten gives k plus the first nine. Re-adding an
        // existing keyword only moves it, so nothing drops.
        while (list.size() > MAX_COUNT) {
            list.remove(list.size() - 1);
        }
        save(list);
    }

    public static synchronized void remove(String keyword) {
        List<String> list = getHistory();
        // Writes back only when the keyword was present.
        if (list.remove(keyword)) {
            save(list);
        }
    }

    private static void save(List<String> list) {
        ConfigManager2.putString(GROUP, KEY, new JSONArray(list).toString(), false);
    }
}
