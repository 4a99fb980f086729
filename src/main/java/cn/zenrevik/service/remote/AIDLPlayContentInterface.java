/*
 * Defines a binder contract for driving playback in another process, with a Stub that receives
 * calls, a Proxy that sends them, and a Default class whose methods do nothing. A caller gets an
 * implementation from Stub.asInterface. That returns the local object when the binder lives in the
 * same process and otherwise wraps the binder in a Proxy. Each Proxy method writes the interface
 * token and its arguments into a Parcel, sends them under a fixed transaction code, and reads back
 * an exception marker and any result. Stub.onTransact maps the same codes back to the abstract
 * methods, reading arguments in the order the Proxy wrote them. Stub.asInterface, Stub.onTransact
 * and every Proxy method that transacts first test a bit in SwordSwitches.switches1; when that bit
 * is set and SwordProxy marks the call supported, SwordProxy's result replaces the normal path.
 */
package cn.zenrevik.service.remote;

import android.media.AudioAttributes;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.player.callback.ContentPlayDelegate2;

import cn.zenrevik.bean.ContentPlayInfo;
import cn.zenrevik.bean.PlayContent;
import cn.zenrevik.service.effect.IEffectBean;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * Every method declares RemoteException because, through a Proxy, it runs as a blocking binder
 * transaction (flags 0) and can fail in transport. An in-process object returned by
 * Stub.asInterface is called directly and pays no marshalling cost. Most methods take a leading
 * int that is sent as the first int after the token. Nothing here limits its range, so any check
 * on it belongs in the implementation.
 */
public interface AIDLPlayContentInterface extends IInterface {
    void cancelPrefetch(int playerType) throws RemoteException;

    void changePlayer(int fromPlayerType, int toPlayerType) throws RemoteException;

    void closeUltimateSound(int playerType) throws RemoteException;

    int getAudioSessionId(int playerType) throws RemoteException;

    int getBufferPos(int playerType) throws RemoteException;

    int getCurrentPlayerType(int reason) throws RemoteException;

    int getCurrentPos(int playerType) throws RemoteException;

    int getDuration(int playerType) throws RemoteException;

    int getMaxVolume() throws RemoteException;

    /**
     * Null is a legal result. It crosses the binder as a single 0 int, while a non-null value is
     * sent as 1 followed by the ContentPlayInfo's own parcelled fields, so callers must handle
     * null.
     */
    ContentPlayInfo getPlayLogInfo(int playerType) throws RemoteException;

    int getPreparingPercent(int playerType) throws RemoteException;

    /**
     * Returned as a raw float read straight from the reply with readFloat. The Default
     * implementation yields 0.0F, which callers may see when the remote transaction fails and that
     * default is installed.
     */
    float getSpeed(int type) throws RemoteException;

    int getStatus(int playerType) throws RemoteException;

    int getTryBegainTime(int playerType) throws RemoteException;

    int getTryEndTime(int playerType) throws RemoteException;

    int getVolume() throws RemoteException;

    /**
     * Crosses the binder as an int: the Stub writes 1 for true and 0 for false, and the Proxy
     * treats any non-zero int as true.
     */
    boolean isMute() throws RemoteException;

    void killYourself() throws RemoteException;

    void onConnect() throws RemoteException;

    void openUltimateSound(int playerType) throws RemoteException;

    void pause(int playerType) throws RemoteException;

    /**
     * A null content is accepted. The Proxy sends a 0 presence int in place of the object, and the
     * Stub then passes null to the implementation, which must cope with it.
     */
    void play(PlayContent content) throws RemoteException;

    /**
     * Same wire layout as play: a presence int, then the parcelled PlayContent when it is present.
     * Only the transaction code (5 here, 4 for play) decides which implementation method receives
     * it.
     */
    void prefetch(PlayContent content) throws RemoteException;

    void resume(int playerType) throws RemoteException;

    void seek(int playerType, int pos) throws RemoteException;

    /**
     * The AudioAttributes argument may be null. After the leading int, a presence int of 0 or 1
     * tells the Stub whether to rebuild the object with AudioAttributes.CREATOR.
     */
    void setAudioAttributes(int playerType, AudioAttributes audioAttributes) throws RemoteException;

    /**
     * Marshalled as int, long, long, int in exactly this order. Swapping parameter order here
     * without changing both Proxy and Stub would misread every later value.
     */
    void setAudioFadeout(int playerType, long startTime, long duration, int strategy) throws RemoteException;

    /**
     * The binder is passed through as-is, with no interface wrapping on either end, unlike
     * setDelegate, where the receiver turns the binder back into a ContentPlayDelegate2.
     */
    void setClient(IBinder app) throws RemoteException;

    /**
     * Only the delegate's binder is sent, and a null delegate is written as a null binder. The
     * receiving Stub turns the binder back into a ContentPlayDelegate2 with that type's
     * Stub.asInterface.
     */
    void setDelegate(ContentPlayDelegate2 delegate) throws RemoteException;

    /**
     * The int result comes from the implementation and is sent back after the exception marker. A
     * null effect is sent as a 0 presence int and arrives as null.
     */
    int setEffect(int playerType, IEffectBean effect) throws RemoteException;

    /**
     * The boolean crosses as an int, 1 or 0. The Stub reads any non-zero value as true.
     */
    void setFFTDataEnable(int playerType, boolean isEnable) throws RemoteException;

    void setMute(boolean mute) throws RemoteException;

    void setPauseFailed(int playerType, boolean failed) throws RemoteException;

    /**
     * The float rate is written and read with writeFloat/readFloat directly after the int, with no
     * presence marker.
     */
    void setPlayerVolumeRate(int playerType, float volumnRate) throws RemoteException;

    void setSpeed(int type, float speed) throws RemoteException;

    void setStreamType(int playerType, int streamType) throws RemoteException;

    void setVolume(int volume) throws RemoteException;

    void stop(int playerType) throws RemoteException;

    /**
     * Abstract receiving side: a subclass supplies the interface methods, and binder calls arrive
     * in onTransact, which decodes them and invokes those methods on this object. Because the Stub
     * is a Binder, an instance can be handed to other processes, which reach it through a Proxy
     * built by asInterface.
     */
    abstract class Stub extends Binder implements AIDLPlayContentInterface {
        /**
         * The 38 codes below cover 1 through 38 once each. onTransact's switch and every Proxy
         * method key on them, so each code must stay paired with the same method and argument
         * layout on both ends, or calls land on the wrong method.
         */
        static final int TRANSACTION_cancelPrefetch = 6;
        static final int TRANSACTION_changePlayer = 31;
        static final int TRANSACTION_closeUltimateSound = 37;
        static final int TRANSACTION_getAudioSessionId = 30;
        static final int TRANSACTION_getBufferPos = 14;
        static final int TRANSACTION_getCurrentPlayerType = 32;
        static final int TRANSACTION_getCurrentPos = 13;
        static final int TRANSACTION_getDuration = 12;
        static final int TRANSACTION_getMaxVolume = 16;
        static final int TRANSACTION_getPlayLogInfo = 21;
        static final int TRANSACTION_getPreparingPercent = 15;
        static final int TRANSACTION_getSpeed = 34;
        static final int TRANSACTION_getStatus = 11;
        static final int TRANSACTION_getTryBegainTime = 25;
        static final int TRANSACTION_getTryEndTime = 26;
        static final int TRANSACTION_getVolume = 17;
        static final int TRANSACTION_isMute = 19;
        static final int TRANSACTION_killYourself = 2;
        static final int TRANSACTION_onConnect = 1;
        static final int TRANSACTION_openUltimateSound = 38;
        static final int TRANSACTION_pause = 8;
        static final int TRANSACTION_play = 4;
        static final int TRANSACTION_prefetch = 5;
        static final int TRANSACTION_resume = 9;
        static final int TRANSACTION_seek = 10;
        static final int TRANSACTION_setAudioAttributes = 28;
        static final int TRANSACTION_setAudioFadeout = 29;
        static final int TRANSACTION_setClient = 35;
        static final int TRANSACTION_setDelegate = 3;
        static final int TRANSACTION_setEffect = 22;
        static final int TRANSACTION_setFFTDataEnable = 36;
        static final int TRANSACTION_setMute = 20;
        static final int TRANSACTION_setPauseFailed = 27;
        static final int TRANSACTION_setPlayerVolumeRate = 23;
        static final int TRANSACTION_setSpeed = 33;
        static final int TRANSACTION_setStreamType = 24;
        static final int TRANSACTION_setVolume = 18;
        static final int TRANSACTION_stop = 7;
        /**
         * Written as the interface token at the head of each request and checked by
         * enforceInterface on arrival. It is also the key used by attachInterface and
         * queryLocalInterface, so both processes must use the identical string.
         */
        private static final String DESCRIPTOR = "cn.zenrevik.service.remote.AIDLPlayContentInterface";

        @Override
        public IBinder asBinder() {
            // The Stub is itself the Binder, so this returns the object other processes will talk
            // to.
            return this;
        }

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface on this binder
            // returns it. That is what lets asInterface hand same-process callers the real object
            // instead of a Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Converts a raw binder into this interface. A binder from the same process that was
         * registered with attachInterface is returned unchanged, and any other binder is wrapped
         * in a new Proxy on each call; a null binder yields null.
         */
        public static AIDLPlayContentInterface asInterface(IBinder obj) {
            byte[] switches1 = SwordSwitches.switches1;
            // Only when the switch array exists and this bit is set is SwordProxy asked. A result
            // marked isSupported is cast and returned in place of the lookup below; otherwise the
            // normal path runs unchanged.
            if (switches1 != null && (switches1[1602] >> 2 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(obj, null, 12819);
                if (proxyResult.isSupported) {
                    return (AIDLPlayContentInterface) proxyResult.result;
                }
            }
            // A null binder yields a null interface, so callers must check the result before use.
            if (obj == null) {
                return null;
            }
            // queryLocalInterface returns non-null only when an object registered under DESCRIPTOR
            // sits in this process.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof test covers a local object registered under this descriptor that does
            // not implement the interface. That object, like any remote binder, is wrapped in a
            // Proxy rather than cast.
            if (iin == null || !(iin instanceof AIDLPlayContentInterface)) {
                return new Proxy(obj);
            }
            return (AIDLPlayContentInterface) iin;
        }

        /**
         * Receives each incoming call, checks the token, reads arguments in the order the matching
         * Proxy method wrote them, calls the abstract method, and writes the no-exception marker
         * followed by any result. Returning true tells the binder framework the code was handled.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            byte[] switches1 = SwordSwitches.switches1;
            // With this bit set, SwordProxy may handle the whole transaction. A supported result's
            // Boolean becomes the return value and none of the decoding below happens.
            if (switches1 != null && (switches1[1603] >> 1 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(code), data, reply, Integer.valueOf(flags)}, this, 12826);
                if (proxyResult.isSupported) {
                    return ((Boolean) proxyResult.result).booleanValue();
                }
            }
            String descriptor = DESCRIPTOR;
            // This value equals IBinder.INTERFACE_TRANSACTION, the framework's descriptor query,
            // so it is answered with the descriptor and no token check.
            if (code == 1598968902) {
                reply.writeString(descriptor);
                return true;
            }
            // Shared by the two cases with a boolean argument, which clear it when the sent int is
            // 0. Every other int, including negative ones, leaves it true.
            boolean flag = true;
            switch (code) {
                case TRANSACTION_onConnect /*1*/:
                    // Each case first checks the token the Proxy wrote. On a mismatch
                    // enforceInterface throws before any argument is read, so the implementation
                    // is never called.
                    data.enforceInterface(descriptor);
                    onConnect();
                    // The reply begins with the no-exception marker that the Proxy's readException
                    // consumes. Results, when there are any, are always written after it.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_killYourself /*2*/:
                    data.enforceInterface(descriptor);
                    killYourself();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setDelegate /*3*/:
                    data.enforceInterface(descriptor);
                    // The strong binder the Proxy wrote is turned back into a ContentPlayDelegate2
                    // here, so the implementation calls the delegate through its own interface.
                    setDelegate(ContentPlayDelegate2.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_play /*4*/:
                    data.enforceInterface(descriptor);
                    // The presence int decides whether a PlayContent is rebuilt from the remaining
                    // bytes. A 0 skips CREATOR entirely and passes null.
                    play(data.readInt() != 0 ? PlayContent.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_prefetch /*5*/:
                    data.enforceInterface(descriptor);
                    prefetch(data.readInt() != 0 ? PlayContent.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_cancelPrefetch /*6*/:
                    data.enforceInterface(descriptor);
                    cancelPrefetch(data.readInt());
                    reply.writeNoException();
                    return true;
                // 7 is the value of TRANSACTION_stop, the code the Proxy's stop sends.
                case 7:
                    data.enforceInterface(descriptor);
                    stop(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_pause /*8*/:
                    data.enforceInterface(descriptor);
                    pause(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_resume /*9*/:
                    data.enforceInterface(descriptor);
                    resume(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_seek /*10*/:
                    data.enforceInterface(descriptor);
                    // Java evaluates arguments left to right, so the first readInt is playerType
                    // and the second is pos. For seek(2, 30000) the Parcel holds token, 2, 30000
                    // and the call becomes seek(2, 30000).
                    seek(data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getStatus /*11*/:
                    data.enforceInterface(descriptor);
                    int status = getStatus(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(status);
                    return true;
                case TRANSACTION_getDuration /*12*/:
                    data.enforceInterface(descriptor);
                    int duration = getDuration(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(duration);
                    return true;
                case TRANSACTION_getCurrentPos /*13*/:
                    data.enforceInterface(descriptor);
                    int currentPos = getCurrentPos(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(currentPos);
                    return true;
                case TRANSACTION_getBufferPos /*14*/:
                    data.enforceInterface(descriptor);
                    int bufferPos = getBufferPos(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(bufferPos);
                    return true;
                case TRANSACTION_getPreparingPercent /*15*/:
                    data.enforceInterface(descriptor);
                    int preparingPercent = getPreparingPercent(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(preparingPercent);
                    return true;
                case TRANSACTION_getMaxVolume /*16*/:
                    data.enforceInterface(descriptor);
                    int maxVolume = getMaxVolume();
                    reply.writeNoException();
                    reply.writeInt(maxVolume);
                    return true;
                case TRANSACTION_getVolume /*17*/:
                    data.enforceInterface(descriptor);
                    int volume = getVolume();
                    reply.writeNoException();
                    reply.writeInt(volume);
                    return true;
                case TRANSACTION_setVolume /*18*/:
                    data.enforceInterface(descriptor);
                    setVolume(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_isMute /*19*/:
                    data.enforceInterface(descriptor);
                    boolean mute = isMute();
                    reply.writeNoException();
                    // The boolean is sent as an int, so the Proxy reads a 4-byte value here rather
                    // than a single byte.
                    reply.writeInt(mute ? 1 : 0);
                    return true;
                case TRANSACTION_setMute /*20*/:
                    data.enforceInterface(descriptor);
                    setMute(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getPlayLogInfo /*21*/:
                    data.enforceInterface(descriptor);
                    ContentPlayInfo playLogInfo = getPlayLogInfo(data.readInt());
                    reply.writeNoException();
                    // A non-null result is preceded by 1 and written with flag 1, the value of
                    // Parcelable.PARCELABLE_WRITE_RETURN_VALUE; a null result is written as a lone
                    // 0. The Proxy checks that leading int before calling CREATOR.
                    if (playLogInfo != null) {
                        reply.writeInt(1);
                        playLogInfo.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_setEffect /*22*/:
                    data.enforceInterface(descriptor);
                    // Read into locals so the int is consumed before the presence marker and the
                    // optional IEffectBean that follow it.
                    int effectPlayerType = data.readInt();
                    IEffectBean effect = data.readInt() != 0 ? IEffectBean.CREATOR.createFromParcel(data) : null;
                    int effectResult = setEffect(effectPlayerType, effect);
                    reply.writeNoException();
                    reply.writeInt(effectResult);
                    return true;
                case TRANSACTION_setPlayerVolumeRate /*23*/:
                    data.enforceInterface(descriptor);
                    // Reads an int and then a float, matching the Proxy's writeInt and writeFloat
                    // order.
                    setPlayerVolumeRate(data.readInt(), data.readFloat());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setStreamType /*24*/:
                    data.enforceInterface(descriptor);
                    setStreamType(data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getTryBegainTime /*25*/:
                    data.enforceInterface(descriptor);
                    int tryBegainTime = getTryBegainTime(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(tryBegainTime);
                    return true;
                case TRANSACTION_getTryEndTime /*26*/:
                    data.enforceInterface(descriptor);
                    int tryEndTime = getTryEndTime(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(tryEndTime);
                    return true;
                case TRANSACTION_setPauseFailed /*27*/:
                    data.enforceInterface(descriptor);
                    int pausePlayerType = data.readInt();
                    // Any non-zero int leaves flag true, so a sender writing 2 still means true.
                    if (data.readInt() == 0) {
                        flag = false;
                    }
                    setPauseFailed(pausePlayerType, flag);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setAudioAttributes /*28*/:
                    data.enforceInterface(descriptor);
                    // The int argument is read before the presence marker; a 0 marker passes null
                    // AudioAttributes.
                    setAudioAttributes(data.readInt(), data.readInt() != 0 ? AudioAttributes.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setAudioFadeout /*29*/:
                    data.enforceInterface(descriptor);
                    // Reads int, long, long, int left to right. For setAudioFadeout(1, 500L,
                    // 2000L, 0) the Parcel carries exactly those four values after the token and
                    // they arrive in the same positions.
                    setAudioFadeout(data.readInt(), data.readLong(), data.readLong(), data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getAudioSessionId /*30*/:
                    data.enforceInterface(descriptor);
                    int audioSessionId = getAudioSessionId(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(audioSessionId);
                    return true;
                case TRANSACTION_changePlayer /*31*/:
                    data.enforceInterface(descriptor);
                    // The first int read is fromPlayerType and the second toPlayerType, the order
                    // the Proxy writes them.
                    changePlayer(data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getCurrentPlayerType /*32*/:
                    data.enforceInterface(descriptor);
                    int currentPlayerType = getCurrentPlayerType(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(currentPlayerType);
                    return true;
                case TRANSACTION_setSpeed /*33*/:
                    data.enforceInterface(descriptor);
                    setSpeed(data.readInt(), data.readFloat());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getSpeed /*34*/:
                    data.enforceInterface(descriptor);
                    // The float result is written after the exception marker and read by the
                    // Proxy's readFloat.
                    float speed = getSpeed(data.readInt());
                    reply.writeNoException();
                    reply.writeFloat(speed);
                    return true;
                case TRANSACTION_setClient /*35*/:
                    data.enforceInterface(descriptor);
                    // The binder is passed to the implementation unwrapped, so any interface
                    // conversion is up to the implementation.
                    setClient(data.readStrongBinder());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setFFTDataEnable /*36*/:
                    data.enforceInterface(descriptor);
                    int fftPlayerType = data.readInt();
                    // Same rule as setPauseFailed: only an int of 0 turns flag false.
                    if (data.readInt() == 0) {
                        flag = false;
                    }
                    setFFTDataEnable(fftPlayerType, flag);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_closeUltimateSound /*37*/:
                    data.enforceInterface(descriptor);
                    closeUltimateSound(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_openUltimateSound /*38*/:
                    data.enforceInterface(descriptor);
                    openUltimateSound(data.readInt());
                    reply.writeNoException();
                    return true;
                default:
                    // Codes outside 1 through 38 go to Binder.onTransact, which handles the
                    // framework's own codes and otherwise returns false. The sending Proxy then
                    // sees transact fail.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Sending side: wraps a binder from another process and turns each interface call into a
         * transaction on it. Instances are created only by Stub.asInterface, and each one holds
         * the single binder it was built with.
         */
        private static class Proxy implements AIDLPlayContentInterface {
            /**
             * Static and shared by every Proxy, so a default installed once serves all of them. It
             * is only consulted when a transact call returns false.
             */
            public static AIDLPlayContentInterface sDefaultImpl;
            /**
             * The binder every transaction is sent through. It is set in the constructor and never
             * reassigned.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped remote binder, not this object, so passing a Proxy's binder
                // onward refers to the original remote Stub.
                return this.mRemote;
            }

            /**
             * Returns DESCRIPTOR unless SwordProxy, enabled by its own switch bit, supplies a
             * string instead. No transaction is made.
             */
            public String getInterfaceDescriptor() {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[1921] >> 7 & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 15376);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                }
                return DESCRIPTOR;
            }

            /**
             * Sends only the token, and the reply carries just the exception marker. Every void
             * call below follows this skeleton: optional SwordProxy short-circuit, obtain two
             * Parcels, write token and arguments, transact, then read the exception or hand off to
             * the default, and finally recycle both Parcels.
             */
            @Override
            public void onConnect() throws RemoteException {
                byte[] switches1 = SwordSwitches.switches1;
                // The body is skipped, and the method returns with nothing sent, only when the
                // array exists, this bit is set and SwordProxy reports the call supported.
                // SwordProxy is called only after the first two tests pass, because || stops at
                // the first true operand.
                if (switches1 == null || (switches1[1607] >> 7 & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 12864).isSupported) {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken(DESCRIPTOR);
                        // A true return means the Stub handled the code, and readException then
                        // rethrows any exception it recorded. A false return goes to the static
                        // default implementation when one is set; otherwise readException is still
                        // called.
                        if (this.mRemote.transact(Stub.TRANSACTION_onConnect, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                            _reply.readException();
                            return;
                        }
                        Stub.getDefaultImpl().onConnect();
                    } finally {
                        // Recycled in finally so both pooled Parcels go back even when transact or
                        // readException throws. Neither may be touched afterwards.
                        _reply.recycle();
                        _data.recycle();
                    }
                }
            }

            /**
             * Sends only the token under code 2. If the remote process dies while handling it,
             * transact can throw RemoteException out of this method; the Parcels are still
             * recycled by the finally block.
             */
            @Override
            public void killYourself() throws RemoteException {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 == null || (switches1[1608] >> 3 & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 12868).isSupported) {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken(DESCRIPTOR);
                        if (this.mRemote.transact(Stub.TRANSACTION_killYourself, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                            _reply.readException();
                            return;
                        }
                        Stub.getDefaultImpl().killYourself();
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                }
            }

            @Override
            public void setDelegate(ContentPlayDelegate2 delegate) throws RemoteException {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 == null || (switches1[1609] >> 2 & 1) <= 0 || !SwordProxy.proxyOneArg(delegate, this, 12875).isSupported) {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken(DESCRIPTOR);
                        // A null delegate becomes a null binder. Otherwise only its binder
                        // crosses, and the far side calls back into the delegate through that
                        // binder.
                        _data.writeStrongBinder(delegate != null ? delegate.asBinder() : null);
                        if (this.mRemote.transact(Stub.TRANSACTION_setDelegate, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                            _reply.readException();
                            return;
                        }
                        Stub.getDefaultImpl().setDelegate(delegate);
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                }
            }

            /**
             * Sends the optional PlayContent under code 4. With a default implementation installed
             * and transact returning false, the original content object is handed to the default
             * rather than a parcelled copy.
             */
            @Override
            public void play(PlayContent content) throws RemoteException {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 == null || (switches1[1610] >> 0 & 1) <= 0 || !SwordProxy.proxyOneArg(content, this, 12881).isSupported) {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken(DESCRIPTOR);
                        // The 1 or 0 presence int is written before the object so the Stub can
                        // tell null apart from a PlayContent. Dropping it would make the Stub read
                        // the object's first field as the marker.
                        if (content != null) {
                            _data.writeInt(1);
                            content.writeToParcel(_data, 0);
                        } else {
                            _data.writeInt(0);
                        }
                        if (this.mRemote.transact(Stub.TRANSACTION_play, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                            _reply.readException();
                            return;
                        }
                        Stub.getDefaultImpl().play(content);
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                }
            }

            /**
             * Identical to play apart from the switch bit, the SwordProxy id and code 5. The code
             * alone steers the Stub to prefetch rather than play.
             */
            @Override
            public void prefetch(PlayContent content) throws RemoteException {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 == null || (switches1[1611] >> 0 & 1) <= 0 || !SwordProxy.proxyOneArg(content, this, 12889).isSupported) {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken(DESCRIPTOR);
                        if (content != null) {
                            _data.writeInt(1);
                            content.writeToParcel(_data, 0);
                        } else {
                            _data.writeInt(0);
                        }
                        if (this.mRemote.transact(Stub.TRANSACTION_prefetch, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                            _reply.readException();
                            return;
                        }
                        Stub.getDefaultImpl().prefetch(content);
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                }
            }

            /**
             * Sends one int after the token under code 6. The SwordProxy short-circuit receives
             * the same int, so it can decide per value.
             */
            @Override
            public void cancelPrefetch(int playerType) throws RemoteException {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 == null || (switches1[1611] >> 7 & 1) <= 0 || !SwordProxy.proxyOneArg(playerType, this, 12896).isSupported) {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken(DESCRIPTOR);
                        _data.writeInt(playerType);
                        if (this.mRemote.transact(Stub.TRANSACTION_cancelPrefetch, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                            _reply.readException();
                            return;
                        }
                        Stub.getDefaultImpl().cancelPrefetch(playerType);
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                }
            }

            /**
             * Sends one int under code 7; the Stub's case 7 reads it back and calls stop.
             */
            @Override
            public void stop(int playerType) throws RemoteException {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 == null || (switches1[1612] >> 4 & 1) <= 0 || !SwordProxy.proxyOneArg(playerType, this, 12901).isSupported) {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken(DESCRIPTOR);
                        _data.writeInt(playerType);
                        if (this.mRemote.transact(7, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                            _reply.readException();
                            return;
                        }
                        Stub.getDefaultImpl().stop(playerType);
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                }
            }

            /**
             * Sends one int under code 8. Like the other void calls it returns nothing, so success
             * shows only as the absence of an exception from readException.
             */
            @Override
            public void pause(int playerType) throws RemoteException {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 == null || (switches1[1613] >> 0 & 1) <= 0 || !SwordProxy.proxyOneArg(playerType, this, 12905).isSupported) {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken(DESCRIPTOR);
                        _data.writeInt(playerType);
                        if (this.mRemote.transact(Stub.TRANSACTION_pause, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                            _reply.readException();
                            return;
                        }
                        Stub.getDefaultImpl().pause(playerType);
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                }
            }

            /**
             * Sends one int under code 9. It has the same layout as pause, so only the code
             * separates the two on the wire.
             */
            @Override
            public void resume(int playerType) throws RemoteException {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 == null || (switches1[1613] >> 4 & 1) <= 0 || !SwordProxy.proxyOneArg(playerType, this, 12909).isSupported) {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken(DESCRIPTOR);
                        _data.writeInt(playerType);
                        if (this.mRemote.transact(Stub.TRANSACTION_resume, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                            _reply.readException();
                            return;
                        }
                        Stub.getDefaultImpl().resume(playerType);
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                }
            }

            /**
             * Two ints travel in argument order. SwordProxy gets them boxed in an Object array in
             * that same order, since proxyOneArg takes a single value.
             */
            @Override
            public void seek(int playerType, int pos) throws RemoteException {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 == null || (switches1[1614] >> 0 & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(playerType), Integer.valueOf(pos)}, this, 12913).isSupported) {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken(DESCRIPTOR);
                        // playerType must be written before pos because the Stub reads them in
                        // that order. For seek(1, 45000) the request is token, 1, 45000.
                        _data.writeInt(playerType);
                        _data.writeInt(pos);
                        if (this.mRemote.transact(Stub.TRANSACTION_seek, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                            _reply.readException();
                            return;
                        }
                        Stub.getDefaultImpl().seek(playerType, pos);
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                }
            }

            /**
             * Getter skeleton used below: unlike the void calls, a SwordProxy result is unboxed
             * and returned, and the normal path returns readInt after readException or the
             * default's answer.
             */
            @Override
            public int getStatus(int playerType) throws RemoteException {
                byte[] switches1 = SwordSwitches.switches1;
                // The cast of proxyResult.result must match the return type, Integer here. A
                // result of another type makes the cast throw ClassCastException.
                if (switches1 != null && (switches1[1614] >> 5 & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(playerType, this, 12918);
                    if (proxyResult.isSupported) {
                        return ((Integer) proxyResult.result).intValue();
                    }
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(playerType);
                    if (this.mRemote.transact(Stub.TRANSACTION_getStatus, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        // The result int follows the exception marker, so readException has to run
                        // first. Reading the int first would return the marker instead.
                        return _reply.readInt();
                    }
                    return Stub.getDefaultImpl().getStatus(playerType);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends one int under code 12 and returns the int the Stub writes after the marker.
             */
            @Override
            public int getDuration(int playerType) throws RemoteException {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[1614] >> 7 & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(playerType, this, 12920);
                    if (proxyResult.isSupported) {
                        return ((Integer) proxyResult.result).intValue();
                    }
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(playerType);
                    if (this.mRemote.transact(Stub.TRANSACTION_getDuration, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt();
                    }
                    return Stub.getDefaultImpl().getDuration(playerType);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends one int under code 13 and returns the int read after the marker. When the
             * default implementation handles it, the Default class would return 0.
             */
            @Override
            public int getCurrentPos(int playerType) throws RemoteException {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[1615] >> 3 & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(playerType, this, 12924);
                    if (proxyResult.isSupported) {
                        return ((Integer) proxyResult.result).intValue();
                    }
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(playerType);
                    if (this.mRemote.transact(Stub.TRANSACTION_getCurrentPos, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt();
                    }
                    return Stub.getDefaultImpl().getCurrentPos(playerType);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends one int under code 14, then reads the exception marker and the int result in
             * that order.
             */
            @Override
            public int getBufferPos(int playerType) throws RemoteException {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[1616] >> 0 & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(playerType, this, 12929);
                    if (proxyResult.isSupported) {
                        return ((Integer) proxyResult.result).intValue();
                    }
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(playerType);
                    if (this.mRemote.transact(Stub.TRANSACTION_getBufferPos, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt();
                    }
                    return Stub.getDefaultImpl().getBufferPos(playerType);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends one int under code 15. The result is whatever int the implementation returns;
             * nothing here bounds it to 0 through 100.
             */
            @Override
            public int getPreparingPercent(int playerType) throws RemoteException {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[1616] >> 5 & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(playerType, this, 12934);
                    if (proxyResult.isSupported) {
                        return ((Integer) proxyResult.result).intValue();
                    }
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(playerType);
                    if (this.mRemote.transact(Stub.TRANSACTION_getPreparingPercent, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt();
                    }
                    return Stub.getDefaultImpl().getPreparingPercent(playerType);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Takes no argument, so only the token is written; code 16 carries the call, and the
             * int result follows the marker.
             */
            @Override
            public int getMaxVolume() throws RemoteException {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[1617] >> 5 & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 12942);
                    if (proxyResult.isSupported) {
                        return ((Integer) proxyResult.result).intValue();
                    }
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (this.mRemote.transact(Stub.TRANSACTION_getMaxVolume, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt();
                    }
                    return Stub.getDefaultImpl().getMaxVolume();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Token-only request under code 17. SwordProxy is passed null as its argument because
             * there is nothing to forward.
             */
            @Override
            public int getVolume() throws RemoteException {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[1618] >> 2 & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 12947);
                    if (proxyResult.isSupported) {
                        return ((Integer) proxyResult.result).intValue();
                    }
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (this.mRemote.transact(Stub.TRANSACTION_getVolume, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt();
                    }
                    return Stub.getDefaultImpl().getVolume();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends the int under code 18, and the Stub hands it to setVolume unchanged. No range
             * check is applied on either side.
             */
            @Override
            public void setVolume(int volume) throws RemoteException {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 == null || (switches1[1618] >> 6 & 1) <= 0 || !SwordProxy.proxyOneArg(volume, this, 12951).isSupported) {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken(DESCRIPTOR);
                        _data.writeInt(volume);
                        if (this.mRemote.transact(Stub.TRANSACTION_setVolume, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                            _reply.readException();
                            return;
                        }
                        Stub.getDefaultImpl().setVolume(volume);
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                }
            }

            /**
             * The condition here is the reverse of the other getters: a failed transact with a
             * default set returns the default's answer, and every other case reads the reply. The
             * result is the same.
             */
            @Override
            public boolean isMute() throws RemoteException {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[1619] >> 1 & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 12954);
                    if (proxyResult.isSupported) {
                        return ((Boolean) proxyResult.result).booleanValue();
                    }
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                // Starts false and flips only when the reply int is non-zero, so an implementation
                // writing 5 still reads as true.
                boolean _result = false;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (!this.mRemote.transact(Stub.TRANSACTION_isMute, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().isMute();
                    }
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setMute(boolean mute) throws RemoteException {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 == null || (switches1[1619] >> 5 & 1) <= 0 || !SwordProxy.proxyOneArg(mute, this, 12958).isSupported) {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken(DESCRIPTOR);
                        // true is sent as 1 and false as 0, which the Stub turns back with != 0.
                        _data.writeInt(mute ? 1 : 0);
                        if (this.mRemote.transact(Stub.TRANSACTION_setMute, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                            _reply.readException();
                            return;
                        }
                        Stub.getDefaultImpl().setMute(mute);
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                }
            }

            /**
             * The SwordProxy result is cast to ContentPlayInfo and may be null. On the normal path
             * null also comes back when the Stub writes a 0 marker.
             */
            @Override
            public ContentPlayInfo getPlayLogInfo(int playerType) throws RemoteException {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[1620] >> 2 & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(playerType, this, 12963);
                    if (proxyResult.isSupported) {
                        return (ContentPlayInfo) proxyResult.result;
                    }
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // Stays null unless the presence int is non-zero, so a null from the remote
                    // implementation reaches the caller as null rather than an empty object.
                    ContentPlayInfo _result = null;
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(playerType);
                    if (this.mRemote.transact(Stub.TRANSACTION_getPlayLogInfo, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        // A 1 here means the Stub parcelled a ContentPlayInfo right after it,
                        // which CREATOR rebuilds from the reply; a 0 means nothing follows.
                        if (_reply.readInt() != 0) {
                            _result = ContentPlayInfo.CREATOR.createFromParcel(_reply);
                        }
                        return _result;
                    }
                    return Stub.getDefaultImpl().getPlayLogInfo(playerType);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Returns an int from the far side. Both SwordProxy and the normal path see the same
             * playerType and effect, and the default implementation, if used, gets the original
             * effect object.
             */
            @Override
            public int setEffect(int playerType, IEffectBean effect) throws RemoteException {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[1620] >> 7 & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(playerType), effect}, this, 12968);
                    if (proxyResult.isSupported) {
                        return ((Integer) proxyResult.result).intValue();
                    }
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(playerType);
                    // The presence int lets a null effect cross. The Stub reads playerType, then
                    // this marker, then the IEffectBean only when the marker is non-zero.
                    if (effect != null) {
                        _data.writeInt(1);
                        effect.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (this.mRemote.transact(Stub.TRANSACTION_setEffect, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt();
                    }
                    return Stub.getDefaultImpl().setEffect(playerType, effect);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes an int and then a float; the Stub reads readInt then readFloat. For (0, 0.5f)
             * the request is token, 0, 0.5.
             */
            @Override
            public void setPlayerVolumeRate(int playerType, float volumnRate) throws RemoteException {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 == null || (switches1[1621] >> 5 & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(playerType), Float.valueOf(volumnRate)}, this, 12974).isSupported) {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken(DESCRIPTOR);
                        _data.writeInt(playerType);
                        _data.writeFloat(volumnRate);
                        if (this.mRemote.transact(Stub.TRANSACTION_setPlayerVolumeRate, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                            _reply.readException();
                            return;
                        }
                        Stub.getDefaultImpl().setPlayerVolumeRate(playerType, volumnRate);
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                }
            }

            /**
             * Two ints in argument order under code 24. The stream type value is passed through
             * without interpretation.
             */
            @Override
            public void setStreamType(int playerType, int streamType) throws RemoteException {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 == null || (switches1[1622] >> 5 & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(playerType), Integer.valueOf(streamType)}, this, 12982).isSupported) {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken(DESCRIPTOR);
                        _data.writeInt(playerType);
                        _data.writeInt(streamType);
                        if (this.mRemote.transact(Stub.TRANSACTION_setStreamType, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                            _reply.readException();
                            return;
                        }
                        Stub.getDefaultImpl().setStreamType(playerType, streamType);
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                }
            }

            /**
             * Sends one int under code 25 and returns the int reply after the marker.
             */
            @Override
            public int getTryBegainTime(int playerType) throws RemoteException {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[1623] >> 4 & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(playerType, this, 12989);
                    if (proxyResult.isSupported) {
                        return ((Integer) proxyResult.result).intValue();
                    }
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(playerType);
                    if (this.mRemote.transact(Stub.TRANSACTION_getTryBegainTime, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt();
                    }
                    return Stub.getDefaultImpl().getTryBegainTime(playerType);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Same layout as getTryBegainTime with code 26. Each call is a separate transaction,
             * so reading both values takes two round trips.
             */
            @Override
            public int getTryEndTime(int playerType) throws RemoteException {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[1624] >> 2 & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(playerType, this, 12995);
                    if (proxyResult.isSupported) {
                        return ((Integer) proxyResult.result).intValue();
                    }
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(playerType);
                    if (this.mRemote.transact(Stub.TRANSACTION_getTryEndTime, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt();
                    }
                    return Stub.getDefaultImpl().getTryEndTime(playerType);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * The boolean is written as 1 or 0 after the int. On the receiving side any non-zero
             * int becomes true via the shared flag variable.
             */
            @Override
            public void setPauseFailed(int playerType, boolean failed) throws RemoteException {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 == null || (switches1[1625] >> 2 & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(playerType), Boolean.valueOf(failed)}, this, 13003).isSupported) {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken(DESCRIPTOR);
                        _data.writeInt(playerType);
                        _data.writeInt(failed ? 1 : 0);
                        if (this.mRemote.transact(Stub.TRANSACTION_setPauseFailed, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                            _reply.readException();
                            return;
                        }
                        Stub.getDefaultImpl().setPauseFailed(playerType, failed);
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                }
            }

            /**
             * The int is written first, then a presence marker and, when non-null, the
             * AudioAttributes fields. The Stub rebuilds them with AudioAttributes.CREATOR.
             */
            @Override
            public void setAudioAttributes(int playerType, AudioAttributes audioAttributes) throws RemoteException {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 == null || (switches1[1626] >> 0 & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(playerType), audioAttributes}, this, 13009).isSupported) {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken(DESCRIPTOR);
                        _data.writeInt(playerType);
                        if (audioAttributes != null) {
                            _data.writeInt(1);
                            audioAttributes.writeToParcel(_data, 0);
                        } else {
                            _data.writeInt(0);
                        }
                        if (this.mRemote.transact(Stub.TRANSACTION_setAudioAttributes, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                            _reply.readException();
                            return;
                        }
                        Stub.getDefaultImpl().setAudioAttributes(playerType, audioAttributes);
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                }
            }

            /**
             * Four values of mixed width cross in one transaction. Boxing them for SwordProxy
             * keeps the same order, and Long.valueOf keeps the full 64-bit times.
             */
            @Override
            public void setAudioFadeout(int playerType, long startTime, long duration, int strategy) throws RemoteException {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 == null || (switches1[1626] >> 4 & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(playerType), Long.valueOf(startTime), Long.valueOf(duration), Integer.valueOf(strategy)}, this, 13013).isSupported) {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken(DESCRIPTOR);
                        _data.writeInt(playerType);
                        // The two longs sit between the two ints. Writing them as ints would shift
                        // the strategy value out of place, because the Stub reads two longs here.
                        _data.writeLong(startTime);
                        _data.writeLong(duration);
                        _data.writeInt(strategy);
                        if (this.mRemote.transact(Stub.TRANSACTION_setAudioFadeout, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                            _reply.readException();
                            return;
                        }
                        Stub.getDefaultImpl().setAudioFadeout(playerType, startTime, duration, strategy);
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                }
            }

            /**
             * Sends one int under code 30 and returns the int reply. The Default class would
             * answer 0.
             */
            @Override
            public int getAudioSessionId(int playerType) throws RemoteException {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[1627] >> 4 & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(playerType, this, 13021);
                    if (proxyResult.isSupported) {
                        return ((Integer) proxyResult.result).intValue();
                    }
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(playerType);
                    if (this.mRemote.transact(Stub.TRANSACTION_getAudioSessionId, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt();
                    }
                    return Stub.getDefaultImpl().getAudioSessionId(playerType);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * fromPlayerType is written before toPlayerType. Calling changePlayer(1, 2) puts 1
             * then 2 in the Parcel, and the Stub reads them back in that order.
             */
            @Override
            public void changePlayer(int fromPlayerType, int toPlayerType) throws RemoteException {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 == null || (switches1[1628] >> 1 & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(fromPlayerType), Integer.valueOf(toPlayerType)}, this, 13026).isSupported) {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken(DESCRIPTOR);
                        _data.writeInt(fromPlayerType);
                        _data.writeInt(toPlayerType);
                        if (this.mRemote.transact(Stub.TRANSACTION_changePlayer, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                            _reply.readException();
                            return;
                        }
                        Stub.getDefaultImpl().changePlayer(fromPlayerType, toPlayerType);
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                }
            }

            /**
             * The int argument is sent under code 32, and the int the implementation returns comes
             * back after the marker.
             */
            @Override
            public int getCurrentPlayerType(int reason) throws RemoteException {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[1628] >> 4 & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(reason, this, 13029);
                    if (proxyResult.isSupported) {
                        return ((Integer) proxyResult.result).intValue();
                    }
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(reason);
                    if (this.mRemote.transact(Stub.TRANSACTION_getCurrentPlayerType, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt();
                    }
                    return Stub.getDefaultImpl().getCurrentPlayerType(reason);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends the int and then the float. SwordProxy sees them boxed as Integer and Float in
             * that order.
             */
            @Override
            public void setSpeed(int type, float speed) throws RemoteException {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 == null || (switches1[1629] >> 2 & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(type), Float.valueOf(speed)}, this, 13035).isSupported) {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken(DESCRIPTOR);
                        _data.writeInt(type);
                        _data.writeFloat(speed);
                        if (this.mRemote.transact(Stub.TRANSACTION_setSpeed, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                            _reply.readException();
                            return;
                        }
                        Stub.getDefaultImpl().setSpeed(type, speed);
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                }
            }

            /**
             * The only call returning a float. A SwordProxy result must be a Float for the cast,
             * and the normal path uses readFloat after the marker.
             */
            @Override
            public float getSpeed(int type) throws RemoteException {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[1629] >> 6 & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(type, this, 13039);
                    if (proxyResult.isSupported) {
                        return ((Float) proxyResult.result).floatValue();
                    }
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    if (this.mRemote.transact(Stub.TRANSACTION_getSpeed, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readFloat();
                    }
                    return Stub.getDefaultImpl().getSpeed(type);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * The raw binder is written with writeStrongBinder, and the Stub passes it on with no
             * interface conversion.
             */
            @Override
            public void setClient(IBinder app) throws RemoteException {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 == null || (switches1[1630] >> 3 & 1) <= 0 || !SwordProxy.proxyOneArg(app, this, 13044).isSupported) {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken(DESCRIPTOR);
                        _data.writeStrongBinder(app);
                        if (this.mRemote.transact(Stub.TRANSACTION_setClient, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                            _reply.readException();
                            return;
                        }
                        Stub.getDefaultImpl().setClient(app);
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                }
            }

            /**
             * Sends an int and a 1 or 0 for the boolean. The Stub treats any non-zero int as true,
             * as it does for setPauseFailed.
             */
            @Override
            public void setFFTDataEnable(int playerType, boolean isEnable) throws RemoteException {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 == null || (switches1[1630] >> 7 & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(playerType), Boolean.valueOf(isEnable)}, this, 13048).isSupported) {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken(DESCRIPTOR);
                        _data.writeInt(playerType);
                        _data.writeInt(isEnable ? 1 : 0);
                        if (this.mRemote.transact(Stub.TRANSACTION_setFFTDataEnable, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                            _reply.readException();
                            return;
                        }
                        Stub.getDefaultImpl().setFFTDataEnable(playerType, isEnable);
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                }
            }

            /**
             * Sends one int under code 37. Its layout matches openUltimateSound, so only the code
             * tells the Stub which one was meant.
             */
            @Override
            public void closeUltimateSound(int playerType) throws RemoteException {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 == null || (switches1[1631] >> 4 & 1) <= 0 || !SwordProxy.proxyOneArg(playerType, this, 13053).isSupported) {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken(DESCRIPTOR);
                        _data.writeInt(playerType);
                        if (this.mRemote.transact(Stub.TRANSACTION_closeUltimateSound, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                            _reply.readException();
                            return;
                        }
                        Stub.getDefaultImpl().closeUltimateSound(playerType);
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                }
            }

            /**
             * Sends one int under code 38, the highest code the Stub recognises; anything above
             * falls through to Binder.onTransact.
             */
            @Override
            public void openUltimateSound(int playerType) throws RemoteException {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 == null || (switches1[1632] >> 0 & 1) <= 0 || !SwordProxy.proxyOneArg(playerType, this, 13057).isSupported) {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken(DESCRIPTOR);
                        _data.writeInt(playerType);
                        if (this.mRemote.transact(Stub.TRANSACTION_openUltimateSound, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                            _reply.readException();
                            return;
                        }
                        Stub.getDefaultImpl().openUltimateSound(playerType);
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                }
            }
        }

        /**
         * Installs the static fallback that Proxy methods use when transact returns false. Only
         * the first non-null implementation is kept: a null argument or a second call leaves the
         * field unchanged and returns false. The field is not synchronised, so concurrent first
         * calls race.
         */
        public static boolean setDefaultImpl(AIDLPlayContentInterface impl) {
            if (Proxy.sDefaultImpl != null || impl == null) {
                return false;
            }
            Proxy.sDefaultImpl = impl;
            return true;
        }

        /**
         * Returns the installed fallback, or null when none was set. Proxy methods call this
         * twice, once to test and once to invoke.
         */
        public static AIDLPlayContentInterface getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * An implementation in which every method does nothing. Getters return 0, 0.0F, false or null,
     * which makes it a possible argument for Stub.setDefaultImpl when failed transactions should
     * quietly yield neutral values.
     */
    class Default implements AIDLPlayContentInterface {
        @Override
        public IBinder asBinder() {
            // Returns null because no binder backs this object, so it cannot be reached from
            // another process.
            return null;
        }

        @Override
        public void cancelPrefetch(int playerType) throws RemoteException {}

        @Override
        public void changePlayer(int fromPlayerType, int toPlayerType) throws RemoteException {}

        @Override
        public void closeUltimateSound(int playerType) throws RemoteException {}

        /**
         * Returns 0 instead of asking any player. A caller that reaches this through a failed
         * transact sees 0, not an error.
         */
        @Override
        public int getAudioSessionId(int playerType) throws RemoteException {
            return 0;
        }

        @Override
        public int getBufferPos(int playerType) throws RemoteException {
            return 0;
        }

        @Override
        public int getCurrentPlayerType(int reason) throws RemoteException {
            return 0;
        }

        @Override
        public int getCurrentPos(int playerType) throws RemoteException {
            return 0;
        }

        @Override
        public int getDuration(int playerType) throws RemoteException {
            return 0;
        }

        @Override
        public int getMaxVolume() throws RemoteException {
            return 0;
        }

        /**
         * Returns null, the same value the Proxy yields when the remote side reports no
         * ContentPlayInfo, so callers cannot tell the two cases apart.
         */
        @Override
        public ContentPlayInfo getPlayLogInfo(int playerType) throws RemoteException {
            return null;
        }

        @Override
        public int getPreparingPercent(int playerType) throws RemoteException {
            return 0;
        }

        /**
         * Returns 0.0F rather than a normal playback rate, so a caller multiplying by this value
         * would get 0.
         */
        @Override
        public float getSpeed(int type) throws RemoteException {
            return 0.0F;
        }

        @Override
        public int getStatus(int playerType) throws RemoteException {
            return 0;
        }

        @Override
        public int getTryBegainTime(int playerType) throws RemoteException {
            return 0;
        }

        @Override
        public int getTryEndTime(int playerType) throws RemoteException {
            return 0;
        }

        @Override
        public int getVolume() throws RemoteException {
            return 0;
        }

        /**
         * Reports not muted, since no state is kept here and setMute below does nothing.
         */
        @Override
        public boolean isMute() throws RemoteException {
            return false;
        }

        @Override
        public void killYourself() throws RemoteException {}

        @Override
        public void onConnect() throws RemoteException {}

        @Override
        public void openUltimateSound(int playerType) throws RemoteException {}

        @Override
        public void pause(int playerType) throws RemoteException {}

        @Override
        public void play(PlayContent content) throws RemoteException {}

        @Override
        public void prefetch(PlayContent content) throws RemoteException {}

        @Override
        public void resume(int playerType) throws RemoteException {}

        @Override
        public void seek(int playerType, int pos) throws RemoteException {}

        @Override
        public void setAudioAttributes(int playerType, AudioAttributes audioAttributes) throws RemoteException {}

        @Override
        public void setAudioFadeout(int playerType, long startTime, long duration, int strategy) throws RemoteException {}

        @Override
        public void setClient(IBinder app) throws RemoteException {}

        @Override
        public void setDelegate(ContentPlayDelegate2 delegate) throws RemoteException {}

        /**
         * Returns 0 without applying the effect. A caller cannot tell this from a remote
         * implementation that also returns 0.
         */
        @Override
        public int setEffect(int playerType, IEffectBean effect) throws RemoteException {
            return 0;
        }

        @Override
        public void setFFTDataEnable(int playerType, boolean isEnable) throws RemoteException {}

        @Override
        public void setMute(boolean mute) throws RemoteException {}

        @Override
        public void setPauseFailed(int playerType, boolean failed) throws RemoteException {}

        @Override
        public void setPlayerVolumeRate(int playerType, float volumnRate) throws RemoteException {}

        @Override
        public void setSpeed(int type, float speed) throws RemoteException {}

        @Override
        public void setStreamType(int playerType, int streamType) throws RemoteException {}

        @Override
        public void setVolume(int volume) throws RemoteException {}

        @Override
        public void stop(int playerType) throws RemoteException {}
    }
}
