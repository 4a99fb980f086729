/*
 * Describes the navigation action from the vinyl page to an album's music page, carrying three
 * arguments: the album, a page name and a source path. The static factory is the only way to build
 * the action, and the constructor rejects a null in any argument, so all three are always present.
 * getArguments turns them into a fresh Bundle, storing each object as Parcelable or Serializable
 * according to its declared class, while getActionId names the navigation graph action. equals and
 * hashCode compare the three values together with the action id.
 */
package cn.zenrevik.kwmusiccar.ui.homezhenxuan.vinyl;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import cn.zenrevik.base.bean.vinylquku.VinylAlbumInfo;
import cn.zenrevik.statistics.SourceType;

import com.kuwo.kwmusiccar.alhs.R;

import java.io.Serializable;
import java.util.HashMap;

public class VinylFragmentDirections {
    /**
     * Entry point for callers; it forwards unchanged to the private constructor, so the same null
     * checks apply.
     */
    @NonNull
    public static ActionHomeVinylFragmentToVinylMusicFragment actionToVinylMusicFragment(@NonNull VinylAlbumInfo vinylItem,
        @NonNull String keyPageName, @NonNull SourceType keyPagePath) {
        return new ActionHomeVinylFragmentToVinylMusicFragment(vinylItem, keyPageName, keyPagePath);
    }

    public static class ActionHomeVinylFragmentToVinylMusicFragment implements NavDirections {
        /**
         * Raw map keyed by argument name; only the constructor writes to it, so after construction
         * it holds exactly the keys vinylItem, keyPageName and keyPagePath.
         */
        private final HashMap arguments = new HashMap();

        @SuppressWarnings("unchecked")
        private ActionHomeVinylFragmentToVinylMusicFragment(@NonNull VinylAlbumInfo vinylItem,
            @NonNull String keyPageName, @NonNull SourceType keyPagePath) {
            if (vinylItem == null) {
                throw new IllegalArgumentException("Argument \"vinylItem\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("vinylItem", vinylItem);
            if (keyPageName == null) {
                throw new IllegalArgumentException("Argument \"keyPageName\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("keyPageName", keyPageName);
            if (keyPagePath == null) {
                throw new IllegalArgumentException("Argument \"keyPagePath\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("keyPagePath", keyPagePath);
        }

        @NonNull
        @Override
        public Bundle getArguments() {
            // A new Bundle is built on each call, so changes to a returned Bundle do not affect
            // this action.
            Bundle __result = new Bundle();
            if (arguments.containsKey("vinylItem")) {
                VinylAlbumInfo vinylItem = (VinylAlbumInfo) arguments.get("vinylItem");
                // The choice is made from the declared class VinylAlbumInfo, not the runtime
                // object: Parcelable is tried first, Serializable is the fallback, and a class
                // that is neither makes every call throw UnsupportedOperationException. The null
                // branch is never taken, since the constructor rejects a null album.
                if (Parcelable.class.isAssignableFrom(VinylAlbumInfo.class) || vinylItem == null) {
                    __result.putParcelable("vinylItem", (Parcelable) Parcelable.class.cast(vinylItem));
                } else if (Serializable.class.isAssignableFrom(VinylAlbumInfo.class)) {
                    __result.putSerializable("vinylItem", (Serializable) Serializable.class.cast(vinylItem));
                } else {
                    throw new UnsupportedOperationException(VinylAlbumInfo.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            if (arguments.containsKey("keyPageName")) {
                String keyPageName = (String) arguments.get("keyPageName");
                // Stored as a plain string under the same key as in the map; it may be empty, as
                // when the vinyl page opens an album that has no name.
                __result.putString("keyPageName", keyPageName);
            }
            if (arguments.containsKey("keyPagePath")) {
                SourceType keyPagePath = (SourceType) arguments.get("keyPagePath");
                // Same Parcelable-then-Serializable choice as for the album, made on the declared
                // class SourceType.
                if (Parcelable.class.isAssignableFrom(SourceType.class) || keyPagePath == null) {
                    __result.putParcelable("keyPagePath", (Parcelable) Parcelable.class.cast(keyPagePath));
                } else if (Serializable.class.isAssignableFrom(SourceType.class)) {
                    __result.putSerializable("keyPagePath", (Serializable) Serializable.class.cast(keyPagePath));
                } else {
                    throw new UnsupportedOperationException(SourceType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            return __result;
        }

        @Override
        public int getActionId() {
            // The id of the navigation graph action that carries these arguments; equals and
            // hashCode both include it.
            return R.id.action_homeVinylFragment_to_vinylMusicFragment;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public VinylAlbumInfo getVinylItem() {
            // Getters cast straight from the map; none returns null, since the constructor refuses
            // null values.
            return (VinylAlbumInfo) arguments.get("vinylItem");
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public String getKeyPageName() {
            return (String) arguments.get("keyPageName");
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public SourceType getKeyPagePath() {
            return (SourceType) arguments.get("keyPagePath");
        }

        /**
         * Two actions are equal when they are the same class, hold the same keys, have values
         * equal under equals, and share the action id; the null-safe comparisons match the ones in
         * hashCode.
         */
        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionHomeVinylFragmentToVinylMusicFragment that = (ActionHomeVinylFragmentToVinylMusicFragment) object;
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
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        /**
         * Folds the three values and the action id with the multiplier 31, using 0 for a null
         * value, so equal actions give equal hashes; with value hashes a, b, c and id d the result
         * is ((((31 + a) * 31 + b) * 31 + c) * 31 + d), and int overflow wraps silently.
         */
        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + (getVinylItem() != null ? getVinylItem().hashCode() : 0);
            result = 31 * result + (getKeyPageName() != null ? getKeyPageName().hashCode() : 0);
            result = 31 * result + (getKeyPagePath() != null ? getKeyPagePath().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        /**
         * Lists the action id and all three values, relying on each value's own toString.
         */
        @Override
        public String toString() {
            return "ActionHomeVinylFragmentToVinylMusicFragment(actionId=" + getActionId() + "){"
                +"vinylItem=" + getVinylItem()
                + ", keyPageName=" + getKeyPageName()
                + ", keyPagePath=" + getKeyPagePath()
                + "}";
        }
    }
}
