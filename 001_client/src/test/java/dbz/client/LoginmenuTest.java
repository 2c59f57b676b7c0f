/*
 * Walks a new player through the login screen against a running server: a failed connection,
 * registration, the login answers, and the character selection. The methods run in name order, and
 * each one builds on the player and screen the one before left behind. Fields and labels are found
 * by their bounds.
 */
package dbz.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import dbz.client.core.Player;
import dbz.client.util.AntialisedLabel;
import dbz.server.Password;
import dbz.server.Speler;
import dbz.server.TestUi;

import java.net.ServerSocket;

import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * C4, C5 and C6 against a running server, in the order a new player meets them.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LoginmenuTest {
	/**
	 * Registered in c4b and used by the later methods.
	 */
	private static final String NAME = "new" + System.nanoTime();

	@BeforeClass
	public static void openLoginScreen() throws Exception {
		TestUi.startServer();
		TestClient.start();
		TestClient.spaceToStartmenu();
		TestClient.openLogin();
	}

	/**
	 * Fills username, email, password and confirmation at 580,322 to 580,442, presses the register
	 * label at 405,513, and returns the status text at 415,470.
	 */
	private static String register(String sUsername, String sEmail, String sPassword, String sConfirm) throws Exception {
		TestUi.onEdt(() -> {
			TestClient.at(JTextField.class, 580, 322).setText(sUsername);
			TestClient.at(JTextField.class, 580, 362).setText(sEmail);
			TestClient.at(JTextField.class, 580, 402).setText(sPassword);
			TestClient.at(JTextField.class, 580, 442).setText(sConfirm);
		});
		TestClient.press(TestClient.label(405, 513));
		return TestClient.label(415, 470).getText();
	}

	@Test
	public void c4aNoServerNoConnection() throws Exception {
		JTextField port = TestClient.at(JTextField.class, 235, 463);
		// Binding port 0 takes a free port, and closing it leaves that port with no listener. The
		// server's own port is put back afterwards for the methods that follow.
		try (ServerSocket closed = new ServerSocket(0)) {
			TestUi.onEdt(() -> port.setText("" + closed.getLocalPort()));
		}
		assertEquals("Cannot make connection", TestClient.login("anyone", "pw"));
		TestUi.onEdt(() -> port.setText("" + TestUi.port));
	}

	@Test
	public void c4bRegisterFollowsTheRules() throws Exception {
		// Each bad field is reported on its own while the other fields are valid, so each rule is
		// checked by itself.
		assertEquals("The username cannot be empty", register("", "me@dbz.be", "pw", "pw"));
		assertEquals("The email-address isn't correct", register(NAME, "me.dbz.be", "pw", "pw"));
		assertEquals("The both password cannot be different", register(NAME, "me@dbz.be", "pw", "wp"));
		assertEquals("Registration done, you can now log in", register(NAME, "me@dbz.be", "pw", "pw"));
		// A successful registration clears the username field.
		assertEquals("", TestClient.at(JTextField.class, 580, 322).getText());
		// The stored password is the encrypted form, not the typed one.
		TestUi.waitFor("the player stored", () -> TestUi.tableShows(NAME, "Password", Password.getInstance().encrypt("pw")));
		assertEquals("Username already exists", register(NAME, "me@dbz.be", "pw", "pw"));
	}

	@Test
	public void c5LoginAnswers() throws Exception {
		// The logout after a wrong password has no answer; the next login's answer shows it done.
		assertEquals("INCORRECT PASSWORD", TestClient.login(NAME, "wrong"));
		assertEquals("USER DOES NOT EXIST", TestClient.login("no" + NAME, "pw"));
		// An unknown user clears the username field.
		assertEquals("", TestClient.at(JTextField.class, 235, 322).getText());

		// A second connection logs in the other name first, so this client's login for that name
		// must be refused.
		Speler other = new Speler(TestUi.port);
		String otherName = "other" + System.nanoTime();
		assertEquals("gevonden", other.login(otherName));
		assertEquals("USER IS ALREADY ONLINE", TestClient.login(otherName, "pw"));
		other.close();
		assertEquals("offline again after the wrong password", "Offline", TestUi.stored(NAME).getSStatus());

		// A null status means the status line is gone, so the player is in.
		assertNull(TestClient.login(NAME, "pw"));
		assertNotNull(TestUi.find(AntialisedLabel.class, l -> "Vegeta".equals(l.getText())));
		assertEquals(NAME, Player.getInstance().getSUsername());
		TestUi.waitFor("the player online", () -> TestUi.tableShows(NAME, "Status", "Online"));
	}

	@Test
	public void c6CharacterSelectionRotatesAndGoesBack() throws Exception {
		AntialisedLabel name = TestUi.find(AntialisedLabel.class, l -> "Vegeta".equals(l.getText()));
		JLabel big = TestClient.label(555, 250);
		JLabel thumbVegeta = TestClient.label(246, 251);
		// The big picture starts on Vegeta, character 3.
		assertEquals(TestClient.character(3), TestClient.colour(big.getIcon()));
		// The arrow at 345,300 moves forward to Tien (4) and replaces the thumbnail at 246,251.
		// Two presses on 345,210 go back to Goten (2).
		TestClient.press(TestClient.label(345, 300));
		assertEquals("Tien", name.getText());
		assertEquals(TestClient.character(4), TestClient.colour(big.getIcon()));
		assertNotEquals(thumbVegeta, TestClient.label(246, 251));
		TestClient.press(TestClient.label(345, 210));
		TestClient.press(TestClient.label(345, 210));
		assertEquals("Goten", name.getText());
		assertEquals(TestClient.character(2), TestClient.colour(big.getIcon()));
		assertEquals(TestClient.colour(TestClient.label(246, 251).getIcon()), TestClient.character(2));

		// The back label returns to the login screen and logs the player out.
		TestClient.press(TestClient.label(700, 520));
		assertTrue(TestClient.at(JTextField.class, 235, 322).isShowing());
		TestUi.waitFor("the player offline", () -> TestUi.tableShows(NAME, "Status", "Offline"));
	}
}
