/*
 * Stand-in for oracle.sdovis.LiveFeature of the map server's client: a feature drawn over the map
 * image, holding only its shape in device (pixel) coordinates.
 */
package oracle.sdovis;

import java.awt.Shape;

public class LiveFeature {

    private Shape shape;

    public Shape getShape() {
        return shape;
    }

    public void setShape(Shape shape) {
        this.shape = shape;
    }
}
