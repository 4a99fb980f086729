/*
 * Holds the process-wide logging switches and formats music-library objects as log strings.
 * setShowLog records the user's choice, and applyLogSettings turns it into a KwLogManager show
 * type and delegate. setShowType writes a type directly. refreshLogConfig reconciles later: it
 * retries a choice whose application threw, or forces logging off while no choice has been made.
 * The string helpers read none of this state.
 */
package app.log;

import android.util.Log;

import app.prefs2.MultiProcessPrefs;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.bean.quku.BaseQukuItemList;
import cn.zenrevik.base.bean.quku.BillboardInfo;
import cn.zenrevik.base.bean.quku.TabInfo;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.CpuAbi;
import cn.zenrevik.base.util.DeviceUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class LogUtils {
    private static final String TAG = "LogUtils";
    // 日志开关
    private static boolean showLog = false;
    // 日志类型开关
    private static int showType = 31;
    /**
     * Set once applyLogSettings finishes without an exception; refreshLogConfig then skips its
     * retry.
     */
    private static boolean logConfigApplied = false;

    /**
     * Set once the user has chosen a value through setShowLog; until then, refreshes force
     * logging off.
     */
    private static boolean showLogSet = false;

    /**
     * The type is switched only when showLogSet is true. Otherwise KwLogManager keeps its current
     * type and only the delegate is chosen again.
     */
    private static void applyLogSettings(boolean isShowLog) {
        byte[] switches1 = SwordSwitches.switches1;
        if(switches1 != null && (switches1[1569] >> 4 & 1) > 0) {
            SwordProxyResult result =  SwordProxy.proxyOneArg(isShowLog, null, 12557);
            if(result.isSupported) {
                return;
            }
        }
        try {
            if (showLogSet) {
                if (isShowLog) {
                    showType = 31;
                    KwLogManager.setShowLogType(31);
                } else {
                    showType = 0;
                    KwLogManager.setShowLogType(0);
                }
            }

            // Type 0 removes the delegate. Otherwise the console logger is used when CpuAbi
            // reports type 2 or 3 or xlog is unavailable, and the xlog logger in all other cases.
            if (KwLogManager.getShowLogType() == 0) {
                KwLogManager.setDelegate(null);
            } else {
                KwLogManager.setDelegate(CpuAbi.getCpuType() == 2 || CpuAbi.getCpuType() == 3 || !DeviceUtils.isXlogAvailable()
                        ? KwLogManager.getConsoleLogger()
                        : KwLogManager.getXlogLogger());
            }
            logConfigApplied = true;

            // The logged value is read from MultiProcessPrefs, not taken from isShowLog, so the
            // two can differ.
            Log.i(TAG, "设置成功" + MultiProcessPrefs.getBoolean("appconfig", "KEY_SHOW_LOG", false));
        } catch (Exception ignored) {
            // On failure the requested value is kept in showLog for refreshLogConfig to retry, and
            // logConfigApplied stays false.
            showLog = isShowLog;
            Log.i(TAG, "未设置成功 isShowLog:" + showLog);
        }
    }

    public static String listToString(List list) {
        byte[] switches1 = SwordSwitches.switches1;
        if(switches1 != null && (switches1[1600] >> 2 & 1) > 0) {
            SwordProxyResult result =  SwordProxy.proxyOneArg(list, null, 12803);
            if(result.isSupported) {
                return (String)(result.result);
            }
        }
        // A null or empty list gives "[list is empty" with no closing bracket; "]" is appended
        // only in the non-empty branch.
        StringBuffer sb = new StringBuffer("[");
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                Object o = list.get(i);
                // Example: a list holding one Music and the string "x" gives "[ music: music <rid>
                // name: … item: x]".
                if (o instanceof Music) {//如果是Music
                    sb.append(" music: " + LogUtils.musicToString((Music) o));
                    continue;
                }
                sb.append(" item: " + list.get(i));
            }
            sb.append("]");
        } else {
            sb.append("list is empty");
        }
        return sb.toString();
    }

    public static String musicToString(Music music){
        byte[] switches1 = SwordSwitches.switches1;
        if(switches1 != null && (switches1[1583] >> 7 & 1) > 0) {
            SwordProxyResult result =  SwordProxy.proxyOneArg(music, null, 12672);
            if(result.isSupported) {
                return (String)(result.result);
            }
        }
        // A null music gives a fixed message instead of throwing.
        if(music == null){
            return "muisc == null";
        }

        StringBuffer sb = new StringBuffer("music ");
        sb.append(music.rid)
                .append(" name: ").append(music.name)
                .append(" playfree: ").append(music.isPlayFree())
                .append(" download free: ").append(music.isDownloadFree())
                .append(" path: ").append(music.filePath)
                .append( " isStar:").append(music.isStar);
        return sb.toString();
    }

    public static String itemToString(BaseQukuItem item) {
        byte[] switches1 = SwordSwitches.switches1;
        if(switches1 != null && (switches1[1584] >> 7 & 1) > 0) {
            SwordProxyResult result =  SwordProxy.proxyOneArg(item, null, 12680);
            if(result.isSupported) {
                return (String)(result.result);
            }
        }
        StringBuffer sb = new StringBuffer();
        if (item == null) {
            return sb.append("item is null").toString();
        }
        // Output begins with the runtime class name, e.g. "item: BillboardInfo id: 5 name: …",
        // followed by type-specific extras.
        sb.append("item: " + item.getClass().getSimpleName());
        sb.append(" id: " + item.getId());
        sb.append(" name: " + item.getName());

        if (item instanceof BaseQukuItemList) {
            sb.append(" digest: " + ((BaseQukuItemList) item).getExtra());
        }

        // Each tab adds its id and extra; a BillboardInfo with a null or empty tab list adds
        // nothing.
        if (item instanceof BillboardInfo) {
            List<TabInfo> tabInfos = ((BillboardInfo) item).getTabList();
            if (tabInfos != null && tabInfos.size() > 0) {
                sb.append(" tabinfos: ");
                for (TabInfo info : tabInfos) {
                    sb.append(" id: " + info.getId()).append(" digest: " + info.getExtra());
                }
            }
        }
        return sb.toString();
    }

    public static int getShowType() {
        return showType;
    }

    public static void setShowLog(boolean isShowLog) {
        byte[] switches1 = SwordSwitches.switches1;
        if(switches1 != null && (switches1[1583] >> 4 & 1) > 0) {
            SwordProxyResult result =  SwordProxy.proxyOneArg(isShowLog, null, 12669);
            if(result.isSupported) {
                return;
            }
        }
        Log.i(TAG, "MusicApp(app2.8.6.30).setShowLog()->showLog: " + isShowLog);
        // Must be set before applyLogSettings runs, since that method switches the type only when
        // this flag is true.
        showLogSet = true;
        applyLogSettings(isShowLog);
    }

    public static void setShowType(int showType) {
        byte[] switches1 = SwordSwitches.switches1;
        if(switches1 != null && (switches1[1536] >> 2 & 1) > 0) {
            SwordProxyResult result =  SwordProxy.proxyOneArg(showType, null, 12291);
            if(result.isSupported) {
                return;
            }
        }
        Log.i(TAG, "setShowType：" + showType);
        // Leaves the delegate alone, so setting 0 here keeps the current delegate until
        // applyLogSettings runs.
        LogUtils.showType = showType;
        KwLogManager.setShowLogType(showType);
    }

    public static void refreshLogConfig() {
        byte[] switches1 = SwordSwitches.switches1;
        if(switches1 != null && (switches1[1568] >> 3 & 1) > 0) {
            SwordProxyResult result =  SwordProxy.proxyOneArg(null, null, 12548);
            if(result.isSupported) {
                return;
            }
        }
        if (showLogSet) {
            // Retries only after an earlier attempt threw; in that case showLog holds the value
            // that attempt requested.
            if (!logConfigApplied) {
                Log.i(TAG, "更新isShowLog：" + showLog);
                applyLogSettings(showLog);
            }
        } else {
            Log.i(TAG, "用户未设置isShowLog：" + showLog);
            // No user choice yet, so logging is forced off and the delegate is cleared.
            showType = 0;
            KwLogManager.setShowLogType(0);
            applyLogSettings(false);
        }
        Log.i(TAG, "ShowType：" + showType);
        // Pushes the stored type again after either branch, so KwLogManager ends up matching
        // showType.
        KwLogManager.setShowLogType(showType);
    }

}
