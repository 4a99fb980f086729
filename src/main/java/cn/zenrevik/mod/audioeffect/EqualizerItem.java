/*
 * Serializable gain holder; the constructor keeps the caller's array itself, so later edits to
 * that array show in the item.
 */
package cn.zenrevik.mod.audioeffect;

import java.io.Serializable;

/**
 * One equalizer setting: the gain of each band, lowest band first.
 */
public class EqualizerItem implements Serializable {
    public int[] bandGains;

    public EqualizerItem() {
    }

    public EqualizerItem(int[] bandGains) {
        this.bandGains = bandGains;
    }
}
