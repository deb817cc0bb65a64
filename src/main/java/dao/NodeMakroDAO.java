/*
 * Maps rows of the railway_abs_node$ table to NodeMicroMakro objects and back over JDBC. Each
 * method prepares one statement on the caller's Connection and runs it; the statement is closed on
 * exit and its ResultSet with it. None of the methods commits, opens or closes the connection.
 * Write failures are logged and swallowed, and lookup failures turn into false or -1. Reading
 * works only into an IGraph, where each row becomes a vertex keyed by its position; the quad-tree
 * variant throws.
 */
package dao;

import config.Config;

import graph.IGraph;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import nodes.Node;
import nodes.NodeMicroMakro;

import oracle.spatial.geometry.JGeometry;
import oracle.sql.STRUCT;

import search.IQuadTree;

/**
 * This class is a Data Access Object (DAO) for insert, update, select or delete
 * rows in database
 * <p>
 * This class is for table: railway_abs_node$</p>
 */
public class NodeMakroDAO implements IDAO<NodeMicroMakro> {

    @Override
    public void insert(NodeMicroMakro item, Connection conn) {
        // The column list sets the bind order: the nine setters below must keep the same index
        // order. The char fields active and kv are stored as one-character strings.
        String sql = "INSERT INTO railway_abs_node$ (node_id, node_name, active, partition_id, geometry, route, tudu, km, kv) VALUES(?,?,?,?,?,?,?,?,?)";
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            ps.setInt(1, item.getNodeId());
            ps.setString(2, item.getNodeName());
            ps.setString(3, Character.toString(item.getActive()));
            ps.setInt(4, item.getPartitionId());
            // JGeometry.store needs the live connection to build the database geometry object, so
            // it is called inside the try that owns the statement.
            ps.setObject(5, JGeometry.store(conn, item.getjGeom()));
            ps.setString(6, item.getRoute());
            ps.setString(7, item.getTudu());
            ps.setDouble(8, item.getKm());
            ps.setString(9, Character.toString(item.getKv()));

            ps.executeUpdate();
        } catch (SQLException ex) {
            // Errors are only logged, not rethrown. A caller cannot tell whether the row was
            // written.
            Logger.getLogger(NodeMakroDAO.class.getName()).log(Level.SEVERE, null, ex);
        } catch (Exception ex) {
            // Catches non-SQL failures too, such as runtime exceptions from the item's getters or
            // from JGeometry.store, so the method never throws.
            Logger.getLogger(NodeMakroDAO.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public void update(NodeMicroMakro item, Connection conn) {
        // node_id is bound last, as parameter 9, because it appears only in the WHERE clause. If
        // no row has that id, zero rows change and nothing is reported.
        String sql = "UPDATE railway_abs_node$ SET node_name = ?, active = ?, partition_id = ?, geometry = ?, route = ?, tudu = ?, km = ?, kv = ? WHERE node_id = ?";
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            ps.setString(1, item.getNodeName());
            ps.setString(2, Character.toString(item.getActive()));
            ps.setInt(3, item.getPartitionId());
            ps.setObject(4, JGeometry.store(conn, item.getjGeom()));
            ps.setString(5, item.getRoute());
            ps.setString(6, item.getTudu());
            ps.setDouble(7, item.getKm());
            ps.setString(8, Character.toString(item.getKv()));
            ps.setInt(9, item.getNodeId());

            ps.executeUpdate();
        } catch (SQLException ex) {
            Logger.getLogger(NodeMakroDAO.class.getName()).log(Level.SEVERE, null, ex);
        } catch (Exception ex) {
            Logger.getLogger(NodeMakroDAO.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public boolean isElemExists(int id, Connection conn) {
        String sql = "SELECT node_id FROM railway_abs_node$ WHERE node_id=?";
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            ps.setInt(1, id);

            ResultSet rs = ps.executeQuery();

            // True if at least one row matches. A failed query also yields false, so an error
            // reads the same as an absent id.
            return rs.next();

        } catch (SQLException ex) {
            return false;
        }
    }

    @Override
    public void selectAll(IQuadTree tree, Connection conn) {
        // Nodes of this table load only into a graph; callers must use the IGraph overload.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void selectAll(IGraph graph, Connection conn) {

        // Columns are read by position below, so this depends on the table's column order rather
        // than on names.
        String sql = "SELECT * FROM railway_abs_node$";
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            Node makro = null;

            ResultSet rs = ps.executeQuery();

            while (rs.next()) {
                // Positional mapping: 1 id, 2 name, 4 active, 5 partition, 6 geometry, 7 route, 8
                // tudu, 9 km, 10 kv; column 3 is not read.
                int node_id = rs.getInt(1);
                String node_name = rs.getString(2);
                // Takes the first character of the string. A null value or an empty string throws;
                // the catch below then ends the loop, and vertices already added stay in the
                // graph.
                char active = rs.getString(4).toCharArray()[0];
                int partition_id = rs.getInt(5);
                String route = rs.getString(7);
                String tudu = rs.getString(8);
                char kv = rs.getString(10).toCharArray()[0];
                double km = rs.getDouble(9);
                // The geometry column is cast to STRUCT, so it must come back as that driver type
                // for JGeometry.load to parse it.
                JGeometry j_geom = JGeometry.load((STRUCT) rs.getObject(6));

                makro = new NodeMicroMakro(node_id, node_name, active, partition_id, j_geom, route, tudu, km, kv);

                // The vertex key is the node's position taken from its geometry. What happens when
                // two rows share a position is up to the IGraph implementation.
                graph.addVertex(makro.getCoordinates().getPosition(), makro);

            }

        } catch (SQLException ex) {
            Logger.getLogger(NodeMakroDAO.class.getName()).log(Level.SEVERE, null, ex);
        } catch (Exception ex) {
            Logger.getLogger(NodeMakroDAO.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    @Override
    public void delete(int id, Connection conn) {
        // Only SQLException is caught here, so runtime exceptions reach the caller. An id with no
        // row deletes nothing and raises no error.
        String sql = "DELETE FROM railway_abs_node$ WHERE node_id = ?";
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            ps.setInt(1, id);

            ps.executeUpdate();
        } catch (SQLException ex) {
            Logger.getLogger(NodeMakroDAO.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     *
     * SELECT MAX(highest) FROM ( SELECT MAX(node_id) AS highest FROM
     * RAILWAY_NODE$ UNION SELECT MAX(node_id) AS highest FROM
     * RAILWAY_MEZO_NODE$);
     *
     */
    @Override
    public int getMaximumId(Connection conn) {
        // The query text comes from Config.MAX_ID_NODES, not from this table's name.
        try (PreparedStatement ps = conn.prepareStatement(Config.MAX_ID_NODES)) {
            ResultSet rs = ps.executeQuery();

            // The result of next() is ignored. With no row, getInt throws and the method returns
            // -1. If the maximum is SQL NULL, getInt returns 0.
            rs.next();

            return rs.getInt(1);

        } catch (SQLException ex) {
            // -1 marks a failed query, which callers must tell apart from a real id.
            return -1;
        }
    }

}
