/*
 * Builds the game's single undecorated 800x600 window and runs its opening sequence: a loading
 * screen with animated dots, then a start screen with a blinking continue prompt, then a hand-off
 * to Startmenu when space is released. Construction goes through a chain of helpers whose order
 * matters, because each later step uses components made by an earlier one. Swing timers drive the
 * sequence on the event thread, and a further timer, started at hand-off, polls every second to
 * keep the current background track playing. Other screens reach the window through getInstance
 * and the container getters, and trigger short effect sounds through the play methods.
 */
package dbz.client.modules;

import dbz.client.util.AntialisedLabel;
import dbz.client.util.Image;
import dbz.client.util.Mp3Player;

import java.awt.Color;
import java.awt.DisplayMode;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

public class FrmClient extends JFrame {
	/**
	 * The only instance, built during class initialization. The other static fields have no
	 * initializers, so the values the constructor assigns to them are not overwritten afterwards.
	 */
	private static FrmClient frm = new FrmClient();
	private static JPanel dissolveContainer,pnlMenuContainer;
	private JLabel lblBackgroundImage;
	private JPanel pnlBackground;
	private static final int DBZFORM_WIDTH=800;
	private static final int DBZFORM_HEIGHT=600;
	private DisplayMode dmOriginal = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDisplayMode();
    /**
     * 800x600 at 32-bit depth and 60 Hz, following DisplayMode's width, height, bit depth and
     * refresh rate arguments.
     */
    private DisplayMode dmFullscreen = new DisplayMode(DBZFORM_WIDTH, DBZFORM_HEIGHT, 32, 60);

    private Timer continueTimer,loadingTimer;
    /**
     * Position within the continue prompt's blink cycle; see createContinueTimer.
     */
    private int timerTicks = 0;
    private Puar p;
    private boolean continuePressed = false;
    private int[] yStartmenuHover = {290,360,430};
    private int xStartmenuHover = 220;
    
    private int currentStartmenuHoverY;
    
    private AntialisedLabel loadingLabel,loadingLabelPuntjes;
    /**
     * preloadTimeout is the minimum time in milliseconds the loading screen stays up;
     * preloadedTime grows by one preloadTimerInterval per loading-timer tick.
     */
    private int preloadTimeout = 2000,preloadedTime;
    
    private int preloadTimerInterval = 300;
    /**
     * Set once the intro has started; renderStartmenu ignores space until then.
     */
    private boolean loadingComplete = false;
    
    //SOUNDS
    private Mp3Player inGameBackgroundSound,newGameSound,startAndLoginBackgroundSound,characterSelectoinBackgroundSound,currentBackgroundSound;
    private static Timer soundChecker;
    private Mp3Player introSound;
    
    private JLabel lblContinue;
    
	private FrmClient()
	{
		// Order matters: initComponents creates lblContinue and switches the content pane to
		// absolute positioning, initPersonalComponents creates pnlBackground and
		// lblBackgroundImage, and createLoading and later createStartscreen use those. With
		// absolute positioning Swing paints earlier-added children on top, so the dissolve panel
		// covers everything when shown and the transparent menu container sits above the
		// background panel.
		createDissolveContainer();
		initComponents();
		initPersonalComponents();
		createLoading();
		// Set before the first Image is constructed below.
		Image.setClassPath("/dbz/client/assets/images/");
		setIconImage(new Image("dbz_formicon.gif").getImage());
		loadingTimer = new Timer(preloadTimerInterval,new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				// Each 300 ms tick adds to the elapsed time and cycles the dots through one, two,
				// three and none, keyed on the current text length.
				preloadedTime=preloadedTime+preloadTimerInterval;
				switch(loadingLabelPuntjes.getText().length()){
				case 0:
					loadingLabelPuntjes.setText(".");
					break;
				case 1:
					loadingLabelPuntjes.setText("..");
					break;
				case 2:
					loadingLabelPuntjes.setText("...");
					break;
				case 3:
					loadingLabelPuntjes.setText("");
					break;
				}
				// With 300 ms ticks and a 2000 ms timeout this first holds on the seventh tick, at
				// 2100 ms. The loading screen stays until the intro reports it has started; only
				// then does the timer stop and the start screen, custom cursor and blinking prompt
				// get set up.
				if(preloadedTime>=preloadTimeout){
					playIntroSound();
					if(introSound.isAlreadyStarted()){
						loadingComplete = true;
						loadingTimer.stop();
						destroyLoading();
						createStartscreen();
						changeCursor();
						createContinueTimer();
					}
				}
			}
		});
		loadingTimer.start();
	}
	
	private void initPersonalComponents(){
		pnlMenuContainer = new JPanel();
		pnlMenuContainer.setLayout(null);
		pnlMenuContainer.setOpaque(false);
		pnlMenuContainer.setBackground(new Color(0, 0, 0));
		pnlMenuContainer.setBounds(0,0,DBZFORM_WIDTH,DBZFORM_HEIGHT);
		getContentPane().add(pnlMenuContainer);
		
		pnlBackground = new JPanel();
		pnlBackground.setDoubleBuffered(true);
		pnlBackground.setLayout(null);
		pnlBackground.setBackground(new Color(0, 0, 0));
		// pnlBackground gets no bounds here, so under absolute positioning it has zero size until
		// createLoading sizes it.
		add(pnlBackground);
		
		lblBackgroundImage = new JLabel();
		lblBackgroundImage.setOpaque(false);
		lblBackgroundImage.setForeground(Color.black);
		lblBackgroundImage.setBounds(0, 0, DBZFORM_WIDTH, DBZFORM_HEIGHT);
		
		pnlBackground.add(lblBackgroundImage);
		repaint();
	}
	
	/**
	 * Full-frame opaque black panel, hidden at first and handed out through getDissolveContainer.
	 */
	public void createDissolveContainer(){
		dissolveContainer = new JPanel();
		dissolveContainer.setBackground(new Color(0, 0, 0));
		dissolveContainer.setOpaque(true);
		dissolveContainer.setDoubleBuffered(true);
		dissolveContainer.setBounds(0,0,DBZFORM_WIDTH,DBZFORM_HEIGHT);
		add(dissolveContainer);
		dissolveContainer.setVisible(false);
	}
	
	public void createLoading(){
		pnlBackground.setSize(DBZFORM_WIDTH,DBZFORM_HEIGHT);
		lblBackgroundImage.setLocation(0,0);
		loadingLabel = new AntialisedLabel("LOADING GAME DATA. PLEASE WAIT");
		loadingLabelPuntjes = new AntialisedLabel(".");
		loadingLabelPuntjes.setFont(new Font("Arial",Font.BOLD, 20));
		loadingLabel.setFont(new Font("Arial",Font.BOLD, 14));
		loadingLabel.setForeground(Color.white);
		loadingLabelPuntjes.setForeground(Color.white);
		loadingLabel.setBounds(290,288,300,50);
		loadingLabelPuntjes.setBounds(400,308,50,50);
		pnlBackground.add(loadingLabel);
		pnlBackground.add(loadingLabelPuntjes);
	}
	
	public void destroyLoading(){
		// Only the text label is hidden; the dots label stays in pnlBackground.
		loadingLabel.setVisible(false);
	}
	
	public void createStartscreen(){
		pnlBackground.setSize(DBZFORM_WIDTH,DBZFORM_HEIGHT);
		lblBackgroundImage.setLocation(0, 0);
		lblBackgroundImage.setSize(pnlBackground.getSize());
		// Centres the prompt horizontally: its width of 390 from initComponents gives x = 400 -
		// 195 = 205, at y = 530.
		lblContinue.setLocation(400-lblContinue.getWidth()/2,530);
		lblBackgroundImage.setIcon(new Image("dbz_startscreen.jpg"));
		lblContinue.setIcon(new Image("dbz_continue.png"));
	}

	public static FrmClient getInstance(){
		return frm;
	}
	
	public JPanel getDissolveContainer(){
		return dissolveContainer;
	}
	
	public JLabel getBackgroundImageContainer(){
		return lblBackgroundImage;
	}
	
	public JPanel getMenuContainer(){
		return pnlMenuContainer;
	}
	
	public JPanel getBackgroundContainer(){
		return pnlBackground;
	}
	
	public void createContinueTimer(){
		// Ticks 0 to 99 only count, ticks 100 to 119 hide the prompt, and the tick after that
		// resets to 0 and shows it again, so each cycle has 121 ticks with the prompt hidden for
		// 20. With a 1 ms delay the real speed depends on how often Swing fires the timer;
		// renderStartmenu stops it.
		continueTimer = new Timer(1,new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				if(timerTicks<100){
					timerTicks++;
				}else if(timerTicks<120){
					lblContinue.setVisible(false);
					timerTicks++;
				}else{
					timerTicks = 0;
					lblContinue.setVisible(true);
				}
			}
		});
		continueTimer.start();
	}
	
	private void initComponents() {

        lblContinue = new JLabel();

        getContentPane().setLayout(null);

        // Closing is left to the window listener below.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Dragon Ball Z - XJ 04");
        setBackground(new java.awt.Color(0, 0, 0));
        setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        setFont(new java.awt.Font("Algerian", 0, 10));
        setForeground(Color.white);
        setResizable(false);
        setUndecorated(true);
        // Key releases on the frame drive the start-screen hand-off.
        addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
            	renderStartmenu(evt);
            }
        });
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                afsluitenVenster(evt);
            }
        });

        lblContinue.setFont(new java.awt.Font("Impact", 0, 14));
        lblContinue.setForeground(new java.awt.Color(255, 153, 0));
        getContentPane().add(lblContinue);
        lblContinue.setBounds(70, 210, 390, 60);

        pack();
    }
	
	private void afsluitenVenster(WindowEvent evt){
		Startmenu.afsluitenProgramma(true);
	}
	
	private void renderStartmenu(KeyEvent evt){
		// Acts on a released space only once and only after loading has completed. If no
		// background track has been chosen yet, the checker's first tick matches the null current
		// track to the still-null start-menu field and starts that music. The blink timer is
		// stopped and the prompt removed once Startmenu has been built on the menu container and
		// background label.
		if(evt.getKeyCode()==KeyEvent.VK_SPACE && !continuePressed && this.loadingComplete){
			playSpacebarSound();
			stopIntroSound();
			
			createSoundChecker();
			continuePressed = true;
			new Startmenu(pnlMenuContainer,lblBackgroundImage);
			continueTimer.stop();
			remove(lblContinue);
		}
	}
	
	private void changeCursor(){
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		// A hotspot of 0,0 makes the image's top-left corner the click point.
		setCursor(toolkit.createCustomCursor(new Image("dbz_cursor.png").getImage(), new Point(0,0), "customCursor"));
	}
	
	public void playGoBackSound(){
		playSound("/dbz/client/assets/sounds/dbz_back.mp3");
	}
	
	public void playCharacterSelectSound(){
		playSound("/dbz/client/assets/sounds/dbz_characterselection.mp3");
	}
	
	public void playEnterItemSound(){
		playSound("/dbz/client/assets/sounds/dbz_enter.mp3");
	}
	
	public void playHoverItemSound(){
		playSound("/dbz/client/assets/sounds/dbz_move.mp3");
	}
	
	/**
	 * Starts a new start-menu track when none exists or the current one reports isAlreadyPlayed or
	 * isComplete, and otherwise leaves the running one alone. Either way it becomes
	 * currentBackgroundSound, which the sound checker polls to loop it. The character-selection
	 * and in-game methods follow the same pattern.
	 */
	public void playStartAndLoginBackgroundSound(){
		try{
			if(startAndLoginBackgroundSound == null){
				startAndLoginBackgroundSound = new Mp3Player("/dbz/client/assets/sounds/dbz_background_startmenu.mp3");
				startAndLoginBackgroundSound.start();
			}else if(startAndLoginBackgroundSound != null && startAndLoginBackgroundSound.isAlreadyPlayed()){
				startAndLoginBackgroundSound = new Mp3Player("/dbz/client/assets/sounds/dbz_background_startmenu.mp3");
				startAndLoginBackgroundSound.start();
			}else if(startAndLoginBackgroundSound != null && startAndLoginBackgroundSound.isComplete()){
				startAndLoginBackgroundSound = new Mp3Player("/dbz/client/assets/sounds/dbz_background_startmenu.mp3");
				startAndLoginBackgroundSound.start();
			}
			currentBackgroundSound = startAndLoginBackgroundSound;
		}catch(Exception e){
			System.out.println(e.getMessage());
		}
	}
	
	/**
	 * Creates the intro player only while none exists, so the loading timer's repeated calls start
	 * it once.
	 */
	public void playIntroSound(){
		try{
			if(introSound == null){
				introSound = new Mp3Player("/dbz/client/assets/sounds/dbz_intro.mp3");
				introSound.start();
			}
		}catch(Exception e){
			System.out.println(e.getMessage());
		}
	}
	
	public void playCharacterSelectoinBackgroundSound(){
		try{
			if(characterSelectoinBackgroundSound == null){
				characterSelectoinBackgroundSound = new Mp3Player("/dbz/client/assets/sounds/dbz_background_characterselection.mp3");
				characterSelectoinBackgroundSound.start();
			}else if(characterSelectoinBackgroundSound != null && characterSelectoinBackgroundSound.isAlreadyPlayed()){
				characterSelectoinBackgroundSound = new Mp3Player("/dbz/client/assets/sounds/dbz_background_characterselection.mp3");
				characterSelectoinBackgroundSound.start();
			}else if(characterSelectoinBackgroundSound != null && characterSelectoinBackgroundSound.isComplete()){
				characterSelectoinBackgroundSound = new Mp3Player("/dbz/client/assets/sounds/dbz_background_characterselection.mp3");
				characterSelectoinBackgroundSound.start();
			}
			currentBackgroundSound = characterSelectoinBackgroundSound;
		}catch(Exception e){
			System.out.println(e.getMessage());
		}
	}
	
	public void playInGameBackgroundSound(){
		try{
			if(inGameBackgroundSound == null){
				inGameBackgroundSound = new Mp3Player("/dbz/client/assets/sounds/dbz_background_ingame.mp3");
				inGameBackgroundSound.start();
			}else if(inGameBackgroundSound != null && inGameBackgroundSound.isAlreadyPlayed()){
				inGameBackgroundSound = new Mp3Player("/dbz/client/assets/sounds/dbz_background_ingame.mp3");
				inGameBackgroundSound.start();
			}else if(inGameBackgroundSound != null && inGameBackgroundSound.isComplete()){
				inGameBackgroundSound = new Mp3Player("/dbz/client/assets/sounds/dbz_background_ingame.mp3");
				inGameBackgroundSound.start();
			}
			currentBackgroundSound = inGameBackgroundSound;
		}catch(Exception e){
			System.out.println(e.getMessage());
		}
	}
	
	/**
	 * Calls stopPlaying and then stop on the player; a track never created is skipped.
	 */
	public void stopInGameBackgroundSound(){
		if(inGameBackgroundSound!=null){
			inGameBackgroundSound.stopPlaying();
			inGameBackgroundSound.stop();
		}
	}
	
	public void stopCharacterSelectoinBackgroundSound(){
		if(characterSelectoinBackgroundSound!=null){
			characterSelectoinBackgroundSound.stopPlaying();
			characterSelectoinBackgroundSound.stop();
		}
	}
	
	public void stopStartAndLoginBackgroundSound(){
		if(startAndLoginBackgroundSound!=null){
			startAndLoginBackgroundSound.stopPlaying();
			startAndLoginBackgroundSound.stop();
		}
	}
	
	/**
	 * With no current track, the sound checker matches whichever of the start-menu and
	 * character-selection fields is still null, checked in that order, and falls back to the
	 * in-game track when both exist.
	 */
	public void clearCurrentBackgroundSound(){
		currentBackgroundSound = null;
	}
	
	public void stopIntroSound(){
		if(introSound!=null){
			introSound.stopPlaying();
			introSound.stop();
		}
	}
	
	/**
	 * Always starts a fresh player, first stopping the previous one if it has not completed, so
	 * rapid calls do not overlap.
	 */
	public void playNewGameSound(){
		try{
			if(newGameSound != null && !newGameSound.isComplete()){
				newGameSound.stopPlaying();
				newGameSound.stop();
			}
			newGameSound = new Mp3Player("/dbz/client/assets/sounds/dbz_newgame.mp3");
			newGameSound.start();
		}catch(Exception e){
			System.out.println(e.getMessage());
		}
	}
	
	public void createSoundChecker(){
		// Every second, re-calls the play method of whichever track currentBackgroundSound refers
		// to, compared by reference, which restarts that track once finished; anything matching
		// neither the start-menu nor the character-selection field selects the in-game track.
		soundChecker = new Timer(1000,new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				if(currentBackgroundSound==startAndLoginBackgroundSound){
					playStartAndLoginBackgroundSound();
				}else if(currentBackgroundSound==characterSelectoinBackgroundSound){
					playCharacterSelectoinBackgroundSound();
				}else{
					playInGameBackgroundSound();
				}
			}
		});
		soundChecker.start();
	}
	
	public void playSpacebarSound(){
		try{
			Mp3Player sound = new Mp3Player("/dbz/client/assets/sounds/dbz_spacebarpress.mp3");
			sound.start();
		}catch(Exception e){
			System.out.println(e.getMessage());
		}
	}
	
	/**
	 * Each call starts a new player that is not stored, so these effect sounds can overlap and are
	 * not stopped by this class.
	 */
	public void playSound(String filename){
		try{
			Mp3Player sound = new Mp3Player(filename);
			sound.start();
		}catch(Exception e){
			System.out.println(e.getMessage());
		}
	}
	
}
