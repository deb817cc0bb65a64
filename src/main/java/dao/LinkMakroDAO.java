/*
 * Stores and reads macro-tier railway links in the railway_abs_link$ table and loads each stored
 * row into an IGraph as a LinkMicroMakro edge. Writes turn the link's JGeometry into a database
 * object through the caller's connection, and reads turn it back with JGeometry.load. Every method
 * uses the Connection it is given and neither closes nor commits it. Errors are logged or mapped
 * to false or -1 instead of being rethrown; only the quadtree overload throws.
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

import links.Link;
import links.LinkMicroMakro;

import oracle.spatial.geometry.JGeometry;
import oracle.sql.STRUCT;

import search.IQuadTree;

/**
 * Třída implementující rozhraní IDAO pro vkládání makro linků do databáze
 */
public class LinkMakroDAO implements IDAO<LinkMicroMakro> {
    
    /**
     * 
     * @param item Položka, kterou je třeba vložit
     * @param conn Spojení s databází
     */
    @Override
    public void insert(LinkMicroMakro item, Connection conn) {
        // The placeholder order must match the setters below; active is written as a one-character
        // string and cost as an int.
        String sql = "INSERT INTO railway_abs_link$ (link_id, link_name, start_node_id, end_node_id, active, link_level, geometry, cost) VALUES(?,?,?,?,?,?,?,?)";
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            ps.setInt(1, item.getLinkId());
            ps.setString(2, item.getLinkName());
            ps.setInt(3, item.getStartNodeId());
            ps.setInt(4, item.getEndNodeId());
            ps.setString(5, Character.toString(item.getActive()));
            ps.setInt(6, item.getLinkLevel());
            // JGeometry.store needs the live connection to build the database geometry object and
            // declares a checked Exception, which the second catch handles.
            ps.setObject(7, JGeometry.store(conn, item.getjGeom()));
            ps.setInt(8, item.getCost());
            ps.executeUpdate();

        } catch (SQLException ex) {
            Logger.getLogger(LinkMakroDAO.class.getName()).log(Level.SEVERE, null, ex);
        } catch (Exception ex) {
            Logger.getLogger(LinkMakroDAO.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Metoda pro aktualiaci dat linku
     * 
     * @param item Položka, které je třeba aktualizovat
     * @param conn Spojení s databází
     */
    @Override
    public void update(LinkMicroMakro item, Connection conn) {
        // Rewrites every column except link_name; link_id is bound last because it only feeds the
        // WHERE clause, and an id with no row updates nothing without raising an error.
        String sql = "UPDATE railway_abs_link$ SET start_node_id = ?, end_node_id = ?, active = ?, link_level = ?, geometry = ?, cost = ? WHERE link_id  = ?";
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            ps.setInt(1, item.getStartNodeId());
            ps.setInt(2, item.getEndNodeId());
            ps.setString(3, Character.toString(item.getActive()));
            ps.setInt(4, item.getLinkLevel());
            ps.setObject(5, JGeometry.store(conn, item.getjGeom()));
            ps.setInt(6, item.getCost());
            ps.setInt(7, item.getLinkId());
            ps.executeUpdate();

        } catch (Exception ex) {
            Logger.getLogger(LinkMakroDAO.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public boolean isElemExists(int id, Connection conn) {
        // True when at least one row matches; a SQLException also yields false, so a failed query
        // looks the same as a missing link.
        String sql = "SELECT link_id FROM railway_abs_link$ WHERE link_id=?";
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            ps.setInt(1, id);
            ResultSet rs = ps.executeQuery();
            return rs.next();
        } catch (SQLException ex) {
            return false;
        }
    }

    /**
     * Metoda pro natažení veškerých linků z databáze
     * 
     * @param graph Implementace rozhraní grafu
     * @param conn Spojení s databází
     */
    @Override
    public void selectAll(IGraph graph, Connection conn) {
        // SELECT * ties the reads below to the table's column order: 1 id, 2 name, 3 start node, 4
        // end node, 6 active, 7 level, 8 geometry, 9 cost; column 5 is not read.
        String sql = "SELECT * FROM railway_abs_link$";
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                int link_id = rs.getInt(1);
                String link_name = rs.getString(2);
                int start_node_id = rs.getInt(3);
                int end_node_id = rs.getInt(4);
                // Only the first character is kept; an empty or null value throws, the generic
                // catch logs it, and rows after it are not loaded while edges already added stay
                // in the graph.
                char active[] = rs.getString(6).toCharArray();
                int link_level = rs.getInt(7);
                JGeometry j_geom = JGeometry.load((STRUCT) rs.getObject(8));
                // Cost from column 9 goes in as the first constructor argument, ahead of the id.
                Link link = new LinkMicroMakro(rs.getInt(9), link_id, link_name, start_node_id, end_node_id, active[0], link_level, j_geom);
                // The edge is keyed by the positions of the link's start and end coordinates plus
                // link_id, and carries the link object itself.
                graph.addEdge(link.getStartCoord().getPosition(), link.getEndCoord().getPosition(), link_id, link);
            }
        } catch (SQLException ex) {
            Logger.getLogger(LinkMakroDAO.class.getName()).log(Level.SEVERE, null, ex);
        } catch (Exception ex) {
            Logger.getLogger(LinkMakroDAO.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Metoda pro vymazání linku z databáze
     * 
     * @param id UID položky, kterou je třeba vymazat
     * @param conn Spojení s databází
     */
    @Override
    public void delete(int id, Connection conn) {
        String sql = "DELETE FROM railway_abs_link$ WHERE link_id = ?";
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            ps.setInt(1, id);
            ps.executeUpdate();
        } catch (SQLException ex) {
            Logger.getLogger(LinkMakroDAO.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Metoda vracející maximální UID linku z databáze pro všechny tabulky linků
     * 
     * @param conn Spojení s databází
     * @return Vrací nejvyšší UID linku
     */
    @Override
    public int getMaximumId(Connection conn) {
        // Uses the shared query over all three link tables, so the result is the highest link id
        // of any tier, not only of railway_abs_link$; with every table empty MAX gives NULL, which
        // getInt reads as 0, and a SQLException gives -1.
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
        // Only the IGraph overload loads links; any call to this one throws.
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
