/*
 * Stand-in for the map rendering server at Config.MAP_VIEWER, which cannot be had here. It renders
 * nothing (the client stand-in makes the blank map image); it only answers HTTP 200 at that address,
 * so that DBConnection.isUrlReachable() finds the server running.
 */
package mapviewer;

import com.sun.net.httpserver.HttpServer;

import config.Config;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;

public class MapViewerServer {

    public static HttpServer start() throws IOException {
        URI uri = URI.create(Config.MAP_VIEWER);
        HttpServer server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext(uri.getPath(), exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("MapViewer stand-in answers at " + Config.MAP_VIEWER);
    }
}
