/*
 * Starts the X5 web core through QbSdk, but only while QbSdk reports the core not yet initialized.
 * In that case it applies loader settings on the calling thread, installs a TbsListener that logs
 * download, install and progress events, then queues initX5Environment on a normal-priority pool
 * job. The PreInitCallback's onViewInitFinished writes the outcome into the static isX5Inited and
 * x5Info fields, so those keep their initial values until that callback runs. Every method and
 * callback here first checks a SwordSwitches bit and returns early when that bit is set and
 * SwordProxy reports the call supported.
 */
package cn.zenrevik.base.utils;

import android.content.Context;

import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.thread.KwThreadPool;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;

import java.util.HashMap;

public class X5Utils {
    private static final String TAG = "x5Utils";
    /**
     * Stays false until onViewInitFinished runs, and stays false afterwards if that callback
     * reports isX5 false.
     */
    public static boolean isX5Inited = false;
    /** State of the X5 core for crash reports: empty until onViewInitFinished reports it. */
    public static String x5Info = "";

    public static void initX5(final Context context) {
        byte[] switches1 = SwordSwitches.switches1;
        // With the bit set and the proxy supporting the call, nothing is logged or initialized.
        if (switches1 != null && (switches1[1213] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(context, null, 9707).isSupported) {
            return;
        }
        KwLogManager.infoPlain(TAG, "App initX5 start isX5:" + QbSdk.isTbsCoreInited());
        // When the core is already initialized, the settings, the listener and the init job are
        // all skipped, so a repeated call only logs.
        if (!QbSdk.isTbsCoreInited()) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("use_speedy_classloader", true);
            map.put("use_private_classloader", true);
            map.put("use_dexloader_service", true);
            // Applied synchronously before the init job is queued, so these settings are in place
            // before initX5Environment runs.
            QbSdk.initTbsSettings(map);
            // The listener only logs; none of its callbacks changes isX5Inited or x5Info.
            QbSdk.setTbsListener(new TbsListener() {
                @Override
                public void onDownloadFinish(int i) {
                    byte[] switches1 = SwordSwitches.switches1;
                    if (switches1 != null && (switches1[1211] >> 6 & 1) > 0
                            && SwordProxy.proxyOneArg(i, this, 9695).isSupported) {
                        return;
                    }
                    KwLogManager.info(X5Utils.TAG, "tbs内核下载完成回调: " + i);
                }

                @Override
                public void onInstallFinish(int i) {
                    byte[] switches1 = SwordSwitches.switches1;
                    if (switches1 != null && (switches1[1212] >> 1 & 1) > 0
                            && SwordProxy.proxyOneArg(i, this, 9698).isSupported) {
                        return;
                    }
                    KwLogManager.info(X5Utils.TAG, "内核安装完成回调: " + i);
                }

                @Override
                public void onDownloadProgress(int i) {
                    byte[] switches1 = SwordSwitches.switches1;
                    if (switches1 != null && (switches1[1212] >> 6 & 1) > 0
                            && SwordProxy.proxyOneArg(i, this, 9703).isSupported) {
                        return;
                    }
                    KwLogManager.info(X5Utils.TAG, "下载进度监听: " + i);
                }
            });
            // initX5Environment runs off the caller's thread, so initX5 returns before the core is
            // ready and results arrive only through the callback below.
            KwThreadPool.executeWithType(KwThreadPool.JobType.NORMAL, new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    byte[] switches1 = SwordSwitches.switches1;
                    if (switches1 != null && (switches1[1212] >> 4 & 1) > 0
                            && SwordProxy.proxyOneArg(null, this, 9701).isSupported) {
                        return;
                    }
                    // An exception from initX5Environment is logged and dropped, leaving
                    // isX5Inited and x5Info as they were.
                    try {
                        QbSdk.initX5Environment(context, new QbSdk.PreInitCallback() {
                            @Override
                            public void onCoreInitFinished() {
                                byte[] switches1 = SwordSwitches.switches1;
                                if (switches1 != null && (switches1[1211] >> 7 & 1) > 0
                                        && SwordProxy.proxyOneArg(null, this, 9696).isSupported) {
                                    return;
                                }
                                // Only logs; the state fields are set in onViewInitFinished.
                                KwLogManager.infoPlain(X5Utils.TAG, "App initX5 onViewInitFinished onCoreInitFinished");
                            }

                            @Override
                            public void onViewInitFinished(boolean isX5) {
                                byte[] switches1 = SwordSwitches.switches1;
                                if (switches1 != null && (switches1[1212] >> 2 & 1) > 0
                                        && SwordProxy.proxyOneArg(isX5, this, 9699).isSupported) {
                                    return;
                                }
                                // x5Info becomes "isX5:true" or "isX5:false", matching the flag
                                // written here.
                                X5Utils.isX5Inited = isX5;
                                X5Utils.x5Info = "isX5:" + isX5;
                                KwLogManager.infoPlain(X5Utils.TAG, "App initX5 onViewInitFinished isX5:" + isX5);
                            }
                        });
                    } catch (Exception e) {
                        KwLogManager.infoPlain(X5Utils.TAG, "App initX5 exception:" + e.getMessage());
                    }
                }
            });
        }
    }
}
