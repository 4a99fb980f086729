package com.lordaren.ixvato.crash.crashmodule;

import android.os.Parcel;
import android.os.Parcelable;

import com.lordaren.ixvato.crash.comm.info.PlugInBean;
import com.lordaren.ixvato.crash.comm.utils.ParcelUtils;

import java.util.Map;
import java.util.UUID;

public class CrashDetailBean implements Parcelable, Comparable<CrashDetailBean> {
    private static final String STR_NULL = "";

    // Class-load hook, runs before CREATOR is set up
    static {
        v2.LoadHook.onLoad("", "");
    }

    public CrashDetailBean() {
    }

    public int crashType = 0;
    public String uuid = UUID.randomUUID().toString();
    public boolean isUploaded = false;
    public String processName = STR_NULL;
    public String versionName = STR_NULL;
    public String packageName = STR_NULL;
    public Map<String, PlugInBean> plugInMap = null;
    public Map<String, PlugInBean> subPlugInMap = null;
    public boolean isNative = false;
    public boolean isAnr = false;
    public boolean isMainProcess = false;
    public int pid = 0;
    public String threadName = STR_NULL;
    public String stackTrace = STR_NULL;
    public String crashMessage = STR_NULL;
    public String exceptionType = STR_NULL;
    public String crashSummary = STR_NULL;
    public long crashTime = -1;
    public String crashSignal = null;
    public int crashSource = 0;

    public String deviceModel = STR_NULL;
    public String osVersion = STR_NULL;
    public String appVersion = STR_NULL;
    public String channel = STR_NULL;
    public String deviceId = STR_NULL;
    public String logPath = null;
    public String extraInfo = null;
    public long localId = -1;
    public byte[] attachment = null;
    public Map<String, String> customKeyValues = null;
    public String sceneTag = STR_NULL;
    public String sessionKey = STR_NULL;
    public long startTime = -1;
    public long endTime = -1;
    public long memoryAvailable = -1;
    public long storageAvailable = -1;
    public long uptime = -1;
    public long sendTime = -1;
    public String fingerprint = STR_NULL;
    public String cpuAbi = STR_NULL;
    public String romInfo = STR_NULL;
    public String dumpPath = STR_NULL;
    public String hardwareInfo = STR_NULL;
    public long duration = -1;
    public boolean isSilent = false;
    public Map<String, String> logMap = null;

    public Map<String, String> threadInfoMap = null;
    public int retryCount = -1;
    public int priority = -1;
    public Map<String, String> memoryInfoMap = null;
    public Map<String, String> cpuInfoMap = null;
    public byte[] compressedData = null;
    public String uploadUrl = null;
    public String uploadToken = null;

    public CrashDetailBean(Parcel in) {
        crashType = in.readInt();
        uuid = in.readString();
        isUploaded = (in.readByte() == 1);
        processName = in.readString();
        versionName = in.readString();
        packageName = in.readString();
        isNative = (in.readByte() == 1);
        isAnr = (in.readByte() == 1);
        isMainProcess = (in.readByte() == 1);
        pid = in.readInt();
        threadName = in.readString();
        stackTrace = in.readString();
        crashMessage = in.readString();
        exceptionType = in.readString();
        crashSummary = in.readString();
        crashTime = in.readLong();
        crashSignal = in.readString();
        crashSource = in.readInt();
        deviceModel = in.readString();
        osVersion = in.readString();
        appVersion = in.readString();
        channel = in.readString();
        deviceId = in.readString();
        logPath = in.readString();
        customKeyValues = ParcelUtils.readStringMap(in);
        sceneTag = in.readString();
        sessionKey = in.readString();
        startTime = in.readLong();
        endTime = in.readLong();
        memoryAvailable = in.readLong();
        storageAvailable = in.readLong();
        uptime = in.readLong();
        sendTime = in.readLong();
        fingerprint = in.readString();
        cpuAbi = in.readString();
        romInfo = in.readString();
        dumpPath = in.readString();
        hardwareInfo = in.readString();
        duration = in.readLong();
        isSilent = (in.readByte() == 1);
        logMap = ParcelUtils.readStringMap(in);
        plugInMap = ParcelUtils.readPlugInMap(in);
        subPlugInMap = ParcelUtils.readPlugInMap(in);
        retryCount = in.readInt();
        priority = in.readInt();
        memoryInfoMap = ParcelUtils.readStringMap(in);
        cpuInfoMap = ParcelUtils.readStringMap(in);
        compressedData = in.createByteArray();
        attachment = in.createByteArray();
        uploadUrl = in.readString();
        uploadToken = in.readString();
        extraInfo = in.readString();
    }

    @Override
    public int compareTo(CrashDetailBean o) {
        if (o != null) {
            long res = crashTime - o.crashTime;

            if (res > 0) {
                return 1;
            } else if (res < 0) {
                return -1;
            } else {
                return 0;
            }
        }

        return 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(crashType);
        dest.writeString(uuid);
        dest.writeByte((byte) (isUploaded ? 1 : 0));
        dest.writeString(processName);
        dest.writeString(versionName);
        dest.writeString(packageName);
        dest.writeByte((byte) (isNative ? 1 : 0));
        dest.writeByte((byte) (isAnr ? 1 : 0));
        dest.writeByte((byte) (isMainProcess ? 1 : 0));
        dest.writeInt(pid);
        dest.writeString(threadName);
        dest.writeString(stackTrace);
        dest.writeString(crashMessage);
        dest.writeString(exceptionType);
        dest.writeString(crashSummary);
        dest.writeLong(crashTime);
        dest.writeString(crashSignal);
        dest.writeInt(crashSource);
        dest.writeString(deviceModel);
        dest.writeString(osVersion);
        dest.writeString(appVersion);
        dest.writeString(channel);
        dest.writeString(deviceId);
        dest.writeString(logPath);
        ParcelUtils.writeStringMap(dest, customKeyValues);
        dest.writeString(sceneTag);
        dest.writeString(sessionKey);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeLong(memoryAvailable);
        dest.writeLong(storageAvailable);
        dest.writeLong(uptime);
        dest.writeLong(sendTime);
        dest.writeString(fingerprint);
        dest.writeString(cpuAbi);
        dest.writeString(romInfo);
        dest.writeString(dumpPath);
        dest.writeString(hardwareInfo);
        dest.writeLong(duration);
        dest.writeByte((byte) (isSilent ? 1 : 0));
        ParcelUtils.writeStringMap(dest, logMap);
        ParcelUtils.writePlugInMap(dest, plugInMap);
        ParcelUtils.writePlugInMap(dest, subPlugInMap);
        dest.writeInt(retryCount);
        dest.writeInt(priority);
        ParcelUtils.writeStringMap(dest, memoryInfoMap);
        ParcelUtils.writeStringMap(dest, cpuInfoMap);
        dest.writeByteArray(compressedData);
        dest.writeByteArray(attachment);
        dest.writeString(uploadUrl);
        dest.writeString(uploadToken);
        dest.writeString(extraInfo);
    }

    public static final Creator<CrashDetailBean> CREATOR =
            new Creator<CrashDetailBean>() {

                @Override
                public CrashDetailBean createFromParcel(Parcel in) {
                    return new CrashDetailBean(in);
                }

                @Override
                public CrashDetailBean[] newArray(int size) {
                    return new CrashDetailBean[size];
                }
            };
}
