/*
 * Drives the window like a user, with clicks, menus and drags, to create, re-target and remove a
 * link on the makro, mezo and micro levels. After each step it checks that level's table and what
 * the map finds there. The second test checks that an invalid level or a database that cannot be
 * reached saves nothing and leaves the form open for another try.
 */
package gui;

import static database.TestDb.count;
import static database.TestDb.ordinates;
import static database.TestDb.value;
import static org.junit.Assert.assertEquals;

import enums.EnumLayers;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JRadioButton;

import org.junit.Test;

/**
 * The link jobs on each level, done in the window as a user does them.
 */
public class LinkJobsTest extends Ui {

    private final Point a = new Point(100, 100);
    private final Point b = new Point(400, 100);
    private final Point c = new Point(400, 400);

    /**
     * All nodes go on the makro layer, yet links of every level are drawn between them below.
     */
    private void addNode(int id, Point p) throws Exception {
        map.addNode(node(id, p), EnumLayers.MAKRO);
    }

    /**
     * Integer midpoint, so (100,100) and (400,100) give (250,100), a point on the drawn link.
     */
    private static Point middle(Point p, Point q) {
        return new Point((p.x + q.x) / 2, (p.y + q.y) / 2);
    }

    @Test
    public void linkOfEachLevelIsCreatedRewiredAndRemoved() throws Exception {
        addNode(1, a);
        addNode(2, b);
        addNode(3, c);
        tab(frame.getjPanelInfoLinks());
        click(frame.getjCheckBoxMakro());
        click(frame.getjCheckBoxMezo());
        click(frame.getjCheckBoxMicro());
        // The three arrays are matched by index: radio i, its table and the level that the form
        // shows by default.
        JRadioButton[] radios = {frame.getjRadioButtonLinkMakro(), frame.getjRadioButtonLinkMezo(), frame.getjRadioButtonLinkMicro()};
        String[] tables = {"railway_abs_link$", "railway_mezo_link$", "railway_link$"};
        String[] levels = {"2", "1", "1"};
        for (int i = 0; i < radios.length; i++) {
            click(radios[i]);
            menu(a, "Nový");
            // A left-button drag from a to b sets node 1 as the start and node 2 as the end, as
            // the asserts show.
            drag(a, b, MouseEvent.BUTTON1);
            assertEquals("1", frame.getjTextFieldLinkStartNodeId().getText());
            assertEquals("2", frame.getjTextFieldLinkEndNodeId().getText());
            assertEquals(levels[i], frame.getjTextFieldLinkLevel().getText());
            // Typed in lower case, while the table expects "N", so the value is upper-cased on
            // save.
            type(frame.getjTextFieldLinkActive(), "n");
            click(frame.getjButtonLinkSaveEdit());
            // Each level writes to its own empty table, so the first link there gets id 1.
            int id = 1;
            assertEquals(tables[i], "N", value("SELECT active FROM " + tables[i] + " WHERE link_id = ? AND end_node_id = ?", id, 2));

            doubleClick(middle(a, b));
            assertEquals(Integer.toString(id), frame.getjTextFieldLinkId().getText());
            menu(middle(a, b), "Upravit");
            drag(b, c, MouseEvent.BUTTON1);
            click(frame.getjButtonLinkSaveEdit());
            assertEquals(3, value("SELECT end_node_id FROM " + tables[i] + " WHERE link_id = ?", id));
            // Index 3 is the latitude of the second point, which now has to be node c's.
            assertEquals(at(c).getY(), ordinates("SELECT geometry FROM " + tables[i] + " WHERE link_id = ?", id)[3], 0);
            // 3 - i picks the layer by its enum position, 3, 2 and 1 in turn for makro, mezo and
            // micro, so the test depends on that order in EnumLayers.
            assertEquals(id, map.findLink(at(middle(a, c)), EnumLayers.values()[3 - i]).getLinkId());

            doubleClick(middle(a, c));
            menu(middle(a, c), "Odebrat");
            // Removing the link leaves its table empty and the map has nothing at the new
            // midpoint.
            assertEquals(0, count(tables[i]));
            assertEquals(null, map.findLink(at(middle(a, c)), EnumLayers.values()[3 - i]));
        }
    }

    @Test
    public void linkThatCannotBeSavedStaysInTheForm() throws Exception {
        addNode(1, a);
        addNode(2, b);
        tab(frame.getjPanelInfoLinks());
        click(frame.getjCheckBoxMakro());
        click(frame.getjCheckBoxMezo());
        JRadioButton[] radios = {frame.getjRadioButtonLinkMakro(), frame.getjRadioButtonLinkMezo()};
        String[] tables = {"railway_abs_link$", "railway_mezo_link$"};
        for (int i = 0; i < radios.length; i++) {
            click(radios[i]);
            menu(a, "Nový");
            drag(a, b, MouseEvent.BUTTON1);
            type(frame.getjTextFieldLinkLevel(), "x");
            click(frame.getjButtonLinkSaveEdit());
            // A level that is not a number is refused with exactly this one message.
            assertEquals("[LINK_LEVEL není validní.]", messages.toString());

            type(frame.getjTextFieldLinkLevel(), "1");
            // A URL that no driver accepts makes the save fail when it connects; it is put back
            // before count(), which needs the real database.
            System.setProperty("db.url", "jdbc:none");
            click(frame.getjButtonLinkSaveEdit());
            System.setProperty("db.url", database.TestDb.URL);
            assertEquals(0, count(tables[i]));
            assertEquals(true, frame.getjButtonLinkSaveEdit().isEnabled());
        }
    }
}
