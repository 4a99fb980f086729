package app.device;

import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import app.AppContext;
import app.context.AppVersion;
import app.log2.AppLogger;

import cn.zenrevik.base.util.FileUtils;
import cn.zenrevik.base.util.PathUtil;
import cn.zenrevik.base.util.SignatureUtils;
import cn.zenrevik.base.util.UidFetcher;
import cn.zenrevik.changtingkit.config.ConfigAccessor;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.util.Random;

import util.StringDecoder;

public class DeviceInfo {
    public static String deviceId;
    public static String versionCode;
    public static String cachePrefix;
    public static String cacheTag;
    public static int screenWidth;
    public static int screenHeight;
    public static String model;
    public static String device;
    private static String packageName;
    private static String signature;
    private static String androidId = "";

    // Empty or well-known placeholder ids are replaced by a random one
    private static String sanitizeId(String id) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1315] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(id, null, 10524);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return (TextUtils.isEmpty(id) || "012345678912345".equals(id) || "111111111111111".equals(id) || "00000000".equals(id) || "000000000000000".equals(id) || "0000000000000000".equals(id) || "00:00:00:00:00:00".equals(id) || "02:00:00:00:00:00".equals(id) || "Unknown".equalsIgnoreCase(id) || "9774d56d682e549c".equalsIgnoreCase(id)) ? generateRandomId() : id;
    }

    public static void initUid() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 == null || (switches1[1314] >> 5 & 1) == 0
                || !SwordProxy.proxyOneArg(null, null, 10518).isSupported) {
            String appuid = ConfigAccessor.getString("appconfig", "appuid", "");
            AppLogger.info("UidFetcher", "appUid = " + appuid);
            UidFetcher.fetchUid(appuid);
        }
    }

    public static String getAndroidId() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1315] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 10521);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        androidId = ConfigAccessor.getString("appconfig", "android_id", null);
        if (!TextUtils.isEmpty(androidId)) {
            AppLogger.warn("getAndroidId", "ANDROID_ID ConfMgr:" + androidId);
            return androidId;
        }
        try {
            androidId = Settings.System.getString(AppContext.getContext().getContentResolver(), "android_id");
            AppLogger.warn("getAndroidId", "ANDROID_ID System:" + androidId);
        } catch (Exception e) {
        }
        androidId = sanitizeId(androidId);
        ConfigAccessor.setString("appconfig", "android_id", androidId, false);
        return androidId;
    }

    public static String getAppUid() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1314] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 10513);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String uid = ConfigAccessor.getString("appconfig", "appuid", "");
        if (TextUtils.isEmpty(uid) || uid.equals("0")) {
            initUid();
        }
        return uid;
    }

    public static String getDeviceId() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1316] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 10530);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = fetchDeviceId();
        }
        return deviceId;
    }

    public static String fetchDeviceId() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1316] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 10531);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String deviceId = ConfigAccessor.getString("appconfig", "new_device_id", null);
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        deviceId = readStoredDeviceId();
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        deviceId = sanitizeId(deviceId);
        storeDeviceId(deviceId);
        return deviceId;
    }

    public static String getPackageName() {
        return packageName;
    }

    public static String getSignature() {
        return signature;
    }

    public static String getCacheTag() {
        return cacheTag;
    }

    /**
     * The source sent to the H5 pages: the cache tag, as the other requests send it.
     */
    public static String getSource() {
        return cacheTag;
    }

    public static void init() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 == null || (switches1[1313] >> 0 & 1) == 0
                || !SwordProxy.proxyOneArg(null, null, 10505).isSupported) {
            packageName = AppContext.getContext().getPackageName();
            signature = SignatureUtils.getPackageSignatureDigest(AppContext.getContext(), getPackageName(), "SHA1");
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(AppVersion.getVersionCode());
            stringBuilder.append("");
            versionCode = stringBuilder.toString();
            cachePrefix = "kwplayer_carct_ar_" + versionCode;
            String plugins = AppVersion.getPlugins();
            cacheTag = cachePrefix + "_" + plugins;
            getDeviceId();
            initScreenSize();
            initModel();
            initDevice();
            getAppUid();
        }
    }

    private static String generateRandomId() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1315] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 10528);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        Random random = new Random(System.currentTimeMillis());
        StringBuilder result = new StringBuilder();
        int t = random.nextInt(5);
        if (t == 0) {
            t = 1;
        }
        int b = t * 10000;
        result.append((random.nextInt(b) + b) + "");
        b = (random.nextInt(5) + 5) * 100000;
        result.append((random.nextInt(b) + b) + "");
        return result.toString();
    }

    private static String readStoredDeviceId() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1316] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 10532);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String deviceId = ConfigAccessor.getString("appconfig", "device_id", null);
        if (TextUtils.isEmpty(deviceId)) {
            String originalDeviceId = FileUtils.readTextFile(PathUtil.getDirPath(10) + File.separator + "device_id.text");
            deviceId = originalDeviceId;
            if (!TextUtils.isEmpty(originalDeviceId)) {
                ConfigAccessor.setString("appconfig", "device_id", originalDeviceId, false);
            }
        }
        return deviceId;
    }

    private static void storeDeviceId(String deviceId) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 == null || (switches1[1316] >> 4 & 1) == 0
                || !SwordProxy.proxyOneArg(deviceId, null, 10533).isSupported) {
            ConfigAccessor.setString("appconfig", "device_id", deviceId, false);
            FileUtils.writeStringToFile(PathUtil.getDirPath(10) + File.separator + "device_id.text", deviceId);
        }
    }

    public static void initScreenSize() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 == null || (switches1[1316] >> 6 & 1) == 0
                || !SwordProxy.proxyOneArg(null, null, 10535).isSupported) {
            screenWidth = AppContext.getContext().getResources().getDisplayMetrics().widthPixels;
            screenHeight = AppContext.getContext().getResources().getDisplayMetrics().heightPixels;
        }
    }

    private static void initModel() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 == null || (switches1[1318] >> 0 & 1) == 0
                || !SwordProxy.proxyOneArg(null, null, 10545).isSupported) {
            String deviceId = Build.MODEL;
            if (deviceId.contains(" ")) {
                deviceId = deviceId.replaceAll(" ", "");
            }
            model = deviceId;
        }
    }

    private static void initDevice() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 == null || (switches1[1319] >> 1 & 1) == 0
                || !SwordProxy.proxyOneArg(null, null, 10554).isSupported) {
            String deviceId = Build.DEVICE;
            if (deviceId.contains(" ")) {
                deviceId = deviceId.replaceAll(" ", "");
            }
            device = deviceId;
        }
    }

    static {
        StringDecoder.decode("", "");
        screenWidth = 0;
        screenHeight = 0;
        deviceId = "";
        model = "";
        device = "";
        versionCode = "";
        cachePrefix = "";
        cacheTag = "";
        packageName = "";
        signature = "";
    }
}
