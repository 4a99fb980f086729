/*
 * Builds a navigation action from the VIP song list page to its detail page, carrying a song list,
 * a page name and a source path. The factory method checks every argument for null and stores it
 * under a fixed key. getArguments later turns these into a Bundle for the navigation component.
 * Two actions are equal, and hash the same, when all three arguments and the action id match.
 */
package cn.zenrevik.kwmusiccar.ui.homezhenxuan.vipsonglist;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import cn.zenrevik.base.bean.quku.SongListInfo;
import cn.zenrevik.statistics.SourceType;

import com.kuwo.kwmusiccar.alhs.R;

import java.io.Serializable;
import java.util.HashMap;

public class VipSongListFragmentDirections {

  /**
   * The only public way to create the action; its constructor throws IllegalArgumentException on
   * any null argument.
   */
  @NonNull
  public static ActionVipSongListFragmentToVipSongListDetailFragment actionToVipSongListDetail(
      @NonNull SongListInfo songlist, @NonNull String keyPageName,
      @NonNull SourceType keyPagePath) {
    return new ActionVipSongListFragmentToVipSongListDetailFragment(songlist, keyPageName, keyPagePath);
  }

  public static class ActionVipSongListFragmentToVipSongListDetailFragment implements NavDirections {
    /**
     * Keys are the argument names used in the Bundle and by the getters; the map is raw, so each
     * getter casts on the way out.
     */
    private final HashMap arguments = new HashMap();

    private ActionVipSongListFragmentToVipSongListDetailFragment(
        @NonNull SongListInfo songlist, @NonNull String keyPageName,
        @NonNull SourceType keyPagePath) {
      // These checks enforce the @NonNull contract at runtime, so every key is always present once
      // construction succeeds.
      if (songlist == null) {
        throw new IllegalArgumentException("Argument \"songlist\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("songlist", songlist);
      if (keyPageName == null) {
        throw new IllegalArgumentException("Argument \"keyPageName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("keyPageName", keyPageName);
      if (keyPagePath == null) {
        throw new IllegalArgumentException("Argument \"keyPagePath\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("keyPagePath", keyPagePath);
    }

    @SuppressWarnings("unchecked")
    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("songlist")) {
        SongListInfo songlist = (SongListInfo) arguments.get("songlist");
        // The storage format is chosen by the argument class: Parcelable wins over Serializable,
        // and a class with neither makes getArguments throw UnsupportedOperationException.
        if (Parcelable.class.isAssignableFrom(SongListInfo.class) || songlist == null) {
          __result.putParcelable("songlist", (Parcelable) Parcelable.class.cast(songlist));
        } else if (Serializable.class.isAssignableFrom(SongListInfo.class)) {
          __result.putSerializable("songlist", (Serializable) Serializable.class.cast(songlist));
        } else {
          throw new UnsupportedOperationException(SongListInfo.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      // A String goes straight into the Bundle without the type check the other two arguments
      // need.
      if (arguments.containsKey("keyPageName")) {
        String keyPageName = (String) arguments.get("keyPageName");
        __result.putString("keyPageName", keyPageName);
      }
      if (arguments.containsKey("keyPagePath")) {
        SourceType keyPagePath = (SourceType) arguments.get("keyPagePath");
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

    @NonNull
    public SongListInfo getSongList() {
      return (SongListInfo) arguments.get("songlist");
    }

    @NonNull
    public String getKeyPageName() {
      return (String) arguments.get("keyPageName");
    }

    @NonNull
    public SourceType getKeyPagePath() {
      return (SourceType) arguments.get("keyPagePath");
    }

    @Override
    public int getActionId() {
      // The navigation graph resolves this id to the destination; equals and hashCode include it
      // as well.
      return R.id.action_vipSongListFragment_to_vipSongListDetailFragment;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionVipSongListFragmentToVipSongListDetailFragment that = (ActionVipSongListFragmentToVipSongListDetailFragment) object;
      // Compares key presence first and then the values, using equals on each non-null value, so
      // two actions built from equal arguments compare equal.
      if (arguments.containsKey("songlist") != that.arguments.containsKey("songlist")) {
        return false;
      }
      if (getSongList() != null ? !getSongList().equals(that.getSongList()) : that.getSongList() != null) {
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
      return getActionId() == that.getActionId();
    }

    @Override
    public int hashCode() {
      // Standard 31-multiplier hash; a null argument adds 0. Example: with all three argument
      // hashes 0 and action id A, the result is 31, then 961, then 29791, then 923521 + A.
      int result = 1;
      result = 31 * result + (getSongList() != null ? getSongList().hashCode() : 0);
      result = 31 * result + (getKeyPageName() != null ? getKeyPageName().hashCode() : 0);
      result = 31 * result + (getKeyPagePath() != null ? getKeyPagePath().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionVipSongListFragmentToVipSongListDetailFragment(actionId=" + getActionId() + "){"
          + "songlist=" + getSongList()
          + ", keyPageName=" + getKeyPageName()
          + ", keyPagePath=" + getKeyPagePath()
          + "}";
    }
  }
}
