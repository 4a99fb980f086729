/*
 * Turns a track position in ms into a fade gain: progress() clamps it to a 0..1 fraction of the
 * start..end window, the subclass curve() shapes it, and a fade-out mirrors the fade-in as curve(1
 * - progress).
 */
package com.tencent.qqmusic.mediaplayer;

/**
 * Gain curve of a fade between two positions (ms) of a track. Before {@link #start} a fade-in is
 * silent and a fade-out is at full gain; after {@link #end} the reverse.
 */
public abstract class CrossFadeModulatorBase {
    public final long start;
    public final long end;

    protected CrossFadeModulatorBase(long start, long end) {
        this.start = start;
        this.end = end;
    }

    /**
     * Curve value for progress in [0, 1]; 0 gives 0 and 1 gives 1.
     */
    protected abstract float curve(float progress);

    protected float progress(long position) {
        // An empty or reversed window becomes a step at end, which also avoids dividing by zero.
        if (end <= start) {
            return position >= end ? 1f : 0f;
        }
        if (position <= start) {
            return 0f;
        }
        if (position >= end) {
            return 1f;
        }
        // For example, start 1000, end 3000 and position 1500 give 0.25.
        return (float) (position - start) / (float) (end - start);
    }

    public float getFadeInFactor(long position) {
        return curve(progress(position));
    }

    public float getFadeOutFactor(long position) {
        return curve(1f - progress(position));
    }
}
