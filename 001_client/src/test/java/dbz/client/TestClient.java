package dbz.client;

import dbz.client.core.Init;
import dbz.client.modules.FrmClient;
import dbz.client.modules.GameModule;
import dbz.client.util.Mp3Player;
import dbz.server.TestUi;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.StyleConstants;

/**
 * Works the client's full-screen window as its user does: keys, and presses on the labels that
 * serve as buttons, found by the bounds the screens give them.
 */
public class TestClient {

	public static void init() {
		try {
			Init.main(new String[0]);
		} catch (IllegalArgumentException e) {
			// Xvfb refuses the display mode; the window works on
		}
	}

	/** Starts the client as Init does and waits for its start screen. */
	public static void start() throws Exception {
		init();
		TestUi.waitFor("the start screen", () -> FrmClient.getInstance().getBackgroundImageContainer().getIcon() != null);
	}

	public static void key(Component c, int id, int keyCode) throws Exception {
		TestUi.onEdt(() -> c.dispatchEvent(new KeyEvent(c, id, System.currentTimeMillis(), 0, keyCode, KeyEvent.CHAR_UNDEFINED)));
	}

	public static void mouse(Component c, int id) throws Exception {
		TestUi.onEdt(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, 5, 5, 1, false)));
	}

	public static void press(Component c) throws Exception {
		mouse(c, MouseEvent.MOUSE_PRESSED);
	}

	public static <T extends JComponent> T at(Class<T> type, int x, int y) {
		return TestUi.find(FrmClient.getInstance().getMenuContainer(), type, c -> c.getX() == x && c.getY() == y);
	}

	public static JLabel label(int x, int y) {
		return at(JLabel.class, x, y);
	}

	/**
	 * SPACE once the intro has played: the start screen stops its thread with Thread.stop, which
	 * ends the whole JVM when it lands while that thread is finishing.
	 */
	public static void spaceToStartmenu() throws Exception {
		TestUi.waitFor("the intro played", () -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t instanceof Mp3Player && ((Mp3Player) t).getFile().endsWith("dbz_intro.mp3")));
		key(FrmClient.getInstance(), KeyEvent.KEY_RELEASED, KeyEvent.VK_SPACE);
		TestUi.waitFor("the start menu", () -> label(270, 290) != null);
	}

	/** The login screen's fields, the server's port filled in. */
	public static void openLogin() throws Exception {
		press(label(270, 290));
		TestUi.waitFor("the login screen", () -> at(JTextField.class, 235, 463) != null);
		TestUi.onEdt(() -> at(JTextField.class, 235, 463).setText("" + TestUi.port));
	}

	/** Logs in and returns the status line, which is gone once in. */
	public static String login(String sUsername, String sPassword) throws Exception {
		TestUi.onEdt(() -> {
			at(JTextField.class, 235, 322).setText(sUsername);
			at(JTextField.class, 235, 362).setText(sPassword);
		});
		press(label(190, 513));
		JLabel status = label(95, 470);
		return status == null ? null : status.getText();
	}

	/** The colour in the middle of an icon. */
	public static Color colour(Icon icon) {
		BufferedImage image = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_RGB);
		icon.paintIcon(null, image.getGraphics(), 0, 0);
		return new Color(image.getRGB(icon.getIconWidth() / 2, icon.getIconHeight() / 2));
	}

	/** The placeholder colour of a character, numbered as in CharacterSelection. */
	public static Color character(int index) {
		return new Color(Color.HSBtoRGB(index / 9f, 0.5f, 0.8f));
	}

	/** The chat's text; a line being added is read only once it stands whole, with its colour. */
	public static String chat() throws Exception {
		AbstractDocument doc = (AbstractDocument) GameModule.txtOutput.getStyledDocument();
		doc.readLock();
		try {
			return doc.getText(0, doc.getLength());
		} finally {
			doc.readUnlock();
		}
	}

	public static void waitForChat(String text) throws Exception {
		TestUi.waitFor("\"" + text + "\" in the chat", () -> {
			try {
				return chat().contains(text);
			} catch (Exception e) {
				return false;
			}
		});
	}

	/** The colour in which a text stands in the chat. */
	public static Color chatColour(String text) throws Exception {
		return StyleConstants.getForeground(GameModule.txtOutput.getStyledDocument().getCharacterElement(chat().indexOf(text)).getAttributes());
	}
}
