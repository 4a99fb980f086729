/*
 * Reads the required "album" argument of the album-music screen out of a navigation Bundle and
 * holds it for typed access. fromBundle is the only way to build an instance, since the
 * constructor is private; it fills the arguments map that getAlbum, equals, hashCode and toString
 * then read. Each method first checks a bit in SwordSwitches.switches1; when that bit is set and
 * SwordProxy reports the call as supported, it returns the proxy's result instead of running its
 * own body.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import cn.zenrevik.base.bean.quku.AlbumInfo;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;
import java.util.HashMap;

public class AlbumMusicFragmentArgs implements NavArgs {
    /**
     * Keyed by argument name; after a successful fromBundle it holds exactly one entry, "album",
     * with a non-null AlbumInfo.
     */
    private final HashMap arguments = new HashMap();

    private AlbumMusicFragmentArgs() {
    }

    @NonNull
    public static AlbumMusicFragmentArgs fromBundle(@NonNull Bundle bundle) {
        byte[] sProxyOneArg = SwordSwitches.switches1;
        if (sProxyOneArg != null && ((sProxyOneArg[259] >> 7) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(bundle, null, 2080);
            if (proxyOneArg.isSupported) {
                return (AlbumMusicFragmentArgs) proxyOneArg.result;
            }
        }
        AlbumMusicFragmentArgs __result = new AlbumMusicFragmentArgs();
        // Points the Bundle at this class's loader so the AlbumInfo stored inside can be
        // unmarshalled; without it, reading a custom Parcelable or Serializable type from the
        // Bundle may fail to resolve the class.
        bundle.setClassLoader(AlbumMusicFragmentArgs.class.getClassLoader());
        // A missing key and a key present with a null value are both rejected with
        // IllegalArgumentException, so a returned instance never holds a null album.
        if (!bundle.containsKey("album")) {
            throw new IllegalArgumentException("Required argument \"album\" is missing and does not have an android:defaultValue");
        } else if (Parcelable.class.isAssignableFrom(AlbumInfo.class) || Serializable.class.isAssignableFrom(AlbumInfo.class)) {
            AlbumInfo album = (AlbumInfo) bundle.get("album");
            if (album != null) {
                __result.arguments.put("album", album);
                return __result;
            }
            throw new IllegalArgumentException("Argument \"album\" is marked as non-null but was passed a null value.");
        } else {
            // Reached only when the key exists but AlbumInfo as a class implements neither
            // Parcelable nor Serializable, whatever value the Bundle holds.
            throw new UnsupportedOperationException(AlbumInfo.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
    }

    @NonNull
    public AlbumInfo getAlbum() {
        byte[] sProxyOneArg = SwordSwitches.switches1;
        if (sProxyOneArg != null && ((sProxyOneArg[260] >> 5) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 2086);
            if (proxyOneArg.isSupported) {
                return (AlbumInfo) proxyOneArg.result;
            }
        }
        // Reads the entry fromBundle stored; the cast cannot fail for instances it built, since
        // only an AlbumInfo is put under this key.
        return (AlbumInfo) this.arguments.get("album");
    }

    @Override
    public boolean equals(Object object) {
        byte[] sProxyOneArg = SwordSwitches.switches1;
        if (sProxyOneArg != null && ((sProxyOneArg[261] >> 5) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(object, this, 2094);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        AlbumMusicFragmentArgs that = (AlbumMusicFragmentArgs) object;
        // Two instances differ when only one of them holds the key, before the values themselves
        // are compared.
        if (this.arguments.containsKey("album") != that.arguments.containsKey("album")) {
            return false;
        }
        if (getAlbum() == null) {
            return that.getAlbum() == null;
        }
        return getAlbum().equals(that.getAlbum());
    }

    @Override
    public int hashCode() {
        byte[] sProxyOneArg = SwordSwitches.switches1;
        if (sProxyOneArg != null && ((sProxyOneArg[262] >> 2) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 2099);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        // An absent album hashes as 0, giving 31; otherwise the result is 31 plus the album's own
        // hash code, matching equals, which also compares the album alone.
        return 31 + (getAlbum() != null ? getAlbum().hashCode() : 0);
    }

    @Override
    public String toString() {
        byte[] sProxyOneArg = SwordSwitches.switches1;
        if (sProxyOneArg != null && ((sProxyOneArg[262] >> 5) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 2102);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        return "AlbumMusicFragmentArgs{album=" + getAlbum() + "}";
    }
}
