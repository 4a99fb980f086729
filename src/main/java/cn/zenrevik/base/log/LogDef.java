package cn.zenrevik.base.log;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.base.util.NetworkStateUtil;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import util.StringDecoder;

@SuppressLint("DefaultLocale")
public final class LogDef {

    public static final String ACT_PREFIX = "|ACT:";

    static {
        // the decoded values are not kept
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
    }

    public static String parseActValue(String json) {
        byte[] thisArray = SwordSwitches.switches1;

        if (thisArray != null && (thisArray[1053]>>6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(json, null, 8431);
            if(proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }

        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // |ACT:SWITCH_SONG|
        int begin = json.indexOf(ACT_PREFIX);
        if (begin < 0) {
            return null;
        }
        begin += ACT_PREFIX.length();
        int last;

        last = json.indexOf("|", begin);
        if (last < 0) {
            last = json.indexOf(">", begin);
        }
        if (last < 0) {
            last = json.indexOf("}", begin);
        }
        if (last < 0) {
            return null;
        }
        return json.substring(begin, last);
    }

    public static long getSendInterval(String type) {
        byte[] thisArray = SwordSwitches.switches1;

        if (thisArray != null && (thisArray[1051] >> 0 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(type, null, 8409);
            if(proxyResult.isSupported) {
                return (long) proxyResult.result;
            }
        }

        if (TextUtils.isEmpty(type)) {
            return 1;
        }

        LogType logType = parseLogType(type);
        long interval = 1;
        if (logType == null) {
            interval = 1;
        } else {
            switch (logType) {
                case AppStart:
                case ERROR_LOG:
                case CRASH:
                case DOWN_MUSIC:
                case SEARCHSONG:
                case CGI_REQUEST:
                case PLAY_MUSIC:
                case APP_START:
                case PAGE_LOAD:
                case DECODER_ERRDATA:
                case SONG_ERRDATA:
                case HSY_DLMUSIC_ERR:
                case HSY_PLAY_ERR:
                case HSY_PLAY:
                case HSY_SHARE:
                case HSY_DLD:
                case HSY_PAGE_ERR:
                case HSY_PAGE:
                case HSY_BANNER_CLICK:
                case HSY_LIST_CLICK:
                case GAME_HALL:
                case RING_DATA:
                case DESK_LRC:
                case SET_RINGTONE:
                case WIFI_SHARE:
                case TTRES_DOWNLOAD_INFO:
                case P2P_DOWN_FILE:
                case DB_UPDATE4:
                case XPM_FPS:
                case H5_START:
                case WO_UNICOM:
                case WO_PAGE_BANNER_AD:
                case WO_PAGE_BOTTOM_AD:
                case WO_PAGE:
                case WO_VERI_S:
                case WO_VERI_F:
                case WO_SUB_S:
                case WO_SUB_F:
                case WO_UNSUB_S:
                case WO_UNSUB_F:
                case WO_PRE_SUB_S:
                case WO_PRE_SUB_F:
                case WO_UNPRE_SUB_S:
                case WO_UNPRE_SUB_F:
                case WO_NATIVE_ERROR:
                case RD_FAVOR_MUSIC:
                case RD_FAVOR_MUSIC_LOCAL:
                case RD_DELETE_DOWNLOAD:
                case RD_UNFAVOR_MUSIC:
                case RD_DOWNLOAD_MUSIC:
                    interval = 5;
                    break;
                default:
                    interval = 1;
                    break;
            }
        }
        return ConfigManager2.getLong("appconfig", type.toUpperCase(), interval);
    }

    public static boolean isErrorLog(String actType) {
        byte[] thisArray = SwordSwitches.switches1;

        if (thisArray != null && (thisArray[1049] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(actType, null, 8397);
            if(proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }

        return actType.equalsIgnoreCase(LogType.ERROR_LOG.name());
    }

    public static boolean shouldSendClientLog() {
        byte[] thisArray = SwordSwitches.switches1;

        if (thisArray != null && (thisArray[1052] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 8422);
            if(proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }

        Long lastSendTime = ConfigManager2.getLong("Log", "last_send_clientlog_suc_time", 0L);
        return !(System.currentTimeMillis() - lastSendTime < 86400000L);
    }

    public static boolean canSendLog(String type) {
        byte[] thisArray = SwordSwitches.switches1;

        if (thisArray != null && (thisArray[1051] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(type, null, 8416);
            if(proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }

        if (TextUtils.isEmpty(type)) {
            return false;
        }
        if (isOldTypeSendable(type)) {
            return true;
        }
        long interval = getSendInterval(type);
        if (interval == 1) {
            return false;
        }

        String networkType = NetworkStateUtil.getNetworkTypeName().toUpperCase();
        if (interval == 2) {
            return networkType.equals("2G");
        } else if (interval == 3) {
            return networkType.equals("2G")
                    || networkType.equals("3G");
        } else if (interval == 4) {
            return networkType.equals("WIFI");
        } else if (interval == 5) {
            return true;
        }
        return false;
    }

    public static boolean isOldTypeSendable(String type) {
        byte[] thisArray = SwordSwitches.switches1;

        if (thisArray != null && (thisArray[1050] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(type, null, 8406);
            if(proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }

        OldLogType oldType = parseOldLogType(type);
        if (oldType == null) {
            return false;
        }
        switch (oldType) {
            case TT_ACTIVATE:
            case TT_SENDCACHEINFO:
            case TT_SEND_AUDIOFX_INFO:
            case TTRES_PUSH_ACT:
            case TT_PLAY_MUSIC:
            case TT_NETWORK:
                return true;
            default:
                return false;
        }
    }

    public static boolean isLogTypeSendable(String type) {
        byte[] thisArray = SwordSwitches.switches1;

        if (thisArray != null && (thisArray[1047] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(type, null, 8381);
            if(proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }

        LogType logType = parseLogType(type);
        if (logType == null) {
            return false;
        }
        return ((logType == LogType.AppStart) || (logType == LogType.ERROR_LOG)
                || (logType == LogType.PLAY) || (logType == LogType.LISTPAGE)
                || (logType == LogType.RECOMMPAGE) || (logType == LogType.RADIO)
                || (logType == LogType.CLOUD) || (logType == LogType.DLMUSIC)
                || (logType == LogType.CACHE) || (logType == LogType.BIGPIC)
                || (logType == LogType.SMALLPIC) || (logType == LogType.LYRIC)
                || (logType == LogType.LIST) || (logType == LogType.SEARCHPAGE)
                || (logType == LogType.REGISTER) || (logType == LogType.LOGIN) || (logType == LogType.CRASH));
    }

    public static LogType parseLogType(String logType) {
        byte[] thisArray = SwordSwitches.switches1;

        if (thisArray != null && (thisArray[1048] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(logType, null, 8387);
            if(proxyResult.isSupported) {
                return (LogType) proxyResult.result;
            }
        }

        try {
            if (TextUtils.isEmpty(logType)) {
                return null;
            }
            return LogType.valueOf(logType);
        } catch (Exception e) {
            return null;
        }
    }

    public static OldLogType parseOldLogType(String oldLogType) {
        byte[] thisArray = SwordSwitches.switches1;

        if (thisArray != null && (thisArray[1049] >> 0 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(oldLogType, null, 8393);
            if(proxyResult.isSupported) {
                return (OldLogType) proxyResult.result;
            }
        }

        try {
            if (TextUtils.isEmpty(oldLogType)) {
                return null;
            }
            return OldLogType.valueOf(oldLogType);
        } catch (Exception e) {
            return null;
        }
    }

    public static void saveLastSendClientLogSucTime() {
        byte[] thisArray = SwordSwitches.switches1;

        if (thisArray != null && (thisArray[1053] >> 0 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 8425);
            if(proxyResult.isSupported) {
                return;
            }
        }

        ConfigManager2.putLong("Log", "last_send_clientlog_suc_time", System.currentTimeMillis(),false);
    }

    public static void saveLastSendClientLogTime() {
        byte[] thisArray = SwordSwitches.switches1;

        if (thisArray != null && (thisArray[1053] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 8429);
            if(proxyResult.isSupported) {
                return;
            }
        }

        ConfigManager2.putLong("Log", "last_send_clientlog_time", System.currentTimeMillis(),false);
    }

    enum OldLogType {
        TT_STARTUP,             // 启动
        TT_DOWN_LYRIC,            // 下载歌词
        TT_DOWN_PIC,            // 下载艺术家图片
        TT_DOWN_BIG_PIC,        // 下载艺术家大图
        TT_DOWN_SONGLIST,        // 下载歌曲列表
        TT_CLICK_AD,            // 点击广告
        TT_USER_LOGIN,            // 用户登录
        TT_DOWN_MUSIC,          // 下载歌曲
        TT_SEARCH_MUSIC,        // 搜索歌曲
        TT_SEARCH_LRC,            // 歌词查询
        TT_UPDATE,                // 升级
        TT_DOWN_SET,            // 下载铃声
        TT_CLOSE,                 // 软件关闭
        TT_SPEECH_SEARCH,        // 语音搜歌
        TT_GET_SONGURL,            // 获取歌曲播放地址
        TT_MENU_CLICK,            // 点击全局菜单
        TT_RECO_FP,                // 识别歌曲指纹
        TT_DOWN_USERLIST,        // 获取个人信息列表
        TT_ACT_SWITCH_SONG,        // 点击上一首/下一首
        TT_AUTHORIZATION,        // 授权日志
        TT_CREATE_AZBB_SHORTCUT,// 创建桌面快捷方式
        TT_ACTIVATE,               //激活统计
        TT_SENDCACHEINFO,        //缓存情况日志
        TT_SEND_AUDIOFX_INFO,  //EQ设置日志
        TTRES_PUSH_ACT,           //推送消息
        TT_PLAY_MUSIC,           //播放歌曲
        TT_NETWORK               //网络状态
    }

    public enum LogType {
        RING_DATA,
        GAME_HALL,
        HSY_PAGE,
        HSY_PAGE_ERR,
        HSY_PLAY,
        HSY_DLD,
        HSY_SHARE,
        HSY_PLAY_ERR,
        HSY_DLMUSIC_ERR,
        SONG_ERRDATA,
        DECODER_ERRDATA,
        AppStart,
        APP_START,
        ERROR_LOG,
        PLAY,
        LISTPAGE,
        RECOMMPAGE,
        RADIO,
        CLOUD,
        DLMUSIC,
        DOWN_MUSIC,
        UPDATE_CONF_FAIL, // 检测升级失败

        CACHE,
        PLAY_MUSIC,
        TTRES_AS_LINK,
        TTRES_MUSIC_RESOURCE,
        TTRES_SINGER_PIC_INFO,
        BIGPIC,
        TTRES_START_PIC,
        SMALLPIC,
        TTRES_LYRIC_INFO,
        LYRIC,
        LIST,
        SEARCHPAGE,
        TTRES_SKIN_RANKLIST,
        TTRES_SKIN,
        CRASH,

        TTRES_MV_AS_LINK,
        TTRES_MV_RESOURCE,
        TTRES_WELCOME_CONFIG,
        
        TTRES_DOWNLOAD_INFO,
        DB_UPDATE4,
        TTRES_DOWN_FILE,
        HSY_BANNER_CLICK,
        HSY_LIST_CLICK,
        
        WIFI_SHARE,
        SET_RINGTONE,
        
        DESK_LRC,

        REGISTER,
        LOGIN,
        
        P2P_DOWN_FILE,
        
        // H5
        H5_START,
        PAGE_LOAD,
        XPM_FPS,
        CGI_REQUEST,

        // cucc log
        WO_UNICOM,
        WO_PAGE_BOTTOM_AD,
        WO_PAGE_BANNER_AD,
        WO_PAGE,
        WO_VERI_S,
        WO_VERI_F,
        WO_SUB_S,
        WO_SUB_F,
        WO_UNSUB_S,
        WO_UNSUB_F,
        WO_PRE_SUB_S,
        WO_PRE_SUB_F,
        WO_UNPRE_SUB_S,
        WO_UNPRE_SUB_F,
        WO_NATIVE_ERROR,

        SEARCHSONG,

        RD_DOWNLOAD_MUSIC,
        RD_DELETE_DOWNLOAD,
        RD_FAVOR_MUSIC,
        RD_FAVOR_MUSIC_LOCAL,
        RD_UNFAVOR_MUSIC,
    }

}
