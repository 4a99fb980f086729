/*
 * Callback pair for spectrum data: setFFTDataEnableReceive turns delivery on or off, and onFFXData
 * receives each frame's real and imaginary arrays.
 */
package cn.zenrevik.service.remote.kwplayer;

/**
 * Receiver of the spectrum (FFT) data of the audio being played.
 */
public interface Spectrum {
    void setFFTDataEnableReceive(boolean enableReceive);

    /**
     * One FFT frame: real and imaginary parts.
     */
    void onFFXData(double[] reXY, double[] imXY);
}
