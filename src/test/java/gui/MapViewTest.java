/*
 * Runs in the window. At start only the stations theme is on. The layer check boxes switch themes
 * and decide what a double click can select. Wheel zoom and middle-button pan keep the marker on
 * the selected element. A double click picks a station, a node or the nearest link, depending on
 * which info tab is shown.
 */
package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import config.Config;

import enums.EnumLayers;
import enums.EnumTheme;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Map;

import links.LinkMicroMakro;

import nodes.Station;

import oracle.spatial.geometry.JGeometry;

import org.junit.Test;

/**
 * Start, layer check boxes, zoom and pan, and selection by double click, in the window.
 */
public class MapViewTest extends Ui {

    private void addMakroNode(int id, Point p) throws Exception {
        map.addNode(node(id, p), EnumLayers.MAKRO);
    }

    @SuppressWarnings("unchecked")
    private boolean themeOn(EnumTheme theme) throws Exception {
        // Reads the viewer's private themes map by reflection; its keys are the enum values'
        // toString.
        return ((Map<String, Boolean>) field(mapViewer(), "themes")).get(theme.toString());
    }

    @Test
    public void layerCheckBoxesSwitchThemesAndTheLayerTheMouseActsOn() throws Exception {
        assertEquals(true, themeOn(EnumTheme.THEME_STATIONS));
        assertFalse(themeOn(EnumTheme.THEME_MAKRO_NODES) || themeOn(EnumTheme.THEME_MEZO_LINKS) || themeOn(EnumTheme.THEME_MICRO_NODES));
        // Before anything is selected the node form is locked: its save button is disabled and the
        // km field is not editable.
        assertFalse(frame.getjButtonNodeSaveEdit().isEnabled() || frame.getjTextFieldNodeKm().isEditable());
        Point p = new Point(300, 300);
        addMakroNode(4, p);
        tab(frame.getjPanelInfoNodes());
        doubleClick(p);
        // With the makro layer unchecked, a double click on a makro node selects nothing.
        assertEquals("", frame.getjTextFieldIdNode().getText());

        click(frame.getjCheckBoxMakro());
        // One check box turns on both the makro node theme and the makro link theme.
        assertEquals(true, themeOn(EnumTheme.THEME_MAKRO_NODES) && themeOn(EnumTheme.THEME_MAKRO_LINKS));
        doubleClick(p);
        assertEquals("4", frame.getjTextFieldIdNode().getText());

        click(frame.getjCheckBoxMakro());
        click(frame.getjCheckBoxStations());
        assertFalse(themeOn(EnumTheme.THEME_MAKRO_NODES) || themeOn(EnumTheme.THEME_STATIONS));
    }

    @Test
    public void zoomAndPanKeepTheSelectionOnItsElement() throws Exception {
        Point p = new Point(200, 150);
        map.addStation(new Station(9, "Kolín", "ABCDEF", 2, point(p), 'A', "Kolín", 'N', 'A'));
        doubleClick(p);
        assertEquals(p, marker());

        double scale = (Double) field(mapViewer(), "scale");
        wheel(p, -1);
        // One wheel step towards the user divides the scale by 1.5, so 3.0 becomes 2.0.
        assertEquals(scale / 1.5, (Double) field(mapViewer(), "scale"), 1e-6);
        // After the zoom the selected station's marker sits in the middle of the view.
        assertEquals(new Point(view.getWidth() / 2, view.getHeight() / 2), marker());

        Point before = marker();
        // A middle-button drag pans, so the marker moves with the map.
        drag(new Point(400, 300), new Point(500, 350), MouseEvent.BUTTON2);
        assertNotEquals(before, marker());
        wheel(p, 1);
        Point now = marker();
        // Double-clicking where the marker now is still finds station 9, so the marker follows the
        // station through zoom and pan.
        doubleClick(now);
        assertEquals("9", frame.getjTextFieldIdStation().getText());
        assertEquals(now, marker());
    }

    @Test
    public void doubleClickSelectsTheStationNodeOrNearestLinkOfTheShownTab() throws Exception {
        Point s = new Point(100, 500);
        Point a = new Point(200, 100);
        Point b = new Point(600, 100);
        map.addStation(new Station(9, "Kolín", "ABCDEF", 2, point(s), 'A', "Kolín", 'N', 'A'));
        addMakroNode(1, a);
        addMakroNode(2, b);
        // The asserts below show the first argument as the cost 7 and the second as the link id 5,
        // with node 2 as the end.
        map.addLink(new LinkMicroMakro(7, 5, "L5", 1, 2, 'Y', 2, JGeometry.createLinearLineString(
                new double[]{at(a).getX(), at(a).getY(), at(b).getX(), at(b).getY()}, 2, Config.SRID)), EnumLayers.MAKRO);
        click(frame.getjCheckBoxMakro());

        doubleClick(s);
        assertEquals("Kolín", frame.getjTextFieldStation().getText());
        assertEquals(Double.toString(at(s).getY()), frame.getjTextFieldStationLatitude().getText());
        // A single right click does not change the selection or move the marker.
        mouse(MouseEvent.MOUSE_CLICKED, s, MouseEvent.BUTTON3, 1);
        assertEquals("Kolín", frame.getjTextFieldStation().getText());
        assertEquals(s, marker());

        tab(frame.getjPanelInfoNodes());
        // Switching to the nodes tab clears the station fields.
        assertEquals("", frame.getjTextFieldStation().getText());
        doubleClick(b);
        assertEquals("N2", frame.getjTextFieldNodeName().getText());
        assertEquals("1234567890", frame.getjTextFieldNodeRoute().getText());

        tab(frame.getjPanelInfoLinks());
        // This point is 60 px below the link's midpoint (400,100), so the link is found as the
        // nearest one, not by a direct hit.
        doubleClick(new Point(400, 160));
        assertEquals("5", frame.getjTextFieldLinkId().getText());
        assertEquals("7", frame.getjTextFieldLinkCost().getText());
        assertEquals("2", frame.getjTextFieldLinkEndNodeId().getText());
    }
}
