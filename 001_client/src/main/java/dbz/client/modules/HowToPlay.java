/*
 * Shows the two-page how-to-play screen in place of the start menu, reusing the frame's menu
 * container and background label passed in. The constructor tears down the start menu, puts page
 * one on the background label and adds three labels used as buttons: back, previous and next.
 * Previous and next sit in the same spot and toggle each other's visibility through onSecondPage,
 * so only one shows at a time. Back rebuilds Startmenu and removes these buttons.
 */
package dbz.client.modules;

import dbz.client.util.Image;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class HowToPlay {
	private JPanel parentContainer;
	private JLabel drawingCanvas,lblBack,lblPrevious,lblNext;
	/**
	 * True while page two is shown; it decides which of previous and next is visible.
	 */
	private boolean onSecondPage;
	
	public HowToPlay(JPanel parentContainer,JLabel drawingCanvas){
		// The start menu is removed before this screen's buttons are added to the shared
		// container.
		Startmenu.destroyStartmenu();
		setParentContainer(parentContainer);
		setDrawingCanvas(drawingCanvas);
		createInterface();
		createButtons();
		FrmClient.getInstance().repaint();
	}
	
	private void createInterface(){
		drawingCanvas.setIcon(new Image("dbz_howtoplay_1.jpg"));
	}
	
	private void createButtons(){
		lblBack = new JLabel();
		lblBack.setBounds(700,500,90,60);
		lblBack.setOpaque(false);
		lblBack.setCursor(new Cursor(Cursor.HAND_CURSOR));
		// The buttons act on press, not click, and swap icons on enter and exit to show hover.
		lblBack.addMouseListener(new MouseListener(){
			public void mouseExited(MouseEvent e){
				lblBack.setIcon(new Image("dbz_button_back_normal.png"));
			}
			public void mouseEntered(MouseEvent e){
				FrmClient.getInstance().playHoverItemSound();
				lblBack.setIcon(new Image("dbz_button_back_hover.png"));
			}
			public void mouseReleased(MouseEvent e){
			}
			public void mousePressed(MouseEvent e){
				FrmClient.getInstance().playGoBackSound();
				// A new Startmenu is built on the same container and label before this screen's
				// buttons are removed; then the start-menu background is set and the frame
				// repainted.
				new Startmenu(parentContainer,drawingCanvas);
				destoryHowToPlay();
				drawingCanvas.setIcon(new Image("dbz_startmenu.jpg"));
				FrmClient.getInstance().repaint();
			}
			public void mouseClicked(MouseEvent e){
			}
		});
		lblBack.setIcon(new Image("dbz_button_back_normal.png"));
		
		lblPrevious = new JLabel();
		lblNext = new JLabel();
		// Both labels share these bounds, and only one is visible at a time; previous starts
		// hidden, since page one shows first.
		lblPrevious.setBounds(530,490,90,60);
		lblNext.setBounds(530,490,90,60);
		lblPrevious.setIcon(new Image("dbz_howtoplay_prev.png"));
		lblPrevious.addMouseListener(new MouseListener(){
			public void mouseExited(MouseEvent e){
				lblPrevious.setIcon(new Image("dbz_howtoplay_prev.png"));
			}
			public void mouseEntered(MouseEvent e){
				lblPrevious.setIcon(new Image("dbz_howtoplay_prev_hover.png"));
			}
			public void mouseReleased(MouseEvent e){
			}
			public void mousePressed(MouseEvent e){
				FrmClient.getInstance().playEnterItemSound();
				drawingCanvas.setIcon(new Image("dbz_howtoplay_1.jpg"));
				FrmClient.getInstance().repaint();
				onSecondPage = false;
				lblPrevious.setVisible(onSecondPage);
				lblNext.setVisible(!onSecondPage);
			}
			public void mouseClicked(MouseEvent e){
			}
		});
        lblNext.setIcon(new Image("dbz_howtoplay_next.png"));
        lblNext.addMouseListener(new MouseListener(){
			public void mouseExited(MouseEvent e){
				lblNext.setIcon(new Image("dbz_howtoplay_next.png"));
			}
			public void mouseEntered(MouseEvent e){
				lblNext.setIcon(new Image("dbz_howtoplay_next_hover.png"));
			}
			public void mouseReleased(MouseEvent e){
			}
			public void mousePressed(MouseEvent e){
				FrmClient.getInstance().playEnterItemSound();
				drawingCanvas.setIcon(new Image("dbz_howtoplay_2.jpg"));
				FrmClient.getInstance().repaint();
				onSecondPage = true;
				lblPrevious.setVisible(onSecondPage);
				lblNext.setVisible(!onSecondPage);
			}
			public void mouseClicked(MouseEvent e){
			}
		});
        lblPrevious.setVisible(false);
		this.getParentContainer().add(lblBack);
		this.getParentContainer().add(lblPrevious);
		this.getParentContainer().add(lblNext);
	}
	
	/**
	 * Removes only the three buttons; replacing the background icon and repainting are left to the
	 * caller.
	 */
	public void destoryHowToPlay(){
		this.getParentContainer().remove(lblBack);
		this.getParentContainer().remove(lblPrevious);
		this.getParentContainer().remove(lblNext);
	}
	
    public JPanel getParentContainer() {
		return parentContainer;
	}

	public void setParentContainer(JPanel parentContainer) {
		this.parentContainer = parentContainer;
	}

	public JLabel getDrawingCanvas() {
		return drawingCanvas;
	}

	public void setDrawingCanvas(JLabel drawingCanvas) {
		this.drawingCanvas = drawingCanvas;
	}
}
