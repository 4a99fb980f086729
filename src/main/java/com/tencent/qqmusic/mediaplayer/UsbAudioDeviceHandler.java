/*
 * Sends audio to a USB device through a native player handle obtained from UsbAudioDeviceManager,
 * acting as a BaseOutputHandler. getCreateOutputDeviceInfo probes the device: it negotiates a
 * format, creates and configures a temporary player, destroys that player, and reports the rate
 * and bit depth the device settled on together with a buffer size. createOutputDevice then
 * negotiates again, releases any previous player and keeps the new handle. Playback calls pass the
 * shared mNativeUsbPlayer handle to the manager under a read lock, while release and creation
 * replace the handle under the write lock. Failures are reported via onError.
 */
package com.tencent.qqmusic.mediaplayer;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.mediaplayer.usb.UsbAudioDeviceManager;
import com.tencent.qqmusic.mediaplayer.util.AudioDataType;
import cn.zenrevik.p2p.Logger;
import com.tencent.qqmusic.mediaplayer.util.UsbOutputBitDepth;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class UsbAudioDeviceHandler extends BaseOutputHandler {
    private static final String TAG = "UsbAudioDeviceHandler";
    /**
     * Guards mNativeUsbPlayer. Calls that use the handle hold the read lock;
     * releaseNativeUsbPlayer and createOutputDevice hold the write lock to replace it, so a
     * destroy waits for in-flight reads.
     */
    private ReentrantReadWriteLock mNativeUsbPlayerLock = new ReentrantReadWriteLock();
    // USb native播放指针
    private long mNativeUsbPlayer = 0;

    /**
     * Maps a requested format onto one the device lists. Only PCM is negotiated: it picks the
     * smallest supported rate at or above the request, or the largest rate if none is high enough,
     * and does the same for bits unless a fixed bit-depth preference is in the device list. The
     * only null return is for PCM when the device lists no positive rates or no positive formats.
     * Channels and type pass through unchanged.
     */
    static UsbAudioDeviceInitParams checkUsbAudioDeviceSupportFormat(UsbAudioDeviceInitParams initParams) {
        int sampleRate = initParams.sampleRate;
        // NATIVE data starts with 1 bit; because only PCM is renegotiated, 1 is what NATIVE
        // returns.
        int sampleBits = initParams.type == AudioDataType.TYPE_NATIVE ? 1 : initParams.sampleBits;
        if (initParams.type == AudioDataType.TYPE_PCM) {
            int[] supportSampleRates =
                    UsbAudioDeviceManager.getInstance().getSampleRates();
            int[] supportSampleBits =
                    UsbAudioDeviceManager.getInstance().getSampleFormats();
            List<Integer> sampleRates = new ArrayList<>();
            List<Integer> sampleBitList = new ArrayList<>();
            for (int sampleRate1 : supportSampleRates) {
                // Non-positive entries are dropped before sorting and never chosen.
                if (sampleRate1 > 0) {
                    sampleRates.add(sampleRate1);
                }
            }
            for (int supportSampleBit : supportSampleBits) {
                if (supportSampleBit > 0) {
                    sampleBitList.add(supportSampleBit);
                }
            }
            if (sampleRates.isEmpty() || sampleBitList.isEmpty()) {
                Logger.e(TAG, "checkUsbAudioDeviceSupportFormat no support formats!");
                return null;
            }
            // Sorting makes the first entry at or above the request the smallest one that fits.
            Collections.sort(sampleRates);
            Collections.sort(sampleBitList);
            Logger.i(TAG, "checkUsbAudioDeviceSupportFormat supportSampleRates = " + sampleRates
                    + " supportSampleBits = " + sampleBitList);
            int rateIndex = 0;
            while (rateIndex < sampleRates.size()) {
                if (sampleRates.get(rateIndex) >= sampleRate) {
                    break;
                }
                rateIndex++;
            }
            // An index past the end falls back to the highest rate. For example, sorted [44100,
            // 48000, 96000] gives 96000 for a request of 88200 (index 2), and also 96000 for
            // 192000 (index 3, clamped to 2).
            int rate = sampleRates.get(rateIndex >= sampleRates.size() ? sampleRates.size() - 1 : rateIndex);
            UsbOutputBitDepth usbOutputBitDepth =
                    UsbAudioDeviceManager.getInstance().getUsbOutputBitDepth();
            int bit;
            // if there is a desire for a specific bit depth and it exists, it takes precedence.
            if ((usbOutputBitDepth == UsbOutputBitDepth.BITDEPTH_AUTO)
                    || !sampleBitList.contains(usbOutputBitDepth.getValue())) {
                // Same search as for rates. For example, [16, 24, 32] yields 24 for a request of
                // 20 and 32 for a request of 64.
                int bitDepthIndex = 0;
                while (bitDepthIndex < sampleBitList.size()) {
                    if (sampleBitList.get(bitDepthIndex) >= sampleBits) {
                        break;
                    }
                    bitDepthIndex++;
                }
                bit = sampleBitList.get(bitDepthIndex >= sampleBitList.size() ? sampleBitList.size() - 1 : bitDepthIndex);
            } else {
                bit = usbOutputBitDepth.getValue();
            }
            sampleRate = rate;
            sampleBits = bit;
        }
        int channels = initParams.channels;
        // DOP always leaves with 16 bits, whatever the earlier code computed.
        int sampleBits1 = initParams.type == AudioDataType.TYPE_DOP ? 16 : sampleBits;
        return new UsbAudioDeviceInitParams(sampleRate, sampleBits1, channels, initParams.type);
    }


    /**
     * Reads the native state under the read lock. ReentrantReadWriteLock lets a thread that
     * already holds the read lock, as pause and play do, take it again.
     */
    private int getCurrentState() {
        try {
            mNativeUsbPlayerLock.readLock().lock();
            return UsbAudioDeviceManager
                    .getInstance().getCurrentState(mNativeUsbPlayer);
        } finally {
            mNativeUsbPlayerLock.readLock().unlock();
        }
    }

    /**
     * Destroys the handle and zeroes it inside one write-locked section, so no reader sees a
     * destroyed handle that is still non-zero.
     */
    private void releaseNativeUsbPlayer() {
        try {
            mNativeUsbPlayerLock.writeLock().lock();
            UsbAudioDeviceManager.getInstance().destroy(mNativeUsbPlayer);
            mNativeUsbPlayer = 0;
        } finally {
            mNativeUsbPlayerLock.writeLock().unlock();
        }
    }

    @Override
    public boolean createOutputDevice(AudioInformation audioInformation,
                                      CreateAudioTrackInfo createAudioTrackInfo, CreateType createType) {
        // getBitDepth() is in bytes and is multiplied by 8 for bits, so 3 becomes 24.
        UsbAudioDeviceInitParams initParams = checkUsbAudioDeviceSupportFormat(
                new UsbAudioDeviceInitParams((int) audioInformation.getSampleRate(),
                        audioInformation.getBitDepth() * 8, audioInformation.getChannels(),
                        audioInformation.getEnumDataType()));
        if (initParams == null) {
            onError(92, 107);
            Logger.i(TAG, "createOutputDevice checkUsbAudioDeviceSupportFormat return null!");
            return false;
        }
        // Any previous player is released first, so from here on a failure leaves the handler with
        // mNativeUsbPlayer at 0.
        releaseNativeUsbPlayer();
        long nativeUsbPlayer =
                UsbAudioDeviceManager.getInstance().createUsbPlayer(
                        UsbAudioDeviceManager.getInstance().getConnectedFileDescriptor(),
                        audioInformation.getEnumDataType().getValue());
        // A return of 0 is treated as success; any other value takes the failure path below.
        int ret = UsbAudioDeviceManager.getInstance().
                initConfig(nativeUsbPlayer, initParams.sampleRate, initParams.sampleBits,
                        initParams.channels, initParams.type.getValue(),
                        true);
        Logger.i(TAG, "createOutputDevice initConfig, nativeUsbPlayer =" + nativeUsbPlayer + " ret = " + ret);
        if (ret == 0) {
            try {
                // The handle is published only after the configuration succeeds, under the write
                // lock so concurrent readers never see it half-set.
                mNativeUsbPlayerLock.writeLock().lock();
                this.mNativeUsbPlayer = nativeUsbPlayer;
            } finally {
                mNativeUsbPlayerLock.writeLock().unlock();
            }
            this.mAudioOutputInfo = createAudioTrackInfo;
            mBuffSize = createAudioTrackInfo.minPcmBufferSize;
            // Success also requires a positive handle.
            return mNativeUsbPlayer > 0L;
        }
        // On failure the freshly created handle is destroyed here, because it was never stored in
        // mNativeUsbPlayer.
        UsbAudioDeviceManager.getInstance().destroy(nativeUsbPlayer);
        onError(92, 107);
        return false;
    }

    /**
     * Probes the device without keeping a player. The temporary player is destroyed right after
     * initConfig, and the manager's current sample rate and bits are read afterwards to build the
     * result. Returns null when the format check fails or initConfig returns non-zero.
     */
    @Override
    CreateAudioTrackInfo getCreateOutputDeviceInfo(final int sampleRate, final int channelCount, final int bytesPerSample, boolean hasLyric, final int audioFormat, final int minBufferSize, final int targetSampleRate, final int targetBytesPerSample, int fadeInSamplePoint, int audioSessionId, AudioDataType audioDataType) {

        UsbAudioDeviceInitParams initParams = checkUsbAudioDeviceSupportFormat(
                new UsbAudioDeviceInitParams(sampleRate, bytesPerSample * 8, channelCount, audioDataType));
        if (initParams == null) {
            Logger.i(TAG, "getCreateOutputDeviceInfo checkUsbAudioDeviceSupportFormat return null!");
            return null;
        }
        Logger.i(TAG, "getUsbAudioDeviceOutputInfo initParams = " + initParams);
        long nativeUsbPlayer =
                UsbAudioDeviceManager.getInstance().createUsbPlayer(
                        UsbAudioDeviceManager.getInstance().getConnectedFileDescriptor(),
                        audioDataType.getValue());
        int ret = UsbAudioDeviceManager.getInstance().
                initConfig(nativeUsbPlayer, initParams.sampleRate, initParams.sampleBits,
                        initParams.channels, audioDataType.getValue(), true);
        UsbAudioDeviceManager.getInstance().destroy(nativeUsbPlayer);
        Logger.d(TAG, "getCreateOutputDeviceInfo initConfig, ret = " + ret);
        if (ret == 0) {
            final int curSampleRate = UsbAudioDeviceManager.getInstance().getCurrentSampleRate();
            int curSampleBits = UsbAudioDeviceManager.getInstance().getCurrentSampleBits();
            Logger.i(TAG, "getCreateOutputDeviceInfo curSampleRate = " + curSampleRate
                    + " curSampleBits = " + curSampleBits);
            // The buffer is at least 4096 bytes for every type.
            int bufferSize = Math.max(4096, minBufferSize);
            if ((audioDataType == AudioDataType.TYPE_DOP)
                    || (audioDataType == AudioDataType.TYPE_NATIVE)) {
                // DSD output: grow the buffer in steps until it covers the requested size
                for (int step = 2; step < 100; step++) {
                    // For DOP and NATIVE the loop overrides the floor above. For example, with
                    // stereo, step 2 gives 24576 and step 3 gives 36864, so a minBufferSize of
                    // 30000 ends at 36864. If no step reaches the minimum, the value from step 99
                    // stays.
                    bufferSize = (int) (4096 * channelCount * 1.5 * step);
                    if (bufferSize >= minBufferSize) {
                        break;
                    }
                }
            }
            CreateAudioTrackInfo createAudioTrackInfo = new CreateAudioTrackInfo();
            createAudioTrackInfo.sampleRate = curSampleRate;
            // Bits become bytes, so 24 becomes 3.
            createAudioTrackInfo.bytesPerSample = curSampleBits / 8;
            createAudioTrackInfo.channelCount = channelCount;
            createAudioTrackInfo.minPcmBufferSize = bufferSize;
            // Only PCM at 24 bits or more is flagged to use float samples.
            if (audioDataType == AudioDataType.TYPE_PCM && curSampleBits >= 24) {
                createAudioTrackInfo.isUseFloatForHighDepth = true;
            } else {
                createAudioTrackInfo.isUseFloatForHighDepth = false;
            }
            createAudioTrackInfo.audioDataType = audioDataType;
            Logger.d(TAG, "getCreateOutputDeviceInfo createAudioTrackInfo = " + createAudioTrackInfo);
            return createAudioTrackInfo;
        }
        return null;
    }

    @Override
    int getPlayPosition() {
        // Position tracking comes entirely from the base handler.
        return super.getPlayPosition();
    }

    @Override
    void handleSeek(long seekPosition) {
        try {
            mNativeUsbPlayerLock.readLock().lock();
            UsbAudioDeviceManager.getInstance().flush(mNativeUsbPlayer);
        } finally {
            mNativeUsbPlayerLock.readLock().unlock();
        }
    }

    @Override
    boolean hasOutputInited() {
        return mNativeUsbPlayer > 0L;
    }

    @Override
    boolean isOutputParamsChanged(@NonNull CreateAudioTrackInfo createAudioTrackInfo) {
        if (mNativeUsbPlayer <= 0L) {
            return true;
        }
        return mAudioOutputInfo.isFormatChanged(createAudioTrackInfo);
    }

    @Override
    boolean isPlaying() {
        // state 1: playing
        return getCurrentState() == 1;
    }

    @Override
    boolean isUsingFloatForHighBitDepth() {
        // In this class mAudioOutputInfo is assigned only by a successful createOutputDevice.
        return this.mAudioOutputInfo.isUseFloatForHighDepth;
    }

    /**
     * Calls pause unless the state is already 2, including from the stopped state 0.
     */
    @Override
    void pause() {
        try {
            mNativeUsbPlayerLock.readLock().lock();
            // state 2: paused
            if (getCurrentState() != 2) {
                UsbAudioDeviceManager.getInstance().pause(mNativeUsbPlayer);
            }
        } finally {
            mNativeUsbPlayerLock.readLock().unlock();
        }
    }

    /**
     * Same logic as pause, with the read lock held across the state check and the pause call.
     */
    @Override
    void pauseRealTime() {
        try {
            mNativeUsbPlayerLock.readLock().lock();
            if (getCurrentState() != 2) {
                UsbAudioDeviceManager.getInstance().pause(mNativeUsbPlayer);
            }
        } finally {
            mNativeUsbPlayerLock.readLock().unlock();
        }
    }

    @Override
    void play() {
        try {
            mNativeUsbPlayerLock.readLock().lock();
            int playerState = getCurrentState();
            // state 0: stopped, state 2: paused
            if (playerState == 0) {
                UsbAudioDeviceManager.getInstance().start(mNativeUsbPlayer);
            } else if (playerState == 2) {
                UsbAudioDeviceManager.getInstance().resume(mNativeUsbPlayer);
            }
        } finally {
            mNativeUsbPlayerLock.readLock().unlock();
        }
    }

    @Override
    void release() {
        // stop must run before releaseNativeUsbPlayer, because it needs the handle that the
        // release destroys and zeroes.
        stop();
        releaseNativeUsbPlayer();
    }

    @Override
    void stop() {
        try {
            mNativeUsbPlayerLock.readLock().lock();
            UsbAudioDeviceManager.getInstance().stop(mNativeUsbPlayer);
        } finally {
            mNativeUsbPlayerLock.readLock().unlock();
        }
    }

    @Override
    void waitForOutputCompleted() throws InterruptedException {
        // Waits on this object's monitor for the remaining time capped at 1000 ms, but never less
        // than minAudioTrackWaitTimeMs. For example, a remaining 300 with a minimum of 500 waits
        // 500, and a remaining 5000 waits 1000. A remaining time of 0 or less returns at once.
        long remainTimeMs = Math.min(getRemainTimeMs(), 1000L);
        int minAudioTrackWaitTimeMs = AudioPlayerConfigure.minAudioTrackWaitTimeMs;
        Logger.i(TAG, "[waitForOutputCompleted] remainTimeMs: " + remainTimeMs + ", minAudioTrackWaitTimeMs: " + minAudioTrackWaitTimeMs);
        if (remainTimeMs > 0) {
            synchronized (this) {
                wait(Math.max(minAudioTrackWaitTimeMs, remainTimeMs));
            }
        }
    }

    @Override
    int writeBuffer(BufferInfo buffer) {
        int ret;
        try {
            mNativeUsbPlayerLock.readLock().lock();
            ret = UsbAudioDeviceManager.getInstance()
                    .writeData(mNativeUsbPlayer, buffer.byteBuffer, buffer.bufferSize);
        } finally {
            mNativeUsbPlayerLock.readLock().unlock();
        }
        if (ret < 0) {
            // a failed write is only an error while playing
            if (getCurrentState() == 1) {
                Logger.e(TAG, "Usb device write bytes failed: " + ret + ", expect: " + buffer.bufferSize);
                onError(92, 106);
            } else {
                Logger.i(TAG, "write data to usb device failed, but it's OK");
            }
        }
        return ret;
    }
}
