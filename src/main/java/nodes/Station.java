/*
 * Holds a station record with its id, name, tudu, km, a point geometry and several one-character
 * flags. It does not extend Node, so stations carry their own geometry and coordinate conversion
 * in the same form as nodes.
 */
package nodes;

import config.Config;

import map.Coordinates;

import oracle.spatial.geometry.JGeometry;

public class Station {

	private int idStation;

	private String station;

	private String tudu;

	private double km;

	private JGeometry jGeom;

	private char vSegmentu;

	private String station20;

	private char odstavKol;

	private char makro;

	/**
	 * Creates a station with only a position, longitude as x and latitude as y in Config.SRID; id
	 * and km start at 0, strings null and flags '\0'.
	 */
	public Station(Coordinates c) {
		this.jGeom = new JGeometry(c.getLongitude(), c.getLatitude(), Config.SRID);
	}

	/**
	 * The geometry passed in is stored as given, not copied.
	 */
	public Station(int id, String station, String tudu, double km, JGeometry geom, char vSegmentu, String station20,
			char odstavKol, char makro) {
		this.idStation = id;
		this.station = station;
		this.tudu = tudu;
		this.km = km;
		this.jGeom = geom;
		this.vSegmentu = vSegmentu;
		this.station20 = station20;
		this.odstavKol = odstavKol;
		this.makro = makro;
	}

	public int getIdStation() {
		return idStation;
	}

	public String getTudu() {
		return tudu;
	}

	public double getKm() {
		return km;
	}

	public char getVSegmentu() {
		return vSegmentu;
	}

	public String getStation20() {
		return station20;
	}

	public JGeometry getjGeom() {
		return jGeom;
	}

	/**
	 * Replaces the geometry with a new point object rather than altering the existing one, so
	 * earlier getjGeom results keep the old position.
	 */
	public void setjGeom(Coordinates c) {
		this.jGeom = new JGeometry(c.getLongitude(), c.getLatitude(), Config.SRID);
	}

	public char getOdstavKol() {
		return odstavKol;
	}

	public char getMakro() {
		return makro;
	}

	public String getStation() {
		return station;
	}

	/**
	 * A new Coordinates is created from the geometry's x and y on every call; it is a snapshot,
	 * not a live view.
	 */
	public Coordinates getCoordinates() {
		return new Coordinates(jGeom.getJavaPoint().getX(), jGeom.getJavaPoint().getY());
	}

	public void setIdStation(int idStation) {
		this.idStation = idStation;
	}

	public void setStation(String station) {
		this.station = station;
	}

	public void setTudu(String tudu) {
		this.tudu = tudu;
	}

	public void setKm(double km) {
		this.km = km;
	}

	public void setvSegmentu(char vSegmentu) {
		this.vSegmentu = vSegmentu;
	}

	public void setStation20(String station20) {
		this.station20 = station20;
	}

	public void setOdstavKol(char odstavKol) {
		this.odstavKol = odstavKol;
	}

	public void setMakro(char makro) {
		this.makro = makro;
	}

	@Override
	public String toString() {
		// Shows the station name only; for a station built from coordinates alone this returns
		// null until setStation is called.
		return station;
	}

}
