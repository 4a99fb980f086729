/*
 * Builds the navigation directions that lead away from the search screen. Three static factories
 * each wrap their non-null arguments in an action object, which keeps them in a private map under
 * fixed string keys. As NavDirections, each action reports a constant destination through
 * getActionId and rebuilds a Bundle from that map through getArguments. Each action class also
 * defines equality and hashing over its stored values plus its action id. Each action owns its own
 * map, filled once in its private constructor and only read afterwards, so instances share no
 * state.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.bean.quku.SongListInfo;
import cn.zenrevik.kwmusiccar.ui.bean.KwMusic;
import cn.zenrevik.statistics.SourceType;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;
import java.util.HashMap;

// Each method first checks its SwordSwitches bit; when set, a hot patch may supply the result.
public class MusicNavigation {
    /**
     * Returns a new MvAction for music unless the proxy supplies one. A null music is rejected by
     * the MvAction constructor with IllegalArgumentException, not by this method.
     */
    @NonNull
    public static MvAction toMvFragment(@NonNull KwMusic music) {
        byte[] switches1 = SwordSwitches.switches1;
        // Tests the lowest bit of byte 381. When the switch array is null the proxy is skipped
        // entirely and the plain construction below runs.
        if (switches1 != null && (switches1[381] >> 0 & 1) > 0) {
            SwordProxyResult result;
            // When isSupported is false the proxy result is ignored and control falls through to
            // the normal construction.
            if ((result = SwordProxy.proxyOneArg(music, (Object)null, 3049)).isSupported) {
                return (MvAction)result.result;
            }
        }

        return new MvAction(music);
    }

    /**
     * Returns a new AlbumMusicAction for album. As in toMvFragment, null checking happens in the
     * action's constructor.
     */
    @NonNull
    public static AlbumMusicAction toAlbumMusicFragment(@NonNull AlbumInfo album) {
        byte[] switches1 = SwordSwitches.switches1;
        // Uses the same byte 381 as toMvFragment but bit 2, so each method is switched on or off
        // independently.
        if (switches1 != null && (switches1[381] >> 2 & 1) > 0) {
            SwordProxyResult result;
            if ((result = SwordProxy.proxyOneArg(album, (Object)null, 3051)).isSupported) {
                return (AlbumMusicAction)result.result;
            }
        }

        return new AlbumMusicAction(album);
    }

    /**
     * Returns a SongListDetailAction holding the song list plus the key page name and path. The
     * action's constructor rejects a null in any of the three.
     */
    @NonNull
    public static SongListDetailAction toSongListDetailFragment(@NonNull SongListInfo songList, @NonNull String keyPageName, @NonNull SourceType keyPagePath) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[381] >> 3 & 1) > 0) {
            SwordProxyResult result;
            // With more than one argument the values are packed into an array in parameter order
            // for proxyMoreArgs.
            if ((result = SwordProxy.proxyMoreArgs(new Object[]{songList, keyPageName, keyPagePath}, (Object)null, 3052)).isSupported) {
                return (SongListDetailAction)result.result;
            }
        }

        return new SongListDetailAction(songList, keyPageName, keyPagePath);
    }

    /**
     * Directions to the song list detail destination, carrying three required values.
     */
    public static class SongListDetailAction implements NavDirections {
        /**
         * Raw map keyed by the literal strings "songlist", "keyPageName" and "keyPagePath". The
         * getters, getArguments and equals all look up these exact strings, so changing a key in
         * only one place would make that lookup return null.
         */
        private final HashMap arguments = new HashMap();

        /**
         * Private, so only toSongListDetailFragment creates instances. Arguments are checked in
         * declaration order, and the first null one throws with its own name in the message, so a
         * half-filled action never escapes.
         */
        private SongListDetailAction(@NonNull SongListInfo songList, @NonNull String keyPageName, @NonNull SourceType keyPagePath) {
            if (songList == null) {
                throw new IllegalArgumentException("Argument \"songlist\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("songlist", songList);
                if (keyPageName == null) {
                    throw new IllegalArgumentException("Argument \"keyPageName\" is marked as non-null but was passed a null value.");
                } else {
                    this.arguments.put("keyPageName", keyPageName);
                    if (keyPagePath == null) {
                        throw new IllegalArgumentException("Argument \"keyPagePath\" is marked as non-null but was passed a null value.");
                    } else {
                        this.arguments.put("keyPagePath", keyPagePath);
                    }
                }
            }
        }

        /**
         * Converts the stored values into a Bundle under the same keys used by the map.
         */
        @Override
        @NonNull
        public Bundle getArguments() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[386] >> 2 & 1) > 0) {
                SwordProxyResult result;
                if ((result = SwordProxy.proxyOneArg(null, this, 3091)).isSupported) {
                    return (Bundle)result.result;
                }
            }

            // A new Bundle is built on every call, so changes a caller makes to the returned
            // Bundle never reach the action's map.
            Bundle bundle = new Bundle();
            SourceType keyPagePath;
            SongListInfo songList;
            String keyPageName;
            // In the code shown, the constructor always stores this key, so the branch is taken
            // for every instance it created.
            if (this.arguments.containsKey("songlist")) {
                songList = (SongListInfo)this.arguments.get("songlist");
                // The type test looks at the declared class, not the runtime value. A Parcelable
                // class, or a null value, goes through putParcelable. Otherwise a Serializable
                // class goes through putSerializable. Any other class throws, and it would throw
                // on every call, since the class never changes.
                if (!Parcelable.class.isAssignableFrom(SongListInfo.class) && songList != null) {
                    if (Serializable.class.isAssignableFrom(SongListInfo.class)) {
                        bundle.putSerializable("songlist", (Serializable)Serializable.class.cast(songList));
                    } else {
                        throw new UnsupportedOperationException(SongListInfo.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                    }
                } else {
                    bundle.putParcelable("songlist", (Parcelable)Parcelable.class.cast(songList));
                }
            }

            // A String needs no type test and goes straight into the Bundle.
            if (this.arguments.containsKey("keyPageName")) {
                keyPageName = (String)this.arguments.get("keyPageName");
                bundle.putString("keyPageName", keyPageName);
            }

            // Applies the same Parcelable, then Serializable, then throw rule to the page path
            // value.
            if (this.arguments.containsKey("keyPagePath")) {
                keyPagePath = (SourceType)this.arguments.get("keyPagePath");
                if (!Parcelable.class.isAssignableFrom(SourceType.class) && keyPagePath != null) {
                    if (Serializable.class.isAssignableFrom(SourceType.class)) {
                        bundle.putSerializable("keyPagePath", (Serializable)Serializable.class.cast(keyPagePath));
                    } else {
                        throw new UnsupportedOperationException(SourceType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                    }
                } else {
                    bundle.putParcelable("keyPagePath", (Parcelable)Parcelable.class.cast(keyPagePath));
                }
            }

            return bundle;
        }

        /**
         * Returns the instance stored by the constructor, not a copy, so changes made through it
         * are visible to later getArguments calls.
         */
        @NonNull
        public SongListInfo getSongList() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[386] >> 5 & 1) > 0) {
                SwordProxyResult result;
                if ((result = SwordProxy.proxyOneArg(null, this, 3094)).isSupported) {
                    return (SongListInfo)result.result;
                }
            }

            return (SongListInfo)this.arguments.get("songlist");
        }

        /**
         * Reads the page name stored under "keyPageName".
         */
        @NonNull
        public String getKeyPageName() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[387] >> 5 & 1) > 0) {
                SwordProxyResult result;
                if ((result = SwordProxy.proxyOneArg(null, this, 3102)).isSupported) {
                    return (String)result.result;
                }
            }

            return (String)this.arguments.get("keyPageName");
        }

        /**
         * Reads the page path stored under "keyPagePath".
         */
        @NonNull
        public SourceType getKeyPagePath() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[390] >> 1 & 1) > 0) {
                SwordProxyResult result;
                if ((result = SwordProxy.proxyOneArg(null, this, 3122)).isSupported) {
                    return (SourceType)result.result;
                }
            }

            return (SourceType)this.arguments.get("keyPagePath");
        }

        /**
         * Value equality over the three stored arguments and the action id.
         */
        @Override
        public boolean equals(Object other) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[390] >> 3 & 1) > 0) {
                SwordProxyResult result;
                if ((result = SwordProxy.proxyOneArg(other, this, 3124)).isSupported) {
                    return (boolean)(Boolean)result.result;
                }
            }

            if (this == other) {
                return true;
            } else if (other != null && MusicNavigation.SongListDetailAction.class == other.getClass()) {
                MusicNavigation.SongListDetailAction that = (MusicNavigation.SongListDetailAction)other;
                // For each key, presence in both maps must match before the null-safe comparison
                // of the values themselves.
                if (this.arguments.containsKey("songlist") != that.arguments.containsKey("songlist")) {
                    return false;
                }
                if (this.getSongList() != null ? !this.getSongList().equals(that.getSongList()) : that.getSongList() != null) {
                    return false;
                }
                if (this.arguments.containsKey("keyPageName") != that.arguments.containsKey("keyPageName")) {
                    return false;
                }
                if (this.getKeyPageName() != null ? !this.getKeyPageName().equals(that.getKeyPageName()) : that.getKeyPageName() != null) {
                    return false;
                }
                if (this.arguments.containsKey("keyPagePath") != that.arguments.containsKey("keyPagePath")) {
                    return false;
                }
                if (this.getKeyPagePath() != null ? !this.getKeyPagePath().equals(that.getKeyPagePath()) : that.getKeyPagePath() != null) {
                    return false;
                }

                // Both sides return the same resource constant, so once all arguments match this
                // check always succeeds for two instances of this class.
                return this.getActionId() == that.getActionId();
            } else {
                return false;
            }
        }

        /**
         * Combines the same fields that equals compares, which keeps equal actions at equal
         * hashes.
         */
        @Override
        public int hashCode() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[391] >> 4 & 1) > 0) {
                SwordProxyResult result;
                if ((result = SwordProxy.proxyOneArg(null, this, 3133)).isSupported) {
                    return (int)(Integer)result.result;
                }
            }

            // For example, if every argument hashed to 0, the steps give 31, then 961, then 29791,
            // and finally 923521 plus the action id. Larger hashes overflow int and wrap silently.
            int seed = 1;
            int hash = 31 * seed + (this.getSongList() != null ? this.getSongList().hashCode() : 0);
            hash = 31 * hash + (this.getKeyPageName() != null ? this.getKeyPageName().hashCode() : 0);
            hash = 31 * hash + (this.getKeyPagePath() != null ? this.getKeyPagePath().hashCode() : 0);
            hash = 31 * hash + this.getActionId();
            return hash;
        }

        @Override
        public String toString() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[392] >> 4 & 1) > 0) {
                SwordProxyResult result;
                if ((result = SwordProxy.proxyOneArg(null, this, 3141)).isSupported) {
                    return (String)result.result;
                }
            }

            // The label string is fixed text. It does not change if the class is renamed.
            return "ActionSearchFragmentToSongListDetailFragment(actionId=" + this.getActionId() + "){songlist=" + this.getSongList() + ", keyPageName=" + this.getKeyPageName() + ", keyPagePath=" + this.getKeyPagePath() + "}";
        }

        /**
         * Returns the destination action's resource id. This is the only method here without a
         * proxy check, and equals and hashCode depend on it.
         */
        @Override
        public int getActionId() {
            return R.id.action_searchFragment_to_songListDetailFragment;
        }
    }

    /**
     * Directions to the album music destination, carrying one required album.
     */
    public static class AlbumMusicAction implements NavDirections {
        /**
         * Holds the album under the single key "album", the only key the constructor ever stores.
         */
        private final HashMap arguments = new HashMap();

        /**
         * Private, so only toAlbumMusicAction creates it. A null album throws before anything is
         * stored.
         */
        private AlbumMusicAction(@NonNull AlbumInfo album) {
            if (album == null) {
                throw new IllegalArgumentException("Argument \"album\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("album", album);
            }
        }

        /**
         * Builds a new Bundle holding the album under "album".
         */
        @Override
        @NonNull
        public Bundle getArguments() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[381] >> 1 & 1) > 0) {
                SwordProxyResult result;
                if ((result = SwordProxy.proxyOneArg(null, this, 3050)).isSupported) {
                    return (Bundle)result.result;
                }
            }

            Bundle bundle = new Bundle();
            AlbumInfo album;
            if (this.arguments.containsKey("album")) {
                album = (AlbumInfo)this.arguments.get("album");
                // A Parcelable AlbumInfo class, or a null value, uses putParcelable. Otherwise a
                // Serializable class uses putSerializable, and any other class throws
                // UnsupportedOperationException.
                if (!Parcelable.class.isAssignableFrom(AlbumInfo.class) && album != null) {
                    if (Serializable.class.isAssignableFrom(AlbumInfo.class)) {
                        bundle.putSerializable("album", (Serializable)Serializable.class.cast(album));
                    } else {
                        throw new UnsupportedOperationException(AlbumInfo.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                    }
                } else {
                    bundle.putParcelable("album", (Parcelable)Parcelable.class.cast(album));
                }
            }

            return bundle;
        }

        /**
         * Returns the stored album instance itself.
         */
        @NonNull
        public AlbumInfo getAlbum() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[381] >> 5 & 1) > 0) {
                SwordProxyResult result;
                if ((result = SwordProxy.proxyOneArg(null, this, 3054)).isSupported) {
                    return (AlbumInfo)result.result;
                }
            }

            return (AlbumInfo)this.arguments.get("album");
        }

        /**
         * Equal only to another AlbumMusicAction with the same key presence, an equal album (or
         * both null) and the same action id.
         */
        @Override
        public boolean equals(Object other) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[381] >> 7 & 1) > 0) {
                SwordProxyResult result;
                if ((result = SwordProxy.proxyOneArg(other, this, 3056)).isSupported) {
                    return (boolean)(Boolean)result.result;
                }
            }

            if (this == other) {
                return true;
            } else if (other != null && MusicNavigation.AlbumMusicAction.class == other.getClass()) {
                MusicNavigation.AlbumMusicAction that = (MusicNavigation.AlbumMusicAction)other;
                if (this.arguments.containsKey("album") != that.arguments.containsKey("album")) {
                    return false;
                } else if (this.getAlbum() != null) {
                    if (!this.getAlbum().equals(that.getAlbum())) {
                        return false;
                    }
                } else if (that.getAlbum() != null) {
                    return false;
                }

                return this.getActionId() == that.getActionId();
            } else {
                return false;
            }
        }

        /**
         * Combines the album's hash and the action id with the factor 31.
         */
        @Override
        public int hashCode() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[382] >> 0 & 1) > 0) {
                SwordProxyResult result;
                if ((result = SwordProxy.proxyOneArg(null, this, 3057)).isSupported) {
                    return (int)(Integer)result.result;
                }
            }

            // For a null album this gives 31 * 1 + 0 = 31, then 31 * 31 + id, which is 961 plus
            // the action id.
            int seed = 1;
            int hash = 31 * seed + (this.getAlbum() != null ? this.getAlbum().hashCode() : 0);
            hash = 31 * hash + this.getActionId();
            return hash;
        }

        @Override
        public String toString() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[382] >> 2 & 1) > 0) {
                SwordProxyResult result;
                if ((result = SwordProxy.proxyOneArg(null, this, 3059)).isSupported) {
                    return (String)result.result;
                }
            }

            // The label in this text is fixed and is built from the getters, so a proxied getter
            // changes what it prints.
            return "ActionSearchFragmentToAlbumMusicFragment(actionId=" + this.getActionId() + "){album=" + this.getAlbum() + "}";
        }

        /**
         * Constant resource id for the search-to-album-music action.
         */
        @Override
        public int getActionId() {
            return R.id.action_searchFragment_to_albumMusicFragment;
        }
    }

    /**
     * Directions to the MV destination, carrying one required music item.
     */
    public static class MvAction implements NavDirections {
        /**
         * Holds the music item under the single key "kwmusic".
         */
        private final HashMap arguments = new HashMap();

        /**
         * Private, so only toMvFragment creates it. A null music throws IllegalArgumentException
         * before the map is touched.
         */
        private MvAction(@NonNull KwMusic music) {
            if (music == null) {
                throw new IllegalArgumentException("Argument \"kwmusic\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("kwmusic", music);
            }
        }

        /**
         * Builds a new Bundle holding the music item under "kwmusic".
         */
        @Override
        @NonNull
        public Bundle getArguments() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[384] >> 6 & 1) > 0) {
                SwordProxyResult result;
                if ((result = SwordProxy.proxyOneArg(null, this, 3079)).isSupported) {
                    return (Bundle)result.result;
                }
            }

            Bundle bundle = new Bundle();
            KwMusic music;
            if (this.arguments.containsKey("kwmusic")) {
                music = (KwMusic)this.arguments.get("kwmusic");
                // Applies the same order as the other actions: Parcelable class or null value
                // first, then Serializable, else throw.
                if (!Parcelable.class.isAssignableFrom(KwMusic.class) && music != null) {
                    if (Serializable.class.isAssignableFrom(KwMusic.class)) {
                        bundle.putSerializable("kwmusic", (Serializable)Serializable.class.cast(music));
                    } else {
                        throw new UnsupportedOperationException(KwMusic.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                    }
                } else {
                    bundle.putParcelable("kwmusic", (Parcelable)Parcelable.class.cast(music));
                }
            }

            return bundle;
        }

        /**
         * Returns the stored KwMusic instance without copying it.
         */
        @NonNull
        public KwMusic getKwMusic() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[385] >> 3 & 1) > 0) {
                SwordProxyResult result;
                if ((result = SwordProxy.proxyOneArg(null, this, 3084)).isSupported) {
                    return (KwMusic)result.result;
                }
            }

            return (KwMusic)this.arguments.get("kwmusic");
        }

        /**
         * Equal only to another MvAction whose music is equal (or both null) and whose action id
         * matches.
         */
        @Override
        public boolean equals(Object other) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[385] >> 5 & 1) > 0) {
                SwordProxyResult result;
                if ((result = SwordProxy.proxyOneArg(other, this, 3086)).isSupported) {
                    return (boolean)(Boolean)result.result;
                }
            }

            // The same-reference shortcut returns true before any getter runs, so proxied getters
            // are not consulted in that case.
            if (this == other) {
                return true;
            } else if (other != null && MusicNavigation.MvAction.class == other.getClass()) {
                MusicNavigation.MvAction that = (MusicNavigation.MvAction)other;
                if (this.arguments.containsKey("kwmusic") != that.arguments.containsKey("kwmusic")) {
                    return false;
                } else if (this.getKwMusic() != null) {
                    if (!this.getKwMusic().equals(that.getKwMusic())) {
                        return false;
                    }
                } else if (that.getKwMusic() != null) {
                    return false;
                }

                return this.getActionId() == that.getActionId();
            } else {
                return false;
            }
        }

        /**
         * Uses the same two inputs as equals: the music item's hash and the action id.
         */
        @Override
        public int hashCode() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[386] >> 0 & 1) > 0) {
                SwordProxyResult result;
                if ((result = SwordProxy.proxyOneArg(null, this, 3089)).isSupported) {
                    return (int)(Integer)result.result;
                }
            }

            // With a null music the result is 961 plus the action id, as in AlbumMusicAction. Two
            // actions with different music usually differ only through the first term.
            int seed = 1;
            int hash = 31 * seed + (this.getKwMusic() != null ? this.getKwMusic().hashCode() : 0);
            hash = 31 * hash + this.getActionId();
            return hash;
        }

        @Override
        public String toString() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[387] >> 3 & 1) > 0) {
                SwordProxyResult result;
                if ((result = SwordProxy.proxyOneArg(null, this, 3100)).isSupported) {
                    return (String)result.result;
                }
            }

            // Prints the action id and the music's own toString through the getters.
            return "ActionSearchFragmentToMvFragment(actionId=" + this.getActionId() + "){kwmusic=" + this.getKwMusic() + "}";
        }

        /**
         * Constant resource id for the search-to-MV action, not subject to the proxy.
         */
        @Override
        public int getActionId() {
            return R.id.action_searchFragment_to_mvFragment;
        }
    }
}
