/*
 * Defines a Binder IPC contract with four download callbacks (start, progress, finish, result
 * notice) and both ends of its wire format. Stub.asInterface hands back the same-process
 * implementation when there is one, else a Proxy around the remote IBinder. Each Proxy method
 * writes the interface token and its arguments into a Parcel and sends them under a fixed
 * transaction code. Stub.onTransact reads them back in the same order and calls the concrete
 * subclass. A process-wide fallback set once through setDefaultImpl takes any call whose transact
 * returns false, and every entry point may first be answered by SwordProxy when its bit in
 * SwordSwitches.switches1 is set.
 */
package cn.zenrevik.service.remote.downloader;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import cn.zenrevik.bean.ErrorExtraInfo;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * Each method's parameter order is also the order its fields travel in the Parcel, so reordering a
 * signature means changing both Proxy and onTransact together.
 */
public interface AIDLDownloadDelegate extends IInterface {
    void DownloadDelegate_Finish(int i, int i2, int i3, String str, ErrorExtraInfo errorExtraInfo) throws RemoteException;

    void DownloadDelegate_NotifyResult(int i, ErrorExtraInfo errorExtraInfo) throws RemoteException;

    void DownloadDelegate_Progress(int i, int i2, int i3, int i4, float f) throws RemoteException;

    /**
     * Both String arguments are written with writeString, so a null value is carried as null
     * rather than replaced.
     */
    void DownloadDelegate_Start(int i, int i2, String str, String str2, int i3, int i4, int i5, int i6) throws RemoteException;

    public static abstract class Stub extends Binder implements AIDLDownloadDelegate {
        /**
         * Written by writeInterfaceToken on the sending side and checked by enforceInterface on
         * the receiving side, so both processes must use the same text.
         */
        private static final String DESCRIPTOR = "cn.zenrevik.service.remote.downloader.AIDLDownloadDelegate";
        /**
         * These codes must equal the literals passed to transact in Proxy and tested in
         * onTransact; changing only one side routes a call to the wrong method.
         */
        static final int TRANSACTION_DownloadDelegate_Finish = 3;
        static final int TRANSACTION_DownloadDelegate_NotifyResult = 4;
        static final int TRANSACTION_DownloadDelegate_Progress = 2;
        static final int TRANSACTION_DownloadDelegate_Start = 1;

        /**
         * Registering this object under DESCRIPTOR is what lets queryLocalInterface in asInterface
         * find it when caller and implementation share a process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static AIDLDownloadDelegate asInterface(IBinder binder) {
            byte[] switches1 = SwordSwitches.switches1;
            // When this switch bit is set and SwordProxy reports the call supported, its result is
            // returned and the normal lookup below is skipped.
            if (switches1 != null && ((switches1[1613] >> 5) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(binder, null, 12910);
                if (result.isSupported) {
                    return (AIDLDownloadDelegate) result.result;
                }
            }
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            // A local object that is not an AIDLDownloadDelegate is treated like a remote one and
            // wrapped in a Proxy instead of being cast.
            if (localInterface == null || !(localInterface instanceof AIDLDownloadDelegate)) {
                return new Proxy(binder);
            }
            return (AIDLDownloadDelegate) localInterface;
        }

        public static AIDLDownloadDelegate getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Only the first non-null implementation is stored; later calls and null arguments return
         * false and leave the current fallback in place.
         */
        public static boolean setDefaultImpl(AIDLDownloadDelegate impl) {
            if (Proxy.sDefaultImpl != null || impl == null) {
                return false;
            }
            Proxy.sDefaultImpl = impl;
            return true;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && ((switches1[1614] >> 2) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(code), data, reply, Integer.valueOf(flags)}, this, 12915);
                if (result.isSupported) {
                    return ((Boolean) result.result).booleanValue();
                }
            }
            String descriptor = DESCRIPTOR;
            // This value is the platform's interface-descriptor query
            // (IBinder.INTERFACE_TRANSACTION), answered by writing DESCRIPTOR into the reply.
            if (code == 1598968902) {
                reply.writeString(descriptor);
                return true;
            } else if (code == 1) {
                data.enforceInterface(descriptor);
                // Java evaluates arguments left to right, so these reads consume the Parcel in the
                // same order Proxy wrote i, i2, str, str2, i3, i4, i5, i6.
                DownloadDelegate_Start(data.readInt(), data.readInt(), data.readString(), data.readString(), data.readInt(), data.readInt(), data.readInt(), data.readInt());
                // Marks the reply as error-free so the caller's readException returns normally.
                reply.writeNoException();
                return true;
            } else if (code == 2) {
                data.enforceInterface(descriptor);
                DownloadDelegate_Progress(data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readFloat());
                reply.writeNoException();
                return true;
            } else if (code == 3) {
                data.enforceInterface(descriptor);
                // The int before ErrorExtraInfo is a presence flag: 0 yields null and nothing more
                // is read, any other value means the object follows in the Parcel.
                DownloadDelegate_Finish(data.readInt(), data.readInt(), data.readInt(), data.readString(), data.readInt() != 0 ? ErrorExtraInfo.CREATOR.createFromParcel(data) : null);
                reply.writeNoException();
                return true;
            } else if (code != 4) {
                return super.onTransact(code, data, reply, flags);
            } else {
                data.enforceInterface(descriptor);
                DownloadDelegate_NotifyResult(data.readInt(), data.readInt() != 0 ? ErrorExtraInfo.CREATOR.createFromParcel(data) : null);
                reply.writeNoException();
                return true;
            }
        }

        private static class Proxy implements AIDLDownloadDelegate {
            /**
             * Shared by every Proxy instance and only written through Stub.setDefaultImpl.
             */
            public static AIDLDownloadDelegate sDefaultImpl;
            /**
             * The remote Binder every call is sent through; asBinder exposes it so the proxy can
             * be passed on or compared.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && ((switches1[1922] >> 0) & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 15377);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return Stub.DESCRIPTOR;
            }

            @Override
            public void DownloadDelegate_Start(int i, int i2, String str, String str2, int i3, int i4, int i5, int i6) throws RemoteException {
                byte[] switches1 = SwordSwitches.switches1;
                // A supported SwordProxy result ends the call here, so no Parcel is obtained and
                // nothing reaches the remote side.
                if (switches1 != null && ((switches1[1612] >> 0) & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(i), Integer.valueOf(i2), str, str2, Integer.valueOf(i3), Integer.valueOf(i4), Integer.valueOf(i5), Integer.valueOf(i6)}, this, 12897).isSupported) {
                    return;
                }
                // Both Parcels come from the platform pool and are recycled in the finally block
                // even when transact throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(i);
                    data.writeInt(i2);
                    data.writeString(str);
                    data.writeString(str2);
                    data.writeInt(i3);
                    data.writeInt(i4);
                    data.writeInt(i5);
                    data.writeInt(i6);
                    // Flag 0 makes transact wait for the reply; a false result with a fallback
                    // registered sends the same arguments to the fallback instead, otherwise
                    // readException rethrows any exception recorded in the reply.
                    if (this.mRemote.transact(1, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().DownloadDelegate_Start(i, i2, str, str2, i3, i4, i5, i6);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void DownloadDelegate_Progress(int i, int i2, int i3, int i4, float f) throws RemoteException {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && ((switches1[1612] >> 7) & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3), Integer.valueOf(i4), Float.valueOf(f)}, this, 12904).isSupported) {
                    return;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(i);
                    data.writeInt(i2);
                    data.writeInt(i3);
                    data.writeInt(i4);
                    // The float goes last, matching the readFloat that comes last in the code 2
                    // branch of onTransact.
                    data.writeFloat(f);
                    if (this.mRemote.transact(2, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().DownloadDelegate_Progress(i, i2, i3, i4, f);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void DownloadDelegate_Finish(int i, int i2, int i3, String str, ErrorExtraInfo errorExtraInfo) throws RemoteException {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && ((switches1[1613] >> 6) & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3), str, errorExtraInfo}, this, 12911).isSupported) {
                    return;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(i);
                    data.writeInt(i2);
                    data.writeInt(i3);
                    data.writeString(str);
                    // Writes the presence flag read in onTransact: a null errorExtraInfo becomes a
                    // single 0, otherwise 1 followed by the object's own writeToParcel output.
                    if (errorExtraInfo != null) {
                        data.writeInt(1);
                        errorExtraInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Same reply handling as in DownloadDelegate_Start; the fallback receives the
                    // caller's original errorExtraInfo, including null.
                    if (this.mRemote.transact(3, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().DownloadDelegate_Finish(i, i2, i3, str, errorExtraInfo);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void DownloadDelegate_NotifyResult(int i, ErrorExtraInfo errorExtraInfo) throws RemoteException {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && ((switches1[1614] >> 3) & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(i), errorExtraInfo}, this, 12916).isSupported) {
                    return;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(i);
                    // Same 1/0 presence flag as in DownloadDelegate_Finish, read back by the code
                    // 4 branch of onTransact.
                    if (errorExtraInfo != null) {
                        data.writeInt(1);
                        errorExtraInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (this.mRemote.transact(4, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().DownloadDelegate_NotifyResult(i, errorExtraInfo);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * Every callback does nothing and asBinder returns null, so any call made through this
     * implementation is discarded.
     */
    public static class Default implements AIDLDownloadDelegate {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void DownloadDelegate_Finish(int i, int i2, int i3, String str, ErrorExtraInfo errorExtraInfo) throws RemoteException {
        }

        @Override
        public void DownloadDelegate_NotifyResult(int i, ErrorExtraInfo errorExtraInfo) throws RemoteException {
        }

        @Override
        public void DownloadDelegate_Progress(int i, int i2, int i3, int i4, float f) throws RemoteException {
        }

        @Override
        public void DownloadDelegate_Start(int i, int i2, String str, String str2, int i3, int i4, int i5, int i6) throws RemoteException {
        }
    }
}
