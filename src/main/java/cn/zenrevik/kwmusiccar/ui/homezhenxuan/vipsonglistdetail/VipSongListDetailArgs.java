/*
 * Holds the three navigation arguments of the VIP song list detail screen (the song list, a page
 * name and a SourceType page path) in a private map, filled by fromBundle and read back through
 * typed getters. The constructor is private, so fromBundle is the only way to get an instance. Its
 * own body throws when any of the three keys is missing or holds null, so an instance it builds
 * holds all three values. equals, hashCode and toString are built from the getters. Each public
 * method first checks a bit in SwordSwitches.switches1, and when the proxy reports the call
 * supported, the proxy's result is returned in place of the method body.
 */
package cn.zenrevik.kwmusiccar.ui.homezhenxuan.vipsonglistdetail;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import cn.zenrevik.base.bean.quku.SongListInfo;
import cn.zenrevik.statistics.SourceType;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;
import java.util.HashMap;

public class VipSongListDetailArgs implements NavArgs {
    /**
     * Keyed by "songlist", "keyPageName" and "keyPagePath". Because it is a raw map, each getter
     * has to cast what it reads.
     */
    private final HashMap arguments = new HashMap();

    private VipSongListDetailArgs() {
    }

    /**
     * Parses the bundle in a fixed order: songlist, then keyPageName, then keyPagePath. The first
     * key that is missing or null stops parsing with an IllegalArgumentException.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public static VipSongListDetailArgs fromBundle(@NonNull Bundle bundle) {
        // A null switch array or a cleared bit skips the proxy. A set bit only returns early when
        // the proxy's isSupported is true; otherwise the method's own body runs.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[516] >> 1) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(bundle, null, 4130);
            if (proxyResult.isSupported) {
                return (VipSongListDetailArgs) proxyResult.result;
            }
        }
        VipSongListDetailArgs __result = new VipSongListDetailArgs();
        // Unmarshalling Parcelable or Serializable app classes such as SongListInfo needs the
        // app's class loader rather than the bundle's default one.
        bundle.setClassLoader(VipSongListDetailArgs.class.getClassLoader());
        if (bundle.containsKey("songlist")) {
            // Tests the declared class, not the stored value. It can only throw if SongListInfo
            // implements neither Parcelable nor Serializable.
            if (!Parcelable.class.isAssignableFrom(SongListInfo.class) && !Serializable.class.isAssignableFrom(SongListInfo.class)) {
                throw new UnsupportedOperationException(SongListInfo.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            // The stored object is cast directly, so a value of another type fails here with
            // ClassCastException before the null check runs.
            SongListInfo songlist = (SongListInfo) bundle.get("songlist");
            if (songlist == null) {
                throw new IllegalArgumentException("Argument \"songlist\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("songlist", songlist);
        } else {
            // There is no default value, so a bundle without this key cannot produce an instance.
            throw new IllegalArgumentException("Required argument \"songlist\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("keyPageName")) {
            // Bundle.getString returns null both for a stored null and for a non-String value, so
            // both cases reach the exception below.
            String keyPageName = bundle.getString("keyPageName");
            if (keyPageName == null) {
                throw new IllegalArgumentException("Argument \"keyPageName\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("keyPageName", keyPageName);
        } else {
            throw new IllegalArgumentException("Required argument \"keyPageName\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("keyPagePath")) {
            if (!Parcelable.class.isAssignableFrom(SourceType.class) && !Serializable.class.isAssignableFrom(SourceType.class)) {
                throw new UnsupportedOperationException(SourceType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            // Same pattern as songlist: a non-SourceType value fails the cast, and a null value
            // fails the check below.
            SourceType keyPagePath = (SourceType) bundle.get("keyPagePath");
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
    public String getKeyPageName() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[518] >> 5) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 4150);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Returns the map value as it is, with no default. It is non-null for instances built by
        // fromBundle.
        return (String) arguments.get("keyPageName");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public SourceType getKeyPagePath() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[518] >> 7) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 4152);
            if (proxyResult.isSupported) {
                return (SourceType) proxyResult.result;
            }
        }
        return (SourceType) arguments.get("keyPagePath");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public SongListInfo getSongList() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[518] >> 1) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 4146);
            if (proxyResult.isSupported) {
                return (SongListInfo) proxyResult.result;
            }
        }
        return (SongListInfo) arguments.get("songlist");
    }

    @Override
    public boolean equals(Object object) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[520] >> 3) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(object, this, 4164);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Two instances are equal only when, for each of the three keys, both hold or both lack
        // the key and the values compare equal with a null-safe equals. The check stops at the
        // first difference.
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        VipSongListDetailArgs that = (VipSongListDetailArgs) object;
        // Key presence is compared first, so a missing key and a key mapped to null do not count
        // as equal.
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
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[521] >> 3) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 4172);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // Uses the standard 31-multiplier fold over the same three values that equals compares, so
        // equal objects get equal codes. With all three null the result is 1·31·31·31 = 29791.
        int result = 1;
        result = 31 * result + (getSongList() != null ? getSongList().hashCode() : 0);
        result = 31 * result + (getKeyPageName() != null ? getKeyPageName().hashCode() : 0);
        result = 31 * result + (getKeyPagePath() != null ? getKeyPagePath().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[522] >> 2) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 4179);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // The label "VipSongListDetailFragmentArgs" is fixed text and is not taken from
        // getClass().
        return "VipSongListDetailFragmentArgs{"
                + "songlist=" + getSongList()
                + ", keyPageName=" + getKeyPageName()
                + ", keyPagePath=" + getKeyPagePath()
                + "}";
    }
}
