package cn.zenrevik.base.log;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.util.Log;

import cn.zenrevik.application.App;
import cn.zenrevik.base.preference.PreferenceContentProvider;
import cn.zenrevik.base.thread.KwThreadPool;
import cn.zenrevik.base.util.DeviceUtils;

import app.prefs2.MultiProcessPrefs;
import util.StringDecoder;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 日志管理器，负责日志的打印与记录。
 */
public class KwLogManager {

    private static final String TAG = "KwLog";

    private static final int LEVEL_INFO = 1;

    private static final int LEVEL_WARN = 2;
    private static final int LEVEL_DEBUG = 4;
    private static final int LEVEL_VERBOSE = 8;
    private static final int LEVEL_ERROR = 16;
    /**
     * 日志处理委托
     */
    private static LogDelegate delegate = null;

    /**
     * 日志显示类型，参考LEVEL_*
     */
    private static int showLogType = -1;


    /**
     * 输出流日志记录实例
     */
    private static final LogDelegate consoleLogger;
    private static final LogDelegate xlogLogger;

    static {
        // 解码结果未使用
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");

        consoleLogger = new LogDelegate() {

            private static final String DEFAULT_TAG = "KuwoMusic";
            private String tag = DEFAULT_TAG;

            @Override
            public void setTag(String tag) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[1038] >> 2 & 1) > 0
                        && SwordProxy.proxyOneArg(tag, this, 8307).isSupported) {
                    return;
                }
                if (DEFAULT_TAG.equals(this.tag)) {
                    this.tag = tag;
                }
            }

            /**
             * {@inheritDoc}
             */
            @Override
            public void verbose(String method, String msg) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[1041] >> 0 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{method, msg}, this, 8329).isSupported) {
                    return;
                }
                Log.v(method, '[' + tag + ']' + msg);
            }


            /**
             * {@inheritDoc}
             */
            @Override
            public void warn(String method, String msg) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[1039] >> 2 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{method, msg}, this, 8315).isSupported) {
                    return;
                }
                Log.w(method, '[' + tag + ']' + msg);
            }

            /**
             * {@inheritDoc}
             */
            @Override
            public void debug(String method, String msg) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[1041] >> 3 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{method, msg}, this, 8332).isSupported) {
                    return;
                }
                if (msg.length() > 3000) {
                    for (int i = 0; i < msg.length(); i += 3000) {
                        int m = i + 3000;
                        if (m < msg.length()) {
                            Log.d(method + ' ' + (i / 3000), '[' + tag + "] " + msg.substring(i, m));
                        } else {
                            Log.d(method + ' ' + (i / 3000), '[' + tag + "] " + msg.substring(i));
                        }
                    }
                } else {
                    Log.d(method, '[' + tag + ']' + msg);
                }
            }

            /**
             * {@inheritDoc}
             */
            @Override
            public void info(String method, String msg) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[1038] >> 7 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{method, msg}, this, 8312).isSupported) {
                    return;
                }
                Log.i(method, '[' + tag + ']' + msg);
            }

            /**
             * {@inheritDoc}
             */
            @Override
            public void error(String method, String msg) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[1039] >> 5 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{method, msg}, this, 8318).isSupported) {
                    return;
                }
                Log.e(method, '[' + tag + ']' + msg);
            }


            /**
             * {@inheritDoc}
             */
            @Override
            public void error(String method, String msg, Throwable e) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[1040] >> 3 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{method, msg, e}, this, 8324).isSupported) {
                    return;
                }
                Log.e(method, '[' + tag + ']' + msg, e);
            }
        };

        // 记录到文件
        xlogLogger = new LogDelegate() {
            private static final String DEFAULT_TAG = "KuwoMusic";
            private String tag = DEFAULT_TAG;

            @Override
            public void setTag(String tag) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[1039] >> 6 & 1) > 0
                        && SwordProxy.proxyOneArg(tag, this, 8319).isSupported) {
                    return;
                }
                if (DEFAULT_TAG.equals(this.tag)) {
                    this.tag = tag;
                }
            }

            /**
             * {@inheritDoc}
             */
            @Override
            public void verbose(String method, String msg) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[1042] >> 1 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{method, msg}, this, 8338).isSupported) {
                    return;
                }
                com.tencent.mars.xlog.Log.v(method, '[' + tag + ']' + msg);
            }

            /**
             * {@inheritDoc}
             */
            @Override
            public void warn(String method, String msg) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[1040] >> 7 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{method, msg}, this, 8328).isSupported) {
                    return;
                }
                com.tencent.mars.xlog.Log.w(method, '[' + tag + ']' + msg);
            }

            /**
             * {@inheritDoc}
             */
            @Override
            public void debug(String method, String msg) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[1042] >> 2 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{method, msg}, this, 8339).isSupported) {
                    return;
                }
                if (msg.length() > 3000) {
                    for (int i = 0; i < msg.length(); i += 3000) {
                        int m = i + 3000;
                        if (m < msg.length()) {
                            com.tencent.mars.xlog.Log.d(method + ' ' + (i / 3000), '[' + tag + "] " + msg.substring(i, m));
                        } else {
                            com.tencent.mars.xlog.Log.d(method + ' ' + (i / 3000), '[' + tag + "] " + msg.substring(i));
                        }
                    }
                } else {
                    com.tencent.mars.xlog.Log.d(method, '[' + tag + ']' + msg);
                }
            }

            /**
             * {@inheritDoc}
             */
            @Override
            public void info(String method, String msg) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[1040] >> 2 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{method, msg}, this, 8323).isSupported) {
                    return;
                }
                com.tencent.mars.xlog.Log.i(method, '[' + tag + ']' + msg);
            }

            /**
             * {@inheritDoc}
             */
            @Override
            public void error(String method, String msg) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[1041] >> 1 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{method, msg}, this, 8330).isSupported) {
                    return;
                }
                com.tencent.mars.xlog.Log.e(method, '[' + tag + ']' + msg);
            }


            /**
             * {@inheritDoc}
             */
            @Override
            public void error(String method, String msg, Throwable e) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[1041] >> 5 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{method, msg, e}, this, 8334).isSupported) {
                    return;
                }
                com.tencent.mars.xlog.Log.e(method, '[' + tag + ']' + msg + "\r\n" + stackTraceToString(e));
            }
        };
    }


    /**
     * 输出<code>info</code>信息，需启用DEBUG级别。
     *
     * @param method 方法名
     * @param msg    日志消息
     */
    public static void info(String method, String msg) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1043] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{method, msg}, null, 8351).isSupported) {
            return;
        }
        LogDelegate delegate = KwLogManager.delegate;
        if (delegate == null || !isLevelEnabled(LEVEL_DEBUG)) {
            return;
        }
        // 特定渠道以info级别输出，其余以debug级别输出
        if (DeviceUtils.getResolvedName().contains("hongqi")) {
            delegate.info(method, msg);
        } else {
            delegate.debug(method, msg);
        }
    }

    /**
     * 输出error级别信息
     */
    public static void error(String method, String msg) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1043] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{method, msg}, null, 8347).isSupported) {
            return;
        }
        LogDelegate delegate = KwLogManager.delegate;
        if (delegate == null || !isLevelEnabled(LEVEL_ERROR)) {
            return;
        }
        delegate.error(method, msg);
    }

    /**
     * 输出error级别带异常的信息
     *
     * @param e 异常
     */
    public static void errorWithCause(String method, String msg, Throwable e) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1043] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{method, msg, e}, null, 8348).isSupported) {
            return;
        }
        LogDelegate delegate = KwLogManager.delegate;
        if (delegate == null || !isLevelEnabled(LEVEL_ERROR)) {
            return;
        }
        delegate.error(method, msg, e);
    }

    /**
     * 记录一个异常
     *
     * @param method 方法名
     * @param thr    异常对象
     */
    public static void logException(String method, Throwable thr) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1043] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{method, thr}, null, 8349).isSupported) {
            return;
        }
        errorWithCause(method, "", thr);
    }

    /**
     * 获取输出到控制台的日志委托对象
     */
    public static LogDelegate getConsoleLogger() {
        return consoleLogger;
    }

    /**
     * 获取显示日志类型
     */
    public static int getShowLogType() {
        return showLogType;
    }

    /**
     * 检测是否允许特定级别日志
     *
     * @return {@code true} 允许，{@code false} 禁止输出
     */
    private static boolean isLevelEnabled(int level) {
        return (showLogType & level) == level;
    }


    public static String stackTraceToString(Throwable e) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1044] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(e, null, 8358);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (e == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        return sw.toString();
    }

    /**
     * 获取输出到XLOG的日志实例
     */
    public static LogDelegate getXlogLogger() {
        return xlogLogger;
    }

    /**
     * 普通消息信息调用，需启用INFO级别。
     *
     * @param method 指定方法名
     * @param msg    日志消息
     */
    public static void infoPlain(String method, String msg) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1042] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{method, msg}, null, 8343).isSupported) {
            return;
        }
        LogDelegate delegate = KwLogManager.delegate;
        if (delegate == null || !isLevelEnabled(LEVEL_INFO)) {
            return;
        }
        delegate.info(method, msg);
    }


    /**
     * 以error级别输出异常，不受日志显示类型限制
     *
     * @param exp 异常对象
     */
    public static void logUncaught(final Throwable exp) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1044] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(exp, null, 8354).isSupported) {
            return;
        }
        LogDelegate delegate = KwLogManager.delegate;
        if (delegate != null) {
            delegate.error(TAG, "KuwoException", exp);
        }
    }


    /**
     * 注册日志显示类型监听
     */
    public static void registerShowTypeObserver() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1044] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, null, 8356).isSupported) {
            return;
        }
        Context context = App.getContext();

        Log.i(TAG, "register context: " + context);
        if (context == null) {
            return;
        }
        ContentResolver contentResolver = context.getContentResolver();
        Uri uri = Uri.withAppendedPath(PreferenceContentProvider.getContentUri(), "URL_SETTING/key_show_type");
        Log.i(TAG, "register uri: " + uri);
        contentResolver.registerContentObserver(uri, false, new ContentObserver(App.getMainHandler()) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[1038] >> 1 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{selfChange, uri}, this, 8306).isSupported) {
                    return;
                }
                super.onChange(selfChange, uri);
                showLogType = MultiProcessPrefs.getInt("section_kuwo_log", "key_show_type", 0x1F);
                Log.i(TAG, "onChange showLogType : " + showLogType);
            }
        });
    }


    /**
     * 设置默认的日志输出标签。当日志被打印时在前面会冠以此标签
     *
     * @param message 标签
     */
    public static void logMessage(String message) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1041] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(message, null, 8336).isSupported) {
            return;
        }
        LogDelegate delegate = KwLogManager.delegate;
        if (delegate != null) {
            delegate.setTag(message);
        }
    }


    /**
     * 设置日志代理，切换日志行为
     */
    public static void setDelegate(LogDelegate delegate) {
        KwLogManager.delegate = delegate;
    }


    /**
     * 设置日志显示类型
     */
    public static void setShowLogType(final int type) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1042] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(type, null, 8340).isSupported) {
            return;
        }
        showLogType = type;
        KwThreadPool.executeWithType(KwThreadPool.JobType.IMMEDIATELY, new Runnable() {
            @Override
            public void run() {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[1036] >> 3 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 8292).isSupported) {
                    return;
                }
                try {
                    MultiProcessPrefs.putInt("section_kuwo_log", "key_show_type", type, true);
                    Log.i(TAG, "ShowType：" + type + " success");
                } catch (Exception e) {
                    error(TAG, " m:setShowLogType " + e.getMessage());
                }
            }
        });

    }


    /**
     * 输出VERBOSE信息，用于输出详细的调试信息
     *
     * @param method 方法名
     * @param msg    日志消息
     */
    public static void verbose(String method, String msg) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1043] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{method, msg}, null, 8350).isSupported) {
            return;
        }
        LogDelegate delegate = KwLogManager.delegate;
        if (delegate == null || !isLevelEnabled(LEVEL_VERBOSE)) {
            return;
        }
        delegate.verbose(method, msg);
    }

    /**
     * 输出警告信息。
     *
     * @param method 方法名
     * @param msg    日志消息
     */
    public static void warn(String method, String msg) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1043] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{method, msg}, null, 8346).isSupported) {
            return;
        }
        LogDelegate delegate = KwLogManager.delegate;
        if (delegate == null || !isLevelEnabled(LEVEL_WARN)) {
            return;
        }
        delegate.warn(method, msg);
    }

    public static void d(String method, String msg) {
        info(method, msg);
    }

    public static void debug(String method, String msg) {
        info(method, msg);
    }

    public static void error(String method, String msg, Throwable e) {
        errorWithCause(method, msg, e);
    }

    public static void exception(String method, String msg, Exception e) {
        errorWithCause(method, msg, e);
    }

    public static void log(String method, String msg) {
        infoPlain(method, msg);
    }

    public static void logError(String method, String msg) {
        error(method, msg);
    }

    public static void logInfo(String method, String msg) {
        infoPlain(method, msg);
    }
}
