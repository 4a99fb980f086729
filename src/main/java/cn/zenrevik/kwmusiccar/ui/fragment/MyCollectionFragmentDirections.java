/*
 * Builds the navigation actions that leave the collection screen for either a song-list detail
 * screen or a vinyl album screen. Each action carries the chosen item plus a page name and a
 * SourceType path. The two static factories are the only way to create the nested action objects.
 * Their constructors reject nulls and store the values in a private map, which getArguments later
 * copies into a Bundle while getActionId supplies the navigation action id, as NavDirections
 * requires. Every public method except getActionId first tests one bit of SwordSwitches.switches1;
 * when it is set, the call goes to SwordProxy with a fixed id, and that result is returned if
 * isSupported is true, otherwise the ordinary logic runs.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import cn.zenrevik.base.bean.quku.SongListInfo;
import cn.zenrevik.base.bean.vinylquku.VinylAlbumInfo;
import cn.zenrevik.statistics.SourceType;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Holds only static factories and the two action types they return; it keeps no state of its own.
 */
public class MyCollectionFragmentDirections {
  @NonNull
  public static ActionToSongListDetailFragment actionToSongListDetailFragment(
      @NonNull SongListInfo songlist, @NonNull String keyPageName,
      @NonNull SourceType keyPagePath) {
    // The bit test shifts one byte right and keeps its lowest bit; for example, a byte value of 4
    // shifted right by 2 gives 1, so the proxy path is taken, while 3 shifted right by 2 gives 0
    // and it is skipped.
    byte[] bArr = SwordSwitches.switches1;
    if (bArr != null && ((bArr[347] >> 2) & 1) > 0) {
      // All three arguments are passed to the proxy in declaration order, and the result is cast
      // back to the action type, so any substitute must produce that exact type.
      SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{songlist, keyPageName, keyPagePath}, null, 2779);
      if (proxyMoreArgs.isSupported) {
        return (ActionToSongListDetailFragment) proxyMoreArgs.result;
      }
    }
    // Null checks happen inside the constructor, so a null argument surfaces here as
    // IllegalArgumentException rather than at navigation time.
    return new ActionToSongListDetailFragment(songlist, keyPageName, keyPagePath);
  }

  @NonNull
  public static ActionToVinylMusicFragment actionToVinylMusicFragment(
      @NonNull VinylAlbumInfo vinylItem, @NonNull String keyPageName,
      @NonNull SourceType keyPagePath) {
    byte[] bArr = SwordSwitches.switches1;
    if (bArr != null && ((bArr[349] >> 0) & 1) > 0) {
      SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{vinylItem, keyPageName, keyPagePath}, null, 2793);
      if (proxyMoreArgs.isSupported) {
        return (ActionToVinylMusicFragment) proxyMoreArgs.result;
      }
    }
    return new ActionToVinylMusicFragment(vinylItem, keyPageName, keyPagePath);
  }

  /**
   * Immutable after construction: the map is filled once in the private constructor and only read
   * afterwards, so equality and hashing stay stable.
   */
  public static class ActionToSongListDetailFragment implements NavDirections {
    /**
     * A raw map keyed by the literal strings "songlist", "keyPageName" and "keyPagePath"; because
     * the constructor either stores all three or throws, every live instance holds all three keys
     * with non-null values.
     */
    private final HashMap arguments = new HashMap();

    private ActionToSongListDetailFragment(@NonNull SongListInfo songlist,
        @NonNull String keyPageName, @NonNull SourceType keyPagePath) {
      // Checks run in parameter order, so when several arguments are null the exception names the
      // first one, songlist before keyPageName before keyPagePath.
      if (songlist != null) {
        this.arguments.put("songlist", songlist);
        if (keyPageName != null) {
          this.arguments.put("keyPageName", keyPageName);
          if (keyPagePath != null) {
            this.arguments.put("keyPagePath", keyPagePath);
            // Returning here is the only normal exit; every other path through the nested checks
            // ends in a throw.
            return;
          }
          throw new IllegalArgumentException(
              "Argument \"keyPagePath\" is marked as non-null but was passed a null value.");
        }
        throw new IllegalArgumentException(
            "Argument \"keyPageName\" is marked as non-null but was passed a null value.");
      }
      throw new IllegalArgumentException(
          "Argument \"songlist\" is marked as non-null but was passed a null value.");
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      byte[] bArr = SwordSwitches.switches1;
      if (bArr != null && ((bArr[362] >> 2) & 1) > 0) {
        SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 2899);
        if (proxyOneArg.isSupported) {
          return (Bundle) proxyOneArg.result;
        }
      }
      // A new Bundle is built on each call, so callers may modify the returned one without
      // affecting this action.
      Bundle bundle = new Bundle();
      if (this.arguments.containsKey("songlist")) {
        SongListInfo songListInfo = (SongListInfo) this.arguments.get("songlist");
        // The choice is made on the declared class, not on the instance; a null value also takes
        // the Parcelable branch, because putParcelable accepts null whatever the type.
        if (Parcelable.class.isAssignableFrom(SongListInfo.class) || songListInfo == null) {
          bundle.putParcelable("songlist", (Parcelable) Parcelable.class.cast(songListInfo));
        } else if (Serializable.class.isAssignableFrom(SongListInfo.class)) {
          bundle.putSerializable("songlist", (Serializable) Serializable.class.cast(songListInfo));
        } else {
          // Reached only when the declared type is neither Parcelable nor Serializable, which is
          // decided once per class rather than per value.
          throw new UnsupportedOperationException(
              SongListInfo.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      if (this.arguments.containsKey("keyPageName")) {
        // Strings need no branching, since Bundle stores them directly under the same key used in
        // the map.
        bundle.putString("keyPageName", (String) this.arguments.get("keyPageName"));
      }
      if (this.arguments.containsKey("keyPagePath")) {
        SourceType sourceType = (SourceType) this.arguments.get("keyPagePath");
        if (Parcelable.class.isAssignableFrom(SourceType.class) || sourceType == null) {
          bundle.putParcelable("keyPagePath", (Parcelable) Parcelable.class.cast(sourceType));
        } else if (Serializable.class.isAssignableFrom(SourceType.class)) {
          bundle.putSerializable("keyPagePath", (Serializable) Serializable.class.cast(sourceType));
        } else {
          throw new UnsupportedOperationException(
              SourceType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return bundle;
    }

    @Override
    public int getActionId() {
      // Returns a generated resource id; the navigation library uses it to look up the action, so
      // it must match the action declared in the navigation graph resource.
      return R.id.action_myCollectionFragment_to_songListDetailFragment;
    }

    @NonNull
    public SongListInfo getSongList() {
      byte[] bArr = SwordSwitches.switches1;
      if (bArr != null && ((bArr[363] >> 5) & 1) > 0) {
        SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 2910);
        if (proxyOneArg.isSupported) {
          return (SongListInfo) proxyOneArg.result;
        }
      }
      // The cast is unchecked in the raw map, so it relies on the constructor having stored a
      // SongListInfo under this key.
      return (SongListInfo) this.arguments.get("songlist");
    }

    @NonNull
    public String getKeyPageName() {
      byte[] bArr = SwordSwitches.switches1;
      if (bArr != null && ((bArr[364] >> 3) & 1) > 0) {
        SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 2916);
        if (proxyOneArg.isSupported) {
          return (String) proxyOneArg.result;
        }
      }
      return (String) this.arguments.get("keyPageName");
    }

    @NonNull
    public SourceType getKeyPagePath() {
      byte[] bArr = SwordSwitches.switches1;
      if (bArr != null && ((bArr[364] >> 6) & 1) > 0) {
        SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 2919);
        if (proxyOneArg.isSupported) {
          return (SourceType) proxyOneArg.result;
        }
      }
      return (SourceType) this.arguments.get("keyPagePath");
    }

    @Override
    public boolean equals(Object obj) {
      byte[] bArr = SwordSwitches.switches1;
      if (bArr != null && ((bArr[365] >> 2) & 1) > 0) {
        SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(obj, this, 2923);
        if (proxyOneArg.isSupported) {
          return ((Boolean) proxyOneArg.result).booleanValue();
        }
      }
      // Identity short-circuits to true; otherwise the exact class must match, so subclasses never
      // compare equal.
      if (this != obj) {
        if (obj == null || ActionToSongListDetailFragment.class != obj.getClass()) {
          return false;
        }
        ActionToSongListDetailFragment actionToSongListDetailFragment = (ActionToSongListDetailFragment) obj;
        // Key presence is compared before values, so a missing key and a key mapped to null are
        // treated as different.
        if (this.arguments.containsKey("songlist") != actionToSongListDetailFragment.arguments.containsKey("songlist")) {
          return false;
        }
        // The comparison goes through the getters, so when the proxy bit for a getter is set,
        // equality uses the proxied value rather than the stored one.
        if (getSongList() == null ? actionToSongListDetailFragment.getSongList() != null : !getSongList().equals(actionToSongListDetailFragment.getSongList())) {
          return false;
        }
        if (this.arguments.containsKey("keyPageName") != actionToSongListDetailFragment.arguments.containsKey("keyPageName")) {
          return false;
        }
        if (getKeyPageName() == null ? actionToSongListDetailFragment.getKeyPageName() != null : !getKeyPageName().equals(actionToSongListDetailFragment.getKeyPageName())) {
          return false;
        }
        if (this.arguments.containsKey("keyPagePath") != actionToSongListDetailFragment.arguments.containsKey("keyPagePath")) {
          return false;
        }
        if (getKeyPagePath() == null ? actionToSongListDetailFragment.getKeyPagePath() != null : !getKeyPagePath().equals(actionToSongListDetailFragment.getKeyPagePath())) {
          return false;
        }
        // Both instances of this class return the same constant id, so this final check only
        // matters if getActionId is overridden.
        return getActionId() == actionToSongListDetailFragment.getActionId();
      }
      return true;
    }

    @Override
    public int hashCode() {
      byte[] bArr = SwordSwitches.switches1;
      if (bArr != null && ((bArr[365] >> 7) & 1) > 0) {
        SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 2928);
        if (proxyOneArg.isSupported) {
          return ((Integer) proxyOneArg.result).intValue();
        }
      }
      // Folds the three hashes and the action id with multiplier 31 in int arithmetic, wrapping on
      // overflow; with hashes 1, 2, 3 and id 5 the steps are 1+31=32, 32*31+2=994, 994*31+3=30817,
      // 30817*31+5=955332.
      return (((((((getSongList() != null ? getSongList().hashCode() : 0) + 31) * 31) + (getKeyPageName() != null ? getKeyPageName().hashCode() : 0)) * 31) + (getKeyPagePath() != null ? getKeyPagePath().hashCode() : 0)) * 31) + getActionId();
    }

    @Override
    public String toString() {
      byte[] bArr = SwordSwitches.switches1;
      if (bArr != null && ((bArr[366] >> 2) & 1) > 0) {
        SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 2931);
        if (proxyOneArg.isSupported) {
          return (String) proxyOneArg.result;
        }
      }
      // The label text differs from the class name, so log searches should use this string rather
      // than the simple class name.
      return "ActionMyCollectionFragmentToSongListDetailFragment(actionId=" + getActionId() + "){songlist=" + getSongList() + ", keyPageName=" + getKeyPageName() + ", keyPagePath=" + getKeyPagePath() + "}";
    }
  }

  /**
   * Mirrors the song-list action, but its first argument is a VinylAlbumInfo stored under
   * "vinylItem", and it has its own switch bits and proxy ids.
   */
  public static class ActionToVinylMusicFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    /**
     * As with the song-list action, all three keys are present after a successful construction,
     * and the first null argument in parameter order decides which exception message is thrown.
     */
    private ActionToVinylMusicFragment(@NonNull VinylAlbumInfo vinylItem,
        @NonNull String keyPageName, @NonNull SourceType keyPagePath) {
      if (vinylItem != null) {
        this.arguments.put("vinylItem", vinylItem);
        if (keyPageName != null) {
          this.arguments.put("keyPageName", keyPageName);
          if (keyPagePath != null) {
            this.arguments.put("keyPagePath", keyPagePath);
            return;
          }
          throw new IllegalArgumentException(
              "Argument \"keyPagePath\" is marked as non-null but was passed a null value.");
        }
        throw new IllegalArgumentException(
            "Argument \"keyPageName\" is marked as non-null but was passed a null value.");
      }
      throw new IllegalArgumentException(
          "Argument \"vinylItem\" is marked as non-null but was passed a null value.");
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      byte[] bArr = SwordSwitches.switches1;
      // This method has its own switch bit and proxy id, independent of the matching method in the
      // song-list action.
      if (bArr != null && ((bArr[360] >> 0) & 1) > 0) {
        SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 2881);
        if (proxyOneArg.isSupported) {
          return (Bundle) proxyOneArg.result;
        }
      }
      Bundle bundle = new Bundle();
      if (this.arguments.containsKey("vinylItem")) {
        VinylAlbumInfo vinylAlbumInfo = (VinylAlbumInfo) this.arguments.get("vinylItem");
        // Serialization is chosen from VinylAlbumInfo's declared interfaces; a null value goes
        // through putParcelable.
        if (Parcelable.class.isAssignableFrom(VinylAlbumInfo.class) || vinylAlbumInfo == null) {
          bundle.putParcelable("vinylItem", (Parcelable) Parcelable.class.cast(vinylAlbumInfo));
        } else if (Serializable.class.isAssignableFrom(VinylAlbumInfo.class)) {
          bundle.putSerializable("vinylItem", (Serializable) Serializable.class.cast(vinylAlbumInfo));
        } else {
          throw new UnsupportedOperationException(
              VinylAlbumInfo.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      if (this.arguments.containsKey("keyPageName")) {
        bundle.putString("keyPageName", (String) this.arguments.get("keyPageName"));
      }
      // The keyPagePath handling matches the song-list action, so a change to SourceType's
      // serialization affects both actions the same way.
      if (this.arguments.containsKey("keyPagePath")) {
        SourceType sourceType = (SourceType) this.arguments.get("keyPagePath");
        if (Parcelable.class.isAssignableFrom(SourceType.class) || sourceType == null) {
          bundle.putParcelable("keyPagePath", (Parcelable) Parcelable.class.cast(sourceType));
        } else if (Serializable.class.isAssignableFrom(SourceType.class)) {
          bundle.putSerializable("keyPagePath", (Serializable) Serializable.class.cast(sourceType));
        } else {
          throw new UnsupportedOperationException(
              SourceType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return bundle;
    }

    @Override
    public int getActionId() {
      // The value is another generated action id that must exist in the navigation graph resource;
      // navigating with an id that is not defined there would fail at runtime.
      return R.id.action_myCollectionFragment_to_vinylMusicFragment;
    }

    @NonNull
    public VinylAlbumInfo getVinylItem() {
      byte[] bArr = SwordSwitches.switches1;
      if (bArr != null && ((bArr[361] >> 2) & 1) > 0) {
        SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 2891);
        if (proxyOneArg.isSupported) {
          return (VinylAlbumInfo) proxyOneArg.result;
        }
      }
      // Returns the stored object itself, not a copy, so changes to it are visible through this
      // action and any Bundle built later.
      return (VinylAlbumInfo) this.arguments.get("vinylItem");
    }

    @NonNull
    public String getKeyPageName() {
      byte[] bArr = SwordSwitches.switches1;
      if (bArr != null && ((bArr[361] >> 5) & 1) > 0) {
        SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 2894);
        if (proxyOneArg.isSupported) {
          return (String) proxyOneArg.result;
        }
      }
      return (String) this.arguments.get("keyPageName");
    }

    @NonNull
    public SourceType getKeyPagePath() {
      byte[] bArr = SwordSwitches.switches1;
      if (bArr != null && ((bArr[362] >> 0) & 1) > 0) {
        SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 2897);
        if (proxyOneArg.isSupported) {
          return (SourceType) proxyOneArg.result;
        }
      }
      return (SourceType) this.arguments.get("keyPagePath");
    }

    @Override
    public boolean equals(Object obj) {
      byte[] bArr = SwordSwitches.switches1;
      if (bArr != null && ((bArr[362] >> 3) & 1) > 0) {
        SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(obj, this, 2900);
        if (proxyOneArg.isSupported) {
          return ((Boolean) proxyOneArg.result).booleanValue();
        }
      }
      if (this != obj) {
        if (obj == null || ActionToVinylMusicFragment.class != obj.getClass()) {
          return false;
        }
        ActionToVinylMusicFragment actionToVinylMusicFragment = (ActionToVinylMusicFragment) obj;
        if (this.arguments.containsKey("vinylItem") != actionToVinylMusicFragment.arguments.containsKey("vinylItem")) {
          return false;
        }
        // The same null-safe pattern as the song-list action: two null values are equal, and
        // otherwise the left value's equals decides.
        if (getVinylItem() == null ? actionToVinylMusicFragment.getVinylItem() != null : !getVinylItem().equals(actionToVinylMusicFragment.getVinylItem())) {
          return false;
        }
        if (this.arguments.containsKey("keyPageName") != actionToVinylMusicFragment.arguments.containsKey("keyPageName")) {
          return false;
        }
        if (getKeyPageName() == null ? actionToVinylMusicFragment.getKeyPageName() != null : !getKeyPageName().equals(actionToVinylMusicFragment.getKeyPageName())) {
          return false;
        }
        if (this.arguments.containsKey("keyPagePath") != actionToVinylMusicFragment.arguments.containsKey("keyPagePath")) {
          return false;
        }
        if (getKeyPagePath() == null ? actionToVinylMusicFragment.getKeyPagePath() != null : !getKeyPagePath().equals(actionToVinylMusicFragment.getKeyPagePath())) {
          return false;
        }
        return getActionId() == actionToVinylMusicFragment.getActionId();
      }
      return true;
    }

    @Override
    public int hashCode() {
      byte[] bArr = SwordSwitches.switches1;
      if (bArr != null && ((bArr[364] >> 2) & 1) > 0) {
        SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 2915);
        if (proxyOneArg.isSupported) {
          return ((Integer) proxyOneArg.result).intValue();
        }
      }
      // Uses the same 31-based fold as the song-list action; because the action ids differ, two
      // actions holding equal field values still tend to hash differently.
      return (((((((getVinylItem() != null ? getVinylItem().hashCode() : 0) + 31) * 31) + (getKeyPageName() != null ? getKeyPageName().hashCode() : 0)) * 31) + (getKeyPagePath() != null ? getKeyPagePath().hashCode() : 0)) * 31) + getActionId();
    }

    @Override
    public String toString() {
      byte[] bArr = SwordSwitches.switches1;
      if (bArr != null && ((bArr[365] >> 3) & 1) > 0) {
        SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 2924);
        if (proxyOneArg.isSupported) {
          return (String) proxyOneArg.result;
        }
      }
      // Built from the getters, so when a proxy bit is set the printed values come from the proxy
      // rather than the map.
      return "ActionMyCollectionFragmentToVinylMusicFragment(actionId=" + getActionId() + "){vinylItem=" + getVinylItem() + ", keyPageName=" + getKeyPageName() + ", keyPagePath=" + getKeyPagePath() + "}";
    }
  }
}
