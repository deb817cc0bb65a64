/*
 * Holds the fields shared by every network node: id, name, active flag, partition id and an Oracle
 * spatial point geometry. Subclasses add layer-specific attributes and read the protected fields
 * directly.
 */
package nodes;

import config.Config;

import map.Coordinates;

import oracle.spatial.geometry.JGeometry;

public abstract class Node {

	private int nodeId;
	private String nodeName;
	protected char active;
	protected int partitionId;
	protected JGeometry jGeom;

	public Node(int nodeId, String nodeName, char active, int partitionId, JGeometry jGeom) {
		super();
		this.nodeId = nodeId;
		this.nodeName = nodeName;
		this.active = active;
		this.partitionId = partitionId;
		this.jGeom = jGeom;
	}

	/**
	 * Builds only the geometry, with longitude as x and latitude as y in Config.SRID; id,
	 * partition and active stay 0 or '\0' and name stays null until set.
	 */
	public Node(Coordinates c) {
		jGeom = new JGeometry(c.getLongitude(), c.getLatitude(), Config.SRID);
	}

	/**
	 * Builds a fresh Coordinates from the geometry's x then y each call; changing it does not move
	 * the node.
	 */
	public Coordinates getCoordinates() {
		return new Coordinates(jGeom.getJavaPoint().getX(), jGeom.getJavaPoint().getY());
	}

	public void setNodeId(int nodeId) {
		this.nodeId = nodeId;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public void setActive(char active) {
		this.active = active;
	}

	public void setPartitionId(int partitionId) {
		this.partitionId = partitionId;
	}

	public int getNodeId() {
		return nodeId;
	}

	public String getNodeName() {
		return nodeName;
	}

	public char getActive() {
		return active;
	}

	public int getPartitionId() {
		return partitionId;
	}

	public JGeometry getjGeom() {
		return jGeom;
	}

	public void setjGeom(Coordinates c) {
		this.jGeom = new JGeometry(c.getLongitude(), c.getLatitude(), Config.SRID);
	}

	/**
	 * Copies this node's base fields and takes route, tudu, km and kv from the argument; the
	 * geometry object is shared, not copied, and neither node is modified.
	 */
	public NodeMicroMakro convertToMicroMakro(NodeMicroMakro node) {
		return new NodeMicroMakro(nodeId, nodeName, active, partitionId, jGeom, node.getRoute(), node.getTudu(),node.getKm(), node.getKv());
	}

}
