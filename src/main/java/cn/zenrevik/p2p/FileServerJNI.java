/*
 * Exposes a native p2p library through static JNI methods that encrypt, decrypt, register and
 * inspect cached media files by path. The library is loaded in the static initializer, before any
 * native method of the class can run. getBitrate is the only Java-side logic: it reads the format
 * string stored for a file and falls back to parsing the path when that fails.
 */
package cn.zenrevik.p2p;

import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.NativeLibLoader;
import cn.zenrevik.base.util.SafeMath;
import cn.zenrevik.unkeep.service.downloader.DownloadCacheManager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class FileServerJNI {
    /**
     * Encryption type codes, passed as encryptType to Encrypt, setEncrypt and setFile.
     */
    public static final int KW_ENCRYPT_TYPE_KWM = 1;
    public static final int KW_ENCRYPT_TYPE_NON = 0;
    public static final int KW_ENCRYPT_TYPE_TME = 2;
    public static final int KW_ENCRYPT_TYPE_TME_ORG = 3;
    private static final String TAG = "FileServerJNI";

    static {
        // Runs once, when the class is first initialised.
        NativeLibLoader.load("p2p");
    }

    public static native boolean Decrypt(String srcPath, String destPath);

    public static native boolean Encrypt(String srcPath, String destPath, long rid, long start, long end, String format, int bitrate, int encryptType);

    public static native void delFile(String path);

    public static native String getFormat(String path);

    public static native int getKwPocoVersion(String path);

    public static native long getRid(String path);

    public static native String getUrl(String path);

    public static native int init(int mode);

    public static native boolean isKwmPocoFile(String path);

    public static native void linkFile(String srcPath, String destPath);

    public static native void setEncrypt(String path, int encryptType);

    public static native void setFile(String path, String url, int bitrate, int fileSize, String format, String extra, int encryptType);

    public static native void updateFile(String path, int progress);

    public static int getBitrate(String path) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1537] >> 0) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(path, null, 12297);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        // Takes the text before the first "k" of the stored format, such as "320" from a format
        // like "320kmp3", and passes it to SafeMath.parseHash.
        try {
            String format = getFormat(path);
            return SafeMath.parseHash(format.substring(0, format.indexOf("k")));
        } catch (Exception e) {
            KwLogManager.error(TAG, " m:getBitrate " + e.getMessage());
            return DownloadCacheManager.parseBitrateFromPath(path);
        }
    }
}
