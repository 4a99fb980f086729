/*
 * Base service that owns the play-content binder. onCreate builds the binder and records the
 * service in a static field, and onBind hands out that binder unless SwordProxy supplies a
 * different one.
 */
package cn.zenrevik.service.remote;

import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import cn.zenrevik.service.BaseService;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class RemoteServiceWrap extends BaseService {

	private AIDLPlayContentInterfaceImp playContentInterface;

	/**
	 * Null until onCreate runs, so getInstance returns null before then.
	 */
	private static RemoteServiceWrap instance;
	
	public static RemoteServiceWrap getInstance() {
		return instance;
	}
	
	/**
	 * Declared final, so subclasses can change the binder only by overriding getIBinder.
	 */
	@Nullable
	@Override
	public final IBinder onBind(Intent intent) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1618] >> 1 & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(intent, this, 12946);
			if (result.isSupported) {
				return (IBinder) result.result;
			}
		}
		return getIBinder();
	}
	
	/**
	 * Returns null before onCreate; RemoteService casts this value to AIDLPlayContentInterfaceImp.
	 */
	public IBinder getIBinder() {
		return playContentInterface;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1618] >> 7 & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{intent, flags, startId}, this, 12952);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onCreate() {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1618] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 12949).isSupported) {
			return;
		}
		super.onCreate();

		playContentInterface = new AIDLPlayContentInterfaceImp();
		// Set only after the binder exists, so a non-null instance always has one.
		instance = this;
	}
}
