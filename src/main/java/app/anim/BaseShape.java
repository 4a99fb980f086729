package app.anim;

/**
 * Common base of the shapes a point spectrum keeps one of per sample (QuadPoints, RectBounds,
 * ShaderPaint); PointSpectrumTask is typed on it.
 */
public class BaseShape {
}
