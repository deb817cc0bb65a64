package graph;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import links.Link;

import nodes.Node;

/**
 * Trida pro reprezentaci vrstev mapy a to konkretne Links a Nodes.
 */
public class MultiLayerGraph extends Graph<Node, Link> implements IMultiLayerGraph {

    /**
     * Each layer owns a separate Graph, so the same coordinate may hold a different node in every
     * layer.
     */
    private class Layer {

        private final IGraph<Node, Link> graph;

        public Layer() {
            this.graph = new Graph<>();
        }
    }

    /**
     * The size is fixed at construction, so valid layer numbers are 0 to numberOfLayers−1. Any
     * other value makes List.get throw IndexOutOfBoundsException.
     */
    private final List<Layer> layers;

    /**
     * Methods inherited from Graph act on this object's own store, which is separate from every
     * layer.
     */
    public MultiLayerGraph(int numberOfLayers) {
        layers = new ArrayList<>(numberOfLayers);
        for (int i = 0; i < numberOfLayers; i++) {
            layers.add(new Layer());
        }
    }

    /**
     * Vkladani uzlu - Station, Micro, Mezo, Makro
     *
     * @param data
     *           - data uzlu, jeho souradnice a typ
     * @param layer
     *           - vrstva do ktere se uzel vklada
     * @throws Exception
     *           - pri neplatnem startovnim bodu
     */
    @Override
    public void addNode(Node data, int layer) throws Exception {
        // The node's position becomes its vertex key, so links must later use exactly the same
        // point.
        layers.get(layer).graph.addVertex(data.getCoordinates().getPosition(), data);
    }

    /**
     * Hledani uzlu podle klice (Coords)
     *
     * @param coord
     *           - klic pro nalezeni uzlu
     * @param layer
     *           - vrstva ve ktere se uzel hleda
     * @return Nalezeny uzel
     * @throws Exception
     *           - uzel na dane pozici neexistuje
     */
    @Override
    public Node findNode(Point2D coord, int layer) throws Exception {
        return layers.get(layer).graph.findVertex(coord);
    }

    /**
     * Modifikace uzlu
     *
     * @param node
     *           - novy nod
     * @param old
     *           - stary uzel (uzel k modifikaci)
     * @param layer
     *           - vrstva ve ktere se uzel nachazi
     * @return - seznam vsech linku spojenych s modifikovanym uzlem
     * @throws Exception
     *           - uzel k modifikaci neexistuje
     */
    @Override
    public List updateNode(Node node, Node old, int layer) throws Exception {
        // The old node's position locates the vertex. A different position in the new node moves
        // the vertex within that layer's tree.
        return layers.get(layer).graph.updateVertex(node.getCoordinates().getPosition(), old.getCoordinates().getPosition(), node);
    }

    /**
     * Mazani uzlu
     *
     * @param key
     *           - klic (Coords == point2D)
     * @param layer
     *           - vrstva ve ktere se uzel mazal
     * @return - vrati seznam vsech linku spojenych s mazanym uzlem
     * @throws Exception
     *           - hledany uzel k mazani neexistuje
     */
    @Override
    public List deleteNode(Point2D key, int layer) throws Exception {
        return layers.get(layer).graph.deleteVertex(key);
    }

    /**
     * Vkladani linku mezi dva uzly v urovni
     *
     * @param data
     *           - data k vytvoreni noveho linku
     * @param layer
     *           - vrstva do ktere vkladame link
     * @throws Exception
     *           - pokud uzly k vytvoreni linku neexistuji
     */
    @Override
    public void addLink(Link data, int layer) throws Exception {
        // Start and end keys come from the link geometry's first and last ordinate pairs. Both
        // nodes must already exist in this layer. The link id serves as the edge key.
        layers.get(layer).graph.addEdge(data.getStartCoord().getPosition(), data.getEndCoord().getPosition(), data.getLinkId(), data);
    }

    /**
     * Hledani linku podle klice StartCoord,EndCoord
     *
     * @param startNodeId
     * @param endNodeId
     * @param layer
     *           - vrstva ve které hledáme
     */
    @Override
    public Link findLink(Point2D startNodeId, Point2D endNodeId, int layer) throws Exception {
        // Lookup is directional: the start coordinate must be the link's start node.
        return layers.get(layer).graph.findEdge(startNodeId, endNodeId);
    }

    /**
     * Update linku (aktualizujeme jeho data)
     *
     * @param link
     *           - updatovani linka
     * @param layer
     *           - aktualizovany link ve zvolene vrstve
     * @throws Exception
     *           - chyba pri neplatnem klici
     */
    @Override
    public void updateLink(Link link, int layer) throws Exception {
        // The link id must already exist in this layer. Its current endpoints are replaced by
        // those taken from the link geometry.
        layers.get(layer).graph.updateEdge(link.getStartCoord().getPosition(), link.getEndCoord().getPosition(), link.getLinkId(), link);
    }

    /**
     * Mazani linku mezi dvemi danymi uzly - start, end, key
     *
     * @param startCoord
     *           - coords startovniho uzlu k danemu linku
     * @param endCoord
     *           - coords konecneho uzlu k danemu linku
     * @param key
     *           - klic linku
     * @param layer
     *           - vrstva ve ktere se link nachazi
     * @throws Exception
     *           - mazany link neexistuje
     */
    @Override
    public void deleteLink(Point2D startCoord, Point2D endCoord, int key, int layer) throws Exception {
        layers.get(layer).graph.deleteEdge(startCoord, endCoord, key);
    }

    @Override
    public List<Link> getLinks(int layer) {
        // getEdgeData's own type parameter lets this return List<Link> without a cast.
        return layers.get(layer).graph.getEdgeData();
    }

    /**
     * Vraci graf v dane vrstve
     *
     * @param layer
     *           - cislo vrstvy mapy
     * @return - graf v dane vrstve
     */
    @Override
    public IGraph getLayer(int layer) {
        return layers.get(layer).graph;
    }

}
