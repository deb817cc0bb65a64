/*
 * The main Swing window of a rail network editor. It places layer check boxes along the top, a
 * MapView in the center and, on the east, a tabbed pane with read-only forms for stations, nodes
 * and links. initComponents creates and wires every widget, and each listener calls a private
 * handler that forwards the work to MapView. The constructor passes the frame to MapView through
 * setMainWindow, and the public getters, unlock and setTmpMezo let code holding the frame fill
 * forms and enable controls. Switching tab or level calls clearSelection, which resets the map
 * selection and empties every form; a successful save refreshes the map and locks the forms.
 */
package gui;

import enums.EnumLayers;
import enums.EnumTheme;

import java.awt.Component;
import java.awt.Container;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JTextField;

/**
 * Hlavní okno aplikace: mapa, přepínače vrstev a formuláře stanic, uzlů a linků.
 */
public class MainFrame extends javax.swing.JFrame {

    /**
     * Příznak, který MapView nuluje při každém stisku myši.
     */
    private boolean tmpMezo;

    /**
     * The order matters. initComponents must run first because it creates mapView and all panels.
     * pack then sizes the frame from their preferred sizes, an 800x600 map plus a 360-pixel-wide
     * tab pane. setLocationRelativeTo(null) centers the frame on screen, so it needs the final
     * size that pack sets. setMainWindow comes last because mapView is null until initComponents
     * has run.
     */
    public MainFrame() {
        initComponents();
        pack();
        setLocationRelativeTo(null);
        mapView.setMainWindow(this);
    }

    /**
     * Every widget is created first and only then configured and added. The content pane uses the
     * JFrame default BorderLayout: the layer bar goes NORTH, the map CENTER and the tabs EAST.
     * Listeners are anonymous classes that only call the matching private handler, so behavior
     * changes belong in the handlers, not here.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        // Nodes and links get separate button groups, so each tab keeps its own Makro, Mezo or
        // Mikro choice and at most one level per tab is selected.
        buttonGroupNodes = new javax.swing.ButtonGroup();
        buttonGroupLinks = new javax.swing.ButtonGroup();
        jPanelLayers = new javax.swing.JPanel();
        // The single MapView instance. Every handler below delegates drawing, selection and saving
        // to it.
        mapView = new MapView();
        jTabbedPane = new javax.swing.JTabbedPane();
        jPanelInfoStations = new javax.swing.JPanel();
        jPanelStationFields = new javax.swing.JPanel();
        jPanelInfoNodes = new javax.swing.JPanel();
        jPanelNodeTop = new javax.swing.JPanel();
        jPanelNodeLayers = new javax.swing.JPanel();
        jPanelNodeFields = new javax.swing.JPanel();
        jPanelInfoLinks = new javax.swing.JPanel();
        jPanelLinkTop = new javax.swing.JPanel();
        jPanelLinkLayers = new javax.swing.JPanel();
        jPanelLinkFields = new javax.swing.JPanel();
        jCheckBoxStations = new javax.swing.JCheckBox();
        jCheckBoxMakro = new javax.swing.JCheckBox();
        jCheckBoxMezo = new javax.swing.JCheckBox();
        jCheckBoxMicro = new javax.swing.JCheckBox();
        jRadioButtonNodeMakro = new javax.swing.JRadioButton();
        jRadioButtonNodeMezo = new javax.swing.JRadioButton();
        jRadioButtonNodeMicro = new javax.swing.JRadioButton();
        jRadioButtonLinkMakro = new javax.swing.JRadioButton();
        jRadioButtonLinkMezo = new javax.swing.JRadioButton();
        jRadioButtonLinkMicro = new javax.swing.JRadioButton();
        jLabel1 = new javax.swing.JLabel();
        jTextFieldIdStation = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        jTextFieldStation = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        jTextFieldStation20 = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        jTextFieldStationTudu = new javax.swing.JTextField();
        jLabel5 = new javax.swing.JLabel();
        jTextFieldStationKm = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        jTextFieldStationLatitude = new javax.swing.JTextField();
        jLabel7 = new javax.swing.JLabel();
        jTextFieldStationLongitude = new javax.swing.JTextField();
        jLabel8 = new javax.swing.JLabel();
        jTextFieldStationVSegmentu = new javax.swing.JTextField();
        jLabel9 = new javax.swing.JLabel();
        jTextFieldStationOdstavKol = new javax.swing.JTextField();
        jLabel10 = new javax.swing.JLabel();
        jTextFieldStationMakro = new javax.swing.JTextField();
        jLabel11 = new javax.swing.JLabel();
        jTextFieldIdNode = new javax.swing.JTextField();
        jLabel12 = new javax.swing.JLabel();
        jTextFieldNodeName = new javax.swing.JTextField();
        jLabel13 = new javax.swing.JLabel();
        jTextFieldNodeActive = new javax.swing.JTextField();
        jLabel14 = new javax.swing.JLabel();
        jTextFieldPartitionId = new javax.swing.JTextField();
        jLabel15 = new javax.swing.JLabel();
        jTextFieldNodeLatitude = new javax.swing.JTextField();
        jLabel16 = new javax.swing.JLabel();
        jTextFieldNodeLongitude = new javax.swing.JTextField();
        jLabel17 = new javax.swing.JLabel();
        jTextFieldNodeRoute = new javax.swing.JTextField();
        jLabel18 = new javax.swing.JLabel();
        jTextFieldNodeTudu = new javax.swing.JTextField();
        jLabel19 = new javax.swing.JLabel();
        jTextFieldNodeKm = new javax.swing.JTextField();
        jLabel20 = new javax.swing.JLabel();
        jTextFieldNodeKv = new javax.swing.JTextField();
        jLabel21 = new javax.swing.JLabel();
        jTextFieldSuperNodeSign = new javax.swing.JTextField();
        jLabel22 = new javax.swing.JLabel();
        jTextFieldLinkId = new javax.swing.JTextField();
        jLabel23 = new javax.swing.JLabel();
        jTextFieldLinkName = new javax.swing.JTextField();
        jLabel24 = new javax.swing.JLabel();
        jTextFieldLinkStartNodeId = new javax.swing.JTextField();
        jLabel25 = new javax.swing.JLabel();
        jTextFieldLinkEndNodeId = new javax.swing.JTextField();
        jLabel26 = new javax.swing.JLabel();
        jTextFieldLinkLevel = new javax.swing.JTextField();
        jLabel27 = new javax.swing.JLabel();
        jTextFieldLinkCost = new javax.swing.JTextField();
        jLabel28 = new javax.swing.JLabel();
        jTextFieldLinkActive = new javax.swing.JTextField();
        jButtonStationEditSave = new javax.swing.JButton();
        jButtonNodeSaveEdit = new javax.swing.JButton();
        jButtonNodeDelete = new javax.swing.JButton();
        jButtonLinkSaveEdit = new javax.swing.JButton();

        // Closing the window ends the whole JVM, not just this frame.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("Editor železniční sítě");

        jPanelLayers.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jCheckBoxStations.setText("Stanice");
        // Only the stations box starts checked; the three level boxes start cleared. setSelected
        // does not fire an ActionEvent, so MapView is not told about this initial state here.
        jCheckBoxStations.setSelected(true);
        jCheckBoxStations.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxStationsActionPerformed(evt);
            }
        });
        jPanelLayers.add(jCheckBoxStations);

        // One level check box drives two themes, the node theme and the link theme of that level,
        // in its handler below.
        jCheckBoxMakro.setText("Makro");
        jCheckBoxMakro.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxMakroActionPerformed(evt);
            }
        });
        jPanelLayers.add(jCheckBoxMakro);

        jCheckBoxMezo.setText("Mezo");
        jCheckBoxMezo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxMezoActionPerformed(evt);
            }
        });
        jPanelLayers.add(jCheckBoxMezo);

        jCheckBoxMicro.setText("Mikro");
        jCheckBoxMicro.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxMicroActionPerformed(evt);
            }
        });
        jPanelLayers.add(jCheckBoxMicro);

        getContentPane().add(jPanelLayers, java.awt.BorderLayout.NORTH);

        // This preferred size is what pack uses for the center region. Later sizes come from the
        // user resizing the frame.
        mapView.setPreferredSize(new java.awt.Dimension(800, 600));
        // Each resize of the map component, including the one from the first layout, tells MapView
        // to take on its new size.
        mapView.addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentResized(java.awt.event.ComponentEvent evt) {
                mapViewComponentResized(evt);
            }
        });
        getContentPane().add(mapView, java.awt.BorderLayout.CENTER);

        jPanelInfoStations.setLayout(new java.awt.BorderLayout());

        // A GridLayout with zero rows grows as many rows as needed, two cells per row with 5-pixel
        // gaps. Labels and fields are added in alternating order so each label sits left of its
        // field. The ten station pairs fill ten rows, and the save button then lands in the left
        // cell of row eleven.
        jPanelStationFields.setLayout(new java.awt.GridLayout(0, 2, 5, 5));

        jLabel1.setText("ID stanice");
        jPanelStationFields.add(jLabel1);

        // Every form field starts read-only. No line in this class makes one editable; lockForms
        // asks MapView to switch the forms back to read-only.
        jTextFieldIdStation.setEditable(false);
        jPanelStationFields.add(jTextFieldIdStation);

        jLabel2.setText("Stanice");
        jPanelStationFields.add(jLabel2);

        jTextFieldStation.setEditable(false);
        jPanelStationFields.add(jTextFieldStation);

        jLabel3.setText("Stanice 20");
        jPanelStationFields.add(jLabel3);

        jTextFieldStation20.setEditable(false);
        jPanelStationFields.add(jTextFieldStation20);

        jLabel4.setText("TUDU");
        jPanelStationFields.add(jLabel4);

        jTextFieldStationTudu.setEditable(false);
        jPanelStationFields.add(jTextFieldStationTudu);

        jLabel5.setText("Km");
        jPanelStationFields.add(jLabel5);

        jTextFieldStationKm.setEditable(false);
        jPanelStationFields.add(jTextFieldStationKm);

        jLabel6.setText("Zeměpisná šířka");
        jPanelStationFields.add(jLabel6);

        jTextFieldStationLatitude.setEditable(false);
        jPanelStationFields.add(jTextFieldStationLatitude);

        jLabel7.setText("Zeměpisná délka");
        jPanelStationFields.add(jLabel7);

        jTextFieldStationLongitude.setEditable(false);
        jPanelStationFields.add(jTextFieldStationLongitude);

        jLabel8.setText("V segmentu");
        jPanelStationFields.add(jLabel8);

        jTextFieldStationVSegmentu.setEditable(false);
        jPanelStationFields.add(jTextFieldStationVSegmentu);

        jLabel9.setText("Odstav kol");
        jPanelStationFields.add(jLabel9);

        jTextFieldStationOdstavKol.setEditable(false);
        jPanelStationFields.add(jTextFieldStationOdstavKol);

        jLabel10.setText("Makro");
        jPanelStationFields.add(jLabel10);

        jTextFieldStationMakro.setEditable(false);
        jPanelStationFields.add(jTextFieldStationMakro);

        jButtonStationEditSave.setText("Uložit");
        jButtonStationEditSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonStationEditSaveActionPerformed(evt);
            }
        });
        jPanelStationFields.add(jButtonStationEditSave);
        // The save button starts disabled, and nothing in this class enables it. Only code using
        // getjButtonStationEditSave can turn it on.
        jButtonStationEditSave.setEnabled(false);

        // The grid goes NORTH of a BorderLayout so it keeps its preferred height instead of
        // stretching rows to the full tab height.
        jPanelInfoStations.add(jPanelStationFields, java.awt.BorderLayout.NORTH);

        // Tabs are added in the order stations, nodes, links, which gives them indexes 0, 1 and 2.
        jTabbedPane.addTab("Stanice", jPanelInfoStations);

        jPanelInfoNodes.setLayout(new java.awt.BorderLayout());

        jPanelNodeTop.setLayout(new java.awt.BorderLayout());

        jPanelNodeLayers.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        // The button is added to its group before it is selected, so Makro is the starting node
        // level. Users cannot clear a group by clicking, so one node level stays selected from
        // then on.
        buttonGroupNodes.add(jRadioButtonNodeMakro);
        jRadioButtonNodeMakro.setSelected(true);
        jRadioButtonNodeMakro.setText("Makro");
        jRadioButtonNodeMakro.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonNodeMakroActionPerformed(evt);
            }
        });
        jPanelNodeLayers.add(jRadioButtonNodeMakro);

        buttonGroupNodes.add(jRadioButtonNodeMezo);
        jRadioButtonNodeMezo.setText("Mezo");
        jRadioButtonNodeMezo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonNodeMezoActionPerformed(evt);
            }
        });
        jPanelNodeLayers.add(jRadioButtonNodeMezo);

        buttonGroupNodes.add(jRadioButtonNodeMicro);
        jRadioButtonNodeMicro.setText("Mikro");
        jRadioButtonNodeMicro.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonNodeMicroActionPerformed(evt);
            }
        });
        jPanelNodeLayers.add(jRadioButtonNodeMicro);

        // The node tab nests panels: the radio row sits NORTH and the fields CENTER of
        // jPanelNodeTop, and that whole block sits NORTH of the tab so it does not stretch.
        jPanelNodeTop.add(jPanelNodeLayers, java.awt.BorderLayout.NORTH);

        jPanelNodeFields.setLayout(new java.awt.GridLayout(0, 2, 5, 5));

        jLabel11.setText("ID uzlu");
        jPanelNodeFields.add(jLabel11);

        jTextFieldIdNode.setEditable(false);
        jPanelNodeFields.add(jTextFieldIdNode);

        jLabel12.setText("Název");
        jPanelNodeFields.add(jLabel12);

        jTextFieldNodeName.setEditable(false);
        jPanelNodeFields.add(jTextFieldNodeName);

        jLabel13.setText("Aktivní");
        jPanelNodeFields.add(jLabel13);

        jTextFieldNodeActive.setEditable(false);
        jPanelNodeFields.add(jTextFieldNodeActive);

        jLabel14.setText("ID oddílu");
        jPanelNodeFields.add(jLabel14);

        jTextFieldPartitionId.setEditable(false);
        jPanelNodeFields.add(jTextFieldPartitionId);

        jLabel15.setText("Zeměpisná šířka");
        jPanelNodeFields.add(jLabel15);

        jTextFieldNodeLatitude.setEditable(false);
        jPanelNodeFields.add(jTextFieldNodeLatitude);

        jLabel16.setText("Zeměpisná délka");
        jPanelNodeFields.add(jLabel16);

        jTextFieldNodeLongitude.setEditable(false);
        jPanelNodeFields.add(jTextFieldNodeLongitude);

        jLabel17.setText("Trať");
        jPanelNodeFields.add(jLabel17);

        jTextFieldNodeRoute.setEditable(false);
        jPanelNodeFields.add(jTextFieldNodeRoute);

        jLabel18.setText("TUDU");
        jPanelNodeFields.add(jLabel18);

        jTextFieldNodeTudu.setEditable(false);
        jPanelNodeFields.add(jTextFieldNodeTudu);

        jLabel19.setText("Km");
        jPanelNodeFields.add(jLabel19);

        jTextFieldNodeKm.setEditable(false);
        jPanelNodeFields.add(jTextFieldNodeKm);

        jLabel20.setText("KV");
        jPanelNodeFields.add(jLabel20);

        jTextFieldNodeKv.setEditable(false);
        jPanelNodeFields.add(jTextFieldNodeKv);

        jLabel21.setText("Znak superuzlu");
        jPanelNodeFields.add(jLabel21);

        jTextFieldSuperNodeSign.setEditable(false);
        jPanelNodeFields.add(jTextFieldSuperNodeSign);

        jButtonNodeSaveEdit.setText("Uložit");
        jButtonNodeSaveEdit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonNodeSaveEditActionPerformed(evt);
            }
        });
        // The node form has eleven label and field pairs, so the save button takes the left cell
        // of row twelve and the delete button the right cell.
        jPanelNodeFields.add(jButtonNodeSaveEdit);
        jButtonNodeSaveEdit.setEnabled(false);

        // Unlike the save buttons, delete starts enabled, so it can be pressed with no node shown.
        // Its handler leaves that case to MapView.deleteNode.
        jButtonNodeDelete.setText("Odebrat uzel");
        jButtonNodeDelete.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonNodeDeleteActionPerformed(evt);
            }
        });
        jPanelNodeFields.add(jButtonNodeDelete);

        jPanelNodeTop.add(jPanelNodeFields, java.awt.BorderLayout.CENTER);

        jPanelInfoNodes.add(jPanelNodeTop, java.awt.BorderLayout.NORTH);

        jTabbedPane.addTab("Uzly", jPanelInfoNodes);

        jPanelInfoLinks.setLayout(new java.awt.BorderLayout());

        jPanelLinkTop.setLayout(new java.awt.BorderLayout());

        jPanelLinkLayers.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        // Link levels mirror the node levels but use their own group and start on Makro as well.
        buttonGroupLinks.add(jRadioButtonLinkMakro);
        jRadioButtonLinkMakro.setSelected(true);
        jRadioButtonLinkMakro.setText("Makro");
        jRadioButtonLinkMakro.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonLinkMakroActionPerformed(evt);
            }
        });
        jPanelLinkLayers.add(jRadioButtonLinkMakro);

        buttonGroupLinks.add(jRadioButtonLinkMezo);
        jRadioButtonLinkMezo.setText("Mezo");
        jRadioButtonLinkMezo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonLinkMezoActionPerformed(evt);
            }
        });
        jPanelLinkLayers.add(jRadioButtonLinkMezo);

        buttonGroupLinks.add(jRadioButtonLinkMicro);
        jRadioButtonLinkMicro.setText("Mikro");
        jRadioButtonLinkMicro.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonLinkMicroActionPerformed(evt);
            }
        });
        jPanelLinkLayers.add(jRadioButtonLinkMicro);

        jPanelLinkTop.add(jPanelLinkLayers, java.awt.BorderLayout.NORTH);

        jPanelLinkFields.setLayout(new java.awt.GridLayout(0, 2, 5, 5));

        jLabel22.setText("ID linku");
        jPanelLinkFields.add(jLabel22);

        jTextFieldLinkId.setEditable(false);
        jPanelLinkFields.add(jTextFieldLinkId);

        jLabel23.setText("Název");
        jPanelLinkFields.add(jLabel23);

        jTextFieldLinkName.setEditable(false);
        jPanelLinkFields.add(jTextFieldLinkName);

        jLabel24.setText("ID počátečního uzlu");
        jPanelLinkFields.add(jLabel24);

        jTextFieldLinkStartNodeId.setEditable(false);
        jPanelLinkFields.add(jTextFieldLinkStartNodeId);

        jLabel25.setText("ID koncového uzlu");
        jPanelLinkFields.add(jLabel25);

        jTextFieldLinkEndNodeId.setEditable(false);
        jPanelLinkFields.add(jTextFieldLinkEndNodeId);

        jLabel26.setText("Úroveň");
        jPanelLinkFields.add(jLabel26);

        jTextFieldLinkLevel.setEditable(false);
        jPanelLinkFields.add(jTextFieldLinkLevel);

        jLabel27.setText("Cena");
        jPanelLinkFields.add(jLabel27);

        jTextFieldLinkCost.setEditable(false);
        jPanelLinkFields.add(jTextFieldLinkCost);

        jLabel28.setText("Aktivní");
        jPanelLinkFields.add(jLabel28);

        jTextFieldLinkActive.setEditable(false);
        jPanelLinkFields.add(jTextFieldLinkActive);

        jButtonLinkSaveEdit.setText("Uložit");
        jButtonLinkSaveEdit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonLinkSaveEditActionPerformed(evt);
            }
        });
        // With seven link pairs, the save button fills the left cell of row eight. Like the other
        // save buttons, it is disabled right after being added.
        jPanelLinkFields.add(jButtonLinkSaveEdit);
        jButtonLinkSaveEdit.setEnabled(false);

        jPanelLinkTop.add(jPanelLinkFields, java.awt.BorderLayout.CENTER);

        jPanelInfoLinks.add(jPanelLinkTop, java.awt.BorderLayout.NORTH);

        jTabbedPane.addTab("Linky", jPanelInfoLinks);

        // Preferred width of the east column. The height matches the map so pack gives both the
        // same height.
        jTabbedPane.setPreferredSize(new java.awt.Dimension(360, 600));
        // A ChangeListener fires on every change of the selected tab, whether the user or code
        // makes it. Each change clears the current selection.
        jTabbedPane.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jTabbedPaneStateChanged(evt);
            }
        });
        getContentPane().add(jTabbedPane, java.awt.BorderLayout.EAST);
    }

    /**
     * The current check box state is passed as the show flag, so one click toggles the stations
     * theme on or off.
     */
    private void jCheckBoxStationsActionPerformed(java.awt.event.ActionEvent evt) {
        mapView.showMap(jCheckBoxStations.isSelected(), EnumTheme.THEME_STATIONS);
    }

    /**
     * Makro nodes and Makro links are separate themes that share this one check box, so both calls
     * receive the same flag. The Mezo and Mikro handlers follow the same pattern.
     */
    private void jCheckBoxMakroActionPerformed(java.awt.event.ActionEvent evt) {
        mapView.showMap(jCheckBoxMakro.isSelected(), EnumTheme.THEME_MAKRO_NODES);
        mapView.showMap(jCheckBoxMakro.isSelected(), EnumTheme.THEME_MAKRO_LINKS);
    }

    private void jCheckBoxMezoActionPerformed(java.awt.event.ActionEvent evt) {
        mapView.showMap(jCheckBoxMezo.isSelected(), EnumTheme.THEME_MEZO_NODES);
        mapView.showMap(jCheckBoxMezo.isSelected(), EnumTheme.THEME_MEZO_LINKS);
    }

    private void jCheckBoxMicroActionPerformed(java.awt.event.ActionEvent evt) {
        mapView.showMap(jCheckBoxMicro.isSelected(), EnumTheme.THEME_MICRO_NODES);
        mapView.showMap(jCheckBoxMicro.isSelected(), EnumTheme.THEME_MICRO_LINKS);
    }

    /**
     * All six level handlers do the same thing: a change of level discards whatever is selected or
     * drawn. Clicking the radio button that is already selected still fires an ActionEvent, so it
     * clears the selection too.
     */
    private void jRadioButtonNodeMakroActionPerformed(java.awt.event.ActionEvent evt) {
        clearSelection();
    }

    private void jRadioButtonNodeMezoActionPerformed(java.awt.event.ActionEvent evt) {
        clearSelection();
    }

    private void jRadioButtonNodeMicroActionPerformed(java.awt.event.ActionEvent evt) {
        clearSelection();
    }

    private void jRadioButtonLinkMakroActionPerformed(java.awt.event.ActionEvent evt) {
        clearSelection();
    }

    private void jRadioButtonLinkMezoActionPerformed(java.awt.event.ActionEvent evt) {
        clearSelection();
    }

    private void jRadioButtonLinkMicroActionPerformed(java.awt.event.ActionEvent evt) {
        clearSelection();
    }

    /**
     * Moving to another tab drops the selection from the previous tab, so a node form never shows
     * data for a selected station or link.
     */
    private void jTabbedPaneStateChanged(javax.swing.event.ChangeEvent evt) {
        clearSelection();
    }

    /**
     * Forwarded from the resize listener registered in initComponents. MapView reads its own new
     * size.
     */
    private void mapViewComponentResized(java.awt.event.ComponentEvent evt) {
        mapView.setNewDimension();
    }

    /**
     * Stations are always saved with the STATION layer, whatever the level radio buttons show.
     * Only a true result refreshes the map and locks the forms. On false, everything is left as it
     * was, so the user can correct the input and try again.
     */
    private void jButtonStationEditSaveActionPerformed(java.awt.event.ActionEvent evt) {
        if (mapView.createNode(EnumLayers.STATION)) {
            saved();
        }
    }

    /**
     * The node level comes from the node tab's radio buttons, for example Mezo selected gives
     * EnumLayers.MEZO. The same createNode call as for stations handles every level.
     */
    private void jButtonNodeSaveEditActionPerformed(java.awt.event.ActionEvent evt) {
        if (mapView.createNode(getSelectedLayer(jRadioButtonNodeMakro, jRadioButtonNodeMezo))) {
            saved();
        }
    }

    /**
     * Any exception from deleteNode is logged at SEVERE with no message and then dropped. Unlike
     * the save handlers, this one neither refreshes the map nor locks the forms.
     */
    private void jButtonNodeDeleteActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            mapView.deleteNode();
        } catch (Exception ex) {
            Logger.getLogger(MainFrame.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Links are saved through saveLink with the level from the link tab. As with nodes, only a
     * true result leads to saved().
     */
    private void jButtonLinkSaveEditActionPerformed(java.awt.event.ActionEvent evt) {
        if (mapView.saveLink(getSelectedLayer(jRadioButtonLinkMakro, jRadioButtonLinkMezo))) {
            saved();
        }
    }

    /**
     * Makro is checked first, then Mezo, and anything else falls through to MICRO. For example,
     * with Mikro selected, makro and mezo are both false, so MICRO is returned. If neither button
     * is selected, the result is also MICRO.
     */
    private EnumLayers getSelectedLayer(javax.swing.JRadioButton makro, javax.swing.JRadioButton mezo) {
        if (makro.isSelected()) {
            return EnumLayers.MAKRO;
        }
        return mezo.isSelected() ? EnumLayers.MEZO : EnumLayers.MICRO;
    }

    /**
     * Po uložení se mapa znovu vykreslí a formuláře se uzamknou.
     */
    private void saved() {
        // The map is redrawn first so the saved object shows, and only then are the forms locked.
        mapView.refreshMapViewer();
        lockForms();
    }

    /**
     * Only the form editability is reset here, through MapView's setters for the station, node and
     * link forms. The save buttons are not touched.
     */
    private void lockForms() {
        mapView.setEditableStations(false);
        mapView.setEditableNodeMakroMicro(false);
        mapView.setEditableLinkMakroMicro(false);
    }

    /**
     * Zruší výběr na mapě a vyprázdní formuláře.
     */
    private void clearSelection() {
        // MapView is reset first: drawn user features, loaded links and nodes, and the selected
        // and draw flags. Then the forms are emptied and locked, so no field keeps data for an
        // object that is no longer selected.
        mapView.clearUserFeatures();
        mapView.clearLinksAndNodes();
        mapView.setSelected(false);
        mapView.setDraw(false);
        // The frame itself is passed as the root. The recursion goes through the root pane into
        // the content pane and every tab, so fields on hidden tabs are emptied too.
        clearTextFields(this);
        lockForms();
    }

    /**
     * Vyprázdní všechna textová pole v daném kontejneru včetně vnořených.
     */
    public void clearTextFields(Container container) {
        // JTextField is itself a Container, so the text field test must come before the container
        // test. Otherwise a field would be searched for children instead of being cleared. An
        // empty container is simply skipped.
        for (Component component : container.getComponents()) {
            if (component instanceof JTextField) {
                ((JTextField) component).setText("");
            } else if (component instanceof Container) {
                clearTextFields((Container) component);
            }
        }
    }

    /**
     * Povolí nebo zakáže záložky a přepínače vrstev.
     */
    public void unlock(boolean unlock) {
        // Enables or disables the tab pane and the ten layer controls (four check boxes and six
        // radio buttons). Form fields, the save and delete buttons and the map itself are not
        // changed. A disabled tab pane also stops tab switching, which stops clearSelection from
        // running through the tab listener.
        jTabbedPane.setEnabled(unlock);
        jCheckBoxStations.setEnabled(unlock);
        jCheckBoxMakro.setEnabled(unlock);
        jCheckBoxMezo.setEnabled(unlock);
        jCheckBoxMicro.setEnabled(unlock);
        jRadioButtonNodeMakro.setEnabled(unlock);
        jRadioButtonNodeMezo.setEnabled(unlock);
        jRadioButtonNodeMicro.setEnabled(unlock);
        jRadioButtonLinkMakro.setEnabled(unlock);
        jRadioButtonLinkMezo.setEnabled(unlock);
        jRadioButtonLinkMicro.setEnabled(unlock);
    }

    public void setTmpMezo(boolean tmpMezo) {
        this.tmpMezo = tmpMezo;
    }

    /**
     * These getters return the live panels, not copies. Changes made through them show in the
     * window at once and, like all Swing calls, belong on the event dispatch thread.
     */
    public javax.swing.JPanel getjPanelInfoStations() {
        return jPanelInfoStations;
    }

    public javax.swing.JPanel getjPanelInfoNodes() {
        return jPanelInfoNodes;
    }

    public javax.swing.JPanel getjPanelInfoLinks() {
        return jPanelInfoLinks;
    }

    /**
     * The check box getters let code outside the frame read or set the layer toggles. Calling
     * setSelected this way does not run the handlers above.
     */
    public javax.swing.JCheckBox getjCheckBoxStations() {
        return jCheckBoxStations;
    }

    public javax.swing.JCheckBox getjCheckBoxMakro() {
        return jCheckBoxMakro;
    }

    public javax.swing.JCheckBox getjCheckBoxMezo() {
        return jCheckBoxMezo;
    }

    public javax.swing.JCheckBox getjCheckBoxMicro() {
        return jCheckBoxMicro;
    }

    /**
     * Radio button getters for both tabs. Selecting a button from code through them does not fire
     * the handlers that clear the selection.
     */
    public javax.swing.JRadioButton getjRadioButtonNodeMakro() {
        return jRadioButtonNodeMakro;
    }

    public javax.swing.JRadioButton getjRadioButtonNodeMezo() {
        return jRadioButtonNodeMezo;
    }

    public javax.swing.JRadioButton getjRadioButtonNodeMicro() {
        return jRadioButtonNodeMicro;
    }

    public javax.swing.JRadioButton getjRadioButtonLinkMakro() {
        return jRadioButtonLinkMakro;
    }

    public javax.swing.JRadioButton getjRadioButtonLinkMezo() {
        return jRadioButtonLinkMezo;
    }

    public javax.swing.JRadioButton getjRadioButtonLinkMicro() {
        return jRadioButtonLinkMicro;
    }

    /**
     * The text field getters are the route for code outside this class to fill the forms, because
     * this class itself only ever writes an empty string into them.
     */
    public javax.swing.JTextField getjTextFieldIdStation() {
        return jTextFieldIdStation;
    }

    public javax.swing.JTextField getjTextFieldStation() {
        return jTextFieldStation;
    }

    public javax.swing.JTextField getjTextFieldStation20() {
        return jTextFieldStation20;
    }

    public javax.swing.JTextField getjTextFieldStationTudu() {
        return jTextFieldStationTudu;
    }

    public javax.swing.JTextField getjTextFieldStationKm() {
        return jTextFieldStationKm;
    }

    public javax.swing.JTextField getjTextFieldStationLatitude() {
        return jTextFieldStationLatitude;
    }

    public javax.swing.JTextField getjTextFieldStationLongitude() {
        return jTextFieldStationLongitude;
    }

    public javax.swing.JTextField getjTextFieldStationVSegmentu() {
        return jTextFieldStationVSegmentu;
    }

    public javax.swing.JTextField getjTextFieldStationOdstavKol() {
        return jTextFieldStationOdstavKol;
    }

    public javax.swing.JTextField getjTextFieldStationMakro() {
        return jTextFieldStationMakro;
    }

    public javax.swing.JTextField getjTextFieldIdNode() {
        return jTextFieldIdNode;
    }

    public javax.swing.JTextField getjTextFieldNodeName() {
        return jTextFieldNodeName;
    }

    public javax.swing.JTextField getjTextFieldNodeActive() {
        return jTextFieldNodeActive;
    }

    public javax.swing.JTextField getjTextFieldPartitionId() {
        return jTextFieldPartitionId;
    }

    public javax.swing.JTextField getjTextFieldNodeLatitude() {
        return jTextFieldNodeLatitude;
    }

    public javax.swing.JTextField getjTextFieldNodeLongitude() {
        return jTextFieldNodeLongitude;
    }

    public javax.swing.JTextField getjTextFieldNodeRoute() {
        return jTextFieldNodeRoute;
    }

    public javax.swing.JTextField getjTextFieldNodeTudu() {
        return jTextFieldNodeTudu;
    }

    public javax.swing.JTextField getjTextFieldNodeKm() {
        return jTextFieldNodeKm;
    }

    public javax.swing.JTextField getjTextFieldNodeKv() {
        return jTextFieldNodeKv;
    }

    public javax.swing.JTextField getjTextFieldSuperNodeSign() {
        return jTextFieldSuperNodeSign;
    }

    public javax.swing.JTextField getjTextFieldLinkId() {
        return jTextFieldLinkId;
    }

    public javax.swing.JTextField getjTextFieldLinkName() {
        return jTextFieldLinkName;
    }

    public javax.swing.JTextField getjTextFieldLinkStartNodeId() {
        return jTextFieldLinkStartNodeId;
    }

    public javax.swing.JTextField getjTextFieldLinkEndNodeId() {
        return jTextFieldLinkEndNodeId;
    }

    public javax.swing.JTextField getjTextFieldLinkLevel() {
        return jTextFieldLinkLevel;
    }

    public javax.swing.JTextField getjTextFieldLinkCost() {
        return jTextFieldLinkCost;
    }

    public javax.swing.JTextField getjTextFieldLinkActive() {
        return jTextFieldLinkActive;
    }

    /**
     * The three save buttons start disabled, and these getters are the only way to enable them.
     * The delete button has no getter.
     */
    public javax.swing.JButton getjButtonStationEditSave() {
        return jButtonStationEditSave;
    }

    public javax.swing.JButton getjButtonNodeSaveEdit() {
        return jButtonNodeSaveEdit;
    }

    public javax.swing.JButton getjButtonLinkSaveEdit() {
        return jButtonLinkSaveEdit;
    }

    /**
     * The frame is created and shown on the event dispatch thread through invokeLater, as Swing
     * requires.
     */
    public static void main(String args[]) {
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                new MainFrame().setVisible(true);
            }
        });
    }

    // Variables declaration - do not modify
    private javax.swing.ButtonGroup buttonGroupLinks;
    /**
     * The two button groups, one for node levels and one for link levels, keep the radio buttons
     * of each tab mutually exclusive.
     */
    private javax.swing.ButtonGroup buttonGroupNodes;
    private javax.swing.JButton jButtonLinkSaveEdit;
    private javax.swing.JButton jButtonNodeDelete;
    private javax.swing.JButton jButtonNodeSaveEdit;
    private javax.swing.JButton jButtonStationEditSave;
    private javax.swing.JCheckBox jCheckBoxStations;
    private javax.swing.JCheckBox jCheckBoxMakro;
    private javax.swing.JCheckBox jCheckBoxMezo;
    private javax.swing.JCheckBox jCheckBoxMicro;
    /**
     * The labels only carry captions and are not used outside initComponents.
     */
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel18;
    private javax.swing.JLabel jLabel19;
    private javax.swing.JLabel jLabel20;
    private javax.swing.JLabel jLabel21;
    private javax.swing.JLabel jLabel22;
    private javax.swing.JLabel jLabel23;
    private javax.swing.JLabel jLabel24;
    private javax.swing.JLabel jLabel25;
    private javax.swing.JLabel jLabel26;
    private javax.swing.JLabel jLabel27;
    private javax.swing.JLabel jLabel28;
    private javax.swing.JPanel jPanelInfoLinks;
    private javax.swing.JPanel jPanelInfoNodes;
    private javax.swing.JPanel jPanelInfoStations;
    private javax.swing.JPanel jPanelLayers;
    private javax.swing.JPanel jPanelLinkFields;
    private javax.swing.JPanel jPanelLinkLayers;
    private javax.swing.JPanel jPanelLinkTop;
    private javax.swing.JPanel jPanelNodeFields;
    private javax.swing.JPanel jPanelNodeLayers;
    private javax.swing.JPanel jPanelNodeTop;
    private javax.swing.JPanel jPanelStationFields;
    /**
     * The six level radio buttons, three on the node tab and three on the link tab.
     * getSelectedLayer reads the Makro and Mezo buttons of one tab.
     */
    private javax.swing.JRadioButton jRadioButtonNodeMakro;
    private javax.swing.JRadioButton jRadioButtonNodeMezo;
    private javax.swing.JRadioButton jRadioButtonNodeMicro;
    private javax.swing.JRadioButton jRadioButtonLinkMakro;
    private javax.swing.JRadioButton jRadioButtonLinkMezo;
    private javax.swing.JRadioButton jRadioButtonLinkMicro;
    private javax.swing.JTabbedPane jTabbedPane;
    private javax.swing.JTextField jTextFieldIdStation;
    private javax.swing.JTextField jTextFieldStation;
    private javax.swing.JTextField jTextFieldStation20;
    private javax.swing.JTextField jTextFieldStationTudu;
    private javax.swing.JTextField jTextFieldStationKm;
    private javax.swing.JTextField jTextFieldStationLatitude;
    private javax.swing.JTextField jTextFieldStationLongitude;
    private javax.swing.JTextField jTextFieldStationVSegmentu;
    private javax.swing.JTextField jTextFieldStationOdstavKol;
    private javax.swing.JTextField jTextFieldStationMakro;
    private javax.swing.JTextField jTextFieldIdNode;
    private javax.swing.JTextField jTextFieldNodeName;
    private javax.swing.JTextField jTextFieldNodeActive;
    private javax.swing.JTextField jTextFieldPartitionId;
    private javax.swing.JTextField jTextFieldNodeLatitude;
    private javax.swing.JTextField jTextFieldNodeLongitude;
    private javax.swing.JTextField jTextFieldNodeRoute;
    private javax.swing.JTextField jTextFieldNodeTudu;
    private javax.swing.JTextField jTextFieldNodeKm;
    private javax.swing.JTextField jTextFieldNodeKv;
    private javax.swing.JTextField jTextFieldSuperNodeSign;
    private javax.swing.JTextField jTextFieldLinkId;
    private javax.swing.JTextField jTextFieldLinkName;
    private javax.swing.JTextField jTextFieldLinkStartNodeId;
    private javax.swing.JTextField jTextFieldLinkEndNodeId;
    private javax.swing.JTextField jTextFieldLinkLevel;
    private javax.swing.JTextField jTextFieldLinkCost;
    private javax.swing.JTextField jTextFieldLinkActive;
    /**
     * The map component. The constructor hands the frame to it and every handler in this class
     * calls it.
     */
    private MapView mapView;
    // End of variables declaration
}
