/*
 * Keeps the single process-wide connection to RemoteService and holds the play content interface
 * obtained from it. On connect it wraps the binder, registers the player callback and this
 * client's binder, and watches for the service's death. On disconnect it drops the interface,
 * which MainService checks to decide whether to bind again.
 */
package cn.zenrevik.changtingkit.service;

import android.content.ComponentName;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import cn.zenrevik.base.log.KwLegacyLog;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.service.BaseService;
import cn.zenrevik.service.BaseServiceConnection;
import cn.zenrevik.service.remote.AIDLPlayContentInterface;
import app.player.callback.PlayerRemoteCallback;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class RemoteServiceConnection extends BaseServiceConnection {

    private static final String TAG = "KtRemoteServiceConnection";

    private static final RemoteServiceConnection INSTANCE = new RemoteServiceConnection();

    private AIDLPlayContentInterface playContent;
    /**
     * One fixed Binder for the life of the connection, sent to the service on every connect so the
     * service sees the same client object each time.
     */
    private final IBinder clientBinder = new Binder();

    private IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1362] >> 2 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 10899).isSupported) {
                return;
            }
            Log.e(TAG, "play Service binderDied ");
            // Only unregisters itself; playContent stays set until onServiceDisconnected clears
            // it.
            if (playContent != null) {
                playContent.asBinder().unlinkToDeath(deathRecipient, 0);
            }
        }
    };

    private RemoteServiceConnection() {
    }

    public static RemoteServiceConnection getInstance() {
        return INSTANCE;
    }

    @Override
    public Class<? extends BaseService> getServiceClass() {
        return RemoteService.class;
    }

    public AIDLPlayContentInterface getPlayContent() {
        return playContent;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1364] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{componentName, iBinder}, this, 10918).isSupported) {
            return;
        }
        KwLogManager.infoPlain(TAG, "onServiceConnected componentName: " + componentName.getClassName());
        // get play interface
        playContent = AIDLPlayContentInterface.Stub.asInterface(iBinder);
        try {
            playContent.setDelegate(PlayerRemoteCallback.getInstance());
        } catch (RemoteException e) {
            KwLegacyLog.exceptionLegacy(TAG, e);
        }

        try {
            iBinder.linkToDeath(deathRecipient, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            playContent.setClient(clientBinder);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Called last, so playContent is already set when the base class handles the connection.
        super.onServiceConnected(componentName, iBinder);
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1365] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(componentName, this, 10922).isSupported) {
            return;
        }
        super.onServiceDisconnected(componentName);
        KwLogManager.infoPlain(TAG, "onServiceDisconnected componentName: " + componentName.getClassName());
        // Cleared after the base class runs; a null value makes the next MainService start bind
        // the remote service again.
        playContent = null;
    }
}
