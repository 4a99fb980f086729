/*
 * Reads by reflection the views an InputMethodManager keeps in private fields. It clears each one
 * that belongs to the given context's activity and is off screen, or every one of that activity
 * when the activity is finishing or destroyed. release does the work; the other public methods are
 * aliases for different call sites.
 */
package cn.zenrevik.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * 页面销毁时解除系统对它的视图的引用，免得已销毁的页面（及其 Activity）不能回收。
 * InputMethodManager 会记住最近获得焦点的视图；这里把其中属于该 Context、且已经离开窗口的视图清掉。
 * 界面还在的视图不动，所以 Fragment 销毁时也可以调用。
 */
public class ActivityTracker {
    /**
     * A field absent on a given system version throws and is skipped, so the list may name more
     * fields than one version has.
     */
    private static final String[] IMM_VIEW_FIELDS = {"mCurRootView", "mServedView", "mNextServedView", "mLastSrvView"};

    /**
     * 解除系统对 context 下已离开窗口的视图的引用。
     */
    public static void release(Context context) {
        if (context == null) {
            return;
        }
        InputMethodManager imm;
        try {
            // The service is looked up through the application context; any failure ends the call
            // without clearing anything.
            imm = (InputMethodManager) context.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        } catch (Exception e) {
            return;
        }
        if (imm == null) {
            return;
        }
        Activity activity = findActivity(context);
        // When the activity is going away, its views are cleared even while still attached.
        boolean finishing = activity != null && (activity.isFinishing() || activity.isDestroyed());
        for (String name : IMM_VIEW_FIELDS) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(imm);
                if (!(value instanceof View)) {
                    continue;
                }
                View view = (View) value;
                Context viewContext = view.getContext();
                // A view counts as ours if it has this very context, or if unwrapping both
                // contexts reaches the same activity; e.g. a view inflated with a
                // ContextThemeWrapper around the activity matches.
                boolean ours = viewContext == context || (activity != null && findActivity(viewContext) == activity);
                if (ours && (finishing || !view.isAttachedToWindow())) {
                    field.set(imm, null);
                }
            } catch (Throwable ignored) {
                // 这个系统版本没有该字段
            }
        }
    }

    private static Activity findActivity(Context context) {
        // Unwraps ContextWrapper layers until an Activity appears. An application or other
        // non-activity context gives null, and then only views with the identical context match.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** 同 {@link #release(Context)} */
    public static void unregister(Context context) {
        release(context);
    }

    /** 视图销毁时调用，同 {@link #release(Context)} */
    public static void onViewDestroyed(Context context) {
        release(context);
    }

    /** Activity 销毁时调用，同 {@link #release(Context)} */
    public static void remove(Context context) {
        release(context);
    }

    /** 同 {@link #remove(Context)} */
    public static void untrack(Context context) {
        release(context);
    }
}
