/*
 * Turns a point into two fixed-length binary digit strings, one per axis, used to walk a quad tree
 * level by level. Each coordinate is scaled, converted to a binary fraction, stripped to its
 * fractional digits and right-padded to QuadTree.MAX_DEPTH. The leading x and y digits together
 * select an EnumQuadrant.
 */
package search;

import config.Config;

import enums.EnumQuadrant;

import java.awt.geom.Point2D;

import utils.DoubleToBinarConverter;

public class BinaryCoordinates {

	private String xBin;
	private String yBin;

	public BinaryCoordinates(Point2D coord) {
		// Each value is divided by the span of its configured range, without subtracting the
		// minimum.
		xBin = DoubleToBinarConverter.toBinary(coord.getX() / (Config.MAX_LONG - Config.MIN_LONG), QuadTree.MAX_DEPTH);
		yBin = DoubleToBinarConverter.toBinary(coord.getY() / (Config.MAX_LAT - Config.MIN_LAT), QuadTree.MAX_DEPTH);
		checkBinary();
	}

	public String getxBin() {
		return xBin;
	}

	public void setxBin(String xBin) {
		this.xBin = xBin;
	}

	public String getyBin() {
		return yBin;
	}

	public void setyBin(String yBin) {
		this.yBin = yBin;
	}

	public EnumQuadrant getQuadrant() {
		// Pairs the first x digit with the first y digit; e.g. xBin "10…" and yBin "01…" give code
		// "10". Returns null when no quadrant's getBin matches.
		char cxBin = xBin.charAt(0);
		char cyBin = yBin.charAt(0);

		String code = "" + cxBin + cyBin;

		for (EnumQuadrant quadrant : EnumQuadrant.values()) {
			if (quadrant.getBin().equals(code)) {
				return quadrant;
			}
		}

		return null;
	}

	/**
	 * Uses the two given digits instead of this object's strings.
	 */
	public EnumQuadrant getQuadrant(char cxBin, char cyBin) {

		String code = "" + cxBin + cyBin;

		for (EnumQuadrant quadrant : EnumQuadrant.values()) {
			if (quadrant.getBin().equals(code)) {
				return quadrant;
			}
		}

		return null;
	}

	private void checkBinary() {
		// Keeps only the text after the binary point; input without a "." throws
		// ArrayIndexOutOfBoundsException.
		xBin = xBin.split("\\.")[1];
		yBin = yBin.split("\\.")[1];

		if (xBin.length() < QuadTree.MAX_DEPTH) {
			xBin = fillZero(xBin);
		}

		if (yBin.length() < QuadTree.MAX_DEPTH) {
			yBin = fillZero(yBin);
		}
	}

	/**
	 * Appends zeros on the right, which keeps the fraction's value; with MAX_DEPTH 8, "101"
	 * becomes "10100000". Longer strings are left unchanged.
	 */
	private String fillZero(String bin) {
		String tmp = "";
		for (int i = 0; i < QuadTree.MAX_DEPTH - bin.length(); i++) {
			tmp += 0;
		}
		bin = bin + tmp;

		return bin;
	}

}
