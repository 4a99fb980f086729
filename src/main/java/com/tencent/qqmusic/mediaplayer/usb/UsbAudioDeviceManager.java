/*
 * Manages one USB audio output device on top of the native usbaudio library. It watches USB
 * attach, detach, permission and music-volume broadcasts, opens a device through UsbManager, and
 * hands the device's file descriptor to native code. It then exposes thin wrappers that drive
 * native players identified by a long handle. init stores the system services and registers the
 * receiver, which at once scans for devices that are already attached; uninit unregisters it and
 * releases the device. With a UsbDeviceCallback, events go to the caller; without one, the manager
 * requests permission, initializes the device and enables TYPE_DOP output itself.
 */
package com.tencent.qqmusic.mediaplayer.usb;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.media.AudioManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.mediaplayer.AudioPlayerConfigure;
import com.tencent.qqmusic.mediaplayer.util.AudioDataType;
import cn.zenrevik.p2p.Logger;
import com.tencent.qqmusic.mediaplayer.util.UsbOutputBitDepth;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class UsbAudioDeviceManager {
    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares the same device state.
     */
    private static UsbAudioDeviceManager sInstance = new UsbAudioDeviceManager();

    public static final int DEVICE_STATE_IDLE = 0;

    public static final int DEVICE_STATE_PLAYING = 1;

    public static final int DEVICE_STATE_PAUSED = 2;

    public static final int DSD_PCM_BITDEPTH_16_BIT = 0;

    public static final int DSD_PCM_BITDEPTH_24_BIT = 1;

    public static final int DSD_PCM_BITDEPTH_32_BIT = 2;

    private String TAG = "UsbAudioDeviceManager";

    /**
     * Set only by the static initializer; initUsbAudioDevice and unInitUsbAudioDevice skip every
     * native device call while it is false.
     */
    private static boolean sSoLoadSuccess = false;

    private UsbDeviceCallback mUsbDeviceCallback;

    private UsbManager mUsbManager;

    private AudioManager mAudioManager;

    /**
     * The read lock covers per-player and query calls, so they can run in parallel. The write lock
     * covers device init, uninit, reset and player destroy, so those wait for in-flight native
     * calls to finish and block new ones while they run.
     */
    private final ReadWriteLock mReadWriteLock = new ReentrantReadWriteLock();

    /**
     * Becomes true once the receiver is registered; unregisterUsbEventReceiver checks it so it
     * does not unregister a receiver that was never registered.
     */
    private boolean mRegisterReceiver = false;

    /**
     * Range of STREAM_MUSIC read in init. getSystemVolume uses it to map system volume onto a
     * 0..100 scale.
     */
    private int mStreamMaxVolume = 0;

    /**
     * Stays 0 below API 28, where init does not query the platform minimum.
     */
    private int mStreamMinVolume = 0;

    private boolean mFollowSystemVolume = false;

    /**
     * Non-null only after a device was opened and native init succeeded; isUsbAudioDeviceInited
     * and therefore canUseUsbOutput depend on this.
     */
    private UsbDevice mUsbDevice = null;

    private UsbDeviceConnection mUsbDeviceConnection = null;

    /**
     * Output switch; USB output counts as usable only when this is true and a device is also
     * initialized.
     */
    private boolean mEnableUsbOutput = false;

    private AudioDataType mDsdOutputType = AudioDataType.TYPE_PCM;

    private UsbOutputBitDepth mUsbOutputBitDepth = UsbOutputBitDepth.BITDEPTH_AUTO;

    /**
     * Last accepted volume, -1 until setVolume stores one; getVolume falls back to it when no
     * device is initialized.
     */
    private int mVolume = -1;

    static {
        // If loading throws, the catch leaves sSoLoadSuccess false, so a missing library disables
        // device init instead of failing class loading.
        try {
            sSoLoadSuccess = AudioPlayerConfigure.getSoLibraryLoader().load("usbaudio");
            Logger.i("UsbAudioDeviceManager", "Load usb audio ret = " + sSoLoadSuccess);
        } catch (Throwable e) {
            Logger.e("UsbAudioDeviceManager", "Load usb audio lib error:", e);
        }
    }

    /**
     * Returns 0 whatever the current configuration is.
     */
    public static int getDsdOutPutBitForNative() {
        return 0;
    }

    public static int getDsdOutPutTypeForNative() {
        // Resolves the DSD type as an int. Example: type TYPE_NATIVE, output enabled, device
        // inited and native support false gives the TYPE_DOP value.
        AudioDataType dsdOutputType = getInstance().getDsdOutputType();
        // If output is disabled or no device is initialized, the configured type is ignored and
        // the TYPE_PCM value is returned.
        if (getInstance().canUseUsbOutput()) {
            if (dsdOutputType == AudioDataType.TYPE_NATIVE) {
                // 不支持dsd native回退到dop
                return getInstance().isSupportDsdNative()
                        ? AudioDataType.TYPE_NATIVE.getValue()
                        : AudioDataType.TYPE_DOP.getValue();
            }
            return dsdOutputType.getValue();
        }
        return AudioDataType.TYPE_PCM.getValue();
    }

    /**
     * Returns 44100 whatever the device or configuration.
     */
    public static int getDsdSampleRateForNative() {
        return 44100;
    }

    public static UsbAudioDeviceManager getInstance() {
        return sInstance;
    }

    /**
     * Custom action used both for the permission PendingIntent and in the receiver's filter; the
     * two must stay identical or grant results never arrive.
     */
    private final String ACTION_USB_DEVICE_PERMISSION = "com.android.example.USB_PERMISSION";

    private final String ACTION_VOLUME_CHANGE = "android.media.VOLUME_CHANGED_ACTION";

    private final String EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE";

    /**
     * Maps the current music volume linearly onto 0..100 and returns -1 when no AudioManager or
     * maximum is known. Integer division truncates: min 0, max 15, current 7 gives 700/15 = 46.
     */
    private int getSystemVolume() {
        int volume = -1;
        if (mAudioManager != null && mStreamMaxVolume > 0) {
            int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // Example with min 1 and max 15 (API 28+): current 8 gives (8-1)*100/14 = 50.
            volume = (currentVolume - mStreamMinVolume) * 100 / (mStreamMaxVolume - mStreamMinVolume);
        }
        return volume;
    }

    /**
     * Returns null rather than an empty list when there is no manager or no device, so callers
     * must check for both.
     */
    @Nullable
    private List<UsbDevice> getUsbDevices() {
        if (mUsbManager == null) {
            return null;
        }
        HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();
        if (null == deviceList || deviceList.isEmpty()) {
            return null;
        }
        List<UsbDevice> usbDevices = new ArrayList<>();
        Iterator<Map.Entry<String, UsbDevice>> deviceIterator = deviceList.entrySet().iterator();
        while (deviceIterator.hasNext()) {
            Map.Entry<String, UsbDevice> entry = deviceIterator.next();
            usbDevices.add(entry.getValue());
        }
        return usbDevices;
    }

    /**
     * Native entry points from the usbaudio library. Calling one when the library did not load
     * throws UnsatisfiedLinkError; only the device init and uninit paths check sSoLoadSuccess
     * first.
     */
    private native long nativeCreateUsbPlayer(int sampleRate, int sampleBits);

    private native int[] nativeGetSampleFormats();

    private native int[] nativeGetSampleRates();

    private native boolean nativeIsSupportDsdNative();

    private native int nativeDestroy(long playerPtr);

    private native int nativeFlush(long playerPtr);

    private native int nativeGetCurrentFormatType();

    private native int nativeGetCurrentSampleRate();

    private native int nativeGetCurrentSampleBits();

    private native int nativeGetRemainTime(long playerPtr);

    private native int nativeGetCurrentState(long playerPtr);

    private native int nativeInitConfig(long playerPtr, int formatType, int sampleRate, int sampleBits, int volume,
            boolean canPreempt);

    private native boolean nativeInitDevice(int fd, int vid, int pid);

    private native boolean nativeResetDevice(int fd);

    private native boolean nativeUnInitDevice();

    private native int nativePause(long playerPtr);

    private native int nativeResume(long playerPtr);

    private native int nativeStart(long playerPtr);

    private native int nativeStop(long playerPtr);

    private native int nativeWriteData(long playerPtr, byte[] data, int offset);

    private native int nativeSetVolume(int volume);

    private native int nativeGetVolume();

    /**
     * Dispatches the four filtered actions. Each branch defers to mUsbDeviceCallback when one is
     * set and otherwise runs the manager's own handling.
     */
    BroadcastReceiver mUsbEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == intent) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            Logger.i(TAG, "onReceive action = " + action);
            // A new device goes to the callback, or else straight into the permission flow, which
            // initializes it once permission is held.
            if (action.equals(UsbManager.ACTION_USB_DEVICE_ATTACHED)) {
                UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                if (usbDevice != null) {
                    Logger.i(TAG, "onReceive ACTION_USB_DEVICE_ATTACHED usbDevice = " + usbDevice);
                    if (mUsbDeviceCallback != null) {
                        mUsbDeviceCallback.onUsbDeviceAttached(usbDevice);
                    } else {
                        requestUserPermission(context, usbDevice);
                    }
                }
            } else if (action.equals(UsbManager.ACTION_USB_DEVICE_DETACHED)) {
                UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                if (usbDevice != null) {
                    Logger.i(TAG, "onReceive ACTION_USB_DEVICE_DETACHED usbDevice = " + usbDevice);
                    if (mUsbDeviceCallback != null) {
                        mUsbDeviceCallback.onUsbDeviceDetached(usbDevice);
                    } else {
                        // Device ids are compared so that unplugging some other USB device does
                        // not tear down the one in use.
                        if (mUsbDevice != null && mUsbDevice.getDeviceId() == usbDevice.getDeviceId()) {
                            // Output is switched off before teardown, so canUseUsbOutput turns
                            // false before the device fields are cleared.
                            setEnableUsbOutput(false);
                            unInitUsbAudioDevice();
                        }
                    }
                }
            } else if (action.equals(ACTION_USB_DEVICE_PERMISSION)) {
                boolean ret = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
                if (mUsbDeviceCallback != null) {
                    mUsbDeviceCallback.onPermissionRequested(ret);
                } else {
                    // initUsbAudioDevice scans every attached device, not only the one in the
                    // broadcast, and returns SUCCESS at once if a device is already set.
                    UsbAudioDeviceError errorCode = initUsbAudioDevice();
                    Logger.i(TAG, "onReceive initUsbAudioDevice errorCode = " + errorCode);
                    if (errorCode == UsbAudioDeviceError.SUCCESS) {
                        // On success output is enabled and the DSD type is set to TYPE_DOP; on
                        // failure both settings stay unchanged.
                        setEnableUsbOutput(true);
                        setDsdOutputType(AudioDataType.TYPE_DOP);
                    }
                }
            } else if (action.equals(ACTION_VOLUME_CHANGE)) {
                Logger.i(TAG, "onReceive music volume changed");
                int stream = -1;
                // The extra is read defensively; on failure stream stays -1 and no volume update
                // happens.
                try {
                    stream = intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, -1);
                } catch (Throwable e) {
                    Logger.e(TAG, "onReceive get stream failed, e = " + e);
                }

                // Only music-stream changes are forwarded, and updateUsbVolume acts only when
                // following the system volume is turned on.
                if (stream == AudioManager.STREAM_MUSIC) {
                    updateUsbVolume();
                }
            }
        }
    };

    private void registerUsbEventReceiver(Context context) {
        // Needs init to have set mUsbManager first; otherwise nothing is registered and
        // mRegisterReceiver stays false.
        if (mUsbManager == null) {
            Logger.e(TAG, "registerUsbEventReceiver mUsbManager is null!");
            return;
        }
        Logger.i(TAG, "registerUsbEventReceiver enter");
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_USB_DEVICE_PERMISSION);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        filter.addAction(ACTION_VOLUME_CHANGE);
        // From API 33 a runtime receiver must declare its export state; it stays unexported
        // because the permission intent is addressed to this app's own package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(mUsbEventReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(mUsbEventReceiver, filter);
        }
        mRegisterReceiver = true;
        // Attach broadcasts are not replayed to a receiver registered later, so devices already
        // plugged in are picked up by this explicit scan.
        checkUsbDeviceExist(context);
    }

    private void unregisterUsbEventReceiver(Context context) {
        if (mRegisterReceiver) {
            context.unregisterReceiver(mUsbEventReceiver);
        }
    }

    /**
     * Both conditions are needed: the user switch, and a device that was actually opened and
     * passed native init.
     */
    public boolean canUseUsbOutput() {
        return mEnableUsbOutput && isUsbAudioDeviceInited();
    }

    public void checkUsbDeviceExist(Context context) {
        // Only the first device in the list is used; its order comes from a HashMap and is not
        // defined.
        List<UsbDevice> list = getUsbDevices();
        if (list != null && !list.isEmpty()) {
            if (mUsbDeviceCallback != null) {
                mUsbDeviceCallback.onUsbDeviceAttached(list.get(0));
            } else {
                requestUserPermission(context, list.get(0));
            }
        }
    }

    /**
     * Runs under the read lock so a player can be created while other players run, but not during
     * device init, reset or teardown.
     */
    public long createUsbPlayer(int sampleRate, int sampleBits) {
        try {
            mReadWriteLock.readLock().lock();
            return nativeCreateUsbPlayer(sampleRate, sampleBits);
        } finally {
            mReadWriteLock.readLock().unlock();
        }
    }

    /**
     * Takes the write lock, so destroying a player waits until no other wrapped native call is
     * running.
     */
    public int destroy(long playerPtr) {
        try {
            mReadWriteLock.writeLock().lock();
            return nativeDestroy(playerPtr);
        } finally {
            mReadWriteLock.writeLock().unlock();
        }
    }

    public int flush(long playerPtr) {
        try {
            mReadWriteLock.readLock().lock();
            return nativeFlush(playerPtr);
        } finally {
            mReadWriteLock.readLock().unlock();
        }
    }

    /**
     * Returns -1 when no device connection is held.
     */
    public int getConnectedFileDescriptor() {
        if (mUsbDeviceConnection != null) {
            return mUsbDeviceConnection.getFileDescriptor();
        }
        return -1;
    }

    public int getCurrentFormatType() {
        try {
            mReadWriteLock.readLock().lock();
            return nativeGetCurrentFormatType();
        } finally {
            mReadWriteLock.readLock().unlock();
        }
    }

    public int getCurrentSampleBits() {
        try {
            mReadWriteLock.readLock().lock();
            return nativeGetCurrentSampleBits();
        } finally {
            mReadWriteLock.readLock().unlock();
        }
    }

    public int getCurrentSampleRate() {
        try {
            mReadWriteLock.readLock().lock();
            return nativeGetCurrentSampleRate();
        } finally {
            mReadWriteLock.readLock().unlock();
        }
    }

    public int getCurrentState(long playerPtr) {
        try {
            mReadWriteLock.readLock().lock();
            return nativeGetCurrentState(playerPtr);
        } finally {
            mReadWriteLock.readLock().unlock();
        }
    }

    public AudioDataType getDsdOutputType() {
        return mDsdOutputType;
    }

    public boolean getEnableUsbOutput() {
        return mEnableUsbOutput;
    }

    public boolean getFollowSystemVolume() {
        return mFollowSystemVolume;
    }

    public UsbDevice getInitedUsbDevice() {
        return mUsbDevice;
    }

    public int getRemainTime(long playerPtr) {
        try {
            mReadWriteLock.readLock().lock();
            return nativeGetRemainTime(playerPtr);
        } finally {
            mReadWriteLock.readLock().unlock();
        }
    }

    public int[] getSampleFormats() {
        try {
            mReadWriteLock.readLock().lock();
            return nativeGetSampleFormats();
        } finally {
            mReadWriteLock.readLock().unlock();
        }
    }

    public int[] getSampleRates() {
        try {
            mReadWriteLock.readLock().lock();
            return nativeGetSampleRates();
        } finally {
            mReadWriteLock.readLock().unlock();
        }
    }

    public UsbOutputBitDepth getUsbOutputBitDepth() {
        return mUsbOutputBitDepth;
    }

    /**
     * Reads from native code while a device is initialized, and otherwise returns the cached
     * request, which is -1 if setVolume never stored a value.
     */
    public int getVolume() {
        if (isUsbAudioDeviceInited()) {
            try {
                mReadWriteLock.readLock().lock();
                return nativeGetVolume();
            } finally {
                mReadWriteLock.readLock().unlock();
            }
        }
        return mVolume;
    }

    /**
     * Sets mUsbManager before registering the receiver, because registration and the device scan
     * it triggers both depend on it. Callers must pair this with uninit using a Context that can
     * unregister the same receiver.
     */
    public synchronized void init(@NonNull Context context, UsbDeviceCallback callback, boolean followSystemVolume) {
        mUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        mUsbDeviceCallback = callback;
        mFollowSystemVolume = followSystemVolume;
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (mAudioManager != null) {

            try {
                // If the platform query throws, 100 is assumed, so getSystemVolume still has a
                // non-zero range to divide by.
                mStreamMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            } catch (Exception e) {
                Logger.e(TAG, "init getStreamMaxVolume e = " + e);
                mStreamMaxVolume = 100;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                mStreamMinVolume = mAudioManager.getStreamMinVolume(AudioManager.STREAM_MUSIC);
            }
        }
        // Registering also runs checkUsbDeviceExist, so an already attached device can be
        // initialized during init itself.
        registerUsbEventReceiver(context);
    }

    public int initConfig(long playerPtr, int formatType, int sampleRate, int sampleBits, int volume,
            boolean canPreempt) {
        try {
            mReadWriteLock.readLock().lock();
            return nativeInitConfig(playerPtr, formatType, sampleRate, sampleBits, volume, canPreempt);
        } finally {
            mReadWriteLock.readLock().unlock();
        }
    }

    /**
     * Takes the write lock, so native device init never overlaps any player call.
     */
    public boolean initDevice(int fd, int vid, int pid) {
        try {
            mReadWriteLock.writeLock().lock();
            return nativeInitDevice(fd, vid, pid);
        } finally {
            mReadWriteLock.writeLock().unlock();
        }
    }

    /**
     * Tries each attached device in map order and keeps the first that opens and passes native
     * init. If none do, the result reflects the last device tried: OPEN_DEVICE_FAILED or
     * INIT_DEVICE_FAILED.
     */
    public synchronized UsbAudioDeviceError initUsbAudioDevice() {
        Logger.i(TAG, "initUsbAudioDevice enter");
        if (mUsbManager == null) {
            Logger.e(TAG, "registerUsbEventReceiver mUsbManager is null!");
            return UsbAudioDeviceError.NOT_INITIALIZED;
        }
        // Repeat calls are idempotent: an existing device is kept and reported as SUCCESS without
        // rescanning.
        if (mUsbDevice != null) {
            Logger.e(TAG, "registerUsbEventReceiver has init usb audio device!");
            return UsbAudioDeviceError.SUCCESS;
        }

        HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();
        if (null == deviceList || deviceList.isEmpty()) {
            return UsbAudioDeviceError.CANNOT_FIND_USB_DEVICE;
        }
        Logger.i(TAG, "initUsbAudioDevice device size = " + deviceList.size());
        // Stays ERROR_UNKNOWN only if the loop sets nothing, which cannot happen because the map
        // is non-empty.
        UsbAudioDeviceError errorCode = UsbAudioDeviceError.ERROR_UNKNOWN;

        Iterator<Map.Entry<String, UsbDevice>> deviceIterator = deviceList.entrySet().iterator();
        while (deviceIterator.hasNext()) {
            Map.Entry<String, UsbDevice> entry = deviceIterator.next();
            UsbDevice usbDevice = entry.getValue();
            Logger.d(TAG, "initUsbAudioDevice device = " + usbDevice);
            // Returns null when the app lacks permission for this device, which is counted as
            // OPEN_DEVICE_FAILED.
            UsbDeviceConnection usbDeviceConnection = mUsbManager.openDevice(usbDevice);
            int vid = usbDevice.getVendorId();
            int pid = usbDevice.getProductId();

            if (usbDeviceConnection == null) {
                Logger.i(TAG, "initUsbAudioDevice openDevice failed!");
                errorCode = UsbAudioDeviceError.OPEN_DEVICE_FAILED;
            } else {
                boolean ret = false;
                // With the library missing, ret stays false and every opened device is reported as
                // INIT_DEVICE_FAILED.
                if (sSoLoadSuccess) {
                    ret = initDevice(usbDeviceConnection.getFileDescriptor(), vid, pid);
                }
                if (!ret) {
                    Logger.i(TAG, "initUsbAudioDevice initDevice failed!");
                    errorCode = UsbAudioDeviceError.INIT_DEVICE_FAILED;
                } else {
                    // mUsbDevice must be set before updateUsbVolume, because setVolume forwards to
                    // native code only when isUsbAudioDeviceInited is true.
                    mUsbDevice = usbDevice;
                    mUsbDeviceConnection = usbDeviceConnection;
                    errorCode = UsbAudioDeviceError.SUCCESS;
                    updateUsbVolume();
                    break;
                }
            }
        }
        Logger.i(TAG, "initUsbAudioDevice errorCode = " + errorCode);
        return errorCode;
    }

    public boolean isSupportDsdNative() {
        try {
            mReadWriteLock.readLock().lock();
            return nativeIsSupportDsdNative();
        } finally {
            mReadWriteLock.readLock().unlock();
        }
    }

    public boolean isUsbAudioDeviceInited() {
        return mUsbDevice != null;
    }

    public int pause(long playerPtr) {
        try {
            mReadWriteLock.readLock().lock();
            return nativePause(playerPtr);
        } finally {
            mReadWriteLock.readLock().unlock();
        }
    }

    /**
     * Assumes init has set mUsbManager. With permission already held it takes the same path as a
     * granted broadcast; otherwise it asks the system, whose reply arrives at the receiver as
     * ACTION_USB_DEVICE_PERMISSION.
     */
    public void requestUserPermission(Context context, UsbDevice usbDevice) {
        boolean hasPermission = mUsbManager.hasPermission(usbDevice);
        if (hasPermission) {
            if (mUsbDeviceCallback != null) {
                mUsbDeviceCallback.onPermissionRequested(true);
            } else {
                UsbAudioDeviceError errorCode = initUsbAudioDevice();
                Logger.i(TAG, "requestUserPermission initUsbAudioDevice errorCode = " + errorCode);
                if (errorCode == UsbAudioDeviceError.SUCCESS) {
                    setEnableUsbOutput(true);
                    setDsdOutputType(AudioDataType.TYPE_DOP);
                }
            }
            return;
        }

        Intent intent = new Intent(ACTION_USB_DEVICE_PERMISSION);
        // Addressing the intent to this package lets it reach the receiver, which is registered as
        // not exported.
        intent.setPackage(context.getPackageName());
        // From API 31 a PendingIntent must state its mutability. It is mutable because the system
        // adds the device and grant extras to it when replying.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0;
        PendingIntent permissionIntent = PendingIntent.getBroadcast(context, 0, intent, flags);
        mUsbManager.requestPermission(usbDevice, permissionIntent);
    }

    public boolean resetDevice(int fd) {
        try {
            mReadWriteLock.writeLock().lock();
            return nativeResetDevice(fd);
        } finally {
            mReadWriteLock.writeLock().unlock();
        }
    }

    /**
     * 100 is the top of the 0..100 scale that getSystemVolume produces.
     */
    public void resetVolume() {
        setVolume(100);
    }

    public int resume(long playerPtr) {
        try {
            mReadWriteLock.readLock().lock();
            return nativeResume(playerPtr);
        } finally {
            mReadWriteLock.readLock().unlock();
        }
    }

    public void setDsdOutputType(AudioDataType type) {
        Logger.i(TAG, "setDsdOutputType mDsdOutputType = " + mDsdOutputType + " type = " + type);
        mDsdOutputType = type;
    }

    public void setEnableUsbOutput(boolean enable) {
        Logger.i(TAG, "setEnableUsbOutput mEnableUsbOutput = " + mEnableUsbOutput + " enable = " + enable);
        mEnableUsbOutput = enable;
    }

    public void setFollowSystemVolume(boolean followSystemVolume) {
        mFollowSystemVolume = followSystemVolume;
    }

    public void setUsbOutputBitDepth(UsbOutputBitDepth bitDepth) {
        Logger.i(TAG, "setUsbOutputBitDepth bitDepth = " + bitDepth);
        mUsbOutputBitDepth = bitDepth;
    }

    /**
     * Negative values are rejected without changing the cache. Other values are cached first, so a
     * volume set before a device exists is still reported by getVolume; the native result is
     * returned only when a device is initialized, otherwise -1.
     */
    public int setVolume(int volume) {
        if (volume < 0) {
            Logger.i(TAG, "setVolume volume < 0");
            return -1;
        }
        Logger.i(TAG, "setVolume mVolume = " + mVolume + " volume = " + volume);
        mVolume = volume;
        if (isUsbAudioDeviceInited() && mVolume >= 0) {
            try {
                mReadWriteLock.readLock().lock();
                return nativeSetVolume(volume);
            } finally {
                mReadWriteLock.readLock().unlock();
            }
        }
        return -1;
    }

    public int start(long playerPtr) {
        try {
            mReadWriteLock.readLock().lock();
            return nativeStart(playerPtr);
        } finally {
            mReadWriteLock.readLock().unlock();
        }
    }

    public int stop(long playerPtr) {
        try {
            mReadWriteLock.readLock().lock();
            return nativeStop(playerPtr);
        } finally {
            mReadWriteLock.readLock().unlock();
        }
    }

    public boolean unInitDevice() {
        try {
            mReadWriteLock.writeLock().lock();
            return nativeUnInitDevice();
        } finally {
            mReadWriteLock.writeLock().unlock();
        }
    }

    /**
     * Always clears the device fields, even if native teardown fails or the library did not load.
     * Afterwards isUsbAudioDeviceInited is false and a later initUsbAudioDevice can scan again.
     */
    public synchronized boolean unInitUsbAudioDevice() {
        Logger.i(TAG, "unInitUsbAudioDevice enter");
        boolean ret = false;
        if (sSoLoadSuccess) {
            if (mUsbDeviceConnection != null) {
                // The && skips resetDevice when unInitDevice fails. The descriptor is read before
                // close because closing the connection releases it.
                ret = unInitDevice() && resetDevice(mUsbDeviceConnection.getFileDescriptor());
                mUsbDeviceConnection.close();
            } else {
                Logger.e(TAG, "unInitUsbAudioDevice connection is null!");
            }
        } else {
            Logger.e(TAG, "unInitUsbAudioDevice so load failed!");
        }
        mUsbDevice = null;
        mUsbDeviceConnection = null;
        Logger.i(TAG, "unInitUsbAudioDevice ret = " + ret);
        return ret;
    }

    /**
     * Unregisters first so no broadcast can start a new device init while the current device is
     * being released.
     */
    public synchronized void uninit(@NonNull Context context) {
        unregisterUsbEventReceiver(context);
        unInitUsbAudioDevice();
    }

    /**
     * Does nothing unless following the system volume is enabled, or when the system volume is
     * unknown (-1). Otherwise it pushes the mapped 0..100 value through setVolume.
     */
    public void updateUsbVolume() {
        if (mFollowSystemVolume) {
            int volume = getSystemVolume();
            if (volume >= 0) {
                setVolume(volume);
            }
        }
    }

    /**
     * Runs under the read lock, so writes for different players can proceed together but pause
     * while the device is being set up, reset or torn down.
     */
    public int writeData(long playerPtr, byte[] data, int offset) {
        try {
            mReadWriteLock.readLock().lock();
            return nativeWriteData(playerPtr, data, offset);
        } finally {
            mReadWriteLock.readLock().unlock();
        }
    }

    /**
     * When a callback is registered, the manager only reports events through it. The implementer
     * then decides whether to call requestUserPermission, initUsbAudioDevice and
     * unInitUsbAudioDevice.
     */
    public interface UsbDeviceCallback {
        /**
         * onUsbDeviceAttached
         * @param usbDevice usbDevice
         */
        void onUsbDeviceAttached(UsbDevice usbDevice);
        /**
         * onUsbDeviceDetached
         * @param usbDevice usbDevice
         */
        void onUsbDeviceDetached(UsbDevice usbDevice);
        /**
         * onPermissionRequested
         * @param granted true mean granted
         */
        void onPermissionRequested(boolean granted);
    }
}
