/*
 * Maps each Logger method onto the android.util.Log call of the same level and passes tag, message
 * and throwable unchanged. The Throwable overloads let Log append the stack trace.
 */
package logimpl;

import android.util.Log;

import logapi.Logger;

/**
 * Logger that writes to logcat.
 */
public class DefaultLogger implements Logger {

    @Override
    public void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    @Override
    public void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    @Override
    public void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    @Override
    public void i(String tag, String msg, Throwable tr) {
        Log.i(tag, msg, tr);
    }

    @Override
    public void w(String tag, String msg) {
        // Logger has no Throwable form of w, so warnings carry text only.
        Log.w(tag, msg);
    }

    @Override
    public void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    @Override
    public void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
