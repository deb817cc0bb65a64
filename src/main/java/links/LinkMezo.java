package links;

import map.Coordinates;

import oracle.spatial.geometry.JGeometry;

/**
 * Trida reprezentuje link na urovni MEZO se vsemi potrebnymi parametry.
 */
public class LinkMezo extends Link {

    /**
     * Passes all fields straight to Link; mezo links carry no cost.
     */
    public LinkMezo(int linkId, String linkName, int startNodeId, int endNodeId, char active, int linkLevel,
            JGeometry jGeometry) {
        super(linkId, linkName, startNodeId, endNodeId, active, linkLevel, jGeometry);
    }

    /**
     * Only the straight-line geometry is set; the other Link fields stay at defaults.
     */
    public LinkMezo(Coordinates start, Coordinates end) {
        super(start, end);
    }
}
