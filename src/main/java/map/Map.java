/*
 * Keeps an in-memory road network of three layers (makro, mezo, micro) and a quad tree of stations
 * in step with the database tables behind the DAO fields. Each public operation opens its own
 * connection through try-with-resources and passes it to private per-layer helpers chosen by a
 * switch on EnumLayers. A node change in one layer cascades, through BindingDAO lookups, to the
 * nodes bound to it in the other layers. When a node moves, updateLinks moves the matching
 * endpoints of its links. The graph and the tree start empty, so finds return data only after
 * loadMap has filled them.
 */
package map;

import config.Config;

import dao.BindingDAO;
import dao.IDAO;
import dao.LinkMakroDAO;
import dao.LinkMezoDAO;
import dao.LinkMicroDAO;
import dao.NodeMakroDAO;
import dao.NodeMezoDAO;
import dao.NodeMicroDAO;
import dao.StationDAO;

import database.DBConnection;

import enums.EnumElement;
import enums.EnumLayers;

import graph.IMultiLayerGraph;
import graph.MultiLayerGraph;

import java.awt.geom.Point2D;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import links.Link;
import links.LinkMezo;
import links.LinkMicroMakro;

import nodes.Node;
import nodes.NodeMezo;
import nodes.NodeMicroMakro;
import nodes.Station;

import search.IQuadTree;
import search.QuadTree;

public class Map implements IMap {

    /**
     * Layered graph indexed by EnumLayers.getNumber(); Config.NUMBER_OF_LAYERS fixes how many
     * layers it holds.
     */
    private final IMultiLayerGraph layers = new MultiLayerGraph(Config.NUMBER_OF_LAYERS);
    /**
     * Station index keyed by coordinate point; stations are found, removed and reinserted by
     * position, not by id.
     */
    private final IQuadTree<Station> stations;
    /**
     * One DAO per table, all behind IDAO; none holds a connection, each call receives the one
     * opened by the public method.
     */
    private final IDAO linkMakroDAO = new LinkMakroDAO();
    private final IDAO linkMicroDAO = new LinkMicroDAO();
    private final IDAO linkMezoDAO = new LinkMezoDAO();
    private final IDAO nodeMakroDAO = new NodeMakroDAO();
    private final IDAO nodeMicroDAO = new NodeMicroDAO();
    private final IDAO nodeMezoDAO = new NodeMezoDAO();
    private final IDAO stationDAO = new StationDAO();

    public Map() {
        // The tree covers the rectangle given by Config's longitude and latitude limits.
        stations = new QuadTree<>(Config.MIN_LONG, Config.MAX_LONG, Config.MIN_LAT, Config.MAX_LAT);
    }

    /*
     STANICE
     */
    @Override
    public Station findStation(Point2D coordinates) throws Exception {
        // Pure in-memory lookup; no database access.
        return stations.findNode(coordinates);
    }

    @Override
    public void addStation(Station station) throws SQLException, Exception {
        // The tree is updated before the row is written, so the station is already in memory when
        // stationDAO.insert runs.
        try (Connection conn = DBConnection.getInstance().getConnection();) {
            stations.insertNode(station, station.getCoordinates().getPosition());
            stationDAO.insert(station, conn);
        }
    }

    @Override
    public void addStationToMezo(Station st, Node mezo) throws Exception {
        // The mezo node row is written and added to the mezo layer before the binding row links
        // its id to the station id; st contributes only its id.
        try (Connection conn = DBConnection.getInstance().getConnection();) {
            nodeMezoDAO.insert((NodeMezo) mezo, conn);
            layers.addNode(mezo, EnumLayers.MEZO.getNumber());
            BindingDAO.addToStationBinding(mezo.getNodeId(), st.getIdStation(), conn);
        }
    }

    @Override
    public void updateStation(Station newStation, Station oldStation, Node mezo) throws SQLException, Exception {
        // The tree is keyed by position, so a moved station has to be removed at its old point and
        // reinserted at the new one.
        try (Connection conn = DBConnection.getInstance().getConnection();) {
            stations.removeNode(oldStation.getCoordinates().getPosition());
            stations.insertNode(newStation, newStation.getCoordinates().getPosition());
            // The binding check uses the new station's id, so old and new station are expected to
            // share an id.
            if (BindingDAO.isStationInMezo(newStation.getIdStation(), conn)) {
                // Looked up at the old position, before the mezo layer moves; the rebuilt node
                // keeps id, name, active flag, partition and supernode sign and takes only the
                // station's geometry.
                NodeMezo oldMezo = (NodeMezo) layers.findNode(oldStation.getCoordinates().getPosition(), EnumLayers.MEZO.getNumber());
                NodeMezo newMezo = new NodeMezo(oldMezo.getNodeId(), oldMezo.getNodeName(), oldMezo.getActive(), oldMezo.getPartitionId(), newStation.getjGeom(), oldMezo.getSupernodeSign());
                List<Link> edgesMezo = layers.updateNode(newMezo, oldMezo, EnumLayers.MEZO.getNumber());
                updateLinks(edgesMezo, linkMezoDAO, newMezo, oldMezo, conn);
                nodeMezoDAO.update(newMezo, conn);
            }
            stationDAO.update(newStation, conn);
        }
    }

    /**
     * Nothing in the database is touched unless the tree actually held a station at that position,
     * so deleting an absent station is a silent no-op.
     */
    @Override
    public void deleteStation(Station station) throws SQLException, Exception {
        try (Connection conn = DBConnection.getInstance().getConnection();) {
            Station deleted = stations.removeNode(station.getCoordinates().getPosition());
            if (deleted != null) {
                stationDAO.delete(station.getIdStation(), conn);
                if (BindingDAO.isStationInMezo(station.getIdStation(), conn)) {
                    BindingDAO.deleteStationFromStationBinding(station.getIdStation(), conn);
                }
            }
        }
    }

    /*
     UZLY
     */
    @Override
    public Node findNode(Point2D coordinates, EnumLayers layer) throws Exception {
        return layers.findNode(coordinates, layer.getNumber());
    }

    @Override
    public Link findLink(Point2D coordinates, EnumLayers layer) {
        // Linear scan of every link in the layer; a strict less-than keeps the first link on ties,
        // and an empty layer returns null.
        double distance = Double.MAX_VALUE;
        Link link = null;
        List<Link> data = getLinksData(layer);
        for (Link l : data) {
            double actDistance = distanceTo(coordinates, l.getStartCoord().getPosition(), l.getEndCoord().getPosition());
            if (actDistance < distance) {
                distance = actDistance;
                link = l;
            }
        }
        return link;
    }

    /**
     * tI is the projection parameter of the point on the line through the segment, and dP the
     * signed perpendicular distance (cross product over length). Example: segment (0,0)-(4,0),
     * point (2,3): tI = 8/16 = 0.5, dP = 12/4 = 3, result 3. Point (6,3): tI = 1.5, outside, so
     * the nearer endpoint (4,0) gives about 3.61. For a zero-length segment both quotients are
     * NaN, every comparison fails, and the endpoint branch returns the plain point distance.
     */
    public double distanceTo(Point2D point, Point2D lineStart, Point2D lineEnd) {
        double tI = ((lineEnd.getX() - lineStart.getX()) * (point.getX() - lineStart.getX())
                + (lineEnd.getY() - lineStart.getY()) * (point.getY() - lineStart.getY())) / Math.pow(lineStart.distance(lineEnd), 2);
        double dP = ((lineEnd.getX() - lineStart.getX()) * (point.getY() - lineStart.getY())
                - (lineEnd.getY() - lineStart.getY()) * (point.getX() - lineStart.getX())) / lineStart.distance(lineEnd);
        if (tI >= 0 && tI <= 1) {
            return Math.abs(dP);
        } else {
            return Math.min(point.distance(lineStart), point.distance(lineEnd));
        }
    }

    @Override
    public void addLink(Link link, EnumLayers layer) throws SQLException, Exception {
        // Makro and micro links must be LinkMicroMakro and mezo links LinkMezo, or the helper's
        // cast throws ClassCastException.
        try (Connection conn = DBConnection.getInstance().getConnection();) {
            switch (layer) {
                case MAKRO:
                    insertLinkMakro(link, conn);
                    break;
                case MEZO:
                    insertLinkMezo(link, conn);
                    break;
                case MICRO:
                    insertLinkMicro(link, conn);
                    break;
                default:
                    // Reached only by an EnumLayers constant not listed above.
                    throw new AssertionError();
            }
        }
    }

    @Override
    public void updateLink(Link link, EnumLayers layer) throws SQLException, Exception {
        // Unlike insert, the row is written before the in-memory link changes.
        try (Connection conn = DBConnection.getInstance().getConnection();) {
            switch (layer) {
                case MAKRO:
                    updateLinkMakro(link, conn);
                    break;
                case MEZO:
                    updateLinkMezo(link, conn);
                    break;
                case MICRO:
                    updateLinkMicro(link, conn);
                    break;
                default:
                    throw new AssertionError();
            }
        }
    }

    @Override
    public void deleteNode(Node node, EnumLayers layer) throws SQLException, Exception {
        try (Connection conn = DBConnection.getInstance().getConnection();) {
            switch (layer) {
                case MAKRO:
                    deleteNodeMakro(node, conn);
                    break;
                case MEZO:
                    deleteNodeMezo(node, conn);
                    break;
                case MICRO:
                    deleteNodeMicro(node, conn);
                    break;
                default:
                    throw new AssertionError();
            }
        }
    }

    /**
     * NODE and LINK ids come from the makro tables only.
     */
    @Override
    public int getMaximumId(EnumElement elem) throws SQLException {
        try (Connection conn = DBConnection.getInstance().getConnection();) {
            switch (elem) {
                case NODE:
                    return nodeMakroDAO.getMaximumId(conn);
                case LINK:
                    return linkMakroDAO.getMaximumId(conn);
                case STATION:
                    return stationDAO.getMaximumId(conn);
                default:
                    throw new AssertionError();
            }
        }
    }

    @Override
    public void addNode(Node node, EnumLayers layer) throws SQLException, Exception {
        // No MEZO case: mezo nodes appear only through insertNodeMakro or addStationToMezo, and
        // passing MEZO throws AssertionError.
        try (Connection conn = DBConnection.getInstance().getConnection();) {
            switch (layer) {
                case MAKRO:
                    insertNodeMakro(node, conn);
                    break;
                case MICRO:
                    insertNodeMicro(node, conn);
                    break;
                default:
                    throw new AssertionError();
            }
        }
    }

    @Override
    public void updateNode(Node node, Node old, EnumLayers layer) throws Exception {
        try (Connection conn = DBConnection.getInstance().getConnection();) {
            switch (layer) {
                case MAKRO:
                    updateNodeMakro(node, old, conn);
                    break;
                case MEZO:
                    updateNodeMezo(node, old, conn);
                    break;
                case MICRO:
                    updateMicroNode(node, old, conn);
                    break;
                default:
                    throw new AssertionError();
            }
        }
    }

    @Override
    public boolean loadMap() throws Exception {
        // Returns false without touching any in-memory state when the database URL is unreachable.
        if (!DBConnection.isUrlReachable()) {
            return false;
        }
        try (Connection conn = DBConnection.getInstance().getConnection();) {
            // All node tables are read into their layers before any link table.
            stationDAO.selectAll(stations, conn);
            nodeMakroDAO.selectAll(layers.getLayer(EnumLayers.MAKRO.getNumber()), conn);
            nodeMicroDAO.selectAll(layers.getLayer(EnumLayers.MICRO.getNumber()), conn);
            nodeMezoDAO.selectAll(layers.getLayer(EnumLayers.MEZO.getNumber()), conn);
            linkMakroDAO.selectAll(layers.getLayer(EnumLayers.MAKRO.getNumber()), conn);
            linkMezoDAO.selectAll(layers.getLayer(EnumLayers.MEZO.getNumber()), conn);
            linkMicroDAO.selectAll(layers.getLayer(EnumLayers.MICRO.getNumber()), conn);
        }
        return true;
    }

    @Override
    public boolean isStationInMezo(int idStation) {
        // An SQLException is logged and turned into false, so callers cannot tell a failure from a
        // missing binding.
        try (Connection conn = DBConnection.getInstance().getConnection();) {
            return BindingDAO.isStationInMezo(idStation, conn);
        } catch (SQLException ex) {
            Logger.getLogger(Map.class.getName()).log(Level.SEVERE, null, ex);
        }

        return false;
    }

    @Override
    public void deleteLink(Link link, EnumLayers layer) throws SQLException, Exception {
        // Each helper removes the link from the graph before deleting its row.
        try (Connection conn = DBConnection.getInstance().getConnection();) {
            switch (layer) {
                case MAKRO:
                    deleteLinkMakro(link, conn);
                    break;
                case MEZO:
                    deleteLinkMezo(link, conn);
                    break;
                case MICRO:
                    deleteLinkMicro(link, conn);
                    break;
                default:
                    throw new AssertionError();
            }
        }
    }

    /**
     * A makro node also lives in the micro layer with the same data and has a mezo counterpart at
     * the same old position. The mezo node is found before any layer moves, and mezo.update(node)
     * is applied before the three layers are updated. Links of each layer are then re-pointed, and
     * finally the three node rows are written.
     */
    private void updateNodeMakro(Node node, Node old, Connection conn) throws Exception {
        NodeMezo mezo = (NodeMezo) layers.findNode(old.getCoordinates().getPosition(), EnumLayers.MEZO.getNumber());
        mezo.update(node);
        List<Link> edgesMakro = layers.updateNode(node, old, EnumLayers.MAKRO.getNumber());
        List<Link> edgesMicro = layers.updateNode(node, old, EnumLayers.MICRO.getNumber());
        List<Link> edgesMezo = layers.updateNode(mezo, old, EnumLayers.MEZO.getNumber());
        updateLinks(edgesMakro, linkMakroDAO, node, old, conn);
        updateLinks(edgesMezo, linkMezoDAO, node, old, conn);
        updateLinks(edgesMicro, linkMicroDAO, node, old, conn);
        nodeMakroDAO.update((NodeMicroMakro) node, conn);
        nodeMicroDAO.update((NodeMicroMakro) node, conn);
        nodeMezoDAO.update(mezo, conn);
    }

    private void updateMicroNode(Node node, Node old, Connection conn) throws Exception {
        // A micro node bound as makro drags its makro and mezo counterparts along; an unbound
        // micro node changes only the micro layer and table.
        if (BindingDAO.isMicroMakroNode(node.getNodeId(), conn)) {
            // Found by the old position, which is still current in the mezo layer at this point.
            NodeMezo mezo = (NodeMezo) layers.findNode(old.getCoordinates().getPosition(), EnumLayers.MEZO.getNumber());
            mezo.update(node);
            nodeMakroDAO.update((NodeMicroMakro) node, conn);
            nodeMezoDAO.update(mezo, conn);
            List<Link> edgesMakro = layers.updateNode(node, old, EnumLayers.MAKRO.getNumber());
            List<Link> edgesMezo = layers.updateNode(mezo, old, EnumLayers.MEZO.getNumber());
            updateLinks(edgesMakro, linkMakroDAO, node, old, conn);
            updateLinks(edgesMezo, linkMezoDAO, node, old, conn);
        }
        List<Link> edgesMicro = layers.updateNode(node, old, EnumLayers.MICRO.getNumber());
        updateLinks(edgesMicro, linkMicroDAO, node, old, conn);
        nodeMicroDAO.update((NodeMicroMakro) node, conn);
    }

    private void updateNodeMezo(Node node, Node old, Connection conn) throws SQLException, Exception {
        // When the mezo node stands for a makro node, the makro/micro node at the old position is
        // rebuilt from it and moved in both layers. oldNode is updated only after updateNode has
        // used it to locate the old node, and its rows are then written.
        if (BindingDAO.isMakroNode(node.getNodeId(), conn)) {
            NodeMicroMakro oldNode = (NodeMicroMakro) layers.findNode(old.getCoordinates().getPosition(), EnumLayers.MAKRO.getNumber());
            NodeMicroMakro newNode = null;
            if (node instanceof NodeMezo) {
                newNode = node.convertToMicroMakro(oldNode);
            }
            List<Link> edgesMakro = layers.updateNode(newNode, oldNode, EnumLayers.MAKRO.getNumber());
            List<Link> edgesMicro = layers.updateNode(newNode, oldNode, EnumLayers.MICRO.getNumber());
            updateLinks(edgesMakro, linkMakroDAO, newNode, oldNode, conn);
            updateLinks(edgesMicro, linkMicroDAO, newNode, oldNode, conn);
            oldNode.update(node);
            nodeMicroDAO.update(oldNode, conn);
            nodeMakroDAO.update(oldNode, conn);
        }
        // A station bound to this mezo node is looked up at the old position, pulled from the
        // tree, given the node's geometry, reinserted at the new position and saved.
        if (BindingDAO.isMezoInStation(node.getNodeId(), conn)) {
            Station s = findStation(old.getCoordinates().getPosition());
            stations.removeNode(old.getCoordinates().getPosition());
            s.setjGeom(node.getCoordinates());
            stations.insertNode(s, s.getCoordinates().getPosition());
            stationDAO.update(s, conn);
        }
        // The mezo layer moves last, after the other layers and the station have been found at the
        // old position.
        List<Link> edgesMezo = layers.updateNode(node, old, EnumLayers.MEZO.getNumber());
        updateLinks(edgesMezo, linkMezoDAO, node, old, conn);
        nodeMezoDAO.update((NodeMezo) node, conn);
    }

    private void insertNodeMicro(Node node, Connection conn) throws SQLException, Exception {
        // Row first, then graph; a micro-only node gets no mezo or makro counterpart.
        nodeMicroDAO.insert((NodeMicroMakro) node, conn);
        layers.addNode(node, EnumLayers.MICRO.getNumber());
    }

    private void insertNodeMakro(Node node, Connection conn) throws SQLException, Exception {
        // createMezoNode may write a binding row, so it runs before any node row; the same node
        // object then goes into both the makro and micro tables and layers.
        NodeMezo mezo = createMezoNode(node, conn);
        nodeMakroDAO.insert((NodeMicroMakro) node, conn);
        nodeMicroDAO.insert((NodeMicroMakro) node, conn);
        nodeMezoDAO.insert(mezo, conn);
        layers.addNode(node, EnumLayers.MAKRO.getNumber());
        layers.addNode(node, EnumLayers.MICRO.getNumber());
        layers.addNode(mezo, EnumLayers.MEZO.getNumber());
    }

    private NodeMezo createMezoNode(Node node, Connection conn) throws SQLException {
        // Example: node 17 with no binding is bound to itself as supernode and gets mezo id 17; if
        // it is already bound to mezo 40, the new mezo node takes id 40. Both cases use supernode
        // sign 'N'.
        int mezoId = BindingDAO.getMezoNodeId(node.getNodeId(), conn);
        // -1 means the node has no mezo binding yet
        if (mezoId == -1) {
            BindingDAO.addToSuperNodeBinding(node.getNodeId(), node.getNodeId(), conn);
            return new NodeMezo(node.getNodeId(), node.getNodeName(), node.getActive(), node.getPartitionId(), node.getjGeom(), 'N');
        }
        return new NodeMezo(mezoId, node.getNodeName(), node.getActive(), node.getPartitionId(), node.getjGeom(), 'N');
    }

    private void deleteNodeMezo(Node node, Connection conn) throws SQLException, Exception {
        if (BindingDAO.isMakroNode(node.getNodeId(), conn)) {
            // The bound makro/micro id comes from the binding table, but the graph removal uses
            // the mezo node's position, so the counterpart is expected at the same coordinates.
            int id = BindingDAO.getMicroMakroNodeId(node.getNodeId(), conn);
            nodeMicroDAO.delete(id, conn);
            nodeMakroDAO.delete(id, conn);
            // layers.deleteNode returns the links removed with the node, and deleteLinks deletes
            // their rows.
            deleteLinks(linkMakroDAO, layers.deleteNode(node.getCoordinates().getPosition(), EnumLayers.MAKRO.getNumber()), conn);
            deleteLinks(linkMicroDAO, layers.deleteNode(node.getCoordinates().getPosition(), EnumLayers.MICRO.getNumber()), conn);
            // The supernode binding is removed only after its id has been read above.
            BindingDAO.deleteFromSuperNodeBinding(node.getNodeId(), conn);
        }
        if (BindingDAO.isMezoInStation(node.getNodeId(), conn)) {
            BindingDAO.deleteMezoFromStationBinding(node.getNodeId(), conn);
        }
        nodeMezoDAO.delete(node.getNodeId(), conn);
        deleteLinks(linkMezoDAO, layers.deleteNode(node.getCoordinates().getPosition(), EnumLayers.MEZO.getNumber()), conn);
    }

    private void deleteNodeMakro(Node node, Connection conn) throws SQLException, Exception {
        nodeMakroDAO.delete(node.getNodeId(), conn);
        // The mezo id is read from the binding here, before deleteFromSuperNodeBinding clears that
        // binding at the end.
        nodeMezoDAO.delete(BindingDAO.getMezoNodeId(node.getNodeId(), conn), conn);
        nodeMicroDAO.delete(node.getNodeId(), conn);
        deleteLinks(linkMakroDAO, layers.deleteNode(node.getCoordinates().getPosition(), EnumLayers.MAKRO.getNumber()), conn);
        deleteLinks(linkMezoDAO, layers.deleteNode(node.getCoordinates().getPosition(), EnumLayers.MEZO.getNumber()), conn);
        deleteLinks(linkMicroDAO, layers.deleteNode(node.getCoordinates().getPosition(), EnumLayers.MICRO.getNumber()), conn);
        BindingDAO.deleteFromSuperNodeBinding(node.getNodeId(), conn);
    }

    private void deleteNodeMicro(Node node, Connection conn) throws SQLException, Exception {
        // Counterparts in the mezo and makro layers are removed only when the micro node is bound
        // as makro; the micro node itself is always removed.
        if (BindingDAO.isMicroMakroNode(node.getNodeId(), conn)) {
            nodeMezoDAO.delete(BindingDAO.getMezoNodeId(node.getNodeId(), conn), conn);
            nodeMakroDAO.delete(node.getNodeId(), conn);
            deleteLinks(linkMezoDAO, layers.deleteNode(node.getCoordinates().getPosition(), EnumLayers.MEZO.getNumber()), conn);
            deleteLinks(linkMakroDAO, layers.deleteNode(node.getCoordinates().getPosition(), EnumLayers.MAKRO.getNumber()), conn);
            BindingDAO.deleteFromSuperNodeBinding(node.getNodeId(), conn);
        }
        nodeMicroDAO.delete(node.getNodeId(), conn);
        deleteLinks(linkMicroDAO, layers.deleteNode(node.getCoordinates().getPosition(), EnumLayers.MICRO.getNumber()), conn);
    }

    private void deleteLinks(IDAO dao, List<Link> list, Connection conn) throws SQLException {
        // Deletes by link id only; an empty list does nothing.
        for (Link link : list) {
            dao.delete(link.getLinkId(), conn);
        }
    }

    private void updateLinks(List<Link> list, IDAO dao, Node node, Node old, Connection conn) throws SQLException {
        // Ends are matched by coordinate equality with the old node. Example: old (1,1), new
        // (2,2), link (1,1)-(5,5) becomes (2,2)-(5,5), and (5,5)-(1,1) becomes (5,5)-(2,2). A link
        // whose start matches never has its end checked, and links with no matching end are
        // neither changed nor saved.
        for (Link l : list) {
            if (l.getStartCoord().equals(old.getCoordinates())) {
                l.setjGeom(node.getCoordinates(), l.getEndCoord());
                dao.update(l, conn);
            } else if (l.getEndCoord().equals(old.getCoordinates())) {
                l.setjGeom(l.getStartCoord(), node.getCoordinates());
                dao.update(l, conn);
            }
        }
    }

    private void insertLinkMakro(Link link, Connection conn) throws SQLException, Exception {
        // Graph first, then row; the cast decides which link subtype the table accepts.
        layers.addLink(link, EnumLayers.MAKRO.getNumber());
        linkMakroDAO.insert((LinkMicroMakro) link, conn);
    }

    private void insertLinkMezo(Link link, Connection conn) throws SQLException, Exception {
        layers.addLink(link, EnumLayers.MEZO.getNumber());
        linkMezoDAO.insert((LinkMezo) link, conn);
    }

    private void insertLinkMicro(Link link, Connection conn) throws SQLException, Exception {
        layers.addLink(link, EnumLayers.MICRO.getNumber());
        linkMicroDAO.insert((LinkMicroMakro) link, conn);
    }

    private void updateLinkMakro(Link link, Connection conn) throws SQLException, Exception {
        // Row first, then graph, matching updateLink's order.
        linkMakroDAO.update((LinkMicroMakro) link, conn);
        layers.updateLink(link, EnumLayers.MAKRO.getNumber());
    }

    private void updateLinkMezo(Link link, Connection conn) throws SQLException, Exception {
        linkMezoDAO.update((LinkMezo) link, conn);
        layers.updateLink(link, EnumLayers.MEZO.getNumber());
    }

    private void updateLinkMicro(Link link, Connection conn) throws SQLException, Exception {
        linkMicroDAO.update((LinkMicroMakro) link, conn);
        layers.updateLink(link, EnumLayers.MICRO.getNumber());
    }

    private void deleteLinkMakro(Link link, Connection conn) throws Exception {
        // The graph entry is found by both endpoint positions together with the link id.
        layers.deleteLink(link.getStartCoord().getPosition(), link.getEndCoord().getPosition(), link.getLinkId(), EnumLayers.MAKRO.getNumber());
        linkMakroDAO.delete(link.getLinkId(), conn);
    }

    private void deleteLinkMezo(Link link, Connection conn) throws Exception {
        layers.deleteLink(link.getStartCoord().getPosition(), link.getEndCoord().getPosition(), link.getLinkId(), EnumLayers.MEZO.getNumber());
        linkMezoDAO.delete(link.getLinkId(), conn);
    }

    private void deleteLinkMicro(Link link, Connection conn) throws Exception {
        layers.deleteLink(link.getStartCoord().getPosition(), link.getEndCoord().getPosition(), link.getLinkId(), EnumLayers.MICRO.getNumber());
        linkMicroDAO.delete(link.getLinkId(), conn);
    }

    private List<Link> getLinksData(EnumLayers layerEnum) {
        // Returns the layer's links as layers.getLinks gives them; findLink only reads the list.
        return layers.getLinks(layerEnum.getNumber());
    }
}
