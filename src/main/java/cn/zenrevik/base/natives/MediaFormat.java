/*
 * Reads the title, artist, album, length and bitrate of a media file, and edits its text tags,
 * through native code that works on a handle. open must come first: it stores the handle in
 * mNativeContext, and every accessor, setter and save passes that same handle to its native
 * function. close releases the handle and zeroes it. Each public method first checks a bit in
 * SwordSwitches.switches1; when the bit is set and SwordProxy reports isSupported, the proxy's
 * result is used and the native path is skipped. The native library is loaded once, in the static
 * initializer.
 */
package cn.zenrevik.base.natives;

import cn.zenrevik.base.log.KwLegacyLog;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.StringUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class MediaFormat
{
    private static final String logtag   = "MediaFormat";
    /**
     * Native handle from nativeOpen, where 0 means no file is open; only open sets it and only
     * close clears it.
     */
    private long                mNativeContext;

    public boolean open(String path)
    {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1085] >> 1 & 1) > 0)
        {
            SwordProxyResult result = SwordProxy.proxyOneArg(path, this, 8682);
            if (result.isSupported)
            {
                return (Boolean) result.result;
            }
        }
        // When the library is not loaded, nativeOpen is never called and mNativeContext keeps its
        // previous value, so the result depends on whether an earlier handle is still open.
        if (isLoad())
        {
            mNativeContext = nativeOpen(path);
        }
        if (mNativeContext != 0)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public String title()
    {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1086] >> 5 & 1) > 0)
        {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 8694);
            if (result.isSupported)
            {
                return (String) result.result;
            }
        }
        // The handle is passed as it stands, with no check for 0 and no isLoad check, so calling
        // this before a successful open hands a zero handle to native code.
        return nativeTitle(mNativeContext);
    }

    public String artist()
    {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1087] >> 0 & 1) > 0)
        {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 8697);
            if (result.isSupported)
            {
                return (String) result.result;
            }
        }
        return nativeArtist(mNativeContext);
    }

    public String album()
    {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1087] >> 3 & 1) > 0)
        {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 8700);
            if (result.isSupported)
            {
                return (String) result.result;
            }
        }
        return nativeAlbum(mNativeContext);
    }

    public int length()
    {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1087] >> 4 & 1) > 0)
        {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 8701);
            if (result.isSupported)
            {
                return (Integer) result.result;
            }
        }
        return nativeLength(mNativeContext);
    }

    public int bitrate()
    {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1088] >> 1 & 1) > 0)
        {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 8706);
            if (result.isSupported)
            {
                return (Integer) result.result;
            }
        }
        return nativeBitrate(mNativeContext);
    }

    /**
     * Set title.
     */
    public void setTitle(String field)
    {
        byte[] switches1 = SwordSwitches.switches1;
        // Because of the short-circuit &&, the proxy is consulted only when the bit is set; if it
        // reports support, the native setter is skipped entirely.
        if (switches1 != null && (switches1[1088] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(field, this, 8707).isSupported)
        {
            return;
        }
        // Nothing here writes to disk; save is a separate call that passes the same handle to
        // nativeSave.
        nativeSetTitle(mNativeContext, field);
    }

    /**
     * Set artist.
     */
    public void setArtist(String field)
    {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1088] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(field, this, 8709).isSupported)
        {
            return;
        }
        nativeSetArtist(mNativeContext, field);
    }

    /**
     * Set album.
     */
    public void setAlbum(String field)
    {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1088] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(field, this, 8710).isSupported)
        {
            return;
        }
        nativeSetAlbum(mNativeContext, field);
    }

    public boolean save()
    {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1085] >> 4 & 1) > 0)
        {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 8685);
            if (result.isSupported)
            {
                return (Boolean) result.result;
            }
        }
        return nativeSave(mNativeContext);
    }

    /**
     * Close the media file.
     */
    public void close()
    {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1086] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 8690).isSupported)
        {
            return;
        }
        // The zero check lets close be called repeatedly: a second call sees 0 and does nothing,
        // and zeroing keeps the released handle from reaching any later native call.
        if (mNativeContext != 0)
        {
            nativeClose(mNativeContext);
            mNativeContext = 0;
        }
    }

    /**
     * The native methods are static and take the handle explicitly, so the only per-instance state
     * is mNativeContext.
     */
    private static native long nativeOpen(String path);

    private static native String nativeTitle(long nativeContext);

    private static native String nativeArtist(long nativeContext);

    private static native String nativeAlbum(long nativeContext);

    private static native int nativeLength(long nativeContext);

    private static native int nativeBitrate(long nativeContext);

    private static native void nativeSetTitle(long nativeContext, String s);

    private static native void nativeSetArtist(long nativeContext, String s);

    private static native void nativeSetAlbum(long nativeContext, String s);

    private static native void nativeClose(long nativeContext);

    private static native boolean nativeSave(long nativeContext);

    private static final String libname = "kwbase";

    /**
     * Set only by the static initializer; it stays false when DeviceUtils.isGEnabled() is false or
     * when loading fails.
     */
    private static boolean      isLoad  = false;

    public static boolean isLoad()
    {
        return isLoad;
    }

    /**
     * Runs once, on the first use of the class, and logs before and after the load attempt.
     */
    static
    {
        KwLegacyLog.infoLegacy(logtag, "begin load MediaFormat");
        if (DeviceUtils.isGEnabled())
        {
            // simpleLoad tries "kwbase" first and then "kwbaseV7".
            isLoad = NativeLibLoadHelper.simpleLoad(libname);
        }
        KwLegacyLog.infoLegacy(logtag,
                StringUtils.format("is load MediaFormat: %b", isLoad));
    }
}
