/*
 * Each write method has a matching read method that must consume the same layout: an int count,
 * any negative count standing for a null map, then key and value per entry. Read maps are fresh
 * HashMaps, so the original iteration order is not kept.
 */
package com.lordaren.ixvato.crash.comm.utils;

import android.os.Parcel;

import com.lordaren.ixvato.crash.comm.info.PlugInBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Writes and reads the maps of a crash detail to and from a Parcel: a size (-1 for null), then the entries.
 */
public final class ParcelUtils {

    private ParcelUtils() {
    }

    public static void writeStringMap(Parcel dest, Map<String, String> map) {
        if (map == null) {
            dest.writeInt(-1);
            return;
        }
        // For example, {a=1, b=2} is written as 2, "a", "1", "b", "2".
        dest.writeInt(map.size());
        for (Map.Entry<String, String> e : map.entrySet()) {
            dest.writeString(e.getKey());
            dest.writeString(e.getValue());
        }
    }

    public static Map<String, String> readStringMap(Parcel in) {
        int size = in.readInt();
        // Any negative count reads back as null, not only -1.
        if (size < 0) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < size; i++) {
            String key = in.readString();
            // Null keys and values written by writeString come back as null, and HashMap accepts a
            // null key.
            map.put(key, in.readString());
        }
        return map;
    }

    public static void writePlugInMap(Parcel dest, Map<String, PlugInBean> map) {
        if (map == null) {
            dest.writeInt(-1);
            return;
        }
        dest.writeInt(map.size());
        for (Map.Entry<String, PlugInBean> e : map.entrySet()) {
            dest.writeString(e.getKey());
            // writeParcelable records the value's class before its fields, and a null value
            // round-trips as null.
            dest.writeParcelable(e.getValue(), 0);
        }
    }

    public static Map<String, PlugInBean> readPlugInMap(Parcel in) {
        int size = in.readInt();
        if (size < 0) {
            return null;
        }
        Map<String, PlugInBean> map = new HashMap<>();
        for (int i = 0; i < size; i++) {
            String key = in.readString();
            // PlugInBean's own class loader lets readParcelable resolve the app class and its
            // CREATOR.
            PlugInBean bean = in.readParcelable(PlugInBean.class.getClassLoader());
            map.put(key, bean);
        }
        return map;
    }
}
