/*
 * Builds the navigation action that leads from the now-playing screen to an artist's music screen,
 * carrying a single ArtistInfo argument. toArtistMusic is the only way to get a
 * ToArtistMusicAction; its private constructor rejects null and stores the artist in a map under
 * "artistInfo". getArguments copies that entry into a Bundle for the navigation component,
 * getActionId gives the fixed destination action, and equals, hashCode and toString are all
 * derived from the artist and that id. Most methods can instead be answered by SwordProxy when
 * their switch bit is set.
 */
package cn.zenrevik.kwmusiccar.ui.nowplaying;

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

public class NowPlayingDirections {
  @NonNull
  public static ToArtistMusicAction toArtistMusic(@NonNull ArtistInfo artistInfo) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[581] >> 0 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyOneArg(artistInfo, null, 4649);
      if (result.isSupported) {
        return (ToArtistMusicAction) result.result;
      }
    }
    return new ToArtistMusicAction(artistInfo);
  }

  public static class ToArtistMusicAction implements NavDirections {
    /**
     * Maps argument names to values; only "artistInfo" is ever put here.
     */
    private final HashMap arguments = new HashMap();

    private ToArtistMusicAction(@NonNull ArtistInfo artistInfo) {
      // The explicit check is needed because @NonNull is only an annotation and does not stop a
      // null at run time.
      if (artistInfo == null) {
        throw new IllegalArgumentException("Argument \"artistInfo\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("artistInfo", artistInfo);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ArtistInfo getArtistInfo() {
      byte[] switches1 = SwordSwitches.switches1;
      if (switches1 != null && (switches1[583] >> 3 & 1) > 0) {
        SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 4668);
        if (result.isSupported) {
          return (ArtistInfo) result.result;
        }
      }
      // Can only return null if the key were missing, which the constructor rules out.
      return (ArtistInfo) arguments.get("artistInfo");
    }

    @SuppressWarnings("unchecked")
    @Override
    @NonNull
    public Bundle getArguments() {
      byte[] switches1 = SwordSwitches.switches1;
      if (switches1 != null && (switches1[582] >> 3 & 1) > 0) {
        SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 4660);
        if (result.isSupported) {
          return (Bundle) result.result;
        }
      }
      Bundle __outBundle = new Bundle();
      // The Bundle entry type depends on ArtistInfo's class: Parcelable is tried first, then
      // Serializable, and any other type throws when the arguments are built, not when the action
      // is created.
      if (arguments.containsKey("artistInfo")) {
        ArtistInfo artistInfo = (ArtistInfo) arguments.get("artistInfo");
        if (Parcelable.class.isAssignableFrom(ArtistInfo.class) || artistInfo == null) {
          __outBundle.putParcelable("artistInfo", (Parcelable) Parcelable.class.cast(artistInfo));
        } else if (Serializable.class.isAssignableFrom(ArtistInfo.class)) {
          __outBundle.putSerializable("artistInfo", (Serializable) Serializable.class.cast(artistInfo));
        } else {
          throw new UnsupportedOperationException(ArtistInfo.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      // The id is fixed, so two actions differ only in their artist.
      return R.id.action_nowPlyFrg_to_artistMusicFragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
      byte[] switches1 = SwordSwitches.switches1;
      if (switches1 != null && (switches1[584] >> 0 & 1) > 0) {
        SwordProxyResult result = SwordProxy.proxyOneArg(object, this, 4673);
        if (result.isSupported) {
          return (Boolean) result.result;
        }
      }
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ToArtistMusicAction that = (ToArtistMusicAction) object;
      // Equality needs the same key presence, a null-safe equal artist and the same action id.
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
      byte[] switches1 = SwordSwitches.switches1;
      if (switches1 != null && (switches1[585] >> 3 & 1) > 0) {
        SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 4684);
        if (proxyResult.isSupported) {
          return (Integer) proxyResult.result;
        }
      }
      int result = 1;
      // Standard 31-multiplier hash over the same two fields that equals compares, so equal
      // actions hash alike; a null artist adds 0.
      result = 31 * result + (getArtistInfo() != null ? getArtistInfo().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      byte[] switches1 = SwordSwitches.switches1;
      if (switches1 != null && (switches1[586] >> 2 & 1) > 0) {
        SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 4691);
        if (result.isSupported) {
          return (String) result.result;
        }
      }
      // Prints the action id and the artist, e.g.
      // "ActionNowPlyFrgToArtistMusicFragment(actionId=…){artistInfo=…}".
      return "ActionNowPlyFrgToArtistMusicFragment(actionId=" + getActionId() + "){"
          + "artistInfo=" + getArtistInfo()
          + "}";
    }
  }
}
