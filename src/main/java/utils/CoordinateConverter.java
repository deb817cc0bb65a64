package utils;

import config.Config;

import java.awt.geom.Point2D;

public class CoordinateConverter {

    private static double LEFT = Config.MIN_LONG;
    private static double RIGHT = Config.MAX_LONG;
    private static double TOP = Config.MAX_LAT;
    private static double BOTTOM = Config.MIN_LAT;

    /**
     * Set 4 point dimension for convert latitude and longitude to coordinate.
     * If default prefer different area.
     *
     * @param maxLeft   the left
     * @param maxRight  the right
     * @param maxTop    the top
     * @param maxBottom the bottom
     */
    public static void setDimension(double maxLeft, double maxRight, double maxTop, double maxBottom) {
        LEFT = maxLeft;
        RIGHT = maxRight;
        TOP = maxTop;
        BOTTOM = maxBottom;
    }

    /**
     * Convert latitude and longitude to coordinate in rectangle.
     *
     * @param coordinate the latitude and longitude coordinate
     * @param width      the actual dimension size on X axis
     * @param height     the actual dimension size on Y axis
     * @return new convert coordinate
     */
    public static Point2D convertLatLongToCoord(Point2D coordinate, int width, int height) {
        // Longitude maps linearly onto the width, so LEFT gives 0 and RIGHT gives width. Points
        // outside the bounds land outside 0..width, and equal LEFT and RIGHT divide by zero.
        double xPixel = (((coordinate.getX() - LEFT) / (RIGHT - LEFT)) * width);
        // The Y axis is inverted: TOP maps to 0 and BOTTOM to height, so northern points get
        // smaller y.
        double yPixel = (((coordinate.getY() - TOP) / (BOTTOM - TOP)) * height);
        return new Point2D.Double(xPixel, yPixel);
    }

}
