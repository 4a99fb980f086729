/*
 * Holds the three required navigation arguments of the song-list detail screen: songlist,
 * keyPageName and keyPagePath. fromBundle is the only way to build it. fromBundle throws if any
 * key is missing or its value is null, so every instance has all three entries. The getters cast
 * the stored values back, and equals, hashCode and toString work on those three values.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import cn.zenrevik.base.bean.quku.SongListInfo;
import cn.zenrevik.statistics.SourceType;

import java.io.Serializable;
import java.util.HashMap;

public class SongListDetailFragmentArgs implements NavArgs {
    /**
     * Maps each argument name to its value; it is written only inside fromBundle through the
     * private constructor.
     */
    private final HashMap arguments;

    private SongListDetailFragmentArgs() {
        arguments = new HashMap();
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public static SongListDetailFragmentArgs fromBundle(@NonNull Bundle bundle) {
        SongListDetailFragmentArgs __result = new SongListDetailFragmentArgs();
        // Sets the bundle's class loader to this class's, so app-defined Parcelable or
        // Serializable values such as SongListInfo can be unmarshalled.
        bundle.setClassLoader(SongListDetailFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("songlist")) {
            SongListInfo songList;
            // A check on the declared type: if SongListInfo were neither Parcelable nor
            // Serializable, UnsupportedOperationException is thrown before the bundle is read.
            if (Parcelable.class.isAssignableFrom(SongListInfo.class) || Serializable.class.isAssignableFrom(SongListInfo.class)) {
                songList = (SongListInfo) bundle.get("songlist");
            } else {
                throw new UnsupportedOperationException(SongListInfo.class.getName() + " must implement Parcelable or Serializable or must" + " be an Enum.");
            }
            // A key that is present but holds null is rejected apart from a missing key, and each
            // case has its own message.
            if (songList == null) {
                throw new IllegalArgumentException("Argument \"songlist\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("songlist", songList);
        } else {
            throw new IllegalArgumentException("Required argument \"songlist\" is missing and does not have an android:defaultValue");
        }
        // keyPageName is read with getString and must be present and non-null, like songlist.
        if (bundle.containsKey("keyPageName")) {
            String keyPageName = bundle.getString("keyPageName");
            if (keyPageName == null) {
                throw new IllegalArgumentException("Argument \"keyPageName\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("keyPageName", keyPageName);
        } else {
            throw new IllegalArgumentException("Required argument \"keyPageName\" is missing and does not have an android:defaultValue");
        }
        // keyPagePath follows the same type check, presence check and null check as songlist.
        if (bundle.containsKey("keyPagePath")) {
            SourceType keyPagePath;
            if (Parcelable.class.isAssignableFrom(SourceType.class) || Serializable.class.isAssignableFrom(SourceType.class)) {
                keyPagePath = (SourceType) bundle.get("keyPagePath");
            } else {
                throw new UnsupportedOperationException(SourceType.class.getName() + " must implement Parcelable or Serializable or must" + " be an Enum.");
            }
            if (keyPagePath == null) {
                throw new IllegalArgumentException("Argument \"keyPagePath\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("keyPagePath", keyPagePath);
        } else {
            throw new IllegalArgumentException("Required argument \"keyPagePath\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public SongListInfo getSongList() {
        // Never null for any instance, because fromBundle stores all three entries or throws.
        return (SongListInfo) arguments.get("songlist");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getKeyPageName() {
        return (String) arguments.get("keyPageName");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public SourceType getKeyPagePath() {
        return (SourceType) arguments.get("keyPagePath");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        SongListDetailFragmentArgs that = (SongListDetailFragmentArgs) object;
        // For each argument, key presence is compared first and then the values with null-safe
        // equals; the first difference returns false.
        if (arguments.containsKey("songlist") != that.arguments.containsKey("songlist")) {
            return false;
        }
        if (getSongList() != null ? !getSongList().equals(that.getSongList()) : that.getSongList() != null) {
            return false;
        }
        if (arguments.containsKey("keyPageName") != that.arguments.containsKey("keyPageName")) {
            return false;
        }
        if (getKeyPageName() != null ? !getKeyPageName().equals(that.getKeyPageName()) : that.getKeyPageName() != null) {
            return false;
        }
        if (arguments.containsKey("keyPagePath") != that.arguments.containsKey("keyPagePath")) {
            return false;
        }
        if (getKeyPagePath() != null ? !getKeyPagePath().equals(that.getKeyPagePath()) : that.getKeyPagePath() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the three value hashes with the factor 31, treating null as 0. For example,
        // with all three treated as null: 31*1 = 31, 31*31 = 961, then 961*31 = 29791.
        int result = 1;
        result = 31 * result + (getSongList() != null ? getSongList().hashCode() : 0);
        result = 31 * result + (getKeyPageName() != null ? getKeyPageName().hashCode() : 0);
        result = 31 * result + (getKeyPagePath() != null ? getKeyPagePath().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Lists all three arguments through their getters in a fixed order.
        return "SongListDetailFragmentArgs{" + "songlist=" + getSongList() + ", keyPageName=" + getKeyPageName() + ", keyPagePath=" + getKeyPagePath() + "}";
    }
}
