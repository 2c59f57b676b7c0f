/*
 * Builds the character-selection screen on a shared parent panel. It shows nine character
 * thumbnails along a curve, a large portrait and the name of the current choice, up and down hit
 * areas that rotate the thumbnails, and Back and Select buttons. The constructor fills the
 * per-character image-name arrays first, then swaps the background music and image and adds every
 * component to the parent container. Up and down presses rotate the slot array and move the
 * selection index in step, so the selected thumbnail always lands on the same slot. Back and
 * Select both remove the added components and pass the containers on to the login menu or the game
 * module.
 */
package dbz.client.modules;

import dbz.client.core.ClientApplPlayer;
import dbz.client.core.Player;
import dbz.client.util.AntialisedLabel;
import dbz.client.util.Image;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class CharacterSelection extends JPanel
{

		private JLabel drawingCanvas;
		private JPanel parentContainer;

		private static final int DBZFORM_WIDTH = 800;
		private static final int DBZFORM_HEIGHT = 600;

		private String cursorImage = "cursor.png";

		private JLabel lblSelectionUp;
		private JLabel lblSelectionDown;
		private JLabel lblBack;
		private JLabel lblSelect;

		/**
		 * Must equal the length of characterNames and thumbPositions, because the loops index all
		 * of these arrays with the same i; a shorter array throws ArrayIndexOutOfBoundsException
		 * during construction.
		 */
		private final int AANTAL_CHARACTERS = 9;

		private final int THUMB_WIDTH 		= 60;
		private final int THUMB_HEIGHT 		= 60;
		private final int BIG_WIDTH			= 245;
		private final int BIG_HEIGHT		= 350;

		/**
		 * thumbs[i], characterNames[i], characterThumbs[i] and characterBigs[i] all describe the
		 * same character.
		 */
		private JLabel[] thumbs = new JLabel[AANTAL_CHARACTERS];
		private String characterNames[] = new String[] {"Krillin", "Yamcha", "Goten", "Vegeta", "Tien", "Picollo", "Trunks", "Gohan", "Goku"};
		/**
		 * Index into characterNames, kept within 0..8 by updateSelectedCharacter; the start value
		 * 3 matches thumb 3, which is first drawn on the (246, 251) slot next to the up and down
		 * hit areas.
		 */
		private int selectedCharacter = 3;

		private String characterThumbs[];
		private String characterBigs[];

		/**
		 * Slot i is where thumbs[i] is drawn, and rotation reorders this array rather than the
		 * labels. The last two points lie off-screen, so seven thumbnails show at once and the
		 * hidden two return as the array rotates.
		 */
		private Point thumbPositions[] = new Point[]{		new Point(14, 8),
															new Point(122, 44),
															new Point(212, 135),
															new Point(246, 251),
															new Point(230, 358),
															new Point(163, 447),
															new Point(60, 507),
															new Point(-100, -100),
															new Point(-200, -200) };

		private final String IMAGE_CHARACTERSELECTION_BACKGROUND = "characterselection.jpg";

		private JLabel lblBigCharachter;
		private AntialisedLabel lblCharacterName;
		
		Player mSpeler = Player.getInstance();
		
		public static String sCharacterName = "";

		public CharacterSelection(JPanel parentContainer, JLabel drawingCanvas)
		{
				this.parentContainer = parentContainer;
				this.drawingCanvas = drawingCanvas;

				// Must run before the create methods, which read characterThumbs and
				// characterBigs.
				this.initCharacterArrays();

				FrmClient.getInstance().stopStartAndLoginBackgroundSound();
				FrmClient.getInstance().playCharacterSelectoinBackgroundSound();

				drawingCanvas.setIcon(new Image("dbz_characterselection.jpg"));

				this.createButtons();
				this.createCharacterThumbs();
				this.createCharacterBig();
				this.createCharacterName();

				FrmClient.getInstance().repaint();
		}

		/**
		 * Derives file names from the lowercased name, for example "Goku" gives
		 * "dbz_characterselectoin_small_goku.png" and "dbz_playercharacter_goku.png".
		 */
		private void initCharacterArrays()
		{
				this.characterThumbs = new String[AANTAL_CHARACTERS];
				this.characterBigs = new String[AANTAL_CHARACTERS];

				for (int i = 0; i < AANTAL_CHARACTERS; i++)
				{
						characterThumbs[i] = "dbz_characterselectoin_small_" + characterNames[i].toLowerCase() + ".png";
						characterBigs[i] = "dbz_playercharacter_" + characterNames[i].toLowerCase() + ".png";
				}
		}

		private void createCharacterThumbs()
		{
				for (int i = 0; i < this.characterThumbs.length; i++)
				{
						thumbs[i] = createThumb(i);
				}
		}

		/**
		 * The label is placed at the thumbnail's current slot and added to the parent container,
		 * not to this panel.
		 */
		private JLabel createThumb(int index)
		{
				JLabel lbl = new JLabel();
				lbl.setBounds((int)thumbPositions[index].getX(), (int)thumbPositions[index].getY(), THUMB_WIDTH, THUMB_HEIGHT);
				lbl.setOpaque(false);
				lbl.setIcon(new Image(characterThumbs[index]));
				parentContainer.add(lbl);

				return lbl;
		}

		/**
		 * Shows the portrait for the initial selection; updateSelectedCharacter replaces the icon
		 * after each rotation.
		 */
		private void createCharacterBig()
		{
				lblBigCharachter = new JLabel();
				lblBigCharachter.setBounds(555, 250, BIG_WIDTH, BIG_HEIGHT);
				lblBigCharachter.setOpaque(false);
				lblBigCharachter.setIcon(new Image(characterBigs[selectedCharacter]));
				parentContainer.add(lblBigCharachter);
		}

		private void createCharacterName()
		{
				lblCharacterName = new AntialisedLabel(characterNames[selectedCharacter]);
				lblCharacterName.setFont(new Font("Arial", Font.BOLD, 32));
				lblCharacterName.setForeground(Color.white);
				lblCharacterName.setBounds(20, 105, 200, 50);
				parentContainer.add(lblCharacterName);
		}

		private void createButtons()
		{
				lblSelectionUp = new JLabel();
				lblSelectionDown = new JLabel();
				lblBack = new JLabel();
				lblSelect = new JLabel();

				// These labels stay non-opaque and have no icon, so JLabel does not paint the
				// colours set here and the up and down labels act as transparent click areas.
				lblSelectionUp.setBackground(new Color(210, 210, 210, 200));
				lblSelectionDown.setBackground(new Color(230, 230, 230, 150));
				lblBack.setIcon(new Image("dbz_button_back_normal.png"));
				lblSelect.setIcon(new Image("dbz_characterselectoin_selectcharacter_normal.png"));

				lblSelectionUp.setBounds(345, 210, 40, 60);
				lblSelectionDown.setBounds(345, 300, 40, 55);
				lblBack.setBounds(700, 520, 90, 60);
				lblSelect.setBounds(0, 253, 130, 60);          

				lblSelectionUp.setOpaque(false);
				lblSelectionDown.setOpaque(false);
				lblBack.setOpaque(false);
				lblSelect.setOpaque(false);

				lblSelectionUp.setCursor(new Cursor(Cursor.HAND_CURSOR));
				lblSelectionDown.setCursor(new Cursor(Cursor.HAND_CURSOR));
				lblSelect.setCursor(new Cursor(Cursor.HAND_CURSOR));

				//add move up functionality
				lblSelectionUp.addMouseListener(new MouseListener()
				{
						public void mouseExited(MouseEvent e){}
						public void mouseEntered(MouseEvent e){}
						public void mouseReleased(MouseEvent e){}
						// Rotation and selection must move in the same direction so that the
						// selected thumbnail stays on the (246, 251) slot.
						public void mousePressed(MouseEvent e){
								FrmClient.getInstance().playCharacterSelectSound();
								CharacterSelection.this.updateThumbPositions(true);
								CharacterSelection.this.updateSelectedCharacter(true);
								FrmClient.getInstance().repaint();
						}
						public void mouseClicked(MouseEvent e){}
				});
				//add move down functionality
				lblSelectionDown.addMouseListener(new MouseListener()
				{
						public void mouseExited(MouseEvent e){}
						public void mouseEntered(MouseEvent e){}
						public void mouseReleased(MouseEvent e){}
						public void mousePressed(MouseEvent e){
								FrmClient.getInstance().playCharacterSelectSound();
								CharacterSelection.this.updateThumbPositions(false);
								CharacterSelection.this.updateSelectedCharacter(false);
								FrmClient.getInstance().repaint();
						}
						public void mouseClicked(MouseEvent e){}
				});
				//add go-back functionality
				lblBack.addMouseListener(new MouseListener()
				{
						public void mouseExited(MouseEvent e){
								lblBack.setIcon(new Image("dbz_button_back_normal.png"));
						}
						public void mouseEntered(MouseEvent e){
								FrmClient.getInstance().playHoverItemSound();
								lblBack.setIcon(new Image("dbz_button_back_hover.png"));
						}
						public void mouseReleased(MouseEvent e){}
						// Stops the selection music and marks the current username offline, then
						// tears this screen down and builds a new Loginmenu on the frame's
						// containers.
						public void mousePressed(MouseEvent e){
								FrmClient.getInstance().playGoBackSound();
								FrmClient.getInstance().stopCharacterSelectoinBackgroundSound();
								ClientApplPlayer.getInstance().setOffline(Player.getInstance().getSUsername());
								CharacterSelection.this.destroyCharacterSelection();
                new Loginmenu(FrmClient.getInstance().getMenuContainer(), FrmClient.getInstance().getBackgroundImageContainer());
						}
						public void mouseClicked(MouseEvent e){
								
						}
				});
				//add select character functionality
				lblSelect.addMouseListener(new MouseListener()
				{
						public void mouseExited(MouseEvent e){
								lblSelect.setIcon(new Image("dbz_characterselectoin_selectcharacter_normal.png"));
						}
						public void mouseEntered(MouseEvent e){
								FrmClient.getInstance().playHoverItemSound();
								lblSelect.setIcon(new Image("dbz_characterselectoin_selectcharacter_hover.png"));
						}
						public void mouseReleased(MouseEvent e){}
						public void mousePressed(MouseEvent e){
								FrmClient.getInstance().playEnterItemSound();
								CharacterSelection.this.destroyCharacterSelection();
								FrmClient.getInstance().stopCharacterSelectoinBackgroundSound();
                                // selectedCharacter is read at press time, so the stored character
                                // is the one the name label currently shows; the components are
                                // already removed before GameModule receives the same parent
                                // container and canvas.
                                Player.getInstance().setSCharacter(CharacterSelection.this.characterNames[selectedCharacter]);
								GameModule gm = GameModule.getInstance();
								gm.setParentContainer(CharacterSelection.this.parentContainer);
								gm.setDrawingCanvas(CharacterSelection.this.drawingCanvas);
								gm.showGameModule();
						}
						public void mouseClicked(MouseEvent e){}
				});
				parentContainer.add(lblSelectionUp);
				parentContainer.add(lblSelectionDown);
				parentContainer.add(lblBack);
				parentContainer.add(lblSelect);
		}

		/**
		 * Removes each label that createButtons, createCharacterThumbs, createCharacterBig and
		 * createCharacterName added, so none of this screen's components remain in the parent
		 * container.
		 */
		private void destroyCharacterSelection()
		{
				this.parentContainer.remove(lblSelectionUp);
				this.parentContainer.remove(lblSelectionDown);
				this.parentContainer.remove(lblBack);
				this.parentContainer.remove(lblCharacterName);
				this.parentContainer.remove(lblBigCharachter);
				this.parentContainer.remove(lblSelect);

				for (int i = 0; i < thumbs.length; i++)
				{
						this.parentContainer.remove(thumbs[i]);
				}
		}

		/**
		 * Rotates the slot array first and then moves every thumbnail to its new slot; the labels
		 * keep their indices.
		 */
		private void updateThumbPositions(boolean moveUp)
		{
				shiftPositions(moveUp);

				for (int i = 0; i < thumbs.length; i++)
				{
						thumbs[i].setLocation(thumbPositions[i]);
				}
		}

		/**
		 * moveUp rotates left: new slot i is old slot i+1, and old slot 0 wraps to the end.
		 * Example: before the press, thumb 3 (Vegeta) is at (246, 251) and thumb 2 is at (212,
		 * 135); after it, thumb 2 (Goten) takes (246, 251).
		 */
		private void shiftPositions(boolean moveUp)
		{
				Point p;
				Point temp[];
				if (moveUp)
				{
						p = this.thumbPositions[0];
						temp = new Point[thumbPositions.length];
						for(int i = thumbPositions.length-1; i > 0; i--)
						{
								temp[i-1] = thumbPositions[i];
						}
						temp[thumbPositions.length-1] = p;
						thumbPositions = temp;
				}
				else
				{
						// Right rotation: the old last slot wraps to index 0, so thumb 0 takes the
						// point that thumb 8 held.
						p = this.thumbPositions[thumbPositions.length-1];
						temp = new Point[thumbPositions.length];
						for(int i = 0; i < thumbPositions.length-1; i++)
						{
								temp[i+1] = thumbPositions[i];
						}
						temp[0] = p;
						thumbPositions = temp;
				}
		}

		/**
		 * Wraps at both ends to match the circular rotation: up from 0 gives 8 (Goku) and down
		 * from 8 gives 0 (Krillin). The name label and portrait are then refreshed.
		 */
		private void updateSelectedCharacter(boolean moveUp)
		{
				if (moveUp)
				{
						if (this.selectedCharacter > 0)
							this.selectedCharacter--;
						else this.selectedCharacter = characterNames.length-1;
				}
				else
				{
						if (this.selectedCharacter < characterNames.length-1)
							this.selectedCharacter++;
						else this.selectedCharacter = 0;
				}

				this.lblCharacterName.setText(characterNames[selectedCharacter]);
				this.lblBigCharachter.setIcon(new Image(characterBigs[selectedCharacter]));
		}



}
