/*
 * An immutable pair of float coordinates, x and y, available as public final fields and getters.
 */
package app.util.geom;

public final class FloatPoint {

    public final float x;
    public final float y;

    public FloatPoint(float x, float y, float z) {
        this.x = x;
        this.y = y;
    }

    public final float getX() {
        return this.x;
    }

    public final float getY() {
        return this.y;
    }
}
