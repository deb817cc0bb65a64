/*
 * Tests Map against a database reset before each test. Nodes, links and stations are saved on
 * layers, then read back through loadMap in a second Map. Further tests cover moving a mezo node
 * that carries a station, loadMap when the map server is down, the point-to-segment distance, and
 * picking the nearest link.
 */
package map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import config.Config;

import database.TestDb;

import enums.EnumLayers;

import java.awt.geom.Point2D;

import links.LinkMezo;
import links.LinkMicroMakro;

import nodes.NodeMezo;
import nodes.NodeMicroMakro;
import nodes.Station;

import oracle.spatial.geometry.JGeometry;

import org.junit.Before;
import org.junit.Test;

public class MapTest {

    /**
     * Two map points used as node positions and link ends.
     */
    private static final Point2D A = new Point2D.Double(15.5, 50.0);
    private static final Point2D B = new Point2D.Double(16.0, 50.2);

    /**
     * JUnit makes a new instance per test, so every test starts with an empty Map.
     */
    private final Map map = new Map();

    @Before
    public void emptyDatabase() throws Exception {
        TestDb.reset();
    }

    /**
     * A two-point line string from a to b, two ordinates per point.
     */
    private static JGeometry line(Point2D a, Point2D b) {
        return JGeometry.createLinearLineString(new double[]{a.getX(), a.getY(), b.getX(), b.getY()}, 2, Config.SRID);
    }

    @Test
    public void loadMapReadsWhatWasSavedOnEveryLevel() throws Exception {
        for (int id = 1; id <= 2; id++) {
            Point2D p = id == 1 ? A : B;
            // All nodes are added on MAKRO only; after loading, the asserts below also find them
            // on MICRO and on MEZO.
            map.addNode(new NodeMicroMakro(id, "N" + id, 'Y', 1, new JGeometry(p.getX(), p.getY(), Config.SRID), "1234567890", "ABCDEF", 2.5, 'V'),
                    EnumLayers.MAKRO);
        }
        map.addLink(new LinkMicroMakro(4, 1, "L1", 1, 2, 'Y', 2, line(A, B)), EnumLayers.MAKRO);
        map.addLink(new LinkMicroMakro(5, 2, "L2", 2, 1, 'N', 1, line(B, A)), EnumLayers.MICRO);
        map.addLink(new LinkMezo(3, "L3", 1, 2, 'Y', 1, line(A, B)), EnumLayers.MEZO);
        Station station = new Station(6, "Kolín", "ABCDEF", 3.5, new JGeometry(15.2, 50.03, Config.SRID), 'A', "Kolín", 'N', 'A');
        map.addStation(station);
        map.addStationToMezo(station, new NodeMezo(3, "N3", 'Y', 1, station.getjGeom(), 'S'));

        Map loaded = new Map();
        // A second Map proves the values come from the database, not from the first map's memory.
        assertTrue(loaded.loadMap());
        assertEquals("Kolín", loaded.findStation(new Point2D.Double(15.2, 50.03)).getStation());
        NodeMicroMakro makro = (NodeMicroMakro) loaded.findNode(B, EnumLayers.MAKRO);
        assertEquals(2, makro.getNodeId());
        assertEquals('V', makro.getKv());
        assertEquals(2.5, ((NodeMicroMakro) loaded.findNode(A, EnumLayers.MICRO)).getKm(), 0);
        assertEquals('N', ((NodeMezo) loaded.findNode(A, EnumLayers.MEZO)).getSupernodeSign());
        assertEquals('S', ((NodeMezo) loaded.findNode(new Point2D.Double(15.2, 50.03), EnumLayers.MEZO)).getSupernodeSign());
        // The first constructor argument of the MAKRO link, 4, comes back as its cost.
        assertEquals(4, ((LinkMicroMakro) loaded.findLink(A, EnumLayers.MAKRO)).getCost());
        assertEquals('N', loaded.findLink(A, EnumLayers.MICRO).getActive());
        assertEquals(new Coordinates(B.getX(), B.getY()), loaded.findLink(A, EnumLayers.MEZO).getEndCoord());
        // isStationInMezo must open no new database session; it is answered from what loadMap
        // read.
        int sessions = TestDb.sessions();
        assertTrue(loaded.isStationInMezo(6));
        assertEquals(sessions, TestDb.sessions());
    }

    @Test
    public void movedMezoNodeTakesItsStationAlong() throws Exception {
        Station station = new Station(6, "Kolín", "ABCDEF", 3.5, new JGeometry(A.getX(), A.getY(), Config.SRID), 'A', "Kolín", 'N', 'A');
        map.addStation(station);
        NodeMezo mezo = new NodeMezo(3, "N3", 'Y', 1, station.getjGeom(), 'S');
        map.addStationToMezo(station, mezo);

        NodeMezo moved = new NodeMezo(3, "N3", 'Y', 1, new JGeometry(B.getX(), B.getY(), Config.SRID), 'S');
        // Moves mezo node 3 from A to B; its station must follow in memory and in the database.
        map.updateNode(moved, mezo, EnumLayers.MEZO);
        assertEquals(6, map.findStation(B).getIdStation());
        assertNull(map.findStation(A));
        // Index 1 of the stored ordinates is y, so this checks that the gps column moved to B's y.
        assertEquals(B.getY(), TestDb.ordinates("SELECT gps FROM station_n WHERE id_station = ?", 6)[1], 0);
        assertEquals(3, map.findNode(B, EnumLayers.MEZO).getNodeId());
    }

    @Test
    public void loadMapIsFalseWhenTheMapServerDoesNotAnswer() throws Exception {
        // Stopping the server and clearing the reference makes the server check fail.
        TestDb.server.stop(0);
        TestDb.server = null;
        try {
            assertFalse(map.loadMap());
        } finally {
            // Runs even when the assert fails, so the reset is not skipped.
            TestDb.reset();
        }
    }

    @Test
    public void distanceToMeasuresToTheSegmentOrItsNearerEnd() {
        Point2D start = new Point2D.Double(0, 0);
        Point2D end = new Point2D.Double(4, 0);
        // Segment (0,0)-(4,0). (2,3) projects inside it, so the distance is the height 3; below
        // the segment, (2,-3) gives the same.
        assertEquals(3, map.distanceTo(new Point2D.Double(2, 3), start, end), 1e-12);
        assertEquals(3, map.distanceTo(new Point2D.Double(2, -3), start, end), 1e-12);
        // (6,3) lies past the end (4,0): sqrt(2² + 3²) = sqrt 13. (-3,4) lies before the start:
        // sqrt(9 + 16) = 5.
        assertEquals(Math.sqrt(13), map.distanceTo(new Point2D.Double(6, 3), start, end), 1e-12);
        assertEquals(5, map.distanceTo(new Point2D.Double(-3, 4), start, end), 1e-12);
        // A zero-length segment is measured as a point: (3,4) to (0,0) is 5.
        assertEquals(5, map.distanceTo(new Point2D.Double(3, 4), start, start), 1e-12);
    }

    @Test
    public void findLinkPicksTheNearestLinkOfTheLayer() throws Exception {
        assertNull(map.findLink(A, EnumLayers.MAKRO));
        Point2D c = new Point2D.Double(15.5, 50.5);
        for (int id = 1; id <= 3; id++) {
            Point2D p = id == 1 ? A : id == 2 ? B : c;
            map.addNode(new NodeMicroMakro(id, "N" + id, 'Y', 1, new JGeometry(p.getX(), p.getY(), Config.SRID), "1234567890", "ABCDEF", 1, 'K'),
                    EnumLayers.MICRO);
        }
        // The two links differ in their second argument, 1 and 2, which is what getLinkId returns
        // below.
        map.addLink(new LinkMicroMakro(1, 1, "L1", 1, 2, 'Y', 1, line(A, B)), EnumLayers.MICRO);
        map.addLink(new LinkMicroMakro(1, 2, "L2", 1, 3, 'Y', 1, line(A, c)), EnumLayers.MICRO);
        // (15.55, 50.3) is 0.05 from the vertical link A-c and about 0.26 from A-B, so link 2
        // wins. (15.9, 50.1) is about 0.056 from A-B but 0.4 from A-c, so link 1 wins.
        assertEquals(2, map.findLink(new Point2D.Double(15.55, 50.3), EnumLayers.MICRO).getLinkId());
        assertEquals(1, map.findLink(new Point2D.Double(15.9, 50.1), EnumLayers.MICRO).getLinkId());
        // MICRO links are not visible on the MAKRO layer.
        assertNull(map.findLink(A, EnumLayers.MAKRO));
    }
}
