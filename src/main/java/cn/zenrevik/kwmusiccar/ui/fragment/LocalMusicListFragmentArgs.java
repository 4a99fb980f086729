/*
 * Parses and holds the five navigation arguments of the local music list fragment: the ints type
 * and pos, the strings title and keyPageName, and the SourceType keyPagePath. The constructor is
 * private, so fromBundle is the only entry point. It validates the keys in order and stops at the
 * first one that is missing or null, so a returned instance has all five entries, none of them
 * null. The getters cast values out of the arguments map, and equals, hashCode and toString are
 * built from those getters. Each public method can be diverted by a bit in SwordSwitches.switches1
 * to SwordProxy, whose result is returned when it reports support.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import cn.zenrevik.statistics.SourceType;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;
import java.util.HashMap;

public class LocalMusicListFragmentArgs implements NavArgs {
  /**
   * Maps each argument name to a raw value; the getters cast each value back to its declared type,
   * so a value of another type stored under a key would fail there with ClassCastException.
   */
  private final HashMap arguments = new HashMap();

  private LocalMusicListFragmentArgs() {
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static LocalMusicListFragmentArgs fromBundle(@NonNull Bundle bundle) {
    byte[] switches1 = SwordSwitches.switches1;
    // This is the same proxy gate as in every other method: a null array or a clear bit skips it,
    // and an unsupported result falls through.
    if (switches1 != null && (switches1[331] >> 2 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyOneArg(bundle, null, 2651);
      if (result.isSupported) {
        return (LocalMusicListFragmentArgs) result.result;
      }
    }
    LocalMusicListFragmentArgs __result = new LocalMusicListFragmentArgs();
    // The class loader is set before bundle.get reads keyPagePath, so that the SourceType value
    // can be unmarshalled with the app's classes.
    bundle.setClassLoader(LocalMusicListFragmentArgs.class.getClassLoader());
    // The checks run in declaration order (type, pos, title, keyPageName, keyPagePath), and the
    // first failure throws before any later key is looked at.
    if (bundle.containsKey("type")) {
      int type;
      type = bundle.getInt("type");
      __result.arguments.put("type", type);
    } else {
      throw new IllegalArgumentException("Required argument \"type\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("pos")) {
      int pos;
      pos = bundle.getInt("pos");
      __result.arguments.put("pos", pos);
    } else {
      throw new IllegalArgumentException("Required argument \"pos\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("title")) {
      String title;
      title = bundle.getString("title");
      // containsKey is true even when the stored value is null, so this separate check is needed
      // to keep getTitle's non-null contract.
      if (title == null) {
        throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("title", title);
    } else {
      throw new IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("keyPageName")) {
      String keyPageName;
      keyPageName = bundle.getString("keyPageName");
      if (keyPageName == null) {
        throw new IllegalArgumentException("Argument \"keyPageName\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("keyPageName", keyPageName);
    } else {
      throw new IllegalArgumentException("Required argument \"keyPageName\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("keyPagePath")) {
      SourceType keyPagePath;
      // This test only asks whether SourceType can travel in a Bundle at all; if SourceType
      // implements neither interface, the method throws UnsupportedOperationException whatever the
      // Bundle holds.
      if (Parcelable.class.isAssignableFrom(SourceType.class) || Serializable.class.isAssignableFrom(SourceType.class)) {
        // Bundle.get returns an Object, so a value of another type under this key fails here with
        // ClassCastException rather than IllegalArgumentException.
        keyPagePath = (SourceType) bundle.get("keyPagePath");
      } else {
        throw new UnsupportedOperationException(SourceType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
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
  public int getType() {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[334] >> 7 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2680);
      if (result.isSupported) {
        return (Integer) result.result;
      }
    }
    // Unboxes the stored Integer; fromBundle guarantees that it exists.
    return (int) arguments.get("type");
  }


  @SuppressWarnings("unchecked")
  public int getPos() {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[335] >> 4 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2685);
      if (result.isSupported) {
        return (Integer) result.result;
      }
    }
    return (int) arguments.get("pos");
  }


  @SuppressWarnings("unchecked")
  @NonNull
  public String getTitle() {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[336] >> 1 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2690);
      if (result.isSupported) {
        return (String) result.result;
      }
    }
    return (String) arguments.get("title");
  }


  @SuppressWarnings("unchecked")
  @NonNull
  public String getKeyPageName() {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[336] >> 6 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2695);
      if (result.isSupported) {
        return (String) result.result;
      }
    }
    return (String) arguments.get("keyPageName");
  }


  @SuppressWarnings("unchecked")
  @NonNull
  public SourceType getKeyPagePath() {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[337] >> 3 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2700);
      if (result.isSupported) {
        return (SourceType) result.result;
      }
    }
    return (SourceType) arguments.get("keyPagePath");
  }

  @Override
  @SuppressWarnings("unchecked")
  public int hashCode() {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[342] >> 7 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 2744);
      if (proxyResult.isSupported) {
        return (Integer) proxyResult.result;
      }
    }
    // Folds in the five fields with the multiplier 31, and any null field contributes 0. For type
    // 1 and pos 3, the first two steps give 31+1 = 32 and then 31*32+3 = 995, before the hashes of
    // the two strings and the SourceType are folded in.
    int result = 1;
    result = 31 * result + getType();
    result = 31 * result + getPos();
    result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
    result = 31 * result + (getKeyPageName() != null ? getKeyPageName().hashCode() : 0);
    result = 31 * result + (getKeyPagePath() != null ? getKeyPagePath().hashCode() : 0);
    return result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public boolean equals(Object object) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[341] >> 0 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyOneArg(object, this, 2729);
      if (result.isSupported) {
        return (Boolean) result.result;
      }
    }
    if (this == object) {
      return true;
    }
    // Uses an exact class match rather than instanceof, so subclasses never compare equal.
    if (object == null || LocalMusicListFragmentArgs.class != object.getClass()) {
      return false;
    }
    LocalMusicListFragmentArgs that = (LocalMusicListFragmentArgs) object;
    if (arguments.containsKey("type") != that.arguments.containsKey("type")) {
      return false;
    }
    if (getType() != that.getType()) {
      return false;
    }
    if (arguments.containsKey("pos") != that.arguments.containsKey("pos")) {
      return false;
    }
    if (getPos() != that.getPos()) {
      return false;
    }
    if (arguments.containsKey("title") != that.arguments.containsKey("title")) {
      return false;
    }
    // The comparison is null-safe: two values match when both are null or when String.equals
    // holds. The same pattern follows for keyPageName and keyPagePath.
    if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) {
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
  @SuppressWarnings("unchecked")
  public String toString() {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[343] >> 7 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2752);
      if (result.isSupported) {
        return (String) result.result;
      }
    }
    // Concatenation calls toString on the title, key page name and SourceType, so this output
    // depends on those classes.
    return "LocalMusicListFragmentArgs{"
        + "type=" + getType()
        + ", pos=" + getPos()
        + ", title=" + getTitle()
        + ", keyPageName=" + getKeyPageName()
        + ", keyPagePath=" + getKeyPagePath()
        + "}";
  }
}
