/*
 * Three hooks, each handed a CrashDesc; only onParse may throw JSONException.
 */
package app.callback;

import org.json.JSONException;

public interface ParseCallback {
    void onBegin(CrashDesc mDesc);

    void onParse(CrashDesc mDesc) throws JSONException;

    void onFinish(CrashDesc mDesc);
}
