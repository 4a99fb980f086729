/*
 * Plain mutable holder of four floats; the constructor just calls set, so both paths assign the
 * same four fields.
 */
package app.anim;

/**
 * The two control points of one cubic segment of a smoothed closed path; the end points are the
 * sample points themselves. Reused from frame to frame through set.
 */
public class CubicCurve {
    public float controlX1;
    public float controlY1;
    public float controlX2;
    public float controlY2;

    public CubicCurve(float controlX1, float controlY1, float controlX2, float controlY2) {
        set(controlX1, controlY1, controlX2, controlY2);
    }

    /**
     * Stores the four values unchecked; any float, NaN included, is kept.
     */
    public void set(float controlX1, float controlY1, float controlX2, float controlY2) {
        this.controlX1 = controlX1;
        this.controlY1 = controlY1;
        this.controlX2 = controlX2;
        this.controlY2 = controlY2;
    }
}
