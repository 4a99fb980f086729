/*
 * Loads native libraries by name, trying several fallbacks. load tries NativeLibLoader first, then
 * a .so file in a directory from PathUtils, then copies the asset libs/lib<name> into the app's
 * files directory, then into a second PathUtils directory. It stops at the first success and
 * remembers the name in libs. A StringBuilder passed down the chain collects notes from each
 * failed step. simpleLoad tries only NativeLibLoader, first with the plain name and then with "V7"
 * appended. The public entry points synchronize on the class, which also guards libs. Every method
 * first offers the call to SwordProxy when its switch bit is set.
 */
package cn.zenrevik.base.natives;

import android.text.TextUtils;

import cn.zenrevik.application.App;
import cn.zenrevik.base.log.KwLegacyLog;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.FileUtils;
import cn.zenrevik.base.util.NativeLibLoader;
import cn.zenrevik.base.util.PathUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;

public final class NativeLibLoadHelper {
    private static final String TAG = "NativeLibLoadHelper";
    /**
     * Names that load has loaded successfully. Only load reads or writes this set, and only under
     * the class lock; simpleLoad neither checks nor adds to it.
     */
    private static Set<String> libs = new HashSet<>();

    private static boolean classicLoad(String libName) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1089] >> 0 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(libName, (Object)null, 8713);
            if (proxyResult.isSupported) {
                return ((Boolean)proxyResult.result).booleanValue();
            }
        }

        return NativeLibLoader.loadLibrary(libName);
    }

    /**
     * Apart from the proxy arguments, sb is unused, so this behaves like the one-argument
     * classicLoad.
     */
    private static boolean classicLoad(String libName, StringBuilder sb) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1088] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{libName, sb}, (Object)null, 8712);
            if (proxyResult.isSupported) {
                return ((Boolean)proxyResult.result).booleanValue();
            }
        }

        return NativeLibLoader.loadLibrary(libName);
    }

    public static synchronized boolean load(String libName) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1088] >> 0 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(libName, (Object)null, 8705);
            if (proxyResult.isSupported) {
                return ((Boolean)proxyResult.result).booleanValue();
            }
        }

        // A cached name returns true without reloading. Failed names are not cached, so every
        // later call retries the whole chain.
        if (libs.contains(libName)) {
            return true;
        } else {
            StringBuilder sb = new StringBuilder();
            boolean b = classicLoad(libName, sb);
            // Each step runs only if all earlier steps failed. For example, if classicLoad fails
            // and loadFromPath succeeds, neither the asset copy nor the SD-card step is attempted.
            b = b ? true : loadFromPath(libName, sb);
            b = b ? true : loadFromFiles(libName, sb);
            b = b ? true : loadFromSDCard(libName, sb);
            if (b) {
                libs.add(libName);
            }

            return b;
        }
    }

    private static boolean loadFromFiles(String libName, StringBuilder sb) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1089] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{libName, sb}, (Object)null, 8720);
            if (proxyResult.isSupported) {
                return ((Boolean)proxyResult.result).booleanValue();
            }
        }

        // The file written is named lib<name>.so, while the asset read is "libs/lib" plus the
        // name, with no .so suffix.
        String soName = "lib" + libName + ".so";

        try {
            // Copies the asset into the private files directory in 4096-byte chunks, replacing any
            // existing file, then loads it with System.load using the absolute path.
            String soPath = App.getContext().getFilesDir() + File.separator + soName;
            byte[] tmp = new byte[4096];
            BufferedInputStream bis = new BufferedInputStream(App.getContext().getAssets().open("libs/lib" + libName));
            FileOutputStream fos = new FileOutputStream(soPath);

            int len;
            try {
                while((len = bis.read(tmp)) != -1) {
                    fos.write(tmp, 0, len);
                }
            } finally {
                bis.close();
                fos.close();
            }

            // The note is appended before System.load, so if loading then fails, sb holds both the
            // success note and the failure.
            sb.append("\nassert read success");
            System.load(soPath);
            return true;
        } catch (Throwable throwable) {
            KwLogManager.error(TAG, " m:loadFromFiles " + throwable.getMessage());
            sb.append("\nloadMv from assert failed:\n");
            sb.append(throwable);
            return false;
        }
    }

    private static boolean loadFromPath(String libName, StringBuilder sb) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1089] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{libName, sb}, (Object)null, 8716);
            if (proxyResult.isSupported) {
                return ((Boolean)proxyResult.result).booleanValue();
            }
        }

        // The path is built by plain concatenation, with no separator added between the directory
        // and the file name.
        String fullPath = PathUtils.getDirectory(15) + "lib" + libName + ".so";
        // A missing file returns false and records the path, without attempting a load.
        if (!FileUtils.pathExists(fullPath)) {
            sb.append("\nloadFullPath failed,fullpath not exist:");
            sb.append(fullPath);
            return false;
        } else {
            try {
                System.load(fullPath);
                return true;
            } catch (Throwable throwable) {
                KwLogManager.error(TAG, " m:loadFromPath " + throwable.getMessage());
                sb.append("\nfullpath:");
                sb.append(fullPath);
                return false;
            }
        }
    }

    /**
     * Same copy-then-load steps as loadFromFiles, but the target is another PathUtils directory,
     * and the error is logged together with its cause.
     */
    private static boolean loadFromSDCard(String libName, StringBuilder sb) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1094] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{libName, sb}, (Object)null, 8759);
            if (proxyResult.isSupported) {
                return ((Boolean)proxyResult.result).booleanValue();
            }
        }

        String soName = "lib" + libName + ".so";

        try {
            String soPath = PathUtils.getDirectory(14) + soName;
            byte[] tmp = new byte[4096];
            BufferedInputStream bis = new BufferedInputStream(App.getContext().getAssets().open("libs/lib" + libName));
            FileOutputStream fos = new FileOutputStream(soPath);

            int len;
            try {
                while((len = bis.read(tmp)) != -1) {
                    fos.write(tmp, 0, len);
                }
            } finally {
                bis.close();
                fos.close();
            }

            sb.append("\nsdcard read success");
            System.load(soPath);
            return true;
        } catch (Throwable throwable) {
            KwLogManager.errorWithCause(TAG, " m:loadFromSDCard ", throwable);
            sb.append("\nloadMv from sdcard failed:\n");
            sb.append(throwable);
            return false;
        }
    }

    public static synchronized boolean simpleLoad(String libName) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1118] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(libName, (Object)null, 8946);
            if (proxyResult.isSupported) {
                return ((Boolean)proxyResult.result).booleanValue();
            }
        }

        // A null or empty name is logged and returns false before any load is tried.
        if (TextUtils.isEmpty(libName)) {
            KwLegacyLog.traceLegacy(TAG, "libName is null");
            return false;
        } else {
            boolean result = false;

            // If the first attempt throws instead of returning false, the "V7" attempt is skipped
            // and false is returned. For example, if "kwbase" returns false, "kwbaseV7" is tried
            // next.
            try {
                result = classicLoad(libName);
                // fall back to the "V7" variant of the library
                if (!result) {
                    result = classicLoad(libName + "V7");
                }
            } catch (Throwable throwable) {
                KwLogManager.error(TAG, " m:simpleLoad " + throwable.getMessage());
            }

            return result;
        }
    }

    /**
     * isV7 reaches only the proxy; otherwise the call is the same as simpleLoad(libName). The
     * nested synchronized call is fine because Java monitors are reentrant.
     */
    public static synchronized boolean simpleLoad(String libName, boolean isV7) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1107] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{libName, Boolean.valueOf(isV7)}, (Object)null, 8860);
            if (proxyResult.isSupported) {
                return ((Boolean)proxyResult.result).booleanValue();
            }
        }

        return simpleLoad(libName);
    }
}
