/*
 * Holds the one required artistInfo navigation argument for the artist music screen. fromBundle
 * reads it from a Bundle into a private map, and the getter, equals, hashCode and toString all
 * read from that map. Every method first tests one bit of SwordSwitches.switches1. When that bit
 * is set and SwordProxy reports the call as supported, the method returns the proxy's result and
 * skips its own body.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import cn.zenrevik.base.bean.quku.ArtistInfo;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;
import java.util.HashMap;

public class ArtistMusicFragmentArgs implements NavArgs {
    /**
     * Keyed by argument name. The constructor is private, so instances come only from fromBundle,
     * which stores the artistInfo entry only when it is non-null.
     */
    private final HashMap argsMap = new HashMap();

    private ArtistMusicFragmentArgs() {
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public static ArtistMusicFragmentArgs fromBundle(@NonNull Bundle bundle) {
        byte[] switches = SwordSwitches.switches1;
        // The shift and mask isolate a single bit, so a byte of 0x10 gives (0x10 >> 4) & 1 = 1. A
        // null array or a clear bit skips the proxy, and the normal parsing below runs.
        if (switches != null && ((switches[271] >> 4) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(bundle, null, 2173);
            if (result.isSupported) {
                return (ArtistMusicFragmentArgs) result.result;
            }
        }
        ArtistMusicFragmentArgs artistMusicFragmentArgs = new ArtistMusicFragmentArgs();
        // The class loader must be set before get(), so that the Bundle can unmarshal an
        // ArtistInfo with this app's classes rather than the framework's loader.
        bundle.setClassLoader(ArtistMusicFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("artistInfo")) {
            // For a given ArtistInfo class this check always gives the same answer. If it fails,
            // an UnsupportedOperationException is thrown before any cast is tried.
            if (Parcelable.class.isAssignableFrom(ArtistInfo.class) || Serializable.class.isAssignableFrom(ArtistInfo.class)) {
                ArtistInfo artistInfo = (ArtistInfo) bundle.get("artistInfo");
                // The key can be present with a null value. Because the argument is non-null, that
                // case throws IllegalArgumentException and nothing is stored.
                if (artistInfo != null) {
                    artistMusicFragmentArgs.argsMap.put("artistInfo", artistInfo);
                    return artistMusicFragmentArgs;
                }
                throw new IllegalArgumentException("Argument \"artistInfo\" is marked as non-null but was passed a null value.");
            }
            throw new UnsupportedOperationException(ArtistInfo.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
        throw new IllegalArgumentException("Required argument \"artistInfo\" is missing and does not have an android:defaultValue");
    }

    @NonNull
    public ArtistInfo getArtistInfo() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[272] >> 7) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2184);
            if (result.isSupported) {
                return (ArtistInfo) result.result;
            }
        }
        return (ArtistInfo) this.argsMap.get("artistInfo");
    }

    @Override
    public boolean equals(Object obj) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[274] >> 5) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(obj, this, 2198);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ArtistMusicFragmentArgs artistMusicFragmentArgs = (ArtistMusicFragmentArgs) obj;
        if (this.argsMap.containsKey("artistInfo") != artistMusicFragmentArgs.argsMap.containsKey("artistInfo")) {
            return false;
        }
        // Once both sides agree on having the key, the values are compared with ArtistInfo.equals.
        // The null branch covers an instance whose map lacks the entry.
        return getArtistInfo() == null ? artistMusicFragmentArgs.getArtistInfo() == null : getArtistInfo().equals(artistMusicFragmentArgs.getArtistInfo());
    }

    @Override
    public int hashCode() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[275] >> 5) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2206);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        // Kept consistent with equals: 31 plus the artistInfo hash, or exactly 31 when it is null.
        // Equal instances therefore hash alike.
        return 31 + (getArtistInfo() != null ? getArtistInfo().hashCode() : 0);
    }

    @Override
    public String toString() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[276] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2211);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "ArtistMusicFragmentArgs{artistInfo=" + getArtistInfo() + "}";
    }
}
