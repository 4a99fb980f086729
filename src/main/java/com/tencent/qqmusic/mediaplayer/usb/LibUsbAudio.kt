/*
 * Loads the native usbaudio library once, in the companion's init block, and logs a load failure
 * instead of rethrowing it. The native calls work on a handle that initUsb returns and that
 * startPlayBuff and releaseUsb then take.
 */
package com.tencent.qqmusic.mediaplayer.usb

import com.tencent.qqmusic.mediaplayer.AudioPlayerConfigure
import cn.zenrevik.p2p.Logger

class LibUsbAudio {
    companion object {

        /**
         * These values 1 to 3 equal AUDIODATATYPE.ordinal + 1, which connectDevice passes to
         * initUsb as the type.
         */
        const val DATA_TYPE_PCM = 1
        const val DATA_TYPE_DOP = 2
        const val DATA_type_NATIVE = 3
        init {
            try {
                AudioPlayerConfigure.getSoLibraryLoader().load("usbaudio")
            } catch (t: Throwable) {
                Logger.e("UsbAudio","Load lib error:", t)
            }
        }

        @JvmStatic
        external fun initUsb(fd: Int, type: Int, bitDepth: Int, sampleRate: Int): Long

        @JvmStatic
        external fun startPlayBuff(handle: Long, length: Int, data: ByteArray): Int

        @JvmStatic
        external fun releaseUsb(handle: Long)
    }
}
