/*
 * Extracts the required "categoryListInfo" argument for the song-sheet screen from a navigation
 * Bundle and exposes it through a typed getter. The private constructor leaves only fromBundle to
 * create instances; it validates the Bundle entry and stores it in the arguments map, which
 * getCategoryListInfo, equals, hashCode and toString all read. Every method tests a bit in
 * SwordSwitches.switches1 first and, when it is set and SwordProxy marks the call as supported,
 * returns the proxy's result in place of its own logic.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import cn.zenrevik.base.bean.quku.CategoryListInfo;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;
import java.util.HashMap;

public class SongSheetFragmentArgs implements NavArgs {
    /**
     * Name-keyed store; an instance built by fromBundle holds just "categoryListInfo", mapped to a
     * non-null CategoryListInfo.
     */
    private final HashMap arguments = new HashMap();

    private SongSheetFragmentArgs() {
    }

    @NonNull
    public static SongSheetFragmentArgs fromBundle(@NonNull Bundle bundle) {
        byte[] sProxyOneArg = SwordSwitches.switches1;
        if (sProxyOneArg != null && ((sProxyOneArg[405] >> 7) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(bundle, null, 3248);
            if (proxyOneArg.isSupported) {
                return (SongSheetFragmentArgs) proxyOneArg.result;
            }
        }
        SongSheetFragmentArgs __result = new SongSheetFragmentArgs();
        // Sets the class loader before any entry is read; otherwise the app's own CategoryListInfo
        // type stored in the Bundle may not be found when bundle.get unmarshals it.
        bundle.setClassLoader(SongSheetFragmentArgs.class.getClassLoader());
        if (!bundle.containsKey("categoryListInfo")) {
            throw new IllegalArgumentException("Required argument \"categoryListInfo\" is missing and does not have an android:defaultValue");
        } else if (Parcelable.class.isAssignableFrom(CategoryListInfo.class) || Serializable.class.isAssignableFrom(CategoryListInfo.class)) {
            CategoryListInfo categoryListInfo = (CategoryListInfo) bundle.get("categoryListInfo");
            // A key present but mapped to null is rejected like a missing one, which is what lets
            // getCategoryListInfo be declared non-null.
            if (categoryListInfo != null) {
                __result.arguments.put("categoryListInfo", categoryListInfo);
                return __result;
            }
            throw new IllegalArgumentException("Argument \"categoryListInfo\" is marked as non-null but was passed a null value.");
        } else {
            throw new UnsupportedOperationException(CategoryListInfo.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
    }

    @NonNull
    public CategoryListInfo getCategoryListInfo() {
        byte[] sProxyOneArg = SwordSwitches.switches1;
        if (sProxyOneArg != null && ((sProxyOneArg[407] >> 1) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 3258);
            if (proxyOneArg.isSupported) {
                return (CategoryListInfo) proxyOneArg.result;
            }
        }
        // For instances built by fromBundle this entry exists and holds a CategoryListInfo, so the
        // cast does not fail.
        return (CategoryListInfo) this.arguments.get("categoryListInfo");
    }

    @Override
    public boolean equals(Object object) {
        byte[] sProxyOneArg = SwordSwitches.switches1;
        if (sProxyOneArg != null && ((sProxyOneArg[408] >> 2) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(object, this, 3267);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        SongSheetFragmentArgs that = (SongSheetFragmentArgs) object;
        // Key presence is compared before the values, so an instance holding the key never equals
        // one without it.
        if (this.arguments.containsKey("categoryListInfo") != that.arguments.containsKey("categoryListInfo")) {
            return false;
        }
        if (getCategoryListInfo() == null) {
            return that.getCategoryListInfo() == null;
        }
        return getCategoryListInfo().equals(that.getCategoryListInfo());
    }

    @Override
    public int hashCode() {
        byte[] sProxyOneArg = SwordSwitches.switches1;
        if (sProxyOneArg != null && ((sProxyOneArg[410] >> 7) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 3288);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        // Mirrors equals by hashing only the category info: 31 plus its hash code, or exactly 31
        // when it is absent.
        return 31 + (getCategoryListInfo() != null ? getCategoryListInfo().hashCode() : 0);
    }

    @Override
    public String toString() {
        byte[] sProxyOneArg = SwordSwitches.switches1;
        if (sProxyOneArg != null && ((sProxyOneArg[411] >> 6) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 3295);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        return "SongSheetFragmentArgs{categoryListInfo=" + getCategoryListInfo() + "}";
    }
}
