/*
 * An immutable pair of double coordinates, exposed both as public final fields and through
 * getters.
 */
package app.util.geom;

public final class DoublePoint {

    public final double x;
    public final double y;

    public DoublePoint(double x0, double y0, double x, double y) {
        this.x = x;
        this.y = y;
    }

    public final double getX() {
        return this.x;
    }

    public final double getY() {
        return this.y;
    }

}
