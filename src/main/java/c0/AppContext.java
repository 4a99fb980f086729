/*
 * Holds the host app object for the audiobook code and runs start-up in either process; both start
 * paths record the host first and register the parsers before anything else. The accessors go
 * through app(), which falls back to the global app instance when no start path has run, so they
 * return null only when neither exists.
 */
package c0;

import android.app.Notification;
import android.content.Context;

import cn.zenrevik.application.App;
import cn.zenrevik.base.BaseKuwoApp;
import cn.zenrevik.changtingkit.db.ChangTingDbHelper;
import cn.zenrevik.changtingkit.mgr.playcontrol.PlayHelper;
import cn.zenrevik.changtingkit.mgr.subscribe.SubscribeManager;
import cn.zenrevik.changtingkit.service.MainService;

import manager.Managers;
import parsers.ParserInitializer;

/**
 * 听书部分的应用环境与启动。主进程由 init 启动听书服务及其管理器；听书播放进程（:ct）由
 * initChangTingProcess 启动，播放服务（RemoteService）在那里运行。
 */
public final class AppContext {

    /**
     * Written by whichever start path runs in this process and read only through app().
     */
    private static BaseKuwoApp host;

    private AppContext() {
    }

    /**
     * 主进程的启动：注册接口解析器，打开听书数据库，启动并绑定听书服务，准备下载、最近播放、播放控制（恢复上次的书与进度）与订阅。
     *
     * @param foreground 是否以前台服务启动
     */
    public static void init(BaseKuwoApp app, boolean foreground) {
        host = app;
        ParserInitializer.registerAll();
        ChangTingDbHelper.init(app.getApplication());
        MainService.init(foreground);
        Managers.getDownloadManager();
        Managers.getCloudManager().initialize();
        PlayHelper.getInstance().init();
        SubscribeManager.getInstance().refresh();
    }

    /**
     * 听书播放进程的启动：记下应用对象并注册接口解析器（防盗链、章节等请求也在这里发出）。
     */
    public static void initChangTingProcess(BaseKuwoApp app) {
        host = app;
        ParserInitializer.registerAll();
    }

    private static BaseKuwoApp app() {
        // Falls back to the global instance, so the accessors also work in a process where no
        // start path ran.
        return host != null ? host : BaseKuwoApp.getInstance();
    }

    public static Context getContext() {
        BaseKuwoApp app = app();
        return app == null ? null : app.getApplication();
    }

    /**
     * 前台服务用的通知，由应用提供；没有时为 null。
     */
    public static Notification getNotification() {
        BaseKuwoApp app = app();
        return app == null ? null : app.createNotification();
    }

    /**
     * 应用是否正在退出。
     */
    public static boolean isExiting() {
        return App.isExiting();
    }
}
