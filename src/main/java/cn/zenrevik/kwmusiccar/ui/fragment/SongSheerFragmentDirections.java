/*
 * Builds the navigation request from the song sheet screen to the song list detail screen,
 * carrying a SongListInfo, a page-name string and a SourceType. The static factory checks the
 * three values through a private constructor, which stores them in a map. getArguments copies that
 * map into a Bundle under the same keys, and equals, hashCode and toString are built from the
 * three values plus a fixed action id. All methods except getActionId and the constructor first
 * test a bit in SwordSwitches.switches1; when the bit is set and SwordProxy marks the call
 * supported, the proxy's result replaces the normal body.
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

public class SongSheerFragmentDirections {
  /**
   * Only public way to get the action; any of the three arguments being null makes construction
   * throw.
   */
  @NonNull
  public static ActionSongSheerToSongListDetail actionToSongListDetail(
      @NonNull SongListInfo songlist, @NonNull String keyPageName, @NonNull SourceType keyPagePath) {
    byte[] invokeBag0 = SwordSwitches.switches1;
    // A null array or an unset bit always runs the normal path, and so does an unsupported proxy
    // result.
    if(invokeBag0 != null && (invokeBag0[411] >> 3 & 1) > 0) {
      SwordProxyResult invokeResult0 = SwordProxy.proxyMoreArgs(new Object[]{songlist, keyPageName, keyPagePath}, null, 3292);
      if (invokeResult0.isSupported) {
        return (ActionSongSheerToSongListDetail) invokeResult0.result;
      }
    }
    return new ActionSongSheerToSongListDetail(songlist, keyPageName, keyPagePath);
  }

  public static class ActionSongSheerToSongListDetail implements NavDirections {
    /**
     * Raw map keyed by argument name; the keys here must match the keys getArguments writes and
     * equals checks.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionSongSheerToSongListDetail(@NonNull SongListInfo songlist,
        @NonNull String keyPageName, @NonNull SourceType keyPagePath) {
      // Each value is checked just before it is stored, so a null keyPagePath throws after the
      // other two are stored; the half-filled object is never returned.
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

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      byte[] invokeBag0 = SwordSwitches.switches1;
      if(invokeBag0 != null && (invokeBag0[409] >> 6 & 1) > 0) {
        SwordProxyResult invokeResult0 = SwordProxy.proxyOneArg(null, this, 3279);
        if (invokeResult0.isSupported) {
          return (Bundle) invokeResult0.result;
        }
      }
      // A new Bundle is built on each call from whichever keys are present.
      Bundle __result = new Bundle();
      if (arguments.containsKey("songlist")) {
        SongListInfo songlist = (SongListInfo) arguments.get("songlist");
        // The choice depends on the declared class; a null value takes the Parcelable branch and
        // is stored as a null parcelable.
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
        // A String goes straight into the Bundle; it needs no Parcelable or Serializable check.
        __result.putString("keyPageName", keyPageName);
      }
      if (arguments.containsKey("keyPagePath")) {
        SourceType keyPagePath = (SourceType) arguments.get("keyPagePath");
        // An enum SourceType would fail the Parcelable test and pass the Serializable one, since
        // every Java enum is Serializable, and so would be stored with putSerializable.
        if (Parcelable.class.isAssignableFrom(SourceType.class) || keyPagePath == null) {
          __result.putParcelable("keyPagePath", Parcelable.class.cast(keyPagePath));
        } else if (Serializable.class.isAssignableFrom(SourceType.class)) {
          __result.putSerializable("keyPagePath", Serializable.class.cast(keyPagePath));
        } else {
          throw new UnsupportedOperationException(SourceType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // Fixed navigation action id, also used in equals and hashCode.
      return R.id.action_songSheerFragment_to_songListDetailFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public SongListInfo getSongList() {
      byte[] invokeBag0 = SwordSwitches.switches1;
      if(invokeBag0 != null && (invokeBag0[411] >> 1 & 1) > 0) {
        SwordProxyResult invokeResult0 = SwordProxy.proxyOneArg(null, this, 3290);
        if (invokeResult0.isSupported) {
          return (SongListInfo) invokeResult0.result;
        }
      }
      // Reads the map directly; the constructor's checks mean the value is non-null unless the
      // proxy path supplies one.
      return (SongListInfo) arguments.get("songlist");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getKeyPageName() {
      byte[] invokeBag0 = SwordSwitches.switches1;
      if(invokeBag0 != null && (invokeBag0[411] >> 2 & 1) > 0) {
        SwordProxyResult invokeResult0 = SwordProxy.proxyOneArg(null, this, 3291);
        if (invokeResult0.isSupported) {
          return (String) invokeResult0.result;
        }
      }
      return (String) arguments.get("keyPageName");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public SourceType getKeyPagePath() {
      byte[] invokeBag0 = SwordSwitches.switches1;
      if(invokeBag0 != null && (invokeBag0[412] >> 0 & 1) > 0) {
        SwordProxyResult invokeResult0 = SwordProxy.proxyOneArg(null, this, 3297);
        if (invokeResult0.isSupported) {
          return (SourceType) invokeResult0.result;
        }
      }
      return (SourceType) arguments.get("keyPagePath");
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
      byte[] invokeBag0 = SwordSwitches.switches1;
      if(invokeBag0 != null && (invokeBag0[412] >> 2 & 1) > 0) {
        SwordProxyResult invokeResult0 = SwordProxy.proxyOneArg(object, this, 3299);
        if (invokeResult0.isSupported) {
          return (Boolean) invokeResult0.result;
        }
      }
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionSongSheerToSongListDetail that = (ActionSongSheerToSongListDetail) object;
      // Each argument is compared in turn: presence of the key first, then the value with a
      // null-aware equals. The action id is compared last.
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
      if (getActionId() != that.getActionId()) {
          return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      byte[] invokeBag0 = SwordSwitches.switches1;
      if(invokeBag0 != null && (invokeBag0[413] >> 0 & 1) > 0) {
        SwordProxyResult invokeResult0 = SwordProxy.proxyOneArg(null, this, 3305);
        if (invokeResult0.isSupported) {
          return (Integer) invokeResult0.result;
        }
      }
      int result = 1;
      // Standard 31-multiplier hash over songlist, keyPageName, keyPagePath and action id, in that
      // order. With hashes 1, 2, 3 and id 4: ((31 + 1) * 31 + 2) * 31 + 3 = 30817, then 30817 * 31
      // + 4 = 955331. A null value adds 0.
      result = 31 * result + (getSongList() != null ? getSongList().hashCode() : 0);
      result = 31 * result + (getKeyPageName() != null ? getKeyPageName().hashCode() : 0);
      result = 31 * result + (getKeyPagePath() != null ? getKeyPagePath().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      byte[] invokeBag0 = SwordSwitches.switches1;
      if(invokeBag0 != null && (invokeBag0[413] >> 6 & 1) > 0) {
        SwordProxyResult invokeResult0 = SwordProxy.proxyOneArg(null, this, 3311);
        if (invokeResult0.isSupported) {
          return (String) invokeResult0.result;
        }
      }
      // Uses the getters, so proxied getter results appear in the text; each value is printed
      // through its own toString.
      return "ActionSongSheerFragmentToSongListDetailFragment(actionId=" + getActionId() + "){"
          + "songlist=" + getSongList()
          + ", keyPageName=" + getKeyPageName()
          + ", keyPagePath=" + getKeyPagePath()
          + "}";
    }
  }
}
