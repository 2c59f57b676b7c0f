/*
 * Builds the start screen on a shared panel: it sets the background image on the canvas, starts
 * the start/login music through FrmClient, places an animated Puar figure and adds three clickable
 * menu labels. Hovering a label swaps it to its hover icon, moves Puar to that row and plays
 * sounds. Pressing a label opens the login or how-to-play screen and then removes this menu, or
 * closes the server connection and exits. The labels, containers and Puar are static so that the
 * static destroyStartmenu can remove them from outside an instance.
 */
package dbz.client.modules;

import dbz.client.core.ClientApplPlayer;
import dbz.client.util.Image;
import dbz.client.util.Mp3Player;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * Klasse startmenu - opbouw startmenu - start muziekje 
 * - Muziekje
 */
public class Startmenu {
	/* *** ATTRIBUTES *** */
	private static final int DBZFORM_WIDTH = 800;
	private static final int DBZFORM_HEIGHT = 600;

	private static JLabel lblMenuitemNewGame;
	private static JLabel lblMenuitemHowToPlay;
	private static JLabel lblMenuitemQuit;

	private Vector<String> afbeeldingen;
	private Vector<JLabel> labels;
	private Vector<Point> locations;

	private static JPanel parentContainer; // bevat de frm
	private static JLabel drawingCanvas; // bevat het plaatje van DBZ

	private static JFrame frm;

	private int hoverWidth = 70;
	private int hoverHeight = 70;
	private static Puar puar;
	/**
	 * Y positions for Puar, one per menu row in the order New Game, How To Play, Quit; index 0 is
	 * also the starting row.
	 */
	private int[] puarY = {300, 370, 440};
	private int puarX = 220;
	private int currentStartmenuHoverY;
	/**
	 * Created once when the class loads and reused by every Startmenu; destroyStartmenu only
	 * detaches it from the panel.
	 */
	private static JLabel lblPuarContainer = new JLabel();
	
	// Muziek
	private Mp3Player chooseGameTypeSound;
	private Mp3Player newGameSound;
	private Mp3Player loadGameSound;
	
	private static Mp3Player backgroundSound;
	private static Timer soundChecker;

	/* *** CONSTRUCTOR *** */
	public Startmenu(JPanel parentContainer, JLabel drawingCanvas)
	{
		// Stored in static fields, so a newer Startmenu overwrites them and destroyStartmenu then
		// works on the newest panel.
		Startmenu.parentContainer = parentContainer; 
		Startmenu.drawingCanvas = drawingCanvas; 
		
		drawingCanvas.setIcon(new Image("dbz_startmenu.jpg"));		// achtergrond
		FrmClient.getInstance().playStartAndLoginBackgroundSound();	//achtergrondmuziekje
		
		// Runs before the labels exist, so puar is already set when the first hover handler calls
		// updatePuarPosition.
		createPuar();			 	//poppetje
		createMenuitems();			//knoppen
		// Repaint so the newly added components appear at once.
		FrmClient.getInstance().repaint();
	}

	/* *** METHODS *** */

	/**
	 * create functie - voor laden van images
	 */
	private void createMenuitems() {
		
		// Labels 
		lblMenuitemNewGame = new JLabel();
		lblMenuitemHowToPlay = new JLabel(); 
		lblMenuitemQuit = new JLabel();
		
		// Rows are about 70 pixels apart, matching the spacing of puarY.
		lblMenuitemNewGame.setBounds(270, 290, 290, 100);
		lblMenuitemHowToPlay.setBounds(255, 368, 290, 100);
		lblMenuitemQuit.setBounds(260, 437, 290, 100);
		
		lblMenuitemNewGame.setOpaque(false);
		lblMenuitemHowToPlay.setOpaque(false);
		lblMenuitemQuit.setOpaque(false);
		
		// Iconen
		lblMenuitemNewGame.setIcon(new Image("dbz_startmenu_newgame.png"));
		lblMenuitemHowToPlay.setIcon(new Image("dbz_startmenu_howtoplay_normal.png"));
		lblMenuitemQuit.setIcon(new Image("dbz_startmenu_quit.png"));
		
		lblMenuitemNewGame.setCursor(new Cursor(Cursor.HAND_CURSOR));
		lblMenuitemHowToPlay.setCursor(new Cursor(Cursor.HAND_CURSOR));
		lblMenuitemQuit.setCursor(new Cursor(Cursor.HAND_CURSOR));
		
		// MouseListeners
		lblMenuitemNewGame.addMouseListener(new MouseListener(){

			@Override
			public void mouseClicked(MouseEvent e) {
			
				
			}

			@Override
			public void mouseEntered(MouseEvent e) {

				// Each hover builds a new Image, loading the resource again; mouseExited restores
				// the normal icon the same way.
				lblMenuitemNewGame.setIcon(new Image("dbz_startmenu_newgame_hover.png"));
				updatePuarPosition(puarY[0]);
				FrmClient.getInstance().playHoverItemSound();
				// Only the New Game item plays this second sound on hover.
				FrmClient.getInstance().playNewGameSound();
			}

			@Override
			public void mouseExited(MouseEvent e) {
			
				lblMenuitemNewGame.setIcon(new Image("dbz_startmenu_newgame.png"));
							
			}

			@Override
			public void mousePressed(MouseEvent e) {

				FrmClient.getInstance().playEnterItemSound();
				// The next screen is built before teardown, and destroyStartmenu removes only the
				// start menu's own components, so the login menu's components stay on the panel.
				new Loginmenu(FrmClient.getInstance().getMenuContainer(), FrmClient.getInstance().getBackgroundImageContainer());
				destroyStartmenu();
			}
			
			@Override
			public void mouseReleased(MouseEvent e) {
			
				
			}
		});
		
		lblMenuitemHowToPlay.addMouseListener(new MouseListener(){

			@Override
			public void mouseClicked(MouseEvent e) {
			
				
			}

			@Override
			public void mouseEntered(MouseEvent e) {

				lblMenuitemHowToPlay.setIcon(new Image("dbz_startmenu_howtoplay_hover.png"));
				updatePuarPosition(puarY[1]);
				FrmClient.getInstance().playHoverItemSound();
			}

			@Override
			public void mouseExited(MouseEvent e) {
			
				lblMenuitemHowToPlay.setIcon(new Image("dbz_startmenu_howtoplay_normal.png"));
				
			}

			@Override
			public void mousePressed(MouseEvent e) {

				FrmClient.getInstance().playEnterItemSound();
				// Reuses the panel and canvas captured by the constructor, while New Game asks
				// FrmClient for its containers.
				new HowToPlay(parentContainer, drawingCanvas);
				destroyStartmenu();
				
			}
			
			@Override
			public void mouseReleased(MouseEvent e) {
			
				
			}
		});
		
		lblMenuitemQuit.addMouseListener(new MouseListener(){

			@Override
			public void mouseClicked(MouseEvent e) {
			
				
			}

			@Override
			public void mouseEntered(MouseEvent e) {

				lblMenuitemQuit.setIcon(new Image("dbz_startmenu_quit_hover.png"));
				updatePuarPosition(puarY[2]);
				FrmClient.getInstance().playHoverItemSound();
			}

			@Override
			public void mouseExited(MouseEvent e) {
			
				lblMenuitemQuit.setIcon(new Image("dbz_startmenu_quit.png"));
				
			}

			@Override
			public void mousePressed(MouseEvent e) {
			
				FrmClient.getInstance().playEnterItemSound();
				afsluitenProgramma(true);
			}

			@Override
			public void mouseReleased(MouseEvent e) {
			
				
			}
		});
		
		//JLabels toevoegen aan het Frame
		parentContainer.add(lblMenuitemNewGame);  
		parentContainer.add(lblMenuitemHowToPlay); 
		parentContainer.add(lblMenuitemQuit); 
		
	}

	/*
	 * afsluiten programma functie
	 */

	public static void afsluitenProgramma(boolean closeGui) { 
		
		try 
		{
			ClientApplPlayer.closeConnection();
		} catch (IOException e)
		{
			e.printStackTrace();		
		}
		
		if(closeGui){
			System.exit(0);
		}
	}
	
	private void createPuar() {
		parentContainer.add(lblPuarContainer);
		
		puar = new Puar(puarX, puarY[0], 10,30, lblPuarContainer);
		puar.start();
	}
	
	/**
	 * Needs a constructor to have run first, since it relies on the static fields being set; it
	 * does not repaint the panel.
	 */
	public static void destroyStartmenu(){
		parentContainer.remove(lblMenuitemNewGame);
		parentContainer.remove(lblMenuitemHowToPlay);
		parentContainer.remove(lblMenuitemQuit);
		parentContainer.remove(lblPuarContainer);
		
		// Stops the animation of whichever Puar is current, including one swapped in by
		// updatePuarPosition.
		puar.stop();
	}

	
	/**
	 * Moves Puar by stopping the current one and starting a new one at the same x and the given y;
	 * for example, hovering Quit starts a new Puar at (220, 440). Any exception is printed and not
	 * passed on.
	 */
	private void updatePuarPosition(int y) {
	
		try { 
			  puar.stop();
			  puar = null;
			  puar = new Puar(puarX, y, 10,30, lblPuarContainer);
			  puar.start();
		  } catch (Exception e) { 
			  System.out.println(e.getMessage()); 
		  }
		  	}
}
