/*
 * Tells whether a file begins with the "yeelion-kuwo-tme" marker by decoding its first 32 bytes.
 * isYeelionFile delegates to hasYeelionHeader, and either method may instead return a SwordProxy
 * result when its SwordSwitches bit is set. Failures while opening or reading the file never
 * propagate; they count as no marker.
 */
package cn.zenrevik.base.util;

import android.text.TextUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.io.FileInputStream;

public class YeelionFileUtils {
    private static final String headerPrefix = "yeelion-kuwo-tme";

    public static boolean hasYeelionHeader(String path) {
        // hot-patch hook: a supported proxy supplies the result
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1161] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(path, null, 9296);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        String header;
        FileInputStream fileInputStream;
        try {
            // A missing or unreadable path, including a null one, is caught here and leaves the
            // stream null, so the result is false.
            fileInputStream = new FileInputStream(new File(path));
        } catch (Exception e) {
            e.fillInStackTrace();
            fileInputStream = null;
        }
        if (fileInputStream != null) {
            byte[] buffer = new byte[32];
            int i = -1;
            try {
                // An empty file returns -1 and a failed read keeps -1, and both leave header null.
                i = fileInputStream.read(buffer);
            } catch (Exception e) {
                e.fillInStackTrace();
            }
            // All 32 slots are decoded even when fewer bytes were read. Unfilled slots stay zero,
            // so a file shorter than the 16-character prefix cannot match.
            header = i >= 0 ? new String(buffer, 0, 32) : null;
            try {
                fileInputStream.close();
            } catch (Exception e) {
                e.fillInStackTrace();
            }
        } else {
            header = null;
        }
        // isEmpty covers the null header before startsWith is called.
        return !TextUtils.isEmpty(header) && header.startsWith(headerPrefix);
    }

    public static boolean isYeelionFile(String path) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1160] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(path, null, 9283);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return hasYeelionHeader(path);
    }
}
