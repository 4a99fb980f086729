/*
 * Client-side ServiceConnection for the auto SDK service. On connect it turns the raw IBinder into
 * an IAutoSdkService kept in aidlService and reports true to the StateListener; on disconnect it
 * reports false. Both callbacks first consult a SwordSwitches bit and return early when SwordProxy
 * handles the call.
 */
package cn.zenrevik.autosdk;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class AutoSdkServiceConnection implements ServiceConnection {


    private AutoSdkServiceConnection() {
    }

    private IAutoSdkService aidlService;


    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null) {
            if (((switches[2] >> 6) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[] {name, service }, this, 23);
                if (result.isSupported) {
                    return;
                }
            }
        }
        // asInterface gives the typed interface for the binder, so calls through aidlService are
        // only possible after a connection has been made.
        this.aidlService = IAutoSdkService.AutoSdkBinder.asInterface(service);
        Log.e("AutoSdkService", "音乐盒后台服务连接成功");
        // A null listener means the state change is simply not reported.
        if (listener != null) {
            listener.onStateChanged(true);
        }


    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null) {
            if (((switches[5] >> 1) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(name, this, 42);
                if (result.isSupported) {
                    return;
                }
            }
        }
        Log.e("AutoSdkService", "音乐盒后台服务断开");
        if (listener != null) {
            listener.onStateChanged(false);
        }
    }

    private StateListener listener;

}
