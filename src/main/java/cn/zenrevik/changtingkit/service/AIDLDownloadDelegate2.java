/*
 * Defines a binder interface through which download tasks are added and their progress and status
 * are reported, plus a receiving stub that unpacks incoming transactions and calls the matching
 * abstract method. A subclass of AIDLDownloadDelegateStub supplies the three methods. onTransact
 * reads each call's arguments from the parcel in declaration order and writes an empty
 * no-exception reply.
 */
package cn.zenrevik.changtingkit.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public interface AIDLDownloadDelegate2 extends IInterface {
	void addDownloadTask(int taskId, String srcUrl, String destFile, int notifyId, 
			int prefAction, int speed, int blockLimit) 
				throws RemoteException;

	void updateTaskProgress(int taskId, int status, int total,
			float speed) throws RemoteException;

	void updateTaskInfo(int taskId, int status, String errMsg)
			throws RemoteException;

	/**
	 * Local-side IPC implementation stub class.
	 */
	public static abstract class AIDLDownloadDelegateStub extends Binder
			implements AIDLDownloadDelegate2 {

		/**
		 * Construct the stub at attach it to the interface.
		 */
		public AIDLDownloadDelegateStub() {
			// Registering this object under DESCRIPTOR lets a same-process queryLocalInterface
			// lookup return it directly instead of a proxy.
			this.attachInterface(this, DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			// When the selected bit of the shared switch array is set, the call is first offered
			// to SwordProxy, and a supported result replaces the whole dispatch below.
			byte[] switches1 = SwordSwitches.switches1;
			if (switches1 != null && (switches1[1351] >> 5 & 1) > 0) {
				SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{code, data, reply, flags}, this, 10814);
				if (result.isSupported) {
					return (Boolean) result.result;
				}
			}
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}

			case TRANSACTION_addDownloadTask: {
				// Rejects a parcel whose interface token does not match DESCRIPTOR; the reads that
				// follow must keep the exact order and types the sender wrote.
				data.enforceInterface(DESCRIPTOR);
				addDownloadTask(data.readInt(), data.readString(), data.readString(),
						data.readInt(), data.readInt(), data.readInt(), data.readInt());
				reply.writeNoException();
				return true;
			}

			case TRANSACTION_updateTaskProgress: {
				data.enforceInterface(DESCRIPTOR);
				updateTaskProgress(data.readInt(), data.readInt(), 
						data.readInt(), data.readFloat());
				reply.writeNoException();
				return true;
			}

			case TRANSACTION_updateTaskInfo: {
				data.enforceInterface(DESCRIPTOR);
				updateTaskInfo(data.readInt(), data.readInt(), data.readString());
				reply.writeNoException();
				return true;
			}
			}
			// Codes not handled above fall through to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static final java.lang.String DESCRIPTOR = "cn.zenrevik.changtingkit.service.AIDLDownloadDelegate";
		/**
		 * Codes run consecutively from FIRST_CALL_TRANSACTION, so the sender must number the three
		 * methods in this same order.
		 */
		static final int TRANSACTION_addDownloadTask = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_updateTaskProgress = (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_updateTaskInfo = (IBinder.FIRST_CALL_TRANSACTION + 2);
	}
}
