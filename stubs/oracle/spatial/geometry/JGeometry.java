/*
 * Stand-in for the Oracle Spatial Java API class oracle.spatial.geometry.JGeometry: only the
 * members this program calls. A geometry is a point or a line string of (x, y) ordinates.
 */
package oracle.spatial.geometry;

import java.awt.geom.Point2D;
import java.sql.Connection;

import oracle.sql.STRUCT;

public class JGeometry {

    private final int srid;
    private final double[] ordinates;
    private final boolean point;

    public JGeometry(double x, double y, int srid) {
        this(new double[]{x, y}, srid, true);
    }

    private JGeometry(double[] ordinates, int srid, boolean point) {
        this.ordinates = ordinates;
        this.srid = srid;
        this.point = point;
    }

    /**
     * A line string of two-dimensional points; other dimensions are not used by the program.
     */
    public static JGeometry createLinearLineString(double[] coords, int dim, int srid) {
        return new JGeometry(coords.clone(), srid, false);
    }

    public double[] getOrdinatesArray() {
        return ordinates.clone();
    }

    public Point2D getJavaPoint() {
        return new Point2D.Double(ordinates[0], ordinates[1]);
    }

    public static STRUCT store(Connection conn, JGeometry geometry) {
        return new STRUCT(new Object[]{geometry.point, geometry.srid, geometry.ordinates.clone()});
    }

    public static JGeometry load(STRUCT struct) {
        Object[] attributes = struct.getAttributes();
        return new JGeometry(((double[]) attributes[2]).clone(), (Integer) attributes[1], (Boolean) attributes[0]);
    }
}
