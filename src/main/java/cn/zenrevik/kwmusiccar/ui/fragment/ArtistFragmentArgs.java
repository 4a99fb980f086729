/*
 * Holds the one required navigation argument of the artist screen: an ArtistCategoryInfo kept
 * under the key "artistcategory" in a private map. The constructor is private, so fromBundle is
 * the only way to build an instance. getArtistCategory reads the value back, and equals, hashCode
 * and toString all rest on that single value. Every method first tests one bit of
 * SwordSwitches.switches1. When the bit is set and SwordProxy reports the call as supported, the
 * method returns the proxy's result instead of running its own body.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import cn.zenrevik.base.bean.quku.ArtistCategoryInfo;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;
import java.util.HashMap;

public class ArtistFragmentArgs implements NavArgs {
  /**
   * Maps argument names to values; fromBundle puts exactly one entry, "artistcategory", into it.
   */
  private final HashMap arguments = new HashMap();

  private ArtistFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static ArtistFragmentArgs fromBundle(@NonNull Bundle bundle) {
    byte[] switches = SwordSwitches.switches1;
    // A null switch array means the normal body always runs.
    if (switches != null && (switches[265] >> 5 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(bundle, null, 2126);
      if (proxyResult.isSupported) return (ArtistFragmentArgs) proxyResult.result;
    }
    ArtistFragmentArgs __result = new ArtistFragmentArgs();
    // The bundle is given this class's loader so that a Parcelable value can be unmarshalled when
    // it is read.
    bundle.setClassLoader(ArtistFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("artistcategory")) {
      // This test depends only on the declared type, not on the bundle's contents, so it gives the
      // same answer on every call.
      if (Parcelable.class.isAssignableFrom(ArtistCategoryInfo.class) || Serializable.class.isAssignableFrom(ArtistCategoryInfo.class)) {
        ArtistCategoryInfo artistCategory = (ArtistCategoryInfo) bundle.get("artistcategory");
        // A key that is present but mapped to null is rejected just like a missing key, which
        // keeps the getter's @NonNull promise.
        if (artistCategory == null) {
          throw new IllegalArgumentException("Argument \"artistcategory\" is marked as non-null but was passed a null value.");
        }
        __result.arguments.put("artistcategory", artistCategory);
      } else {
        throw new UnsupportedOperationException(ArtistCategoryInfo.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      throw new IllegalArgumentException("Required argument \"artistcategory\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public ArtistCategoryInfo getArtistCategory() {
    byte[] switches = SwordSwitches.switches1;
    if (switches != null && (switches[267] >> 1 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 2138);
      if (proxyResult.isSupported) return (ArtistCategoryInfo) proxyResult.result;
    }
    return (ArtistCategoryInfo) arguments.get("artistcategory");
  }

  @SuppressWarnings("unchecked")
  @Override
  public boolean equals(Object object) {
    byte[] switches = SwordSwitches.switches1;
    if (switches != null && (switches[268] >> 3 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(object, this, 2148);
      if (proxyResult.isSupported) return (boolean) proxyResult.result;
    }
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    ArtistFragmentArgs that = (ArtistFragmentArgs) object;
    // Key presence is compared first; instances built by fromBundle always hold the key, so this
    // only differs for other instances.
    if (arguments.containsKey("artistcategory") != that.arguments.containsKey("artistcategory")) {
      return false;
    }
    // Null-safe comparison: two null values count as equal, and a null against a non-null value
    // does not.
    if (getArtistCategory() != null ? !getArtistCategory().equals(that.getArtistCategory()) : that.getArtistCategory() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    byte[] switches = SwordSwitches.switches1;
    if (switches != null && (switches[270] >> 0 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 2161);
      if (proxyResult.isSupported) return (int) proxyResult.result;
    }
    int result = 1;
    // For example, a null category gives 31 * 1 + 0 = 31; otherwise the category's own hash is
    // added to 31.
    result = 31 * result + (getArtistCategory() != null ? getArtistCategory().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    byte[] switches = SwordSwitches.switches1;
    if (switches != null && (switches[270] >> 6 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 2167);
      if (proxyResult.isSupported) return (String) proxyResult.result;
    }
    return "ArtistFragmentArgs{"
        + "artistcategory=" + getArtistCategory()
        + "}";
  }
}
