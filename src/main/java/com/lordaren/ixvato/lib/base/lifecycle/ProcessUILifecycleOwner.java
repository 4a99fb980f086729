/*
 * Tracks whether the process is in the foreground by counting started activities. init registers
 * activity callbacks once, and the started and stopped callbacks feed onStarted and onStopped.
 * Those change the count and flag under this object's lock, and call dispatch only when the count
 * goes from 0 to 1 or falls back to 0. dispatch notifies the observers from addObserver, then the
 * FlagListeners from the static registerActivityLifecycleCallbacks. Both lists are copy-on-write,
 * so changes made during a dispatch do not disturb the loop in progress.
 */
package com.lordaren.ixvato.lib.base.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.listener3.FlagListener;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells whether the process has a started activity (foreground) and notifies observers when that changes: the
 * first activity started brings the process to the foreground, the last one stopped sends it to the background.
 */
public final class ProcessUILifecycleOwner implements ManagedLifecycleObservable {

    public static final ProcessUILifecycleOwner INSTANCE = new ProcessUILifecycleOwner();

    private final CopyOnWriteArrayList<LifecycleObserver> observers = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<FlagListener> flagListeners = new CopyOnWriteArrayList<>();
    private volatile Application application;
    /**
     * Guarded by this object's lock, not volatile. Only activities started after init are counted,
     * since earlier ones were never seen.
     */
    private int startedCount = 0;
    private volatile boolean foreground = false;

    private ProcessUILifecycleOwner() {
    }

    /**
     * Starts counting the activities of {@code app}; later calls do nothing.
     */
    public synchronized void init(Application app) {
        // A second init or a null app returns here, so callbacks are registered at most once and
        // the first application stays.
        if (application != null || app == null) {
            return;
        }
        application = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                onStarted();
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                onStopped();
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public Application getApplication() {
        return application;
    }

    public boolean isForeground() {
        return foreground;
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        // The contains check keeps one entry per observer, so each one is called once per
        // transition.
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeObserver(LifecycleObserver observer) {
        observers.remove(observer);
    }

    /**
     * {@code listener} is told {@code true} when the process comes to the foreground and {@code false} when it goes
     * to the background.
     */
    public static void registerActivityLifecycleCallbacks(FlagListener listener) {
        if (listener != null && !INSTANCE.flagListeners.contains(listener)) {
            INSTANCE.flagListeners.add(listener);
        }
    }

    private void onStarted() {
        boolean changed;
        synchronized (this) {
            startedCount++;
            changed = startedCount == 1;
            if (changed) {
                foreground = true;
            }
        }
        // Listeners are called after the lock is released, so they run without this object's
        // monitor held.
        if (changed) {
            dispatch(true);
        }
    }

    private void onStopped() {
        boolean changed;
        synchronized (this) {
            // The floor at zero covers a stop with no counted start, such as an activity started
            // before init. In that case the count stays 0, foreground is already false, and
            // nothing is dispatched.
            if (startedCount > 0) {
                startedCount--;
            }
            changed = startedCount == 0 && foreground;
            if (changed) {
                foreground = false;
            }
        }
        if (changed) {
            dispatch(false);
        }
    }

    private void dispatch(boolean toForeground) {
        for (LifecycleObserver observer : observers) {
            if (toForeground) {
                observer.onForeground();
            } else {
                observer.onBackground();
            }
        }
        for (FlagListener listener : flagListeners) {
            listener.onChanged(toForeground);
        }
    }
}
