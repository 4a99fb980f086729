/*
 * Holds a set of integer effect settings plus a ten-entry gain array as public mutable fields with
 * fixed starting values, and renders every field as text in toString unless SwordProxy supplies
 * the string.
 */
package cn.zenrevik.service.remote.kwplayer;

import cn.zenrevik.mod.audioeffect.PeldeFen;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Arrays;

public class CarEffxParams extends PeldeFen {
    /**
     * Matches the starting value of nRearvolume, but that field is initialized with the literal
     * 50, so changing one does not change the other.
     */
    public static final int REAR_VOLUME_DEFAULT = 50;
    /**
     * The pairs of 0/1 constants are the values for nHFreqSpkCompMode and nLFreqSpkCompMode; both
     * fields start at 0, the Normal value.
     */
    public static final int kHFreqSpkCompMode_Modified = 1;
    public static final int kHFreqSpkCompMode_Normal = 0;
    public static final int kLFreqSpkCompMode_Modified = 1;
    public static final int kLFreqSpkCompMode_Normal = 0;
    public int nBassGain;
    public int nClarity;
    public int nHFreqSpkCompMode;
    public int nLFreqSpkCompMode;
    public int nSpeakerCount;
    /**
     * The array below and the text in toString both use the literal 10 rather than this field.
     */
    public final int CAREFFX_EQ_BANDS = 10;
    /**
     * Starts as ten zeros; the field is public and not final, so callers may replace it with an
     * array of another length or with null.
     */
    public int[] nEQBandsGain = new int[10];
    public int n360Surround = 100;
    public int nImageEnhance = 100;
    public int nRearvolume = 50;

    @Override
    public String toString() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1613] >> 1) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 12906);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // With default values the output begins "CarEffxParams{CAREFFX_EQ_BANDS=10,
        // nEQBandsGain=[0, 0, 0, 0, 0, 0, 0, 0, 0, 0], nSpeakerCount=0", and a null array is
        // printed as "null".
        return "CarEffxParams{CAREFFX_EQ_BANDS=10, nEQBandsGain=" + Arrays.toString(this.nEQBandsGain) + ", nSpeakerCount=" + this.nSpeakerCount + ", nLFreqSpkCompMode=" + this.nLFreqSpkCompMode + ", nHFreqSpkCompMode=" + this.nHFreqSpkCompMode + ", nBassGain=" + this.nBassGain + ", nClarity=" + this.nClarity + ", n360Surround=" + this.n360Surround + ", nImageEnhance=" + this.nImageEnhance + ", nRearvolume=" + this.nRearvolume + '}';
    }
}
