/*
 * Builds the navigation action from the recommend fragment to the song list detail fragment,
 * carrying a SongListInfo plus the keyPageName string and the keyPagePath SourceType. The static
 * factory passes the three values to the private constructor, which rejects nulls and stores them
 * in a map. getArguments later turns that map into a Bundle, choosing putParcelable or
 * putSerializable for each object according to the interfaces its class implements. equals and
 * hashCode combine the three values with the fixed action id. Each public method other than
 * getActionId can be replaced by a SwordProxy result when its switch bit is set.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import cn.zenrevik.base.bean.quku.SongListInfo;
import cn.zenrevik.statistics.SourceType;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;
import java.util.HashMap;

public class RecommendFragmentDirections {
  /**
   * This factory is the only way to create the action; the arguments are packed into an Object
   * array for proxyMoreArgs, and when the call is not proxied the constructor does the null
   * checks.
   */
  @NonNull
  public static ActionRecommendFragmentToSongListDetailFragment actionRecommendFragmentToSongListDetailFragment(
      @NonNull SongListInfo songlist, @NonNull String keyPageName,
      @NonNull SourceType keyPagePath) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[369] >> 3 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{songlist, keyPageName, keyPagePath}, null, 2956);
      if (result.isSupported) {
        return (ActionRecommendFragmentToSongListDetailFragment) result.result;
      }
    }
    return new ActionRecommendFragmentToSongListDetailFragment(songlist, keyPageName, keyPagePath);
  }

  public static class ActionRecommendFragmentToSongListDetailFragment implements NavDirections {
    /**
     * Maps songlist, keyPageName and keyPagePath to their values; the constructor fills all three
     * or throws, so a constructed action never has a missing or null entry here.
     */
    private final HashMap arguments = new HashMap();

    private ActionRecommendFragmentToSongListDetailFragment(@NonNull SongListInfo songlist,
        @NonNull String keyPageName, @NonNull SourceType keyPagePath) {
      // The checks run one at a time, so a null songlist throws before anything is stored, and a
      // null keyPagePath throws only after the first two values are already in the map of the
      // discarded object.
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
    @NonNull
    public SongListInfo getSongList() {
      byte[] switches1 = SwordSwitches.switches1;
      if (switches1 != null && (switches1[376] >> 4 & 1) > 0) {
        SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 3013);
        if (result.isSupported) {
          return (SongListInfo) result.result;
        }
      }
      // Returns the stored reference itself, so any change made to the SongListInfo through it is
      // also seen by this action.
      return (SongListInfo) this.arguments.get("songlist");
    }


    @SuppressWarnings("unchecked")
    @NonNull
    public String getKeyPageName() {
      byte[] switches1 = SwordSwitches.switches1;
      if (switches1 != null && (switches1[377] >> 1 & 1) > 0) {
        SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 3018);
        if (result.isSupported) {
          return (String) result.result;
        }
      }
      return (String) this.arguments.get("keyPageName");
    }


    @SuppressWarnings("unchecked")
    @NonNull
    public SourceType getKeyPagePath() {
      byte[] switches1 = SwordSwitches.switches1;
      if (switches1 != null && (switches1[377] >> 5 & 1) > 0) {
        SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 3022);
        if (result.isSupported) {
          return (SourceType) result.result;
        }
      }
      return (SourceType) this.arguments.get("keyPagePath");
    }

    @Override
    public int getActionId() {
      // The fixed resource id of this action in the navigation graph; it is not proxied, and both
      // hashCode and equals include it.
      return R.id.action_recommendFragment_to_songListDetailFragment;
    }

    @Override
    @NonNull
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      byte[] switches1 = SwordSwitches.switches1;
      if (switches1 != null && (switches1[373] >> 4 & 1) > 0) {
        SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2989);
        if (result.isSupported) {
          return (Bundle) result.result;
        }
      }
      Bundle __result = new Bundle();
      if (arguments.containsKey("songlist")) {
        SongListInfo songlist = (SongListInfo) arguments.get("songlist");
        // The Parcelable branch runs when SongListInfo implements Parcelable, or when the value is
        // null, in which case a null Parcelable is stored. Otherwise Serializable is tried, and a
        // class that implements neither makes the method throw UnsupportedOperationException.
        if (Parcelable.class.isAssignableFrom(SongListInfo.class) || songlist == null) {
          __result.putParcelable("songlist", Parcelable.class.cast(songlist));
        } else if (Serializable.class.isAssignableFrom(SongListInfo.class)) {
          __result.putSerializable("songlist", Serializable.class.cast(songlist));
        } else {
          throw new UnsupportedOperationException(SongListInfo.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      if (arguments.containsKey("keyPageName")) {
        String keyPageName = (String) arguments.get("keyPageName");
        // The string goes straight in with putString and needs no interface check.
        __result.putString("keyPageName", keyPageName);
      }
      if (arguments.containsKey("keyPagePath")) {
        SourceType keyPagePath = (SourceType) arguments.get("keyPagePath");
        // The same choice as for songlist, here decided by the interfaces that SourceType
        // implements.
        if (Parcelable.class.isAssignableFrom(SourceType.class) || keyPagePath == null) {
          __result.putParcelable("keyPagePath", Parcelable.class.cast(keyPagePath));
        } else if (Serializable.class.isAssignableFrom(SourceType.class)) {
          __result.putSerializable("keyPagePath", Serializable.class.cast(keyPagePath));
        } else {
          throw new UnsupportedOperationException(SourceType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      // A new Bundle on each call, holding only the keys present in the map, which after
      // construction means all three.
      return __result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public int hashCode() {
      byte[] switches1 = SwordSwitches.switches1;
      if (switches1 != null && (switches1[380] >> 0 & 1) > 0) {
        SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 3041);
        if (proxyResult.isSupported) {
          return (Integer) proxyResult.result;
        }
      }
      // The field hashes come from their own classes, and the action id is folded in last; with
      // field hashes a, b and c, the result is 31*(31*(31*(31+a)+b)+c)+actionId.
      int result = 1;
      result = 31 * result + (getSongList() != null ? getSongList().hashCode() : 0);
      result = 31 * result + (getKeyPageName() != null ? getKeyPageName().hashCode() : 0);
      result = 31 * result + (getKeyPagePath() != null ? getKeyPagePath().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean equals(Object object) {
      byte[] switches1 = SwordSwitches.switches1;
      if (switches1 != null && (switches1[378] >> 3 & 1) > 0) {
        SwordProxyResult result = SwordProxy.proxyOneArg(object, this, 3028);
        if (result.isSupported) {
          return (Boolean) result.result;
        }
      }
      if (this == object) {
        return true;
      }
      if (object == null || ActionRecommendFragmentToSongListDetailFragment.class != object.getClass()) {
        return false;
      }
      ActionRecommendFragmentToSongListDetailFragment that = (ActionRecommendFragmentToSongListDetailFragment) object;
      if (arguments.containsKey("songlist") != that.arguments.containsKey("songlist")) {
        return false;
      }
      // Relies on SongListInfo.equals and is null-safe: two values match when both are null or
      // when equals holds. The next two fields use the same pattern.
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
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public String toString() {
      byte[] switches1 = SwordSwitches.switches1;
      if (switches1 != null && (switches1[380] >> 4 & 1) > 0) {
        SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 3045);
        if (result.isSupported) {
          return (String) result.result;
        }
      }
      // Includes the toString output of the SongListInfo and the SourceType, so this text depends
      // on those classes.
      return "ActionRecommendFragmentToSongListDetailFragment(actionId=" + getActionId() + "){"
          + "songlist=" + getSongList()
          + ", keyPageName=" + getKeyPageName()
          + ", keyPagePath=" + getKeyPagePath()
          + "}";
    }
  }
}
