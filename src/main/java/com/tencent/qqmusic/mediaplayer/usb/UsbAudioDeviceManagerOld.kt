/*
 * Finds a USB audio device with an isochronous OUT endpoint, asks the user for permission, then
 * opens the device and passes its file descriptor to LibUsbAudio.initUsb. The UsbManager and
 * chosen UsbDevice live in this singleton's fields. init sets them and connectDevice reads them,
 * so init must run first. connectDevice registers a receiver for its own permission action and
 * then requests permission. When that broadcast arrives, the device is opened and the native layer
 * initialised on a new thread. Only failure codes go to the callback.
 */
package com.tencent.qqmusic.mediaplayer.usb

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbManager
import android.os.Build
import app.func.ResultCallback
import cn.zenrevik.p2p.Logger

object UsbAudioDeviceManagerOld {

    private const val TAG="UsbAudioDeviceManager"

    private var mUsbManager: UsbManager? = null

    private var mUsbDevice: UsbDevice? = null

    private var mUsbDeviceConnection: UsbDeviceConnection? = null

    /**
     * The same action string builds both the PendingIntent and the IntentFilter, so the permission
     * result reaches the receiver registered in connectDevice.
     */
    private const val ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION"

    enum class ERRORCODE {
        SUCCESS,
        CANNOT_FIND_AUDIO_DEVICE,
        PERMISSION_DENYED,
        OPEN_DEVICE_FAIL
    }

    enum class AUDIODATATYPE {
        PCM,
        DOP,
        NATIVE
    }

    /**
     * Picks the first device, in deviceList iteration order, that has an audio-class interface
     * with an isochronous OUT endpoint, and returns SUCCESS at once. When nothing matches,
     * mUsbDevice keeps whatever value it held before.
     */
    fun init(context: Context):ERRORCODE{
        mUsbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager?
        val usbDeviceList = mUsbManager?.deviceList
        // A null manager or an empty device list falls straight through to
        // CANNOT_FIND_AUDIO_DEVICE.
        if (usbDeviceList != null && usbDeviceList.size > 0) {
            val iterator = usbDeviceList.values.iterator()
            // 遍历USB
            while (iterator.hasNext()) {
                val usbDevice = iterator.next()
                for (i in 0 until usbDevice.interfaceCount) {
                    // 判断是不是音频设备
                    val usbInterface = usbDevice.getInterface(i)
                    Logger.d(TAG,"interface $i : ${usbInterface.interfaceClass}")
                    if (usbInterface.interfaceClass == UsbConstants.USB_CLASS_AUDIO) {
                        for (j in 0 until usbInterface.endpointCount) {
                            Logger.d(TAG,"endpointCount  $j : ${usbInterface.getEndpoint(j).type}")
                            // 只要out类型
                            if (usbInterface.getEndpoint(j).direction == UsbConstants.USB_DIR_OUT
                                && usbInterface.getEndpoint(j).type == UsbConstants.USB_ENDPOINT_XFER_ISOC
                            ) {
                                mUsbDevice = usbDevice
                                return ERRORCODE.SUCCESS
                            }
                        }
                    }
                }
            }
        }

        return ERRORCODE.CANNOT_FIND_AUDIO_DEVICE
    }

    fun connectDevice(context: Context,immOnlyUsb:Boolean,type:AUDIODATATYPE,bitDepth:Int,sampleRate:Int, callback: ResultCallback<in ERRORCODE, Void>) {
        // From Android 12 a PendingIntent must state its mutability. It is made mutable so the
        // system can add EXTRA_PERMISSION_GRANTED to the broadcast.
        val pendingFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0
        val mPermissionIntent = PendingIntent.getBroadcast(
            context, 0, Intent(ACTION_USB_PERMISSION).setPackage(context.packageName), pendingFlags
        )

        var filter: IntentFilter = IntentFilter(ACTION_USB_PERMISSION)
        val receiver = object: BroadcastReceiver () {
            override fun onReceive(context: Context, intent: Intent) {
                if (ACTION_USB_PERMISSION == intent.action) {
                    // The device is opened and the native layer initialised on a separate thread,
                    // not inside onReceive.
                    Thread(Runnable {
                        // Permission counts as granted only when the broadcast extra says so and
                        // UsbManager also confirms permission for the cached device.
                        val granted = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)
                            && mUsbDevice?.let { mUsbManager?.hasPermission(it) } == true
                        if (granted) {
                            mUsbDeviceConnection =  mUsbManager?.openDevice(mUsbDevice)
                            mUsbDeviceConnection?.let {
                                // For example, DOP has ordinal 1, so type 2 is passed, matching
                                // LibUsbAudio.DATA_TYPE_DOP.
                                LibUsbAudio.initUsb(it.fileDescriptor,type.ordinal+1,bitDepth,sampleRate)
                            }?:run{
                                Logger.e(TAG,"open device fail $mUsbDevice")
                                callback.invoke(ERRORCODE.OPEN_DEVICE_FAIL)
                            }
                        } else {
                            Logger.e(TAG,"permission denied for device $mUsbDevice")
                            callback.invoke(ERRORCODE.PERMISSION_DENYED)
                        }
                    }).start()
                }else{
                    callback.invoke(ERRORCODE.PERMISSION_DENYED)
                }
            }
        }
        // On Android 13 and later the receiver is registered with an explicit not-exported flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(receiver, filter)
        }
        // Uses the device cached by init. The answer arrives later as the broadcast handled by the
        // receiver above.
        mUsbManager?.requestPermission(mUsbDevice,mPermissionIntent)
    }
}
