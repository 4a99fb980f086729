/*
 * Plain holder for rectangle edges with getters and setters and no checks on their order.
 */
package app.anim;

public class RectBounds extends BaseShape {
    float top;
    float right;
    float bottom;
    float left;

    public RectBounds() {
    }

    /**
     * Arguments come in left, top, right, bottom order, which differs from the order of the field
     * declarations.
     */
    public RectBounds(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public float getRight() {
        return right;
    }

    public float getBottom() {
        return bottom;
    }

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public void setRight(float right) {
        this.right = right;
    }

    public void setBottom(float bottom) {
        this.bottom = bottom;
    }

    public void setLeft(float left) {
        this.left = left;
    }
}
