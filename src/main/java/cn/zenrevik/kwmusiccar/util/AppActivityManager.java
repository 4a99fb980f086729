/*
 * Tracks whether any of the app's activities is visible, using the platform activity lifecycle
 * callbacks once register() has been called with the Application. A counter of
 * started-but-not-stopped activities decides the state. Its change from 0 to 1 marks the app as
 * foreground, and its change back to 0 marks it as background. Each change is logged, stored for
 * isForeground(), and passed to KwSettingsApi.setFlag. Created activities are also kept in a
 * weakly held list until they are destroyed.
 */
package cn.zenrevik.kwmusiccar.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.open.KwSettingsApi;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;

public class AppActivityManager implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "AppActivityManager";
    /**
     * Number of activities started and not yet stopped; it decides the foreground transitions.
     */
    private int startedCount = 0;
    /**
     * Last state sent by dispatchForeground; false until the first activity starts.
     */
    private boolean foreground;
    /**
     * Newest first, because push() adds at the head. Entries are weak so the list itself does not
     * keep an activity reachable.
     */
    private final LinkedList<WeakReference<Activity>> activities = new LinkedList<>();

    /**
     * The holder class is initialised on first access, and JVM class initialisation yields exactly
     * one instance even with concurrent callers.
     */
    public static AppActivityManager getInstance() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[652] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 5223);
            if (result.isSupported) {
                return (AppActivityManager) result.result;
            }
        }
        return AppActivityManager.SingletonHolder.instance;
    }

    private AppActivityManager() {
    }

    private static class SingletonHolder {
        private static final AppActivityManager instance = new AppActivityManager();
    }

    private void dispatchForeground(boolean foreground) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[654] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(foreground, this, 5237).isSupported) {
            return;
        }
        KwLogManager.infoPlain(TAG,"onAppForegroundStatusChanged foreground : " + foreground);
        this.foreground = foreground;
        KwSettingsApi.setFlag(foreground);
    }

    public boolean isForeground() {
        return this.foreground;
    }

    /**
     * Counting begins only after this call; activities started earlier are not counted.
     */
    public void register(Application application) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[653] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(application, this, 5227).isSupported) {
            return;
        }
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[654] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{activity, bundle}, this, 5240).isSupported) {
            return;
        }
        KwLogManager.infoPlain(TAG,"onActivityCreated : " + activity.getClass().getName());
        activities.push(new WeakReference<>(activity));
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[655] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(activity, this, 5247).isSupported) {
            return;
        }
        KwLogManager.infoPlain(TAG,"onActivityStarted : " + activity.getClass().getName());
        // Only the 0→1 step reports foreground. Example: A starts (count 1, foreground), B starts
        // (2), A stops (1), B stops (0, background). During a switch inside the app, the incoming
        // start usually comes before the outgoing stop, so the count stays above zero.
        if (startedCount == 0) {
            dispatchForeground(true);
        }
        startedCount++;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[656] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(activity, this, 5250).isSupported) {
            return;
        }
        // Mirrors onActivityStarted; reaching 0 means no activity is visible.
        startedCount--;
        if (startedCount == 0) {
            dispatchForeground(false);
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[656] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(activity, this, 5253).isSupported) {
            return;
        }
        KwLogManager.infoPlain(TAG,"onActivityDestroyed : " + activity.getClass().getName());
        // Compares by identity and removes every entry pointing at this activity; entries whose
        // referent is already cleared stay in place.
        Iterator<WeakReference<Activity>> iterator = activities.iterator();
        while (iterator.hasNext()) {
            WeakReference<Activity> wa = iterator.next();
            if (wa.get() == activity) {
                iterator.remove();
            }
        }
    }
}
