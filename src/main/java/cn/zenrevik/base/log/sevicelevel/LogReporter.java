/*
 * Builds service-level log records for crashes, app lifecycle, clicks, cloud sync, login,
 * music-bag and music operations and page views, stamps each with shared device, app and user
 * fields, and hands it on. Every method first checks a bit in SwordSwitches.switches1, and if the
 * bit is set and SwordProxy reports the call as supported, it returns without doing its own work.
 * Crash records go to LogFileStore.saveLog and all other records go to
 * ServiceLogWorker.enqueueLog. The short overloads pass on to fuller methods: logAppEvent to
 * logAppStatus, logPageEvent to logPageDetail, and logMusicOperation to logMusicOperations and
 * then logUserAction. The three save methods only persist values through ConfigManager2 and create
 * no record.
 */
package cn.zenrevik.base.log.sevicelevel;

import android.os.Build;
import android.os.SystemClock;

import app.report.ReportConfig;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.base.log.sevicelevel.bean.AppLog;
import cn.zenrevik.base.log.sevicelevel.bean.ClickLog;
import cn.zenrevik.base.log.sevicelevel.bean.CloudLog;
import cn.zenrevik.base.log.sevicelevel.bean.CrashLog;
import cn.zenrevik.base.log.sevicelevel.bean.LoginLog;
import cn.zenrevik.base.log.sevicelevel.bean.MusicBagLog;
import cn.zenrevik.base.log.sevicelevel.bean.MusicOperationLog;
import cn.zenrevik.base.log.sevicelevel.bean.PageLog;
import cn.zenrevik.base.log.sevicelevel.bean.PageLogBean;
import cn.zenrevik.base.log.sevicelevel.bean.ServiceLevelLogBean;
import cn.zenrevik.base.util.ChannelUtil;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.base.util.SwordFeatureConfig;
import cn.zenrevik.mod.userinfo.UserInfoManager;
import cn.zenrevik.unkeep.base.utils.AppSettings;
import cn.zenrevik.unkeep.mod.userinfo.UserManagerProvider;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LogReporter {
    public static void logEvent(String trace) {
        // When the bit is set and the proxy takes the call, nothing is built or saved; the same
        // guard opens every method below.
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1080] >> 1 & 1) > 0 &&
                SwordProxy.proxyOneArg(trace, null, 8642).isSupported) {
            return;
        }
        // A crash record is written straight to the log file store instead of the worker queue,
        // and it gets no session id.
        CrashLog crashLog = new CrashLog();
        crashLog.setTrace(trace);
        fillCommonFields(crashLog);
        LogFileStore.saveLog(crashLog);
    }

    public static void logAppEvent(AppLog.LogType logType) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1069] >> 1 & 1) > 0 &&
                SwordProxy.proxyOneArg(logType, null, 8554).isSupported) {
            return;
        }
        // Passing -1 for both times means "not supplied": logAppStatus applies only values above
        // zero, so the record keeps the time stamped by fillCommonFields and carries no duration.
        logAppStatus(logType, -1L, -1L);
    }

    public static void logAppStatus(AppLog.LogType logType, long startTime, long time) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1068] >> 4 & 1) > 0 &&
                SwordProxy.proxyMoreArgs(new Object[]{logType, startTime, time}, null, 8549).isSupported) {
            return;
        }
        AppLog appLog = new AppLog();
        appLog.setLogType(logType);
        // Only Start records carry device uptime (milliseconds since boot, excluding deep sleep),
        // which AppLog prints as DEVTIME.
        if (logType == AppLog.LogType.Start) {
            appLog.setDevTime(SystemClock.uptimeMillis());
        }
        fillCommonFields(appLog);
        // This runs after fillCommonFields, so a positive caller time overwrites the wall-clock
        // time stamped there. For example, logAppStatus(Exit, 1000, 5000) yields time 1000 and run
        // time 5000.
        if (startTime > 0) {
            appLog.setTime(startTime);
        }
        if (time > 0) {
            // A positive duration goes to run time for Exit and to show time for Hide. For Start,
            // Show, Install and UNKNOWN it is dropped.
            switch (logType) {
                case Exit:
                    appLog.setRunTime(time);
                    break;
                case Hide:
                    appLog.setShowTime(time);
                    break;
                default:
                    break;
            }
        }
        ServiceLogWorker.enqueueLog(appLog);
    }

    public static void logKeyValue(String fromWhere, String clickObj) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1076] >> 4 & 1) > 0 &&
                SwordProxy.proxyMoreArgs(new Object[]{fromWhere, clickObj}, null, 8613).isSupported) {
            return;
        }
        ClickLog clickLog = new ClickLog();
        clickLog.setPageSource(fromWhere);
        clickLog.setClickTarget(clickObj);
        fillCommonFields(clickLog);
        ServiceLogWorker.enqueueLog(clickLog);
    }

    public static void logCloudEvent(CloudLog.LogType logType) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1075] >> 2 & 1) > 0 &&
                SwordProxy.proxyOneArg(logType, null, 8603).isSupported) {
            return;
        }
        CloudLog cloudLog = new CloudLog();
        cloudLog.setLogType(logType);
        fillCommonFields(cloudLog);
        ServiceLogWorker.enqueueLog(cloudLog);
    }

    public static void logLoginEvent(LoginLog.LogType logType, String scenes) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1074] >> 4 & 1) > 0 &&
                SwordProxy.proxyMoreArgs(new Object[]{logType, scenes}, null, 8597).isSupported) {
            return;
        }
        LoginLog loginLog = new LoginLog();
        loginLog.setLogType(logType);
        // The scene string travels as the login extra, which LoginLog.toLogString prints after
        // EXT.
        loginLog.setExtra(scenes);
        fillCommonFields(loginLog);
        ServiceLogWorker.enqueueLog(loginLog);
    }

    public static void logMusicBagEvent(MusicBagLog.LogType logType, String fromPage, Music music) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1075] >> 6 & 1) > 0 &&
                SwordProxy.proxyMoreArgs(new Object[]{logType, fromPage, music}, null, 8607).isSupported) {
            return;
        }
        MusicBagLog musicBagLog = new MusicBagLog();
        musicBagLog.setLogType(logType);
        musicBagLog.setPageFrom(fromPage);
        // The page and the track appear in the output only for PageFrom records.
        musicBagLog.setMusic(music);
        fillCommonFields(musicBagLog);
        ServiceLogWorker.enqueueLog(musicBagLog);
    }

    public static void logMusicOperation(MusicOperationLog.OperationType operationType, Music music, MusicList badge, int downloadQuality) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1073] >> 1 & 1) > 0 &&
                SwordProxy.proxyMoreArgs(new Object[]{operationType, music, badge, downloadQuality}, null, 8586).isSupported) {
            return;
        }
        // The single track is wrapped in a one-element list so the same per-track loop handles
        // both cases. A null music becomes a list holding one null.
        List<Music> musicList = new ArrayList<>();
        musicList.add(music);
        logMusicOperations(operationType, musicList, badge, downloadQuality);
    }

    public static void logMusicOperations(MusicOperationLog.OperationType operationType,
                                          Collection<Music> musicList, MusicList badge, int downloadQuality) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1073] >> 4 & 1) > 0 &&
                SwordProxy.proxyMoreArgs(new Object[]{operationType, musicList, badge, downloadQuality}, null, 8589).isSupported) {
            return;
        }
        // One record is built per track, and all of them share the type, list and quality. An
        // empty collection logs nothing, and a null collection throws NullPointerException.
        for (Music m : musicList) {
            MusicOperationLog opLog = new MusicOperationLog();
            opLog.setMusic(m);
            opLog.setOperationType(operationType);
            opLog.setMusicList(badge);
            opLog.setQuality(downloadQuality);
            // Records go through logUserAction so that each one also gets the current session id.
            logUserAction(opLog);
        }
    }

    public static void logUserAction(PageLogBean log) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1080] >> 3 & 1) > 0 &&
                SwordProxy.proxyOneArg(log, null, 8644).isSupported) {
            return;
        }
        // The session id is read at enqueue time, so every record from one loop shares the session
        // current at that moment.
        log.setSessionId(ReportConfig.getInstance().getSessionId());
        fillCommonFields(log);
        ServiceLogWorker.enqueueLog(log);
    }

    public static void logPageEvent(PageLog.LogType logType, String pageName, String pageSource) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1070] >> 3 & 1) > 0 &&
                SwordProxy.proxyMoreArgs(new Object[]{logType, pageName, pageSource}, null, 8564).isSupported) {
            return;
        }
        // Uses the same -1 convention as logAppEvent: no start-time override and no page duration.
        logPageDetail(logType, pageName, pageSource, -1L, -1L);
    }

    public static void logPageDetail(PageLog.LogType logType, String pageName, String pageSource, long startTime, long pageTime) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1069] >> 5 & 1) > 0 &&
                SwordProxy.proxyMoreArgs(new Object[]{logType, pageName, pageSource, startTime, pageTime}, null, 8558).isSupported) {
            return;
        }
        PageLog pageLog = new PageLog();
        pageLog.setPageName(pageName);
        pageLog.setLogType(logType);
        pageLog.setPageSource(pageSource);
        fillCommonFields(pageLog);
        // Unlike logAppStatus, any value other than -1 overrides the stamped time here, including
        // 0 or other negatives.
        if (startTime != -1) {
            pageLog.setTime(startTime);
        }
        if (pageTime > 0) {
            // The page duration is kept only for PageOut records.
            switch (logType) {
                case PageOut:
                    pageLog.setPageTime(pageTime);
                    break;
                default:
                    break;
            }
        }
        ServiceLogWorker.enqueueLog(pageLog);
    }

    private static void fillCommonFields(ServiceLevelLogBean log) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1070] >> 6 & 1) > 0 &&
                SwordProxy.proxyOneArg(log, null, 8567).isSupported) {
            return;
        }
        // The null check comes after the proxy guard, so a null bean still reaches the proxy but
        // is otherwise ignored.
        if (log == null)
            return;
        // 用户id
        int uid = UserManagerProvider.getInstance().parser();
        // The uid is written only when it is non-zero. The last line of this method sets the user
        // id again from UserInfoManager, and the bean keeps that later value.
        if (uid != 0)
            log.setUserId(uid + "");
        log.setTime(System.currentTimeMillis());

        log.setAppVersion(DeviceUtils.playerVersionName);
        log.setVersionCode(DeviceUtils.versionCode);
        log.setPlayerVersion(DeviceUtils.playerVersionName);
        log.setApkName(DeviceUtils.apkName);
        // 网络制式
        log.setNetworkType(NetworkStateUtil.getNetworkType());
        // app类型
        log.setAppId(AppSettings.appId);

        log.setProxyStringN(SwordFeatureConfig.getProxyStringN());
        // 硬件信息
        log.setHardware(DeviceUtils.getHardware());

        // 设备id
        log.setDeviceId(DeviceUtils.getDeviceId());
        // 手机型号

        log.setDeviceModel(Build.MANUFACTURER + " " + Build.MODEL + " " + Build.DEVICE);
        // 系统版本号

        log.setOsVersion(Build.VERSION.RELEASE);
        // 手机唯一id
        log.setUniqueId(DeviceUtils.getUniqueId());
        log.setUniqueKey(DeviceUtils.getUniqueId());

        // Formatted as the long side, then the short side, joined by x; for example, 2340 and 1080
        // give 2340x1080.
        log.setScreenSize(DeviceUtils.screenLongSide + "x" + DeviceUtils.screenShortSide);

        log.setProxyStringD(SwordFeatureConfig.getProxyStringD());

        log.setTotalMemory(DeviceUtils.getTotalMemory() + "");
        // 应用分配的uid
        log.setAppUid(DeviceUtils.getAppUid());
        // 设备id
        log.setAndroidId(DeviceUtils.getAndroidId());

        log.setReportVersion(ReportConfig.getInstance().getVersion());

        log.setChannel(ChannelUtil.getChannel());
        ReportConfig.getInstance().getServiceLevel();
        // 扩展字段
        log.setExtra1("");
        // 扩展字段
        log.setExtra2("");
        // 扩展字段
        log.setExtra3("");

        // 扩展字段
        log.setFlag1("0");
        // 扩展字段
        log.setFlag2("0");

        // 用户id
        log.setUserId(UserInfoManager.getUserInfo().getUid() + "");
    }

    /**
     * Persists instead of logging: the value is stored in the appconfig section under a fixed key,
     * and no record is created.
     */
    public static void saveRunningTime(long sessionBeginTime) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1079] >> 0 & 1) > 0 &&
                SwordProxy.proxyOneArg(sessionBeginTime, null, 8633).isSupported) {
            return;
        }
        ConfigManager2.putLong("appconfig", "key_kuwo_running_time", sessionBeginTime, false);
    }

    public static void saveCurrentPage(String currentPage) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1079] >> 1 & 1) > 0 &&
                SwordProxy.proxyOneArg(currentPage, null, 8634).isSupported) {
            return;
        }
        ConfigManager2.putString("appconfig", "key_current_page", currentPage, false);
    }

    public static void savePageShowTime(long pageshowtime) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1078] >> 2 & 1) > 0 &&
                SwordProxy.proxyOneArg(pageshowtime, null, 8627).isSupported) {
            return;
        }
        ConfigManager2.putLong("appconfig", "key_kuwo_page_show_time", pageshowtime, false);
    }
}
