package cn.zenrevik.unkeep.service.remote;

import android.content.ComponentName;
import android.content.Context;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import cn.zenrevik.application.App;
import cn.zenrevik.base.log.KwLegacyLog;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.service.BaseService;
import cn.zenrevik.service.BaseServiceConnection;
import cn.zenrevik.service.remote.AIDLPlayContentInterface;
import cn.zenrevik.service.remote.RemoteService;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.base2.MessageDispatcher;
import app.base2.MessageType;
import observer.AppObserver;
import app.player.callback.PlayerRemoteCallback;

/**
 * 远程服务连接
 */
public class RemoteServiceConnection extends BaseServiceConnection {

	private static final String LOG_TAG = "RemoteServiceConnection";
    private static final RemoteServiceConnection INSTANCE = new RemoteServiceConnection();

    private RemoteServiceConnection() {

    }
    public static RemoteServiceConnection getInstance() {
        return INSTANCE;
    }

	@Override
	public Class<? extends BaseService> getServiceClass() {
		return RemoteService.class;
	}

    @Override
    public void unbind(Context context) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1794] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(context, this, 14356).isSupported) {
            return;
        }

        super.unbind(context);
        KwLogManager.infoPlain(LOG_TAG, "RemoteServiceConnection.unbind invoked");
        playService = null;
    }

    private AIDLPlayContentInterface playService;

    private final IBinder clientBinder = new Binder();

    public AIDLPlayContentInterface getPlayService() {
		return playService;
	}

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1795] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{componentName, iBinder}, this, 14363).isSupported) {
            return;
        }
        KwLogManager.infoPlain(LOG_TAG, "onServiceConnected componentName: " + componentName.getClassName());
        playService = AIDLPlayContentInterface.Stub.asInterface(iBinder);
        try {
            playService.setDelegate(PlayerRemoteCallback.getInstance());
        } catch (RemoteException e) {
            KwLegacyLog.exceptionLegacy(LOG_TAG, e);
        }
        App.getInstance().onRemoteServiceConnected();
        try {
            iBinder.linkToDeath(deathRecipient, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            playService.setClient(clientBinder);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onServiceConnected(componentName, iBinder);
        MessageDispatcher.getInstance().addDefaultListener(MessageType.OBSERVER_PLAY_SERVICE, new MessageDispatcher.TypedListener<AppObserver>() {

            @Override
            public void call() {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[1792] >> 2 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 14339).isSupported) {
                    return;
                }
                observer.onPlayServiceConnected();
            }
        });

    }


    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1796] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(componentName, this, 14373).isSupported) {
            return;
        }

        super.onServiceDisconnected(componentName);
        KwLogManager.infoPlain(LOG_TAG, "onServiceDisconnected componentName: " + componentName.getClassName());
        playService = null;
    }

    private IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1793] >> 2 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 14347).isSupported) {
                return;
            }
            Log.e(LOG_TAG, "play Service binderDied ");
            if (playService != null) {
                playService.asBinder().unlinkToDeath(deathRecipient, 0);
            }
        }
    };
}
