/*
 * Reads the path-list screen's arguments back out of a navigation Bundle into a typed, immutable
 * holder. fromBundle is the only way to build one: it reads type, path, title, keyPageName and
 * keyPagePath in that order and fails fast on the first missing key or null value. As a result,
 * every returned instance holds all five arguments. The getters, equals, hashCode and toString
 * work only on the private map, and each can be taken over by SwordProxy when its switch bit is
 * set. Unlike the navigation actions, equality and hashing here leave out any action id.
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

public class PathListFragmentArgs implements NavArgs {
  /**
   * Filled only inside fromBundle and never changed afterward; keys match the names in the Bundle.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Private, so callers cannot build an instance with an empty map; they must go through
   * fromBundle.
   */
  private PathListFragmentArgs() {
  }

  /**
   * The proxy receives the bundle as its argument with a null receiver, because this method is
   * static.
   */
  @NonNull
  public static PathListFragmentArgs fromBundle(@NonNull Bundle bundle) {
    byte[] switches = SwordSwitches.switches1;
    if (switches != null && ((switches[356] >> 6) & 1) > 0) {
      SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(bundle, null, 2855);
      if (proxyOneArg.isSupported) {
        return (PathListFragmentArgs) proxyOneArg.result;
      }
    }
    PathListFragmentArgs pathListFragmentArgs = new PathListFragmentArgs();
    // Sets the class loader before any read, so that a Parcelable or Serializable keyPagePath is
    // rebuilt with this app's classes rather than the default loader.
    bundle.setClassLoader(PathListFragmentArgs.class.getClassLoader());
    // Each required key is checked before reading. A missing key throws IllegalArgumentException
    // naming it, and nothing is returned in that case.
    if (bundle.containsKey("type")) {
      int type = bundle.getInt("type");
      pathListFragmentArgs.arguments.put("type",Integer.valueOf(type));
      if (bundle.containsKey("path")) {
        String string = bundle.getString("path");
        // getString returns null when the key holds a null value. That case is reported separately
        // from a missing key, with the non-null message.
        if (string == null) {
          throw new IllegalArgumentException(
              "Argument \"path\" is marked as non-null but was passed a null value.");
        } else {
          pathListFragmentArgs.arguments.put("path",string);
          if (bundle.containsKey("title")) {
            String string2 = bundle.getString("title");
            if (string2 == null) {
              throw new IllegalArgumentException(
                  "Argument \"title\" is marked as non-null but was passed a null value.");
            } else {
              pathListFragmentArgs.arguments.put("title",string2);
              if (bundle.containsKey("keyPageName")) {
                String string3 = bundle.getString("keyPageName");
                if (string3 == null) {
                  throw new IllegalArgumentException(
                      "Argument \"keyPageName\" is marked as non-null but was passed a null value.");
                } else {
                  pathListFragmentArgs.arguments.put("keyPageName",string3);
                  if (bundle.containsKey("keyPagePath")) {
                    // Checks that SourceType can travel in a Bundle before reading it. If
                    // SourceType is neither Parcelable nor Serializable, this throws
                    // UnsupportedOperationException even though the key is present.
                    if (!Parcelable.class.isAssignableFrom(
                        SourceType.class) && !Serializable.class.isAssignableFrom(
                        SourceType.class)) {
                      throw new UnsupportedOperationException(
                          SourceType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                    }
                    // Bundle.get returns an untyped Object, so the cast fails with
                    // ClassCastException if the stored value is not a SourceType.
                    SourceType keyPagePath = (SourceType) bundle.get("keyPagePath");
                    if (keyPagePath == null) {
                      throw new IllegalArgumentException(
                          "Argument \"keyPagePath\" is marked as non-null but was passed a null value.");
                    } else {
                      pathListFragmentArgs.arguments.put("keyPagePath",keyPagePath);
                      // The only successful exit: it is reached after all five keys were found and
                      // stored, so every getter on the result finds its value.
                      return pathListFragmentArgs;
                    }
                  } else {
                    throw new IllegalArgumentException(
                        "Required argument \"keyPagePath\" is missing and does not have an android:defaultValue");
                  }
                }
              } else {
                throw new IllegalArgumentException(
                    "Required argument \"keyPageName\" is missing and does not have an android:defaultValue");
              }
            }
          } else {
            throw new IllegalArgumentException(
                "Required argument \"title\" is missing and does not have an android:defaultValue");
          }
        }
      } else {
        throw new IllegalArgumentException(
            "Required argument \"path\" is missing and does not have an android:defaultValue");
      }
    } else {
      throw new IllegalArgumentException(
          "Required argument \"type\" is missing and does not have an android:defaultValue");
    }
  }

  @NonNull
  public String getKeyPageName() {
    byte[] switches = SwordSwitches.switches1;
    if (switches != null && ((switches[363] >> 3) & 1) > 0) {
      SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 2908);
      if (proxyOneArg.isSupported) {
        return (String) proxyOneArg.result;
      }
    }
    // Returns the stored value without a null check; fromBundle already rejected null.
    return (String) this.arguments.get("keyPageName");
  }

  @NonNull
  public SourceType getKeyPagePath() {
    byte[] switches = SwordSwitches.switches1;
    if (switches != null && ((switches[364] >> 4) & 1) > 0) {
      SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 2917);
      if (proxyOneArg.isSupported) {
        return (SourceType) proxyOneArg.result;
      }
    }
    return (SourceType) this.arguments.get("keyPagePath");
  }

  @NonNull
  public String getPath() {
    byte[] switches = SwordSwitches.switches1;
    if (switches != null && ((switches[362] >> 6) & 1) > 0) {
      SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 2903);
      if (proxyOneArg.isSupported) {
        return (String) proxyOneArg.result;
      }
    }
    return (String) this.arguments.get("path");
  }

  @NonNull
  public String getTitle() {
    byte[] switches = SwordSwitches.switches1;
    if (switches != null && ((switches[363] >> 1) & 1) > 0) {
      SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 2906);
      if (proxyOneArg.isSupported) {
        return (String) proxyOneArg.result;
      }
    }
    return (String) this.arguments.get("title");
  }

  @Override
  public boolean equals(Object obj) {
    byte[] switches = SwordSwitches.switches1;
    if (switches != null && ((switches[365] >> 6) & 1) > 0) {
      SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(obj, this, 2927);
      if (proxyOneArg.isSupported) {
        return ((Boolean) proxyOneArg.result).booleanValue();
      }
    }
    if (this == obj) {
      return true;
    }
    if (obj != null && PathListFragmentArgs.class == obj.getClass()) {
      PathListFragmentArgs pathListFragmentArgs = (PathListFragmentArgs) obj;
      // Compares presence and then value for each key in the same order as fromBundle; the int
      // type is compared with !=.
      if (this.arguments.containsKey("type") != pathListFragmentArgs.arguments.containsKey("type") || getType() != pathListFragmentArgs.getType() || this.arguments.containsKey(
          "path") != pathListFragmentArgs.arguments.containsKey("path")) {
        return false;
      }
      if (getPath() != null ? !getPath().equals(pathListFragmentArgs.getPath())
          : pathListFragmentArgs.getPath() != null) {
        return false;
      }
      if (this.arguments.containsKey("title") != pathListFragmentArgs.arguments.containsKey(
          "title")) {
        return false;
      }
      if (getTitle() != null ? !getTitle().equals(pathListFragmentArgs.getTitle())
          : pathListFragmentArgs.getTitle() != null) {
        return false;
      }
      if (this.arguments.containsKey("keyPageName") != pathListFragmentArgs.arguments.containsKey(
          "keyPageName")) {
        return false;
      }
      if (getKeyPageName() != null ? !getKeyPageName().equals(pathListFragmentArgs.getKeyPageName())
          : pathListFragmentArgs.getKeyPageName() != null) {
        return false;
      }
      if (this.arguments.containsKey("keyPagePath") != pathListFragmentArgs.arguments.containsKey(
          "keyPagePath")) {
        return false;
      }
      // The final comparison yields the result directly. Two nulls match, and no action id is part
      // of equality here.
      return getKeyPagePath() != null
          ? getKeyPagePath().equals(pathListFragmentArgs.getKeyPagePath())
          : pathListFragmentArgs.getKeyPagePath() == null;
    } else {
      return false;
    }
  }

  public int getType() {
    byte[] switches = SwordSwitches.switches1;
    if (switches != null && ((switches[357] >> 4) & 1) > 0) {
      SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 2861);
      if (proxyOneArg.isSupported) {
        return ((Integer) proxyOneArg.result).intValue();
      }
    }
    return ((Integer) this.arguments.get("type")).intValue();
  }

  @Override
  public int hashCode() {
    byte[] switches = SwordSwitches.switches1;
    if (switches != null && ((switches[366] >> 5) & 1) > 0) {
      SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 2934);
      if (proxyOneArg.isSupported) {
        return ((Integer) proxyOneArg.result).intValue();
      }
    }
    // There is no action-id term, so the result ends after keyPagePath. For type 3: (3 + 31) * 31
    // = 1054, plus the path hash, then times 31 again for each following field.
    return ((((((((getType() + 31) * 31) + (getPath() != null ? getPath().hashCode() : 0)) * 31) + (
        getTitle() != null ? getTitle().hashCode() : 0)) * 31) + (getKeyPageName() != null
        ? getKeyPageName().hashCode() : 0)) * 31) + (getKeyPagePath() != null
        ? getKeyPagePath().hashCode() : 0);
  }

  @Override
  public String toString() {
    byte[] switches = SwordSwitches.switches1;
    if (switches != null && ((switches[367] >> 6) & 1) > 0) {
      SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 2943);
      if (proxyOneArg.isSupported) {
        return (String) proxyOneArg.result;
      }
    }
    // Lists the five arguments inside braces after the class name, in the order fromBundle reads
    // them.
    StringBuilder append = new StringBuilder().append("PathListFragmentArgs{type=");
    return append.append(getType())
        .append(", path=")
        .append(getPath())
        .append(", title=")
        .append(getTitle())
        .append(", keyPageName=")
        .append(getKeyPageName())
        .append(", keyPagePath=")
        .append(getKeyPagePath())
        .append("}")
        .toString();
  }
}
