/*
 * Prepares the tests: it points DBConnection at an in-memory H2 database built from schema.sql,
 * starts the map server once per JVM and empties every listed table before each test. The other
 * helpers each open their own connection, run one query and close it again. They read the first
 * cell, count rows, count sessions or pull the ordinates out of a stored geometry.
 */
package database;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import mapviewer.MapViewerServer;

import oracle.spatial.geometry.JGeometry;
import oracle.sql.STRUCT;

import com.sun.net.httpserver.HttpServer;

/**
 * Test set-up: an in-memory database emptied before each test, and the map-server stand-in.
 */
public final class TestDb {

    /**
     * reset() empties only these tables, so rows in any table left out here would carry over from
     * one test to the next.
     */
    private static final String[] TABLES = {"station_n", "railway_node$", "railway_abs_node$", "railway_mezo_node$",
        "railway_link$", "railway_abs_link$", "railway_mezo_link$", "supernode_binding", "station_binding"};

    /**
     * DB_CLOSE_DELAY=-1 keeps the in-memory database alive while no connection is open, and INIT
     * runs schema.sql whenever a connection is opened.
     */
    public static final String URL = "jdbc:h2:mem:railway;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:schema.sql'";

    /**
     * Static and started on the first reset, so every later test shares the same server.
     */
    public static HttpServer server;

    public static void reset() throws Exception {
        // Set again on each reset, so a test that changed db.url and then failed does not leave it
        // broken for the next test.
        System.setProperty("db.url", URL);
        if (server == null) {
            server = MapViewerServer.start();
        }
        try (Connection conn = DBConnection.getInstance().getConnection(); Statement st = conn.createStatement()) {
            for (String table : TABLES) {
                st.executeUpdate("DELETE FROM " + table);
            }
        }
    }

    /**
     * The first column of the first row that the query gives, or null without a row.
     */
    public static Object value(String sql, Object... params) throws SQLException {
        // Parameters are bound from index 1. The ResultSet is closed along with its statement when
        // the try block ends.
        try (Connection conn = DBConnection.getInstance().getConnection(); PreparedStatement ps = conn.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                ps.setObject(i + 1, params[i]);
            }
            ResultSet rs = ps.executeQuery();
            return rs.next() ? rs.getObject(1) : null;
        }
    }

    public static int count(String table) throws SQLException {
        // COUNT(*) comes back as some Number subtype, so intValue reads it whatever that subtype
        // is.
        return ((Number) value("SELECT COUNT(*) FROM " + table)).intValue();
    }

    /**
     * Open database sessions, the one asking included.
     */
    public static int sessions() throws SQLException {
        return ((Number) value("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SESSIONS")).intValue();
    }

    /**
     * The ordinates of a stored geometry.
     */
    public static double[] ordinates(String sql, Object... params) throws SQLException {
        // The ordinates are a flat x,y array, so for a 2D line [0] and [1] are the first point and
        // [3] is the latitude of the second.
        return JGeometry.load((STRUCT) value(sql, params)).getOrdinatesArray();
    }
}
