/*
 * Holds a fixed longitude and latitude in degrees and gives them as a Point2D, with longitude as x
 * and latitude as y. Equality and hashCode use the same two values, so equal coordinates always
 * hash alike.
 */
package map;

import java.awt.geom.Point2D;
import java.util.Objects;

/**
 * Zeměpisné souřadnice bodu ve stupních, délka je osa x a šířka osa y.
 */
public class Coordinates {

    private final double longitude;
    private final double latitude;

    public Coordinates(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public Point2D getPosition() {
        return new Point2D.Double(longitude, latitude);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Coordinates)) {
            return false;
        }
        Coordinates c = (Coordinates) o;
        // Double.compare makes NaN equal to NaN and keeps 0.0 apart from -0.0, unlike ==, which
        // matches how Objects.hash boxes the values.
        return Double.compare(longitude, c.longitude) == 0 && Double.compare(latitude, c.latitude) == 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(longitude, latitude);
    }

    @Override
    public String toString() {
        // Prints longitude first, so (15.0, 50.0) gives "[15.0, 50.0]".
        return "[" + longitude + ", " + latitude + "]";
    }
}
