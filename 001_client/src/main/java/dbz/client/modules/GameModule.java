/*
 * Builds and runs the client's in-game Swing screen as one shared instance. The screen holds the
 * chat log and input, a switch between chatting and moving, the level map with four coloured
 * player markers, a radar with nine dots, seven ball images and two message boxes. showGameModule
 * places everything on the panel given through setParentContainer, fetches this player's number,
 * the level's locations and the map image, then sends a sign-on chat line. Lines typed by the user
 * pass through checkAction, either to the server as chat or to Kaart as a move, and level changes
 * pass through gotoLevel, which reloads positions and locations from the client connection.
 * leaveGame removes the screen, opens the start menu on the same canvas and marks the player
 * offline.
 */
package dbz.client.modules;

import dbz.client.core.ClientApplPlayer;
import dbz.client.core.Locatie;
import dbz.client.core.Player;
import dbz.client.util.AntialisedLabel;
import dbz.client.util.AntialisedTextPane;
import dbz.client.util.Chatbox;
import dbz.client.util.Image;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

/**
 * Each showGameModule call builds new components into the fields, so a reference kept from an
 * earlier game points at components that destroyGameModule has already removed.
 */
public class GameModule
{
    //Singleton Instance
    private static GameModule instance = new GameModule();
    
    /**
     * Must be set through setParentContainer before showGameModule, because every add and remove
     * in this class goes through it; a null here ends in a NullPointerException.
     */
    private JPanel parentContainer;
    /**
     * Background label: showGameModule puts the game image on it, and leaveGame hands it to the
     * start menu.
     */
    private JLabel drawingCanvas;

    //General Feature Components
    // A chat line can arrive before the game screen is built; createInterface replaces this box.
    public static Chatbox txtOutput = new Chatbox();
    /**
     * Built in createInterface; showAlert and checkAction both read it, so they must not run
     * before the interface exists.
     */
    private static JTextField txtInput;
    
    /**
     * Both buttons sit in one ButtonGroup, so at most one mode is selected; the move button stays
     * disabled until startGame.
     */
    private JRadioButton rbtChat;
    private JRadioButton rbtMove;
    
    private JLabel lblQuitToMain;   //quit to startmenu
    
    private JLabel lblKaartStroke;  //afbeelding (stroke)
    /**
     * Holds the map image that createKaart swaps per level.
     */
    public static JLabel lblKaartPlace; //afbeelding (kleur)
    /**
     * One marker per player, indexed by the zero-based player number; each marker's colour comes
     * from getKleur with that index.
     */
    public static Vector<JLabel> positions;
    public static JLabel lblRadar; //radarmeter
    public static JLabel lblBall1,lblBall2,lblBall3,lblBall4,lblBall5,lblBall6,lblBall7; //dragonballs
    /**
     * Nine radar dots laid out as a three-by-three grid inside lblRadar.
     */
    public static JLabel lblRadarDotNorthWest,lblRadarDotNorth,lblRadarDotNorthEast,lblRadarDotEast,lblRadarDotSouthEast,lblRadarDotSouth,lblRadarDotSouthWest,lblRadarDotWest,lblRadarDotCentre; //radar dots
    
    private JScrollPane scrollpane;
    private ButtonGroup group;
    private JLabel lblLogoMini;    //mini dbz logo
    private JLabel lblCharacter;    //characterplaatje
    private String character;
    
    /**
     * Stays false until startGame; the Ctrl mode switch and the re-enabling of the move button in
     * showAlert both depend on it.
     */
    private boolean gestart = false;
    
    //Confirmation Dialog + components
    private static AntialisedTextPane txtMessage;    //message displayed in alert

    /**
     * Both alert panels are created once per class load and reused; createAlert adds a fresh inner
     * panel to them on every game.
     */
    private static JPanel pnlQuitAlert = new JPanel();
    public static JPanel pnlServerDownAlert = new JPanel();
    
    /**
     * Set by showAlert; the quit button refuses to open a second alert while it is true.
     */
    private static boolean blnAlertOpen = false;

    //Klasses
    public static int clientNummer = 0;
    
    public ClientApplPlayer client = ClientApplPlayer.getInstance();
    Player mSpeler = Player.getInstance();
    /**
     * Replaced by getLocaties on each load; if the server call fails, the previous level's list
     * stays.
     */
    public static Vector <Locatie> kaartPerWereld = new Vector<Locatie>();
    
    /**
     * Current level, counting from 1; shared with any class that reads it.
     */
    public static int moWereld = 1;
    
    //Constants
    private final int DBZFORM_WIDTH = 800;
    private final int DBZFORM_HEIGHT = 600;
    /**
     * Marker size in pixels; resetPositions and initializePositions use it for both width and
     * height.
     */
    public final int iPOSITION_SIZE = 21;
    /**
     * Start point 420,27 lies 5 pixels right of and 2 pixels below the map's corner at 415,25.
     */
    public final int iPOSITION_START_X = 420;
    public final int iPOSITION_START_Y = 27;
    /**
     * Step size in pixels, public so other classes can read it.
     */
    public final int iPOSITION_MOVE = 29;
    

    public static GameModule getInstance()
    {
        return instance;
    }
    
    private GameModule()
    {
    }
    
    /**
     * The order matters: sound, player number, alerts, interface, alert hiding, level and map,
     * background, then the sign-on message and the request for members already logged in.
     */
    public void showGameModule()
    {
        FrmClient.getInstance().playInGameBackgroundSound();
        getClientNummer();
        
        // The alerts are added to the parent before anything else; with Swing's z-order,
        // earlier-added children paint on top, so the boxes cover the game screen.
        createAlert("Are you sure you want to quit the current game?", false, pnlQuitAlert);
        createAlert("The server just went down, the game will be terminated", true, pnlServerDownAlert);
        
        
        //Creation of components and moving them to the parent container
        createInterface();
        createButtons();
        
        //Set the alerts invisible
        showAlert(false, false);
        showAlert(true, false);
        // Every new game begins at level one.
        moWereld = 1;
        // The level is set in Kaart before createKaart, since createKaart picks the map image from
        // Kaart's level.
        Kaart.getInstance().setILevel(moWereld);
        createKaart();
        getLocaties();
        // Needs setDrawingCanvas to have been called.
        drawingCanvas.setIcon(new Image("dbz_gameinterface.jpg"));
        
        // Goes out as an ordinary chat line under the player's username and also clears the input
        // field.
        sendChatMessage("aanmelden");
        client.getAlreadyLoggedInMembers();
        
        FrmClient.getInstance().repaint();
    }
    
    public void repaint()
    {
        FrmClient.getInstance().repaint();
    }
    
    /**
     * Builds every game component and adds it to the parent; the adding order below decides which
     * components paint over which.
     */
    private void createInterface()
    {
        scrollpane = new JScrollPane();
        group = new ButtonGroup();
       
        lblCharacter = new JLabel();
        lblKaartPlace = new JLabel();   //wordt neergezet
        lblKaartStroke = new JLabel();    //daarop wordt neergezet
        // Capacity 4, and the loops use capacity() rather than size(); adding exactly four labels
        // does not grow the vector, so every loop sees four markers.
        positions = new Vector<JLabel>(4);
        
        lblLogoMini = new JLabel();
        lblRadar = new JLabel();
        lblBall1 = new JLabel(); lblBall2 = new JLabel(); lblBall3 = new JLabel(); lblBall4 = new JLabel(); lblBall5 = new JLabel(); lblBall6 = new JLabel(); lblBall7 = new JLabel(); //dragonballs
        
        lblRadarDotNorthWest = new JLabel(); lblRadarDotNorth = new JLabel(); lblRadarDotNorthEast = new JLabel(); lblRadarDotEast = new JLabel(); lblRadarDotSouthEast = new JLabel(); lblRadarDotSouth = new JLabel(); lblRadarDotSouthWest = new JLabel(); lblRadarDotWest = new JLabel(); lblRadarDotCentre = new JLabel();
        // Replaces the placeholder box created at class load, so chat lines from an earlier game
        // are gone.
        txtOutput = new Chatbox("Welcome to the game\n");
        txtInput = new JTextField();
        
        rbtChat = new JRadioButton();
        rbtMove = new JRadioButton();

        // The listener fires on every key press; checkAction keeps only Enter and Ctrl.
        txtInput.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent evt)
            {
                checkAction(evt);
            }
        });
        
        rbtMove.setEnabled(false);
        
        //Boundaries
        txtOutput.setBounds(0, 0, 350, 450);
        txtInput.setBounds(30, 500, 350, 20);
        
        lblCharacter.setBounds(555, 250, 245, 350);
        lblLogoMini.setBounds(630, 540, 170, 60);
        
        
        // The buttons sit at x 90 and x 177 on the same row, both 20 by 20.
        rbtChat.setBounds(90, 547, 20, 20);
        rbtMove.setBounds(177, 547, 20, 20);
        
        //Make rbt's and background layer transparent
        rbtChat.setOpaque(false);
        rbtChat.setSelected(true);
        rbtMove.setOpaque(false);
        lblRadar.setOpaque(false); lblBall1.setOpaque(false); lblBall2.setOpaque(false); lblBall3.setOpaque(false); lblBall4.setOpaque(false); lblBall5.setOpaque(false); lblBall6.setOpaque(false); lblBall7.setOpaque(false); //dragonballs
        
        lblRadarDotNorthWest.setOpaque(false); lblRadarDotNorth.setOpaque(false); lblRadarDotNorthEast.setOpaque(false); lblRadarDotEast.setOpaque(false); lblRadarDotSouthEast.setOpaque(false); lblRadarDotSouth.setOpaque(false); lblRadarDotSouthWest.setOpaque(false); lblRadarDotWest.setOpaque(false); lblRadarDotCentre.setOpaque(false);
        lblCharacter.setOpaque(false);
        lblLogoMini.setOpaque(false);
        
        //Group radiobuttons
        group.add(rbtChat);
        group.add(rbtMove);
        
        //Disable user editing of textarea
        txtOutput.setEditable(false);
        
        //Set the images
        character = Player.getInstance().getSCharacter();
        // The file name comes from the lower-cased character name; a null character name would
        // throw here.
        lblCharacter.setIcon(new Image("dbz_playercharacter_" + character.toLowerCase() + ".png"));
        lblRadar.setIcon (new Image("dbz_gameinterface_radar.png"));
        lblRadar.setVisible(false);
        // The radar spans x 400 to 552 and y 410 to 588, which encloses the dot grid below.
        lblRadar.setBounds(400, 410, 152, 178);
        // Seven ball images of 42 by 42, all hidden at the start.
        lblBall1.setIcon (new Image("dbz_gameinterface_ball1.png")); lblBall1.setBounds(446, 253, 42, 42); lblBall1.setVisible(false);
        lblBall2.setIcon (new Image("dbz_gameinterface_ball2.png")); lblBall2.setBounds(492, 286, 42, 42); lblBall2.setVisible(false);
        lblBall3.setIcon (new Image("dbz_gameinterface_ball3.png")); lblBall3.setBounds(491, 339, 42, 42); lblBall3.setVisible(false);
        lblBall4.setIcon (new Image("dbz_gameinterface_ball4.png")); lblBall4.setBounds(445, 367, 42, 42); lblBall4.setVisible(false);
        lblBall5.setIcon (new Image("dbz_gameinterface_ball5.png")); lblBall5.setBounds(404, 336, 42, 42); lblBall5.setVisible(false);
        lblBall6.setIcon (new Image("dbz_gameinterface_ball6.png")); lblBall6.setBounds(405, 287, 42, 42); lblBall6.setVisible(false);
        lblBall7.setIcon (new Image("dbz_gameinterface_ball7.png")); lblBall7.setBounds(447, 309, 42, 42); lblBall7.setVisible(false);
        
        lblLogoMini.setIcon ( new Image("dbz_logo_mini.png") );
        
        // Columns sit at x 437, 468 and 501 and rows at y 469, 502 and 535; each dot gets its
        // compass name through setName so getName can return it.
        lblRadarDotNorthWest.setIcon      (new Image("dbz_gameinterface_radar_dot.png" )); lblRadarDotNorthWest.setBounds(501, 535,   12, 12); lblRadarDotNorthWest.setVisible(false); lblRadarDotNorthWest.setName("NorthWest");
        lblRadarDotNorth.setIcon          (new Image("dbz_gameinterface_radar_dot.png" )); lblRadarDotNorth.setBounds(468, 535,       12, 12); lblRadarDotNorth.setVisible(false); lblRadarDotNorth.setName("North");
        lblRadarDotNorthEast.setIcon      (new Image("dbz_gameinterface_radar_dot.png" )); lblRadarDotNorthEast.setBounds(437, 535,   12, 12); lblRadarDotNorthEast.setVisible(false); lblRadarDotNorthEast.setName("NorthEast");
        lblRadarDotEast.setIcon           (new Image("dbz_gameinterface_radar_dot.png" )); lblRadarDotEast.setBounds(437, 502,        12, 12); lblRadarDotEast.setVisible(false); lblRadarDotEast.setName("East");
        lblRadarDotCentre.setIcon         (new Image("dbz_gameinterface_radar_dot.png" )); lblRadarDotCentre.setBounds(468, 502,     12, 12); lblRadarDotCentre.setVisible(false); lblRadarDotCentre.setName("Centre");
        lblRadarDotSouthEast.setIcon      (new Image("dbz_gameinterface_radar_dot.png" )); lblRadarDotSouthEast.setBounds(437, 469, 12, 12); lblRadarDotSouthEast.setVisible(false); lblRadarDotSouthEast.setName("SouthEast");
        lblRadarDotSouth.setIcon          (new Image("dbz_gameinterface_radar_dot.png" )); lblRadarDotSouth.setBounds(468, 469,       12, 12); lblRadarDotSouth.setVisible(false); lblRadarDotSouth.setName("South");
        lblRadarDotSouthWest.setIcon      (new Image("dbz_gameinterface_radar_dot.png" )); lblRadarDotSouthWest.setBounds(501, 469, 12, 12); lblRadarDotSouthWest.setVisible(false); lblRadarDotSouthWest.setName("SouthWest");
        lblRadarDotWest.setIcon           (new Image("dbz_gameinterface_radar_dot.png" )); lblRadarDotWest.setBounds(501, 502,        12, 12); lblRadarDotWest.setVisible(false); lblRadarDotWest.setName("West");
        
        // The frame is 5 pixels larger than the map on every side: 415-5=410 and 261+10=271.
        lblKaartPlace.setBounds(415, 25, 261, 203);
        lblKaartStroke.setBounds(410, 20, 271, 213);
        lblKaartStroke.setIcon ( new Image("dbz_gameinterface_world_str.png") );
        
        // Has to run after positions is created and before the markers are added to the parent
        // below.
        initializePositions();
        
        //Give the text areas a thin black border
        txtInput.setBorder(new LineBorder(Color.BLACK, 1, false));
        txtOutput.setBorder(new LineBorder(Color.BLACK, 1, false));
        
        txtOutput.setEditable(false);
        
        //Make the scrollpanes scrollbars able to autoscroll
        scrollpane.setAutoscrolls(true);
        //Change the size of the output textarea
        scrollpane.setBounds(30, 30, 350, 450);
        //Make the scrollpane transparent and borderless
        scrollpane.setOpaque(false);
        scrollpane.setBorder(null);
        //Set the preferred size of the scrollpane
        scrollpane.setPreferredSize(new Dimension(360, 450));
        //Add the output textarea to the viewport of the scrollpane
        scrollpane.setViewportView(txtOutput);
        
        //Add the components to the parent
        getParentContainer().add(rbtChat);  //radiobuttonchat
        // Added in this order, dots and balls paint over the radar, and the chat sits above the
        // logo and character.
        getParentContainer().add(rbtMove);  //radiobuttonmove
        getParentContainer().add(lblRadarDotNorthWest); getParentContainer().add(lblRadarDotNorth); getParentContainer().add(lblRadarDotNorthEast); getParentContainer().add(lblRadarDotEast); getParentContainer().add(lblRadarDotSouthEast); getParentContainer().add(lblRadarDotSouth); getParentContainer().add(lblRadarDotSouthWest); getParentContainer().add(lblRadarDotWest); getParentContainer().add(lblRadarDotCentre);
        getParentContainer().add(lblRadar);
        getParentContainer().add(lblBall1); getParentContainer().add(lblBall2); getParentContainer().add(lblBall3); getParentContainer().add(lblBall4); getParentContainer().add(lblBall5); getParentContainer().add(lblBall6); getParentContainer().add(lblBall7); //dragonballs
        getParentContainer().add(scrollpane);   //chatbox
        getParentContainer().add(txtInput); //chatbox invoer

        getParentContainer().add(lblLogoMini);
        getParentContainer().add(lblCharacter);
        // The markers are added before lblKaartPlace so they paint above the map, and the map is
        // added before lblKaartStroke so it paints above the frame.
        for(int i = 0; i < positions.capacity(); i++)
        {
            getParentContainer().add(positions.elementAt(i));
        }
        getParentContainer().add(lblKaartPlace);
        
        getParentContainer().add(lblKaartStroke);
        
        //Make the focus in the input field
        txtInput.requestFocus();
  
    }
    
    /**
     * Makes one server call per marker: loop index i asks getKleur(i), which asks the client for
     * the colour of player i+1, from 1 to 4.
     */
    private void initializePositions()
    {
        for(int i = 0; i < positions.capacity(); i++)
        {
            JLabel lblPosition = new JLabel();
            // All markers start stacked at the same top-left point and stay hidden until placed.
            lblPosition.setBounds(iPOSITION_START_X, iPOSITION_START_Y, iPOSITION_SIZE, iPOSITION_SIZE);
            String kleur=getKleur(i);
            lblPosition.setIcon( new Image("dbz_gameinterface_position_" + kleur.toLowerCase() + ".png") );
            lblPosition.setVisible(false);
            positions.add(lblPosition);
        }
    }
    
    /**
     * Only moves the markers back to the start point; it does not change whether they are visible.
     */
    private void resetPositions()
    {
        for(JLabel l: positions)
        {
            // Returns every marker to the start point.
            l.setBounds(iPOSITION_START_X, iPOSITION_START_Y,iPOSITION_SIZE,iPOSITION_SIZE);
        }
    }
    
    /**
     * Builds the quit label. Hovering swaps its image and plays a sound, and a press opens the
     * quit alert.
     */
    private void createButtons()
    {
        lblQuitToMain = new JLabel();
        lblQuitToMain.setIcon(new Image("dbz_gameinterface_quit_normal.png"));
        lblQuitToMain.setBounds(220, 523, 160, 65);
        lblQuitToMain.setOpaque(false);
        lblQuitToMain.setCursor(new Cursor(Cursor.HAND_CURSOR));
        lblQuitToMain.addMouseListener(new MouseListener()
        {
            public void mouseExited(MouseEvent e){lblQuitToMain.setIcon(new Image("dbz_gameinterface_quit_normal.png"));}
            public void mouseEntered(MouseEvent e){FrmClient.getInstance().playHoverItemSound();lblQuitToMain.setIcon(new Image("dbz_gameinterface_quit_hover.png"));}
            public void mouseReleased(MouseEvent e)
            {
            
            }
            public void mousePressed(MouseEvent e)
            {
                // Stops a second alert from opening while any alert is already showing.
                if(!blnAlertOpen)
                {
                    showAlert(false, true);
                }
            }
            public void mouseClicked(MouseEvent e){}
        });
        getParentContainer().add(lblQuitToMain);
    }
    
    /**
     * Removes from the parent each component that createInterface, createButtons and createAlert
     * added, the alert panels included.
     */
    private void destroyGameModule()
    {
        getParentContainer().remove(txtOutput);
        getParentContainer().remove(txtInput);
         
        getParentContainer().remove(rbtMove);
        getParentContainer().remove(rbtChat);
        getParentContainer().remove(lblQuitToMain);
        getParentContainer().remove(pnlServerDownAlert);
        getParentContainer().remove(pnlQuitAlert);
        getParentContainer().remove(scrollpane);
        getParentContainer().remove(lblCharacter);
 
        getParentContainer().remove(lblLogoMini);
        getParentContainer().remove(lblRadar);
        getParentContainer().remove(lblBall1); getParentContainer().remove(lblBall2); getParentContainer().remove(lblBall3); getParentContainer().remove(lblBall4); getParentContainer().remove(lblBall5); getParentContainer().remove(lblBall6); getParentContainer().remove(lblBall7); //dragonballs
        getParentContainer().remove(lblRadarDotNorthWest); getParentContainer().remove(lblRadarDotNorth); getParentContainer().remove(lblRadarDotNorthEast); getParentContainer().remove(lblRadarDotEast); getParentContainer().remove(lblRadarDotSouthEast); getParentContainer().remove(lblRadarDotSouth); getParentContainer().remove(lblRadarDotSouthWest); getParentContainer().remove(lblRadarDotWest); getParentContainer().remove(lblRadarDotCentre);
        getParentContainer().remove(lblKaartPlace);
        for(int i = 0; i < positions.capacity(); i++)
        {
            getParentContainer().remove(positions.elementAt(i));
        }
        getParentContainer().remove(lblKaartStroke);
        
    }
    
    /**
     * Unlocks the move mode and the Ctrl switch, then loads the current level through gotoLevel.
     */
    public void startGame()
    {
        rbtMove.setEnabled(true);
        gestart = true;
        gotoLevel(moWereld);
    }
    
    /**
     * Only raises the level number and reports it to the client; the map and markers are not
     * reloaded here, which is gotoLevel's job.
     */
    public void gotoNextLevel()
    {
        moWereld ++;
        client.gotoNextLevel(moWereld);
    }    
    
    /**
     * The order matters: markers go back to the start, the radar is hidden, positions and
     * locations are fetched for the new level, and only then is the level set in Kaart and the map
     * image chosen from it.
     */
    public void gotoLevel(int level)
    {
        moWereld = level;
        resetPositions();
        makeRadarUnvisible();
        getPosities(moWereld);

        getLocaties();
        Kaart.getInstance().setILevel(level);
        createKaart();
    }
    
    /**
     * Hides the radar and all nine dots; the balls keep their visibility.
     */
    private void makeRadarUnvisible()
    {
        lblRadar.setVisible(false);
        lblRadarDotCentre.setVisible(false);        lblRadarDotEast.setVisible(false);        lblRadarDotNorth.setVisible(false);        lblRadarDotNorthEast.setVisible(false);        lblRadarDotNorthWest.setVisible(false);        lblRadarDotSouth.setVisible(false);        lblRadarDotSouthEast.setVisible(false);        lblRadarDotSouthWest.setVisible(false);        lblRadarDotWest.setVisible(false);

    }
    
    /**
     * Example: the server reports 3, so clientNummer becomes 2. If the call throws, the message is
     * printed and the old static value stays, 0 on first use.
     */
    private void getClientNummer()
    {
        try
        {
            clientNummer = client.getClientNummer()-1;
        }
        catch(IOException IE)
        {
            System.out.println (IE.getMessage());
        }
    }
    
    /**
     * Takes a zero-based number: getKleur(0) asks the client for player 1. On an IOException it
     * prints the message and returns an empty string instead of throwing.
     */
    private String getKleur(int clientNummer)
    {
        try
        {
            return client.getKleur(clientNummer+1);
        }
        catch(IOException IE)
        {
            System.out.println (IE.getMessage());
            return "";
        }
    }
    
    /**
     * Level 3 gets the second world image and every other level gets the first, so level 2 and
     * level 4 show the same map.
     */
    private void createKaart()
    {
        Kaart kaart = Kaart.getInstance();
        
        if (kaart.getILevel()==3)
            lblKaartPlace.setIcon(new Image("dbz_gameinterface_world2.png"));
        else
            lblKaartPlace.setIcon(new Image("dbz_gameinterface_world1.png"));
    }
    
    /**
     * Builds a message box into container and adds it to the parent. With monoState true it shows
     * a single OK that leaves the game; otherwise YES leaves the game and NO closes the quit
     * alert.
     */
    public void createAlert(String message, boolean monoState, JPanel container)
    {
        container.setOpaque(false);
        container.setLayout(null);
        
        // Centred in the 800 by 600 window: (800-250)/2 = 275 and (600-140)/2 = 230.
        container.setBounds(275, 230, 250, 140);
        
        JPanel pnl = new JPanel();
        JLabel lblAlertImage = new JLabel();
        
        pnl.setLayout ( null );
        
        txtMessage = new AntialisedTextPane(message);
        
        // Disabled so the user cannot edit the text; the disabled text colour keeps it white
        // instead of greyed.
        txtMessage.setEnabled(false);
        txtMessage.setDisabledTextColor(Color.white);
                
        txtMessage.setFont( new Font("Arial", Font.PLAIN, 14) );
        txtMessage.setForeground(Color.WHITE);
        
        pnl.setBounds(0, 0, 250, 140);
        txtMessage.setBounds(25, 52, 210, 40);
        
        lblAlertImage.setBounds(0,0, 250, 140);
        
        pnl.setOpaque(false);
        txtMessage.setOpaque(false);
        
        lblAlertImage.setIcon(new Image("dbz_messagebox.png"));
        
        // The YES/NO pair goes to the quit alert, which createAlert receives with monoState false
        // in showGameModule.
        if(!monoState)
        {
            JLabel lblLeft = new AntialisedLabel("  YES");
            lblLeft.setFont( new Font("Arial", Font.BOLD, 14) );
            lblLeft.setForeground(Color.WHITE);
            JLabel lblRight = new AntialisedLabel("   NO");
            lblRight.setFont( new Font("Arial", Font.BOLD, 14) );
            lblRight.setForeground(Color.WHITE);

            lblLeft.setBounds(50, 95, 40, 20);
            lblRight.setBounds(145, 95, 40, 20);
            
            lblLeft.setOpaque(false);
            lblRight.setOpaque(false);
        
            lblLeft.setCursor(new Cursor(Cursor.HAND_CURSOR));
            lblRight.setCursor(new Cursor(Cursor.HAND_CURSOR));
        
            lblLeft.addMouseListener(
                new MouseListener()
                {
                    public void mouseExited(MouseEvent e){}
                    public void mouseEntered(MouseEvent e){FrmClient.getInstance().playHoverItemSound();}
                    public void mouseReleased(MouseEvent e){}
                    public void mousePressed(MouseEvent e)
                    {
                        FrmClient.getInstance().playEnterItemSound();
                        // Confirming quit runs the full leaveGame teardown.
                        leaveGame();
                    }
                    public void mouseClicked(MouseEvent e){}
                }
            );
            lblRight.addMouseListener(
                new MouseListener()
                {
                    public void mouseExited(MouseEvent e){}
                    public void mouseEntered(MouseEvent e){FrmClient.getInstance().playHoverItemSound();}
                    public void mouseReleased(MouseEvent e){}
                    public void mousePressed(MouseEvent e)
                    {
                        FrmClient.getInstance().playEnterItemSound();
                        // Closes the quit alert and unlocks the input controls again through
                        // showAlert.
                        showAlert(false, false);
                    }
                    public void mouseClicked(MouseEvent e){}
                }
            );
            pnl.add(lblLeft);
            pnl.add(lblRight);
        }
        else
        {
            JLabel lblMiddle = new AntialisedLabel("  OK");
            lblMiddle.setFont( new Font("Arial", Font.BOLD, 14) );
            lblMiddle.setForeground(Color.WHITE);
            lblMiddle.setOpaque(false);
            
            lblMiddle.setBounds(100, 95, 40, 20);
            
            lblMiddle.setCursor(new Cursor(Cursor.HAND_CURSOR));
            
            lblMiddle.addMouseListener(
                new MouseListener()
                {
                    public void mouseExited(MouseEvent e){}
                    public void mouseEntered(MouseEvent e){FrmClient.getInstance().playHoverItemSound();}
                    public void mouseReleased(MouseEvent e){}
                    public void mousePressed(MouseEvent e)
                    {
                        FrmClient.getInstance().playEnterItemSound();
                        // The server-down box offers no choice; OK also leaves the game.
                        leaveGame(); 
                    }
                    public void mouseClicked(MouseEvent e){}
                }
            );
            pnl.add(lblMiddle);
        }
        
        // The background image is added last, so it lies under the message and the buttons.
        pnl.add(txtMessage);
        pnl.add(lblAlertImage);
        
        container.add(pnl);

        getParentContainer().add(container);
    }
    
    /**
     * isServerError picks which panel to show or hide. Either way, it locks or unlocks the chat
     * input, the output and the chat button; the move button is touched only after startGame.
     */
    public void showAlert(boolean isServerError, boolean visible)
    {
        if(isServerError)
        {
            pnlServerDownAlert.setVisible(visible);
        }
        else
        {
            pnlQuitAlert.setVisible(visible);
        }
        
        // One flag covers both alerts, so hiding either one clears it.
        blnAlertOpen = visible;
        
        txtInput.setEditable(!visible);
        txtOutput.setEnabled(!visible);
        
        rbtChat.setEnabled(!visible);
        
        if (gestart)
            rbtMove.setEnabled(!visible);
        
    }
    
    /**
     * Enter with text sends the line in the selected mode and does nothing when the field is
     * empty. Ctrl switches modes, but only after startGame.
     */
    private void checkAction(KeyEvent evt)
    {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER)
        {
            if(!txtInput.getText().equals(""))
            {
                // The two checks are separate, but the button group leaves only one button
                // selected, so one action runs.
                if(rbtChat.isSelected())
                {
                    sendChatMessage(txtInput.getText());
                }
                if(rbtMove.isSelected())
                {
                    movePosition();
                }
            }
        }
        if (evt.getKeyCode() == KeyEvent.VK_CONTROL)
        {
            if (gestart)
                changeRadioButton();
            
        }
    }

    /**
     * Flips between the two modes by selecting the other button; the group deselects the current
     * one.
     */
    private void changeRadioButton()
    {
        if (rbtMove.isSelected())
        {
            rbtChat.setSelected(true);
        }
        else
        {
            rbtMove.setSelected(true);
        }
    }
    
    /**
     * Sends the text under this player's username and then clears the input field, even when the
     * text came from code rather than from the field.
     */
    public void sendChatMessage(String sBericht)
    {
        client.sendChatMessage(mSpeler.getSUsername(), sBericht);

        txtInput.setText("");
    }
    
    /**
     * Passes the raw typed text to Kaart.beweeg, then clears the field.
     */
    public void movePosition()
    {
        Kaart.getInstance().beweeg(txtInput.getText());   
            
        txtInput.setText("");

    }
    
    /**
     * Sends the zero-based clientNummer together with the given position list.
     */
    public void sendPositionPlayer(Vector<Integer> positions)
    {
        client.sendPositionPlayer(clientNummer, positions);
    }
    
    public void removeRadar()
    {
        client.removeRadar();
    }
    
    /**
     * Loads the locations for the current moWereld, so callers must set the level first, as
     * gotoLevel does.
     */
    private void getLocaties()
    {
        try
        {
            kaartPerWereld = client.getLocatiesVanWereld(moWereld);
        }
        catch(IOException IE)
        {
            System.out.println (IE.getMessage());
        }
    }
    
    public void saveScore(String sUsername, int iScore)
    {
        client.saveScore(sUsername, iScore);
    }
    
    /**
     * Fetches the positions for the given level and hands them to Kaart; on an IOException Kaart
     * gets nothing and the message is printed.
     */
    private void getPosities(int level)
    {
        try
        {
            Vector <Integer> posities = client.getPosities(level);
            Kaart.getInstance().bepaalPosities(posities);
        }
        catch(IOException IE)
        {
            System.out.println (IE.getMessage());
        }
    }
    
    private JPanel getParentContainer()
    {
        return parentContainer;
    }
    
    public void setParentContainer(JPanel parentContainer)
    {
        this.parentContainer = parentContainer;
    }
    
    private JLabel getDrawingCanvas()
    {
        return drawingCanvas;
    }
    
    public void setDrawingCanvas(JLabel drawingCanvas)
    {
        this.drawingCanvas = drawingCanvas;
    }
    
    /**
     * The leave message goes out before the screen is removed and before the player is marked
     * offline. The start menu is then built on the menu container using the same background
     * canvas.
     */
    public void leaveGame()
    {
        FrmClient.getInstance().playGoBackSound();
        
        client.sendChatMessage(mSpeler.getSUsername(), "has left the game");
        getParentContainer().remove(pnlQuitAlert);

        destroyGameModule();
        
        new Startmenu(FrmClient.getInstance().getMenuContainer(), getDrawingCanvas());
        
        client.setOffline( Player.getInstance().getSUsername() );
        
        FrmClient.getInstance().stopInGameBackgroundSound();
        FrmClient.getInstance().repaint();
    }
}
