/*
 * Both the scale factor and the rounding are delegated to the same strategy, so the two decisions
 * stay consistent.
 */
package com.bumptech.glide.load.resource.bitmap;

/**
 * The app's downsampling for covers that a crop transformation (circle, rounded corners) cuts
 * afterwards: the decoded image keeps enough pixels to cover the whole target, as Glide's
 * CENTER_OUTSIDE does, so the crop never has to scale up.
 */
public class i_2 extends DownsampleStrategy {

    @Override
    public float getScaleFactor(int sourceWidth, int sourceHeight, int requestedWidth, int requestedHeight) {
        // For a 1000x500 source and a 200x200 target, the width ratio is 0.2 and the height ratio
        // 0.4. The larger one, 0.4, wins, giving about 400x200, which covers the square.
        return CENTER_OUTSIDE.getScaleFactor(sourceWidth, sourceHeight, requestedWidth, requestedHeight);
    }

    @Override
    public SampleSizeRounding getSampleSizeRounding(int sourceWidth, int sourceHeight, int requestedWidth,
                                                    int requestedHeight) {
        return CENTER_OUTSIDE.getSampleSizeRounding(sourceWidth, sourceHeight, requestedWidth, requestedHeight);
    }
}
