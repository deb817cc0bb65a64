/*
 * Pairs a stored item with its point and the remaining binary digits of each axis for quad-tree
 * descent.
 */
package search;

import java.awt.geom.Point2D;

public class BufferNode<T> {

	private final Point2D coord;
	private final T data;
	private String xBin;
	private String yBin;

	public BufferNode(Point2D coord, T data, String xBin, String yBin) {
		this.coord = coord;
		this.data = data;
		this.xBin = xBin;
		this.yBin = yBin;
	}

	public String getxBin() {
		return xBin;
	}

	public String getyBin() {
		return yBin;
	}

	public Point2D getCoord() {
		return coord;
	}

	public T getData() {
		return data;
	}

	/**
	 * Drops the leading digit of each string so charAt(0) gives the next level's digits; an empty
	 * string throws StringIndexOutOfBoundsException.
	 */
	public void updateCoordinates() {
		xBin = xBin.substring(1);
		yBin = yBin.substring(1);

	}

}
