/*
 * Keeps a runtime BroadcastReceiver for clock ticks and for time or timezone changes. Each
 * broadcast first notifies the time observers through MessageDispatcher and then asks every placed
 * widget of this package to update. start registers the receiver once and keeps it in
 * timeReceiver, and stop unregisters that same instance. refreshWidgets can also be called on its
 * own.
 */
package cn.zenrevik.base.util;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.base2.MessageDispatcher;
import app.slots.Slots;
import cn.zenrevik.base.log.KwLogManager;
import observer.DailyTimeListener;

import java.util.List;

/**
 * 跟随时钟刷新：start 之后每分钟（以及改时间、改时区时）通知 Slots.OBSERVER_TIME 上的
 * {@link DailyTimeListener#onTimeChanged()}，并刷新本应用的桌面小部件；stop 停止。
 */
public class WidgetRefresher {
    private static final String TAG = "WidgetRefresher";

    /**
     * The registered receiver, kept so stop can unregister the same instance; it is null while not
     * started.
     */
    private static BroadcastReceiver timeReceiver;

    public static synchronized void start(Context context) {
        if (context == null || timeReceiver != null) {
            return;
        }
        // Registering on the application context ties the receiver to the process rather than to
        // the caller's activity or service.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                notifyTimeChanged();
                refreshWidgets(appContext);
            }
        };
        IntentFilter filter = new IntentFilter();
        // ACTION_TIME_TICK arrives once a minute and is only delivered to receivers registered at
        // runtime, which is why registerReceiver is used.
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        try {
            appContext.registerReceiver(receiver, filter);
            // Set only after registering succeeds, so a failed start can be retried.
            timeReceiver = receiver;
        } catch (Exception e) {
            KwLogManager.error(TAG, "start: " + e.getMessage());
        }
    }

    public static synchronized void stop(Context context) {
        if (timeReceiver == null) {
            return;
        }
        Context appContext = context != null && context.getApplicationContext() != null ? context.getApplicationContext() : context;
        try {
            if (appContext != null) {
                appContext.unregisterReceiver(timeReceiver);
            }
        } catch (Exception e) {
            KwLogManager.error(TAG, "stop: " + e.getMessage());
        }
        // Cleared even when unregistering fails or context is null, so the next start registers
        // afresh.
        timeReceiver = null;
    }

    private static void notifyTimeChanged() {
        // Gives MessageDispatcher a TypedListener for Slots.OBSERVER_TIME whose call runs
        // onTimeChanged on its observer.
        MessageDispatcher.getInstance().addDefaultListener(Slots.OBSERVER_TIME, new MessageDispatcher.TypedListener<DailyTimeListener>() {
            @Override
            public void call() {
                observer.onTimeChanged();
            }
        });
    }

    /**
     * 让本应用的每个桌面小部件立即更新一次。
     */
    public static void refreshWidgets(Context context) {
        if (context == null) {
            return;
        }
        try {
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            if (manager == null) {
                return;
            }
            List<AppWidgetProviderInfo> providers = manager.getInstalledProviders();
            if (providers == null) {
                return;
            }
            for (AppWidgetProviderInfo info : providers) {
                // Only providers of this package are touched, and other apps' widgets in the
                // installed list are skipped.
                if (info == null || info.provider == null || !context.getPackageName().equals(info.provider.getPackageName())) {
                    continue;
                }
                int[] ids = manager.getAppWidgetIds(info.provider);
                // Providers with no placed widgets are skipped, so no empty update is sent.
                if (ids == null || ids.length == 0) {
                    continue;
                }
                Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                // Setting the component makes this an explicit broadcast to that provider,
                // carrying all its widget ids.
                intent.setComponent(info.provider);
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
                context.sendBroadcast(intent);
            }
        } catch (Exception e) {
            KwLogManager.error(TAG, "refreshWidgets: " + e.getMessage());
        }
    }
}
