/*
 * Tests QuadTree: insertion within bounds, exact and near lookup, removal, and refusing duplicate
 * or outside points. It also checks findNearest when the nearest item is far off or across a cell
 * border, and the text dump.
 */
package search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.PrintWriter;
import java.io.StringWriter;

import org.junit.Test;

public class QuadTreeTest {

    /**
     * Bounds x 12.089046..18.857589 and y 48.551343..51.055265, the same as the rectangle in the
     * second test (12.089046 + 6.768543 = 18.857589).
     */
    private final QuadTree<String> tree = new QuadTree<>(12.089046, 18.857589, 48.551343, 51.055265);

    private void insert(String name, double x, double y) throws Exception {
        tree.insertNode(name, new Point2D.Double(x, y));
    }

    /**
     * Any Exception counts as refusal; fail throws AssertionError, an Error, which is not caught
     * here and so still fails the test.
     */
    private void assertRefused(double x, double y) {
        try {
            insert("X", x, y);
            fail("inserted at " + x + ", " + y);
        } catch (Exception expected) {
        }
    }

    @Test
    public void findsWithinItsToleranceAndRemoves() throws Exception {
        insert("A", 15.0, 50.0);
        insert("B", 16.5, 49.0);
        insert("C", 14.2, 50.9);
        assertEquals(3, tree.getNumberOfNodes());
        assertEquals("B", tree.findNode(new Point2D.Double(16.5, 49.0)));
        // A point 0.004 off on both axes still finds A; 0.006 off on x alone finds nothing.
        assertEquals("A", tree.findNode(new Point2D.Double(15.004, 49.996)));
        assertNull(tree.findNode(new Point2D.Double(15.006, 50.0)));
        assertNull(tree.findNode(new Point2D.Double(20.0, 50.0)));

        // removeNode returns the removed item, and the count drops from 3 to 2.
        assertEquals("A", tree.removeNode(new Point2D.Double(15.0, 50.0)));
        assertNull(tree.findNode(new Point2D.Double(15.0, 50.0)));
        assertEquals("C", tree.findNode(new Point2D.Double(14.2, 50.9)));
        assertEquals(2, tree.getNumberOfNodes());

        // The digit path of (17.5, 49.5) ends at B's leaf, which does not lie there.
        assertNull(tree.removeNode(new Point2D.Double(17.5, 49.5)));
        assertEquals("B", tree.findNode(new Point2D.Double(16.5, 49.0)));
        assertEquals(2, tree.getNumberOfNodes());
    }

    @Test
    public void aTreeMadeFromARectangleFilesPointsByTheirPosition() throws Exception {
        QuadTree<String> fromRectangle = new QuadTree<>(new Rectangle2D.Double(12.089046, 48.551343, 6.768543, 2.503922));
        fromRectangle.insertNode("A", new Point2D.Double(15.0, 50.0));
        fromRectangle.insertNode("B", new Point2D.Double(16.5, 49.0));
        assertEquals("A", fromRectangle.findNode(new Point2D.Double(15.0, 50.0)));
        assertEquals("B", fromRectangle.findNode(new Point2D.Double(16.5, 49.0)));
    }

    @Test
    public void aLeafLiftedByARemovalIsSplitByItsOwnDigits() throws Exception {
        // Removes A and inserts E near A's old place; every remaining item must still be found
        // afterwards.
        insert("A", 14.4, 50.7);
        insert("B", 16.4, 49.0);
        insert("C", 13.7, 51.0);
        insert("D", 18.2, 49.6);
        tree.removeNode(new Point2D.Double(14.4, 50.7));
        insert("E", 14.5, 50.2);
        assertEquals("B", tree.findNode(new Point2D.Double(16.4, 49.0)));
        assertEquals("C", tree.findNode(new Point2D.Double(13.7, 51.0)));
        assertEquals("D", tree.findNode(new Point2D.Double(18.2, 49.6)));
        assertEquals("E", tree.findNode(new Point2D.Double(14.5, 50.2)));
    }

    @Test
    public void refusesDuplicatesAndPointsOutOfBounds() throws Exception {
        insert("A", 15.0, 50.0);
        // The second insert is a duplicate point; x 11.0 lies below the minimum 12.089046, and y
        // 52.0 above the maximum 51.055265.
        assertRefused(15.0, 50.0);
        assertRefused(11.0, 50.0);
        assertRefused(15.0, 52.0);
        assertEquals("A", tree.findNode(new Point2D.Double(15.0, 50.0)));
    }

    @Test
    public void findNearestWidensTheSearchUntilItFindsAnItem() throws Exception {
        assertNull(tree.findNearest(new Point2D.Double(15.0, 50.0)));
        insert("A", 15.0, 50.0);
        insert("B", 16.0, 50.0);
        insert("C", 15.2, 50.1);
        // C is about 0.054 away, A about 0.27. At (17.5, 50.0) no item is close: B at 1.5 beats A
        // at 2.5.
        assertEquals("C", tree.findNearest(new Point2D.Double(15.25, 50.12)));
        assertEquals("B", tree.findNearest(new Point2D.Double(17.5, 50.0)));
    }

    @Test
    public void findNearestSearchesTheCellsWhereTheItemsLie() throws Exception {
        insert("A", 12.6, 49.5);
        insert("B", 13.2, 50.7);
        insert("C", 12.9, 50.9);
        // B is 0.5 away; C at about 0.76 and A at about 0.92 are farther.
        assertEquals("B", tree.findNearest(new Point2D.Double(13.2, 50.2)));
    }

    @Test
    public void findNearestLooksAcrossACellBorder() throws Exception {
        insert("A", 12.2, 48.6);
        insert("B", 15.48, 49.0);
        // B is only 0.02 away across a cell border, while A lies far off in another corner.
        assertEquals("B", tree.findNearest(new Point2D.Double(15.46, 49.0)));
    }

    @Test
    public void saveToFileWritesTheTree() throws Exception {
        StringWriter empty = new StringWriter();
        // PrintWriter over a Writer adds no buffer of its own, so the text reaches the
        // StringWriter without a flush.
        tree.saveToFile(new PrintWriter(empty));
        assertEquals("", empty.toString());
        insert("A", 15.0, 50.0);
        insert("B", 16.5, 49.0);
        StringWriter out = new StringWriter();
        tree.saveToFile(new PrintWriter(out));
        String text = out.toString();
        assertEquals(true, text.startsWith("Root"));
        assertEquals(true, text.contains("A") && text.contains("B") && text.contains("null"));
    }
}
