/*
 * Declares the map operations over a layered network of nodes, links and stations: point lookup by
 * layer, loading the whole map, and add, update and delete for each element kind. Most mutating
 * methods declare SQLException alongside Exception, so callers must handle storage failures on
 * every change.
 */
package map;

import enums.EnumElement;
import enums.EnumLayers;

import java.awt.geom.Point2D;
import java.sql.SQLException;

import links.Link;

import nodes.Node;
import nodes.Station;

public interface IMap {

	public Node findNode(Point2D point, EnumLayers layer) throws Exception;

	public Station findStation(Point2D point) throws Exception;

	public Link findLink(Point2D point, EnumLayers layer);

	public boolean loadMap() throws Exception;

	public void addLink(Link link, EnumLayers layer) throws SQLException, Exception;

	public void updateLink(Link link, EnumLayers layer) throws SQLException, Exception;

	public void deleteLink(Link link, EnumLayers layer) throws SQLException, Exception;

	/**
	 * Returns the highest id currently used for the given element kind, for example to pick an id
	 * for a new element.
	 */
	public int getMaximumId(EnumElement element) throws SQLException;

	public void addStation(Station station) throws SQLException, Exception;

	/**
	 * Receives both the edited station and its previous state, plus a node to relate it to.
	 */
	public void updateStation(Station station, Station oldStation, Node node) throws SQLException, Exception;

	public void deleteStation(Station station) throws SQLException, Exception;

	/**
	 * Receives the new and previous state of the node within the given layer.
	 */
	public void updateNode(Node node, Node oldNode, EnumLayers layer) throws Exception;

	public void addNode(Node node, EnumLayers layer) throws SQLException, Exception;

	public void deleteNode(Node node, EnumLayers layer) throws SQLException, Exception;

	public boolean isStationInMezo(int id);

	void addStationToMezo(Station station, Node mezoNode) throws Exception;

}
