/*
 * Stand-in for the Java client oracle.lbs.mapclient.MapViewer of the map rendering server, which
 * cannot be had here. It renders nothing: run() makes a blank image of the device size. The view
 * itself is real: a centre and a scale, with 0.28 mm per pixel and 111 320 m per degree on both
 * axes, from which the map bounds and the device-to-map conversion follow.
 */
package oracle.lbs.mapclient;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.LinkedHashMap;
import java.util.Map;

import oracle.sdovis.LiveFeature;

public class MapViewer {

    private static final double METRES_PER_PIXEL = 0.00028;
    private static final double METRES_PER_DEGREE = 111320;

    private final String serverUrl;
    private final Map<String, Boolean> themes = new LinkedHashMap<>();
    private final Color backgroundColor = new Color(160, 160, 160);
    private String dataSourceName;
    private int srid;
    private Dimension deviceSize = new Dimension(400, 300);
    private double centerX;
    private double centerY;
    private double scale;
    private Image generatedMapImage;

    public MapViewer(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public void setDataSourceName(String dataSourceName) {
        this.dataSourceName = dataSourceName;
    }

    public void setMapRequestSRID(int srid) {
        this.srid = srid;
    }

    public void setCenterAndScale(double centerX, double centerY, double scale) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.scale = scale;
    }

    public void setDeviceSize(Dimension deviceSize) {
        this.deviceSize = deviceSize;
    }

    public void addPredefinedTheme(String theme) {
        themes.put(theme, true);
    }

    public void setThemeEnabled(boolean enabled, String theme) {
        themes.replace(theme, enabled);
    }

    public void run() {
        BufferedImage image = new BufferedImage(deviceSize.width, deviceSize.height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(backgroundColor);
        g.fillRect(0, 0, deviceSize.width, deviceSize.height);
        g.dispose();
        generatedMapImage = image;
    }

    public Image getGeneratedMapImage() {
        return generatedMapImage;
    }

    public Color getBackgroundColor() {
        return backgroundColor;
    }

    private double degreesPerPixel() {
        return scale * METRES_PER_PIXEL / METRES_PER_DEGREE;
    }

    /**
     * The map bounds of the device area: {minX, minY, maxX, maxY}.
     */
    public double[] getMapMBR() {
        double halfWidth = deviceSize.width / 2.0 * degreesPerPixel();
        double halfHeight = deviceSize.height / 2.0 * degreesPerPixel();
        return new double[]{centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight};
    }

    /**
     * The map point of a device point; y grows downwards on the device and northwards on the map.
     */
    public Point2D getUserPoint(int x, int y) {
        double[] mbr = getMapMBR();
        return new Point2D.Double(mbr[0] + (double) x / deviceSize.width * (mbr[2] - mbr[0]),
                mbr[3] + (double) y / deviceSize.height * (mbr[1] - mbr[3]));
    }

    public void zoomIn(int x, int y, double factor) {
        pan(x, y);
        scale /= factor;
    }

    public void zoomOut(double factor) {
        scale *= factor;
    }

    public void pan(int x, int y) {
        Point2D center = getUserPoint(x, y);
        centerX = center.getX();
        centerY = center.getY();
    }

    public void drawLiveFeature(LiveFeature feature, Graphics2D g, Color stroke, Color fill, int labelStyle, int width) {
        if (feature.getShape() == null) {
            return;
        }
        if (fill != null) {
            g.setColor(fill);
            g.fill(feature.getShape());
        }
        if (stroke != null) {
            g.setColor(stroke);
            g.setStroke(new BasicStroke(width));
            g.draw(feature.getShape());
        }
    }
}
