/*
 * Android Service that hands every binding client the same AutoSdkAidlImpl, created with the
 * service, and returns START_STICKY so the system restarts it after killing it.
 */
package cn.zenrevik.autosdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AutoSdkService extends Service {
    private AutoSdkAidlImpl binder = new AutoSdkAidlImpl();

    public AutoSdkService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }


}
