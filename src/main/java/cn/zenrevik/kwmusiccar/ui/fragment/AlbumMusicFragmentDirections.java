/*
 * Builds the navigation request that carries an ArtistInfo from the album music screen to the
 * artist music screen. The static factory creates an action object that keeps the argument in a
 * map, reports a fixed action id, and turns the map into a Bundle when getArguments is called.
 * Equality, hash and string form come from the stored ArtistInfo plus the action id. All methods
 * except getActionId and the constructor first test a bit in SwordSwitches.switches1; when the bit
 * is set and SwordProxy marks the call supported, the proxy's result is returned and the normal
 * body is skipped.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import cn.zenrevik.base.bean.quku.ArtistInfo;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;
import java.util.HashMap;

public class AlbumMusicFragmentDirections {
  /**
   * Only public way to get the action, because the constructor is private; a null artistInfo makes
   * the constructor throw.
   */
  @NonNull
  public static ActionAlbumMusicToArtistMusic actionToArtistMusic(@NonNull ArtistInfo artistInfo) {
    byte[] invokeBag0 = SwordSwitches.switches1;
    // The array may be null, in which case the normal path always runs; with the bit set, an
    // unsupported proxy result also falls through to the normal path.
    if(invokeBag0 != null && (invokeBag0[259] >> 0 & 1) > 0) {
      SwordProxyResult invokeResult0 = SwordProxy.proxyOneArg(artistInfo, null, 2073);
      if (invokeResult0.isSupported) {
        return (ActionAlbumMusicToArtistMusic) invokeResult0.result;
      }
    }
    return new ActionAlbumMusicToArtistMusic(artistInfo);
  }

  public static class ActionAlbumMusicToArtistMusic implements NavDirections {
    /**
     * Raw map keyed by argument name; getArguments and equals test containsKey before reading, so
     * a key that is absent is treated differently from one whose value is null.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionAlbumMusicToArtistMusic(@NonNull ArtistInfo artistInfo) {
      // Null is rejected before anything is stored, so every constructed action holds a non-null
      // artistInfo.
      if (artistInfo == null) {
        throw new IllegalArgumentException("Argument \"artistInfo\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("artistInfo", artistInfo);
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      byte[] invokeBag0 = SwordSwitches.switches1;
      if(invokeBag0 != null && (invokeBag0[260] >> 4 & 1) > 0) {
        SwordProxyResult invokeResult0 = SwordProxy.proxyOneArg(null, this, 2085);
        if (invokeResult0.isSupported) {
          return (Bundle) invokeResult0.result;
        }
      }
      // A fresh Bundle is built on each call, so changes to a returned Bundle do not reach the
      // map.
      Bundle __result = new Bundle();
      if (arguments.containsKey("artistInfo")) {
        ArtistInfo artistInfo = (ArtistInfo) arguments.get("artistInfo");
        // The choice depends on the declared class, not on the stored object; a null value takes
        // the Parcelable branch and is stored as a null parcelable.
        if (Parcelable.class.isAssignableFrom(ArtistInfo.class) || artistInfo == null) {
          __result.putParcelable("artistInfo", Parcelable.class.cast(artistInfo));
        } else if (Serializable.class.isAssignableFrom(ArtistInfo.class)) {
          __result.putSerializable("artistInfo", Serializable.class.cast(artistInfo));
        } else {
          // Reached only when ArtistInfo is neither Parcelable nor Serializable, and then on every
          // call.
          throw new UnsupportedOperationException(ArtistInfo.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // Fixed navigation action id; equals and hashCode also include it.
      return R.id.action_albumMUsicFragment_to_artistMusicFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ArtistInfo getArtistInfo() {
      byte[] invokeBag0 = SwordSwitches.switches1;
      if(invokeBag0 != null && (invokeBag0[261] >> 3 & 1) > 0) {
        SwordProxyResult invokeResult0 = SwordProxy.proxyOneArg(null, this, 2092);
        if (invokeResult0.isSupported) {
          return (ArtistInfo) invokeResult0.result;
        }
      }
      return (ArtistInfo) arguments.get("artistInfo");
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
      byte[] invokeBag0 = SwordSwitches.switches1;
      if(invokeBag0 != null && (invokeBag0[261] >> 6 & 1) > 0) {
        SwordProxyResult invokeResult0 = SwordProxy.proxyOneArg(object, this, 2095);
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
      ActionAlbumMusicToArtistMusic that = (ActionAlbumMusicToArtistMusic) object;
      // A key present on one side only makes the two actions unequal, even when both values would
      // read as null.
      if (arguments.containsKey("artistInfo") != that.arguments.containsKey("artistInfo")) {
        return false;
      }
      if (getArtistInfo() != null ? !getArtistInfo().equals(that.getArtistInfo()) : that.getArtistInfo() != null) {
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
      if(invokeBag0 != null && (invokeBag0[262] >> 4 & 1) > 0) {
        SwordProxyResult invokeResult0 = SwordProxy.proxyOneArg(null, this, 2101);
        if (invokeResult0.isSupported) {
          return (Integer) invokeResult0.result;
        }
      }
      int result = 1;
      // Standard 31-multiplier hash: with artist hash 5 and action id 7 the result is 31 * (31 * 1
      // + 5) + 7 = 1123; a null artist adds 0.
      result = 31 * result + (getArtistInfo() != null ? getArtistInfo().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      byte[] invokeBag0 = SwordSwitches.switches1;
      if(invokeBag0 != null && (invokeBag0[263] >> 0 & 1) > 0) {
        SwordProxyResult invokeResult0 = SwordProxy.proxyOneArg(null, this, 2105);
        if (invokeResult0.isSupported) {
          return (String) invokeResult0.result;
        }
      }
      // Reads through the getters, so a proxied getter result appears in the text.
      return "ActionAlbumMUsicFragmentToArtistMusicFragment(actionId=" + getActionId() + "){"
          + "artistInfo=" + getArtistInfo()
          + "}";
    }
  }
}
