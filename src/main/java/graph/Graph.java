package graph;

import config.Config;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import search.IQuadTree;
import search.QuadTree;

/**
 * Implementace Grafu s ukládáním uzlů pomocí QuadTree.
 * @param <V>
 *           data vrcholů
 * @param <E>
 *           data hran
 */
public class Graph<V, E> implements IGraph<V, E> {

    /**
     * Definuje vrchol grafu, ukládá klíč, data a incidentní hrany.
     */
    private class Vertex {

        /**
         * Position of the vertex in the QuadTree; it is final, so moving a vertex means building a
         * new one.
         */
        private final Point2D key;

        private V data;

        /**
         * Incident edges keyed by edge key; both endpoints hold the same Edge object under that
         * key.
         */
        private final Map<Integer, Edge> edges;

        public Vertex(Point2D key, V data) {
            this.key = key;
            this.data = data;
            this.edges = new HashMap<>();
        }
    }

    /**
     * Definuje hranu grafu, ukládá klíč, data a vrcholy. Vertex1 vždy odkazuje na startovní vrchol a vertex2
     * na koncový.
     */
    private class Edge {

        private Vertex vertex1;

        private Vertex vertex2;

        private final E data;

        private final int key;

        /**
         * Both endpoint vertices are looked up before the edge registers itself in their maps.
         * When both keys are equal, the single vertex gets one entry.
         */
        public Edge(Point2D keyVertex1, Point2D keyVertex2, int key, E data) throws Exception {
            this.data = data;
            this.key = key;

            this.vertex1 = vertices.findNode(keyVertex1);
            this.vertex2 = vertices.findNode(keyVertex2);
            
            vertex1.edges.put(key, this);
            vertex2.edges.put(key, this);
        }
    }

    /**
     * Struktura QuadTree pro uložení vrcholů v grafu.
     */
    private final IQuadTree<Vertex> vertices;

    /**
     * Struktura Map pro uložení hran.
     */
    private final Map<Integer, Edge> edges = new HashMap<>();

    /**
     * Konstruktor Grafu, vytváří nový QuadTree na celou mapu ČR.
     */
    public Graph() {
        this.vertices = new QuadTree<Vertex>(Config.MIN_LONG, Config.MAX_LONG, Config.MIN_LAT, Config.MAX_LAT);
    }

    /**
     * Vytvoření bodu v grafu a jeho umístění na dané místo.
     * @param key
     *           místo vložení bodu - klíč
     * @param data
     *           data vkládaného vrcholu
     * @throws Exception
     *           pokud je zadán neplatný startovní bod.
     */
    @Override
    public void addVertex(Point2D key, V data) throws Exception {
        vertices.insertNode(new Vertex(key, data), key);
    }

    /**
     * Změna hodnoty x či y zadaného vrcholu. V případě změny klíče dojde k přesunutí vrcholu v rámci QuadTree.
     * @param key
     *           nový klíč pro vrchol
     * @param old
     *           aktuální klíč
     * @param data
     *           nová data uzlu
     * @return seznam cest ze/do změněného vrcholu
     * @throws Exception
     */
    @Override
    public List<E> updateVertex(Point2D key, Point2D old, V data) throws Exception {

        List<E> list = new ArrayList<>();
        // Zero distance means the same position: only the data changes and the vertex stays where
        // it is in the tree.
        if (key.distance(old) == 0) {
            Vertex actual = vertices.findNode(old);
            actual.data = data;

            for (Edge e : actual.edges.values()) {
                list.add(e.data);
            }
        }
        else {
            // The key is final, so a move removes the old vertex and inserts a new one. The new
            // vertex takes over the same Edge objects under their keys, and they name it as their end.
            Vertex del = vertices.removeNode(old);
            Vertex newVertex = new Vertex(key, data);

            for (Edge e : del.edges.values()) {
                list.add(e.data);
                newVertex.edges.put(e.key, e);
                if (e.vertex1 == del) e.vertex1 = newVertex;
                if (e.vertex2 == del) e.vertex2 = newVertex;
            }
            vertices.insertNode(newVertex, key);
        }
        
        return list;
    }

    /**
     * Smazání vrcholu na zadaných souřadnicích. POZOR dojde taktéž ke smazání navázaných hran.
     * @param key
     *           místo mazaného vrcholu - klíč
     * @return List odstraněných hran
     */
    @Override
    public List<E> deleteVertex(Point2D key) {

        // Returns the data of every edge that touched the vertex, in HashMap order.
        List<E> list = new ArrayList<>();
        Vertex del = vertices.removeNode(key);
        
        for (Edge edge : del.edges.values()) {
            list.add(edge.data);
            // Each edge is dropped from the graph-wide map and from the vertex at its other end;
            // clearing the vertex's own map follows.
            edges.remove(edge.key);
            (edge.vertex1 == del ? edge.vertex2 : edge.vertex1).edges.remove(edge.key, edge);
        }
        del.edges.clear();
        return list;
    }

    /**
     * Vytvoření hraný v grafu mezi startovním a koncovým bodem. Startovní a koncový vrchol musí existovat!
     * @param keyVertex1
     *           startovní souřadnice hrany
     * @param keyVertex2
     *           koncová souřadnice hrany
     * @param key
     *           jedinečný klíč hrany
     * @param data
     *           data vkládané hraný
     * @throws Exception
     *           pokud je zadán neplatný startovní bod.
     */
    @Override
    public void addEdge(Point2D keyVertex1, Point2D keyVertex2, int key, E data) throws Exception {
        // The Edge constructor has already linked itself into both endpoints before it is stored
        // here. A repeated key replaces the previous map entry.
        edges.put(key, new Edge(keyVertex1, keyVertex2, key, data));
    }

    /**
     * Aktualizuje startovní nebo koncový vrchol hrany.
     * @param keyVertex1
     *           startovní souřadnice hrany
     * @param keyVertex2
     *           koncová souřadnice hrany
     * @param key
     *           jedinečný klíč hrany
     * @param data
     *           data vkládané hraný
     * @throws Exception
     *           pokud je zadán neplatný vrchol.
     */
    @Override
    public void updateEdge(Point2D keyVertex1, Point2D keyVertex2, int key, E data) throws Exception {
        // The key must already exist; otherwise edges.get returns null and a NullPointerException
        // follows. The current endpoints are read first because deleteEdge needs them.
        Point2D k = edges.get(key).vertex1.key;
        Point2D k2 = edges.get(key).vertex2.key;
        deleteEdge(k, k2, key);
        addEdge(keyVertex1, keyVertex2, key, data);
    }

    /**
     * Hledání a vrácení vrcholu.
     * @param key
     *           klíč hledaného vrcholu
     * @throws Exception
     *           pokud dané souřadnice neexistují
     */
    @Override
    public V findVertex(Point2D key) throws Exception {
        return vertices.findNode(key).data;
    }

    /**
     * Smazání hrany mezi zadanými body.
     * @param keyVertex1
     *           startovní bod
     * @param keyVertex2
     *           koncový bod
     * @param key
     *           mazaný klíč
     */
    @Override
    public void deleteEdge(Point2D keyVertex1, Point2D keyVertex2, int key) throws Exception {
        
        // An unknown key is a no-op; the vertex lookups run only for known keys.
        if (edges.containsKey(key)) {
            Vertex v1 = vertices.findNode(keyVertex1);
            Vertex v2 = vertices.findNode(keyVertex2);
            
            for (Edge edge : v1.edges.values()) {
                if (key == edge.key) {
                    // The loop breaks right after removal, so the map is not iterated after it
                    // changes. remove(key, value) removes only when the key maps to this exact
                    // edge.
                    v1.edges.remove(key, edge);
                    break;
                }
            }
            
            for (Edge edge : v2.edges.values()) {
                if (key == edge.key) {
                    v2.edges.remove(key, edge);
                    break;
                }
            }
            
            edges.remove(key);
        }
    }

    /**
     * Vrácení hrany grafu.
     * @param keyVertex1
     *           standovní vrchol
     * @param keyVertex2
     *           koncový vrchol
     * @return hledaná hrana
     * @throws Exception
     *           pokud hrana nebyla nalezena
     */
    @Override
    public E findEdge(Point2D keyVertex1, Point2D keyVertex2) throws Exception {

        // Only the start vertex's edges are searched, and both endpoints must match, so direction
        // matters. Reversed keys throw.
        Vertex v = vertices.findNode(keyVertex1);
        if (v == null) {
            throw new Exception("Edge not found");
        }
        
        // If several edges share these endpoints, the first in HashMap iteration order is
        // returned.
        for (Edge edge : v.edges.values()) {
            if (edge.vertex1.key.equals(keyVertex1) && edge.vertex2.key.equals(keyVertex2)) {
                return edge.data;
            }
        }

        throw new Exception("Edge not found");
    }

    /**
     * Smazání veškerého obsahu grafu
     */
    @Override
    public void clear() {
        // The tree and the edge map are cleared together so no edge can outlive its vertices.
        vertices.clearTree();
        edges.clear();
    }

    @Override
    public List<E> getEdgeData() {

        // The order follows HashMap iteration and is unspecified.
        List<E> list = new ArrayList<>();

        for (Edge edge : edges.values()) {
            list.add(edge.data);
        }

        return list;
    }
}
