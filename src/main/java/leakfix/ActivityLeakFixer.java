/*
 * Clears references to a destroyed activity in three separate passes: two on InputMethodManager's
 * private view fields and one over the activity's view tree. Each pass returns early on null input
 * and swallows every Throwable. A call therefore never fails, and it may do nothing.
 */
package leakfix;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * Drops references that keep a destroyed activity alive. Each step works through reflection on
 * framework fields and gives up silently where a field is missing on this Android version.
 */
public final class ActivityLeakFixer {

    /**
     * Private InputMethodManager fields. Each is tried on its own, so a name absent on this
     * release skips only itself.
     */
    private static final String[] IMM_VIEW_FIELDS = {"mCurRootView", "mServedView", "mNextServedView"};

    private ActivityLeakFixer() {
    }

    /**
     * Clears the views InputMethodManager still holds when they belong to the destroyed activity.
     */
    public static void fixActivityLeak(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        for (String name : IMM_VIEW_FIELDS) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(imm);
                // The context is compared by identity. A view whose context wraps the activity, or
                // that belongs to another activity, is left in place.
                if (value instanceof View && ((View) value).getContext() == activity) {
                    field.set(imm, null);
                }
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Detaches listeners and backgrounds of the destroyed activity's view tree so views kept
     * elsewhere do not hold the activity through them.
     */
    public static void fixViewLeak(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        try {
            // peekDecorView gives null when the window never built its decor, which releaseView
            // treats as nothing to do. A throw partway through ends the rest of the walk.
            releaseView(activity.getWindow().peekDecorView());
        } catch (Throwable ignored) {
        }
    }

    private static void releaseView(View view) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(null);
        view.setOnLongClickListener(null);
        view.setOnTouchListener(null);
        if (view.getBackground() != null) {
            // A drawable keeps its view as its callback, so that link is cut here.
            view.getBackground().setCallback(null);
        }
        // Children are walked depth first, except those of an AdapterView.
        if (view instanceof ViewGroup && !(view instanceof android.widget.AdapterView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                releaseView(group.getChildAt(i));
            }
        }
    }

    /**
     * Clears the last served view of InputMethodManager held through the application context.
     */
    public static void fixContextLeak(Context context) {
        if (context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        try {
            Field field = InputMethodManager.class.getDeclaredField("mLastSrvView");
            field.setAccessible(true);
            Object value = field.get(imm);
            // Cleared only when the view has no window token, that is, when it is detached; an
            // attached view stays.
            if (value instanceof View && ((View) value).getWindowToken() == null) {
                field.set(imm, null);
            }
        } catch (Throwable ignored) {
        }
    }
}
