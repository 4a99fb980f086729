/*
 * Smooths a spectrum array with a weighted circular moving average and writes the result into a
 * second array that the caller supplies. wrapIndex lets the seven-bin window wrap past both ends.
 */
package cn.zenrevik.ui.spectrum;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SpectrumSmoother {
    /**
     * Both arrays need at least datasize elements and must be different arrays. Otherwise smoothed
     * values would feed the bins computed after them.
     */
    public static void smooth(double[] srcData, double[] smoothData, int datasize) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[929] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{srcData, smoothData, datasize}, null, 7435).isSupported) {
            return;
        }
        // Fewer than seven bins cannot fill the window, so the values are copied unchanged.
        if (datasize < 7) {
            for (int i = 0; i <= datasize - 1; i++) {
                smoothData[i] = srcData[i];
            }
        } else {
            // Weighted circular moving average over seven neighbours
            for (int i = 0; i < datasize; i++) {
                // The weights 1,2,3,5,3,2,1 sum to 17, so a flat input stays flat. For example,
                // bin 0 of 10 bins reads bins 7,8,9,0,1,2,3.
                smoothData[wrapIndex(i, datasize)] = ((srcData[wrapIndex(i - 3, datasize)] + (srcData[wrapIndex(i - 2, datasize)] * 2.0d)) + (srcData[wrapIndex(i - 1, datasize)] * 3.0d) + (srcData[wrapIndex(i, datasize)] * 5.0d) + (srcData[wrapIndex(i + 1, datasize)] * 3.0d) + (srcData[wrapIndex(i + 2, datasize)] * 2.0d) + srcData[wrapIndex(i + 3, datasize)]) / 17.0d;
            }
        }
    }

    /**
     * Correct only for n from -datasize upward. With offsets of ±3 and at least seven bins, that
     * always holds.
     */
    private static int wrapIndex(int n, int datasize) {
        if (n < 0) {
            return n + datasize;
        }
        return n % datasize;
    }
}
