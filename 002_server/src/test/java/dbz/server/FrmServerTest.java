/*
 * Tests the server window through the Swing components that TestUi finds: the player table, Start
 * game, clearing and saving the log, and quitting. The methods run in name order, so s7, which
 * quits the server and exits, comes last. All of them share one server and one player, registered
 * with the hash of "pw" and a score of 7.
 */
package dbz.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The server window: S1, S5, S6 and, last, S7.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FrmServerTest {
	private static String name = "frm" + System.nanoTime();
	private static FrmServer frm;

	@BeforeClass
	public static void startServer() throws Exception {
		// The player is written straight to the database before the window opens.
		DaoPlayer.registerPlayer(new Player(name, Password.getInstance().encrypt("pw"), name + "@dbz.be", 7));
		frm = TestUi.startServer();
	}

	@Test
	public void s1ListsThePlayersOfTheDatabase() {
		JTable table = TestUi.find(JTable.class, t -> true);
		assertEquals(DaoPlayer.getInstance().getPlayers().size(), table.getRowCount());
		int row = 0;
		// Finds the player's row by the name in column 0.
		while (!name.equals(table.getValueAt(row, 0))) {
			row++;
		}
		assertEquals(Password.getInstance().encrypt("pw"), table.getValueAt(row, 1));
		// Column 1 holds the hash, column 3 the score as text, and column 4 the status.
		assertEquals("7", table.getValueAt(row, 3));
		assertEquals("Offline", table.getValueAt(row, 4));
	}

	@Test
	public void s5StartGameTellsEveryClient() throws Exception {
		Speler a = new Speler(TestUi.port), b = new Speler(TestUi.port);
		a.ask("getting clientnummer");
		b.ask("getting clientnummer");
		AbstractButton start = TestUi.button("Start game");
		TestUi.onEdt(start::doClick);
		assertEquals(List.of(), a.push("start the game", 0));
		assertEquals(List.of(), b.push("start the game", 0));
		// After one use, the button is disabled.
		assertFalse(start.isEnabled());
		a.close();
		b.close();
	}

	@Test
	public void s6ClearAndSaveTheLog() throws Exception {
		JTextArea log = TestUi.find(JTextArea.class, t -> true);
		File file = new File(Files.createTempDirectory("log").toFile(), "server");
		JMenuItem clear = (JMenuItem) log.getComponentPopupMenu().getComponent(0);
		JMenuItem save = (JMenuItem) log.getComponentPopupMenu().getComponent(2);

		TestUi.onEdt(clear::doClick);
		assertEquals("", log.getText());
		TestUi.onEdt(() -> log.append("first\n"));
		saveAs(save, file);
		// The log is saved under the chosen name with ".txt" appended.
		File saved = new File(file.getPath() + ".txt");
		waitForText(saved, "first\n");

		TestUi.onEdt(() -> log.append("second\n"));
		saveAs(save, file);
		// A save to an existing file asks whether to overwrite it; Cancel must leave "first\n".
		TestUi.waitFor("the question to overwrite", () -> TestUi.button("Cancel") != null);
		TestUi.onEdt(() -> TestUi.button("Cancel").doClick());
		// This waits until the event thread has handled the cancel, so the save is over before the
		// file is read.
		TestUi.onEdt(() -> {
			// the save has ended
		});
		assertEquals("first\n", Files.readString(saved.toPath()));
		saveAs(save, file);
		TestUi.waitFor("the question to overwrite", () -> TestUi.button("OK") != null);
		TestUi.onEdt(() -> TestUi.button("OK").doClick());
		waitForText(saved, "first\nsecond\n");
	}

	/**
	 * The file is polled, and a failed read counts as not yet written.
	 */
	private static void waitForText(File file, String text) throws Exception {
		TestUi.waitFor("the log in " + file, () -> {
			try {
				return Files.readString(file.toPath()).equals(text);
			} catch (Exception e) {
				return false;
			}
		});
	}

	private static void saveAs(JMenuItem save, File file) throws Exception {
		// This uses invokeLater: the chooser is modal, and invokeAndWait would block until it
		// closed.
		SwingUtilities.invokeLater(save::doClick);
		TestUi.waitFor("the file chooser", () -> TestUi.find(JFileChooser.class, c -> true) != null);
		TestUi.onEdt(() -> {
			JFileChooser chooser = TestUi.find(JFileChooser.class, c -> true);
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
	}

	@Test
	public void s7QuitTellsTheClientsAndSetsAllOffline() throws Exception {
		Speler a = new Speler(TestUi.port);
		// Logs the player in, so one player is Online when the server quits.
		assertEquals("gevonden", a.ask("getUser", name, "pw"));
		// quitServer turns System.exit into a recorded status and checks that it is 0.
		TestUi.quitServer(frm);
		assertEquals(List.of(), a.push("CONNECTION BROKEN", 0));
		for (Player p : DaoPlayer.getInstance().getPlayers()) {
			assertEquals("Offline", p.getSStatus());
		}
	}
}
