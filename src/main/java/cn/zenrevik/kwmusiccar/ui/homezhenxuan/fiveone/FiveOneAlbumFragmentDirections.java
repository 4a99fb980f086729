/*
 * Builds the navigation action from the album screen to the music list screen, carrying the chosen
 * album, a page name and a source path. The static factory passes the three values to the action,
 * which rejects null for each, stores them in a map keyed by argument name and exposes them
 * through typed getters. getArguments converts the map into a Bundle for the navigation library,
 * while equals and hashCode compare the stored values plus the action id.
 */
package cn.zenrevik.kwmusiccar.ui.homezhenxuan.fiveone;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.statistics.SourceType;

import com.kuwo.kwmusiccar.alhs.R;

import java.io.Serializable;
import java.util.HashMap;

public class FiveOneAlbumFragmentDirections {

  @NonNull
  public static ActionToFiveOneMusicsFragment actionToFiveOneMusicsFragment(
      @NonNull AlbumInfo album, @NonNull String keyPageName, @NonNull SourceType keyPagePath) {
    return new ActionToFiveOneMusicsFragment(album, keyPageName, keyPagePath);
  }

  /**
   * All three keys are always present, since the only constructor puts each one.
   */
  public static class ActionToFiveOneMusicsFragment implements NavDirections {
    /**
     * Raw map from argument name to value; the getters cast entries back to their types.
     */
    private final HashMap values = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionToFiveOneMusicsFragment(@NonNull AlbumInfo album,
        @NonNull String keyPageName, @NonNull SourceType keyPagePath) {
      // The check runs at run time because the NonNull annotation alone does not stop a caller
      // from passing null.
      if (album == null) {
        throw new IllegalArgumentException("Argument \"album\" is marked as non-null but was passed a null value.");
      }
      values.put("album", album);
      if (keyPageName == null) {
        throw new IllegalArgumentException("Argument \"keyPageName\" is marked as non-null but was passed a null value.");
      }
      values.put("keyPageName", keyPageName);
      if (keyPagePath == null) {
        throw new IllegalArgumentException("Argument \"keyPagePath\" is marked as non-null but was passed a null value.");
      }
      values.put("keyPagePath", keyPagePath);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public AlbumInfo getAlbum() {
      return (AlbumInfo) values.get("album");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getKeyPageName() {
      return (String) values.get("keyPageName");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public SourceType getKeyPagePath() {
      return (SourceType) values.get("keyPagePath");
    }

    @Override
    public int getActionId() {
      // The navigation graph resolves this id to the destination screen.
      return R.id.action_fiveOneAlbumFragment_to_fiveOneMusicsFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle _result = new Bundle();
      if (values.containsKey("album")) {
        AlbumInfo album = (AlbumInfo) values.get("album");
        // Parcelable is preferred when the type implements it, and a null value also goes through
        // putParcelable because null casts to any type. Serializable is the next choice; a type
        // that is neither fails here, when the bundle is built, not when the action is
        // constructed.
        if (Parcelable.class.isAssignableFrom(AlbumInfo.class) || album == null) {
          _result.putParcelable("album", Parcelable.class.cast(album));
        } else if (Serializable.class.isAssignableFrom(AlbumInfo.class)) {
          _result.putSerializable("album", Serializable.class.cast(album));
        } else {
          throw new UnsupportedOperationException(AlbumInfo.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      if (values.containsKey("keyPageName")) {
        String keyPageName = (String) values.get("keyPageName");
        // Strings go straight into the bundle with no type check.
        _result.putString("keyPageName", keyPageName);
      }
      if (values.containsKey("keyPagePath")) {
        SourceType keyPagePath = (SourceType) values.get("keyPagePath");
        if (Parcelable.class.isAssignableFrom(SourceType.class) || keyPagePath == null) {
          // Same Parcelable-then-Serializable choice as for the album, applied to the source type.
          _result.putParcelable("keyPagePath", Parcelable.class.cast(keyPagePath));
        } else if (Serializable.class.isAssignableFrom(SourceType.class)) {
          _result.putSerializable("keyPagePath", Serializable.class.cast(keyPagePath));
        } else {
          throw new UnsupportedOperationException(SourceType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return _result;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) return true;
      if (object == null || getClass() != object.getClass()) return false;
      ActionToFiveOneMusicsFragment that = (ActionToFiveOneMusicsFragment) object;
      // Key presence is compared before values, so an action missing a key differs from one
      // holding null under that key.
      if (values.containsKey("album") != that.values.containsKey("album")) return false;
      if (getAlbum() != null ? !getAlbum().equals(that.getAlbum()) : that.getAlbum() != null) return false;
      if (values.containsKey("keyPageName") != that.values.containsKey("keyPageName")) return false;
      if (getKeyPageName() != null ? !getKeyPageName().equals(that.getKeyPageName()) : that.getKeyPageName() != null) return false;
      if (values.containsKey("keyPagePath") != that.values.containsKey("keyPagePath")) return false;
      if (getKeyPagePath() != null ? !getKeyPagePath().equals(that.getKeyPagePath()) : that.getKeyPagePath() != null) return false;
      if (getActionId() != that.getActionId()) return false;
      return true;
    }

    @Override
    public int hashCode() {
      // The usual 31-based fold: with all three values null and an action id of 7, the result goes
      // 1, 31, 961, 29791, then 31*29791+7 = 923528.
      int result = 1;
      result = 31 * result + (getAlbum() != null ? getAlbum().hashCode() : 0);
      result = 31 * result + (getKeyPageName() != null ? getKeyPageName().hashCode() : 0);
      result = 31 * result + (getKeyPagePath() != null ? getKeyPagePath().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // The text names the action id and all three argument values.
      return "ActionFiveOneAlbumFragmentToFiveOneMusicsFragment(actionId=" + getActionId() + "){"
          + "album=" + getAlbum()
          + ", keyPageName=" + getKeyPageName()
          + ", keyPagePath=" + getKeyPagePath()
          + "}";
    }
  }
}
