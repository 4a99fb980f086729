/*
 * bind() builds the AutoSdkService, takes the binder its onBind returns and registers a wrapper
 * around it with the shadow application, so that bindService hands the wrapper to the connection.
 * Because the wrapper exposes no local interface, IAutoSdkService.AutoSdkBinder.asInterface
 * returns a proxy, and every call is marshalled into Parcels and passed through transact to the
 * service's binder. request() builds the key/value maps that execute and handleRequest take.
 */
package cn.zenrevik.autosdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Another app (the head unit's voice assistant) binding the auto SDK service: the system creates
 * the service on the bind and hands its binder across processes, so every call the caller makes
 * travels as a transaction (the binder has no local interface on the caller's side).
 */
final class SdkClient {

    private SdkClient() {
    }

    static IAutoSdkService bind() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent().setComponent(new ComponentName(app, AutoSdkService.class));
        IBinder local = Robolectric.buildService(AutoSdkService.class, intent).create().get().onBind(intent);
        // The service is registered for this exact intent and component, so the bindService below
        // must use the same intent.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), new Binder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                // Returning null makes asInterface build a proxy instead of handing back the
                // service object, so the Parcel marshalling is exercised on every call.
                return null;
            }

            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // Forwards the caller's Parcels unchanged to the service's own binder, which
                // unmarshals them and writes the reply.
                return local.transact(code, data, reply, flags);
            }
        });
        // A one-element array, because the anonymous connection can only write to an effectively
        // final local.
        IBinder[] bound = new IBinder[1];
        app.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                bound[0] = service;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        // The connection is called back on the main looper; idling it delivers onServiceConnected
        // before bound[0] is read, otherwise it would still be null.
        ShadowLooper.idleMainLooper();
        return IAutoSdkService.AutoSdkBinder.asInterface(bound[0]);
    }

    /** An execute request: "kw-action" and the action's parameters, key, value, ... */
    static Map<String, String> request(String... pairs) {
        Map<String, String> map = new HashMap<>();
        // A trailing key with no value is dropped, and a repeated key keeps its last value.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }
}
