/*
 * Stores and reads mid-tier railway links in railway_mezo_link$ as LinkMezo objects and loads them
 * into an IGraph as edges. It follows the same pattern as the macro and micro link classes but has
 * no cost column, so inserts bind seven values and reads stop at column 8. Geometry passes through
 * JGeometry.store on write and JGeometry.load on read, both using the caller's connection. Errors
 * are logged or turned into false or -1 rather than rethrown.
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

import links.LinkMezo;

import oracle.spatial.geometry.JGeometry;
import oracle.sql.STRUCT;

import search.IQuadTree;

/**
 * Třída implementující rozhraní IDAO pro vkládání středních linků do databáze
 */
public class LinkMezoDAO implements IDAO<LinkMezo> {

    @Override
    public void insert(LinkMezo item, Connection conn) {
        // Seven columns and no cost; the placeholder order must match the setters that follow.
        String sql = "INSERT INTO railway_mezo_link$ (link_id, link_name, start_node_id, end_node_id, active, link_level, geometry) VALUES(?,?,?,?,?,?,?)";
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            ps.setInt(1, item.getLinkId());
            ps.setString(2, item.getLinkName());
            ps.setInt(3, item.getStartNodeId());
            ps.setInt(4, item.getEndNodeId());
            ps.setString(5, Character.toString(item.getActive()));
            ps.setInt(6, item.getLinkLevel());
            // store converts the geometry through this connection and can throw a checked
            // Exception, caught by the second handler.
            ps.setObject(7, JGeometry.store(conn, item.getjGeom()));
            ps.executeUpdate();

        } catch (SQLException ex) {
            Logger.getLogger(LinkMezoDAO.class.getName()).log(Level.SEVERE, null, ex);
        } catch (Exception ex) {
            Logger.getLogger(LinkMezoDAO.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public void update(LinkMezo item, Connection conn) {
        // link_name is left unchanged; the id is the sixth parameter and serves only the WHERE
        // clause, so an unknown id silently updates no row.
        String sql = "UPDATE railway_mezo_link$ SET start_node_id = ?, end_node_id = ?, active = ?, link_level = ?, geometry = ? WHERE link_id  = ?";
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            ps.setInt(1, item.getStartNodeId());
            ps.setInt(2, item.getEndNodeId());
            ps.setString(3, Character.toString(item.getActive()));
            ps.setInt(4, item.getLinkLevel());
            ps.setObject(5, JGeometry.store(conn, item.getjGeom()));
            ps.setInt(6, item.getLinkId());
            ps.executeUpdate();

        } catch (SQLException ex) {
            Logger.getLogger(LinkMezoDAO.class.getName()).log(Level.SEVERE, null, ex);
        } catch (Exception ex) {
            Logger.getLogger(LinkMezoDAO.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    @Override
    public boolean isElemExists(int id, Connection conn){
        // A SQLException also returns false, so a failed query reads the same as a missing link.
        String sql = "SELECT link_id FROM railway_mezo_link$ WHERE link_id=?";
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            ps.setInt(1, id);
            ResultSet rs = ps.executeQuery();
            return rs.next();
        } catch (SQLException ex) {
            return false;
        }
    }

    @Override
    public void selectAll(IGraph graph, Connection conn) {
        // Columns are read by position from SELECT *: 1 id, 2 name, 3 start node, 4 end node, 6
        // active, 7 level, 8 geometry; column 5 is skipped.
        String sql = "SELECT * FROM railway_mezo_link$";
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                int link_id = rs.getInt(1);
                String link_name = rs.getString(2);
                int start_node_id = rs.getInt(3);
                int end_node_id = rs.getInt(4);
                // An empty or null active value throws; the generic catch logs it and loading
                // stops at that row, leaving earlier edges in the graph.
                char active = rs.getString(6).toCharArray()[0];
                int link_level = rs.getInt(7);
                JGeometry j_geom = JGeometry.load((STRUCT) rs.getObject(8));
                LinkMezo mezo = new LinkMezo(link_id, link_name, start_node_id, end_node_id, active, link_level, j_geom);
                // Each edge is keyed by its start and end coordinate positions plus link_id and
                // holds the LinkMezo object.
                graph.addEdge(mezo.getStartCoord().getPosition(), mezo.getEndCoord().getPosition(), link_id, mezo);
            }
        } catch (SQLException ex) {
            Logger.getLogger(LinkMezoDAO.class.getName()).log(Level.SEVERE, null, ex);
        } catch (Exception ex) {
            Logger.getLogger(LinkMezoDAO.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public void delete(int id, Connection conn) {
        String sql = "DELETE FROM railway_mezo_link$ WHERE link_id = ?";
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            ps.setInt(1, id);
            ps.executeUpdate();
        } catch (SQLException ex) {
            Logger.getLogger(LinkMezoDAO.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public int getMaximumId(Connection conn) {
        // Same cross-table query as the other link classes, so it returns the highest id among all
        // three link tables; NULL from empty tables reads as 0, and an error gives -1.
        try (PreparedStatement ps = conn.prepareStatement(Config.MAX_ID_LINK)) {
            ResultSet rs = ps.executeQuery();
            rs.next();
            return rs.getInt(1);
        } catch (SQLException ex) {
            return -1;
        }
    }

    @Override
    public void selectAll(IQuadTree tree, Connection conn) {
        // Links load only through the IGraph overload; this one throws on any call.
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
