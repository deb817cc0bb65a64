package dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Knihovna obsahující metody, pomocí kterých je možné pracovát s tabulkami,
 * které implementují abstrahovací relace
 */
public class BindingDAO {

    /**
     * Přidání identifikačního čísla dvojice středního uzlu a odpovídajícího
     * mikro/makro uzlu
     *
     * @param mezoId Identifikační číslo středního uzlu
     * @param microMakroId Identifikační číslo mikro/makro uzlu
     * @param conn Spojení s databází
     */
    public static void addToSuperNodeBinding(int mezoId, int microMakroId, Connection conn) {
        String sql = "INSERT INTO supernode_binding (railway_middle_node_id, railway_node_id) VALUES (?,?)";
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            ps.setInt(1, mezoId);
            ps.setInt(2, microMakroId);
            ps.executeUpdate();
        } catch (SQLException ex) {
            // Insert errors are only logged; the caller cannot tell whether the binding was
            // stored.
            Logger.getLogger(BindingDAO.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Smazání identifikačního čísla mikro/makro uzlu a odpovídajícího uzlu
     * středního
     *
     * @param idMakro Identifikační číslo mikro/makro uzlu
     * @param conn Spojení s databází
     */
    public static void deleteFromSuperNodeBinding(int idMakro, Connection conn) {
        // Removes every binding row for this node id, not just one.
        String sql = "DELETE FROM supernode_binding WHERE railway_node_id = ?";
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            ps.setInt(1, idMakro);
            ps.executeUpdate();
        } catch (SQLException ex) {
            Logger.getLogger(BindingDAO.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Ověření zda je zadaný mikro/makro uzel mezo uzlem
     *
     * @param microMakroNodeId Identifikační číslo uzlu
     * @param conn Spojení s databází
     * @return Vrací true pokud je uzel středním
     */
    public static boolean isMezoNode(int microMakroNodeId, Connection conn) {
        // Relies on the -1 sentinel, so a missing row and a database error both read as false.
        return BindingDAO.getMezoNodeId(microMakroNodeId, conn) != -1;
    }

    /**
     * Ověření zda je uzel zadaný středním, který v sobě obsahuje mikro/makro
     * uzel
     *
     * @param mezoId Identifikační číslo uzlu
     * @param conn Spojení s databází
     * @return Vrací true pokud je uzel mikro/makro uzlem
     */
    public static boolean isMakroNode(int mezoId, Connection conn) {
        // Looks up by middle node id, the reverse direction of isMezoNode.
        return BindingDAO.getMicroMakroNodeId(mezoId, conn) != -1;
    }

    /**
     * Ověření zda je mikro/makro uzel zadané identifikační číslo v abstrahačním
     * vztahu s uzlem středním
     *
     * @param microId Identifikační číslo mikro/makro uzlu
     * @param conn Spojení s databází
     * @return Vrací true pokud uzel v abstrahačním vztahu existuje
     */
    public static boolean isMicroMakroNode(int microId, Connection conn) {
        // getMakroNodeId filters and selects the same column, so this is an existence test on
        // supernode_binding.
        return BindingDAO.getMakroNodeId(microId, conn) != -1;
    }

    /**
     * Ověřeí zda je stanice v abstrahačním vztahu se středním uzlem
     *
     * @param stationId Identifikační číslo stanice
     * @param conn Spojení s databází
     * @return Vrací true pokud je stanice v abstrahačním vztahu se středním
     * uzlem
     */
    public static boolean isStationInMezo(int stationId, Connection conn) {
        // Same -1 convention: no station binding or any SQL failure gives false.
        return BindingDAO.getStationInMezoId(stationId, conn) != -1;
    }

    /**
     * Přidání identifikačního čísla stanice a odpovídajícího středního uzlu
     *
     * @param mezoId Identifikační číslo středního uzlu
     * @param stationId Identifikační číslo stanice
     * @param conn Spojení s databází
     */
    public static void addToStationBinding(int mezoId, int stationId, Connection conn) {
        String sql = "INSERT INTO station_binding (railway_middle_node_id, railway_station_id) VALUES (?,?)";
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            ps.setInt(1, mezoId);
            ps.setInt(2, stationId);
            ps.executeUpdate();
        } catch (SQLException ex) {
            // As with the other binding writes, the error is logged and not passed on.
            Logger.getLogger(BindingDAO.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Smazání identifikačního čísla stanice z abstrahačního vztahu sestředním
     *
     * @param stationId Identifikační číslo stanice
     * @param conn Spojení s databází
     */
    public static void deleteStationFromStationBinding(int stationId, Connection conn) {
        String sql = "DELETE FROM station_binding WHERE railway_station_id = ?";
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            ps.setInt(1, stationId);
            ps.executeUpdate();
        } catch (SQLException ex) {
            Logger.getLogger(BindingDAO.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Smazání identifikačního čísla středního uzlu z abstrahačního vztahu sestanicí
     *
     * @param mezoId Identifikační číslo středního uzlu
     * @param conn Spojení s databází
     */
    public static void deleteMezoFromStationBinding(int mezoId, Connection conn) {
        // Clears all stations bound to this middle node, whereas
        // deleteStationFromStationBinding removes by station id.
        String sql = "DELETE FROM station_binding WHERE railway_middle_node_id = ?";
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            ps.setInt(1, mezoId);
            ps.executeUpdate();
        } catch (SQLException ex) {
            Logger.getLogger(BindingDAO.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Ověření zda je uzel zadaný identifikačním číslem středním uzlem a v
     * abstrahačním vztahu se stanicí
     *
     * @param mezoId Identifikační číslo uzlu
     * @param conn Spojení s databází
     * @return Vrací true pokud je uzel středním a je v abstrahačním vztahu se
     * stanicí
     */
    public static boolean isMezoInStation(int mezoId, Connection conn) {
        return BindingDAO.getMezoIdInStation(mezoId, conn) != -1;
    }

    /**
     * Získání identifičního čísla mikro/makro uzlu které je v abstrahačním
     * vztahu s uzlem zadaným identifikačním číslem
     *
     * @param mezoId Identifikační číslo uzlu
     * @param conn Spojení s databází
     * @return Vrací hledané číslo mikro/makro uzlu, v opačném případě vrací -1
     */
    public static int getMicroMakroNodeId(int mezoId, Connection conn) {
        // The -1 sentinel assumes no stored id is ever -1.
        String sql = "SELECT railway_node_id FROM supernode_binding WHERE railway_middle_node_id = ?";
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            ps.setInt(1, mezoId);
            ResultSet rs = ps.executeQuery();
            // With no matching row, next() returns false and getInt then throws SQLException,
            // which the catch turns into -1. If several rows match, only the first is returned.
            rs.next();
            // A SQL NULL in the column comes back as 0, not -1.
            return rs.getInt(1);
        } catch (SQLException ex) {
            return -1;
        }
    }

    /**
     * Získání identifičního čísla mikro/makro uzlu které je v abstrahačním
     * vztahu s uzlem zadaným identifikačním číslem
     *
     * @param microId Identifikační číslo uzlu
     * @param conn Spojení s databází
     * @return Vrací hledané číslo mikro/makro uzlu, v opačném případě vrací -1
     */
    public static int getMakroNodeId(int microId, Connection conn) {
        // Selects the filtered column itself, so a hit returns microId unchanged; only the -1
        // case carries information.
        String sql = "SELECT railway_node_id FROM supernode_binding WHERE railway_node_id = ?";
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            ps.setInt(1, microId);
            ResultSet rs = ps.executeQuery();
            rs.next();
            return rs.getInt(1);
        } catch (SQLException ex) {
            return -1;
        }
    }

    /**
     * Získání identifičního čísla středního uzlu, který je v abstrahačním
     * vztahu s uzlem zadaným identifikačním číslem
     *
     * @param microMakroId Identifikační číslo uzlu
     * @param conn Spojení s databází
     * @return Vrací hledané číslo středního uzlu, v opačném případě vrací -1
     */
    public static int getMezoNodeId(int microMakroId, Connection conn) {
        String sql = "SELECT railway_middle_node_id FROM supernode_binding WHERE railway_node_id = ?";
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            ps.setInt(1, microMakroId);
            ResultSet rs = ps.executeQuery();
            rs.next();
            // Only the first matching row is used; no row or an error yields -1.
            return rs.getInt(1);
        } catch (SQLException ex) {
            return -1;
        }
    }

    /**
     * Získání identifičního čísla středního uzlu, na kterém je stanice zadaná
     * identifikačním číslem
     *
     * @param stationId Identifikační číslo stanice
     * @param conn Spojení s databází
     * @return Vrací číslo uzlu na kterém je stanice lokalizována, v opačném
     * případě -1
     */
    public static int getStationInMezoId(int stationId, Connection conn) {
        String sql = "SELECT railway_middle_node_id FROM station_binding WHERE railway_station_id = ?";
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            ps.setInt(1, stationId);
            ResultSet rs = ps.executeQuery();
            rs.next();
            // A station bound to several middle nodes reports only the first row returned.
            return rs.getInt(1);
        } catch (SQLException ex) {
            return -1;
        }
    }

    /**
     * Získání identifikačního čísla stanice, která je lokalizována na uzlu
     * s danou identifikací
     *
     * @param mezoId Identifikační číslo uzlu
     * @param conn Spojení s databází
     * @return Vrací číslo stanice, v opačném případě vrací -1
     */
    public static int getMezoIdInStation(int mezoId, Connection conn) {
        String sql = "SELECT railway_station_id FROM station_binding WHERE railway_middle_node_id = ?";
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            ps.setInt(1, mezoId);
            ResultSet rs = ps.executeQuery();
            rs.next();
            // No station on this node, or a query failure, gives -1.
            return rs.getInt(1);
        } catch (SQLException ex) {
            return -1;
        }
    }
}
