package graph;

import java.awt.geom.Point2D;
import java.util.List;

/**
 * Interface definující Graf ukládající data do vrcholů typu V a do hran typu E.
 * @param <V>
 *           data vrcholů
 * @param <E>
 *           data hran
 */
public interface IGraph<V, E> {

    /**
     * Přidakání vrcholu s daty data do klíče key.
     * @param key
     *           klíč pro data
     * @param data
     *           vkládá data
     * @throws Exception
     *           pokud je zadán neplatný startovní bod.
     */
    public void addVertex(Point2D key, V data) throws Exception;

    /**
     * Vrátí data skrze klíč.
     * @param key
     *           klíč dat
     * @return data vrcholu
     * @throws Exception
     *           pokud klíč neexistuje
     */
    public V findVertex(Point2D key) throws Exception;

    /**
     * Smažání vrcholu na daném klíči.
     * @param key
     *           klíč uzlu
     * @return List cest vystupujících z tohoto uzlu
     */
    public List<E> deleteVertex(Point2D key);

    /**
     * Změna hodnoty x či y zadaného vrcholu. V případě změny klíče dojde k přesunutí vrcholu v rámci QuadTree.
     * @param key
     *           nový klíč pro vrchol
     * @param old
     *           aktuální klíč
     * @param data
     *           nová data
     * @return Seznam změněné hrany
     * @throws Exception
     *           pokud je zadán neplatný startovní vrchol.
     */
    public List<E> updateVertex(Point2D key, Point2D old, V data) throws Exception;

    /**
     * Přidání hrany z vrcholu určeného key1 do vrcholu key2.
     * @param key1
     *           startovní souřadnice hrany
     * @param key2
     *           koncová souřadnice hrany
     * @param key
     *           jedinečný klíč hrany
     * @param data
     *           data vkládané hraný
     * @throws Exception
     *           pokud je zadán neplatný startovní či koncový bod.
     */
    public void addEdge(Point2D key1, Point2D key2, int key, E data) throws Exception;

    /**
     * Vrátí hranu z bodu1 do bodu 2.
     * @param key1
     *           startovní bod hrany
     * @param key2
     *           koncový bod hrany
     * @return data z nalezené hrany
     * @throws java.lang.Exception
     *           pokud hrana neexistuje
     */
    public E findEdge(Point2D key1, Point2D key2) throws Exception;

    /**
     * Smazání hrany mezi danými body.
     * @param key1
     *           startovní bod hrany
     * @param key2
     *           koncový bod hrany
     * @throws Exception
     */
    public void deleteEdge(Point2D key1, Point2D key2, int key) throws Exception;

    /**
     * Replaces the endpoints and data of the edge with this key. In Graph, the key must already be
     * present.
     */
    public void updateEdge(Point2D key1, Point2D key2, int key, E data) throws Exception;

    /**
     * Smazání veškerého obsahu z grafu.
     */
    public void clear();

    /**
     * The method-level <E> shadows the interface's E, so the caller chooses the element type
     * without a compile-time check against the edge data.
     */
    public <E> List<E> getEdgeData();
}
