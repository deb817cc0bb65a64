/*
 * Maps rows of the station_n table to Station objects and back over JDBC. Every method prepares
 * one statement on the caller's connection and closes it after use; commits and closing the
 * connection are left to the caller. Writes log their errors and return normally, and lookups turn
 * errors into false or -1. Unlike the node DAOs, stations load into an IQuadTree keyed by
 * position, and the IGraph overload throws.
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

import nodes.Station;

import oracle.spatial.geometry.JGeometry;
import oracle.sql.STRUCT;

import search.IQuadTree;

/**
 * This class is a Data Access Object (DAO) for insert, update, select or delete
 * rows in database
 * <p>
 * This class is for table: station_n</p>
 */
public class StationDAO implements IDAO<Station> {

    @Override
    public void insert(Station item, Connection conn) {
        // The nine bind indices follow this column list. v_segmentu, odstav_kol and makro are
        // chars stored as one-character strings, and the geometry goes into the gps column.
        String sql = "INSERT INTO station_n(id_station, station, tudu, km, gps, v_segmentu, station20, odstav_kol, makro) VALUES(?,?,?,?,?,?,?,?,?)";
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            ps.setInt(1, item.getIdStation());
            ps.setString(2, item.getStation());
            ps.setString(3, item.getTudu());
            ps.setDouble(4, item.getKm());
            // JGeometry.store uses the statement's connection to build the database geometry
            // object.
            ps.setObject(5, JGeometry.store(conn, item.getjGeom()));
            ps.setString(6, Character.toString(item.getVSegmentu()));
            ps.setString(7, item.getStation20());
            ps.setString(8, Character.toString(item.getOdstavKol()));
            ps.setString(9, Character.toString(item.getMakro()));

            ps.executeUpdate();
        } catch (SQLException ex) {
            // Failures are logged, not thrown. The caller cannot see whether the station was
            // inserted.
            Logger.getLogger(StationDAO.class.getName()).log(Level.SEVERE, null, ex);
        } catch (Exception ex) {
            // Covers runtime errors from getters or geometry conversion, so the method never
            // throws.
            Logger.getLogger(StationDAO.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public void update(Station item, Connection conn) {
        // id_station is the WHERE key, bound last as parameter 9. An unknown id updates no rows,
        // with no error.
        String sql = "UPDATE station_n SET station = ?, tudu = ?, km = ?, gps = ?, v_segmentu = ?, station20 = ?, odstav_kol = ?, makro = ? WHERE id_station = ?";
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            ps.setString(1, item.getStation());
            ps.setString(2, item.getTudu());
            ps.setDouble(3, item.getKm());
            ps.setObject(4, JGeometry.store(conn, item.getjGeom()));
            ps.setString(5, Character.toString(item.getVSegmentu()));
            ps.setString(6, item.getStation20());
            ps.setString(7, Character.toString(item.getOdstavKol()));
            ps.setString(8, Character.toString(item.getMakro()));
            ps.setInt(9, item.getIdStation());

            ps.executeUpdate();
        } catch (SQLException ex) {
            Logger.getLogger(StationDAO.class.getName()).log(Level.SEVERE, null, ex);
        } catch (Exception ex) {
            Logger.getLogger(StationDAO.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public boolean isElemExists(int id, Connection conn) {
        String sql = "SELECT id_station FROM station_n WHERE id_station=?";
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            ps.setInt(1, id);

            ResultSet rs = ps.executeQuery();

            // True when a matching row exists. A query error also returns false.
            return rs.next();

        } catch (SQLException ex) {
            return false;
        }
    }

    @Override
    public void selectAll(IQuadTree tree, Connection conn) {
        // Columns are read by position, in table order 1 to 9, so reordering the table's columns
        // would break the mapping.
        String sql = "SELECT * FROM station_n";
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            Station s = null;

            ResultSet rs = ps.executeQuery();

            while (rs.next()) {
                int id_station = rs.getInt(1);
                // The name is trimmed, removing leading and trailing whitespace. A null name
                // throws here and ends the load.
                String station = rs.getString(2).trim();
                String tudu = rs.getString(3);
                double km = rs.getDouble(4);
                // The gps column must come back as a STRUCT for JGeometry.load.
                JGeometry j_geom = JGeometry.load((STRUCT) rs.getObject(5));
                // Takes the first character of each flag column. A null value or an empty string
                // throws; the catch below then stops the loop, and stations already inserted stay
                // in the tree.
                char v_segmentu = rs.getString(6).toCharArray()[0];
                String station20 = rs.getString(7);
                station20 = station20.trim();
                char odstav_kol = rs.getString(8).toCharArray()[0];
                char makro = rs.getString(9).toCharArray()[0];

                s = new Station(id_station, station, tudu, km, j_geom, v_segmentu, station20, odstav_kol, makro);

                // The quad tree places each station at the position from its geometry.
                tree.insertNode(s, s.getCoordinates().getPosition());
            }

        } catch (SQLException ex) {
            Logger.getLogger(StationDAO.class.getName()).log(Level.SEVERE, null, ex);
        } catch (Exception ex) {
            Logger.getLogger(StationDAO.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public void selectAll(IGraph graph, Connection conn) {
        // Stations load only into a quad tree, through the IQuadTree overload.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void delete(int id, Connection conn) {
        // Only SQLException is caught, so runtime exceptions reach the caller. An absent id
        // deletes nothing.
        String sql = "DELETE FROM station_n WHERE id_station = ?";
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            ps.setInt(1, id);

            ps.executeUpdate();
        } catch (SQLException ex) {
            Logger.getLogger(StationDAO.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public int getMaximumId(Connection conn) {
        // Uses Config.MAX_ID_STATIONS rather than the node query.
        try (PreparedStatement ps = conn.prepareStatement(Config.MAX_ID_STATIONS)) {
            ResultSet rs = ps.executeQuery();

            // With no row, getInt throws and -1 is returned. A NULL maximum reads as 0, and -1
            // marks a failed query.
            rs.next();

            return rs.getInt(1);

        } catch (SQLException ex) {
            return -1;
        }
    }

}
