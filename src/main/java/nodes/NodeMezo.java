/*
 * Represents a node of the mezo layer, adding a supernode flag to the base node fields.
 */
package nodes;

import map.Coordinates;

import oracle.spatial.geometry.JGeometry;

public class NodeMezo extends Node {

	private char supernodeSign;

	public NodeMezo(int nodeId, String nodeName, char active, int partitionId, JGeometry jGeom, char supernodeSign) {
		super(nodeId, nodeName, active, partitionId, jGeom);
		this.supernodeSign = supernodeSign;
	}

	/**
	 * The supernode flag stays '\0' here.
	 */
	public NodeMezo(Coordinates c) {
		super(c);
	}

    public char getSupernodeSign() {
		return supernodeSign;
	}

	public void setSupernodeSign(char supernodeSign) {
		this.supernodeSign = supernodeSign;
	}

	/**
	 * Takes over geometry (same object), active flag and partition from n; id, name and supernode
	 * flag are kept.
	 */
	public void update(Node n) {
		this.jGeom = n.jGeom;
		this.active = n.getActive();
		this.partitionId = n.getPartitionId();
	}

}
