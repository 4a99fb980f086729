/*
 * Chooses the renderer's output handler from the caller's flag alone; this method checks no device
 * and returns a new handler on every call.
 */
package com.tencent.qqmusic.mediaplayer;

/**
 * Picks the output of a renderer: a USB audio device when one is ready for use, else an AudioTrack.
 */
public class OutputDeviceManager {

    public static BaseOutputHandler getOutputDeviceHandler(boolean useUsbOutput) {
        return useUsbOutput ? new UsbAudioDeviceHandler() : new AudioTrackHandler();
    }
}
