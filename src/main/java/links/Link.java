package links;

import config.Config;

import map.Coordinates;

import oracle.spatial.geometry.JGeometry;

/**
 * Abstraktní třída, určující link - neboli cesta mezi dvěma uzly.
 * ! Nikdy se nevkladá jen link !
 * LINK MUSÍ BÝT VŽDY MEZI DVĚMA UZLY (NODES)
 */

public abstract class Link {

    private int linkId;
    private String linkName;
    private int startNodeId;
    private int endNodeId;
    private char active;
    private int linkLevel;
    protected JGeometry jGeom;

    /**
     * Konstruktor LINKU
     *
     * @param linkId
     *           - ID linku (unikátní pro každý link)
     * @param linkName
     *           - název linku
     * @param startNodeId
     *           - start vetve
     * @param endNodeId
     *           - konec vetve
     * @param active
     *           - aktivní/neaktivní
     * @param linkLevel
     *           - pro určení typu linku
     * @param jGeometry
     *           - geometrie linku (řetězec coordinátů - for example : bodů)
     */
    public Link(int linkId, String linkName, int startNodeId, int endNodeId, char active, int linkLevel, JGeometry jGeometry) {
        this.linkId = linkId;
        this.linkName = linkName;
        this.startNodeId = startNodeId;
        this.endNodeId = endNodeId;
        this.active = active;
        this.linkLevel = linkLevel;
        this.jGeom = jGeometry;
    }

    /**
     * Konstruktor
     *
     * @param startCoord
     *           - start linku
     * @param endCoord
     *           - konec LINKU
     */
    public Link(Coordinates startCoord, Coordinates endCoord) {
        // Only the geometry is set; id, name, node ids, active and level keep their defaults.
        this.jGeom = this.createLine(startCoord, endCoord);
    }

    /**
     * JGeometry line - funkce pro vracení přímé úsečky
     *
     * @param startCoord
     *           - start linku
     * @param endCoord
     *           - konec linku
     * @return - vraci geometrii line od startCoord do endCoord
     */
    private JGeometry createLine(Coordinates startCoord, Coordinates endCoord) {
        // Ordinate layout is [startLon, startLat, endLon, endLat]; the getters below read this
        // fixed order.
        double[] coords = new double[4];
        coords[0] = startCoord.getLongitude();
        coords[1] = startCoord.getLatitude();
        coords[2] = endCoord.getLongitude();
        coords[3] = endCoord.getLatitude();
        // A dimension of 2 gives two ordinates per point.
        return JGeometry.createLinearLineString(coords, 2, Config.SRID);
    }

    // getters region //
    /**
     * Vraci geometrii linku. Slouží neboli reprezentuje přímou
     * čáru mezi dvema uzly (x,y)
     *
     * @return - geometrie linku
     */
    public JGeometry getjGeom() {
        return this.jGeom;
    }

    /**
     * Vrati souradnici startovniho uzlu
     */
    public Coordinates getStartCoord() {
        // Reads ordinates 0 and 1. A geometry passed to the first constructor needs the same
        // longitude-first layout. A new Coordinates is built on each call.
        return new Coordinates(this.jGeom.getOrdinatesArray()[0], this.jGeom.getOrdinatesArray()[1]);
    }

    /**
     * Vrati souradnici ciloveho (koncoveho) uzlu
     */
    public Coordinates getEndCoord() {
        // Reads ordinates 2 and 3, which are the end point only for a two-point line.
        return new Coordinates(this.jGeom.getOrdinatesArray()[2], this.jGeom.getOrdinatesArray()[3]);
    }

    public int getLinkId() {
        return linkId;
    }

    public String getLinkName() {
        return linkName;
    }

    public int getStartNodeId() {
        return startNodeId;
    }

    public int getEndNodeId() {
        return endNodeId;
    }

    public char getActive() {
        return active;
    }

    public int getLinkLevel() {
        return linkLevel;
    }

    // setters region //
    public void setLinkId(int linkId) {
        this.linkId = linkId;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public void setStartNodeId(int startNodeId) {
        this.startNodeId = startNodeId;
    }

    public void setEndNodeId(int endNodeId) {
        this.endNodeId = endNodeId;
    }

    public void setActive(char active) {
        this.active = active;
    }

    public void setLinkLevel(int linkLevel) {
        this.linkLevel = linkLevel;
    }

    /**
     * A new geometry changes the start and end positions that MultiLayerGraph uses as edge keys.
     */
    public void setjGeom(Coordinates startCoord, Coordinates endCoord) {
        this.jGeom = this.createLine(startCoord, endCoord);
    }

}
