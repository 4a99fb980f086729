/*
 * Holds the typed navigation arguments for the album page. fromBundle copies three required
 * entries, album, keyPageName and keyPagePath, from a Bundle into a private map, and throws if any
 * of them is missing or null. The getters read the values back from the map under the same keys.
 * equals, hashCode and toString are all built from those three values. The constructor is private,
 * so fromBundle is the only way shown here to create an instance.
 */
package cn.zenrevik.kwmusiccar.ui.homezhenxuan.fiveonemusic;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.statistics.SourceType;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;
import java.util.HashMap;

public class FiveOneMusicsFragmentArgs implements NavArgs {
    /**
     * A raw map keyed by argument name. It is filled only by fromBundle, which stores all three
     * keys or throws.
     */
    private final HashMap values = new HashMap();

    private FiveOneMusicsFragmentArgs() {
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public static FiveOneMusicsFragmentArgs fromBundle(@NonNull Bundle bundle) {
        // If the switch bit is set and the proxy supports the call, its result replaces parsing
        // entirely.
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && (bArr[464] >> 1 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(bundle, null, 3714);
            if (proxyOneArg.isSupported) {
                return (FiveOneMusicsFragmentArgs) proxyOneArg.result;
            }
        }
        FiveOneMusicsFragmentArgs fiveOneMusicsFragmentArgs = new FiveOneMusicsFragmentArgs();
        // Setting the class loader first lets the AlbumInfo and SourceType values be unparceled
        // with this class's loader.
        bundle.setClassLoader(FiveOneMusicsFragmentArgs.class.getClassLoader());
        if (!bundle.containsKey("album")) {
            throw new IllegalArgumentException("Required argument \"album\" is missing and does not have an android:defaultValue");
        } else if (Parcelable.class.isAssignableFrom(AlbumInfo.class) || Serializable.class.isAssignableFrom(AlbumInfo.class)) {
            AlbumInfo albumInfo = (AlbumInfo) bundle.get("album");
            if (albumInfo == null) {
                throw new IllegalArgumentException("Argument \"album\" is marked as non-null but was passed a null value.");
            }
            fiveOneMusicsFragmentArgs.values.put("album", albumInfo);
            if (!bundle.containsKey("keyPageName")) {
                throw new IllegalArgumentException("Required argument \"keyPageName\" is missing and does not have an android:defaultValue");
            }
            // keyPageName is read as a String. Its presence was checked above, so null here means
            // an explicit null value was stored.
            String string = bundle.getString("keyPageName");
            if (string == null) {
                throw new IllegalArgumentException("Argument \"keyPageName\" is marked as non-null but was passed a null value.");
            }
            fiveOneMusicsFragmentArgs.values.put("keyPageName", string);
            if (!bundle.containsKey("keyPagePath")) {
                throw new IllegalArgumentException("Required argument \"keyPagePath\" is missing and does not have an android:defaultValue");
            } else if (Parcelable.class.isAssignableFrom(SourceType.class) || Serializable.class.isAssignableFrom(SourceType.class)) {
                SourceType sourceType = (SourceType) bundle.get("keyPagePath");
                if (sourceType == null) {
                    throw new IllegalArgumentException("Argument \"keyPagePath\" is marked as non-null but was passed a null value.");
                }
                fiveOneMusicsFragmentArgs.values.put("keyPagePath", sourceType);
                // Reached only when all three values were present and non-null.
                return fiveOneMusicsFragmentArgs;
            } else {
                throw new UnsupportedOperationException(SourceType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            throw new UnsupportedOperationException(AlbumInfo.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
    }

    @NonNull
    public AlbumInfo getAlbum() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && (bArr[466] >> 7 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 3736);
            if (proxyOneArg.isSupported) {
                return (AlbumInfo) proxyOneArg.result;
            }
        }
        // Non-null when the instance came from fromBundle, which refuses a null album.
        return (AlbumInfo) this.values.get("album");
    }

    @NonNull
    public String getKeyPageName() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && (bArr[468] >> 0 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 3745);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        return (String) this.values.get("keyPageName");
    }

    @NonNull
    public SourceType getKeyPagePath() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && (bArr[473] >> 0 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 3785);
            if (proxyOneArg.isSupported) {
                return (SourceType) proxyOneArg.result;
            }
        }
        return (SourceType) this.values.get("keyPagePath");
    }

    @Override
    public boolean equals(Object obj) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && (bArr[487] >> 5 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(obj, this, 3902);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        FiveOneMusicsFragmentArgs fiveOneMusicsFragmentArgs = (FiveOneMusicsFragmentArgs) obj;
        // Each key is compared twice: first whether both maps contain it, then the values with
        // null-safe equals.
        if (this.values.containsKey("album") != fiveOneMusicsFragmentArgs.values.containsKey("album")) {
            return false;
        }
        if (getAlbum() != null ? !getAlbum().equals(fiveOneMusicsFragmentArgs.getAlbum()) : fiveOneMusicsFragmentArgs.getAlbum() != null) {
            return false;
        }
        if (this.values.containsKey("keyPageName") != fiveOneMusicsFragmentArgs.values.containsKey("keyPageName")) {
            return false;
        }
        if (getKeyPageName() != null ? !getKeyPageName().equals(fiveOneMusicsFragmentArgs.getKeyPageName()) : fiveOneMusicsFragmentArgs.getKeyPageName() != null) {
            return false;
        }
        if (this.values.containsKey("keyPagePath") != fiveOneMusicsFragmentArgs.values.containsKey("keyPagePath")) {
            return false;
        }
        return getKeyPagePath() == null ? fiveOneMusicsFragmentArgs.getKeyPagePath() == null : getKeyPagePath().equals(fiveOneMusicsFragmentArgs.getKeyPagePath());
    }

    @Override
    public int hashCode() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && (bArr[488] >> 1 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 3906);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        // Combines the three hashes as ((a + 31) * 31 + n) * 31 + p, with a null value counting as
        // 0 and int overflow wrapping. For example, if all three hashes are 0, then 31 * 31 = 961
        // and 961 * 31 = 29791.
        return (((((getAlbum() != null ? getAlbum().hashCode() : 0) + 31) * 31) + (getKeyPageName() != null ? getKeyPageName().hashCode() : 0)) * 31) + (getKeyPagePath() != null ? getKeyPagePath().hashCode() : 0);
    }

    @Override
    public String toString() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && (bArr[488] >> 4 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 3909);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        // Goes through the getters, so a proxied getter also changes this text.
        return "FiveOneMusicsFragmentArgs{album=" + getAlbum() + ", keyPageName=" + getKeyPageName() + ", keyPagePath=" + getKeyPagePath() + "}";
    }
}
