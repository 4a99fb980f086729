/*
 * Holds the navigation arguments for the classified song list screen. fromBundle reads the
 * required "categoryList" value from a Bundle into a private map, and getCategoryList, equals,
 * hashCode and toString all read that map back through the getter. Every method first checks a bit
 * in SwordSwitches.switches1; when the bit is set and SwordProxy reports the call as supported,
 * the method returns the proxy's result instead of running its own body. Instances come only from
 * fromBundle, because the constructor is private.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import cn.zenrevik.kwmusiccar.ui.bean.SongListTypeDetailData;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;
import java.util.HashMap;

public class ClassifiedSongListFragmentArgs implements NavArgs {
    /**
     * Keyed by argument name. fromBundle stores only "categoryList", so the map holds zero or one
     * entry; the map is a raw type, so values are cast when read.
     */
    private final HashMap arguments = new HashMap();

    private ClassifiedSongListFragmentArgs() {
    }

    @NonNull
    public static ClassifiedSongListFragmentArgs fromBundle(@NonNull Bundle bundle) {
        byte[] switches1 = SwordSwitches.switches1;
        // The hook is skipped entirely when the switches array is null. The normal body also runs
        // when the bit is clear or the proxy result is not supported.
        if (switches1 != null && (switches1[289] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(bundle, null, 2314);
            if (result.isSupported) {
                return (ClassifiedSongListFragmentArgs) result.result;
            }
        }
        ClassifiedSongListFragmentArgs __result = new ClassifiedSongListFragmentArgs();
        // Points the Bundle at this class's loader so it can instantiate SongListTypeDetailData
        // when it unparcels the stored value.
        bundle.setClassLoader(ClassifiedSongListFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("categoryList")) {
            SongListTypeDetailData categoryList;
            // Both checks test a fixed class, so the same branch is taken on every call. The else
            // branch throws only if SongListTypeDetailData implements neither interface.
            if (Parcelable.class.isAssignableFrom(SongListTypeDetailData.class) || Serializable.class.isAssignableFrom(SongListTypeDetailData.class)) {
                categoryList = (SongListTypeDetailData) bundle.get("categoryList");
            } else {
                throw new UnsupportedOperationException(SongListTypeDetailData.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            // A key that is present but mapped to null is rejected as well, with its own message.
            if (categoryList == null) {
                throw new IllegalArgumentException("Argument \"categoryList\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("categoryList", categoryList);
        } else {
            // The argument has no default value, so a Bundle without the key cannot produce an
            // instance.
            throw new IllegalArgumentException("Required argument \"categoryList\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @NonNull
    public SongListTypeDetailData getCategoryList() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[291] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2329);
            if (result.isSupported) {
                return (SongListTypeDetailData) result.result;
            }
        }
        // fromBundle either stores a non-null value or throws. A null here would therefore need an
        // instance that was built some other way.
        return (SongListTypeDetailData) arguments.get("categoryList");
    }

    @Override
    public boolean equals(Object object) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[292] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(object, this, 2342);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        ClassifiedSongListFragmentArgs that = (ClassifiedSongListFragmentArgs) object;
        // Key presence is compared before the values, so a map holding the key and one without it
        // are unequal even when both lists read as null.
        if (arguments.containsKey("categoryList") !=
                that.arguments.containsKey("categoryList")) {
            return false;
        }
        // Null-safe comparison: two nulls count as equal; otherwise SongListTypeDetailData.equals
        // decides.
        if (getCategoryList() != null ? !getCategoryList().equals(that.getCategoryList()) : that.getCategoryList() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[293] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2351);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        int result = 1;
        // Uses the usual 31-multiplier scheme. With a null list the result is 31*1+0 = 31.
        result = 31 * result + (getCategoryList() != null ? getCategoryList().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[300] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2403);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "ClassifiedSongListFragmentArgs{"
                + "categoryList=" + getCategoryList()
                + "}";
    }
}
