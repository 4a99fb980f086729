/*
 * Base record for service-level logging. Subclasses fill it through setters, and toLogString turns
 * it into one line. The line is a fixed sequence of KEY:value pairs joined by '|'. It mixes values
 * held in fields with values read from DeviceUtils, EvroniaManager, NetworkStateUtil and
 * SwordFeatureConfig when the line is built, and the subclass's getTypeName supplies the ACT
 * value. Several setters are second names for the same field, so whichever is called last wins.
 * toLogString first checks a SwordSwitches bit and returns the SwordProxy result instead when that
 * result is supported.
 */
package cn.zenrevik.base.log.sevicelevel.bean;

import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.base.util.SwordFeatureConfig;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.evronia.EvroniaManager;

public abstract class ServiceLevelLogBean extends LogItem {

    /**
     * The pattern ends in four S letters, so milliseconds are zero-padded to four digits: 123 ms
     * prints as "0123". This one static instance formats both CT and BIRTHDAY for every record.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSS");

    /**
     * event ms
     */
    private long time;

    private String from;

    private String source;

    private String version;
    private int versionCode;
    private String packTime;

    private String devType;

    private String device;
    private String osVersion;
    private String cpu;
    private String mem;
    private String rr;
    private String imei;
    private String userId;
    private String devId;
    private String androidId;
    private String ranId;
    private String ui;
    /**
     * username, idNumber and phone start empty, so they print as empty values. An unset String
     * field above prints the text "null" instead, because StringBuilder appends null that way.
     */
    private String username = "";
    /**
     * While it keeps this starting value, the line shows SEX:-1.
     */
    private int sex = -1;
    private String idNumber = "";
    /**
     * When null, the BIRTHDAY value is empty; otherwise it is formatted with DATE_FORMAT, time of
     * day included.
     */
    private Date birthday = null;
    private String phone = "";
    private String neType;
    private String cip;
    private String province;
    private String city;
    private String district;

    private String location;
    private String locationExtra;

    private String actCode;
    /**
     * Like versionCode, an unset int prints as 0 rather than being left out.
     */
    private int vipType;

    /**
     * Kept with the record but not written to the log line.
     */
    private String playerVersion;
    /**
     * Like playerVersion, apkName and every field from here to flag2 is stored by its setter but
     * never read by toLogString.
     */
    private String apkName;
    private String appId;
    private String proxyStringN;
    private String proxyStringD;
    private String uniqueKey;
    private String appUid;
    private String reportVersion;
    private String channel;
    private String extra1;
    private String extra2;
    private String extra3;
    private String flag1;
    private String flag2;


    @Override
    public String toLogString() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1086] >> 2 & 1) > 0) {
            SwordProxyResult pres = SwordProxy.proxyOneArg(null, this, 8691);
            if (pres.isSupported) return (String) pres.result;
        }
        // CT wraps the epoch-millisecond time in a Date and formats it in the device's default
        // time zone, so an unset time of 0 prints the epoch instant in that zone. PageLogBean
        // builds on this result and appends its PAGE_ID pair after VIP_TYPE.
        StringBuilder sb = new StringBuilder();
        // PLAT and PROD are constant text. PACKAGENAME, PACKAGESIGN, Q36, NE, CHANNEL, PRODUCT and
        // REPT are fetched each time the line is built, not stored, so two calls on the same
        // record can differ. REPT is "APK" when SwordFeatureConfig.isApk() is true and "SDK"
        // otherwise.
        sb.append("ACT:").append(getTypeName())
                .append('|').append("CT:").append(DATE_FORMAT.format(new Date(time)))
                .append('|').append("FROM:").append(from)
                .append('|').append("SRC:").append(source)
                .append('|').append("VER:").append(version)
                .append('|').append("VER_CODE:").append(versionCode)
                .append('|').append("PACKTIME:").append(packTime)
                .append('|').append("PLAT:").append("ar")
                .append('|').append("PROD:").append("kwcar")
                .append('|').append("PACKAGENAME:").append(DeviceUtils.getPackageName())
                .append('|').append("PACKAGESIGN:").append(DeviceUtils.getSignature())
                .append('|').append("DEVTYPE:").append(devType)
                .append('|').append("DEV:").append(device)
                .append('|').append("OSV:").append(osVersion)
                .append('|').append("CPU:").append(cpu)
                .append('|').append("MEM:").append(mem)
                .append('|').append("RR:").append(rr)
                .append('|').append("IMEI:").append(imei)
                .append('|').append("U:").append(userId)
                .append('|').append("DEVID:").append(devId)
                .append('|').append("Q36:").append(EvroniaManager.getQ36())
                .append('|').append("ANDROID_ID:").append(androidId)
                .append('|').append("RANID:").append(ranId)
                .append('|').append("UI:").append(ui)
                .append('|').append("USERNAME:").append(username)
                .append('|').append("BIRTHDAY:").append(birthday == null ? "" : DATE_FORMAT.format(birthday))
                .append('|').append("SEX:").append(sex)
                .append('|').append("IDBUNBER:").append(idNumber)
                .append('|').append("PHONE:").append(phone)
                .append('|').append("NE:").append(NetworkStateUtil.getNetworkTypeName())
                .append('|').append("NE_TYPE:").append(neType)
                .append('|').append("CIP:").append(cip)
                .append('|').append("PROVINCE:").append(province)
                .append('|').append("CITY:").append(city)
                .append('|').append("DISTRICT:").append(district)
                .append('|').append("LOC:").append(location).append(";").append(locationExtra)
                .append('|').append("CHANNEL:").append(SwordFeatureConfig.getResolvedName())
                .append('|').append("PRODUCT:").append(SwordFeatureConfig.getProduct())
                .append('|').append("REPT:").append(SwordFeatureConfig.isApk() ? "APK" : "SDK")
                .append('|').append("ACT_CODE:").append(actCode)
                .append('|').append("VIP_TYPE:").append(vipType);
        return sb.toString();
    }

    /**
     * Supplies the ACT value that opens every line. PageLogBean also uses it in its
     * missing-page-id message, where a null result is handled.
     */
    public abstract String getTypeName();

    public void setActCode(String actCode) {
        this.actCode = actCode;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCpu(String cpu) {
        this.cpu = cpu;
    }

    /**
     * Takes epoch milliseconds, because toLogString wraps the value in a Date for the CT pair.
     */
    public void setTime(long time) {
        this.time = time;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setCip(String cip) {
        this.cip = cip;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Printed after location in the LOC pair, joined by ';': "a" and "b" give LOC:a;b, and an
     * unset pair gives LOC:null;null.
     */
    public void setLocationExtra(String locationExtra) {
        this.locationExtra = locationExtra;
    }

    public void setMem(String mem) {
        this.mem = mem;
    }

    public void setNeType(String neType) {
        this.neType = neType;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPackTime(String packTime) {
        this.packTime = packTime;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setRanId(String ranId) {
        this.ranId = ranId;
    }

    public void setRr(String rr) {
        this.rr = rr;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setUi(String ui) {
        this.ui = ui;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    /**
     * Writes the same field as setVersion, so the later of the two calls decides VER.
     */
    public void setAppVersion(String appVersion) {
        this.version = appVersion;
    }

    /**
     * Same field as setDevId; both feed DEVID.
     */
    public void setDeviceId(String deviceId) {
        this.devId = deviceId;
    }

    /**
     * Same field as setDevice, printed as DEV.
     */
    public void setDeviceModel(String deviceModel) {
        this.device = deviceModel;
    }

    /**
     * Same field as setCpu, printed as CPU.
     */
    public void setHardware(String hardware) {
        this.cpu = hardware;
    }

    /**
     * Same field as setMem, printed as MEM.
     */
    public void setTotalMemory(String totalMemory) {
        this.mem = totalMemory;
    }

    /**
     * Same field as setRr, printed as RR.
     */
    public void setScreenSize(String screenSize) {
        this.rr = screenSize;
    }

    /**
     * Stores the number as decimal text in the field that setNeType also writes, so 4 becomes
     * NE_TYPE:4. It does not change NE, which is read from NetworkStateUtil.
     */
    public void setNetworkType(int networkType) {
        this.neType = String.valueOf(networkType);
    }

    /**
     * Same field as setImei, printed as IMEI.
     */
    public void setUniqueId(String uniqueId) {
        this.imei = uniqueId;
    }

    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    public void setPlayerVersion(String playerVersion) {
        this.playerVersion = playerVersion;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setProxyStringN(String proxyStringN) {
        this.proxyStringN = proxyStringN;
    }

    public void setProxyStringD(String proxyStringD) {
        this.proxyStringD = proxyStringD;
    }

    public void setAppUid(String appUid) {
        this.appUid = appUid;
    }

    public void setReportVersion(String reportVersion) {
        this.reportVersion = reportVersion;
    }

    /**
     * The CHANNEL pair in toLogString comes from SwordFeatureConfig.getResolvedName, not from this
     * field.
     */
    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setExtra1(String extra1) {
        this.extra1 = extra1;
    }

    public void setExtra2(String extra2) {
        this.extra2 = extra2;
    }

    public void setExtra3(String extra3) {
        this.extra3 = extra3;
    }

    public void setFlag1(String flag1) {
        this.flag1 = flag1;
    }

    public void setFlag2(String flag2) {
        this.flag2 = flag2;
    }
}
