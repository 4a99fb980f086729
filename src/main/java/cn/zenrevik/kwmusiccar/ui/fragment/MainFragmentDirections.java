/*
 * Builds the navigation actions that leave the main screen: one opens a music list and the other
 * opens a path list. Each static factory returns an immutable NavDirections object that stores its
 * arguments in a private map, checks non-null arguments at construction, and turns them into a
 * Bundle when the navigation component calls getArguments. Every factory and most members first
 * test a bit in the shared SwordSwitches.switches1 array. When that bit is set and SwordProxy
 * reports the call as supported, the proxy's result is returned instead of the local logic. The
 * path-list action writes exactly the keys that PathListFragmentArgs.fromBundle later requires.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import cn.zenrevik.statistics.SourceType;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Holds only static factories and the two action types; nothing here keeps state between calls.
 */
public class MainFragmentDirections {
  @NonNull
  public static ActionLocalHomeFragmentToMusicListFragment actionLocalHomeFragmentToMusicListFragment(
      int type, int pos, @NonNull String title, @NonNull String keyPageName,
      @NonNull SourceType keyPagePath) {
    byte[] switches = SwordSwitches.switches1;
    // Shifts the byte right and masks the lowest bit, so only one flag is read. A byte of 4 gives
    // 4 >> 2 = 1 and 1 & 1 = 1, so the proxy is consulted. A byte of 3 gives 0, so the proxy is
    // skipped. A null array also skips it.
    if (switches != null && ((switches[319] >> 2) & 1) > 0) {
      // Boxes every argument into one array because the method is static and has more arguments
      // than proxyOneArg takes; the receiver slot is null for the same reason.
      SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(
          new Object[]{Integer.valueOf(type), Integer.valueOf(pos), title, keyPageName, keyPagePath},
          null, 2555);
      // When the proxy declines, control falls through to the normal constructor, so both paths
      // must return the same type.
      if (proxyMoreArgs.isSupported) {
        return (ActionLocalHomeFragmentToMusicListFragment) proxyMoreArgs.result;
      }
    }
    // The private constructor is reachable only through this factory, so every instance comes from
    // here or from the proxy.
    return new ActionLocalHomeFragmentToMusicListFragment(type, pos, title, keyPageName, keyPagePath);
  }

  /**
   * Returns the path-list action; the same null checks apply, with path added as a fourth required
   * string.
   */
  @NonNull
  public static ActionMainFragmentToPathListFragment actionMainFragmentToPathListFragment(int type,
      @NonNull String path, @NonNull String title, @NonNull String keyPageName,
      @NonNull SourceType keyPagePath) {
    byte[] switches = SwordSwitches.switches1;
    // Bit 7 is the sign bit of a Java byte, and the shift sign-extends. A byte of -128 gives -128
    // >> 7 = -1, and -1 & 1 = 1, so the top bit is still read correctly.
    if (switches != null && ((switches[319] >> 7) & 1) > 0) {
      SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(type),
          path, title, keyPageName, keyPagePath}, null, 2560);
      if (proxyMoreArgs.isSupported) {
        return (ActionMainFragmentToPathListFragment) proxyMoreArgs.result;
      }
    }
    return new ActionMainFragmentToPathListFragment(type, path, title, keyPageName, keyPagePath);
  }

  /**
   * The action with music-list arguments: type and pos as ints, and title, keyPageName and
   * keyPagePath as non-null values.
   */
  public static class ActionLocalHomeFragmentToMusicListFragment implements NavDirections {
    /**
     * A raw map keyed by argument name. It is filled once in the constructor and never changed
     * afterward, so the getters only read it and cast to the expected type.
     */
    private final HashMap arguments;

    private ActionLocalHomeFragmentToMusicListFragment(int type, int pos, @NonNull String title,
        @NonNull String keyPageName, @NonNull SourceType keyPagePath) {
      // The map is assigned to the field before any check, so a null argument throws before the
      // object escapes and no partly built action is returned.
      HashMap hashMap = new HashMap();
      this.arguments = hashMap;
      hashMap.put("type", Integer.valueOf(type));
      hashMap.put("pos", Integer.valueOf(pos));
      // The checks are nested in argument order. The first null found decides which message is
      // thrown, and every earlier value is already in the map by then.
      if (title == null) {
        throw new IllegalArgumentException(
            "Argument \"title\" is marked as non-null but was passed a null value.");
      } else {
        hashMap.put("title",title);
        if (keyPageName == null) {
          throw new IllegalArgumentException(
              "Argument \"keyPageName\" is marked as non-null but was passed a null value.");
        } else {
          hashMap.put("keyPageName",keyPageName);
          if (keyPagePath == null) {
            throw new IllegalArgumentException(
                "Argument \"keyPagePath\" is marked as non-null but was passed a null value.");
          } else {
            hashMap.put("keyPagePath",keyPagePath);
          }
        }
      }
    }

    @NonNull
    public String getKeyPageName() {
      byte[] switches = SwordSwitches.switches1;
      if (switches != null && ((switches[339] >> 0) & 1) > 0) {
        SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 2713);
        if (proxyOneArg.isSupported) {
          return (String) proxyOneArg.result;
        }
      }
      // No null check is needed here: the constructor refused null, so a stored keyPageName is
      // always present and non-null.
      return (String) this.arguments.get("keyPageName");
    }

    @NonNull
    public SourceType getKeyPagePath() {
      byte[] switches = SwordSwitches.switches1;
      if (switches != null && ((switches[339] >> 5) & 1) > 0) {
        SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 2718);
        if (proxyOneArg.isSupported) {
          return (SourceType) proxyOneArg.result;
        }
      }
      return (SourceType) this.arguments.get("keyPagePath");
    }

    public int getPos() {
      byte[] switches = SwordSwitches.switches1;
      if (switches != null && ((switches[337] >> 2) & 1) > 0) {
        SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 2699);
        if (proxyOneArg.isSupported) {
          return ((Integer) proxyOneArg.result).intValue();
        }
      }
      // Unboxes the stored Integer. The key is always put by the constructor, so this cast and
      // unboxing cannot meet a missing value on the normal path.
      return ((Integer) this.arguments.get("pos")).intValue();
    }

    @NonNull
    public String getTitle() {
      byte[] switches = SwordSwitches.switches1;
      if (switches != null && ((switches[338] >> 2) & 1) > 0) {
        SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 2707);
        if (proxyOneArg.isSupported) {
          return (String) proxyOneArg.result;
        }
      }
      return (String) this.arguments.get("title");
    }

    public int getType() {
      byte[] switches = SwordSwitches.switches1;
      if (switches != null && ((switches[335] >> 2) & 1) > 0) {
        SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 2683);
        if (proxyOneArg.isSupported) {
          return ((Integer) proxyOneArg.result).intValue();
        }
      }
      return ((Integer) this.arguments.get("type")).intValue();
    }

    @Override
    public boolean equals(Object obj) {
      byte[] switches = SwordSwitches.switches1;
      if (switches != null && ((switches[340] >> 1) & 1) > 0) {
        SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(obj, this, 2722);
        if (proxyOneArg.isSupported) {
          return ((Boolean) proxyOneArg.result).booleanValue();
        }
      }
      if (this == obj) {
        return true;
      }
      // Compares exact classes rather than using instanceof, so only another instance of this same
      // action type can be equal.
      if (obj != null && ActionLocalHomeFragmentToMusicListFragment.class == obj.getClass()) {
        ActionLocalHomeFragmentToMusicListFragment
            actionLocalHomeFragmentToMusicListFragment = (ActionLocalHomeFragmentToMusicListFragment) obj;
        // For each key, presence is compared before value, which keeps the getter casts from
        // running on a missing entry. The int fields are compared with != directly.
        if (this.arguments.containsKey("type") != actionLocalHomeFragmentToMusicListFragment.arguments.containsKey(
            "type") || getType() != actionLocalHomeFragmentToMusicListFragment.getType() || this.arguments.containsKey(
            "pos") != actionLocalHomeFragmentToMusicListFragment.arguments.containsKey("pos") || getPos() != actionLocalHomeFragmentToMusicListFragment.getPos() || this.arguments.containsKey(
            "title") != actionLocalHomeFragmentToMusicListFragment.arguments.containsKey("title")) {
          return false;
        }
        // Null-safe string comparison: two nulls count as equal, and a single null counts as
        // different.
        if (getTitle() != null ? !getTitle().equals(
            actionLocalHomeFragmentToMusicListFragment.getTitle())
            : actionLocalHomeFragmentToMusicListFragment.getTitle() != null) {
          return false;
        }
        if (this.arguments.containsKey("keyPageName") != actionLocalHomeFragmentToMusicListFragment.arguments.containsKey(
            "keyPageName")) {
          return false;
        }
        if (getKeyPageName() != null ? !getKeyPageName().equals(
            actionLocalHomeFragmentToMusicListFragment.getKeyPageName())
            : actionLocalHomeFragmentToMusicListFragment.getKeyPageName() != null) {
          return false;
        }
        if (this.arguments.containsKey("keyPagePath") != actionLocalHomeFragmentToMusicListFragment.arguments.containsKey(
            "keyPagePath")) {
          return false;
        }
        if (getKeyPagePath() != null ? !getKeyPagePath().equals(
            actionLocalHomeFragmentToMusicListFragment.getKeyPagePath())
            : actionLocalHomeFragmentToMusicListFragment.getKeyPagePath() != null) {
          return false;
        }
        // Both sides return the same resource constant, so once every argument matches, this
        // comparison completes the match.
        return getActionId() == actionLocalHomeFragmentToMusicListFragment.getActionId();
      }
      return false;
    }

    @Override
    public int getActionId() {
      // A fixed generated resource id; the navigation graph uses it to pick the destination.
      return R.id.action_localHomeFragment_to_musicListFragment;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      // The proxy gets this instance as receiver and no argument. If it handles the call, the
      // Bundle below is never built.
      byte[] switches = SwordSwitches.switches1;
      if (switches != null && ((switches[331] >> 6) & 1) > 0) {
        SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 2655);
        if (proxyOneArg.isSupported) {
          return (Bundle) proxyOneArg.result;
        }
      }
      // Copies each present entry into the Bundle under the same key name the map uses, so the
      // destination can read it back by that name.
      Bundle bundle = new Bundle();
      if (this.arguments.containsKey("type")) {
        bundle.putInt("type", ((Integer) this.arguments.get("type")).intValue());
      }
      if (this.arguments.containsKey("pos")) {
        bundle.putInt("pos", ((Integer) this.arguments.get("pos")).intValue());
      }
      if (this.arguments.containsKey("title")) {
        bundle.putString("title", (String) this.arguments.get("title"));
      }
      if (this.arguments.containsKey("keyPageName")) {
        bundle.putString("keyPageName", (String) this.arguments.get("keyPageName"));
      }
      if (this.arguments.containsKey("keyPagePath")) {
        SourceType keyPagePath = (SourceType) this.arguments.get("keyPagePath");
        // Takes the Parcelable route if SourceType implements Parcelable, or if the value is null
        // (Parcelable.class.cast accepts null). It returns at once, which works only because
        // keyPagePath is the last key written.
        if (Parcelable.class.isAssignableFrom(
            SourceType.class) || keyPagePath == null) {
          bundle.putParcelable("keyPagePath", (Parcelable) Parcelable.class.cast(keyPagePath));
          return bundle;
        }
        // Otherwise SourceType must be Serializable; if it is neither, getArguments throws instead
        // of returning a Bundle with the key missing.
        if (!Serializable.class.isAssignableFrom(SourceType.class)) {
          throw new UnsupportedOperationException(
              SourceType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
        bundle.putSerializable("keyPagePath", (Serializable) Serializable.class.cast(keyPagePath));
      }
      return bundle;
    }

    @Override
    public int hashCode() {
      byte[] switches = SwordSwitches.switches1;
      if (switches != null && ((switches[344] >> 0) & 1) > 0) {
        SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 2753);
        if (proxyOneArg.isSupported) {
          return ((Integer) proxyOneArg.result).intValue();
        }
      }
      // Folds the fields into the hash with the factor 31, and int overflow simply wraps. For type
      // 1 and pos 2: (1 + 31) * 31 = 992, then 992 + 2 = 994, then 994 * 31 plus the title hash,
      // and so on. Null objects add 0, and the action id is added last.
      return ((((((((((getType() + 31) * 31) + getPos()) * 31) + (
          getTitle() != null ? getTitle().hashCode() : 0)) * 31) + (getKeyPageName() != null
          ? getKeyPageName().hashCode() : 0)) * 31) + (getKeyPagePath() != null
          ? getKeyPagePath().hashCode() : 0)) * 31) + getActionId();
    }

    @Override
    public String toString() {
      byte[] switches = SwordSwitches.switches1;
      if (switches != null && ((switches[344] >> 6) & 1) > 0) {
        SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 2759);
        if (proxyOneArg.isSupported) {
          return (String) proxyOneArg.result;
        }
      }
      // Produces the class name, the action id in parentheses, then the five fields in braces, in
      // the same order as the constructor.
      StringBuilder append = new StringBuilder().append("ActionLocalHomeFragmentToMusicListFragment(actionId=");
      return append.append(getActionId()).append("){type=")
          .append(getType())
          .append(", pos=")
          .append(getPos())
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

  /**
   * The action with path-list arguments: an int type and four non-null values (path, title,
   * keyPageName and keyPagePath).
   */
  public static class ActionMainFragmentToPathListFragment implements NavDirections {
    private final HashMap arguments;

    private ActionMainFragmentToPathListFragment(int type, @NonNull String path,
        @NonNull String title, @NonNull String keyPageName, @NonNull SourceType keyPagePath) {
      // Stores type before any check; the string checks then follow in the order path, title,
      // keyPageName, keyPagePath.
      HashMap hashMap = new HashMap();
      this.arguments = hashMap;
      hashMap.put("type", Integer.valueOf(type));
      if (path == null) {
        throw new IllegalArgumentException(
            "Argument \"path\" is marked as non-null but was passed a null value.");
      } else {
        hashMap.put("path",path);
        if (title == null) {
          throw new IllegalArgumentException(
              "Argument \"title\" is marked as non-null but was passed a null value.");
        } else {
          hashMap.put("title",title);
          if (keyPageName == null) {
            throw new IllegalArgumentException(
                "Argument \"keyPageName\" is marked as non-null but was passed a null value.");
          } else {
            hashMap.put("keyPageName",keyPageName);
            if (keyPagePath == null) {
              throw new IllegalArgumentException(
                  "Argument \"keyPagePath\" is marked as non-null but was passed a null value.");
            } else {
              hashMap.put("keyPagePath",keyPagePath);
            }
          }
        }
      }
    }

    @NonNull
    public String getKeyPageName() {
      byte[] switches = SwordSwitches.switches1;
      if (switches != null && ((switches[337] >> 0) & 1) > 0) {
        SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 2697);
        if (proxyOneArg.isSupported) {
          return (String) proxyOneArg.result;
        }
      }
      return (String) this.arguments.get("keyPageName");
    }

    @NonNull
    public SourceType getKeyPagePath() {
      byte[] switches = SwordSwitches.switches1;
      if (switches != null && ((switches[338] >> 1) & 1) > 0) {
        SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 2706);
        if (proxyOneArg.isSupported) {
          return (SourceType) proxyOneArg.result;
        }
      }
      return (SourceType) this.arguments.get("keyPagePath");
    }

    @NonNull
    public String getPath() {
      byte[] switches = SwordSwitches.switches1;
      if (switches != null && ((switches[335] >> 6) & 1) > 0) {
        SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 2687);
        if (proxyOneArg.isSupported) {
          return (String) proxyOneArg.result;
        }
      }
      return (String) this.arguments.get("path");
    }

    @NonNull
    public String getTitle() {
      byte[] switches = SwordSwitches.switches1;
      if (switches != null && ((switches[336] >> 4) & 1) > 0) {
        SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 2693);
        if (proxyOneArg.isSupported) {
          return (String) proxyOneArg.result;
        }
      }
      return (String) this.arguments.get("title");
    }

    public int getType() {
      byte[] switches = SwordSwitches.switches1;
      if (switches != null && ((switches[335] >> 1) & 1) > 0) {
        SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 2682);
        if (proxyOneArg.isSupported) {
          return ((Integer) proxyOneArg.result).intValue();
        }
      }
      return ((Integer) this.arguments.get("type")).intValue();
    }

    @Override
    public boolean equals(Object obj) {
      byte[] switches = SwordSwitches.switches1;
      if (switches != null && ((switches[339] >> 1) & 1) > 0) {
        SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(obj, this, 2714);
        if (proxyOneArg.isSupported) {
          return ((Boolean) proxyOneArg.result).booleanValue();
        }
      }
      if (this == obj) {
        return true;
      }
      if (obj != null && ActionMainFragmentToPathListFragment.class == obj.getClass()) {
        ActionMainFragmentToPathListFragment
            that = (ActionMainFragmentToPathListFragment) obj;
        // Same scheme as the music-list action, with path compared in place of pos; presence is
        // checked before each value is read.
        if (this.arguments.containsKey("type") != that.arguments.containsKey("type") || getType() != that.getType() || this.arguments.containsKey(
            "path") != that.arguments.containsKey("path")) {
          return false;
        }
        if (getPath() != null ? !getPath().equals(that.getPath()) : that.getPath() != null) {
          return false;
        }
        if (this.arguments.containsKey("title") != that.arguments.containsKey("title")) {
          return false;
        }
        if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) {
          return false;
        }
        if (this.arguments.containsKey("keyPageName") != that.arguments.containsKey(
            "keyPageName")) {
          return false;
        }
        if (getKeyPageName() != null ? !getKeyPageName().equals(that.getKeyPageName())
            : that.getKeyPageName() != null) {
          return false;
        }
        if (this.arguments.containsKey("keyPagePath") != that.arguments.containsKey(
            "keyPagePath")) {
          return false;
        }
        if (getKeyPagePath() != null ? !getKeyPagePath().equals(that.getKeyPagePath())
            : that.getKeyPagePath() != null) {
          return false;
        }
        // The last check; the action id is a constant for this class, so it matches whenever every
        // argument already matched.
        return getActionId() == that.getActionId();
      }
      return false;
    }

    @Override
    public int getActionId() {
      return R.id.action_mainFragment_to_pathListFragment;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      byte[] switches = SwordSwitches.switches1;
      if (switches != null && ((switches[332] >> 1) & 1) > 0) {
        SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 2658);
        if (proxyOneArg.isSupported) {
          return (Bundle) proxyOneArg.result;
        }
      }
      // Writes type, path, title, keyPageName and keyPagePath. PathListFragmentArgs.fromBundle
      // requires exactly these five keys and throws if any is absent.
      Bundle bundle = new Bundle();
      if (this.arguments.containsKey("type")) {
        bundle.putInt("type", ((Integer) this.arguments.get("type")).intValue());
      }
      if (this.arguments.containsKey("path")) {
        bundle.putString("path", (String) this.arguments.get("path"));
      }
      if (this.arguments.containsKey("title")) {
        bundle.putString("title", (String) this.arguments.get("title"));
      }
      if (this.arguments.containsKey("keyPageName")) {
        bundle.putString("keyPageName", (String) this.arguments.get("keyPageName"));
      }
      if (this.arguments.containsKey("keyPagePath")) {
        SourceType keyPagePath = (SourceType) this.arguments.get("keyPagePath");
        // Same Parcelable-then-Serializable choice as the other action. The early return is
        // correct only while keyPagePath stays the final entry written.
        if (Parcelable.class.isAssignableFrom(
            SourceType.class) || keyPagePath == null) {
          bundle.putParcelable("keyPagePath", (Parcelable) Parcelable.class.cast(keyPagePath));
          return bundle;
        }
        if (!Serializable.class.isAssignableFrom(SourceType.class)) {
          throw new UnsupportedOperationException(
              SourceType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
        bundle.putSerializable("keyPagePath", (Serializable) Serializable.class.cast(keyPagePath));
      }
      return bundle;
    }

    @Override
    public int hashCode() {
      byte[] switches = SwordSwitches.switches1;
      if (switches != null && ((switches[342] >> 2) & 1) > 0) {
        SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 2739);
        if (proxyOneArg.isSupported) {
          return ((Integer) proxyOneArg.result).intValue();
        }
      }
      // Like the other action's hash, but with the path hash in place of pos. For type 3 the first
      // step is (3 + 31) * 31 = 1054, then the path hash is added.
      return ((((((((((getType() + 31) * 31) + (
          getPath() != null ? getPath().hashCode() : 0)) * 31) + (getTitle() != null
          ? getTitle().hashCode() : 0)) * 31) + (getKeyPageName() != null ? getKeyPageName().hashCode()
          : 0)) * 31) + (getKeyPagePath() != null ? getKeyPagePath().hashCode()
          : 0)) * 31) + getActionId();
    }

    @Override
    public String toString() {
      byte[] switches = SwordSwitches.switches1;
      if (switches != null && ((switches[343] >> 1) & 1) > 0) {
        SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 2746);
        if (proxyOneArg.isSupported) {
          return (String) proxyOneArg.result;
        }
      }
      // The same layout as the other action's toString, with path in the second slot.
      StringBuilder append = new StringBuilder().append("ActionMainFragmentToPathListFragment(actionId=");
      return append.append(getActionId()).append("){type=")
          .append(getType())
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
}
