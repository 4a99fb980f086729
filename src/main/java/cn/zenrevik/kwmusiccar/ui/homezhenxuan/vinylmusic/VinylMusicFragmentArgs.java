/*
 * Carries the three required navigation arguments of the vinyl music screen: the album, the page
 * name and the page source type. fromBundle is the only way to build an instance. It reads each
 * key from a Bundle, rejects a missing or null value with IllegalArgumentException, and stores the
 * values in a map. The getters, equals, hashCode and toString all read that map through the
 * getters. Each method first checks a switches1 bit and returns a SwordProxy result when the call
 * is supported.
 */
package cn.zenrevik.kwmusiccar.ui.homezhenxuan.vinylmusic;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import cn.zenrevik.base.bean.vinylquku.VinylAlbumInfo;
import cn.zenrevik.statistics.SourceType;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;
import java.util.HashMap;

public class VinylMusicFragmentArgs implements NavArgs {
    /**
     * Keyed by argument name: "vinylItem", "keyPageName" and "keyPagePath".
     */
    private final HashMap arguments = new HashMap();

    /**
     * Private so that instances come only from fromBundle, which fills all three keys.
     */
    private VinylMusicFragmentArgs() {
    }

    @NonNull
    public static VinylMusicFragmentArgs fromBundle(@NonNull Bundle bundle) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[506] >> 3 & 1) > 0) {
            // The proxy target is null because the method is static.
            SwordProxyResult result = SwordProxy.proxyOneArg(bundle, null, 4052);
            if (result.isSupported) {
                return (VinylMusicFragmentArgs) result.result;
            }
        }
        VinylMusicFragmentArgs __result = new VinylMusicFragmentArgs();
        // The class loader is set before any get so the bundle can unmarshal the app's own
        // Parcelable or Serializable classes.
        bundle.setClassLoader(VinylMusicFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("vinylItem")) {
            // This checks the declared class, not the stored value, so it either always passes or
            // always throws for a given build.
            if (!Parcelable.class.isAssignableFrom(VinylAlbumInfo.class) && !Serializable.class.isAssignableFrom(VinylAlbumInfo.class)) {
                throw new UnsupportedOperationException(VinylAlbumInfo.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            // The stored object is cast directly; a value of another type throws
            // ClassCastException here.
            VinylAlbumInfo vinylItem = (VinylAlbumInfo)bundle.get("vinylItem");
            if (vinylItem == null) {
                throw new IllegalArgumentException("Argument \"vinylItem\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("vinylItem", vinylItem);
        } else {
            throw new IllegalArgumentException("Required argument \"vinylItem\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("keyPageName")) {
            // getString returns null both for a null value and for a non-String value under this
            // key, and either case is rejected below.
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
            SourceType keyPagePath = (SourceType)bundle.get("keyPagePath");
            if (keyPagePath == null) {
                throw new IllegalArgumentException("Argument \"keyPagePath\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("keyPagePath", keyPagePath);
        } else {
            throw new IllegalArgumentException("Required argument \"keyPagePath\" is missing and does not have an android:defaultValue");
        }
        // When this point is reached, all three keys hold non-null values.
        return __result;
    }

    @NonNull
    public String getKeyPageName() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[508] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 4065);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Non-null for any instance built by fromBundle, since it requires the key.
        return (String)arguments.get("keyPageName");
    }

    @NonNull
    public SourceType getKeyPagePath() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[508] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 4068);
            if (result.isSupported) {
                return (SourceType) result.result;
            }
        }
        return (SourceType)arguments.get("keyPagePath");
    }

    @NonNull
    public VinylAlbumInfo getVinylItem() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[507] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 4061);
            if (result.isSupported) {
                return (VinylAlbumInfo) result.result;
            }
        }
        return (VinylAlbumInfo)arguments.get("vinylItem");
    }


    /**
     * For each key, both objects must agree on whether the key is present and then on its value,
     * using null-safe equals; the key order is vinylItem, keyPageName, keyPagePath.
     */
    @Override
    public boolean equals(Object object) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[509] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(object, this, 4076);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (this == object) {
            return true;
        }

        // Exact class match, not instanceof, so a subclass instance is never equal.
        if (object != null && getClass() == object.getClass()) {
            VinylMusicFragmentArgs that = (VinylMusicFragmentArgs)object;
            if (arguments.containsKey("vinylItem") != that.arguments.containsKey("vinylItem")) {
                return false;
            }
            if (getVinylItem() != null ? !getVinylItem().equals(that.getVinylItem()) : that.getVinylItem() != null) {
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
        return false;
    }

    @Override
    public int hashCode() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[510] >> 0 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 4081);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // Uses the standard 31-multiplier fold over the same three values equals compares. With
        // hashes a, b and c the result is 29791 + 961a + 31b + c, and a null value counts as 0.
        int result = 1;
        result = 31 * result + (getVinylItem() != null ? getVinylItem().hashCode() : 0);
        result = 31 * result + (getKeyPageName() != null ? getKeyPageName().hashCode() : 0);
        result = 31 * result + (getKeyPagePath() != null ? getKeyPagePath().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[511] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 4089);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // The album and page path appear through their own toString methods.
        return "VinylMusicFragmentArgs{"
                + "vinylItem=" + getVinylItem()
                + ", keyPageName=" + getKeyPageName()
                + ", keyPagePath=" + getKeyPagePath()
                + "}";
    }
}
