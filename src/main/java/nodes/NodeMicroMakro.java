/*
 * Represents a node of the micro or makro layer, adding route, tudu, km and kv to the base node
 * fields.
 */
package nodes;

import map.Coordinates;

import oracle.spatial.geometry.JGeometry;

public class NodeMicroMakro extends Node {

	private String route;
	private String tudu;
	private double km;
	private char kv;

	public NodeMicroMakro(int nodeId, String nodeName, char active, int partitionId, JGeometry jGeom, String route,
			String tudu, double km, char kv) {
		super(nodeId, nodeName, active, partitionId, jGeom);
		this.route = route;
		this.tudu = tudu;
		this.km = km;
		this.kv = kv;
	}

	/**
	 * Only the geometry is set; route and tudu stay null, km 0 and kv '\0'.
	 */
	public NodeMicroMakro(Coordinates c) {
		super(c);
	}

	public String getRoute() {
		return route;
	}

	public String getTudu() {
		return tudu;
	}

	public double getKm() {
		return km;
	}

	public char getKv() {
		return kv;
	}

	public void setRoute(String route) {
		this.route = route;
	}

	public void setTudu(String tudu) {
		this.tudu = tudu;
	}

	public void setKm(double km) {
		this.km = km;
	}

	public void setKv(char kv) {
		this.kv = kv;
	}

	@Override
	public String toString() {
		// Yields the id followed by the coordinates, e.g. "17 " plus the Coordinates text.
		return this.getNodeId() + " " + this.getCoordinates().toString();
	}

	/**
	 * Copies only geometry (shared reference), active flag and partition from n, so id, name,
	 * route, tudu, km and kv remain as they were.
	 */
	public void update(Node n){
		
		this.jGeom = n.jGeom;
		this.active = n.getActive();
		this.partitionId = n.getPartitionId();
	
	}

}
