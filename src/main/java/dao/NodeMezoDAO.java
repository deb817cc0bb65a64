/*
 * Maps rows of the railway_mezo_node$ table to NodeMezo objects and back over JDBC, using the
 * caller's connection without committing or closing it. Each method prepares and closes one
 * statement. Writes log any failure instead of throwing. Rows load only into an IGraph as vertices
 * keyed by position; the quad-tree variant throws.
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
import nodes.NodeMezo;

import oracle.spatial.geometry.JGeometry;
import oracle.sql.STRUCT;

import search.IQuadTree;

public class NodeMezoDAO implements IDAO<NodeMezo> {

    @Override
    public void insert(NodeMezo elem, Connection conn) {
        // The six bind indices below follow this column list. active and supernode_sign are chars
        // stored as one-character strings.
        String sql = "INSERT INTO railway_mezo_node$ (node_id, node_name, active, partition_id, geometry, supernode_sign) VALUES(?,?,?,?,?,?)";
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            ps.setInt(1, elem.getNodeId());
            ps.setString(2, elem.getNodeName());
            ps.setString(3, Character.toString(elem.getActive()));
            ps.setInt(4, elem.getPartitionId());
            // The geometry is converted with JGeometry.store, which uses the same connection.
            ps.setObject(5, JGeometry.store(conn, elem.getjGeom()));
            ps.setString(6, Character.toString(elem.getSupernodeSign()));

            ps.executeUpdate();

        } catch (Exception ex) {
            // One catch covers both SQL and runtime errors. Every failure is logged and swallowed,
            // so the caller is never told the insert failed.
            Logger.getLogger(NodeMezoDAO.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public void update(NodeMezo elem, Connection conn) {
        // node_id comes last, as parameter 6, for the WHERE clause. A missing id updates zero rows
        // silently.
        String sql = "UPDATE railway_mezo_node$ SET node_name = ?, active = ?, partition_id = ?, geometry = ?,supernode_sign = ? WHERE node_id = ?";
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            ps.setString(1, elem.getNodeName());
            ps.setString(2, Character.toString(elem.getActive()));
            ps.setInt(3, elem.getPartitionId());
            ps.setObject(4, JGeometry.store(conn, elem.getjGeom()));
            ps.setString(5, Character.toString(elem.getSupernodeSign()));
            ps.setInt(6, elem.getNodeId());
             
            ps.executeUpdate();

        } catch (SQLException ex) {
            Logger.getLogger(NodeMezoDAO.class.getName()).log(Level.SEVERE, null, ex);
        } catch (Exception ex) {
            // Catches failures outside the driver, such as exceptions from getters or geometry
            // conversion.
            Logger.getLogger(NodeMezoDAO.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public boolean isElemExists(int id, Connection conn) {
        String sql = "SELECT node_id FROM railway_mezo_node$ WHERE node_id=?";
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            ps.setInt(1, id);

            ResultSet rs = ps.executeQuery();
            // True if a matching row exists. A query error also returns false.
            return rs.next();

        } catch (SQLException ex) {
            return false;
        }
    }

    @Override
    public void selectAll(IQuadTree tree, Connection conn) {
        // Mezo nodes load only into a graph, through the IGraph overload.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void selectAll(IGraph graph, Connection conn) {
        // Columns are read by position, so the table's column order matters.
        String sql = "SELECT * FROM railway_mezo_node$";
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            Node mezo = null;

            ResultSet rs = ps.executeQuery();

            while (rs.next()) {
                int node_id = rs.getInt(1);
                String node_name = rs.getString(2);
                // Mapping: 1 id, 2 name, 4 active, 5 partition, 6 geometry, 8 supernode_sign;
                // columns 3 and 7 are not read.
                char active = rs.getString(4).toCharArray()[0];
                int partition_id = rs.getInt(5);
                JGeometry j_geom = JGeometry.load((STRUCT) rs.getObject(6));
                // A null or empty sign throws. The catch then stops the loop with the earlier rows
                // already added.
                char supernode_sign = rs.getString(8).toCharArray()[0];

                mezo = new NodeMezo(node_id, node_name, active, partition_id, j_geom, supernode_sign);

                // Each vertex is keyed by the node's position, taken from the loaded geometry.
                graph.addVertex(mezo.getCoordinates().getPosition(), mezo);

            }

        } catch (SQLException ex) {
            Logger.getLogger(NodeMezoDAO.class.getName()).log(Level.SEVERE, null, ex);
        } catch (Exception ex) {
            Logger.getLogger(NodeMezoDAO.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    @Override
    public void delete(int id, Connection conn) {
        // Only SQLException is caught. Deleting an absent id changes nothing and reports nothing.
        String sql = "DELETE FROM railway_mezo_node$ WHERE node_id = ?";
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            ps.setInt(1, id);

            ps.executeUpdate();
        } catch (SQLException ex) {
            Logger.getLogger(NodeMezoDAO.class.getName()).log(Level.SEVERE, null, ex);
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
        // Uses Config.MAX_ID_NODES, the same query as the other node DAOs.
        try (PreparedStatement ps = conn.prepareStatement(Config.MAX_ID_NODES)) {
            ResultSet rs = ps.executeQuery();

            // When no row comes back, getInt throws and -1 is returned. A NULL maximum reads as 0.
            rs.next();

            return rs.getInt(1);

        } catch (SQLException ex) {
            return -1;
        }
    }

}
