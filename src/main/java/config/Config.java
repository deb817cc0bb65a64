/*
 * Groups the application's fixed settings as public static final constants: the layer count, the
 * map server address, the H2 connection string, zoom and default view, two longitude/latitude
 * boxes, and SQL queries that return the highest existing ids.
 */
package config;

/**
 * Konfigurační nastavení aplikace
 */
public final class Config {

    public static final int NUMBER_OF_LAYERS = 3;

    public static final String MAP_VIEWER = "http://localhost:8080/mapviewer/omserver";

    /**
     * Also forms the H2 database file name inside DB_URL, so changing it points the application at
     * a different file.
     */
    public static final String DATA_SOURCE_NAME = "diplomova_prace";

    /**
     * H2 file database in the working directory; the system property db.url overrides it.
     */
    public static final String DB_URL = "jdbc:h2:./" + DATA_SOURCE_NAME + ";INIT=RUNSCRIPT FROM 'classpath:schema.sql'";

    public static final double ZOOM = 1.5;

    public static final int SRID = 8307;

    public static final double DEFAULT_CENTER_X = 15.336925;

    public static final double DEFAULT_CENTER_Y = 49.743345;

    public static final int DEFAULT_SCALE = 2100000;

    /**
     * MIN_/MAX_ values form a longitude/latitude box, and the LAYER_ box lies inside it, e.g.
     * longitude 15.00–16.86 within 12.089046–18.857589.
     */
    public static final double MAX_LONG = 18.857589;

    public static final double MIN_LONG = 12.089046;

    public static final double MAX_LAT = 51.055265;

    public static final double MIN_LAT = 48.551343;

    public static final double LAYER_MAX_LONG = 16.86;

    public static final double LAYER_MIN_LONG = 15.00;

    public static final double LAYER_MAX_LAT = 50.75;

    public static final double LAYER_MIN_LAT = 49.55;

    public static final String MAX_ID_STATIONS = "SELECT MAX(id_station) FROM station_n";

    /**
     * The outer MAX over the per-table maxima gives one id ceiling across all three link tables;
     * if every table is empty the result is SQL NULL.
     */
    public static final String MAX_ID_LINK = "SELECT MAX(highest) \n"
            + "FROM (\n"
            + "    SELECT MAX(link_id) AS highest FROM RAILWAY_LINK$ \n"
            + "    UNION \n"
            + "    SELECT MAX(link_id) AS highest FROM RAILWAY_MEZO_LINK$\n"
            + "    UNION \n"
            + "    SELECT MAX(link_id) AS highest FROM RAILWAY_ABS_LINK$\n"
            + ")";

    public static final String MAX_ID_NODES = "SELECT MAX(highest) \n"
            + "FROM (\n"
            + "    SELECT MAX(node_id) AS highest FROM RAILWAY_NODE$ \n"
            + "    UNION \n"
            + "    SELECT MAX(node_id) AS highest FROM RAILWAY_MEZO_NODE$\n"
            + ")";

}
