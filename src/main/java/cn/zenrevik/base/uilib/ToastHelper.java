/*
 * Creates a short toast with the given text and falls back to KwApp.getInstance() when the context
 * is null.
 */
package cn.zenrevik.base.uilib;

import android.content.Context;
import android.widget.Toast;

import cn.zenrevik.kwmusiccar.KwApp;

/**
 * Builds a short toast for a page, for the caller to show; without a context the application's is
 * used.
 */
public class ToastHelper {

    public static Toast makeText(Context context, CharSequence text) {
        Context ctx = context != null ? context : KwApp.getInstance();
        // The toast is not shown here; the caller must call show().
        return Toast.makeText(ctx, text, Toast.LENGTH_SHORT);
    }
}
