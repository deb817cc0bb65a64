/*
 * Base class for window tests: each test gets a reset database and a shown MainFrame, and drives
 * it as a user would. Every input goes through act, which posts it to the event thread and polls
 * from the test thread for option-pane dialogs. It records each dialog's message in messages and
 * closes the dialog with answer. The view and map come from the frame's private mapView field, so
 * openWindow must run before any helper that touches them.
 */
package gui;

import config.Config;

import database.TestDb;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import map.IMap;

import nodes.NodeMicroMakro;

import oracle.lbs.mapclient.MapViewer;
import oracle.sdovis.LiveFeature;
import oracle.spatial.geometry.JGeometry;

import org.junit.After;
import org.junit.Before;

/**
 * Base of the window tests: a fresh database and a shown MainFrame, driven as a user drives it,
 * with mouse events on the map, the popup menu and the form; dialogs are answered by the test.
 */
public abstract class Ui {

    /**
     * Set in openWindow; view and map are read from the frame's private fields rather than from a
     * public getter.
     */
    protected MainFrame frame;
    protected MapView view;
    protected IMap map;
    /**
     * What the dialogs opened by the last action said.
     */
    protected final List<String> messages = new ArrayList<>();
    /**
     * The answer given to a confirmation dialog.
     */
    protected int answer = JOptionPane.OK_OPTION;

    @Before
    public void openWindow() throws Exception {
        TestDb.reset();
        SwingUtilities.invokeAndWait(() -> {
            frame = new MainFrame();
            frame.setVisible(true);
        });
        // An empty task run with invokeAndWait returns only after the events that showing the
        // frame queued before it have been handled, so the view exists and is laid out.
        SwingUtilities.invokeAndWait(() -> { });
        view = (MapView) field(frame, "mapView");
        map = view.getMap();
    }

    @After
    public void closeWindow() throws Exception {
        // Runs on the event thread because Swing components must only be touched there.
        SwingUtilities.invokeAndWait(frame::dispose);
    }

    /**
     * Runs the action on the event thread, answering every dialog it opens.
     */
    protected void act(Runnable action) throws Exception {
        // messages covers only this action, so a test reads just the dialogs of its last step.
        messages.clear();
        AtomicBoolean done = new AtomicBoolean();
        // invokeLater, not invokeAndWait: a modal dialog opened by the action would block until
        // answered, and the answering is done by the loop below on the test thread.
        SwingUtilities.invokeLater(() -> {
            try {
                action.run();
            } finally {
                done.set(true);
            }
        });
        // Ten seconds for the action and all its dialogs; past that the test fails instead of
        // hanging.
        long end = System.currentTimeMillis() + 10000;
        while (!done.get()) {
            AtomicReference<JOptionPane> pane = new AtomicReference<>();
            // Runs even while a modal dialog is up, because such a dialog keeps handling events;
            // if several dialogs show, the last one found is answered.
            SwingUtilities.invokeAndWait(() -> {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing()) {
                        pane.set(find(w, JOptionPane.class, null));
                    }
                }
                if (pane.get() != null) {
                    messages.add(String.valueOf(pane.get().getMessage()));
                    // Setting the pane's value closes a dialog made by the JOptionPane show
                    // methods, and the action then continues with answer as the result.
                    pane.get().setValue(answer);
                }
            });
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("action did not end");
            }
        }
        // Lets the events the action queued (repaints, follow-up tasks) finish before the test
        // asserts.
        SwingUtilities.invokeAndWait(() -> { });
    }

    /**
     * Depth-first search of the component tree for the first component of type whose text matches.
     * A non-null text needs type to be JMenuItem or a subclass, since matches are cast to it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Component> T find(Container c, Class<T> type, String text) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && (text == null || text.equals(((JMenuItem) child).getText()))) {
                return (T) child;
            }
            if (child instanceof Container) {
                T found = find((Container) child, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected void mouse(int id, Point p, int button, int clicks) throws Exception {
        // The button's down mask; for example, BUTTON3 maps to BUTTON3_DOWN_MASK.
        int mask = button == MouseEvent.BUTTON1 ? InputEvent.BUTTON1_DOWN_MASK
                : button == MouseEvent.BUTTON2 ? InputEvent.BUTTON2_DOWN_MASK : InputEvent.BUTTON3_DOWN_MASK;
        // Pressed and dragged events carry the held button in their modifiers; released and
        // clicked carry none, since the button is up by then.
        int mods = id == MouseEvent.MOUSE_RELEASED || id == MouseEvent.MOUSE_CLICKED ? 0 : mask;
        // Drag events name no button, as AWT sends them; the held button is known only from mods.
        act(() -> view.dispatchEvent(new MouseEvent(view, id, System.currentTimeMillis(), mods, p.x, p.y, clicks, false,
                id == MouseEvent.MOUSE_DRAGGED ? MouseEvent.NOBUTTON : button)));
    }

    /**
     * AWT reports a double click as two clicks with counts 1 and 2; no press or release events are
     * sent here.
     */
    protected void doubleClick(Point p) throws Exception {
        mouse(MouseEvent.MOUSE_CLICKED, p, MouseEvent.BUTTON1, 1);
        mouse(MouseEvent.MOUSE_CLICKED, p, MouseEvent.BUTTON1, 2);
    }

    /**
     * A right click on the map and a choice from the popup menu it opens.
     */
    protected void menu(Point p, String item) throws Exception {
        // The right button press and release are what open the popup menu.
        mouse(MouseEvent.MOUSE_PRESSED, p, MouseEvent.BUTTON3, 1);
        mouse(MouseEvent.MOUSE_RELEASED, p, MouseEvent.BUTTON3, 1);
        AtomicReference<JMenuItem> menuItem = new AtomicReference<>();
        // Searches every showing window, so the item is found whether the popup sits in its own
        // window or in the frame's layered pane. If no item has that text, menuItem stays null and
        // the next line throws NullPointerException.
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && menuItem.get() == null) {
                    menuItem.set(find(w, JMenuItem.class, item));
                }
            }
        });
        if (!menuItem.get().isEnabled()) {
            throw new AssertionError(item + " is not enabled");
        }
        act(() -> {
            // Closes the open popup before the item fires, as a real menu choice does.
            MenuSelectionManager.defaultManager().clearSelectedPath();
            menuItem.get().doClick();
        });
    }

    /**
     * Two drag steps, the midpoint then the end. Integer division truncates: from (0, 0) to (5,
     * 3), the midpoint is (2, 1).
     */
    protected void drag(Point from, Point to, int button) throws Exception {
        mouse(MouseEvent.MOUSE_PRESSED, from, button, 1);
        mouse(MouseEvent.MOUSE_DRAGGED, new Point((from.x + to.x) / 2, (from.y + to.y) / 2), button, 0);
        mouse(MouseEvent.MOUSE_DRAGGED, to, button, 0);
        mouse(MouseEvent.MOUSE_RELEASED, to, button, 1);
    }

    /**
     * One unit scroll per notch; a negative rotation turns the wheel the other way.
     */
    protected void wheel(Point p, int rotation) throws Exception {
        act(() -> view.dispatchEvent(new MouseWheelEvent(view, MouseEvent.MOUSE_WHEEL, System.currentTimeMillis(), 0, p.x, p.y, 0,
                false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, rotation)));
    }

    protected void click(javax.swing.AbstractButton button) throws Exception {
        act(button::doClick);
    }

    protected void type(javax.swing.JTextField field, String text) throws Exception {
        act(() -> field.setText(text));
    }

    /**
     * Selects the tab that holds the panel.
     */
    protected void tab(java.awt.Component panel) throws Exception {
        // The panel's direct parent must be the JTabbedPane, or the cast throws
        // ClassCastException.
        act(() -> ((javax.swing.JTabbedPane) panel.getParent()).setSelectedComponent(panel));
    }

    /**
     * The map point under a pixel of the map panel.
     */
    protected Point2D at(Point p) throws Exception {
        // Converts using the viewer's current centre and scale, so the result changes after any
        // pan or zoom.
        return mapViewer().getUserPoint(p.x, p.y);
    }

    /**
     * A point geometry at a pixel of the map panel.
     */
    protected JGeometry point(Point p) throws Exception {
        // at is computed twice, so the view must not change between the two calls.
        return new JGeometry(at(p).getX(), at(p).getY(), Config.SRID);
    }

    /**
     * A micro or makro node at a pixel of the map panel, with valid form values.
     */
    protected NodeMicroMakro node(int id, Point p) throws Exception {
        // The fixed values fit the form checks: "1234567890" is a ten-character route, "ABCDEF" a
        // six-character TUDU, and 'K' a valid KV.
        return new NodeMicroMakro(id, "N" + id, 'Y', 1, point(p), "1234567890", "ABCDEF", 1.0, 'K');
    }

    protected MapViewer mapViewer() throws Exception {
        return (MapViewer) field(view, "mv");
    }

    /**
     * The centre of the marker drawn over the selected point.
     */
    protected Point marker() throws Exception {
        // Centre of the marker's bounding box, rounded to whole pixels; for example, bounds from x
        // 100 to 111 give 105.5, which rounds to 106.
        Rectangle2D r = ((LiveFeature) field(view, "userPoint")).getShape().getBounds2D();
        return new Point((int) Math.round(r.getCenterX()), (int) Math.round(r.getCenterY()));
    }

    /**
     * getDeclaredField looks only at the object's own runtime class, not its superclasses; an
     * unknown name throws NoSuchFieldException.
     */
    protected static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
