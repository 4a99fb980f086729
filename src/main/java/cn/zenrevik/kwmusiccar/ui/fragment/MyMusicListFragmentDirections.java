/*
 * Builds the navigation action that leads from the my-music-list screen to the music-list screen,
 * together with its five arguments: type, pos, title, keyPageName and keyPagePath.
 * actionToMusicListFragment is the public entry point; it hands the values to the private
 * constructor, which validates them and stores them in a name-keyed map. The navigation layer then
 * reads getActionId and getArguments, which copies the map into a Bundle, while the typed getters,
 * equals, hashCode and toString read the same map. Every method except the constructor and
 * getActionId first consults a bit in SwordSwitches.switches1 and returns SwordProxy's result
 * instead when the proxy reports the call as supported.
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

public class MyMusicListFragmentDirections {

    @NonNull
    public static ActionMyMusicListFragmentToMusicListFragment actionToMusicListFragment(int type, int pos, @NonNull String title, @NonNull String keyPageName, @NonNull SourceType keyPagePath) {
        byte[] sProxyMoreArgs = SwordSwitches.switches1;
        if (sProxyMoreArgs != null && ((sProxyMoreArgs[349] >> 2) & 1) > 0) {
            // This proxy takes several arguments, so the five values are packed into one Object
            // array, with type and pos boxed as Integer.
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(type), Integer.valueOf(pos), title, keyPageName, keyPagePath}, null, 2795);
            if (proxyMoreArgs.isSupported) {
                return (ActionMyMusicListFragmentToMusicListFragment) proxyMoreArgs.result;
            }
        }
        // Without a proxy result the action is built directly, so a null title, keyPageName or
        // keyPagePath surfaces here as IllegalArgumentException from the constructor.
        return new ActionMyMusicListFragmentToMusicListFragment(type, pos, title, keyPageName, keyPagePath);
    }

    public static class ActionMyMusicListFragmentToMusicListFragment implements NavDirections {
        /**
         * Holds every argument under its navigation name; the constructor puts all five keys, so
         * the containsKey checks elsewhere succeed for any instance it builds.
         */
        private final HashMap arguments;

        private ActionMyMusicListFragmentToMusicListFragment(int type, int pos, @NonNull String title, @NonNull String keyPageName, @NonNull SourceType keyPagePath) {
            this.arguments = new HashMap();
            // type and pos are primitives stored boxed so the map can hold them; they need no null
            // check.
            this.arguments.put("type", Integer.valueOf(type));
            this.arguments.put("pos", Integer.valueOf(pos));
            // Each reference argument is checked just before it is stored, so a null title throws
            // before keyPageName or keyPagePath are examined and the half-filled action is never
            // returned.
            if (title == null) {
                throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("title", title);
            if (keyPageName == null) {
                throw new IllegalArgumentException("Argument \"keyPageName\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("keyPageName", keyPageName);
            if (keyPagePath == null) {
                throw new IllegalArgumentException("Argument \"keyPagePath\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("keyPagePath", keyPagePath);
        }

        @Override // androidx.navigation.NavDirections
        public int getActionId() {
            // Constant resource ID of this action; it has no proxy check and is also mixed into
            // equals, hashCode and toString.
            return R.id.action_myMusicListFragment_to_musicListFragment;
        }

        @Override // androidx.navigation.NavDirections
        @NonNull
        public Bundle getArguments() {
            byte[] sProxyOneArg = SwordSwitches.switches1;
            if (sProxyOneArg != null && ((sProxyOneArg[353] >> 3) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 2828);
                if (proxyOneArg.isSupported) {
                    return (Bundle) proxyOneArg.result;
                }
            }
            // A fresh Bundle is built on every call, so changes a caller makes to it do not reach
            // the arguments map.
            Bundle result = new Bundle();
            // Each key is copied only if present; type and pos go in as ints, and title and
            // keyPageName as strings.
            if (this.arguments.containsKey("type")) {
                result.putInt("type", ((Integer) this.arguments.get("type")).intValue());
            }
            if (this.arguments.containsKey("pos")) {
                result.putInt("pos", ((Integer) this.arguments.get("pos")).intValue());
            }
            if (this.arguments.containsKey("title")) {
                result.putString("title", (String) this.arguments.get("title"));
            }
            if (this.arguments.containsKey("keyPageName")) {
                result.putString("keyPageName", (String) this.arguments.get("keyPageName"));
            }
            if (this.arguments.containsKey("keyPagePath")) {
                SourceType keyPagePath = (SourceType) this.arguments.get("keyPagePath");
                // keyPagePath is stored with putParcelable when SourceType implements Parcelable,
                // and a null value also takes this branch; otherwise it falls back to
                // putSerializable, and a type implementing neither raises
                // UnsupportedOperationException.
                if (Parcelable.class.isAssignableFrom(SourceType.class) || keyPagePath == null) {
                    result.putParcelable("keyPagePath", (Parcelable) Parcelable.class.cast(keyPagePath));
                } else if (Serializable.class.isAssignableFrom(SourceType.class)) {
                    result.putSerializable("keyPagePath", (Serializable) Serializable.class.cast(keyPagePath));
                } else {
                    throw new UnsupportedOperationException(SourceType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            return result;
        }

        public int getType() {
            byte[] sProxyOneArg = SwordSwitches.switches1;
            if (sProxyOneArg != null && ((sProxyOneArg[354] >> 4) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 2837);
                if (proxyOneArg.isSupported) {
                    return ((Integer) proxyOneArg.result).intValue();
                }
            }
            // The constructor stores type before any of its checks, so for instances it builds the
            // cast and unboxing find a value.
            return ((Integer) this.arguments.get("type")).intValue();
        }

        public int getPos() {
            byte[] sProxyOneArg = SwordSwitches.switches1;
            if (sProxyOneArg != null && ((sProxyOneArg[355] >> 0) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 2841);
                if (proxyOneArg.isSupported) {
                    return ((Integer) proxyOneArg.result).intValue();
                }
            }
            // pos is likewise stored unconditionally by the constructor, so this unboxing finds a
            // value.
            return ((Integer) this.arguments.get("pos")).intValue();
        }

        @NonNull
        public String getTitle() {
            byte[] sProxyOneArg = SwordSwitches.switches1;
            if (sProxyOneArg != null && ((sProxyOneArg[355] >> 2) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 2843);
                if (proxyOneArg.isSupported) {
                    return (String) proxyOneArg.result;
                }
            }
            return (String) this.arguments.get("title");
        }

        @NonNull
        public String getKeyPageName() {
            byte[] sProxyOneArg = SwordSwitches.switches1;
            if (sProxyOneArg != null && ((sProxyOneArg[355] >> 7) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 2848);
                if (proxyOneArg.isSupported) {
                    return (String) proxyOneArg.result;
                }
            }
            return (String) this.arguments.get("keyPageName");
        }

        @NonNull
        public SourceType getKeyPagePath() {
            byte[] sProxyOneArg = SwordSwitches.switches1;
            if (sProxyOneArg != null && ((sProxyOneArg[356] >> 2) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 2851);
                if (proxyOneArg.isSupported) {
                    return (SourceType) proxyOneArg.result;
                }
            }
            return (SourceType) this.arguments.get("keyPagePath");
        }

        @Override
        public boolean equals(Object object) {
            byte[] sProxyOneArg = SwordSwitches.switches1;
            if (sProxyOneArg != null && ((sProxyOneArg[356] >> 5) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(object, this, 2854);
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
            ActionMyMusicListFragmentToMusicListFragment that = (ActionMyMusicListFragmentToMusicListFragment) object;
            // Compares presence and value together for the two int arguments, then only the
            // presence of title; the int getters unbox, which works because the constructor stores
            // both keys.
            if (this.arguments.containsKey("type") != that.arguments.containsKey("type") || getType() != that.getType() || this.arguments.containsKey("pos") != that.arguments.containsKey("pos") || getPos() != that.getPos() || this.arguments.containsKey("title") != that.arguments.containsKey("title")) {
                return false;
            }
            // Strings and the path are compared null-aware: both null counts as equal, exactly one
            // null as different, and otherwise String.equals or SourceType.equals decides.
            if (getTitle() != null) {
                if (!getTitle().equals(that.getTitle())) {
                    return false;
                }
            } else if (that.getTitle() != null) {
                return false;
            }
            if (this.arguments.containsKey("keyPageName") != that.arguments.containsKey("keyPageName")) {
                return false;
            }
            if (getKeyPageName() != null) {
                if (!getKeyPageName().equals(that.getKeyPageName())) {
                    return false;
                }
            } else if (that.getKeyPageName() != null) {
                return false;
            }
            if (this.arguments.containsKey("keyPagePath") != that.arguments.containsKey("keyPagePath")) {
                return false;
            }
            if (getKeyPagePath() != null) {
                if (!getKeyPagePath().equals(that.getKeyPagePath())) {
                    return false;
                }
            } else if (that.getKeyPagePath() != null) {
                return false;
            }
            // Action IDs are compared last, once every argument has matched.
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            byte[] sProxyOneArg = SwordSwitches.switches1;
            if (sProxyOneArg != null && ((sProxyOneArg[357] >> 3) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 2860);
                if (proxyOneArg.isSupported) {
                    return ((Integer) proxyOneArg.result).intValue();
                }
            }
            // Folds the fields in the order type, pos, title, keyPageName, keyPagePath, actionId
            // with multiplier 31, a null field adding 0; for example, type 1 and pos 2 give (1 +
            // 31) * 31 + 2 = 994 before the strings are mixed in. The int arithmetic wraps
            // silently on overflow.
            return ((((((((((getType() + 31) * 31) + getPos()) * 31) + (getTitle() != null ? getTitle().hashCode() : 0)) * 31) + (getKeyPageName() != null ? getKeyPageName().hashCode() : 0)) * 31) + (getKeyPagePath() != null ? getKeyPagePath().hashCode() : 0)) * 31) + getActionId();
        }

        @Override
        public String toString() {
            byte[] sProxyOneArg = SwordSwitches.switches1;
            if (sProxyOneArg != null && ((sProxyOneArg[357] >> 7) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 2864);
                if (proxyOneArg.isSupported) {
                    return (String) proxyOneArg.result;
                }
            }
            // Renders the action ID followed by every argument, reading each through its getter,
            // so a value supplied by a proxied getter is what appears.
            return "ActionMyMusicListFragmentToMusicListFragment(actionId=" + getActionId() + "){type=" + getType() + ", pos=" + getPos() + ", title=" + getTitle() + ", keyPageName=" + getKeyPageName() + ", keyPagePath=" + getKeyPagePath() + "}";
        }
    }
}
