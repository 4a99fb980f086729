package cn.zenrevik.base.util.crash;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.zenrevik.application.App;
import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.PathUtils;
import cn.zenrevik.base.utils.KpkUtil;
import cn.zenrevik.base.utils.X5Utils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.smtt.sdk.WebView;
import com.tencent.tmachine.trace.provider.stacktrace.StackTraceConfig;
import com.lordaren.ixvato.lib.base.IxvaTo;
import com.lordaren.ixvato.memory.MemoryPlugin;
import com.lordaren.ixvato.memory.collect.MemoryTouchTopType;
import com.lordaren.ixvato.memory.common.MemoryConfigUpdater;
import com.lordaren.ixvato.memory.common.MemoryEventAdapter;
import com.lordaren.ixvato.memory.common.MemoryStatus;
import com.lordaren.ixvato.memory.common.MemoryType;

import crashevent.EventListener;
import crashreport.ReportCallback;
import crashreport.ReportConfig;
import crashreport.ReportSdk;
import sdkinit.SdkInitializer;
import util.StringDecoder;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.io.File;

final class CrashMonitorImpl implements CrashMonitor {
    private String processName;
    private final static String appKey = "YOUR_APP_KEY";

    private final static String webViewTag = "UVWebView";

    static {
        // 解码结果未被使用
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
    }

    private ReportCallback createCallback() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[89] >> 5) & 1) > 0) {
            SwordProxyResult sp = SwordProxy.proxyOneArg(null, this, 718);
            if (sp.isSupported) {
                return (ReportCallback) sp.result;
            }
        }
        return new ReportCallback() {
            @Override
            public boolean isEnabled(boolean isMainProcess) {
                return false;
            }

            @Override
            public void onChanged(boolean enabled) {

            }

            @Override
            public String getExtraInfo(boolean crash, String logType, String errorType, String errorMsg, int pid, long timestamp) {
                byte[] switches = SwordSwitches.switches1;
                if (switches != null && ((switches[86] >> 6) & 1) > 0) {
                    SwordProxyResult sp = SwordProxy.proxyMoreArgs(new Object[] {crash, logType, errorType, errorMsg, pid, timestamp}, this,
                            695);
                    if (sp.isSupported) {
                        return (String) sp.result;
                    }
                }
                Map<String, String> map = new LinkedHashMap<>();
                String x5WebViewInfo = WebView.getCrashExtraMessage(App.getInstance());
                map.put("x5WebViewInfo", new StringBuilder(x5WebViewInfo).append("| X5WebView:").append(X5Utils.x5Info).toString());
                return map.toString();
            }

            @Override
            public byte[] getCustomBytes(boolean crash, String logType, String errorType, String errorMsg, int pid, long timestamp) {
                byte[] switches = SwordSwitches.switches1;
                if (switches != null && ((switches[82] >> 2) & 1) > 0) {
                    SwordProxyResult sp = SwordProxy.proxyMoreArgs(new Object[] {crash, logType, errorType, errorMsg, pid, timestamp}, this,
                            659);
                    if (sp.isSupported) {
                        return (byte[]) sp.result;
                    }
                }
                byte[] bytes = null;
                try {
                    StringBuilder sb = new StringBuilder();
                    sb.append("DEVICE_ID").append(':').append(DeviceUtils.getDeviceId());
                    sb.append("|INSTALL_CHANNEL").append(':').append("C_APK_guanwang");
                    sb.append("|INSTALL_SOURCE").append(':').append("C_APK_guanwang_6.2.6.10");
                    sb.append("|ISKPK:").append((KpkUtil.isLoaded() && KpkUtil.isKpk())).append("DEBUG:false");
                    sb.append("|CurrentProcessName:").append(processName);
                    sb.append("|PACK_TIME").append(':').append("2024-03-06");
                    bytes = sb.toString().getBytes(StandardCharsets.UTF_8);
                } catch (Exception e) {
                    //ignore
                }
                return bytes;
            }

            @Override
            public boolean filterProcess(boolean crash, String logType, String errorType, String errorMsg,
                                         int pid, long timestamp, String processName, String threadName, String leakDump, String fpsInfo) {
                byte[] switches = SwordSwitches.switches1;
                if (switches != null && ((switches[87] >> 6) & 1) > 0) {
                    SwordProxyResult sp = SwordProxy.proxyMoreArgs(new Object[] {crash, logType, errorType, errorMsg, pid, timestamp, processName, threadName, leakDump, fpsInfo}, this,
                            703);
                    if (sp.isSupported) {
                        return (boolean) sp.result;
                    }
                }
                if (!TextUtils.isEmpty(errorMsg)) {
                    if (errorMsg.contains(webViewTag)) {
                        return false;
                    } else if (errorMsg.contains("com.cloudinject.feature")
                            || errorMsg.contains("LSPHooker")
                            || errorMsg.contains("com.alhs.")
                            || errorMsg.contains("com.ojbk.")
                            || errorMsg.contains("cn.zenrevik.Lhi.去广告.")) {
                        ConfigManager2.putBoolean("appconfig", "key_isnew_kpk", false, false);
                        return false;
                    }
                }
                return KpkUtil.isLoaded() && KpkUtil.isKpk();
            }
        };
    }

    private ReportConfig createConfig() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[85] >> 7) & 1) > 0) {
            SwordProxyResult sp = SwordProxy.proxyOneArg(null, this, 688);
            if (sp.isSupported) {
                return (ReportConfig) sp.result;
            }
        }
        ReportConfig config = new ReportConfig();
        config.setMaxCount(15);
        config.setLogLevel(2);
        config.setMaxRetry(5);
        config.setCheckIntervalMs(10 * 6000L);// 1分钟
        config.setTimeoutMs(5 * 1000L);// 5秒
        config.setAnrEnabled(true);
        config.setStackTraceConfig(new StackTraceConfig().setTraceInterval(60L));
        config.setTraceEnabled(true);
        return config;
    }

    private EventListener createListener() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[89] >> 0) & 1) > 0) {
            SwordProxyResult sp = SwordProxy.proxyOneArg(null, this, 713);
            if (sp.isSupported) {
                return (EventListener) sp.result;
            }
        }
        return new EventListener() {
            @Override
            public void onEvent(int pid) {
            }

            @Override
            public void onEventDetail(int pid, int signal, long timestamp, long elapse, boolean b, String trace) {
            }
        };
    }

    private void recordKpkInfo(Context context) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[90] >> 0) & 1) > 0) {
            SwordProxyResult sp = SwordProxy.proxyOneArg(context, this, 721);
            if (sp.isSupported) {
                return;
            }
        }
        ReportSdk.putUserData(context, "kpk", "" + (KpkUtil.isLoaded() && KpkUtil.isKpk()));
        ReportSdk.putUserData(context, "debug", "false");
    }

    @Override
    public void stop(Context context, String processName) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[84] >> 5) & 1) > 0) {
            SwordProxyResult sp = SwordProxy.proxyMoreArgs(new Object[] {context, processName}, this,
                    678);
            if (sp.isSupported) {
                return;
            }
        }
        ReportSdk.setUserId(context, processName);
        IxvaTo.setUserId(DeviceUtils.getDeviceId());
    }

    @Override
    public void start(Context context, String processName) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[83] >> 3) & 1) > 0) {
            SwordProxyResult sp = SwordProxy.proxyMoreArgs(new Object[] {context, processName}, this, 668);
            if (sp.isSupported) {
                return;
            }
        }
        this.processName = processName;
        boolean isDebug = App.getInstance().isDebug();
        String channelName = "C_APK_guanwang" + "_" + "6.2.6.10";
        String model = Build.MODEL;
        IxvaTo.setChannel(channelName);
        IxvaTo.setAppVersion("6.2.6.10");
        ReportSdk.setAppVersion(context, "6.2.6.10");
        ReportSdk.setDebugMode(context, false);
        IxvaTo.setOpenId(model);
        IxvaTo.setUserId(DeviceUtils.getDeviceId());
        IxvaTo.setDeviceId(DeviceUtils.getDeviceId());
        ReportSdk.setDeviceId(context, DeviceUtils.getDeviceId());
        ReportSdk.setUserId(context, DeviceUtils.getDeviceId());
        ReportSdk.setDeviceModel(context, model);
        ReportSdk.addCrashFilter(webViewTag);
        ReportSdk.addAnrFilter(webViewTag);
        ReportSdk.setAppChannel(context, channelName);
        ReportSdk.setInstallChannel(context, "C_APK_guanwang");
        recordKpkInfo(context);
        ReportConfig config = createConfig();
        ReportCallback reportCallback = createCallback();
        EventListener eventListener = createListener();
        ReportSdk.init(context, appKey, reportCallback, eventListener, isDebug, config);
        String dir = PathUtils.getDirectory(33) + "tomb";
        File f = new File(dir);
        if (!f.exists()) {
            f.mkdirs();
        }
        ReportSdk.setTombstoneDir(context, dir, false);
        SdkInitializer.init(context);
        ReportSdk.setFlags(false, false);

        MemoryPlugin memory = new MemoryPlugin(new MemoryConfigUpdater(), new MemoryReporter());
        IxvaTo.init(new IxvaTo.Builder(App.getInstance(), appKey).addPlugin(memory).build());
        IxvaTo.getInstance().startPlugins();
    }

    @Override
    public void update(Context context, String processName) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[84] >> 0) & 1) > 0) {
            SwordProxyResult sp = SwordProxy.proxyMoreArgs(new Object[] {context, processName}, this, 673);
            if (sp.isSupported) {
                return;
            }
        }
        ReportSdk.setDeviceId(context, processName);
        IxvaTo.setDeviceId(DeviceUtils.getDeviceId());
    }

    class MemoryReporter extends MemoryEventAdapter {
        @Override
        @Nullable
        public Map<String, String> getExtraInfo() {
            byte[] switches = SwordSwitches.switches1;
            if (switches != null && ((switches[82] >> 3) & 1) > 0) {
                SwordProxyResult sp = SwordProxy.proxyOneArg(null, this, 660);
                if (sp.isSupported) {
                    return (Map<String, String>) sp.result;
                }
            }
            return super.getExtraInfo();
        }

        @Override
        public void onTouchTop(@androidx.annotation.NonNull MemoryTouchTopType type) {
            byte[] switches = SwordSwitches.switches1;
            if (switches != null && ((switches[83] >> 6) & 1) > 0) {
                SwordProxyResult sp = SwordProxy.proxyOneArg(type, this, 671);
                if (sp.isSupported) {
                    return;
                }
            }
            super.onTouchTop(type);
        }

        @Override
        public void onMemoryLevel(@androidx.annotation.NonNull MemoryType type, int level) {
            byte[] switches = SwordSwitches.switches1;
            if (switches != null && ((switches[83] >> 1) & 1) > 0) {
                SwordProxyResult sp = SwordProxy.proxyMoreArgs(new Object[] {type, level}, this,
                        666);
                if (sp.isSupported) {
                    return;
                }
            }
            super.onMemoryLevel(type, level);
        }

        @Override
        public void onStart() {
            byte[] switches = SwordSwitches.switches1;
            if (switches != null && ((switches[85] >> 5) & 1) > 0) {
                SwordProxyResult sp = SwordProxy.proxyOneArg(null, this, 686);
                if (sp.isSupported) {
                    return;
                }
            }
            super.onStart();
        }

        @Override
        public void onError(@androidx.annotation.NonNull String message) {
            byte[] switches = SwordSwitches.switches1;
            if (switches != null && ((switches[82] >> 7) & 1) > 0) {
                SwordProxyResult sp = SwordProxy.proxyOneArg(message, this, 664);
                if (sp.isSupported) {
                    return;
                }
            }
            super.onError(message);
        }

        @Override
        public void onStatus(@androidx.annotation.NonNull MemoryStatus memoryStatus) {
            byte[] switches = SwordSwitches.switches1;
            if (switches != null && ((switches[84] >> 1) & 1) > 0) {
                SwordProxyResult sp = SwordProxy.proxyOneArg(memoryStatus, this, 674);
                if (sp.isSupported) {
                    return;
                }
            }
            super.onStatus(memoryStatus);
        }

        @Override
        public void onLevel(int level) {
            byte[] switches = SwordSwitches.switches1;
            if (switches != null && ((switches[84] >> 3) & 1) > 0) {
                SwordProxyResult sp = SwordProxy.proxyOneArg(level, this, 676);
                if (sp.isSupported) {
                    return;
                }
            }
            super.onLevel(level);
        }

        @Override
        public void onReport(int memoryMB, int totalVm, long vss, long vmSize) {
            byte[] switches = SwordSwitches.switches1;
            if (switches != null && ((switches[86] >> 0) & 1) > 0) {
                SwordProxyResult sp = SwordProxy.proxyMoreArgs(new Object[] {memoryMB, totalVm, vss, vmSize}, this,
                        689);
                if (sp.isSupported) {
                    return;
                }
            }
            super.onReport(memoryMB, totalVm, vss, vmSize);
        }

        @Override
        public void onFinish() {
            byte[] switches = SwordSwitches.switches1;
            if (switches != null && ((switches[85] >> 1) & 1) > 0) {
                SwordProxyResult sp = SwordProxy.proxyOneArg(null, this, 682);
                if (sp.isSupported) {
                    return;
                }
            }
            super.onFinish();
        }

        @Override
        public void onDump(int count, @Nullable HashMap<String, String> maps, @Nullable String reason) {
            byte[] switches = SwordSwitches.switches1;
            if (switches != null && ((switches[83] >> 4) & 1) > 0) {
                SwordProxyResult sp = SwordProxy.proxyMoreArgs(new Object[] {count, maps, reason}, this,
                        669);
                if (sp.isSupported) {
                    return;
                }
            }
            super.onDump(count, maps, reason);
        }
    }
}
