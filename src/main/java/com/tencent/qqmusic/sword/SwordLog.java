/*
 * Process-wide logger singleton. It forwards to a replaceable ISwordLog backend, which defaults to
 * android.util.Log, but only while debug mode is on.
 */
package com.tencent.qqmusic.sword;

import android.util.Log;

public class SwordLog implements ISwordLog{

    private static volatile SwordLog mInstance;

    /**
     * Starts off, so every log call is dropped until setDebug(true) is called.
     */
    private boolean isDebug = false;

    private ISwordLog iSwordLog = new ISwordLog() {
        @Override
        public void logE(String tag, String msg) {
            Log.e(tag, msg);
        }

        @Override
        public void logE(String tag, String msg, Throwable t) {
            Log.e(tag, msg);
            t.printStackTrace();
        }

        @Override
        public void logI(String tag, String msg) {
            Log.i(tag, msg);
        }
    };

    /**
     * Double-checked locking on the volatile field creates the instance only once, even when
     * threads race.
     */
    public static SwordLog getInstance(){
        if(mInstance == null){
            synchronized (SwordLog.class){
                if(mInstance == null){
                    mInstance = new SwordLog();
                }
            }
        }
        return mInstance;
    }

    public void setDebug(boolean isDebug){
        this.isDebug = isDebug;
    }

    /**
     * Replaces the default Log backend; calls still pass through the isDebug check first.
     */
    public void setILog(ISwordLog iSwordLog){
        this.iSwordLog = iSwordLog;
    }

    @Override
    public void logE(String tag, String msg) {
        if(isDebug){
            iSwordLog.logE(tag, msg);
        }
    }

    @Override
    public void logE(String tag, String msg, Throwable t) {
        if(isDebug){
            iSwordLog.logE(tag, msg, t);
        }
    }

    @Override
    public void logI(String tag, String msg) {
        if(isDebug){
            iSwordLog.logI(tag, msg);
        }
    }
}
