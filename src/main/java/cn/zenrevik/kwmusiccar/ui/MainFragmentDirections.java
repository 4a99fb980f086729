/*
 * Builds the navigation actions that lead from the main screen to four destinations: an album
 * music list, a song list detail, a vinyl music page and a VIP song list detail. Each static
 * factory first tests one bit of the shared SwordSwitches.switches1 array. When that bit is set,
 * it hands its arguments to SwordProxy and returns the proxy's object if the result reports
 * isSupported. Otherwise it builds the matching nested action, which rejects null arguments and
 * keeps them in a private HashMap under fixed string keys. Navigation then reads getActionId and
 * getArguments, which copies that map into a Bundle. equals, hashCode and toString read the same
 * map through the getters, and each of these methods runs the same bit-test-and-proxy step before
 * its own logic.
 */
package cn.zenrevik.kwmusiccar.ui;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import cn.zenrevik.base.bean.quku.AlbumInfo;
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
 * Holds only static factories and nested action types and keeps no state of its own, so each
 * factory call returns either a new action or whatever the proxy supplies.
 */
public class MainFragmentDirections {

    @NonNull
    public static ActionMainToFiveOneMusics actionMainToFiveOneMusics(@NonNull AlbumInfo album, @NonNull String keyPageName, @NonNull SourceType keyPagePath) {
        // The array is read again on each call, so a null array or a clear bit sends control
        // straight to the plain constructor below.
        byte[] bArr = SwordSwitches.switches1;
        // Shifts byte 561 right by five and masks the lowest bit, which tests bit 5. A byte of 32
        // gives (32 >> 5) & 1 = 1 and enables the proxy, while 31 gives 0 and skips it. The null
        // check runs first, so an unset array never causes an exception here.
        if (bArr != null && ((bArr[561] >> 5) & 1) > 0) {
            // The three arguments go into an Object array in declaration order, together with the
            // fixed integer this call site passes. The second argument is null because a static
            // factory has no instance, whereas the instance methods below pass this.
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{album, keyPageName, keyPagePath}, (Object) null, 4494);
            // Only a supported result skips the normal path. The cast expects the proxy to return
            // an ActionMainToFiveOneMusics, and any other type would throw ClassCastException
            // here.
            if (proxyMoreArgs.isSupported) {
                return (ActionMainToFiveOneMusics) proxyMoreArgs.result;
            }
        }
        // On the normal path, the private constructor checks and stores the arguments. It throws
        // IllegalArgumentException for any null, because the @NonNull annotations alone do not
        // stop a null at run time.
        return new ActionMainToFiveOneMusics(album, keyPageName, keyPagePath);
    }

    @NonNull
    public static ActionMainToSongListDetail actionMainToSongListDetail(@NonNull SongListInfo songlist, @NonNull String keyPageName, @NonNull SourceType keyPagePath) {
        byte[] bArr = SwordSwitches.switches1;
        // Uses the same gate as the album factory, but on bit 1 of byte 556. For example, a byte
        // of 2 passes, since (2 >> 1) & 1 = 1, while a byte of 1 does not.
        if (bArr != null && ((bArr[556] >> 1) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{songlist, keyPageName, keyPagePath}, (Object) null, 4450);
            if (proxyMoreArgs.isSupported) {
                return (ActionMainToSongListDetail) proxyMoreArgs.result;
            }
        }
        // Both song list factories accept the same argument types, so the destination depends only
        // on which action class is built here and the action id it reports.
        return new ActionMainToSongListDetail(songlist, keyPageName, keyPagePath);
    }

    @NonNull
    public static ActionMainToVinylMusic actionMainToVinylMusic(@NonNull VinylAlbumInfo vinylItem, @NonNull String keyPageName, @NonNull SourceType keyPagePath) {
        byte[] bArr = SwordSwitches.switches1;
        // Tests bit 6 of byte 560. A byte of 64 gives (64 >> 6) & 1 = 1 and routes through the
        // proxy, while 63 gives 0.
        if (bArr != null && ((bArr[560] >> 6) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{vinylItem, keyPageName, keyPagePath}, (Object) null, 4487);
            if (proxyMoreArgs.isSupported) {
                return (ActionMainToVinylMusic) proxyMoreArgs.result;
            }
        }
        // The vinyl action stores its item under the key vinylItem, and getArguments writes it to
        // the Bundle under that same key.
        return new ActionMainToVinylMusic(vinylItem, keyPageName, keyPagePath);
    }

    @NonNull
    public static ActionMainToVipSongListDetail actionMainToVipSongListDetail(@NonNull SongListInfo songlist, @NonNull String keyPageName, @NonNull SourceType keyPagePath) {
        byte[] bArr = SwordSwitches.switches1;
        // Tests bit 2 of byte 562. A byte of 4 yields 1 and enables the proxy, while 3 yields 0.
        if (bArr != null && ((bArr[562] >> 2) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{songlist, keyPageName, keyPagePath}, (Object) null, 4499);
            if (proxyMoreArgs.isSupported) {
                return (ActionMainToVipSongListDetail) proxyMoreArgs.result;
            }
        }
        // Takes the same arguments as actionMainToSongListDetail, but the two results never
        // compare equal, because equals requires the exact same class.
        return new ActionMainToVipSongListDetail(songlist, keyPageName, keyPagePath);
    }

    /**
     * Carries one album, a page name and a source type to the fiveOneMusics destination. The
     * constructor is private, and in this class only actionMainToFiveOneMusics calls it, so once
     * construction finishes the map holds all three keys with non-null values.
     */
    public static class ActionMainToFiveOneMusics implements NavDirections {
        /**
         * Every method here shares this map. It is raw-typed, so each read casts back to the
         * expected type, and it is changed only inside the constructor.
         */
        private final HashMap arguments = new HashMap();

        /**
         * Checks and stores the arguments in a fixed order: album, then keyPageName, then
         * keyPagePath. A null keyPageName therefore throws after album is already stored, but the
         * half-filled object is never handed out.
         */
        private ActionMainToFiveOneMusics(@NonNull AlbumInfo album, @NonNull String keyPageName, @NonNull SourceType keyPagePath) {
            if (album == null) {
                throw new IllegalArgumentException("Argument \"album\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("album", album);
            if (keyPageName == null) {
                throw new IllegalArgumentException("Argument \"keyPageName\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("keyPageName", keyPageName);
            if (keyPagePath == null) {
                throw new IllegalArgumentException("Argument \"keyPagePath\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("keyPagePath", keyPagePath);
        }

        /**
         * Builds a new Bundle on each call, so a caller that edits the returned Bundle does not
         * change this action's map.
         */
        @Override
        @NonNull
        public Bundle getArguments() {
            byte[] bArr = SwordSwitches.switches1;
            // Instance methods pass this as the proxy's second argument. If the bit is set and the
            // result is supported, the whole Bundle comes from the proxy and the map is never
            // read.
            if (bArr != null && ((bArr[543] >> 4) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg((Object) null, this, 4349);
                if (proxyOneArg.isSupported) {
                    return (Bundle) proxyOneArg.result;
                }
            }
            Bundle bundle = new Bundle();
            // The containsKey guard skips absent keys. Because the constructor always puts all
            // three, each key is written in practice.
            if (this.arguments.containsKey("album")) {
                AlbumInfo album = (AlbumInfo) this.arguments.get("album");
                // The type test is on the declared class AlbumInfo, not on the object, so the same
                // branch is taken on every call. A null value also takes the putParcelable path,
                // which stores null under the key rather than throwing.
                if (Parcelable.class.isAssignableFrom(AlbumInfo.class) || album == null) {
                    bundle.putParcelable("album", (Parcelable) Parcelable.class.cast(album));
                } else if (Serializable.class.isAssignableFrom(AlbumInfo.class)) {
                    bundle.putSerializable("album", (Serializable) Serializable.class.cast(album));
                } else {
                    // If AlbumInfo implements neither interface, the failure happens when the
                    // arguments are requested, not when the action is constructed.
                    throw new UnsupportedOperationException(AlbumInfo.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            if (this.arguments.containsKey("keyPageName")) {
                // A String needs no type test and goes in directly through putString under the
                // same key name.
                bundle.putString("keyPageName", (String) this.arguments.get("keyPageName"));
            }
            if (this.arguments.containsKey("keyPagePath")) {
                SourceType keyPagePath = (SourceType) this.arguments.get("keyPagePath");
                // SourceType is tested in the same Parcelable-then-Serializable order as the
                // album. A Java enum that does not implement Parcelable would reach the
                // Serializable branch, because every enum is Serializable.
                if (Parcelable.class.isAssignableFrom(SourceType.class) || keyPagePath == null) {
                    bundle.putParcelable("keyPagePath", (Parcelable) Parcelable.class.cast(keyPagePath));
                } else if (Serializable.class.isAssignableFrom(SourceType.class)) {
                    bundle.putSerializable("keyPagePath", (Serializable) Serializable.class.cast(keyPagePath));
                } else {
                    throw new UnsupportedOperationException(SourceType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            return bundle;
        }

        @Override
        public int getActionId() {
            // A fixed resource id from R. Navigation uses it to pick the action, and equals and
            // hashCode also fold it in.
            return R.id.action_mainFragment_to_fiveOneMusicsFragment;
        }

        @NonNull
        public AlbumInfo getAlbum() {
            byte[] bArr = SwordSwitches.switches1;
            // When the proxy does not supply a value, this returns the exact reference that was
            // stored, read back from the map with a cast.
            if (bArr != null && ((bArr[545] >> 1) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg((Object) null, this, 4362);
                if (proxyOneArg.isSupported) {
                    return (AlbumInfo) proxyOneArg.result;
                }
            }
            return (AlbumInfo) this.arguments.get("album");
        }

        @NonNull
        public String getKeyPageName() {
            byte[] bArr = SwordSwitches.switches1;
            // Has the same proxy gate as the other getters, then reads the page name back from the
            // map.
            if (bArr != null && ((bArr[545] >> 5) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg((Object) null, this, 4366);
                if (proxyOneArg.isSupported) {
                    return (String) proxyOneArg.result;
                }
            }
            return (String) this.arguments.get("keyPageName");
        }

        @NonNull
        public SourceType getKeyPagePath() {
            byte[] bArr = SwordSwitches.switches1;
            // Returns the stored SourceType, which the constructor has already checked is
            // non-null.
            if (bArr != null && ((bArr[546] >> 1) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg((Object) null, this, 4370);
                if (proxyOneArg.isSupported) {
                    return (SourceType) proxyOneArg.result;
                }
            }
            return (SourceType) this.arguments.get("keyPagePath");
        }

        /**
         * Two actions are equal only when they are the exact same class, hold the same keys with
         * equal values under each key, and report the same action id.
         */
        @Override
        public boolean equals(Object obj) {
            byte[] bArr = SwordSwitches.switches1;
            if (bArr != null && ((bArr[546] >> 6) & 1) > 0) {
                // Unlike the other proxied methods, this one passes the compared object as the
                // first proxy argument, so the proxy can decide equality on its own.
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(obj, this, 4375);
                if (proxyOneArg.isSupported) {
                    return ((Boolean) proxyOneArg.result).booleanValue();
                }
            }
            if (this == obj) {
                return true;
            }
            // Compares getClass results instead of using instanceof, so a subclass instance never
            // equals this one, which keeps the relation symmetric.
            if (obj == null || ActionMainToFiveOneMusics.class != obj.getClass()) {
                return false;
            }
            ActionMainToFiveOneMusics that = (ActionMainToFiveOneMusics) obj;
            // Key presence is compared before the values, so a missing key and a key mapped to
            // null count as different. Here both sides always hold all keys, so these checks pass.
            if (this.arguments.containsKey("album") != that.arguments.containsKey("album")) {
                return false;
            }
            // The value comparison is null-safe: two nulls count as equal, and otherwise
            // AlbumInfo.equals decides.
            if (getAlbum() == null ? that.getAlbum() != null : !getAlbum().equals(that.getAlbum())) {
                return false;
            }
            if (this.arguments.containsKey("keyPageName") != that.arguments.containsKey("keyPageName")) {
                return false;
            }
            if (getKeyPageName() == null ? that.getKeyPageName() != null : !getKeyPageName().equals(that.getKeyPageName())) {
                return false;
            }
            if (this.arguments.containsKey("keyPagePath") != that.arguments.containsKey("keyPagePath")) {
                return false;
            }
            // This last test is written the other way round. Equal or both-null values go on to
            // the action-id comparison, and anything else falls to return false.
            if (getKeyPagePath() == null ? that.getKeyPagePath() == null : getKeyPagePath().equals(that.getKeyPagePath())) {
                return getActionId() == that.getActionId();
            }
            return false;
        }

        @Override
        public int hashCode() {
            byte[] bArr = SwordSwitches.switches1;
            if (bArr != null && ((bArr[550] >> 5) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg((Object) null, this, 4406);
                if (proxyOneArg.isSupported) {
                    return ((Integer) proxyOneArg.result).intValue();
                }
            }
            // Starts from 31 plus the album hash, then multiplies by 31 and adds the next field.
            // With hashes 1, 2 and 3 this gives (1+31)*31 = 992, +2 = 994, *31 = 30814, +3 =
            // 30817. Null fields add 0.
            int hashCode = (((((getAlbum() != null ? getAlbum().hashCode() : 0) + 31) * 31) + (getKeyPageName() != null ? getKeyPageName().hashCode() : 0)) * 31) + (getKeyPagePath() != null ? getKeyPagePath().hashCode() : 0);
            // Continuing the example with an action id of 10: 30817*31 = 955327, +10 = 955337. int
            // arithmetic wraps on overflow, which still produces a valid hash.
            return (hashCode * 31) + getActionId();
        }

        @Override
        public String toString() {
            byte[] bArr = SwordSwitches.switches1;
            if (bArr != null && ((bArr[551] >> 6) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg((Object) null, this, 4415);
                if (proxyOneArg.isSupported) {
                    return (String) proxyOneArg.result;
                }
            }
            // Produces text shaped like
            // ActionMainFragmentToFiveOneMusicsFragment(actionId=N){album=…, keyPageName=…,
            // keyPagePath=…}. Each value prints through its own toString, and StringBuilder prints
            // a null as the text null.
            StringBuilder sb = new StringBuilder();
            sb.append("ActionMainFragmentToFiveOneMusicsFragment(actionId=");
            sb.append(getActionId());
            sb.append("){album=");
            sb.append(getAlbum());
            sb.append(", keyPageName=");
            sb.append(getKeyPageName());
            sb.append(", keyPagePath=");
            sb.append(getKeyPagePath());
            sb.append("}");
            return sb.toString();
        }
    }

    /**
     * Carries a song list, a page name and a source type to the song list detail destination,
     * using the same map-backed layout as the album action.
     */
    public static class ActionMainToSongListDetail implements NavDirections {
        private final HashMap arguments = new HashMap();

        /**
         * Stores the list under the lowercase key songlist, while its getter is named getSongList.
         * Every read uses this key string, so renaming the key means changing each of those reads.
         */
        private ActionMainToSongListDetail(@NonNull SongListInfo songlist, @NonNull String keyPageName, @NonNull SourceType keyPagePath) {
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
        @NonNull
        public Bundle getArguments() {
            byte[] bArr = SwordSwitches.switches1;
            // Tests bit 7 of byte 560. Because a byte is widened with its sign, a byte of -128
            // becomes -1 after >> 7, and -1 & 1 = 1, so the top bit is still detected correctly.
            if (bArr != null && ((bArr[560] >> 7) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg((Object) null, this, 4488);
                if (proxyOneArg.isSupported) {
                    return (Bundle) proxyOneArg.result;
                }
            }
            Bundle bundle = new Bundle();
            if (this.arguments.containsKey("songlist")) {
                SongListInfo songlist = (SongListInfo) this.arguments.get("songlist");
                // SongListInfo follows the same order as the album case: Parcelable first, then
                // Serializable, and otherwise throw when the Bundle is built.
                if (Parcelable.class.isAssignableFrom(SongListInfo.class) || songlist == null) {
                    bundle.putParcelable("songlist", (Parcelable) Parcelable.class.cast(songlist));
                } else if (Serializable.class.isAssignableFrom(SongListInfo.class)) {
                    bundle.putSerializable("songlist", (Serializable) Serializable.class.cast(songlist));
                } else {
                    throw new UnsupportedOperationException(SongListInfo.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            if (this.arguments.containsKey("keyPageName")) {
                bundle.putString("keyPageName", (String) this.arguments.get("keyPageName"));
            }
            if (this.arguments.containsKey("keyPagePath")) {
                SourceType keyPagePath = (SourceType) this.arguments.get("keyPagePath");
                if (Parcelable.class.isAssignableFrom(SourceType.class) || keyPagePath == null) {
                    bundle.putParcelable("keyPagePath", (Parcelable) Parcelable.class.cast(keyPagePath));
                } else if (Serializable.class.isAssignableFrom(SourceType.class)) {
                    bundle.putSerializable("keyPagePath", (Serializable) Serializable.class.cast(keyPagePath));
                } else {
                    throw new UnsupportedOperationException(SourceType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            return bundle;
        }

        @Override
        public int getActionId() {
            // This id distinguishes the action from the VIP song list action, which carries the
            // same argument types.
            return R.id.action_mainFragment_to_songListDetailFragment;
        }

        @NonNull
        public SongListInfo getSongList() {
            byte[] bArr = SwordSwitches.switches1;
            // Returns the list that was stored under songlist, unless the proxy bit is set and the
            // proxy supplies a value.
            if (bArr != null && ((bArr[563] >> 6) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg((Object) null, this, 4511);
                if (proxyOneArg.isSupported) {
                    return (SongListInfo) proxyOneArg.result;
                }
            }
            return (SongListInfo) this.arguments.get("songlist");
        }

        @NonNull
        public String getKeyPageName() {
            byte[] bArr = SwordSwitches.switches1;
            if (bArr != null && ((bArr[564] >> 1) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg((Object) null, this, 4514);
                if (proxyOneArg.isSupported) {
                    return (String) proxyOneArg.result;
                }
            }
            return (String) this.arguments.get("keyPageName");
        }

        @NonNull
        public SourceType getKeyPagePath() {
            byte[] bArr = SwordSwitches.switches1;
            if (bArr != null && ((bArr[564] >> 5) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg((Object) null, this, 4518);
                if (proxyOneArg.isSupported) {
                    return (SourceType) proxyOneArg.result;
                }
            }
            return (SourceType) this.arguments.get("keyPagePath");
        }

        @Override
        public boolean equals(Object obj) {
            byte[] bArr = SwordSwitches.switches1;
            if (bArr != null && ((bArr[565] >> 2) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(obj, this, 4523);
                if (proxyOneArg.isSupported) {
                    return ((Boolean) proxyOneArg.result).booleanValue();
                }
            }
            if (this == obj) {
                return true;
            }
            // The exact-class check is what keeps this action from equalling an
            // ActionMainToVipSongListDetail that holds identical arguments.
            if (obj == null || ActionMainToSongListDetail.class != obj.getClass()) {
                return false;
            }
            ActionMainToSongListDetail that = (ActionMainToSongListDetail) obj;
            // Compares key presence and then values, field by field, in the same order the
            // constructor stored them.
            if (this.arguments.containsKey("songlist") != that.arguments.containsKey("songlist")) {
                return false;
            }
            if (getSongList() == null ? that.getSongList() != null : !getSongList().equals(that.getSongList())) {
                return false;
            }
            if (this.arguments.containsKey("keyPageName") != that.arguments.containsKey("keyPageName")) {
                return false;
            }
            if (getKeyPageName() == null ? that.getKeyPageName() != null : !getKeyPageName().equals(that.getKeyPageName())) {
                return false;
            }
            if (this.arguments.containsKey("keyPagePath") != that.arguments.containsKey("keyPagePath")) {
                return false;
            }
            // Equal page paths lead to the final comparison of action ids, and unequal ones return
            // false.
            if (getKeyPagePath() == null ? that.getKeyPagePath() == null : getKeyPagePath().equals(that.getKeyPagePath())) {
                return getActionId() == that.getActionId();
            }
            return false;
        }

        @Override
        public int hashCode() {
            byte[] bArr = SwordSwitches.switches1;
            if (bArr != null && ((bArr[567] >> 5) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg((Object) null, this, 4542);
                if (proxyOneArg.isSupported) {
                    return ((Integer) proxyOneArg.result).intValue();
                }
            }
            // The leading 31 keeps the hash from being zero when every field hashes to zero. For
            // example, hashes 0, 0, 0 give 31*31 = 961, then 961*31 = 29791, and the next line
            // multiplies by 31 again before adding the id.
            int hashCode = (((((getSongList() != null ? getSongList().hashCode() : 0) + 31) * 31) + (getKeyPageName() != null ? getKeyPageName().hashCode() : 0)) * 31) + (getKeyPagePath() != null ? getKeyPagePath().hashCode() : 0);
            return (hashCode * 31) + getActionId();
        }

        @Override
        public String toString() {
            byte[] bArr = SwordSwitches.switches1;
            // Tests bit 7 of byte 568, which works for negative bytes too, because the
            // sign-extended shift still leaves that bit in position 0.
            if (bArr != null && ((bArr[568] >> 7) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg((Object) null, this, 4552);
                if (proxyOneArg.isSupported) {
                    return (String) proxyOneArg.result;
                }
            }
            StringBuilder sb = new StringBuilder();
            // The label names both fragments, while the class name is shorter; the text serves
            // only for display and logs and is not parsed back.
            sb.append("ActionMainFragmentToSongListDetailFragment(actionId=");
            sb.append(getActionId());
            sb.append("){songlist=");
            sb.append(getSongList());
            sb.append(", keyPageName=");
            sb.append(getKeyPageName());
            sb.append(", keyPagePath=");
            sb.append(getKeyPagePath());
            sb.append("}");
            return sb.toString();
        }
    }

    /**
     * Carries a vinyl album item, a page name and a source type to the vinyl music destination.
     */
    public static class ActionMainToVinylMusic implements NavDirections {
        private final HashMap arguments = new HashMap();

        /**
         * Rejects a null vinyl item before anything else is stored, so no map is ever left holding
         * only the later keys.
         */
        private ActionMainToVinylMusic(@NonNull VinylAlbumInfo vinylItem, @NonNull String keyPageName, @NonNull SourceType keyPagePath) {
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

        @Override
        @NonNull
        public Bundle getArguments() {
            byte[] bArr = SwordSwitches.switches1;
            if (bArr != null && ((bArr[548] >> 6) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg((Object) null, this, 4391);
                if (proxyOneArg.isSupported) {
                    return (Bundle) proxyOneArg.result;
                }
            }
            Bundle bundle = new Bundle();
            if (this.arguments.containsKey("vinylItem")) {
                VinylAlbumInfo vinylItem = (VinylAlbumInfo) this.arguments.get("vinylItem");
                // Tests the declared class VinylAlbumInfo, so whether the item is parceled or
                // serialized never changes between calls.
                if (Parcelable.class.isAssignableFrom(VinylAlbumInfo.class) || vinylItem == null) {
                    bundle.putParcelable("vinylItem", (Parcelable) Parcelable.class.cast(vinylItem));
                } else if (Serializable.class.isAssignableFrom(VinylAlbumInfo.class)) {
                    bundle.putSerializable("vinylItem", (Serializable) Serializable.class.cast(vinylItem));
                } else {
                    throw new UnsupportedOperationException(VinylAlbumInfo.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            if (this.arguments.containsKey("keyPageName")) {
                bundle.putString("keyPageName", (String) this.arguments.get("keyPageName"));
            }
            if (this.arguments.containsKey("keyPagePath")) {
                SourceType keyPagePath = (SourceType) this.arguments.get("keyPagePath");
                if (Parcelable.class.isAssignableFrom(SourceType.class) || keyPagePath == null) {
                    bundle.putParcelable("keyPagePath", (Parcelable) Parcelable.class.cast(keyPagePath));
                } else if (Serializable.class.isAssignableFrom(SourceType.class)) {
                    bundle.putSerializable("keyPagePath", (Serializable) Serializable.class.cast(keyPagePath));
                } else {
                    throw new UnsupportedOperationException(SourceType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            return bundle;
        }

        @Override
        public int getActionId() {
            // The action id for the vinyl route; navigation matches it against an action declared
            // for the main fragment.
            return R.id.action_mainFragment_to_vinylMusicFragment;
        }

        @NonNull
        public VinylAlbumInfo getVinylItem() {
            byte[] bArr = SwordSwitches.switches1;
            if (bArr != null && ((bArr[552] >> 2) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg((Object) null, this, 4419);
                if (proxyOneArg.isSupported) {
                    return (VinylAlbumInfo) proxyOneArg.result;
                }
            }
            // Casts the map entry back to VinylAlbumInfo, which always succeeds because the
            // constructor only accepts that type.
            return (VinylAlbumInfo) this.arguments.get("vinylItem");
        }

        @NonNull
        public String getKeyPageName() {
            byte[] bArr = SwordSwitches.switches1;
            if (bArr != null && ((bArr[553] >> 4) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg((Object) null, this, 4429);
                if (proxyOneArg.isSupported) {
                    return (String) proxyOneArg.result;
                }
            }
            return (String) this.arguments.get("keyPageName");
        }

        @NonNull
        public SourceType getKeyPagePath() {
            byte[] bArr = SwordSwitches.switches1;
            if (bArr != null && ((bArr[554] >> 2) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg((Object) null, this, 4435);
                if (proxyOneArg.isSupported) {
                    return (SourceType) proxyOneArg.result;
                }
            }
            return (SourceType) this.arguments.get("keyPagePath");
        }

        @Override
        public boolean equals(Object obj) {
            byte[] bArr = SwordSwitches.switches1;
            if (bArr != null && ((bArr[554] >> 6) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(obj, this, 4439);
                if (proxyOneArg.isSupported) {
                    return ((Boolean) proxyOneArg.result).booleanValue();
                }
            }
            if (this == obj) {
                return true;
            }
            // The getClass comparison rejects null and every other action type before any field is
            // read.
            if (obj == null || ActionMainToVinylMusic.class != obj.getClass()) {
                return false;
            }
            ActionMainToVinylMusic that = (ActionMainToVinylMusic) obj;
            if (this.arguments.containsKey("vinylItem") != that.arguments.containsKey("vinylItem")) {
                return false;
            }
            if (getVinylItem() == null ? that.getVinylItem() != null : !getVinylItem().equals(that.getVinylItem())) {
                return false;
            }
            if (this.arguments.containsKey("keyPageName") != that.arguments.containsKey("keyPageName")) {
                return false;
            }
            if (getKeyPageName() == null ? that.getKeyPageName() != null : !getKeyPageName().equals(that.getKeyPageName())) {
                return false;
            }
            if (this.arguments.containsKey("keyPagePath") != that.arguments.containsKey("keyPagePath")) {
                return false;
            }
            if (getKeyPagePath() == null ? that.getKeyPagePath() == null : getKeyPagePath().equals(that.getKeyPagePath())) {
                return getActionId() == that.getActionId();
            }
            return false;
        }

        @Override
        public int hashCode() {
            byte[] bArr = SwordSwitches.switches1;
            if (bArr != null && ((bArr[557] >> 3) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg((Object) null, this, 4460);
                if (proxyOneArg.isSupported) {
                    return ((Integer) proxyOneArg.result).intValue();
                }
            }
            // Hashes fields in the same order equals compares them, so equal actions, whose fields
            // and id all match, always produce the same hash.
            int hashCode = (((((getVinylItem() != null ? getVinylItem().hashCode() : 0) + 31) * 31) + (getKeyPageName() != null ? getKeyPageName().hashCode() : 0)) * 31) + (getKeyPagePath() != null ? getKeyPagePath().hashCode() : 0);
            return (hashCode * 31) + getActionId();
        }

        @Override
        public String toString() {
            byte[] bArr = SwordSwitches.switches1;
            if (bArr != null && ((bArr[558] >> 6) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg((Object) null, this, 4471);
                if (proxyOneArg.isSupported) {
                    return (String) proxyOneArg.result;
                }
            }
            StringBuilder sb = new StringBuilder();
            // Output begins with the fixed label and the action id, followed by the three argument
            // values in braces.
            sb.append("ActionMainFragmentToVinylMusicFragment(actionId=");
            sb.append(getActionId());
            sb.append("){vinylItem=");
            sb.append(getVinylItem());
            sb.append(", keyPageName=");
            sb.append(getKeyPageName());
            sb.append(", keyPagePath=");
            sb.append(getKeyPagePath());
            sb.append("}");
            return sb.toString();
        }
    }

    /**
     * Carries a song list, a page name and a source type to the VIP song list detail destination,
     * with the same argument types as ActionMainToSongListDetail.
     */
    public static class ActionMainToVipSongListDetail implements NavDirections {
        private final HashMap arguments = new HashMap();

        /**
         * Uses the same key names as the plain song list action, so a Bundle from either action
         * has an identical layout, and only the action id tells the two apart.
         */
        private ActionMainToVipSongListDetail(@NonNull SongListInfo songlist, @NonNull String keyPageName, @NonNull SourceType keyPagePath) {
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
        @NonNull
        public Bundle getArguments() {
            byte[] bArr = SwordSwitches.switches1;
            if (bArr != null && ((bArr[551] >> 4) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg((Object) null, this, 4413);
                if (proxyOneArg.isSupported) {
                    return (Bundle) proxyOneArg.result;
                }
            }
            Bundle bundle = new Bundle();
            if (this.arguments.containsKey("songlist")) {
                SongListInfo songlist = (SongListInfo) this.arguments.get("songlist");
                // A null list would take the putParcelable branch, although the constructor never
                // lets one be stored.
                if (Parcelable.class.isAssignableFrom(SongListInfo.class) || songlist == null) {
                    bundle.putParcelable("songlist", (Parcelable) Parcelable.class.cast(songlist));
                } else if (Serializable.class.isAssignableFrom(SongListInfo.class)) {
                    bundle.putSerializable("songlist", (Serializable) Serializable.class.cast(songlist));
                } else {
                    throw new UnsupportedOperationException(SongListInfo.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            if (this.arguments.containsKey("keyPageName")) {
                bundle.putString("keyPageName", (String) this.arguments.get("keyPageName"));
            }
            if (this.arguments.containsKey("keyPagePath")) {
                SourceType keyPagePath = (SourceType) this.arguments.get("keyPagePath");
                if (Parcelable.class.isAssignableFrom(SourceType.class) || keyPagePath == null) {
                    bundle.putParcelable("keyPagePath", (Parcelable) Parcelable.class.cast(keyPagePath));
                } else if (Serializable.class.isAssignableFrom(SourceType.class)) {
                    bundle.putSerializable("keyPagePath", (Serializable) Serializable.class.cast(keyPagePath));
                } else {
                    throw new UnsupportedOperationException(SourceType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            return bundle;
        }

        @Override
        public int getActionId() {
            // This id is what separates this action from the plain song list route, which is built
            // from identical arguments.
            return R.id.action_mainFragment_to_vipSongListDetailFragment;
        }

        @NonNull
        public SongListInfo getSongList() {
            byte[] bArr = SwordSwitches.switches1;
            if (bArr != null && ((bArr[554] >> 5) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg((Object) null, this, 4438);
                if (proxyOneArg.isSupported) {
                    return (SongListInfo) proxyOneArg.result;
                }
            }
            // The getter reads the key songlist, which matches the name used by the constructor
            // and getArguments.
            return (SongListInfo) this.arguments.get("songlist");
        }

        @NonNull
        public String getKeyPageName() {
            byte[] bArr = SwordSwitches.switches1;
            if (bArr != null && ((bArr[555] >> 2) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg((Object) null, this, 4443);
                if (proxyOneArg.isSupported) {
                    return (String) proxyOneArg.result;
                }
            }
            return (String) this.arguments.get("keyPageName");
        }

        @NonNull
        public SourceType getKeyPagePath() {
            byte[] bArr = SwordSwitches.switches1;
            // Shifting by zero leaves the byte unchanged, so this tests only bit 0. For example, a
            // byte of 1 enables the proxy and 2 does not.
            if (bArr != null && ((bArr[556] >> 0) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg((Object) null, this, 4449);
                if (proxyOneArg.isSupported) {
                    return (SourceType) proxyOneArg.result;
                }
            }
            return (SourceType) this.arguments.get("keyPagePath");
        }

        @Override
        public boolean equals(Object obj) {
            byte[] bArr = SwordSwitches.switches1;
            if (bArr != null && ((bArr[556] >> 4) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(obj, this, 4453);
                if (proxyOneArg.isSupported) {
                    return ((Boolean) proxyOneArg.result).booleanValue();
                }
            }
            if (this == obj) {
                return true;
            }
            // The exact-class rule means an equal-looking ActionMainToSongListDetail still returns
            // false here.
            if (obj == null || ActionMainToVipSongListDetail.class != obj.getClass()) {
                return false;
            }
            ActionMainToVipSongListDetail that = (ActionMainToVipSongListDetail) obj;
            if (this.arguments.containsKey("songlist") != that.arguments.containsKey("songlist")) {
                return false;
            }
            if (getSongList() == null ? that.getSongList() != null : !getSongList().equals(that.getSongList())) {
                return false;
            }
            if (this.arguments.containsKey("keyPageName") != that.arguments.containsKey("keyPageName")) {
                return false;
            }
            if (getKeyPageName() == null ? that.getKeyPageName() != null : !getKeyPageName().equals(that.getKeyPageName())) {
                return false;
            }
            if (this.arguments.containsKey("keyPagePath") != that.arguments.containsKey("keyPagePath")) {
                return false;
            }
            if (getKeyPagePath() == null ? that.getKeyPagePath() == null : getKeyPagePath().equals(that.getKeyPagePath())) {
                return getActionId() == that.getActionId();
            }
            return false;
        }

        @Override
        public int hashCode() {
            byte[] bArr = SwordSwitches.switches1;
            if (bArr != null && ((bArr[558] >> 2) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg((Object) null, this, 4467);
                if (proxyOneArg.isSupported) {
                    return ((Integer) proxyOneArg.result).intValue();
                }
            }
            // Hashes the list, the page name and the page path, then folds in the id. Identical
            // arguments in the plain song list action usually give a different hash, because the
            // action ids differ.
            int hashCode = (((((getSongList() != null ? getSongList().hashCode() : 0) + 31) * 31) + (getKeyPageName() != null ? getKeyPageName().hashCode() : 0)) * 31) + (getKeyPagePath() != null ? getKeyPagePath().hashCode() : 0);
            return (hashCode * 31) + getActionId();
        }

        @Override
        public String toString() {
            byte[] bArr = SwordSwitches.switches1;
            if (bArr != null && ((bArr[560] >> 1) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg((Object) null, this, 4482);
                if (proxyOneArg.isSupported) {
                    return (String) proxyOneArg.result;
                }
            }
            StringBuilder sb = new StringBuilder();
            // The label names the VIP detail fragment, which is the only text that sets this
            // output apart from the plain song list action with the same values.
            sb.append("ActionMainFragmentToVipSongListDetailFragment(actionId=");
            sb.append(getActionId());
            sb.append("){songlist=");
            sb.append(getSongList());
            sb.append(", keyPageName=");
            sb.append(getKeyPageName());
            sb.append(", keyPagePath=");
            sb.append(getKeyPagePath());
            sb.append("}");
            return sb.toString();
        }
    }
}
