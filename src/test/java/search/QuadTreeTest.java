package search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.awt.geom.Point2D;
import java.io.PrintWriter;
import java.io.StringWriter;

import org.junit.Test;

public class QuadTreeTest {

    private final QuadTree<String> tree = new QuadTree<>(12.089046, 18.857589, 48.551343, 51.055265);

    private void insert(String name, double x, double y) throws Exception {
        tree.insertNode(name, new Point2D.Double(x, y));
    }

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
        assertEquals("A", tree.findNode(new Point2D.Double(15.004, 49.996)));
        assertNull(tree.findNode(new Point2D.Double(15.006, 50.0)));
        assertNull(tree.findNode(new Point2D.Double(20.0, 50.0)));

        assertEquals("A", tree.removeNode(new Point2D.Double(15.0, 50.0)));
        assertNull(tree.findNode(new Point2D.Double(15.0, 50.0)));
        assertEquals("C", tree.findNode(new Point2D.Double(14.2, 50.9)));
        assertEquals(2, tree.getNumberOfNodes());
    }

    @Test
    public void aLeafLiftedByARemovalIsSplitByItsOwnDigits() throws Exception {
        insert("A", 14.0164, 50.7100);
        insert("B", 15.0728, 50.7100);
        insert("C", 14.5446, 49.9177);
        insert("D", 15.6010, 49.9177);
        tree.removeNode(new Point2D.Double(14.0164, 50.7100));
        insert("E", 14.0164, 50.1818);
        assertEquals("B", tree.findNode(new Point2D.Double(15.0728, 50.7100)));
        assertEquals("C", tree.findNode(new Point2D.Double(14.5446, 49.9177)));
        assertEquals("D", tree.findNode(new Point2D.Double(15.6010, 49.9177)));
    }

    @Test
    public void refusesDuplicatesAndPointsOutOfBounds() throws Exception {
        insert("A", 15.0, 50.0);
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
        assertEquals("C", tree.findNearest(new Point2D.Double(15.25, 50.12)));
        assertEquals("B", tree.findNearest(new Point2D.Double(17.5, 50.0)));
    }

    @Test
    public void saveToFileWritesTheTree() throws Exception {
        insert("A", 15.0, 50.0);
        insert("B", 16.5, 49.0);
        StringWriter out = new StringWriter();
        tree.saveToFile(new PrintWriter(out));
        String text = out.toString();
        assertEquals(true, text.startsWith("Root"));
        assertEquals(true, text.contains("A") && text.contains("B") && text.contains("null"));
    }
}
