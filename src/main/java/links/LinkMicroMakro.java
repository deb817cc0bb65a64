package links;

import map.Coordinates;

import oracle.spatial.geometry.JGeometry;

/**
 * Reprezentuje link v urovni MICRO nebo MAKRO.
 */
public class LinkMicroMakro extends Link {

    // cost pouze pro MIKRO a MAKRO linky

    private int cost;

    /**
     * cost comes first, ahead of the arguments forwarded to Link.
     */
    public LinkMicroMakro(int cost, int linkId, String linkName, int startNodeId, int endNodeId, char active, int linkLevel,
            JGeometry jGeometry) {

        super(linkId, linkName, startNodeId, endNodeId, active, linkLevel, jGeometry);
        this.cost = cost;
    }

    /**
     * Only the geometry is set; cost stays 0, and the Link fields keep their defaults.
     */
    public LinkMicroMakro(Coordinates start, Coordinates end) {
        super(start, end);
    }

    // getters //
    public int getCost() {
        return cost;
    }

    // setters //
    public void setCost(int cost) {
        this.cost = cost;
    }

}
