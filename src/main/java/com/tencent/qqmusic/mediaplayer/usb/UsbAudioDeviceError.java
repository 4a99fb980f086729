/*
 * Lists the outcomes of setting up a USB audio device: one success value and the failure causes.
 */
package com.tencent.qqmusic.mediaplayer.usb;

/**
 * Result of setting up a USB audio device.
 */
public enum UsbAudioDeviceError {
    SUCCESS,
    NOT_INITIALIZED,
    CANNOT_FIND_USB_DEVICE,
    OPEN_DEVICE_FAILED,
    INIT_DEVICE_FAILED,
    ERROR_UNKNOWN
}
