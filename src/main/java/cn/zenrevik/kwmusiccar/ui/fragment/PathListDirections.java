/*
 * Builds the navigation actions that leave the path-list screen, either for a music list or for
 * another, deeper path list, and packs their arguments for the AndroidX Navigation library. Each
 * static factory returns a NavDirections object that stores its typed arguments in a private map
 * and turns them into a Bundle on request in getArguments. Before doing its own work, almost every
 * method tests one bit of the shared SwordSwitches.switches1 array and may hand the call to
 * SwordProxy, returning the proxy's result in place of the local one. getActionId is the exception
 * and is never routed through the proxy.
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
 * Holds only static factories and the two action classes; it keeps no state of its own beyond what
 * the proxy switches hold.
 */
public class PathListDirections {

    /**
     * Arguments map by position: i10 becomes "type", i11 "pos", str "title", str2 "keyPageName"
     * and sourceType "keyPagePath", so swapping the two strings swaps the stored title and page
     * name.
     */
    @NonNull
    public static ActionPathListFragmentToMusicListFragment toMusicListFragment(int i10, int i11, @NonNull String str, @NonNull String str2, @NonNull SourceType sourceType) {
        byte[] switches1 = SwordSwitches.switches1;
        // The test isolates bit 2 of byte 357, so a byte of 4 (binary 100) gives 4 >> 2 = 1 and
        // then 1 & 1 = 1, which takes the proxy route, while a byte of 3 gives 0 and skips it. A
        // null array skips the proxy entirely.
        if (switches1 != null && (switches1[357] >> 2 & 1) > 0) {
            // Ints are boxed into the Object array in the same order as the parameters, and the
            // receiver is null because the method is static; the trailing number is passed as it
            // stands.
            SwordProxyResult swordRes = SwordProxy.proxyMoreArgs(new Object[]{i10, i11, str, str2, sourceType}, (Object) null, 2859);
            // When the proxy reports it does not support the call, control falls through to the
            // normal construction below, so the proxy can decline without any side effect here.
            if (swordRes.isSupported) {
                return (ActionPathListFragmentToMusicListFragment) swordRes.result;
            }
        }

        // The constructor throws IllegalArgumentException if any of the three reference arguments
        // is null, so the @NonNull markers are enforced at run time.
        return new ActionPathListFragmentToMusicListFragment(i10, i11, str, str2, sourceType);
    }

    /**
     * Positional mapping is i10 to "type", str to "path", str2 to "title", str3 to "keyPageName"
     * and sourceType to "keyPagePath".
     */
    @NonNull
    public static ActionPathListFragmentToPathListFragment toPathListFragment(int i10, @NonNull String str, @NonNull String str2, @NonNull String str3, @NonNull SourceType sourceType) {
        byte[] switches1 = SwordSwitches.switches1;
        // Uses bit 6 of byte 357, so a byte of 64 or more with that bit set, for example 64 >> 6 =
        // 1, sends the call to the proxy.
        if (switches1 != null && (switches1[357] >> 6 & 1) > 0) {
            SwordProxyResult swordRes = SwordProxy.proxyMoreArgs(new Object[]{i10, str, str2, str3, sourceType}, (Object) null, 2863);
            if (swordRes.isSupported) {
                return (ActionPathListFragmentToPathListFragment) swordRes.result;
            }
        }

        return new ActionPathListFragmentToPathListFragment(i10, str, str2, str3, sourceType);
    }

    /**
     * Carries type, pos, title, keyPageName and keyPagePath to the music-list destination;
     * instances come only from toMusicListFragment because the constructor is private.
     */
    public static class ActionPathListFragmentToMusicListFragment implements NavDirections {
        /**
         * Raw map from argument name to boxed value; it is written only in the constructor, so
         * after construction every key is present and nothing changes it.
         */
        private final HashMap arguments;

        /**
         * Checks the arguments in the order title, keyPageName, sourceType, so with title and
         * keyPageName both null the message names title only; the two ints are stored before any
         * check runs.
         */
        private ActionPathListFragmentToMusicListFragment(int type, int pos, @NonNull String title, @NonNull String keyPageName, @NonNull SourceType sourceType) {
            this.arguments = new HashMap();
            this.arguments.put("type", type);
            this.arguments.put("pos", pos);
            if (title != null) {
                this.arguments.put("title", title);
                if (keyPageName != null) {
                    this.arguments.put("keyPageName", keyPageName);
                    if (sourceType != null) {
                        // The SourceType value is stored under the key "keyPagePath", which is
                        // also the name its getter, the Bundle and the error message use.
                        this.arguments.put("keyPagePath", sourceType);
                    } else {
                        throw new IllegalArgumentException("Argument \"keyPagePath\" is marked as non-null but was passed a null value.");
                    }
                } else {
                    throw new IllegalArgumentException("Argument \"keyPageName\" is marked as non-null but was passed a null value.");
                }
            } else {
                throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
            }
        }

        /**
         * Reads the stored page name unless the bit-5 switch of byte 370 routes the call to the
         * proxy, which receives this instance as its receiver.
         */
        @NonNull
        public String getKeyPageName() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[370] >> 5 & 1) > 0) {
                SwordProxyResult swordRes = SwordProxy.proxyOneArg((Object) null, this, 2966);
                if (swordRes.isSupported) {
                    return (String) swordRes.result;
                }
            }

            return (String) this.arguments.get("keyPageName");
        }

        /**
         * Returns the SourceType saved from the factory's last argument, or the proxy's value when
         * bit 1 of byte 371 is set and the proxy supports the call.
         */
        @NonNull
        public SourceType getKeyPagePath() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[371] >> 1 & 1) > 0) {
                SwordProxyResult swordRes = SwordProxy.proxyOneArg((Object) null, this, 2970);
                if (swordRes.isSupported) {
                    return (SourceType) swordRes.result;
                }
            }

            return (SourceType) this.arguments.get("keyPagePath");
        }

        /**
         * The cast unboxes the stored Integer; the key is always present because the constructor
         * puts it before any check that might throw.
         */
        public int getPos() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[369] >> 7 & 1) > 0) {
                SwordProxyResult swordRes = SwordProxy.proxyOneArg((Object) null, this, 2960);
                if (swordRes.isSupported) {
                    return (Integer) swordRes.result;
                }
            }

            return (Integer) this.arguments.get("pos");
        }

        /**
         * Not guarded by a proxy switch, so it always returns the same resource id, and equals and
         * hashCode both fold it in.
         */
        @Override
        public int getActionId() {
            return R.id.action_PathListFragment_to_musicListFragment;
        }

        @NonNull
        public String getTitle() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[370] >> 2 & 1) > 0) {
                SwordProxyResult swordRes = SwordProxy.proxyOneArg((Object) null, this, 2963);
                if (swordRes.isSupported) {
                    return (String) swordRes.result;
                }
            }

            return (String) this.arguments.get("title");
        }

        /**
         * Same unboxing read as getPos, for the "type" key, with its own switch bit and proxy id.
         */
        public int getType() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[369] >> 6 & 1) > 0) {
                SwordProxyResult swordRes = SwordProxy.proxyOneArg((Object) null, this, 2959);
                if (swordRes.isSupported) {
                    return (Integer) swordRes.result;
                }
            }

            return (Integer) this.arguments.get("type");
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[369] >> 4 & 1) > 0) {
                SwordProxyResult swordRes = SwordProxy.proxyOneArg((Object) null, this, 2957);
                if (swordRes.isSupported) {
                    return (Bundle) swordRes.result;
                }
            }

            Bundle bundle = new Bundle();
            // Each containsKey guard passes for any instance made by the constructor, because all
            // five keys are always written there.
            if (this.arguments.containsKey("type")) {
                bundle.putInt("type", (Integer) this.arguments.get("type"));
            }

            if (this.arguments.containsKey("pos")) {
                bundle.putInt("pos", (Integer) this.arguments.get("pos"));
            }

            if (this.arguments.containsKey("title")) {
                bundle.putString("title", (String) this.arguments.get("title"));
            }

            if (this.arguments.containsKey("keyPageName")) {
                bundle.putString("keyPageName", (String) this.arguments.get("keyPageName"));
            }

            // The SourceType value goes in as Parcelable or Serializable depending on which
            // interface the SourceType class implements; the choice is made per class, not per
            // value.
            if (this.arguments.containsKey("keyPagePath")) {
                SourceType sourceType = (SourceType) this.arguments.get("keyPagePath");
                // When SourceType is not Parcelable and the value is non-null, a Serializable
                // SourceType is stored with putSerializable; if it is neither, the call fails with
                // UnsupportedOperationException.
                if (!Parcelable.class.isAssignableFrom(SourceType.class) && sourceType != null) {
                    if (Serializable.class.isAssignableFrom(SourceType.class)) {
                        bundle.putSerializable("keyPagePath", (Serializable) Serializable.class.cast(sourceType));
                    } else {
                        throw new UnsupportedOperationException(SourceType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                    }
                } else {
                    // Reached when SourceType implements Parcelable, or when the value is null, in
                    // which case Class.cast passes the null through and the key is stored with a
                    // null value.
                    bundle.putParcelable("keyPagePath", (Parcelable) Parcelable.class.cast(sourceType));
                }
            }

            return bundle;
        }

        /**
         * Two actions are equal when they agree on every argument's presence and value and on the
         * action id; the proxy may decide the answer first when bit 7 of byte 371 is set.
         */
        @Override
        public boolean equals(Object object) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[371] >> 7 & 1) > 0) {
                // Unlike the getters, the compared object is handed to the proxy as the argument
                // alongside this as receiver.
                SwordProxyResult swordRes = SwordProxy.proxyOneArg(object, this, 2976);
                if (swordRes.isSupported) {
                    return (Boolean) swordRes.result;
                }
            }

            if (this == object) {
                return true;
            } else if (object != null && ActionPathListFragmentToMusicListFragment.class == object.getClass()) {
                ActionPathListFragmentToMusicListFragment actionPathListFragmentToMusicListFragment = (ActionPathListFragmentToMusicListFragment) object;
                // Presence is compared before the value, so an instance lacking a key differs from
                // one holding it even if both getters would return the same value.
                if (this.arguments.containsKey("type") != actionPathListFragmentToMusicListFragment.arguments.containsKey("type")) {
                    return false;
                } else if (this.getType() != actionPathListFragmentToMusicListFragment.getType()) {
                    return false;
                } else if (this.arguments.containsKey("pos") != actionPathListFragmentToMusicListFragment.arguments.containsKey("pos")) {
                    return false;
                } else if (this.getPos() != actionPathListFragmentToMusicListFragment.getPos()) {
                    return false;
                } else if (this.arguments.containsKey("title") != actionPathListFragmentToMusicListFragment.arguments.containsKey("title")) {
                    return false;
                } else if (this.getTitle() != null) {
                    if (!this.getTitle().equals(actionPathListFragmentToMusicListFragment.getTitle())) {
                        return false;
                    }
                } else if (actionPathListFragmentToMusicListFragment.getTitle() != null) {
                    return false;
                }

                if (this.arguments.containsKey("keyPageName") != actionPathListFragmentToMusicListFragment.arguments.containsKey("keyPageName")) {
                    return false;
                } else if (this.getKeyPageName() != null) {
                    if (!this.getKeyPageName().equals(actionPathListFragmentToMusicListFragment.getKeyPageName())) {
                        return false;
                    }
                } else if (actionPathListFragmentToMusicListFragment.getKeyPageName() != null) {
                    return false;
                }

                if (this.arguments.containsKey("keyPagePath") != actionPathListFragmentToMusicListFragment.arguments.containsKey("keyPagePath")) {
                    return false;
                } else if (this.getKeyPagePath() != null) {
                    if (!this.getKeyPagePath().equals(actionPathListFragmentToMusicListFragment.getKeyPagePath())) {
                        return false;
                    }
                } else if (actionPathListFragmentToMusicListFragment.getKeyPagePath() != null) {
                    return false;
                }

                // After all argument checks pass, the action ids decide; both sides return the
                // same constant, so this holds for any two instances of this class.
                return this.getActionId() == actionPathListFragmentToMusicListFragment.getActionId();
            } else {
                return false;
            }
        }

        /**
         * Folds the fields in the order type, pos, title, keyPageName, keyPagePath, actionId with
         * the usual factor of 31, letting int overflow wrap silently.
         */
        @Override
        public int hashCode() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[374] >> 7 & 1) > 0) {
                SwordProxyResult swordRes = SwordProxy.proxyOneArg((Object) null, this, 3000);
                if (swordRes.isSupported) {
                    return (Integer) swordRes.result;
                }
            }

            int result = 1;
            result = 31 * result + this.getType();
            result = 31 * result + this.getPos();
            // Multiplying here and adding titleHash inside the next parentheses equals the usual
            // 31 * result + titleHash step: with type 1 and pos 0, result goes 1, 32, 992, then
            // 30752, and a title of "a" (hash 97) gives 31 * (30752 + 97) = 956319 before
            // keyPageName's hash is added.
            result = 31 * result;
            String title = this.getTitle();
            int titleHash = 0;
            if (title != null) {
                titleHash = this.getTitle().hashCode();
            }

            // A null page name adds 0, so a missing string and an empty string, which also hashes
            // to 0, add the same amount.
            result = (31 * (result + titleHash)) + (this.getKeyPageName() != null ? this.getKeyPageName().hashCode() : 0);
            result = 31 * result + (this.getKeyPagePath() != null ? this.getKeyPagePath().hashCode() : 0);
            // Every field that equals compares is also folded in here, so instances equal by the
            // non-proxied equals always share a hash code.
            return 31 * result + this.getActionId();
        }

        /**
         * With type 1 and pos 2 the text starts
         * "ActionPathListFragmentToMusicListFragment(actionId=" followed by the id and then
         * "){type=1, pos=2, title=", and so on through keyPagePath.
         */
        @Override
        public String toString() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[375] >> 4 & 1) > 0) {
                SwordProxyResult swordRes = SwordProxy.proxyOneArg((Object) null, this, 3005);
                if (swordRes.isSupported) {
                    return (String) swordRes.result;
                }
            }

            return "ActionPathListFragmentToMusicListFragment(actionId=" + this.getActionId() + "){type=" + this.getType() + ", pos=" + this.getPos() + ", title=" + this.getTitle() + ", keyPageName=" + this.getKeyPageName() + ", keyPagePath=" + this.getKeyPagePath() + "}";
        }
    }

    /**
     * Carries type, path, title, keyPageName and keyPagePath to another instance of the path-list
     * destination; like its sibling, only the matching static factory can create it.
     */
    public static class ActionPathListFragmentToPathListFragment implements NavDirections {
        private final HashMap arguments;

        /**
         * The null checks run in the order path, title, keyPageName, sourceType, so the first null
         * reference named in that order produces the exception message; type is stored before any
         * check.
         */
        private ActionPathListFragmentToPathListFragment(int type, @NonNull String path, @NonNull String title, @NonNull String keyPageName, @NonNull SourceType sourceType) {
            this.arguments = new HashMap();
            this.arguments.put("type", type);
            if (path != null) {
                this.arguments.put("path", path);
                if (title != null) {
                    this.arguments.put("title", title);
                    if (keyPageName != null) {
                        this.arguments.put("keyPageName", keyPageName);
                        if (sourceType != null) {
                            this.arguments.put("keyPagePath", sourceType);
                        } else {
                            throw new IllegalArgumentException("Argument \"keyPagePath\" is marked as non-null but was passed a null value.");
                        }
                    } else {
                        throw new IllegalArgumentException("Argument \"keyPageName\" is marked as non-null but was passed a null value.");
                    }
                } else {
                    throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
                }
            } else {
                throw new IllegalArgumentException("Argument \"path\" is marked as non-null but was passed a null value.");
            }
        }

        @NonNull
        public String getKeyPageName() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[363] >> 4 & 1) > 0) {
                SwordProxyResult swordRes = SwordProxy.proxyOneArg((Object) null, this, 2909);
                if (swordRes.isSupported) {
                    return (String) swordRes.result;
                }
            }

            return (String) this.arguments.get("keyPageName");
        }

        @NonNull
        public SourceType getKeyPagePath() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[364] >> 0 & 1) > 0) {
                SwordProxyResult swordRes = SwordProxy.proxyOneArg((Object) null, this, 2913);
                if (swordRes.isSupported) {
                    return (SourceType) swordRes.result;
                }
            }

            return (SourceType) this.arguments.get("keyPagePath");
        }

        /**
         * Returns the stored path string, or the proxy's value when bit 0 of byte 363 is set and
         * the proxy accepts the call.
         */
        @NonNull
        public String getPath() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[363] >> 0 & 1) > 0) {
                SwordProxyResult swordRes = SwordProxy.proxyOneArg((Object) null, this, 2905);
                if (swordRes.isSupported) {
                    return (String) swordRes.result;
                }
            }

            return (String) this.arguments.get("path");
        }

        /**
         * Constant id for the action that leads back to the path-list destination; it is not
         * routed through the proxy.
         */
        @Override
        public int getActionId() {
            return R.id.action_PathListFragment_to_PathListFragment;
        }

        @NonNull
        public String getTitle() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[363] >> 2 & 1) > 0) {
                SwordProxyResult swordRes = SwordProxy.proxyOneArg((Object) null, this, 2907);
                if (swordRes.isSupported) {
                    return (String) swordRes.result;
                }
            }

            return (String) this.arguments.get("title");
        }

        public int getType() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[362] >> 4 & 1) > 0) {
                SwordProxyResult swordRes = SwordProxy.proxyOneArg((Object) null, this, 2901);
                if (swordRes.isSupported) {
                    return (Integer) swordRes.result;
                }
            }

            return (Integer) this.arguments.get("type");
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[361] >> 0 & 1) > 0) {
                SwordProxyResult swordRes = SwordProxy.proxyOneArg((Object) null, this, 2889);
                if (swordRes.isSupported) {
                    return (Bundle) swordRes.result;
                }
            }

            Bundle bundle = new Bundle();
            if (this.arguments.containsKey("type")) {
                bundle.putInt("type", (Integer) this.arguments.get("type"));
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
                SourceType sourceType = (SourceType) this.arguments.get("keyPagePath");
                // The same Parcelable-then-Serializable choice applies, and an unsupported
                // SourceType class raises UnsupportedOperationException.
                if (!Parcelable.class.isAssignableFrom(SourceType.class) && sourceType != null) {
                    if (Serializable.class.isAssignableFrom(SourceType.class)) {
                        bundle.putSerializable("keyPagePath", (Serializable) Serializable.class.cast(sourceType));
                    } else {
                        throw new UnsupportedOperationException(SourceType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                    }
                } else {
                    bundle.putParcelable("keyPagePath", (Parcelable) Parcelable.class.cast(sourceType));
                }
            }

            return bundle;
        }

        /**
         * Compares type, then path, title, keyPageName and keyPagePath, each by presence first and
         * then by value, and finally the action id; the first mismatch returns false.
         */
        @Override
        public boolean equals(Object object) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[365] >> 1 & 1) > 0) {
                SwordProxyResult swordRes = SwordProxy.proxyOneArg(object, this, 2922);
                if (swordRes.isSupported) {
                    return (Boolean) swordRes.result;
                }
            }

            if (this == object) {
                return true;
            } else if (object != null && ActionPathListFragmentToPathListFragment.class == object.getClass()) {
                ActionPathListFragmentToPathListFragment actionPathListFragmentToPathListFragment = (ActionPathListFragmentToPathListFragment) object;
                if (this.arguments.containsKey("type") != actionPathListFragmentToPathListFragment.arguments.containsKey("type")) {
                    return false;
                } else if (this.getType() != actionPathListFragmentToPathListFragment.getType()) {
                    return false;
                } else if (this.arguments.containsKey("path") != actionPathListFragmentToPathListFragment.arguments.containsKey("path")) {
                    return false;
                } else if (this.getPath() != null) {
                    if (!this.getPath().equals(actionPathListFragmentToPathListFragment.getPath())) {
                        return false;
                    }
                } else if (actionPathListFragmentToPathListFragment.getPath() != null) {
                    return false;
                }

                if (this.arguments.containsKey("title") != actionPathListFragmentToPathListFragment.arguments.containsKey("title")) {
                    return false;
                } else if (this.getTitle() != null) {
                    if (!this.getTitle().equals(actionPathListFragmentToPathListFragment.getTitle())) {
                        return false;
                    }
                } else if (actionPathListFragmentToPathListFragment.getTitle() != null) {
                    return false;
                }

                if (this.arguments.containsKey("keyPageName") != actionPathListFragmentToPathListFragment.arguments.containsKey("keyPageName")) {
                    return false;
                } else if (this.getKeyPageName() != null) {
                    if (!this.getKeyPageName().equals(actionPathListFragmentToPathListFragment.getKeyPageName())) {
                        return false;
                    }
                } else if (actionPathListFragmentToPathListFragment.getKeyPageName() != null) {
                    return false;
                }

                if (this.arguments.containsKey("keyPagePath") != actionPathListFragmentToPathListFragment.arguments.containsKey("keyPagePath")) {
                    return false;
                } else if (this.getKeyPagePath() != null) {
                    if (!this.getKeyPagePath().equals(actionPathListFragmentToPathListFragment.getKeyPagePath())) {
                        return false;
                    }
                } else if (actionPathListFragmentToPathListFragment.getKeyPagePath() != null) {
                    return false;
                }

                return this.getActionId() == actionPathListFragmentToPathListFragment.getActionId();
            } else {
                return false;
            }
        }

        /**
         * Mixes type, path, title, keyPageName, keyPagePath and actionId in that order, each
         * multiplied in with a factor of 31.
         */
        @Override
        public int hashCode() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[366] >> 1 & 1) > 0) {
                SwordProxyResult swordRes = SwordProxy.proxyOneArg((Object) null, this, 2930);
                if (swordRes.isSupported) {
                    return (Integer) swordRes.result;
                }
            }

            int result = 1;
            result = 31 * result + this.getType();
            // As in the sibling class, this multiply plus the parenthesised addition below gives
            // 31 * result + pathHash; type 0 with path "a" gives 1, 31, 961 and then 31 * (961 +
            // 97) = 32798 before the title's hash is added.
            result = 31 * result;
            String path = this.getPath();
            int pathHash = 0;
            if (path != null) {
                pathHash = this.getPath().hashCode();
            }

            result = (31 * (result + pathHash)) + (this.getTitle() != null ? this.getTitle().hashCode() : 0);
            result = 31 * result + (this.getKeyPageName() != null ? this.getKeyPageName().hashCode() : 0);
            result = 31 * result + (this.getKeyPagePath() != null ? this.getKeyPagePath().hashCode() : 0);
            return 31 * result + this.getActionId();
        }

        /**
         * Lists the action id and then the five arguments in field order, so with path "x" the
         * text contains ", path=x, title=" after the type value.
         */
        @Override
        public String toString() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[366] >> 6 & 1) > 0) {
                SwordProxyResult swordRes = SwordProxy.proxyOneArg((Object) null, this, 2935);
                if (swordRes.isSupported) {
                    return (String) swordRes.result;
                }
            }

            return "ActionPathListFragmentToPathListFragment(actionId=" + this.getActionId() + "){type=" + this.getType() + ", path=" + this.getPath() + ", title=" + this.getTitle() + ", keyPageName=" + this.getKeyPageName() + ", keyPagePath=" + this.getKeyPagePath() + "}";
        }
    }
}
