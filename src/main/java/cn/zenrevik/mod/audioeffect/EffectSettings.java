package cn.zenrevik.mod.audioeffect;

public class EffectSettings {

    public int bassGain;

    public EqualizerItem equalizer;

    public int highFreqMode;

    public int lowFreqMode;

    public int speakerCount;
}
