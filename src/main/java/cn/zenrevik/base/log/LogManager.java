package cn.zenrevik.base.log;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;

import cn.zenrevik.application.App;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.util.ChannelUtil;
import cn.zenrevik.base.util.CoverInfo;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.base.util.SwordFeatureConfig;
import cn.zenrevik.mod.userinfo.UserInfoManager;
import cn.zenrevik.unkeep.base.utils.AppSettings;

import app.base2.MessageDispatcher;
import app.base2.MessageType;
import app.evronia.EvroniaManager;
import app.report.ReportConfig;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import util.StringDecoder;

/**
 * 组装实时日志并交给 LogSender 上报<br/>
 * 错误日志有上报上限，超过上限则发送一条 EXLIMIT 信息<br/>
 */
public final class LogManager {

    private static final String TAG;
    private static final String ACT_LOG_FILE;

    private LogSenderObserver senderObserver = null;
    private LogSender logSender = null;

    static {
        TAG = "LogMgrImpl";
        StringDecoder.decode("", "");
        ACT_LOG_FILE = "act.log.out";
        StringDecoder.decode("", "");
    }

    public void start() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1055] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 8442).isSupported) {
            return;
        }
        // 准备日志发送模块
        if (logSender == null) {
            logSender = new LogSender();
        }
        logSender.ensureThreadStarted();
        //注册日志发送的观察者
        senderObserver = new LogSenderObserver();
        MessageDispatcher.getInstance().clearMessages(new MessageDispatcher.MessageTask() {
            @Override
            public void call() {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[1046] >> 0 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 8369).isSupported) {
                    return;
                }
                MessageDispatcher.getInstance().addTypedListener(MessageType.LOG_SENDER, senderObserver);
            }
        });
    }

    /**
     * 上报资源请求日志
     *
     * @param actType 请求类型
     * @param hr 请求返回结果
     * @param music 请求的音乐，如果没有则传入null
     */
    public boolean logResult(String actType, HttpResult hr, Music music) {
        byte[] switches1 = SwordSwitches.switches1;
        int logCode = 6;
        if (switches1 != null && (switches1[1057] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{actType, hr, music}, this, 8463);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (TextUtils.isEmpty(actType))
            return false;
        if (hr == null) {
            return false;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("TIP:").append(hr.targetIP);
        sb.append("|SIP:").append(hr.serverIP);
        // 使用的proxy
        sb.append("|PROXY:").append(hr.proxy);
        sb.append("|SERVER:").append(hr.serverIP);
        sb.append("|SIZE:");
        // 时长
        sb.append("|DURATION:").append(hr.timeConnect).append(",").append(hr.timeRead);
        sb.append("|H:");
        sb.append("|CANCEL:");
        sb.append("|REH:");
        sb.append("|RESUBERR:").append(hr.errorDescribe);
        sb.append("|REDURATION:");
        // 记录音乐名称
        sb.append("|NA:").append(music == null ? "" : music.name);
        // 艺人
        sb.append("|AR:").append(music == null ? "" : music.artist);
        // 专辑名称
        sb.append("|AL:").append(music == null ? "" : music.album);
        // 音乐ID
        sb.append("|RID:").append(music == null ? "-1" : music.rid);
        sb.append("|EXTRA:");
        // 附加文字描述
        sb.append("|DES:").append(hr.errorDescribe);
        KwLegacyLog.infoLegacy(TAG, "[logRealMsg] servicelevel hr.code=" + hr.code);
        int code = hr.code;
        // 返回码为0时保留默认值6，404单独记录，其余4xx/5xx记为99
        if (code >= 0) {
            if (code != 0) {
                if (code == 404) {
                    logCode = 404;
                } else if (code >= 400 && code < 600) {
                    logCode = 99;
                } else {
                    logCode = 0;
                }
            }
        } else {
            logCode = 0;
        }
        return logRealMsg(actType, sb.toString(), logCode);
    }

    /**
     * 上报资源请求日志
     *
     * @param actType 请求类型
     * @param extra   为不在前面说明的其他信息
     * @param logCode 该返回状态对应的错误码
     */
    public boolean logRealMsg(String actType, String extra, int logCode) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1055] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{actType, extra, logCode}, this, 8446);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (TextUtils.isEmpty(actType)) {
            KwLegacyLog.warnLegacy(TAG, "[logRealMsg] bad params");
            return false;
        }
        if (extra == null) {
            extra = "";
        }
        if (logSender == null) {
            KwLegacyLog.warnLegacy(TAG, "[logRealMsg] log sender has not been prepared");
            return false;
        }

        long fullCount = ConfigManager2.getLong("appconfig", "ERROR_LOG_COUNT", 30L);
        long checkedCount = 0L;
        long curFullCount = ConfigManager2.getLong("appconfig", "error_log_num", 0L);
        String logType;
        // 非正常返回码且可上报的日志，未超过上限时改为错误日志
        if (logCode != 0 && logCode != 2 && logCode != 3
                && logCode != 4 && logCode != 903 && logCode != 404
                && logCode != 5 && logCode != 101
                && LogDef.isLogTypeSendable(actType)) {
            long millisNum = ConfigManager2.getLong("appconfig", "error_log_last_time", 0L);
            if (System.currentTimeMillis() - millisNum >= 24 * 60 * 60 * 1000) {
                //超过一天重置计数
                ConfigManager2.putLong("appconfig", "error_log_num", 0L, false);
                ConfigManager2.putLong("appconfig", "error_log_last_time", System.currentTimeMillis(), false);
            } else {
                checkedCount = curFullCount;
            }
            //如果数量不超过上限则记为错误日志
            if (checkedCount <= fullCount) {
                logType = LogDef.LogType.ERROR_LOG.name();
            } else {
                logType = actType;
            }
            curFullCount = checkedCount;
        } else {
            logType = actType;
        }

        if (!LogDef.isErrorLog(logType)) {
            if (!LogDef.canSendLog(logType)) {// 不是错误日志，不需要上报的直接丢弃
                KwLegacyLog.infoLegacy(TAG, "[logRealMsg] 不需要记录日志：" + logType);
                return false;
            }
            logType.equals(LogDef.LogType.PLAY_MUSIC.name());
        } else {
            if (logCode == 999) {
                actType += "TO";
            }
            ConfigManager2.putLong("appconfig", "error_log_num", curFullCount + 1, false);
            // 超过上限后改为发送一条 EXLIMIT 日志
            if (curFullCount > fullCount) {
                ConfigManager2.putLong("appconfig", "error_log_last_time", System.currentTimeMillis(), false);
                actType = "EXLIMIT";
                extra = "LIMIT:" + fullCount;
            }
        }

        StringBuilder content = buildLogMessage(logType, actType, extra, logCode);
        if (content == null) {
            KwLegacyLog.warnLegacy(TAG, "[logRealMsg] format error");
            return false;
        }
        return logSender.postRealtimeLog(content.toString(), false);
    }

    /**
     * 创建一条日志消息
     *
     * @param offical 写入"ACT"字段的日志类型
     * @param inner   错误日志时写入"ERR"字段的原始类型
     * @param extra   根据各个日志需要添加的额外字段信息
     * @param logCode 添加日志时候传入的错误码
     * @return 类型为空时返回null
     */
    @SuppressLint("SimpleDateFormat")
    private StringBuilder buildLogMessage(String offical, String inner, String extra, int logCode) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1059] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{offical, inner, extra, logCode}, this, 8479);
            if (result.isSupported) {
                return (StringBuilder) result.result;
            }
        }
        if (TextUtils.isEmpty(offical) || TextUtils.isEmpty(inner)) {
            return null;
        }
        extra = (extra == null ? "" : extra);
        final StringBuilder content = new StringBuilder();
        String ct = "";

        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS Z");
            Date date = new Date(System.currentTimeMillis());
            ct = df.format(date);
        } catch (Exception e) {
        }

        final boolean dbg = ConfigManager2.getBoolean("ServiceLevel", "LOG_DBG", false);
        class UserInfoHolder {
            public int userInfo;
        }
        final UserInfoHolder userInfoHolder = new UserInfoHolder();
        MessageDispatcher.getInstance().clearMessages(new MessageDispatcher.MessageTask() {
            @Override
            public void call() {
                byte[] switches11 = SwordSwitches.switches1;
                if (switches11 != null && (switches11[1046] >> 2 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 8371).isSupported) {
                    return;
                }
                userInfoHolder.userInfo = UserInfoManager.getUserInfo().getUserId();
            }
        });

        content.append("2%09<SRC:").append(DeviceUtils.playerVersionName);
        content.append("|ACT:").append(offical);
        content.append("|PROD:").append("kwcar");
        content.append("|VER:").append(DeviceUtils.versionName);
        content.append("|VER_CODE:").append(DeviceUtils.versionCode);
        content.append("|PLAT:").append("ar");
        content.append("|FROM:").append(DeviceUtils.apkName);
        content.append("|OLD:").append(DeviceUtils.apkName);
        content.append("|{").append(DeviceUtils.apkName).append("}");

        if (LogDef.isErrorLog(offical)) {
            content.append("|ERR:").append(inner);
            content.append("|SUBERR:").append(String.valueOf(logCode));
        }
        content.append("|UI:").append(userInfoHolder.userInfo);
        content.append("|UDID:").append("");
        content.append("|DEVID:").append(DeviceUtils.getDeviceId());
        content.append("|ANDROID_ID:").append(DeviceUtils.getAndroidId());
        content.append("|U:").append(DeviceUtils.getAppUid());
        content.append("|IMEI:").append(DeviceUtils.getUniqueId());
        content.append("|UUID:").append(DeviceUtils.getUniqueId());
        content.append("|Q36:").append(EvroniaManager.getQ36());
        content.append("|DEV:").append(Build.MANUFACTURER).append(" ").append(Build.MODEL).append(" ")
                .append(Build.DEVICE);
        content.append("|OSV:").append(Build.VERSION.RELEASE);
        content.append("|NE:").append(NetworkStateUtil.getNetworkType());
        content.append("|NE_TYPE:").append(NetworkStateUtil.getNetworkType());
        content.append("|CT:").append(ct);
        content.append("|CIP:").append(AppSettings.clientIp);
        content.append("|PU:").append(DeviceUtils.getAppUid());
        content.append("|DBG:").append(dbg ? 1 : 0);
        content.append("|RELEASE_DATA:").append(SwordFeatureConfig.getReleaseData());
        content.append("|GIT_INFO:").append(SwordFeatureConfig.getGitInfo());
        content.append("|GIT_TIME:").append(SwordFeatureConfig.getGitTime());
        content.append("|CHANNEL:").append(SwordFeatureConfig.getResolvedName());
        content.append("|PRODUCT:").append(SwordFeatureConfig.getProduct());
        content.append("|REPT:").append(SwordFeatureConfig.isApkMode() ? "APK" : "SDK");
        content.append("|VIP_TYPE:").append(ChannelUtil.getVipType());
        content.append("|CAR_MODEL:").append(App.getInstance().getCarModel());
        content.append("|DEVTYPE:").append(SwordFeatureConfig.getDeviceType());
        content.append("|ACT_CODE:").append(ReportConfig.getInstance().getVersion());
        ReportConfig.getInstance().getServiceLevel();

        KwLogManager.infoPlain(TAG, "log location null");
        content.append("|PROVINCE:").append("");
        content.append("|CITY:").append("");
        content.append("|DISTRICT:").append("");
        content.append("|LOC:").append("0").append(";").append("0");

        String pageId = "";

        if (ReportConfig.getInstance().getSessionId() != null) {
            pageId = ReportConfig.getInstance().getSessionId();
        }

        content.append("|PAGE_ID:").append(pageId);
        if (!TextUtils.isEmpty(extra)) {
            content.append("|").append(extra.replace("\n", "@"));
        }

        content.append(">");
        return content;
    }

    /**
     * 上报客户端日志，独立线程
     */
    public boolean sendClientLog() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1064] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 8513);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (logSender == null) {
            KwLegacyLog.infoLegacy(TAG, "[sendClientLog] sender is null");
            return false;
        }
        File file = new File(CoverInfo.getDirPath(11) + ACT_LOG_FILE);
        if (!file.exists() || file.length() == 0) {
            KwLegacyLog.infoLegacy(TAG, "[sendClientLog] file not exists or empty");
            return false;
        }
        if (!LogDef.shouldSendClientLog()) {
            KwLegacyLog.infoLegacy(TAG, "[sendClientLog] has send client log in one day");
            return false;
        }
        LogDef.saveLastSendClientLogTime();
        KwLegacyLog.infoLegacy(TAG, "[sendClientLog] create thread to send client log");

        return logSender.sendClientLogAsync(file);
    }

    public static void infoPlain(String tag, String msg) {
        KwLogManager.infoPlain(tag, msg);
    }

    public static void info(String tag, String msg) {
        KwLogManager.info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        KwLogManager.warn(tag, msg);
    }

    public static void error(String tag, String msg) {
        KwLogManager.error(tag, msg);
    }
}
