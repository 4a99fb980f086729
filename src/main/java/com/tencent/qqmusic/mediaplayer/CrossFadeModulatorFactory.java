/*
 * Returns an anonymous CrossFadeModulatorBase whose curve matches the type; the Hann shape is
 * chosen only for MODULATOR_TYPE_HAN_NING, and any other type, null included, falls back to a
 * straight line.
 */
package com.tencent.qqmusic.mediaplayer;

/**
 * Builds the gain curve of a fade for the given type and time range.
 */
public class CrossFadeModulatorFactory {

    public static CrossFadeModulatorBase createModulator(CrossFadeModulatorType type, long start, long end) {
        if (type == CrossFadeModulatorType.MODULATOR_TYPE_HAN_NING) {
            return new CrossFadeModulatorBase(start, end) {
                @Override
                protected float curve(float progress) {
                    // rising half of a Hann window: 0.5 - 0.5 * cos(pi * x)
                    return (float) (0.5 - 0.5 * Math.cos(Math.PI * progress));
                }
            };
        }
        // Linear: progress 0.25 gives gain 0.25, where the Hann curve gives about 0.146.
        return new CrossFadeModulatorBase(start, end) {
            @Override
            protected float curve(float progress) {
                return progress;
            }
        };
    }
}
