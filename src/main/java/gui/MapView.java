/*
 * Swing panel that shows the map image rendered by an Oracle MapViewer and lets the user select,
 * create, move, edit and delete stations, nodes and links in the MAKRO, MEZO and MICRO layers.
 * Mouse handlers turn wheel turns and middle drags into zoom and pan. Double clicks become IMap
 * lookups, and right clicks open a popup menu whose actions create, edit or remove elements. The
 * selected element lives in one of the actual* fields, its on-screen shape in LiveFeature overlays
 * painted over the image, and its values in the MainFrame form fields, which the save methods
 * validate and write back through IMap. setMainWindow must run before the first click, drag or
 * press, because those handlers read the MainFrame controls.
 */
package gui;

import config.Config;

import enums.EnumColors;
import enums.EnumElement;
import enums.EnumItems;
import enums.EnumLayers;
import enums.EnumTheme;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import links.LinkMezo;
import links.LinkMicroMakro;

import map.Coordinates;
import map.IMap;
import map.Map;

import nodes.Node;
import nodes.NodeMezo;
import nodes.NodeMicroMakro;
import nodes.Station;

import oracle.lbs.mapclient.MapViewer;
import oracle.sdovis.LiveFeature;

import utils.CoordinateConverter;
import utils.ImageConverter;
import utils.Pair;

import validation.Validation;

public class MapView extends JPanel{

    /**
     * Map data backend; every lookup, add, update and delete of stations, nodes and links in this
     * panel goes through it.
     */
    private final IMap map;
    /**
     * Pairs of field kind and form text, rebuilt by clearValidItems plus addValidationItems before
     * each save and then checked in list order by validateTextFields.
     */
    private final List<Pair> validItems;
    /**
     * Colour of the selected point marker. drawUserPoint stores it so rememberUserFeaturesPosition
     * can redraw with the same colour after a zoom or pan.
     */
    private Color userPointColor;
    /**
     * Colour of the link line and its end markers. drawUserLine stores it, and New on a link start
     * sets it so the line drawn next takes the layer's colour.
     */
    private Color userLineColor;
    private MapViewer mv;
    private MainFrame mainWindow;
    /**
     * Overlay shapes in panel pixels, painted over the map image only while draw is true.
     * clearUserFeatures replaces them with empty features rather than clearing their shapes.
     */
    private LiveFeature userPoint;
    private LiveFeature userLine;
    /**
     * Set only while drawNode is true, so during an edit it stays at the link's original screen
     * position and is painted in the viewer background colour under the moving line.
     */
    private LiveFeature tempLine;
    private LiveFeature startPoint;
    private LiveFeature endPoint;
    /**
     * Panel pixel positions of the selection. drawUserPoint sets startClick to the point,
     * drawUserLine sets both to the link's ends, and updateLine moves one of them while dragging.
     * A right click on empty map stores its position in endClick for the New action.
     */
    private Point2D startClick;
    private Point2D endClick;
    /**
     * Currently selected or newly placed elements, one field per kind. clearLinksAndNodes nulls
     * all of them, and a non-null field is what the forms, overlays and save methods refer to.
     */
    private Station actualStation;
    private NodeMicroMakro actualNodeMakro;
    private NodeMicroMakro actualNodeMicro;
    private NodeMezo actualNodeMezo;
    private LinkMicroMakro actualLinkMakro;
    private LinkMezo actualLinkMezo;
    private LinkMicroMakro actualLinkMicro;
    /**
     * Set by a left drag on the links panel; formMouseReleased finishes the link and clears it.
     */
    private boolean lineDragged;
    /**
     * Gates painting of the overlay features in paintComponent.
     */
    private boolean draw;
    /**
     * When true, the mouse, drag and wheel handlers return without acting; set from outside
     * through setLockMapViewer.
     */
    private boolean lock;
    /**
     * Fixed on each mouse press: true when the press is nearer endClick than startClick, so the
     * drag that follows moves the line's end rather than its start.
     */
    private boolean endDragged;
    /**
     * True when something is selected or placed. It decides whether a right click offers Edit and
     * Remove or only New.
     */
    private boolean editable;
    /**
     * True in plain selection mode. New on a link start and Edit set it false, which lets a left
     * drag move the point or line end; clearCanvas sets it back.
     */
    private boolean drawNode;
    /**
     * Raised by New when a link start node cannot be found, so draw and editable are left unset;
     * reset at the end of that same action.
     */
    private boolean error;
    /**
     * Chooses add (true) over update (false) in the save methods. New sets it true, Edit sets it
     * false.
     */
    private boolean create;
    /**
     * Count of validation items that passed. After a failure it equals the index of the first
     * failing item, which the save methods use to name that field.
     */
    private int numberOfItems;
    private JMenuItem jMenuItemEdit;
    private JMenuItem jMenuItemMoveToMezo;
    private JMenuItem jMenuItemNew;
    private JMenuItem jMenuItemRemove;
    private JPopupMenu jPopupMenu;
    private JPopupMenu.Separator jSeparator1;

    /**
     * The steps run in order. initComponents builds the popup and listeners, initMap loads the map
     * data and can end the process, and initMapViewer registers themes before the first refresh.
     * The overlay fields start as empty features, and mainWindow stays null until setMainWindow is
     * called.
     */
    public MapView() {
        initComponents();
        map = new Map();
        initMap();
        initMapViewer();
        validItems= new LinkedList<>();
        startClick = new Point2D.Double();
        endClick = new Point2D.Double();
        userPoint = new LiveFeature();
        userLine = new LiveFeature();
        tempLine = new LiveFeature();
        startPoint = new LiveFeature();
        endPoint = new LiveFeature();
        userLineColor = null;
        userPointColor = null;
        drawNode = true;
        create = true;
    }    
    
    /**
     * Configures the viewer from Config (server, data source, SRID, starting centre and scale),
     * then registers the themes and requests the first image.
     */
    private void initMapViewer(){
        mv = new MapViewer(Config.MAP_VIEWER);
        mv.setDataSourceName(Config.DATA_SOURCE_NAME);
        mv.setMapRequestSRID(Config.SRID);
        mv.setCenterAndScale(Config.DEFAULT_CENTER_X, Config.DEFAULT_CENTER_Y, Config.DEFAULT_SCALE);
        addThemes();
        refreshMapViewer();
    }
    
    /**
     * When loadMap returns false, an error dialog is shown and the JVM exits with status 0. An
     * exception from loadMap is only logged, and construction carries on.
     */
    private void initMap(){
        try {
            if(!map.loadMap()){
                JOptionPane.showMessageDialog(this, "MapViewer server pravděpodobně neběží. Program bude ukončen.", "Chyba", JOptionPane.ERROR_MESSAGE);
                System.exit(0);
            }
        } catch (Exception ex) {
            Logger.getLogger(MapView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Draws the latest viewer image at the panel origin, then, while draw is set, the overlays in
     * order: tempLine, the two link end markers, the link line and the selected point, so later
     * ones lie on top. Drawing goes to a copy of the Graphics, which is disposed so the caller's
     * context is left unchanged.
     */
    @Override
    protected void paintComponent(Graphics g){
        super.paintComponent(g);
        Graphics2D g2d = (Graphics2D) g.create();
        g2d.drawImage(ImageConverter.toBufferedImage(mv.getGeneratedMapImage()), 0, 0, this);
        if(draw) {
            mv.drawLiveFeature(tempLine, g2d, mv.getBackgroundColor(), null, 0, 5);
            mv.drawLiveFeature(startPoint, g2d, Color.BLACK, userLineColor, 0, 1);
            mv.drawLiveFeature(endPoint, g2d, Color.BLACK, userLineColor, 0, 1);
            mv.drawLiveFeature(userLine, g2d, userLineColor, null, 0, 3);
            mv.drawLiveFeature(userPoint, g2d, Color.BLACK, userPointColor, 0, 1);
        }
        g2d.dispose();
    }

    /**
     * Builds the four-item popup menu and wires each item, plus the mouse, motion and wheel
     * listeners, to the handlers below. The GroupLayout gives the panel a preferred size of 400 by
     * 300 that can grow without limit.
     */
    private void initComponents() {

        jPopupMenu = new JPopupMenu();
        jMenuItemNew = new JMenuItem();
        jMenuItemEdit = new JMenuItem();
        jMenuItemRemove = new JMenuItem();
        jSeparator1 = new JPopupMenu.Separator();
        jMenuItemMoveToMezo = new JMenuItem();

        jMenuItemNew.setText("Nový");
        jMenuItemNew.addActionListener((ActionEvent evt) -> {
            jMenuItemNewActionPerformed(evt);
        });
        jPopupMenu.add(jMenuItemNew);

        jMenuItemEdit.setText("Upravit");
        jMenuItemEdit.addActionListener((ActionEvent evt) -> {
            jMenuItemEditActionPerformed(evt);
        });
        jPopupMenu.add(jMenuItemEdit);

        jMenuItemRemove.setText("Odebrat");
        jMenuItemRemove.addActionListener((ActionEvent evt) -> {
            jMenuItemRemoveActionPerformed(evt);
        });
        jPopupMenu.add(jMenuItemRemove);
        jPopupMenu.add(jSeparator1);

        jMenuItemMoveToMezo.setText("Přesunout do mezo");
        jMenuItemMoveToMezo.addActionListener((ActionEvent evt) -> {
            jMenuItemMoveToMezoActionPerformed(evt);
        });
        jPopupMenu.add(jMenuItemMoveToMezo);

        addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            @Override
            public void mouseDragged(java.awt.event.MouseEvent evt) {
                formMouseDragged(evt);
            }
            @Override
            public void mouseMoved(java.awt.event.MouseEvent evt) {
                formMouseMoved(evt);
            }
        });
        addMouseWheelListener(new java.awt.event.MouseWheelListener() {
            @Override
            public void mouseWheelMoved(java.awt.event.MouseWheelEvent evt) {
                formMouseWheelMoved(evt);
            }
        });
        addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                formMouseClicked(evt);
            }
            @Override
            public void mousePressed(java.awt.event.MouseEvent evt) {
                formMousePressed(evt);
            }
            @Override
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                formMouseReleased(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 400, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 300, Short.MAX_VALUE)
        );
    }

    /**
     * Overlays are cleared before the zoom and rebuilt afterwards from the selected elements' map
     * coordinates, because their pixel positions change with the scale. The wait cursor shows
     * during the call. A failing zoom is logged, and the overlays are still rebuilt.
     */
    private void formMouseWheelMoved(MouseWheelEvent evt){                                          
        if(!lock){
            clearUserFeatures();
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            try {
                // A negative rotation (wheel turned away from the user) zooms in by Config.ZOOM around
                // the cursor. Zooming out takes no position.
                if (evt.getWheelRotation() < 0) {
                    mv.zoomIn(evt.getX(), evt.getY(), Config.ZOOM);
                } else {
                    mv.zoomOut(Config.ZOOM);
                }
            } catch (Exception ex) {
                java.util.logging.Logger.getLogger(MapView.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
            }
            rememberUserFeaturesPosition();
            repaint();
            setCursor(Cursor.getDefaultCursor());
        }
    }

    /**
     * A middle drag pans the viewer and then recomputes overlay positions. A left drag goes to
     * drawDragged, which acts only in edit mode. Both may run on one event when both buttons are
     * down, and the panel repaints once.
     */
    private void formMouseDragged(MouseEvent evt){                                  
        if(!lock){
            if(SwingUtilities.isMiddleMouseButton(evt)){
                try {
                    mv.pan(evt.getX(), evt.getY());
                } catch (Exception ex) {
                    java.util.logging.Logger.getLogger(MapView.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
                }
                rememberUserFeaturesPosition();
            }
            if(SwingUtilities.isLeftMouseButton(evt)) {
                drawDragged(evt);
            }
            repaint();
        }
    }

    /**
     * Runs before the drag and release handlers of the same gesture, so endDragged stays fixed for
     * the whole drag that follows.
     */
    private void formMousePressed(MouseEvent evt){                                  
        if(!lock){
            mainWindow.setTmpMezo(false);
            Point2D act = evt.getPoint();
            // Example: startClick (100,100), endClick (200,100), press at (190,100). The distance
            // to the start is 90 and to the end is 10, so endDragged is true and the end of the line
            // is dragged.
            endDragged = act.distance(startClick) > act.distance(endClick);
        }
    }

    /**
     * Finishes a line drag and opens the popup. After a left drag on a link, the release point is
     * looked up as a node in each layer whose checkbox and link radio are selected. In create mode
     * a new link joins the start node chosen by New to that node; otherwise the selected link is
     * rewired. Any exception in a branch shows a warning dialog.
     */
    private void formMouseReleased(MouseEvent evt){                                   
        if(!lock){
            if(lineDragged) {
                if(mainWindow.getjCheckBoxMakro().isSelected() && mainWindow.getjRadioButtonLinkMakro().isSelected()){
                    try {
                        Node end = map.findNode(mv.getUserPoint(evt.getX(), evt.getY()) , EnumLayers.MAKRO);
                        if(create){
                            // actualNodeMakro is the start node picked by New, and end is the node
                            // found under the release point.
                            createMakroLink(actualNodeMakro, end, EnumLayers.MAKRO);
                            showElement(EnumElement.LINK);
                            setEditableLinkMakroMicro(true);
                            // New MAKRO links get form defaults of cost 1, active Y and level 2;
                            // the MICRO and MEZO branches below use level 1.
                            mainWindow.getjTextFieldLinkCost().setText("1");
                            mainWindow.getjTextFieldLinkActive().setText("Y");
                            mainWindow.getjTextFieldLinkLevel().setText("2");
                            repaint();
                        } else {
                            // Edit mode: the selected link is rebuilt toward end, keeping
                            // whichever end endDragged did not move.
                            updateMakroLink(end);
                            showElement(EnumElement.LINK);
                        }
                    }catch (Exception ex) {
                        JOptionPane.showMessageDialog(this, "Nebyl nalezen koncový přípojný bod", "Chyba", JOptionPane.WARNING_MESSAGE);
                    }
                }
                if(mainWindow.getjCheckBoxMicro().isSelected() && mainWindow.getjRadioButtonLinkMicro().isSelected()){
                    try {
                        Node end = map.findNode(mv.getUserPoint(evt.getX(), evt.getY()) , EnumLayers.MICRO);
                        if(create) {
                            createMicroLink(actualNodeMicro, end, EnumLayers.MICRO);
                            showElement(EnumElement.LINK);
                            setEditableLinkMakroMicro(true);
                            mainWindow.getjTextFieldLinkCost().setText("1");
                            mainWindow.getjTextFieldLinkActive().setText("Y");
                            mainWindow.getjTextFieldLinkLevel().setText("1");
                        } else {
                            updateMicroLink(end);
                            showElement(EnumElement.LINK);
                        }
                    }catch (Exception ex) {
                        JOptionPane.showMessageDialog(this, "Nebyl nalezen koncový přípojný bod", "Chyba", JOptionPane.WARNING_MESSAGE);
                    }
                }
                if(mainWindow.getjCheckBoxMezo().isSelected() && mainWindow.getjRadioButtonLinkMezo().isSelected()) {
                    try {
                        Node end = map.findNode(mv.getUserPoint(evt.getX(), evt.getY()) , EnumLayers.MEZO);
                        if(create){
                            createMezoLink(actualNodeMezo, end, EnumLayers.MEZO);
                            showElement(EnumElement.LINK);
                            setEditableLinkMezo(true);
                            mainWindow.getjTextFieldLinkCost().setText("1");
                            mainWindow.getjTextFieldLinkActive().setText("Y");
                            mainWindow.getjTextFieldLinkLevel().setText("1");
                        } else {
                            updateMezoLink(end);
                            showElement(EnumElement.LINK);
                        }
                    }catch (Exception ex) {
                        JOptionPane.showMessageDialog(this, "Nebyl nalezen koncový přípojný bod", "Chyba", JOptionPane.WARNING_MESSAGE);
                    }
                }
                repaint();
                // Cleared only after all layer branches have run, so each branch sees the same
                // drag.
                lineDragged = false;
            } 
            // Right click: with a selection, Edit and Remove are offered, plus Move to mezo when
            // the stations panel shows. On empty map only New is offered, and the click position
            // is kept in endClick for jMenuItemNewActionPerformed.
            if (SwingUtilities.isRightMouseButton(evt)){
                if(editable) {
                    jMenuItemNew.setEnabled(false);
                    jMenuItemMoveToMezo.setEnabled(false);
                    jMenuItemRemove.setEnabled(true);
                    jMenuItemEdit.setEnabled(true);
                    if (mainWindow.getjPanelInfoStations().isShowing()){
                        jMenuItemMoveToMezo.setEnabled(true);
                    }
                } else {
                    endClick = evt.getPoint();
                    jMenuItemNew.setEnabled(true);
                    jMenuItemRemove.setEnabled(false);
                    jMenuItemEdit.setEnabled(false);
                    jMenuItemMoveToMezo.setEnabled(false);
                }
                // The checks below can override that. A stations panel whose layer checkbox is
                // off, or a nodes or links panel with no layer checked, gets a fully disabled
                // menu. On the nodes panel with the MEZO radio selected, New is turned off.
                if(!mainWindow.getjCheckBoxStations().isSelected()){
                    if(mainWindow.getjPanelInfoStations().isShowing()){
                       disablePopUpMenuItems();
                    }
                }
                if(!mainWindow.getjCheckBoxMakro().isSelected() &&
                        !mainWindow.getjCheckBoxMezo().isSelected() &&
                        !mainWindow.getjCheckBoxMicro().isSelected()){
                    if(mainWindow.getjPanelInfoNodes().isShowing() || mainWindow.getjPanelInfoLinks().isShowing()){
                        disablePopUpMenuItems();
                    }
                }
                if(mainWindow.getjPanelInfoNodes().isShowing() && mainWindow.getjRadioButtonNodeMezo().isSelected()){
                    jMenuItemNew.setEnabled(false);
                }
                jPopupMenu.show(this, evt.getX(), evt.getY());
            }
        }
    }
    
    /**
     * Every click but a right one, single or double, drops the current selection and clears the
     * forms; a right click keeps it for the popup menu. Only a double click selects something new.
     */
    private void formMouseClicked(MouseEvent evt) {                                   
        if(!lock && !SwingUtilities.isRightMouseButton(evt)){
            mainWindow.unlock(true);
            clearUserFeatures();
            clearLinksAndNodes();
            clearCanvas();
            // clearCanvas has just set editable to false, so these three calls always leave the
            // station, node and link forms read-only until a later action opens them.
            setEditableStations(editable);
            setEditableNodeMakroMicro(editable);
            setEditableLinkMakroMicro(editable);
            // A consumed event is skipped, and this one is consumed so later listeners see it as
            // handled.
            if (evt.getClickCount() == 2 && !evt.isConsumed()) {
                evt.consume();
                // Map coordinates of the clicked pixel, shared by every layer lookup below. Each
                // branch needs its panel showing and its layer checkbox ticked, and node and link
                // branches also need the matching radio. A found element is drawn by drawUserPoint
                // or drawUserLine, which also set startClick and endClick.
                Point2D p2d = mv.getUserPoint(evt.getX(), evt.getY());
                if (mainWindow.getjPanelInfoStations().isShowing() && mainWindow.getjCheckBoxStations().isSelected()) {
                    try {
                        actualStation = map.findStation(p2d);
                        drawUserPoint(EnumLayers.STATION, EnumColors.LIGHT_BLUE.getColor());
                        showElement(EnumElement.NODE);
                    } catch (Exception ignore) {
                        // je to v pořádku - znamená to že nebylo kliknuto na žádný element v dané vrstvě
                    }
                }
                if (mainWindow.getjPanelInfoNodes().isShowing() && mainWindow.getjCheckBoxMakro().isSelected() && mainWindow.getjRadioButtonNodeMakro().isSelected()) {
                    try {
                        actualNodeMakro = (NodeMicroMakro) map.findNode(p2d, EnumLayers.MAKRO);
                        drawUserPoint(EnumLayers.MAKRO, EnumColors.GOLD.getColor());
                        showElement(EnumElement.NODE);
                    } catch (Exception ignore) {
                        // je to v pořádku - znamená to že nebylo kliknuto na žádný element v dané vrstvě
                    }
                }
                if (mainWindow.getjPanelInfoNodes().isShowing() && mainWindow.getjCheckBoxMicro().isSelected() && mainWindow.getjRadioButtonNodeMicro().isSelected()) {
                    try {
                        actualNodeMicro = (NodeMicroMakro) map.findNode(p2d, EnumLayers.MICRO);
                        drawUserPoint(EnumLayers.MICRO, EnumColors.LIGHT_WHITE.getColor());
                        showElement(EnumElement.NODE);
                    } catch (Exception ignore) {
                        // je to v pořádku - znamená to že nebylo kliknuto na žádný element v dané vrstvě
                    }
                }
                if (mainWindow.getjPanelInfoNodes().isShowing() && mainWindow.getjCheckBoxMezo().isSelected() && mainWindow.getjRadioButtonNodeMezo().isSelected()) {
                    try {
                        actualNodeMezo = (NodeMezo) map.findNode(p2d, EnumLayers.MEZO);
                        drawUserPoint(EnumLayers.MEZO, EnumColors.LIGHT_GREEN.getColor());
                        showElement(EnumElement.NODE);
                    } catch (Exception ignore) {
                        // je to v pořádku - znamená to že nebylo kliknuto na žádný element v dané vrstvě
                    }
                }
                if (mainWindow.getjPanelInfoLinks().isShowing() && mainWindow.getjCheckBoxMakro().isSelected() && mainWindow.getjRadioButtonLinkMakro().isSelected()) {
                    actualLinkMakro = (LinkMicroMakro) map.findLink(p2d, EnumLayers.MAKRO);
                    drawUserLine(EnumLayers.MAKRO, EnumColors.GOLD.getColor());
                    showElement(EnumElement.LINK);
                }
                if (mainWindow.getjPanelInfoLinks().isShowing() && mainWindow.getjCheckBoxMezo().isSelected() && mainWindow.getjRadioButtonLinkMezo().isSelected()) {
                    actualLinkMezo = (LinkMezo) map.findLink(p2d,  EnumLayers.MEZO);
                    drawUserLine(EnumLayers.MEZO, EnumColors.LIGHT_GREEN.getColor());
                    showElement(EnumElement.LINK);
                }
                if (mainWindow.getjPanelInfoLinks().isShowing() && mainWindow.getjCheckBoxMicro().isSelected() && mainWindow.getjRadioButtonLinkMicro().isSelected()) {
                    actualLinkMicro = (LinkMicroMakro) map.findLink(p2d, EnumLayers.MICRO);
                    drawUserLine(EnumLayers.MICRO, EnumColors.LIGHT_WHITE.getColor());
                    showElement(EnumElement.LINK);
                }
                // draw is set after any double click; editable only when a branch found an element.
                draw = true;
                editable = actualStation != null || actualNodeMakro != null || actualNodeMicro != null || actualNodeMezo != null
                        || actualLinkMakro != null || actualLinkMezo != null || actualLinkMicro != null;
                repaint();
            }
        }
    }                          

    private void formMouseMoved(MouseEvent evt){                                          
        if(!lock){
        }
    }
     
    /**
     * Uses endClick, the pixel of the right click that opened the menu, converted to map
     * coordinates. Stations and nodes are placed there with an ID one above the largest stored id;
     * for example, a largest node id of 41 gives id 42 and name N42. If that id query throws
     * SQLException, the ID and name fields keep their previous text.
     */
    private void jMenuItemNewActionPerformed(ActionEvent evt) {
        create = true;
        Point2D p2d = mv.getUserPoint((int)endClick.getX(), (int)endClick.getY());
        if(mainWindow.getjPanelInfoStations().isShowing() && mainWindow.getjCheckBoxStations().isSelected()){
            actualStation = new Station(new Coordinates(p2d.getX(), p2d.getY()));
            drawUserPoint(EnumLayers.STATION, EnumColors.LIGHT_BLUE.getColor());
            mainWindow.getjTextFieldStationLongitude().setText(Double.toString(Validation.round(p2d.getX(), 8)));
            mainWindow.getjTextFieldStationLatitude().setText(Double.toString(Validation.round(p2d.getY(), 8)));
            try {
                mainWindow.getjTextFieldIdStation().setText(Integer.toString(map.getMaximumId(EnumElement.STATION) + 1));
            } catch (SQLException ignore) {}
            setEditableStations(true);
        }
        if(mainWindow.getjPanelInfoNodes().isShowing() && mainWindow.getjCheckBoxMakro().isSelected() && mainWindow.getjRadioButtonNodeMakro().isSelected()){
            actualNodeMakro = new NodeMicroMakro(new Coordinates(p2d.getX(), p2d.getY()));
            drawUserPoint(EnumLayers.MAKRO, EnumColors.GOLD.getColor());
            showNodes();
            mainWindow.getjTextFieldNodeLongitude().setText(Double.toString(Validation.round(p2d.getX(), 8)));
            mainWindow.getjTextFieldNodeLatitude().setText(Double.toString(Validation.round(p2d.getY(), 8)));
            mainWindow.getjTextFieldNodeActive().setText("Y");
            mainWindow.getjTextFieldPartitionId().setText("1");
            try {
                mainWindow.getjTextFieldIdNode().setText(Integer.toString(map.getMaximumId(EnumElement.NODE) + 1));
                mainWindow.getjTextFieldNodeName().setText("N" + mainWindow.getjTextFieldIdNode().getText());
            } catch (SQLException ignore) {}
            setEditableNodeMakroMicro(true);
        }
        if(mainWindow.getjPanelInfoNodes().isShowing() && mainWindow.getjCheckBoxMicro().isSelected() && mainWindow.getjRadioButtonNodeMicro().isSelected()){
            actualNodeMicro = new NodeMicroMakro(new Coordinates(p2d.getX(), p2d.getY()));
            drawUserPoint(EnumLayers.MICRO, EnumColors.LIGHT_WHITE.getColor());
            showNodes();
            mainWindow.getjTextFieldNodeLongitude().setText(Double.toString(Validation.round(p2d.getX(), 8)));
            mainWindow.getjTextFieldNodeLatitude().setText(Double.toString(Validation.round(p2d.getY(), 8)));
            mainWindow.getjTextFieldNodeActive().setText("Y");
            mainWindow.getjTextFieldPartitionId().setText("1");
            try {
                mainWindow.getjTextFieldIdNode().setText(Integer.toString(map.getMaximumId(EnumElement.NODE) + 1));
                mainWindow.getjTextFieldNodeName().setText("N" + mainWindow.getjTextFieldIdNode().getText());
            } catch (SQLException ignore) {}
            setEditableNodeMakroMicro(true);
        }
        if(mainWindow.getjPanelInfoNodes().isShowing() && mainWindow.getjCheckBoxMezo().isSelected() && mainWindow.getjRadioButtonNodeMezo().isSelected()){
            actualNodeMezo = new NodeMezo(new Coordinates(p2d.getX(), p2d.getY()));
            drawUserPoint(EnumLayers.MEZO, EnumColors.LIGHT_GREEN.getColor());
            showNodes();
            mainWindow.getjTextFieldNodeLongitude().setText(Double.toString(Validation.round(p2d.getX(), 8)));
            mainWindow.getjTextFieldNodeLatitude().setText(Double.toString(Validation.round(p2d.getY(), 8)));
            mainWindow.getjTextFieldSuperNodeSign().setText("S");
            mainWindow.getjTextFieldNodeActive().setText("Y");
            mainWindow.getjTextFieldPartitionId().setText("1");
            try {
                mainWindow.getjTextFieldIdNode().setText(Integer.toString(map.getMaximumId(EnumElement.NODE) + 1));
                mainWindow.getjTextFieldNodeName().setText("N" + mainWindow.getjTextFieldIdNode().getText());
            } catch (SQLException ignore) {}
            setEditableNodeMezo(true);
        }
        // Link branches only pick the start node and set drawNode false, so the next left drag
        // draws the line. The end node is found in formMouseReleased, and userLineColor set here
        // becomes the new line's colour.
        if(mainWindow.getjPanelInfoLinks().isShowing() && mainWindow.getjCheckBoxMakro().isSelected() && mainWindow.getjRadioButtonLinkMakro().isSelected()){
            try {
                actualNodeMakro = (NodeMicroMakro) map.findNode(p2d, EnumLayers.MAKRO);
                drawUserPoint(EnumLayers.MAKRO, EnumColors.GOLD.getColor());
                userLineColor = EnumColors.GOLD.getColor();
                drawNode = false;
            } catch(Exception ex) {
                error = true;
                JOptionPane.showMessageDialog(this, "Nebyl nalezen počáteční bod.", "Chyba", JOptionPane.WARNING_MESSAGE);
            }
        }
        if(mainWindow.getjPanelInfoLinks().isShowing() && mainWindow.getjCheckBoxMicro().isSelected() && mainWindow.getjRadioButtonLinkMicro().isSelected()){
            try {
                actualNodeMicro = (NodeMicroMakro) map.findNode(p2d, EnumLayers.MICRO);
                drawUserPoint(EnumLayers.MICRO, EnumColors.LIGHT_WHITE.getColor());
                userLineColor = EnumColors.LIGHT_WHITE.getColor();
                drawNode = false;
            } catch(Exception ex) {
                error = true;
                JOptionPane.showMessageDialog(this, "Nebyl nalezen počáteční bod.", "Chyba", JOptionPane.WARNING_MESSAGE);
            }
        }
        if(mainWindow.getjPanelInfoLinks().isShowing() && mainWindow.getjCheckBoxMezo().isSelected() && mainWindow.getjRadioButtonLinkMezo().isSelected()){
            try {
                actualNodeMezo = (NodeMezo) map.findNode(p2d, EnumLayers.MEZO);
                drawUserPoint(EnumLayers.MEZO, EnumColors.LIGHT_GREEN.getColor());
                userLineColor = EnumColors.LIGHT_GREEN.getColor();
                drawNode = false;
            } catch (Exception ex) {
                error = true;
                JOptionPane.showMessageDialog(this, "Nebyl nalezen počáteční bod.", "Chyba", JOptionPane.WARNING_MESSAGE);
            }
        }
        // If any link branch failed to find a start node, draw and editable stay as they were. No
        // line is then shown, and the next right click still offers New.
        if(!error){
            draw = true;
            editable = true;
        }
        error = false;
        repaint();
    }                                         
   
    /**
     * Switches to update mode. create false makes the save methods update, and drawNode false lets
     * a left drag move the selected point or link end. Only the forms matching the showing panel
     * and the selected layer become editable; MAKRO and MICRO share one node form and one link
     * form.
     */
    private void jMenuItemEditActionPerformed(ActionEvent evt) {
        create = false;
        drawNode = false;
        if(mainWindow.getjPanelInfoStations().isShowing() && mainWindow.getjCheckBoxStations().isSelected()){
            setEditableStations(true);
        }
        if(mainWindow.getjPanelInfoNodes().isShowing() &&
                (mainWindow.getjCheckBoxMakro().isSelected() || mainWindow.getjCheckBoxMicro().isSelected()) &&
                (mainWindow.getjRadioButtonNodeMakro().isSelected() || mainWindow.getjRadioButtonNodeMicro().isSelected())
                ){
            setEditableNodeMakroMicro(true);
        }
        if(mainWindow.getjPanelInfoNodes().isShowing() && mainWindow.getjCheckBoxMezo().isSelected() && mainWindow.getjRadioButtonNodeMezo().isSelected()){
            setEditableNodeMezo(true);
        }
        if(mainWindow.getjPanelInfoLinks().isShowing() &&
                (mainWindow.getjCheckBoxMakro().isSelected() || mainWindow.getjCheckBoxMicro().isSelected()) &&
                (mainWindow.getjRadioButtonLinkMakro().isSelected() || mainWindow.getjRadioButtonLinkMicro().isSelected())
                ){
            setEditableLinkMakroMicro(true);
        }
        if(mainWindow.getjPanelInfoLinks().isShowing() && mainWindow.getjCheckBoxMezo().isSelected() && mainWindow.getjRadioButtonLinkMezo().isSelected()){
            setEditableLinkMezo(true);
        }
    }            

    /**
     * Deletes the selected element for each matching panel and layer. Stations and nodes ask for
     * confirmation first, links do not. The selected field is cleared whether or not the user
     * confirmed, and map errors are logged. Finally the overlays and forms are cleared and a new
     * map image is requested.
     */
    private void jMenuItemRemoveActionPerformed(ActionEvent evt) {
        if(mainWindow.getjPanelInfoStations().isShowing()) {
            try {
                int rt = JOptionPane.showConfirmDialog(this, "Chystáte se smazat smazat stanici. Opravdu si to přejete udělat?", "Varování",
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
                if(rt == JOptionPane.OK_OPTION) {
                    map.deleteStation(actualStation);
                }
            } catch (Exception ex) {
                java.util.logging.Logger.getLogger(MapView.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
            }
            actualStation = null;
        }
        if(mainWindow.getjPanelInfoNodes().isShowing() && mainWindow.getjCheckBoxMakro().isSelected() && mainWindow.getjRadioButtonNodeMakro().isSelected()){
            try {
                int rt = JOptionPane.showConfirmDialog(this, "Chystáte se smazat prvek makro vrstvy. Budou odstraněny všechny jeho hrany" +
                        " a příslušné prvky z nižších vrstev. Opravdu si to přejete udělat?", "Varování",
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
                if(rt == JOptionPane.OK_OPTION) {
                    map.deleteNode(actualNodeMakro, EnumLayers.MAKRO);
                }
            } catch (Exception ex) {
                java.util.logging.Logger.getLogger(MapView.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
            }
            actualNodeMakro = null;
        }
        if(mainWindow.getjPanelInfoNodes().isShowing() && mainWindow.getjCheckBoxMicro().isSelected() && mainWindow.getjRadioButtonNodeMicro().isSelected()){
            try {
                int rt = JOptionPane.showConfirmDialog(this, "Chystáte se smazat prvek mikro vrstvy. Budou odstraněny všechny jeho hrany" +
                        " a příslušné prvky z vyšších vrstev. Opravdu si to přejete udělat?", "Varování",
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
                if(rt == JOptionPane.OK_OPTION) {
                    map.deleteNode(actualNodeMicro, EnumLayers.MICRO);
                }
            } catch (Exception ex) {
                java.util.logging.Logger.getLogger(MapView.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
            }
            actualNodeMicro = null;
        }
        if(mainWindow.getjPanelInfoNodes().isShowing() && mainWindow.getjCheckBoxMezo().isSelected() && mainWindow.getjRadioButtonNodeMezo().isSelected()) {
            try {
                int rt = JOptionPane.showConfirmDialog(this, "Chystáte se smazat prvek mezo vrstvy. Budou odstraněny všechny jeho hrany" +
                        " a příslušné prvky z ostatních vrstev. Opravdu si to přejete udělat?", "Varování",
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
                if(rt == JOptionPane.OK_OPTION){
                    map.deleteNode(actualNodeMezo, EnumLayers.MEZO);
                }
            } catch (Exception ex) {
                java.util.logging.Logger.getLogger(MapView.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
            }
            actualNodeMezo = null;
        }
        if(mainWindow.getjPanelInfoLinks().isShowing() && mainWindow.getjCheckBoxMakro().isSelected() && mainWindow.getjRadioButtonLinkMakro().isSelected()){
            try {
                map.deleteLink(actualLinkMakro, EnumLayers.MAKRO);
            } catch (Exception ex) {
                java.util.logging.Logger.getLogger(MapView.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
            }
            actualLinkMakro= null;
        }
        if(mainWindow.getjPanelInfoLinks().isShowing() && mainWindow.getjCheckBoxMezo().isSelected() && mainWindow.getjRadioButtonLinkMezo().isSelected()){
            try {
                map.deleteLink(actualLinkMezo, EnumLayers.MEZO);
            } catch (Exception ex) {
                java.util.logging.Logger.getLogger(MapView.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
            }
            actualLinkMezo = null;
        }
        if(mainWindow.getjPanelInfoLinks().isShowing() && mainWindow.getjCheckBoxMicro().isSelected() && mainWindow.getjRadioButtonLinkMicro().isSelected()){
            try {
                map.deleteLink(actualLinkMicro, EnumLayers.MICRO);
            } catch (Exception ex) {
                java.util.logging.Logger.getLogger(MapView.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
            }
            actualLinkMicro = null;
        }
        clearCanvas();
        refreshMapViewer();
    }                                        

    /**
     * Requires a selected station, since its id is read first. If the station is not yet in the
     * MEZO layer, a mezo node is built from the next node id, name N plus that id, the station's
     * geometry and fixed values, and passed to addStationToMezo. Both selection fields are then
     * cleared and the map refreshed. Errors are logged without a dialog.
     */
    private void jMenuItemMoveToMezoActionPerformed(ActionEvent evt) {                                                    
        if(!map.isStationInMezo(actualStation.getIdStation())) {
            try {
                int id = map.getMaximumId(EnumElement.NODE) + 1;
                actualNodeMezo = new NodeMezo(id, "N" + id, 'Y', 1, actualStation.getjGeom(), 'S');
                map.addStationToMezo(actualStation, actualNodeMezo);
                actualNodeMezo = null;
                actualStation = null;
                refreshMapViewer();
                JOptionPane.showMessageDialog(this, "Stanice byla přesunuta do mezo vrstvy.", "Chyba", JOptionPane.INFORMATION_MESSAGE);
            } catch (SQLException ex) {
                java.util.logging.Logger.getLogger(MapView.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
            } catch (Exception ex) {
                java.util.logging.Logger.getLogger(MapView.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
            }
        } else {
            JOptionPane.showMessageDialog(this, "Nelze přesunout, stanice  již v mezo vrstvě existuje.", "Chyba", JOptionPane.ERROR_MESSAGE);
        }
    }                                                   

    
    /**
     * Registers all seven predefined themes, then turns off the six node and link themes. The
     * stations theme is not switched off here.
     */
    private void addThemes(){
        mv.addPredefinedTheme(EnumTheme.THEME_STATIONS.toString());
        mv.addPredefinedTheme(EnumTheme.THEME_MICRO_NODES.toString());
        mv.addPredefinedTheme(EnumTheme.THEME_MICRO_LINKS.toString());
        mv.addPredefinedTheme(EnumTheme.THEME_MEZO_NODES.toString());
        mv.addPredefinedTheme(EnumTheme.THEME_MEZO_LINKS.toString());
        mv.addPredefinedTheme(EnumTheme.THEME_MAKRO_NODES.toString());
        mv.addPredefinedTheme(EnumTheme.THEME_MAKRO_LINKS.toString());
        setEnableThemes(false);
    }

    private void setEnableThemes(boolean enable){
        mv.setThemeEnabled(enable, EnumTheme.THEME_MAKRO_NODES.toString());
        mv.setThemeEnabled(enable, EnumTheme.THEME_MAKRO_LINKS.toString());
        mv.setThemeEnabled(enable, EnumTheme.THEME_MICRO_LINKS.toString());
        mv.setThemeEnabled(enable, EnumTheme.THEME_MICRO_NODES.toString());
        mv.setThemeEnabled(enable, EnumTheme.THEME_MEZO_NODES.toString());
        mv.setThemeEnabled(enable, EnumTheme.THEME_MEZO_LINKS.toString());
    }

    /**
     * Turns one theme on or off and requests a new image so the change appears at once.
     */
    public void showMap(boolean checked, EnumTheme enumTheme){
        mv.setThemeEnabled(checked, enumTheme.toString());
        refreshMapViewer();
    }
    
    public IMap getMap() {
        return map;
    }
    
    /**
     * While true, the mouse, drag and wheel handlers return without acting; the public methods and
     * popup actions still work.
     */
    public void setLockMapViewer(boolean lock){
        this.lock = lock;
    }
        
    /**
     * Sizes the rendered image to the panel's size at this moment. setNewDimension has to be
     * called again whenever the panel is resized.
     */
    public void setMainWindow(MainFrame mainWindow){
        this.mainWindow = mainWindow;
        mv.setDeviceSize(new Dimension(getWidth(), getHeight()));
        refreshMapViewer();
    }
    
    /**
     * Matches the viewer's device size to the panel's current size and requests a new image, so
     * the image fills the panel after a resize.
     */
    public void setNewDimension(){
        mv.setDeviceSize(new Dimension(getWidth(), getHeight()));
        refreshMapViewer();
    }
    
    /**
     * Only the overlay shapes are reset; the selection fields are kept, so
     * rememberUserFeaturesPosition can rebuild the overlays from them.
     */
    public void clearUserFeatures(){
        userLine = new LiveFeature();
        userPoint = new LiveFeature();
        tempLine = new LiveFeature();
        startPoint = new LiveFeature();
        endPoint = new LiveFeature();
    } 
    
    /**
     * Drops every selection. Together with clearCanvas this returns the panel to an empty state.
     */
    public void clearLinksAndNodes(){
        actualLinkMakro = null;
        actualLinkMicro = null;
        actualNodeMicro = null;
        actualNodeMakro = null;
        actualLinkMezo = null;
        actualNodeMezo = null;
        actualStation = null;
    }
    
    /**
     * Sets editable from outside, which decides whether the next right click offers Edit and
     * Remove or New.
     */
    public void setSelected(boolean selected){
        editable = selected;
    }
            
    public void setDraw(boolean draw){
        this.draw = draw;
        repaint();
    }
        
    /**
     * mv.run() is asked for a new map image. A failure is logged, and the panel repaints either
     * way.
     */
    public void refreshMapViewer(){
        try {
            mv.run();
        } catch (Exception ex) {
            Logger.getLogger(MapView.class.getName()).log(Level.SEVERE, null, ex);
        }
        repaint();
    }

    /**
     * Node removal without a confirmation dialog. The layer is chosen only by the node radio
     * buttons, not by panel or checkbox. An exception from the map passes to the caller, and the
     * selection and canvas are then left as they were.
     */
    public void deleteNode() throws Exception{
        if(mainWindow.getjRadioButtonNodeMakro().isSelected()) {
            map.deleteNode(actualNodeMakro, EnumLayers.MAKRO);
            actualNodeMakro = null;
        }
        if(mainWindow.getjRadioButtonNodeMezo().isSelected()) {
            map.deleteNode(actualNodeMezo, EnumLayers.MEZO);
            actualNodeMezo = null;
        }
        if (mainWindow.getjRadioButtonNodeMicro().isSelected()) {
            map.deleteNode(actualNodeMicro, EnumLayers.MICRO);
            actualNodeMicro = null;
        }
        clearCanvas();
        refreshMapViewer();
    }
    
    /**
     * Saves the selected element of the given layer from the form; STATION goes to createStation.
     * Returns true only when validation passed and the map call did not throw. Any other enum
     * constant throws AssertionError.
     */
    public boolean createNode(EnumLayers layer){
        switch (layer) {
            case MAKRO:
                return createMicroMakroNode(layer, actualNodeMakro);
            case MICRO:
                return createMicroMakroNode(layer, actualNodeMicro);
            case STATION:
                return createStation(layer);
            case MEZO:
                return createMezoNode(layer, actualNodeMezo);
        }
        throw new AssertionError();
    }
    
    /**
     * Saves the selected link of the given layer from the link form. STATION or any other constant
     * throws AssertionError.
     */
    public boolean saveLink(EnumLayers layer){
        switch (layer) {
            case MAKRO:
                return saveMicroMakroLink(actualLinkMakro, layer);
            case MICRO:
                return saveMicroMakroLink(actualLinkMicro, layer);
            case MEZO:
                return saveMezoLink(actualLinkMezo);
        }
        throw new AssertionError();
    }

    /**
     * Acts only while drawNode is false, that is after Edit or after New on a link. On the
     * stations or nodes panel the marker follows the cursor and the coordinate fields show the
     * unsaved map position. On the links panel the chosen end of the line follows, and lineDragged
     * tells the release handler to finish the link.
     */
    private void drawDragged(MouseEvent evt){
        if(!drawNode){
            if(mainWindow.getjPanelInfoStations().isShowing()){
                endClick = evt.getPoint();
                Point2D p2d = mv.getUserPoint(evt.getX(), evt.getY());
                userPoint.setShape(getEllipse(endClick));
                mainWindow.getjTextFieldStationLongitude().setText(Double.toString(Validation.round(p2d.getX(), 8)));
                mainWindow.getjTextFieldStationLatitude().setText(Double.toString(Validation.round(p2d.getY(), 8)));
            }
            if(mainWindow.getjPanelInfoNodes().isShowing()){
                endClick = evt.getPoint();
                Point2D p2d = mv.getUserPoint(evt.getX(), evt.getY());
                userPoint.setShape(getEllipse(endClick));
                mainWindow.getjTextFieldNodeLongitude().setText(Double.toString(Validation.round(p2d.getX(), 8)));
                mainWindow.getjTextFieldNodeLatitude().setText(Double.toString(Validation.round(p2d.getY(), 8)));
            }
            if(mainWindow.getjPanelInfoLinks().isShowing()) {
                updateLine(evt.getPoint());
                lineDragged = true;
            }
        }
    }

    /**
     * Resets the overlays, editable and drawNode and empties the MainFrame text fields. The
     * selection fields are left as they are.
     */
    private void clearCanvas() {
        clearUserFeatures();
        editable = false;
        drawNode = true;
        mainWindow.clearTextFields(mainWindow);
        repaint();
    }

    /**
     * Rewires the selected link so it ends at end. The kept end is the link's start when its end
     * was dragged (endDragged) and its former end otherwise. Dragging the start therefore makes the
     * old end node the new start. Id, active and level carry over, and the name is rebuilt as L
     * plus the id.
     */
    private void updateMezoLink(Node end) {
        char active = actualLinkMezo.getActive();
        int id = actualLinkMezo.getLinkId();
        int level = actualLinkMezo.getLinkLevel();
        NodeMezo startNode;
        int startId;
        if(endDragged){
            startNode = new NodeMezo(actualLinkMezo.getStartCoord());
            startId = actualLinkMezo.getStartNodeId();
        } else {
            startNode = new NodeMezo(actualLinkMezo.getEndCoord());
            startId = actualLinkMezo.getEndNodeId();
        }
        actualLinkMezo = new LinkMezo(startNode.getCoordinates(), end.getCoordinates());
        actualLinkMezo.setjGeom(startNode.getCoordinates(), end.getCoordinates());
        drawUserLine(EnumLayers.MEZO, userLineColor);
        actualLinkMezo.setStartNodeId(startId);
        actualLinkMezo.setEndNodeId(end.getNodeId());
        actualLinkMezo.setLinkId(id);
        actualLinkMezo.setActive(active);
        actualLinkMezo.setLinkLevel(level);
        actualLinkMezo.setLinkName("L" + actualLinkMezo.getLinkId());
    }

    /**
     * Same rewiring as updateMezoLink, also carrying the cost over. Example: a link from node 5 to
     * node 9 whose end is dragged to node 12 keeps start 5 and becomes 5 to 12. If its start is
     * dragged to node 12, the old end 9 becomes the start and the link runs 9 to 12.
     */
    private void updateMakroLink(Node end) {
        char active = actualLinkMakro.getActive();
        int id = actualLinkMakro.getLinkId();
        int cost = actualLinkMakro.getCost();
        int level = actualLinkMakro.getLinkLevel();
        NodeMicroMakro startNode;
        int startId;
        if(endDragged){
            startNode = new NodeMicroMakro(actualLinkMakro.getStartCoord());
            startId = actualLinkMakro.getStartNodeId();
        } else {
            startNode = new NodeMicroMakro(actualLinkMakro.getEndCoord());
            startId = actualLinkMakro.getEndNodeId();
        }
        actualLinkMakro = new LinkMicroMakro(startNode.getCoordinates(), end.getCoordinates());
        actualLinkMakro.setjGeom(startNode.getCoordinates(), end.getCoordinates());
        // drawUserLine reads only the coordinates, so it can run before the ids are copied; it
        // also resets startClick and endClick to the new ends.
        drawUserLine(EnumLayers.MAKRO, userLineColor);
        actualLinkMakro.setStartNodeId(startId);
        actualLinkMakro.setEndNodeId(end.getNodeId());
        actualLinkMakro.setLinkId(id);
        actualLinkMakro.setActive(active);
        actualLinkMakro.setCost(cost);
        actualLinkMakro.setLinkLevel(level);
        actualLinkMakro.setLinkName("L" + actualLinkMakro.getLinkId());
    }

    /**
     * Same rewiring as updateMakroLink for the MICRO link. The rebuilt geometry comes from the
     * kept node's coordinates and the end node found under the release point.
     */
    private void updateMicroLink(Node end) {
        char active = actualLinkMicro.getActive();
        int id = actualLinkMicro.getLinkId();
        int cost = actualLinkMicro.getCost();
        int level = actualLinkMicro.getLinkLevel();
        NodeMicroMakro startNode;
        int startId;
        if(endDragged){
            startNode = new NodeMicroMakro(actualLinkMicro.getStartCoord());
            startId = actualLinkMicro.getStartNodeId();
        } else {
            startNode = new NodeMicroMakro(actualLinkMicro.getEndCoord());
            startId = actualLinkMicro.getEndNodeId();
        }
        actualLinkMicro = new LinkMicroMakro(startNode.getCoordinates(), end.getCoordinates());
        actualLinkMicro.setjGeom(startNode.getCoordinates(), end.getCoordinates());
        drawUserLine(EnumLayers.MICRO, userLineColor);
        actualLinkMicro.setStartNodeId(startId);
        actualLinkMicro.setEndNodeId(end.getNodeId());
        actualLinkMicro.setLinkId(id);
        actualLinkMicro.setActive(active);
        actualLinkMicro.setCost(cost);
        actualLinkMicro.setLinkLevel(level);
        actualLinkMicro.setLinkName("L" + actualLinkMicro.getLinkId());
    }
    
    /**
     * Moves whichever end endDragged chose to p2d and rebuilds userLine. Example: start (100,100)
     * and end (200,100), with the start dragged to (50,80): startClick becomes (50,80) and the
     * line runs from (200,100) to (50,80), matching the update methods, which make the old end the
     * new start.
     */
    private void updateLine(Point2D p2d) {
        if(endDragged){
            endClick = p2d;
            userLine.setShape(getLine(startClick, endClick));
        }
        else{
            startClick = p2d;
            userLine.setShape(getLine(endClick, startClick));
        }
    }

    /**
     * Converts the selected link's two ends from longitude and latitude to panel pixels and stores
     * them in startClick and endClick for the next press. It then sets the end markers and the
     * line. The link field for the given layer must be non-null.
     */
    private void drawUserLine(EnumLayers enumLayer, Color color) {
        userLineColor = color;
        // The map bounding rectangle is passed to setDimension as indices 0, 2, 3, 1, the same
        // order drawUserPoint uses, so conversions follow the current zoom and pan.
        double[] dim = mv.getMapMBR();
        CoordinateConverter.setDimension(dim[0], dim[2], dim[3], dim[1]);
        switch(enumLayer){
            case MAKRO:
                startClick = CoordinateConverter.convertLatLongToCoord(new Point2D.Double(actualLinkMakro.getStartCoord().getLongitude(),
                    actualLinkMakro.getStartCoord().getLatitude()), this.getWidth(), this.getHeight());
                endClick = CoordinateConverter.convertLatLongToCoord(new Point2D.Double(actualLinkMakro.getEndCoord().getLongitude(),
                    actualLinkMakro.getEndCoord().getLatitude()), this.getWidth(), this.getHeight());
                break;
            case MICRO:
                startClick = CoordinateConverter.convertLatLongToCoord(new Point2D.Double(actualLinkMicro.getStartCoord().getLongitude(),
                    actualLinkMicro.getStartCoord().getLatitude()), this.getWidth(), this.getHeight());
                endClick = CoordinateConverter.convertLatLongToCoord(new Point2D.Double(actualLinkMicro.getEndCoord().getLongitude(),
                    actualLinkMicro.getEndCoord().getLatitude()), this.getWidth(), this.getHeight());
                break;
            case MEZO:
                startClick = CoordinateConverter.convertLatLongToCoord(new Point2D.Double(actualLinkMezo.getStartCoord().getLongitude(),
                    actualLinkMezo.getStartCoord().getLatitude()), this.getWidth(), this.getHeight());
                endClick = CoordinateConverter.convertLatLongToCoord(new Point2D.Double(actualLinkMezo.getEndCoord().getLongitude(),
                    actualLinkMezo.getEndCoord().getLatitude()), this.getWidth(), this.getHeight());
                break;
            default:
                throw new AssertionError();
        }
        startPoint.setShape(getEllipse(startClick));
        endPoint.setShape(getEllipse(endClick));
        userLine.setShape(getLine(startClick, endClick));
        if(drawNode) {
            tempLine.setShape(getLine(startClick, endClick));
        }
    }

    /**
     * Redraws overlays after the view changes, only for elements whose panel is showing, reusing
     * the stored colours. When several are set, the last drawUserPoint or drawUserLine call
     * decides startClick and endClick.
     */
    private void rememberUserFeaturesPosition(){
        if(mainWindow.getjPanelInfoStations().isShowing()) {
            if (actualStation != null) {
                drawUserPoint(EnumLayers.STATION, userPointColor);
            }
        }
        if(mainWindow.getjPanelInfoNodes().isShowing()) {
            if (actualNodeMezo != null) {
                drawUserPoint(EnumLayers.MEZO, userPointColor);
            }
            if (actualNodeMakro != null) {
                drawUserPoint(EnumLayers.MAKRO, userPointColor);
            }
            if (actualNodeMicro != null) {
                drawUserPoint(EnumLayers.MICRO, userPointColor);
            }
        }
        if(mainWindow.getjPanelInfoLinks().isShowing()) {
            if (actualLinkMakro != null) {
                drawUserLine(EnumLayers.MAKRO, userLineColor);
            }
            if (actualLinkMezo != null) {
                drawUserLine(EnumLayers.MEZO, userLineColor);
            }
            if (actualLinkMicro != null) {
                drawUserLine(EnumLayers.MICRO, userLineColor);
            }
        }
    }

    /**
     * Converts the chosen element's position to panel pixels, centres the marker on it and stores
     * the colour. startClick is set to that pixel so a following link drag, or the endDragged
     * check, starts from the node.
     */
    private void drawUserPoint(EnumLayers enumLayer, Color color){
        double[] dim = mv.getMapMBR();
        CoordinateConverter.setDimension(dim[0], dim[2], dim[3], dim[1]);
        Point2D p2d = null;
        switch (enumLayer) {
            case MAKRO:
                p2d = CoordinateConverter.convertLatLongToCoord(actualNodeMakro.getCoordinates().getPosition(), this.getWidth(), this.getHeight());
                break;
            case MICRO:
                p2d = CoordinateConverter.convertLatLongToCoord(actualNodeMicro.getCoordinates().getPosition(), this.getWidth(), this.getHeight());
                break;
            case STATION:
                p2d = CoordinateConverter.convertLatLongToCoord(actualStation.getCoordinates().getPosition(), this.getWidth(), this.getHeight());
                break;
            case MEZO:
                p2d = CoordinateConverter.convertLatLongToCoord(actualNodeMezo.getCoordinates().getPosition(), this.getWidth(), this.getHeight());
                break;
            default:
                throw new AssertionError();
        }
        startClick = p2d;
        userPoint.setShape(getEllipse(p2d));
        userPointColor = color;
    }

    /**
     * Circle of diameter 14 centred on p2d. For (100, 50) its bounds run from 93 to 107 across and
     * from 43 to 57 down.
     */
    private Shape getEllipse(Point2D p2d){
        return new Ellipse2D.Double(p2d.getX()-7, p2d.getY()-7, 14, 14);
    }

    private Shape getLine(Point2D p2d1, Point2D p2d2){
        return new Line2D.Double(p2d1, p2d2);
    }
    
    /**
     * The fields are validated, the form values are copied into the link, and then create decides
     * between add and update. An exception from the map call is logged and the save fails.
     */
    private boolean saveMicroMakroLink(LinkMicroMakro link, EnumLayers layer){
        clearValidItems();
        addValidationItems(layer, EnumElement.LINK);
        if(validateTextFields()){
            link.setActive(mainWindow.getjTextFieldLinkActive().getText().toUpperCase().trim().charAt(0));
            link.setLinkLevel(Integer.valueOf(mainWindow.getjTextFieldLinkLevel().getText().trim()));
            link.setCost(Integer.valueOf(mainWindow.getjTextFieldLinkCost().getText().trim()));
            try {
                if(create){
                    map.addLink(link, layer);
                } else {
                    map.updateLink(link, layer);
                }
            } catch (Exception ex) {
                java.util.logging.Logger.getLogger(MapView.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
                return false;
            }
            return true;
        }
        // numberOfItems indexes the first item that failed. For example, it is 1 when ACTIVE
        // passed and LINK_LEVEL failed, so the message names that field.
        JOptionPane.showMessageDialog(this, validItems.get(numberOfItems).getItem().toString() +" není validní.");
        return false;
    }

    /**
     * MEZO links validate active and level only. The cost field is never read, so its placeholder
     * text is never parsed.
     */
    private boolean saveMezoLink(LinkMezo link){
        clearValidItems();
        addValidationItems(EnumLayers.MEZO, EnumElement.LINK);
        if(validateTextFields()) {
            link.setActive(mainWindow.getjTextFieldLinkActive().getText().toUpperCase().trim().charAt(0));
            link.setLinkLevel(Integer.valueOf(mainWindow.getjTextFieldLinkLevel().getText().trim()));
            try {
                if(create){
                    map.addLink(link, EnumLayers.MEZO);
                } else {
                    map.updateLink(link, EnumLayers.MEZO);
                }
            } catch (Exception ex) {
                java.util.logging.Logger.getLogger(MapView.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
                return false;
            }
            return true;
        }
        JOptionPane.showMessageDialog(this, validItems.get(numberOfItems).getItem().toString() +" není validní.");
        return false;
    }

    /**
     * Builds the new link between the start node chosen by New and the node under the release
     * point. drawUserPoint reads actualNodeMezo, so it can run before the link exists;
     * drawUserLine needs the link, so it runs after. The id is the largest stored link id plus one
     * and the name is L plus that id. If the id query throws, the error is logged and the name
     * uses the id the link already held.
     */
    private void createMezoLink(Node startNode, Node endNode, EnumLayers layer){
        drawUserPoint(layer, userPointColor);
        actualLinkMezo = new LinkMezo(startNode.getCoordinates(), endNode.getCoordinates());
        drawUserLine(layer, userLineColor);
        actualLinkMezo.setStartNodeId(startNode.getNodeId());
        actualLinkMezo.setEndNodeId(endNode.getNodeId());
        try {
            actualLinkMezo.setLinkId(map.getMaximumId(EnumElement.LINK) + 1);
        } catch (SQLException ex) {
            java.util.logging.Logger.getLogger(MapView.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        actualLinkMezo.setLinkName("L" + actualLinkMezo.getLinkId());
    }

    /**
     * Same steps as createMezoLink for MAKRO; for example, a largest link id of 120 gives id 121
     * and name L121. The same getMaximumId(EnumElement.LINK) query serves all three link layers.
     */
    private void createMakroLink(Node startNode, Node endNode, EnumLayers layer){
        drawUserPoint(layer, userPointColor);
        actualLinkMakro = new LinkMicroMakro(startNode.getCoordinates(), endNode.getCoordinates());
        drawUserLine(layer, userLineColor);
        actualLinkMakro.setStartNodeId(startNode.getNodeId());
        actualLinkMakro.setEndNodeId(endNode.getNodeId());
        try {
            actualLinkMakro.setLinkId(map.getMaximumId(EnumElement.LINK) + 1);
        } catch (SQLException ex) {
            java.util.logging.Logger.getLogger(MapView.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        actualLinkMakro.setLinkName("L" + actualLinkMakro.getLinkId());
    }

    /**
     * Same steps as createMakroLink, filling actualLinkMicro from the MICRO start and end nodes.
     */
    private void createMicroLink(Node startNode, Node endNode, EnumLayers layer){
        drawUserPoint(layer, userPointColor);
        actualLinkMicro = new LinkMicroMakro(startNode.getCoordinates(), endNode.getCoordinates());
        drawUserLine(layer, userLineColor);
        actualLinkMicro.setStartNodeId(startNode.getNodeId());
        actualLinkMicro.setEndNodeId(endNode.getNodeId());
        try {
            actualLinkMicro.setLinkId(map.getMaximumId(EnumElement.LINK) + 1);
        } catch (SQLException ex) {
            java.util.logging.Logger.getLogger(MapView.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        actualLinkMicro.setLinkName("L" + actualLinkMicro.getLinkId());
    }

    /**
     * old keeps the node's coordinates from before the form is applied and is passed to updateNode
     * together with the edited node. Saving goes through updateNode in both create and edit mode.
     * Latitude and longitude are parsed from the form and passed to Validation.round with 20.
     */
    private boolean createMezoNode(EnumLayers layer, NodeMezo node) {
        Node old = new NodeMezo(node.getCoordinates());
        clearValidItems();
        addValidationItems(layer, EnumElement.NODE);
        if(validateTextFields()) {
            int idNode = Integer.valueOf(mainWindow.getjTextFieldIdNode().getText().trim());
            String nodeName = mainWindow.getjTextFieldNodeName().getText().trim();
            char active = mainWindow.getjTextFieldNodeActive().getText().trim().toUpperCase().charAt(0);
            int partitionId = Integer.valueOf(mainWindow.getjTextFieldPartitionId().getText().trim());
            double latitude = Validation.round(Double.valueOf(mainWindow.getjTextFieldNodeLatitude().getText().trim()), 20);
            double longitude = Validation.round(Double.valueOf(mainWindow.getjTextFieldNodeLongitude().getText().trim()), 20);
            char supernodeSign = mainWindow.getjTextFieldSuperNodeSign().getText().trim().toUpperCase().charAt(0);
            node.setjGeom(new Coordinates(longitude, latitude));
            node.setNodeId(idNode);
            node.setNodeName(nodeName);
            node.setActive(active);
            node.setPartitionId(partitionId);
            node.setNodeName(nodeName);
            node.setSupernodeSign(supernodeSign);
            try {
                map.updateNode(node, old, layer);
            } catch (Exception ex) {
                java.util.logging.Logger.getLogger(MapView.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
                return false;
            }
            return true;
        } 
        JOptionPane.showMessageDialog(this, validItems.get(numberOfItems).getItem().toString() +" není validní.");
        return false;
    }

    /**
     * Validates eight form fields and copies them into node. In create mode the node is added; in
     * edit mode updateNode gets old, the node at its pre-edit coordinates. Adding a MAKRO node
     * also shows an information dialog. Returns false when validation fails, after naming the
     * failing field, or when the map call throws.
     */
    private boolean createMicroMakroNode(EnumLayers layer, NodeMicroMakro node){
        Node old = new NodeMicroMakro(node.getCoordinates());
        clearValidItems();
        addValidationItems(layer, EnumElement.NODE);
        if (validateTextFields()) {
            int idNode = Integer.valueOf(mainWindow.getjTextFieldIdNode().getText().trim());
            String nodeName = mainWindow.getjTextFieldNodeName().getText().trim();
            char active = mainWindow.getjTextFieldNodeActive().getText().trim().toUpperCase().charAt(0);
            int partitionId = Integer.valueOf(mainWindow.getjTextFieldPartitionId().getText().trim());
            double latitude = Validation.round(Double.valueOf(mainWindow.getjTextFieldNodeLatitude().getText().trim()), 20);
            double longitude = Validation.round(Double.valueOf(mainWindow.getjTextFieldNodeLongitude().getText().trim()), 20);
            String route = mainWindow.getjTextFieldNodeRoute().getText().trim().toUpperCase();
            String tudu = mainWindow.getjTextFieldNodeTudu().getText().trim().toUpperCase();
            double km = Double.valueOf(mainWindow.getjTextFieldNodeKm().getText().trim());
            char kv = mainWindow.getjTextFieldNodeKv().getText().trim().toUpperCase().charAt(0);
            node.setjGeom(new Coordinates(longitude, latitude));
            node.setNodeId(idNode);
            node.setNodeName(nodeName);
            node.setActive(active);
            node.setPartitionId(partitionId);
            node.setNodeName(nodeName);
            node.setRoute(route);
            node.setTudu(tudu);
            node.setKm(km);
            node.setKv(kv);
            try {
                if (create) {
                    map.addNode(node, layer);
                    if(layer.equals(EnumLayers.MAKRO)) {
                         JOptionPane.showMessageDialog(this, "Pridanim prvku do MAKRO vrsvy se prvek automaticky vlozil do vrstve MEZO a MICRO.\n" +
                        " ID bylo zjisteno z databaze a nasledne ulozeno do BINDING tabulky.");
                    }
                } else {
                    map.updateNode(node, old, layer);
                }
            } catch (Exception ex) {
                java.util.logging.Logger.getLogger(MapView.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
                return false;
            }
            return true;
        }
        JOptionPane.showMessageDialog(this, validItems.get(numberOfItems).getItem().toString() +" není validní.");
        return false;
    }

    /**
     * actualStation must be non-null. In update mode, a mezo node at the station's new coordinates
     * is passed along with the update. An exception from the map call is logged and the save fails.
     */
    private boolean createStation(EnumLayers layer){
        clearValidItems();
        addValidationItems(layer, EnumElement.NODE);
        if(validateTextFields()) {
            int idStation = Integer.valueOf(mainWindow.getjTextFieldIdStation().getText().trim());
            String station = Validation.firstLetterToUpper(mainWindow.getjTextFieldStation().getText().trim());
            String tudu = mainWindow.getjTextFieldStationTudu().getText().trim().toUpperCase();
            double km = Double.valueOf(mainWindow.getjTextFieldStationKm().getText().trim());
            // Station coordinates are rounded with 8, the same argument New and drawDragged use
            // when they fill these fields.
            double latitude = Validation.round(Double.valueOf(mainWindow.getjTextFieldStationLatitude().getText().trim()), 8);
            double longitude = Validation.round(Double.valueOf(mainWindow.getjTextFieldStationLongitude().getText().trim()), 8);
            char vSegmentu = mainWindow.getjTextFieldStationVSegmentu().getText().trim().toUpperCase().charAt(0);
            String station20 = Validation.firstLetterToUpper(mainWindow.getjTextFieldStation20().getText().trim());
            char odstavKol = mainWindow.getjTextFieldStationOdstavKol().getText().trim().toUpperCase().charAt(0);
            char makro = mainWindow.getjTextFieldStationMakro().getText().trim().toUpperCase().charAt(0);
            // old captures the position before setjGeom changes it, so updateStation receives both
            // the former and the edited state.
            Station old = new Station(actualStation.getCoordinates());
            actualStation.setjGeom(new Coordinates(longitude, latitude));
            actualStation.setIdStation(idStation);
            actualStation.setStation(station);
            actualStation.setStation20(station20);
            actualStation.setKm(km);
            actualStation.setMakro(makro);
            actualStation.setOdstavKol(odstavKol);
            actualStation.setTudu(tudu);
            actualStation.setvSegmentu(vSegmentu);
            try {
                if(create){
                    map.addStation(actualStation);
                } else {
                    actualNodeMezo = new NodeMezo(actualStation.getCoordinates());
                    map.updateStation(actualStation, old, actualNodeMezo);
                }
            } catch (Exception ex) {
                java.util.logging.Logger.getLogger(MapView.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
                return false;
            }
            return true;
        }
        JOptionPane.showMessageDialog(this, validItems.get(numberOfItems).getItem().toString() +" není validní.");
        return false;
    }

    /**
     * Builds the ordered list that validateTextFields checks; the order decides which field is
     * named on failure. Letter fields are upper-cased before the check. NODE adds eight items for
     * MAKRO or MICRO, nine for STATION and four for MEZO; LINK adds three for MAKRO or MICRO and
     * two for MEZO. Other layers throw AssertionError.
     */
    private void addValidationItems(EnumLayers layer, EnumElement elem){
        if(elem.equals(EnumElement.NODE)){
            switch (layer) {
                case MAKRO:
                case MICRO:
                    validItems.add(new Pair(EnumItems.ACTIVE, mainWindow.getjTextFieldNodeActive().getText().toUpperCase()));
                    validItems.add(new Pair(EnumItems.PARTITION_ID, mainWindow.getjTextFieldPartitionId().getText()));
                    validItems.add(new Pair(EnumItems.LATITUDE, mainWindow.getjTextFieldNodeLatitude().getText()));
                    validItems.add(new Pair(EnumItems.LONGITUDE, mainWindow.getjTextFieldNodeLongitude().getText()));
                    validItems.add(new Pair(EnumItems.ROUTE, mainWindow.getjTextFieldNodeRoute().getText().toUpperCase()));
                    validItems.add(new Pair(EnumItems.TUDU, mainWindow.getjTextFieldNodeTudu().getText().toUpperCase()));
                    validItems.add(new Pair(EnumItems.KM, mainWindow.getjTextFieldNodeKm().getText()));
                    validItems.add(new Pair(EnumItems.KV, mainWindow.getjTextFieldNodeKv().getText().toUpperCase()));
                    break;
                case STATION:
                    validItems.add(new Pair(EnumItems.STATION, mainWindow.getjTextFieldStation().getText()));
                    validItems.add(new Pair(EnumItems.TUDU, mainWindow.getjTextFieldStationTudu().getText().toUpperCase()));
                    validItems.add(new Pair(EnumItems.KM, mainWindow.getjTextFieldStationKm().getText()));
                    validItems.add(new Pair(EnumItems.LATITUDE, mainWindow.getjTextFieldStationLatitude().getText()));
                    validItems.add(new Pair(EnumItems.LONGITUDE, mainWindow.getjTextFieldStationLongitude().getText()));
                    validItems.add(new Pair(EnumItems.V_SEGMENTU, mainWindow.getjTextFieldStationVSegmentu().getText().toUpperCase()));
                    validItems.add(new Pair(EnumItems.STATION_20, mainWindow.getjTextFieldStation20().getText()));
                    validItems.add(new Pair(EnumItems.ODSTAV_KOL, mainWindow.getjTextFieldStationOdstavKol().getText().toUpperCase()));
                    validItems.add(new Pair(EnumItems.MAKRO, mainWindow.getjTextFieldStationMakro().getText().toUpperCase()));
                    break;
                case MEZO:
                    validItems.add(new Pair(EnumItems.ACTIVE, mainWindow.getjTextFieldNodeActive().getText().toUpperCase()));
                    validItems.add(new Pair(EnumItems.PARTITION_ID, mainWindow.getjTextFieldPartitionId().getText()));
                    validItems.add(new Pair(EnumItems.LATITUDE, mainWindow.getjTextFieldNodeLatitude().getText()));
                    validItems.add(new Pair(EnumItems.LONGITUDE, mainWindow.getjTextFieldNodeLongitude().getText()));
                    break;
                default:
                    throw new AssertionError();
            }
        } else {
            switch (layer) {
                case MAKRO:
                case MICRO:
                    validItems.add(new Pair(EnumItems.ACTIVE, mainWindow.getjTextFieldLinkActive().getText().toUpperCase()));
                    validItems.add(new Pair(EnumItems.LINK_LEVEL, mainWindow.getjTextFieldLinkLevel().getText()));
                    validItems.add(new Pair(EnumItems.COST, mainWindow.getjTextFieldLinkCost().getText()));
                    break;
                case MEZO:
                    validItems.add(new Pair(EnumItems.ACTIVE, mainWindow.getjTextFieldLinkActive().getText().toUpperCase()));
                    validItems.add(new Pair(EnumItems.LINK_LEVEL, mainWindow.getjTextFieldLinkLevel().getText()));
                    break;
                default:
                    throw new AssertionError();
            }
        }
    }

    /**
     * Must run before each addValidationItems call, since the list is reused and numberOfItems
     * indexes into it.
     */
    private void clearValidItems(){
        validItems.clear();
        numberOfItems = 0;
    }

    /**
     * Turns off all four items; the popup still opens but offers nothing.
     */
    private void disablePopUpMenuItems(){
        jMenuItemMoveToMezo.setEnabled(false);
        jMenuItemNew.setEnabled(false);
        jMenuItemRemove.setEnabled(false);
        jMenuItemEdit.setEnabled(false);
    }

    /**
     * Stops at the first failing item and leaves numberOfItems at its index; an empty list passes.
     */
    private boolean validateTextFields(){
        for(Pair validItem : validItems){
            if(!Validation.checkType(validItem)){
                return false;
            }
            numberOfItems ++;
        }
        return true;
    }

    /**
     * NODE covers stations as well, because showNodes fills the station form too.
     */
    private void showElement(EnumElement elem){
        switch (elem){
            case LINK:
                showLinks();
                break;
            case NODE:
                showNodes();
                break;
            default:
                throw new AssertionError();
        }
    }

    /**
     * Fills the link form from each non-null selected link; if more than one is set, the later
     * one's values win. A MEZO link has no cost, so the cost field gets fixed placeholder text.
     */
    private void showLinks(){
        if(actualLinkMakro != null){
            showMicroMakroLinks(actualLinkMakro);
        }
        if(actualLinkMicro != null) {
            showMicroMakroLinks(actualLinkMicro);
        }
        if(actualLinkMezo != null){
            mainWindow.getjTextFieldLinkId().setText(Integer.toString(actualLinkMezo.getLinkId()));
            mainWindow.getjTextFieldLinkName().setText(actualLinkMezo.getLinkName());
            mainWindow.getjTextFieldLinkLevel().setText(Integer.toString(actualLinkMezo.getLinkLevel()));
            mainWindow.getjTextFieldLinkCost().setText("Nedefinováno");
            mainWindow.getjTextFieldLinkActive().setText(String.valueOf(actualLinkMezo.getActive()));
            mainWindow.getjTextFieldLinkEndNodeId().setText(Integer.toString(actualLinkMezo.getEndNodeId()));
            mainWindow.getjTextFieldLinkStartNodeId().setText(Integer.toString(actualLinkMezo.getStartNodeId()));
        }
    }

    /**
     * Fields a MEZO node lacks (km, kv, route, tudu) get fixed placeholder text. A MAKRO or MICRO
     * node instead gets placeholder text in the supernode field, through showMicroMakroNodes.
     */
    private void showNodes(){
        if(actualNodeMakro != null){
            showMicroMakroNodes(actualNodeMakro);
        }
        if(actualNodeMicro != null){
            showMicroMakroNodes(actualNodeMicro);
        }
        if(actualNodeMezo != null){
            mainWindow.getjTextFieldIdNode().setText(Integer.toString(actualNodeMezo.getNodeId()));
            mainWindow.getjTextFieldNodeActive().setText(String.valueOf(actualNodeMezo.getActive()));
            mainWindow.getjTextFieldNodeKm().setText("Nedefinováno");
            mainWindow.getjTextFieldNodeKv().setText("Nedefinováno");
            mainWindow.getjTextFieldNodeLatitude().setText(Double.toString(actualNodeMezo.getCoordinates().getLatitude()));
            mainWindow.getjTextFieldNodeLongitude().setText(Double.toString(actualNodeMezo.getCoordinates().getLongitude()));
            mainWindow.getjTextFieldNodeName().setText(actualNodeMezo.getNodeName());
            mainWindow.getjTextFieldNodeRoute().setText("Nedefinováno");
            mainWindow.getjTextFieldNodeTudu().setText("Nedefinováno");
            mainWindow.getjTextFieldPartitionId().setText(Integer.toString(actualNodeMezo.getPartitionId()));
            mainWindow.getjTextFieldSuperNodeSign().setText(String.valueOf(actualNodeMezo.getSupernodeSign()));    
        }
        if(actualStation != null){
            mainWindow.getjTextFieldIdStation().setText(Integer.toString(actualStation.getIdStation()));
            mainWindow.getjTextFieldStation().setText(actualStation.getStation());
            mainWindow.getjTextFieldStation20().setText(actualStation.getStation20());
            mainWindow.getjTextFieldStationKm().setText(Double.toString(actualStation.getKm()));
            mainWindow.getjTextFieldStationMakro().setText(String.valueOf(actualStation.getMakro()));
            mainWindow.getjTextFieldStationOdstavKol().setText(String.valueOf(actualStation.getOdstavKol()));
            mainWindow.getjTextFieldStationLatitude().setText(Double.toString(actualStation.getCoordinates().getLatitude()));
            mainWindow.getjTextFieldStationLongitude().setText(Double.toString(actualStation.getCoordinates().getLongitude()));
            mainWindow.getjTextFieldStationTudu().setText(actualStation.getTudu());
            mainWindow.getjTextFieldStationVSegmentu().setText(String.valueOf(actualStation.getVSegmentu()));
        }
    }
    
    /**
     * Copies each MAKRO or MICRO node attribute shown here into the shared node form, with
     * coordinates written as plain doubles.
     */
    private void showMicroMakroNodes(NodeMicroMakro n){
        mainWindow.getjTextFieldIdNode().setText(Integer.toString(n.getNodeId()));
        mainWindow.getjTextFieldNodeActive().setText(String.valueOf(n.getActive()));
        mainWindow.getjTextFieldNodeKm().setText(Double.toString(n.getKm()));
        mainWindow.getjTextFieldNodeKv().setText(String.valueOf(n.getKv()));
        mainWindow.getjTextFieldNodeLatitude().setText(Double.toString(n.getCoordinates().getLatitude()));
        mainWindow.getjTextFieldNodeLongitude().setText(Double.toString(n.getCoordinates().getLongitude()));
        mainWindow.getjTextFieldNodeName().setText(n.getNodeName());
        mainWindow.getjTextFieldNodeRoute().setText(n.getRoute());
        mainWindow.getjTextFieldNodeTudu().setText(n.getTudu());
        mainWindow.getjTextFieldPartitionId().setText(Integer.toString(n.getPartitionId()));
        mainWindow.getjTextFieldSuperNodeSign().setText("Nedefinováno");
    }
    
    private void showMicroMakroLinks(LinkMicroMakro l){
        mainWindow.getjTextFieldLinkId().setText(Integer.toString(l.getLinkId()));
        mainWindow.getjTextFieldLinkName().setText(l.getLinkName());
        mainWindow.getjTextFieldLinkLevel().setText(Integer.toString(l.getLinkLevel()));
        mainWindow.getjTextFieldLinkCost().setText(Integer.toString(l.getCost()));
        mainWindow.getjTextFieldLinkActive().setText(String.valueOf(l.getActive()));
        mainWindow.getjTextFieldLinkEndNodeId().setText(Integer.toString(l.getEndNodeId()));
        mainWindow.getjTextFieldLinkStartNodeId().setText(Integer.toString(l.getStartNodeId()));
    }

    /**
     * Turns editing of the three link value fields and the save button on or off; the id, name and
     * node id fields are not touched.
     */
    public void setEditableLinkMakroMicro(boolean editable){
        mainWindow.getjTextFieldLinkLevel().setEditable(editable);
        mainWindow.getjTextFieldLinkCost().setEditable(editable);
        mainWindow.getjTextFieldLinkActive().setEditable(editable);
        mainWindow.getjButtonLinkSaveEdit().setEnabled(editable);
    }

    public void setEditableLinkMezo(boolean editable){
        mainWindow.getjTextFieldLinkLevel().setEditable(editable);
        mainWindow.getjTextFieldLinkCost().setEditable(editable);
        mainWindow.getjTextFieldLinkActive().setEditable(editable);
        mainWindow.getjButtonLinkSaveEdit().setEnabled(editable);
    }

    /**
     * Opens or closes the four fields validated for MEZO nodes (active, coordinates, partition)
     * and the save button; id, name and supernode sign are left as they are.
     */
    public void setEditableNodeMezo(boolean editable){
        mainWindow.getjTextFieldNodeActive().setEditable(editable);
        mainWindow.getjTextFieldNodeLatitude().setEditable(editable);
        mainWindow.getjTextFieldNodeLongitude().setEditable(editable);
        mainWindow.getjTextFieldPartitionId().setEditable(editable);
        mainWindow.getjButtonNodeSaveEdit().setEnabled(editable);
    }

    /**
     * Opens or closes the eight node fields that addValidationItems checks for MAKRO and MICRO,
     * plus the save button.
     */
    public void setEditableNodeMakroMicro(boolean editable){
        mainWindow.getjTextFieldNodeActive().setEditable(editable);
        mainWindow.getjTextFieldPartitionId().setEditable(editable);
        mainWindow.getjTextFieldNodeLatitude().setEditable(editable);
        mainWindow.getjTextFieldNodeLongitude().setEditable(editable);
        mainWindow.getjTextFieldNodeRoute().setEditable(editable);
        mainWindow.getjTextFieldNodeTudu().setEditable(editable);
        mainWindow.getjTextFieldNodeKm().setEditable(editable);
        mainWindow.getjTextFieldNodeKv().setEditable(editable);
        mainWindow.getjButtonNodeSaveEdit().setEnabled(editable);
    }

    /**
     * Opens or closes the nine station fields that addValidationItems checks, plus the save
     * button; the ID field is left as it is.
     */
    public void setEditableStations(boolean editable){
        mainWindow.getjTextFieldStation().setEditable(editable);
        mainWindow.getjTextFieldStation20().setEditable(editable);
        mainWindow.getjTextFieldStationLatitude().setEditable(editable);
        mainWindow.getjTextFieldStationLongitude().setEditable(editable);
        mainWindow.getjTextFieldStationKm().setEditable(editable);
        mainWindow.getjTextFieldStationMakro().setEditable(editable);
        mainWindow.getjTextFieldStationTudu().setEditable(editable);
        mainWindow.getjTextFieldStationOdstavKol().setEditable(editable);
        mainWindow.getjTextFieldStationVSegmentu().setEditable(editable);
        mainWindow.getjButtonStationEditSave().setEnabled(editable);
    }
}
