/*
 * Checks Graph with Point2D keys and string data: edges are directed, deleting a vertex returns
 * every edge touching it and drops those edges, and moving a vertex keeps its edges. JUnit creates
 * a fresh instance, and so a fresh graph, for each test, which addTriangle fills with A→B, B→C and
 * C→A.
 */
package graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.geom.Point2D;
import java.util.List;

import org.junit.Test;

public class GraphTest {

    private final Point2D a = new Point2D.Double(15.0, 50.0);
    private final Point2D b = new Point2D.Double(16.0, 50.5);
    private final Point2D c = new Point2D.Double(17.0, 49.5);
    private final Graph<String, String> graph = new Graph<>();

    private void addTriangle() throws Exception {
        graph.addVertex(a, "A");
        graph.addVertex(b, "B");
        graph.addVertex(c, "C");
        graph.addEdge(a, b, 1, "AB");
        graph.addEdge(b, c, 2, "BC");
        graph.addEdge(c, a, 3, "CA");
    }

    @Test
    public void edgesAreFoundFromTheirStartOnly() throws Exception {
        addTriangle();
        // Only the stored direction resolves; findEdge throws for the reverse pair, as the next
        // lines expect.
        assertEquals("AB", graph.findEdge(a, b));
        try {
            graph.findEdge(b, a);
            fail("an edge is directed");
        } catch (Exception expected) {
        }
        // The third argument picks which of a's edges to replace: AB also had 1, so it becomes AC
        // and AB is gone.
        graph.updateEdge(a, c, 1, "AC");
        assertEquals("AC", graph.findEdge(a, c));
        graph.deleteEdge(b, c, 2);
        // Traced: AB, BC, CA → update(a, c, 1) → AC, BC, CA → delete(b, c, 2) → AC, CA.
        assertEquals(List.of("AC", "CA"), graph.getEdgeData().stream().sorted().toList());
    }

    @Test
    public void deleteVertexReturnsAndDropsItsEdges() throws Exception {
        addTriangle();
        // Both the outgoing AB and the incoming CA come back, so a deleted vertex takes its edges
        // in both directions.
        List<String> removed = graph.deleteVertex(a);
        assertEquals(List.of("AB", "CA"), removed.stream().sorted().toList());
        assertEquals(List.of("BC"), graph.getEdgeData());
        assertNoVertex(a);
        // AB already went with a, so b now has BC alone.
        assertEquals(List.of("BC"), graph.deleteVertex(b));
    }

    @Test
    public void updateVertexMovesTheVertexWithItsEdges() throws Exception {
        addTriangle();
        Point2D moved = new Point2D.Double(15.2, 50.1);
        // The new key comes first and the old one second. The result lists the edges that touched
        // the old key.
        List<String> edges = graph.updateVertex(moved, a, "A2");
        assertEquals(List.of("AB", "CA"), edges.stream().sorted().toList());
        assertEquals("A2", graph.findVertex(moved));
        assertNoVertex(a);
        // The former AB, with the same third argument 1, now starts at the moved point.
        graph.updateEdge(moved, c, 1, "AC");
        assertEquals("AC", graph.findEdge(moved, c));
        // Giving the same key as old and new only replaces the data and still returns the vertex's
        // edges.
        assertTrue(graph.updateVertex(b, b, "B2").contains("BC"));
        assertEquals("B2", graph.findVertex(b));
    }

    /**
     * Relies on findVertex throwing for a key that has no vertex.
     */
    private void assertNoVertex(Point2D key) {
        try {
            graph.findVertex(key);
            fail("no vertex is left at " + key);
        } catch (Exception expected) {
        }
    }
}
