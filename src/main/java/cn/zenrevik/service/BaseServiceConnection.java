/*
 * A ServiceConnection base class that starts and binds the service named by a subclass, records
 * whether it is connected, and can notify one callback when the connection comes up. bind starts
 * the service first and then binds it with BIND_AUTO_CREATE, and unbind reverses both steps.
 * bindWithCallback stores the listener before it calls bind, so that onServiceConnected can reach
 * it. Each entry point except onServiceDisconnected first tests a SwordSwitches bit, and when
 * SwordProxy reports isSupported it returns without running its own body.
 */
package cn.zenrevik.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;

import cn.zenrevik.base.log.KwLogManager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public abstract class BaseServiceConnection implements ServiceConnection {

    public enum State {
        NoConnection, Connected
    }

    /**
     * Set to Connected by onServiceConnected and back to NoConnection by onServiceDisconnected.
     */
    private State state = State.NoConnection;

    public void bind(Context context) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1543] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(context, this, 12349).isSupported) {
            return;
        }
        KwLogManager.infoPlain("BaseServiceConnection", "bind");
        // The same intent, aimed at the subclass's service class, is used for both the start and
        // the bind.
        Intent intent = new Intent(context, getServiceClass());
        try {
            // From Android O, background apps cannot start plain services, so
            // startForegroundService is used there, and the service must then call startForeground
            // promptly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (Throwable e) {
            // A failed start is only logged, and the bind below is still attempted.
            KwLogManager.errorWithCause("BaseServiceConnection", "bind.startService.Exception", e);
        }
        try {
            KwLogManager.error("BaseServiceConnection", "bindSuccess :" + context.bindService(intent, this, Context.BIND_AUTO_CREATE) + ",this:" + this);
        } catch (Throwable e) {
            KwLogManager.errorWithCause("BaseServiceConnection", "bind.bindService.Exception", e);
        }
    }

    /**
     * Only bindWithCallback sets this, and plain bind leaves any earlier listener in place.
     */
    private ConnectCallback listener;

    public void bindWithCallback(Context context, ConnectCallback listener) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1543] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{context, listener}, this, 12348).isSupported) {
            return;
        }
        // It is stored before binding so the callback is already there when onServiceConnected
        // fires.
        this.listener = listener;
        bind(context);
    }

    public abstract Class<? extends BaseService> getServiceClass();

    public void unbind(Context context) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1543] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(context, this, 12351).isSupported) {
            return;
        }
        // unbindService throws if this connection is not bound. Swallowing that exception lets
        // stopService still run.
        try {
            context.unbindService(this);
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        context.stopService(new Intent(context, getServiceClass()));
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1543] >> 0 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{componentName, iBinder}, this, 12345).isSupported) {
            return;
        }
        // This runs on every connect, including a reconnect after onServiceDisconnected, so the
        // listener can fire more than once.
        this.state = State.Connected;
        if (listener != null) {
            listener.onConnected();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // The listener is kept, so a later reconnect calls it again.
        this.state = State.NoConnection;
    }

    public interface ConnectCallback {

        void onConnected();
    }
}
