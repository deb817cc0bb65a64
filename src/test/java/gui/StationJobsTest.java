/*
 * Does the station jobs through the window: creating, validating, moving, removing and moving into
 * the mezo layer. Each job is checked in station_n, in the mezo tables and bindings, and in what
 * the map finds at the point. A station that has a mezo node drags that node and the attached mezo
 * link end along when it moves. Removal needs confirmation, and a station can be moved into mezo
 * only once.
 */
package gui;

import static database.TestDb.count;
import static database.TestDb.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import enums.EnumLayers;

import java.awt.Point;

import javax.swing.JOptionPane;

import links.LinkMezo;

import map.Coordinates;

import nodes.NodeMezo;
import nodes.Station;

import org.junit.Test;

/**
 * The station jobs, done in the window as a user does them.
 */
public class StationJobsTest extends Ui {

    private final Point place = new Point(300, 250);

    private Station addStation(int id, Point p) throws Exception {
        Station s = new Station(id, "Praha", "ABCDEF", 1.5, point(p), 'A', "Praha hl.n.", 'N', 'A');
        map.addStation(s);
        return s;
    }

    /**
     * The tudu value is a parameter, so a test can pass "ABC", which fails validation, while
     * "ABCDEF" passes.
     */
    private void fillStation(String tudu) throws Exception {
        type(frame.getjTextFieldStation(), "Brno");
        type(frame.getjTextFieldStation20(), "Brno hl.n.");
        type(frame.getjTextFieldStationTudu(), tudu);
        type(frame.getjTextFieldStationKm(), "12.5");
        type(frame.getjTextFieldStationVSegmentu(), "a");
        type(frame.getjTextFieldStationOdstavKol(), "N");
        type(frame.getjTextFieldStationMakro(), "A");
    }

    @Test
    public void newStationIsSavedWhereTheUserClicked() throws Exception {
        doubleClick(place);
        menu(place, "Nový");
        fillStation("ABCDEF");
        click(frame.getjButtonStationEditSave());

        // The first station in the emptied table gets id 1.
        assertEquals(1, count("station_n"));
        assertEquals("Brno", value("SELECT station FROM station_n WHERE id_station = ?", 1));
        assertNotNull(map.findStation(at(place)));
        // After a successful save the save button is disabled.
        assertFalse(frame.getjButtonStationEditSave().isEnabled());
    }

    @Test
    public void invalidFieldStopsTheSave() throws Exception {
        menu(place, "Nový");
        fillStation("ABC");
        click(frame.getjButtonStationEditSave());

        // Exactly one validation message, nothing stored, and the form stays open.
        assertEquals("[TUDU není validní.]", messages.toString());
        assertEquals(0, count("station_n"));
        assertEquals(true, frame.getjButtonStationEditSave().isEnabled());

        type(frame.getjTextFieldStationTudu(), "ABCDEF");
        // A URL that no driver accepts makes the save fail at connect; it is put back before
        // count() queries the database.
        System.setProperty("db.url", "jdbc:none");
        click(frame.getjButtonStationEditSave());
        System.setProperty("db.url", database.TestDb.URL);
        assertEquals(0, count("station_n"));
        assertEquals(true, frame.getjButtonStationEditSave().isEnabled());
    }

    @Test
    public void editedStationMovesItsMezoNodeAndLinks() throws Exception {
        Station s = addStation(7, place);
        // Node 40 sits 200 px to the right of the station, and station 8 is placed on it in the
        // mezo layer.
        NodeMezo other = new NodeMezo(40, "N40", 'Y', 1, point(new Point(500, 250)), 'S');
        // Mezo node 41 shares station 7's geometry, so moving the station has a node to move.
        map.addStationToMezo(s, new NodeMezo(41, "N41", 'Y', 1, s.getjGeom(), 'S'));
        map.addStationToMezo(new Station(8, "X", "ABCDEF", 1, other.getjGeom(), 'A', "X", 'N', 'A'), other);
        LinkMezo link = new LinkMezo(s.getCoordinates(), other.getCoordinates());
        link.setLinkId(5);
        link.setStartNodeId(41);
        link.setEndNodeId(40);
        // Mezo link 5 runs from node 41 to node 40.
        map.addLink(link, EnumLayers.MEZO);

        doubleClick(place);
        assertEquals("7", frame.getjTextFieldIdStation().getText());
        menu(place, "Upravit");
        Point moved = new Point(320, 280);
        // In edit mode a left-button drag moves the station to the drop point.
        drag(place, moved, java.awt.event.MouseEvent.BUTTON1);
        click(frame.getjButtonStationEditSave());

        // The form shows the new position, which is used as the expected value for the map and the
        // tables.
        Coordinates now = new Coordinates(Double.parseDouble(frame.getjTextFieldStationLongitude().getText()),
                Double.parseDouble(frame.getjTextFieldStationLatitude().getText()));
        assertNotNull(map.findStation(at(moved)));
        assertNull(map.findStation(at(place)));
        assertEquals(41, map.findNode(at(moved), EnumLayers.MEZO).getNodeId());
        assertEquals(now, map.findLink(at(moved), EnumLayers.MEZO).getStartCoord());
        assertEquals(now.getLongitude(), database.TestDb.ordinates("SELECT geometry FROM railway_mezo_link$ WHERE link_id = ?", 5)[0], 0);
        // Node 41 and the start of link 5 follow the station both on the map and in the tables.
        assertEquals(now.getLatitude(), database.TestDb.ordinates("SELECT geometry FROM railway_mezo_node$ WHERE node_id = ?", 41)[1], 0);
    }

    @Test
    public void removedStationGoesOnlyAfterConfirmation() throws Exception {
        addStation(3, place);
        doubleClick(place);
        // answer is what the confirmation dialog returns here; with cancel the row stays.
        answer = JOptionPane.CANCEL_OPTION;
        menu(place, "Odebrat");
        assertEquals(1, count("station_n"));

        doubleClick(place);
        answer = JOptionPane.OK_OPTION;
        menu(place, "Odebrat");
        assertEquals(0, count("station_n"));
        assertNull(map.findStation(at(place)));
    }

    @Test
    public void stationMovedToMezoGetsAMezoNodeAndBinding() throws Exception {
        addStation(3, place);
        doubleClick(place);
        // Moving into mezo creates mezo node 1 and a binding that ties it to station 3.
        menu(place, "Přesunout do mezo");

        assertEquals(1, count("railway_mezo_node$"));
        assertEquals(3, value("SELECT railway_station_id FROM station_binding WHERE railway_middle_node_id = ?", 1));
        assertEquals(1, map.findNode(at(place), EnumLayers.MEZO).getNodeId());
        assertEquals(true, map.isStationInMezo(3));

        doubleClick(place);
        menu(place, "Přesunout do mezo");
        // A second move is refused with a single message, because the station is already in the
        // mezo layer.
        assertEquals("[Nelze přesunout, stanice  již v mezo vrstvě existuje.]", messages.toString());
    }
}
