/*
 * A receiver extends Stub and implements the event methods, and a sender wraps the receiver's
 * binder with Stub.asInterface. Across processes, each call becomes a Proxy method that writes its
 * arguments into a Parcel and sends it under a fixed transaction code. The receiving
 * Stub.onTransact reads the arguments back in the same order and calls the matching method. Within
 * one process, asInterface returns the Stub itself and calls are plain method calls. The parcel
 * carries no field names, so the writer and reader of each code must agree exactly on argument
 * types and order.
 */
package app.player.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import cn.zenrevik.bean.ErrorExtraInfo;

/**
 * Binder interface through which the play service reports playback events (progress, buffering,
 * errors, spectrum data ...) back to the app, one call per event. Every call carries the player type
 * it comes from ({@code sessionId}) except the mute one. Calls are one-way.
 */
public interface ContentPlayDelegate2 extends IInterface {
    void setBandGains(int sessionId, double[] left, double[] right) throws RemoteException;
    void setChannelMode(int sessionId, int mode) throws RemoteException;
    void setMute(boolean mute) throws RemoteException;
    void setPlayRange(int sessionId, int progress, int total, int buffer) throws RemoteException;
    void setDataSource(int sessionId, String source) throws RemoteException;
    void removeTrack(int sessionId) throws RemoteException;
    void prepareTrack(int sessionId) throws RemoteException;
    void reportError(int sessionId, int what, ErrorExtraInfo extraInfo) throws RemoteException;
    void clearQueue(int sessionId) throws RemoteException;
    void pausePlayback(int sessionId) throws RemoteException;
    void setTrackEnabled(int sessionId, boolean enabled) throws RemoteException;
    void skipTo(int sessionId) throws RemoteException;
    void setStreamType(int sessionId) throws RemoteException;
    void resumePlayback(int sessionId) throws RemoteException;
    void stopPlayback(int sessionId) throws RemoteException;
    void setOutput(int sessionId, boolean save, String path) throws RemoteException;
    void seekTo(int sessionId, long milliSeconds) throws RemoteException;

    /**
     * Receiving side: subclasses supply the seventeen methods, and the Binder base passes each
     * incoming transaction to onTransact. Calls from another process therefore run on a binder
     * thread of the receiving process, not on its main thread.
     */
    abstract class Stub extends Binder implements ContentPlayDelegate2 {
        /**
         * Interface token: every Proxy call writes it first, every onTransact case checks it, and
         * attachInterface registers the Stub under it. Both ends must use the same string.
         */
        private static final String DESCRIPTOR = "app.player.callback.ContentPlayDelegate2";
        /**
         * The codes start at 1, the value of IBinder.FIRST_CALL_TRANSACTION. Each Proxy method and
         * its onTransact case must use the same number, or the call lands in another method with
         * misread arguments.
         */
        static final int TRANSACTION_setBandGains = 1;
        static final int TRANSACTION_setChannelMode = 2;
        static final int TRANSACTION_setMute = 3;
        static final int TRANSACTION_setPlayRange = 4;
        static final int TRANSACTION_setDataSource = 5;
        static final int TRANSACTION_removeTrack = 6;
        static final int TRANSACTION_prepareTrack = 7;
        static final int TRANSACTION_reportError = 8;
        static final int TRANSACTION_clearQueue = 9;
        static final int TRANSACTION_pausePlayback = 10;
        static final int TRANSACTION_setTrackEnabled = 11;
        static final int TRANSACTION_skipTo = 12;
        static final int TRANSACTION_setStreamType = 13;
        static final int TRANSACTION_resumePlayback = 14;
        static final int TRANSACTION_stopPlayback = 15;
        static final int TRANSACTION_setOutput = 16;
        static final int TRANSACTION_seekTo = 17;

        /**
         * attachInterface records this object under DESCRIPTOR, which lets queryLocalInterface in
         * asInterface find it when the binder is local.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder owned by this process yields the Stub itself, so its
         * methods run synchronously on the caller's thread and their exceptions reach the caller.
         * Any other binder is wrapped in a new Proxy on every call.
         */
        public static ContentPlayDelegate2 asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ContentPlayDelegate2) {
                return (ContentPlayDelegate2) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // A Stub is its own binder, whereas Proxy.asBinder returns the remote one.
            return this;
        }

        /**
         * Returning true marks the code as handled. Nothing is written to reply, since the Proxy
         * sends every code one-way with no reply parcel.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // This descriptor query is answered before the switch because it carries no interface
            // token to check.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_setBandGains: {
                    // enforceInterface reads the token written by writeInterfaceToken and throws
                    // SecurityException when it is not DESCRIPTOR. A parcel meant for another
                    // interface is therefore rejected before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    int sessionId = data.readInt();
                    // createDoubleArray reads a length and then that many doubles. It yields null
                    // for the -1 length that writeDoubleArray writes for a null array, so left and
                    // right may arrive null.
                    double[] left = data.createDoubleArray();
                    double[] right = data.createDoubleArray();
                    setBandGains(sessionId, left, right);
                    return true;
                }
                case TRANSACTION_setChannelMode: {
                    data.enforceInterface(DESCRIPTOR);
                    int sessionId = data.readInt();
                    int mode = data.readInt();
                    setChannelMode(sessionId, mode);
                    return true;
                }
                case TRANSACTION_setMute: {
                    data.enforceInterface(DESCRIPTOR);
                    // Booleans travel as ints: the Proxy writes 1 or 0, and any non-zero value is
                    // read as true.
                    boolean mute = data.readInt() != 0;
                    setMute(mute);
                    return true;
                }
                case TRANSACTION_setPlayRange: {
                    data.enforceInterface(DESCRIPTOR);
                    // The read order matches Proxy.setPlayRange: session, progress, total, buffer.
                    int sessionId = data.readInt();
                    int progress = data.readInt();
                    int total = data.readInt();
                    int buffer = data.readInt();
                    setPlayRange(sessionId, progress, total, buffer);
                    return true;
                }
                case TRANSACTION_setDataSource: {
                    data.enforceInterface(DESCRIPTOR);
                    int sessionId = data.readInt();
                    // readString returns null when the sender wrote a null string, so source may
                    // be null.
                    String source = data.readString();
                    setDataSource(sessionId, source);
                    return true;
                }
                case TRANSACTION_removeTrack: {
                    data.enforceInterface(DESCRIPTOR);
                    int sessionId = data.readInt();
                    removeTrack(sessionId);
                    return true;
                }
                case TRANSACTION_prepareTrack: {
                    data.enforceInterface(DESCRIPTOR);
                    int sessionId = data.readInt();
                    prepareTrack(sessionId);
                    return true;
                }
                case TRANSACTION_reportError: {
                    data.enforceInterface(DESCRIPTOR);
                    int sessionId = data.readInt();
                    int what = data.readInt();
                    // A leading int flags whether an ErrorExtraInfo follows. A 0 gives null
                    // without reading further. A non-zero value makes CREATOR read the object,
                    // which must consume exactly what its writeToParcel wrote.
                    ErrorExtraInfo extraInfo = data.readInt() != 0 ? ErrorExtraInfo.CREATOR.createFromParcel(data) : null;
                    reportError(sessionId, what, extraInfo);
                    return true;
                }
                case TRANSACTION_clearQueue: {
                    data.enforceInterface(DESCRIPTOR);
                    int sessionId = data.readInt();
                    clearQueue(sessionId);
                    return true;
                }
                case TRANSACTION_pausePlayback: {
                    data.enforceInterface(DESCRIPTOR);
                    int sessionId = data.readInt();
                    pausePlayback(sessionId);
                    return true;
                }
                case TRANSACTION_setTrackEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    int sessionId = data.readInt();
                    boolean enabled = data.readInt() != 0;
                    setTrackEnabled(sessionId, enabled);
                    return true;
                }
                case TRANSACTION_skipTo: {
                    data.enforceInterface(DESCRIPTOR);
                    int sessionId = data.readInt();
                    skipTo(sessionId);
                    return true;
                }
                case TRANSACTION_setStreamType: {
                    data.enforceInterface(DESCRIPTOR);
                    int sessionId = data.readInt();
                    setStreamType(sessionId);
                    return true;
                }
                case TRANSACTION_resumePlayback: {
                    data.enforceInterface(DESCRIPTOR);
                    int sessionId = data.readInt();
                    resumePlayback(sessionId);
                    return true;
                }
                case TRANSACTION_stopPlayback: {
                    data.enforceInterface(DESCRIPTOR);
                    int sessionId = data.readInt();
                    stopPlayback(sessionId);
                    return true;
                }
                case TRANSACTION_setOutput: {
                    data.enforceInterface(DESCRIPTOR);
                    int sessionId = data.readInt();
                    // save comes before path, the same order in which Proxy.setOutput writes them.
                    boolean save = data.readInt() != 0;
                    String path = data.readString();
                    setOutput(sessionId, save, path);
                    return true;
                }
                case TRANSACTION_seekTo: {
                    data.enforceInterface(DESCRIPTOR);
                    int sessionId = data.readInt();
                    // seekTo is the only long argument, so readLong must pair with the Proxy's
                    // writeLong; reading an int would take only four of its eight bytes.
                    long milliSeconds = data.readLong();
                    seekTo(sessionId, milliSeconds);
                    return true;
                }
                // Codes not listed here go to Binder.onTransact, which returns false for codes it
                // does not recognise.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Sending side for a binder from another process. It holds only the remote binder, and
         * every method builds a fresh parcel.
         */
        private static class Proxy implements ContentPlayDelegate2 {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            /**
             * Returns the wrapped remote binder, so callers can compare it or register a death
             * recipient on it.
             */
            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void setBandGains(int sessionId, double[] left, double[] right) throws RemoteException {
                // Parcel.obtain takes a parcel from a shared pool. It must go back through recycle
                // exactly once and must not be used afterwards.
                Parcel data = Parcel.obtain();
                try {
                    // The token goes first because onTransact calls enforceInterface before
                    // reading any argument.
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(sessionId);
                    // writeDoubleArray writes the length before the values, using -1 for null,
                    // which is what createDoubleArray expects on the other side.
                    data.writeDoubleArray(left);
                    data.writeDoubleArray(right);
                    // With FLAG_ONEWAY, transact returns once the parcel is handed to the binder
                    // driver, without waiting for the receiver. The reply is therefore null,
                    // nothing thrown by the receiver's method comes back, and one-way calls to the
                    // same binder are delivered in sending order. A RemoteException can still be
                    // thrown here, such as DeadObjectException when the receiving process has
                    // died.
                    mRemote.transact(TRANSACTION_setBandGains, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // recycle sits in finally so that the parcel returns to the pool even when
                    // transact throws.
                    data.recycle();
                }
            }

            @Override
            public void setChannelMode(int sessionId, int mode) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(sessionId);
                    data.writeInt(mode);
                    mRemote.transact(TRANSACTION_setChannelMode, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void setMute(boolean mute) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // mute is sent as 1 or 0 because onTransact reads it with readInt.
                    data.writeInt(mute ? 1 : 0);
                    mRemote.transact(TRANSACTION_setMute, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void setPlayRange(int sessionId, int progress, int total, int buffer) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(sessionId);
                    data.writeInt(progress);
                    data.writeInt(total);
                    data.writeInt(buffer);
                    mRemote.transact(TRANSACTION_setPlayRange, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void setDataSource(int sessionId, String source) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(sessionId);
                    data.writeString(source);
                    mRemote.transact(TRANSACTION_setDataSource, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void removeTrack(int sessionId) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(sessionId);
                    mRemote.transact(TRANSACTION_removeTrack, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void prepareTrack(int sessionId) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(sessionId);
                    mRemote.transact(TRANSACTION_prepareTrack, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void reportError(int sessionId, int what, ErrorExtraInfo extraInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(sessionId);
                    data.writeInt(what);
                    // The 1 or 0 before the object lets a null extraInfo cross the binder, since
                    // the receiver reads this flag before deciding to read the object. Flags 0
                    // writes it as an argument rather than as a return value.
                    if (extraInfo != null) {
                        data.writeInt(1);
                        extraInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_reportError, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void clearQueue(int sessionId) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(sessionId);
                    mRemote.transact(TRANSACTION_clearQueue, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void pausePlayback(int sessionId) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(sessionId);
                    mRemote.transact(TRANSACTION_pausePlayback, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void setTrackEnabled(int sessionId, boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(sessionId);
                    data.writeInt(enabled ? 1 : 0);
                    mRemote.transact(TRANSACTION_setTrackEnabled, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void skipTo(int sessionId) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(sessionId);
                    mRemote.transact(TRANSACTION_skipTo, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void setStreamType(int sessionId) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(sessionId);
                    mRemote.transact(TRANSACTION_setStreamType, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void resumePlayback(int sessionId) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(sessionId);
                    mRemote.transact(TRANSACTION_resumePlayback, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void stopPlayback(int sessionId) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(sessionId);
                    mRemote.transact(TRANSACTION_stopPlayback, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void setOutput(int sessionId, boolean save, String path) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(sessionId);
                    // save goes as 1 or 0 ahead of the path, matching the order onTransact reads
                    // them.
                    data.writeInt(save ? 1 : 0);
                    data.writeString(path);
                    mRemote.transact(TRANSACTION_setOutput, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void seekTo(int sessionId, long milliSeconds) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(sessionId);
                    data.writeLong(milliSeconds);
                    mRemote.transact(TRANSACTION_seekTo, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
