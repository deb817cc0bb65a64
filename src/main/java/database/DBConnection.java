package database;

import config.Config;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Spojení s databází; adresu lze změnit systémovou vlastností db.url.
 */
public class DBConnection {

    private static final DBConnection INSTANCE = new DBConnection();

    private DBConnection() {
    }

    public static DBConnection getInstance() {
        return INSTANCE;
    }

    /**
     * Vrací vždy nové spojení, volající jej uzavírá.
     */
    public Connection getConnection() throws SQLException {
        return DriverManager.getConnection(System.getProperty("db.url", Config.DB_URL));
    }

    /**
     * Ověření, zda MapViewer server na adrese Config.MAP_VIEWER odpovídá.
     */
    public static boolean isUrlReachable() {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(Config.MAP_VIEWER).openConnection();
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(3000);
            return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (IOException ex) {
            return false;
        }
    }
}
