/*
 * Declares a graph of Node vertices and Link edges split into numbered layers, with every
 * operation taking the index of the layer it acts on. Nodes are keyed by Point2D coordinates, and
 * links by start and end coordinates plus an integer key.
 */
package graph;

import java.awt.geom.Point2D;
import java.util.List;

import links.Link;

import nodes.Node;

public interface IMultiLayerGraph {

    public void addNode(Node node, int layer) throws Exception;

    public Node findNode(Point2D coord, int layer) throws Exception;

    public List updateNode(Node node, Node old, int layer) throws Exception;

    public List deleteNode(Point2D key, int layer) throws Exception;

    public void addLink(Link data, int layer) throws Exception;

    public Link findLink(Point2D startNodeId, Point2D endNodeId, int layer) throws Exception;

    public void updateLink(Link link, int layer) throws Exception;

    public void deleteLink(Point2D startCoord, Point2D endCoord, int key, int layer) throws Exception;

    public List<Link> getLinks(int layer);

    /**
     * Hands out the whole graph of one layer, typed only as a raw IGraph.
     */
    public IGraph getLayer(int layer);

}
