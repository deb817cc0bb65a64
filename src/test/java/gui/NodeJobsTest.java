/*
 * Does the node jobs through the window: creating, moving and removing nodes on each level, plus
 * the delete button. After each one it checks the three node tables, the link tables, the bindings
 * and what the map finds at the point. A makro node written from the form also appears as a micro
 * and a mezo node with a supernode binding, while a micro node stays alone. Moving or removing a
 * node on any level moves or removes its bound nodes and the link ends attached to them.
 */
package gui;

import static database.TestDb.count;
import static database.TestDb.ordinates;
import static database.TestDb.value;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import config.Config;

import enums.EnumLayers;

import java.awt.Point;

import javax.swing.JRadioButton;

import links.LinkMezo;
import links.LinkMicroMakro;

import oracle.spatial.geometry.JGeometry;

import org.junit.Test;

/**
 * The node jobs, done in the window as a user does them.
 */
public class NodeJobsTest extends Ui {

    /**
     * Two makro nodes (so micro and mezo ones too) and a link between them on every level, ids
     * id*10 + 1 (makro), + 2 (micro), + 3 (mezo).
     */
    private void addPair(int a, Point pa, int b, Point pb) throws Exception {
        map.addNode(node(a, pa), EnumLayers.MAKRO);
        map.addNode(node(b, pb), EnumLayers.MAKRO);
        // One flat x,y array of both ends serves all three link geometries.
        double[] line = {at(pa).getX(), at(pa).getY(), at(pb).getX(), at(pb).getY()};
        // Same link cost 1 on every level. The number before the geometry is 2 on makro and 1 on
        // micro and mezo.
        map.addLink(new LinkMicroMakro(1, a * 10 + 1, "L", a, b, 'Y', 2, JGeometry.createLinearLineString(line, 2, Config.SRID)), EnumLayers.MAKRO);
        map.addLink(new LinkMicroMakro(1, a * 10 + 2, "L", a, b, 'Y', 1, JGeometry.createLinearLineString(line, 2, Config.SRID)), EnumLayers.MICRO);
        map.addLink(new LinkMezo(a * 10 + 3, "L", a, b, 'Y', 1, JGeometry.createLinearLineString(line, 2, Config.SRID)), EnumLayers.MEZO);
    }

    /**
     * The nodes tab and all three layers must be on, so that a double click can reach a node of
     * any level.
     */
    private void showNodesOfAllLevels() throws Exception {
        tab(frame.getjPanelInfoNodes());
        click(frame.getjCheckBoxMakro());
        click(frame.getjCheckBoxMezo());
        click(frame.getjCheckBoxMicro());
    }

    /**
     * Values that pass validation. Kv is typed in lower case and later read back from the table as
     * "V".
     */
    private void fillMicroMakro() throws Exception {
        type(frame.getjTextFieldNodeRoute(), "1234567890");
        type(frame.getjTextFieldNodeTudu(), "ABCDEF");
        type(frame.getjTextFieldNodeKm(), "3.5");
        type(frame.getjTextFieldNodeKv(), "v");
    }

    @Test
    public void newMakroNodeIsAlsoWrittenAsMicroAndMezoWithItsBinding() throws Exception {
        Point p = new Point(200, 200);
        showNodesOfAllLevels();
        // Makro is the radio already chosen here, as the message and the makro table show.
        menu(p, "Nový");
        fillMicroMakro();
        click(frame.getjButtonNodeSaveEdit());

        assertTrue(messages.get(0).startsWith("Pridanim prvku do MAKRO vrsvy"));
        // The new node gets id 1 and the name N1 without them being typed.
        assertEquals("N1", value("SELECT node_name FROM railway_abs_node$ WHERE node_id = ?", 1));
        assertEquals("V", value("SELECT kv FROM railway_node$ WHERE node_id = ?", 1));
        assertEquals("N", value("SELECT supernode_sign FROM railway_mezo_node$ WHERE node_id = ?", 1));
        // The binding ties the makro/micro node 1 to the mezo node 1.
        assertEquals(1, value("SELECT railway_middle_node_id FROM supernode_binding WHERE railway_node_id = ?", 1));
        for (EnumLayers layer : new EnumLayers[]{EnumLayers.MAKRO, EnumLayers.MICRO, EnumLayers.MEZO}) {
            assertEquals(1, map.findNode(at(p), layer).getNodeId());
        }
    }

    @Test
    public void newMicroNodeIsWrittenAsMicroOnly() throws Exception {
        Point p = new Point(200, 200);
        showNodesOfAllLevels();
        click(frame.getjRadioButtonNodeMicro());
        menu(p, "Nový");
        fillMicroMakro();
        click(frame.getjButtonNodeSaveEdit());

        assertEquals(1, count("railway_node$"));
        // Saving a micro node writes no makro row, no mezo row and no binding.
        assertEquals(0, count("railway_abs_node$") + count("railway_mezo_node$") + count("supernode_binding"));
        assertNotNull(map.findNode(at(p), EnumLayers.MICRO));
    }

    @Test
    public void editedNodeOfEachLevelMovesItsBoundNodesAndLinkEnds() throws Exception {
        Point from = new Point(200, 200);
        // Node 1 starts at from and node 2 at (500,400), with a link 1→2 on each level.
        addPair(1, from, 2, new Point(500, 400));
        showNodesOfAllLevels();
        JRadioButton[] radios = {frame.getjRadioButtonNodeMakro(), frame.getjRadioButtonNodeMicro(), frame.getjRadioButtonNodeMezo()};
        // Each level moves node 1 to its own place. from follows it, so the next round
        // double-clicks where the node now is.
        Point[] to = {new Point(250, 150), new Point(300, 120), new Point(280, 260)};
        for (int i = 0; i < radios.length; i++) {
            click(radios[i]);
            doubleClick(from);
            assertEquals("1", frame.getjTextFieldIdNode().getText());
            menu(from, "Upravit");
            // Exact coordinates are typed in rather than dragged, so the stored values can be
            // compared with a tolerance of 0.
            type(frame.getjTextFieldNodeLongitude(), Double.toString(at(to[i]).getX()));
            type(frame.getjTextFieldNodeLatitude(), Double.toString(at(to[i]).getY()));
            click(frame.getjButtonNodeSaveEdit());

            double[] moved = {at(to[i]).getX(), at(to[i]).getY()};
            // Whichever level was edited, all three layers have node 1 and the start of its link
            // at the new point.
            for (EnumLayers layer : new EnumLayers[]{EnumLayers.MAKRO, EnumLayers.MICRO, EnumLayers.MEZO}) {
                assertEquals(1, map.findNode(at(to[i]), layer).getNodeId());
                assertEquals(moved[0], map.findLink(at(to[i]), layer).getStartCoord().getLongitude(), 0);
            }
            for (String table : new String[]{"railway_abs_node$", "railway_node$", "railway_mezo_node$"}) {
                // A stored node geometry is just [longitude, latitude].
                assertArrayEquals(moved, ordinates("SELECT geometry FROM " + table + " WHERE node_id = ?", 1), 0);
            }
            for (String table : new String[]{"railway_abs_link$", "railway_link$", "railway_mezo_link$"}) {
                // [1] is the latitude of the link's first point, which is node 1's end.
                assertEquals(moved[1], ordinates("SELECT geometry FROM " + table + " WHERE start_node_id = ?", 1)[1], 0);
            }
            from = to[i];
        }
    }

    @Test
    public void removedNodeOfEachLevelTakesItsBoundNodesAndLinks() throws Exception {
        showNodesOfAllLevels();
        JRadioButton[] radios = {frame.getjRadioButtonNodeMakro(), frame.getjRadioButtonNodeMicro(), frame.getjRadioButtonNodeMezo()};
        for (int i = 0; i < radios.length; i++) {
            // Round i uses its own ids 10i+1 and 10i+2 and its own column; for i = 1 that means
            // nodes 11 and 12 at x 300 and links 111, 112 and 113.
            Point a = new Point(100 + 200 * i, 100);
            addPair(10 * i + 1, a, 10 * i + 2, new Point(100 + 200 * i, 400));
            click(radios[i]);
            doubleClick(a);
            menu(a, "Odebrat");

            // A removal first shows a message starting with these 18 characters.
            assertEquals("Chystáte se smazat", messages.get(0).substring(0, 18));
            for (String table : new String[]{"railway_abs_node$", "railway_node$", "railway_mezo_node$"}) {
                assertEquals(table, null, value("SELECT node_id FROM " + table + " WHERE node_id = ?", 10 * i + 1));
                // Only the selected node goes; its partner stays on every level.
                assertEquals(table, 10 * i + 2, value("SELECT node_id FROM " + table + " WHERE node_id = ?", 10 * i + 2));
            }
            // Counted over all rounds, so every earlier pair's links must be gone as well.
            assertEquals(0, count("railway_abs_link$") + count("railway_link$") + count("railway_mezo_link$"));
            assertEquals(null, value("SELECT railway_node_id FROM supernode_binding WHERE railway_node_id = ?", 10 * i + 1));
        }
    }

    @Test
    public void deleteButtonRemovesTheSelectedNodeWithoutConfirmation() throws Exception {
        Point p = new Point(200, 200);
        map.addNode(node(5, p), EnumLayers.MICRO);
        showNodesOfAllLevels();
        click(frame.getjRadioButtonNodeMicro());
        doubleClick(p);
        // The delete button has no getter, so it is reached by reflection.
        click((javax.swing.JButton) field(frame, "jButtonNodeDelete"));

        assertTrue(messages.isEmpty());
        assertEquals(0, count("railway_node$"));
        // The node form is cleared after the delete.
        assertEquals("", frame.getjTextFieldIdNode().getText());
    }
}
