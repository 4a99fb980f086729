/*
 * Collects device and install facts into static fields and hands out identifiers that are cached
 * in memory and persisted in the multi-process "appconfig" preferences. init does its work once:
 * it reads package, signature and version data and derives the player, apk and channel names. It
 * then compares the install version with the stored one, reads memory and CPU files, seeds the
 * short random id, loads the device id and refreshes the vin code. Device ids and vin codes are
 * only created or written back in the main process. Many methods open with a guard: when a bit in
 * a shared switch array is set and the proxy reports the call as supported, the method returns at
 * once, with the proxy's result where it has one.
 */
package cn.zenrevik.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import cn.zenrevik.application.App;
import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.base.log.KwLegacyLog;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.log.sevicelevel.bean.AppLog;

import app.prefs2.MultiProcessPrefs;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Random;
import java.util.UUID;

/**
 * device utils
 */
public class DeviceUtils {

    /**
     * Set in init, either from the installed package or from fixed values depending on
     * SwordFeatureConfig.useInstalledVersion; empty until init has run.
     */
    public static String versionName = "";
    public static int versionCode;
    /**
     * Memory cache for getAndroidId; while it is empty, the next call goes to the preferences.
     */
    private static String androidId = "";
    /**
     * Written by loadDeviceId and overwritten by getUniqueId with the android id; getDeviceId does
     * not read this field.
     */
    private static String deviceId;
    /**
     * Eight-character id built from the clock by initRandomId; empty until then.
     */
    private static String shortRandomId = "";
    /**
     * Brand cached by isHarmonyOs; once non-empty, isHarmonyOs answers from it alone.
     */
    private static String osBrand;
    private static String platformVersion;
    private static final String VIN_CODE_KEY = "kuwo_vincode";
    private static final String VIN_CODE_VER_KEY = "kuwo_vincode_ver";
    private static final String DEVICE_ID_KEY = "ThisDeviceID";
    /**
     * Set at the end of init's main work; init checks it first, so a later call does nothing and
     * returns true.
     */
    public static boolean initialized;
    private static final String TAG = "DeviceUtils";
    /**
     * Set by checkInstallVersion; at most one of firstInstall and versionChanged becomes true per
     * process.
     */
    public static boolean firstInstall = false;
    public static boolean versionChanged = false;

    /**
     * Also set when createDeviceId returned null outside the main process, so it marks a missing
     * stored id, not a successful creation.
     */
    private static boolean newDeviceIdCreated;//是否是新创建的device_id

    private static String cpuHardware;

    private static String packageName;
    private static String signatureSha1;

    public static String apkName;

    public static String installSource;

    /**
     * Total memory in kB from /proc/meminfo; 0 means unread, and getTotalMemory then reads the
     * file again.
     */
    public static long totalMemory = 0;

    public static int reservedInt = -1;

    public static String playerVersionName = "";

    public static boolean memoryLogged = false;

    public static void fetchAppUid() {
        byte[] switches = SwordSwitches.switches1;
        // Guard pattern: when the switch bit is set and the proxy reports support, the method
        // returns here and the body below does not run.
        if (switches != null && (switches[1115] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(null, null, 8924).isSupported) {
            return;
        }
        String appuid = ConfigManager2.getString("appconfig",
                "appuid", "");
        KwLegacyLog.infoLegacy("UidFetcher", "appUid = " + appuid);
        // Passes the currently stored uid, possibly empty or "0", to UidFetcher; getAppUid calls
        // this when no usable uid is stored.
        UidFetcher.fetchUid(appuid);
    }

    public static String getAppUid() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[1115] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 8928);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String uid = ConfigManager2.getString("appconfig",
                "appuid", "");
        // An empty value and "0" both count as no uid; the fetch is started, but this call still
        // returns the value read above.
        if (TextUtils.isEmpty(uid) || uid.equals("0")) {
            fetchAppUid();
        }
        return uid;
    }

    public static String getAndroidId() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[1132] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 9061);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Three-level lookup: memory cache, then preferences, then a newly generated id.
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        // A value persisted by an earlier run or another process; a hit is logged and kept in the
        // memory cache.
        androidId = MultiProcessPrefs
                .getString("appconfig", "android_id", null);
        if (!TextUtils.isEmpty(androidId)) {
            KwLegacyLog.errorLegacy("getAndroidId", "ANDROID_ID ConfMgr:" + androidId);
            return androidId;
        }
        // Nothing stored anywhere, so a random id is generated and persisted, which keeps it
        // stable across later runs and processes.
        androidId = createAndroidId();
        MultiProcessPrefs.putString("appconfig", "android_id", androidId,
                false);
        return androidId;
    }

    private static String createAndroidId() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[1134] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 9075);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return generateUuid();
    }

    public static String generateUuid() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[1134] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 9078);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // A random UUID loses its four dashes, leaving 32 hex characters.
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    private static String vinCode = null;

    public static String getVinCode() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[1114] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 8916);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // The cache is filled only once the stored value is non-empty; while nothing is stored,
        // each call re-reads preferences and may return null.
        if (TextUtils.isEmpty(vinCode)) {
            vinCode = MultiProcessPrefs.getString("appconfig", VIN_CODE_KEY, null);
        }
        return vinCode;
    }


    public static void refreshVinCode() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[1113] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(null, null, 8912).isSupported) {
            return;
        }
        // Outside the main process this stored value, possibly empty, becomes the final result;
        // only the main process reads from App and writes back.
        String tempVinCode = MultiProcessPrefs.getString("appconfig", VIN_CODE_KEY, "");
        KwLogManager.infoPlain(TAG, "从数据库读取的vinCode 为：" + tempVinCode);
        if (App.getInstance().isMainProcess()) {
            // A version of 0, the default when the key is absent, forces a fresh read from App
            // even when a code is stored; version 1 is written once a prefixed code has been
            // saved.
            int ver = MultiProcessPrefs.getInt("appconfig", VIN_CODE_VER_KEY, 0);
            if (TextUtils.isEmpty(tempVinCode) || ver == 0) {
                KwLegacyLog.errorLegacy(TAG, "主进程，读取vincode");
                tempVinCode = App.getInstance().readVinCode();
            }
            String appVinCode = App.getInstance().getDefaultVinCode();
            String sourceName = SwordFeatureConfig.getResolvedName();
            if (!TextUtils.isEmpty(tempVinCode)) {
                KwLogManager.infoPlain(TAG, "vinCode 为：" + tempVinCode);
                // Adds the source prefix once: source "src" and code "A1" give "src_A1", while a
                // stored "src_A1" is kept as it is.
                if (!tempVinCode.startsWith(sourceName)) {
                    tempVinCode = sourceName + "_" + tempVinCode;
                }
                // If the result equals the source-prefixed default vin code, a fresh readVinCode
                // result replaces it, still with the prefix.
                String tempVinCode2 = sourceName + "_" + appVinCode;
                if (tempVinCode.equals(tempVinCode2)) {
                    tempVinCode = sourceName + "_" + App.getInstance().readVinCode();
                    KwLegacyLog.errorLegacy(TAG, "更新默认值后为：" + tempVinCode);
                }
                KwLogManager.infoPlain(TAG, "添加前缀之后vinCode 为：" + tempVinCode);
                // Saving the code with version 1 means later starts skip the App read unless the
                // stored code is empty.
                MultiProcessPrefs.putString("appconfig", VIN_CODE_KEY, tempVinCode, false);
                MultiProcessPrefs.putInt("appconfig", VIN_CODE_VER_KEY, 1, false);
            }
        }
        vinCode = tempVinCode;
    }

    public static void saveDeviceId(String deviceId) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[1122] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(deviceId, null, 8979).isSupported) {
            return;
        }
        KwLegacyLog.errorLegacy(TAG, "writeDeviceId: " + deviceId);
        // Stored under ThisDeviceID in appconfig, the key that loadDeviceId and createDeviceId
        // read.
        MultiProcessPrefs.putString("appconfig", DEVICE_ID_KEY, deviceId, false);
    }


    /**
     * Synchronized on the class, so concurrent callers wait; every caller after the first finds
     * initialized set and returns true.
     */
    public static synchronized boolean init(Context context) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[1116] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(context, null, 8931);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        Log.i(TAG, "init :" + initialized);
        if (initialized) {
            return true;
        }
        // Failures are swallowed, which leaves packageName and signatureSha1 null for
        // getPackageName and getSignature.
        try {
            packageName = context.getPackageName();
            signatureSha1 = SignatureUtils.getPackageSignatureDigest(context,
                    packageName, "SHA1");
        } catch (Exception e) {
        }
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            if (SwordFeatureConfig.useInstalledVersion()) {
                versionCode = packageInfo.versionCode;
                versionName = packageInfo.versionName;
            } else {
                versionCode = 28630;
                versionName = "2.8.6.30";
            }
            // installVersion has to be set here because checkInstallVersion, called after this
            // block, compares it with the stored value.
            DeviceUtils.installVersion = "8.5.5.0";
            DeviceUtils.playerName = "kwplayer_ar_" + DeviceUtils.installVersion;
            String keyVersionName = SwordFeatureConfig.useInstalledVersion() ? versionName : "2.8.6.30";
            playerName = playerVersionName = "kwplayercar_ar_" + keyVersionName;
            context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            installSourceName = SwordFeatureConfig.getResolvedName();
            apkName = playerVersionName + "_" + installSourceName;
            apkName += ".apk";
            // Chained assignments copy one value into every alias field, so readers of any of
            // these names see the same value.
            VERSION = appVersion = clientVersion = versionName;
            INSTALL_VERSION = installVersion;
            INSTALL_SOURCE = source = channel = kpFrom = installSourceName;
            product = productName = productId = packageName;
            Log.i(TAG, "install source:" + apkName);
            //判断是否是系统应用
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 ||
                    (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
            }
        } catch (Exception e) {
            // A failure anywhere in the block skips the remaining assignments, and the later
            // fields keep their defaults, such as installSourceName "unknown".
            System.out.println(e);
        }
        // The steps after the try still run after a failure; checkInstallVersion then compares
        // against whatever installVersion holds.
        checkInstallVersion();
        clientIp = ConfigManager2.getString("appconfig", "ipdomian_client_ip", "");
        readCpuInfo();
        // Caches totalMemory, so later getTotalMemory calls return it without reading the file.
        totalMemory = getTotalMemory();
        KwLegacyLog.errorLegacy("内存", "" + memoryLogged);

        // These metrics come from readScreenMetrics; they log as zero if no Activity has called it
        // yet.
        KwLegacyLog.infoLegacy(TAG, "screen width:" + screenLongSide +
                " height:" + screenShortSide +
                " density:" + density +
                " densitydpi:" + densityDpi);
        initRandomId();
        // initialized is set before the device id and vin code steps, but the class lock still
        // keeps other init callers waiting until those finish.
        initialized = true;
        KwLogManager.infoPlain(TAG, "init = true");
        // When nothing is stored yet, a process other than the main one ends with a null deviceId,
        // because only the main process creates one.
        loadDeviceId();
        refreshVinCode();
        return true;
    }

    public static void readScreenMetrics(Activity activity) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[1119] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(activity, null, 8956).isSupported) {
            return;
        }
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Long and short sides ignore orientation: 1920x720 and 720x1920 both give 1920 and
            // 720, while screenWidth and screenHeight keep the current orientation.
            screenLongSide = Math.max(metrics.widthPixels, metrics.heightPixels);
            screenShortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
            density = metrics.density;
            scaledDensity = metrics.scaledDensity;
            KwLegacyLog.infoLegacy(TAG, "SCALED_DENSITY------------" + scaledDensity);
            densityDpi = metrics.densityDpi;
            // screenInfo is appended to and never cleared, so each call adds another segment such
            // as "1920x720,dDpi:240,sDensity1.5,density:1.5" with no separator.
            screenInfo.append(metrics.widthPixels).append("x").append(metrics.heightPixels)
                    .append(",").append("dDpi:").append(metrics.densityDpi)
                    .append(",").append("sDensity").append(metrics.scaledDensity)
                    .append(",").append("density:").append(metrics.density);
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    private static void checkInstallVersion() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[1128] & 1) > 0
                && SwordProxy.proxyOneArg(null, null, 9025).isSupported) {
            return;
        }
        // Three outcomes: nothing stored marks a first install, a different stored version marks a
        // version change, and an equal one changes nothing; the first two also store the current
        // installVersion.
        String latestINstVersion = ConfigManager2.getString("appconfig", "latest_inst_ver", null);
        if (TextUtils.isEmpty(latestINstVersion)) {
            ConfigManager2.putString("appconfig", "latest_inst_ver", installVersion, false);
            firstInstall = true;
        } else if (!latestINstVersion.equals(installVersion)) {
            ConfigManager2.putString("appconfig", "latest_inst_ver", installVersion, false);
            versionChanged = true;
        }
    }

    private synchronized static void initRandomId() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[1130] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(null, null, 9046).isSupported) {
            return;
        }
        // Only an empty id is filled, so the value stays fixed for the process; the appended
        // "12345678" keeps the string at least eight characters long before the cut.
        if (TextUtils.isEmpty(shortRandomId)) {
            // first 8 digits of the current time in millis
            shortRandomId = (System.currentTimeMillis() + "12345678").substring(0, 8);
        }
    }

    public static int screenLongSide;
    public static int screenShortSide;
    public static float density;
    public static float scaledDensity;
    public static int densityDpi;
    public static String installVersion = "";
    public static String installSourceName = "unknown";
    public static String playerName = "";
    public static StringBuilder screenInfo = new StringBuilder();//sceen info

    public static String getShortRandomId() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[1130] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 9042);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Lazy fallback for callers that run before init, which otherwise seeds the id.
        if (TextUtils.isEmpty(shortRandomId)) {
            initRandomId();
        }
        return shortRandomId;
    }

    public static boolean isHarmonyOs() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[1135] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 9083);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // A cached brand other than harmony also returns here, so the capability probe is not
        // retried after the lookup has found another brand.
        if (!TextUtils.isEmpty(osBrand)) {
            return "harmony".equals(osBrand);
        }

        boolean result = false;
        try {
            // Loaded by reflection; any failure, including a missing class, leaves result false.
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            Method getOsBrandMethod = buildExClass.getMethod("getOsBrand");
            osBrand = (String) getOsBrandMethod.invoke(buildExClass);
            result = "harmony".equals(osBrand);
        } catch (Exception e) {
        }

        // Fallback: if the ohos capability class can be loaded, that also counts as harmony, and
        // the brand is then cached as "harmony".
        if (!result) {
            result = hasOhosCapability();
            if (result) {
                osBrand = "harmony";
            }
        }
        return result;
    }

    public static boolean hasOhosCapability() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[1136] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 9091);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        try {
            // Only tests whether the class exists; any Throwable, including class-loading errors,
            // gives false.
            Class.forName("ohos.utils.system.SystemCapability");
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    public static String getPlatformVersion() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[1137] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 9097);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Systems that are not harmony get "" with no property lookup.
        if (!isHarmonyOs()) {
            return "";
        }
        if (!TextUtils.isEmpty(platformVersion)) {
            return platformVersion;
        }

        try {
            // Reads the hw_sc.build.platform.version system property through SystemProperties.get
            // by reflection; only a successful result is cached, and failures return "" and are
            // retried on the next call.
            final Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getDeclaredMethod("get", String.class);
            String result = (String) method.invoke(clazz, "hw_sc.build.platform.version");
            platformVersion = result;
            return result;
        } catch (Throwable e) {
            return "";
        }
    }

    public static boolean isNewDevice() {
        return newDeviceIdCreated;
    }

    private static String createDeviceId() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[1121] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 8970);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Only the main process may create an id; other processes return null and write nothing.
        if (App.getInstance().isMainProcess()) {
            // Storage is re-read first, so an id stored since the caller's check is returned
            // rather than replaced.
            String deviceId = MultiProcessPrefs.getString("appconfig", DEVICE_ID_KEY, "");
            if (TextUtils.isEmpty(deviceId)) {
                Random r = new Random(System.currentTimeMillis());

                int i;
                StringBuilder newId = new StringBuilder();
                // First part: nextInt(5) gives 0..4, with 0 raised to 1, so i is 10000..40000 and
                // i + nextInt(i) is always five digits; e.g. 3 gives 30000, plus 1234 makes
                // "31234".
                i = r.nextInt(5);
                i = (0 == i ? 1 : i) * 10000;
                newId.append(i + r.nextInt(i));

                // Second part: i is 500000..900000, so the sum has six or seven digits; e.g. 7
                // gives 700000, plus 45678 makes "745678", for an id of "31234745678".
                i = (5 + r.nextInt(5)) * 100000;
                newId.append(i + r.nextInt(i));

                KwLegacyLog.errorLegacy(TAG, "创建一个新的唯一标识：" + newId.toString());
                KwLogManager.infoPlain(TAG, "sendAppLog" + AppLog.LogType.Install);
                // Persisted before returning, so a later loadDeviceId or createDeviceId finds it
                // in storage.
                saveDeviceId(newId.toString());
                return newId.toString();
            }
            return deviceId;
        } else {
            return null;
        }
    }

    private static void loadDeviceId() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[1120] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(null, null, 8964).isSupported) {
            return;
        }
        // A stored id is taken as it is; only an empty value leads to creation and the new-device
        // flag.
        String deviceId = MultiProcessPrefs.getString("appconfig", DEVICE_ID_KEY, "");
        KwLogManager.infoPlain(TAG, "readDeviceId id: ");
        if (TextUtils.isEmpty(deviceId)) {
            DeviceUtils.deviceId = createDeviceId();
            newDeviceIdCreated = true;
            return;
        }
        DeviceUtils.deviceId = deviceId;
    }

    public static String getDeviceId() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[1114] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 8917);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // isSupportedDevice returns true, so unless the guard intercepts, this returns the vin
        // code, possibly null, and getUniqueId is not reached.
        if (isSupportedDevice()) {
            return getVinCode();
        } else {
            return getUniqueId();
        }
    }

    public static String getUniqueId() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[1114] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 8919);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // As a side effect, stores the android id into deviceId, replacing the value loadDeviceId
        // set.
        deviceId = getAndroidId();
        return deviceId;
    }


    public static boolean isSupportedDevice() {
        return true;
    }

    public static boolean isDebugBuild() {
        return false;
    }

    public static void readCpuInfo() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[1128] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(null, null, 9031).isSupported) {
            return;
        }
        try {
            // Reads /proc/cpuinfo line by line as "key : value" pairs.
            InputStream is = new FileInputStream("/proc/cpuinfo");
            InputStreamReader ir = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(ir);

            try {
                String nameFeatures = "Features";
                String key = "";
                String value = "";
                while (true) {
                    String line = br.readLine();
                    if (line == null) {
                        break;
                    }
                    // Lines without a colon or with more than one split into a different count and
                    // are skipped; "Features : fp neon" gives key "Features" and value "fp neon".
                    String[] pairs = line.split(":");
                    if (pairs.length != 2) {
                        continue;
                    }
                    key = pairs[0].trim();
                    value = pairs[1].trim();

                    if (0 == key.compareToIgnoreCase(nameFeatures)) {
                        if (value.contains("neon")) {
                        }
                    }
                }
            } finally {
                // Runs even when reading fails; the outer catch then prints the stack trace.
                br.close();
                ir.close();
                is.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static String getHardware() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[1124] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 8999);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Cached after the first successful read; while no Hardware line is found it stays null
        // and the file is read again on each call.
        if (!TextUtils.isEmpty(cpuHardware)) {
            return cpuHardware;
        }
        FileReader fr = null;
        BufferedReader br = null;
        try {
            fr = new FileReader("/proc/cpuinfo");
            br = new BufferedReader(fr);
            String text;
            while ((text = br.readLine()) != null) {
                if (text.startsWith("Hardware")) {
                    // Splits on the first colon and the whitespace after it. A Hardware line without
                    // a colon throws, and that is not caught by the IOException handlers.
                    String[] array = text.split(":\\s+", 2);
                    // Keeps the text after the colon and its whitespace: "Hardware\t: abc" gives
                    // "abc".
                    cpuHardware = array[1];
                    break;
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return cpuHardware;
    }


    public static String getPackageName() {
        return packageName;
    }

    public static String getSignature() {
        return signatureSha1;
    }

    public static long getTotalMemory() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[1122] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 8982);
            if (proxyResult.isSupported) {
                return (Long) proxyResult.result;
            }
        }
        // A positive cached value is returned; 0 or a negative value leads to reading
        // /proc/meminfo.
        long s = totalMemory;
        if (s > 0) {
            return s;
        }
        String memInfoPath = "/proc/meminfo";// 系统内存信息文件
        String firstLine;
        String[] arrayOfString;
        long initial_memory = 0;
        try {
            FileReader localFileReader = new FileReader(memInfoPath);
            BufferedReader localBufferedReader = new BufferedReader(
                    localFileReader, 1024);
            try {
                firstLine = localBufferedReader.readLine();// 读取meminfo第一行，系统总内存大小

                if (firstLine == null) {
                    // An empty file returns 0 directly, which skips the log line below and leaves
                    // totalMemory unset.
                    return 0;
                } else {
                    // The first line looks like "MemTotal:   3882536 kB"; splitting on whitespace
                    // puts the number at index 1, so the result is in kB.
                    arrayOfString = firstLine.split("\\s+");
                    initial_memory = StringUtils.toLong(arrayOfString[1]);// 获得系统总内存，单位KB
                    totalMemory = initial_memory;
                }
            } finally {
                localBufferedReader.close();
            }
        } catch (Throwable e) {
        }
        // Read and parse failures are swallowed above, so in that case the log and the return show
        // 0.
        KwLegacyLog.errorLegacy("内存", "总内存：" + initial_memory);

        return initial_memory;
    }

    /** Version shown to servers and logs; set by init from versionName. */
    public static String VERSION = "";
    /**
     * appVersion and clientVersion get the same value as VERSION in one chained assignment in
     * init.
     */
    public static String appVersion = "";
    public static String clientVersion = "";
    /**
     * Copied from installVersion in init.
     */
    public static String INSTALL_VERSION = "";
    /** Install channel (source); set by init from installSourceName. */
    public static String INSTALL_SOURCE = "";
    /**
     * source, channel and kpFrom are aliases of INSTALL_SOURCE and are all assigned together in
     * init.
     */
    public static String source = "";
    public static String channel = "";
    public static String kpFrom = "";
    /** Product name sent with requests: the package name. */
    public static String product = "";
    /**
     * productName and productId are aliases of product, so they also hold the package name.
     */
    public static String productName = "";
    public static String productId = "";
    /** Client IP the server reported (appconfig ipdomian_client_ip). */
    public static String clientIp = "";
    /**
     * Raw width and height from readScreenMetrics in the orientation current at that time, unlike
     * screenLongSide and screenShortSide.
     */
    public static int screenWidth;
    public static int screenHeight;
    /** Skin type reported to web pages; 0 is the default skin. */
    public static int skinType;

    /** The "user" sent with requests: this device's id. */
    public static String getUser() {
        return getDeviceId();
    }

    /** The "uid" sent with requests: the app uid. */
    public static String getUid() {
        return getAppUid();
    }

    /**
     * This accessor and the next six return SwordFeatureConfig's values unchanged.
     */
    public static String getResolvedName() {
        return SwordFeatureConfig.getResolvedName();
    }

    public static boolean isAModeEnabled() {
        return SwordFeatureConfig.isAModeEnabled();
    }

    public static boolean isGEnabled() {
        return SwordFeatureConfig.isGEnabled();
    }

    public static boolean isMEnabled() {
        return SwordFeatureConfig.isMEnabled();
    }

    public static int getHValue() {
        return SwordFeatureConfig.getHValue();
    }

    public static int getOneValue() {
        return SwordFeatureConfig.getOneValue();
    }

    public static int getTwoValue() {
        return SwordFeatureConfig.getTwoValue();
    }

    /** Test mode that lets a sync start while another is running; off in release builds. */
    public static boolean isSelfMode() {
        return false;
    }

    /** Cloud lists use the v2 service. */
    public static boolean isCloudV2Enabled() {
        return true;
    }

    /** The v2 list api keeps deleted lists itself, so no local delete cache is needed. */
    public static boolean isNewListApi() {
        return isCloudV2Enabled();
    }

    /** With cloud v2 the old sync's pending content is not submitted. */
    public static boolean isOldSyncSkipped() {
        return isCloudV2Enabled();
    }

    public static boolean isHiresSupported() {
        return true;
    }

    /** Whether the play cache song count has its own setting. */
    public static boolean isSeparatePlayCacheCount() {
        return false;
    }

    /** Whether xlog can write, i.e. its native library loaded. */
    public static boolean isXlogAvailable() {
        return NativeLibLoader.isLoaded("kwmarsxlog");
    }
}
