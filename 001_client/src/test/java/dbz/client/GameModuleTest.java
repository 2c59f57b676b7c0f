/*
 * Plays a whole game as this client against a rival that speaks the server's protocol over its own
 * connection. The methods run in name order because each one starts from the screen, level and
 * score the one before left behind. The rival sends what other players would send, and its chat
 * lines act as sync points. Moves are typed into the input field. The test keeps its own copy of
 * the map cells, radar and ball, finds routes by breadth-first search, and checks the marker,
 * radar dots and score after each step.
 */
package dbz.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import dbz.client.core.ChatHandler;
import dbz.client.modules.GameModule;
import dbz.client.modules.Kaart;
import dbz.client.util.AntialisedLabel;
import dbz.server.DaoPlayer;
import dbz.server.FrmServer;
import dbz.server.Password;
import dbz.server.Player;
import dbz.server.Speler;
import dbz.server.TestUi;

import java.awt.event.KeyEvent;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * C7 to C9: this client and a rival player on one server, from the character selection to the
 * end of the game and the server going down.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameModuleTest {
	/**
	 * The nanoTime suffixes give each run its own usernames.
	 */
	private static final String NAME = "me" + System.nanoTime(), RIVAL = "rival" + System.nanoTime();
	/**
	 * WORDS and STEPS line up by index, and STEPS holds {dx, dy}. North lowers the row, as in
	 * Kaart.beweeg, and (i + 2) % 4 is always the opposite direction.
	 */
	private static final String[] WORDS = {"north", "east", "south", "west"};
	private static final int[][] STEPS = {{0, -1}, {1, 0}, {0, 1}, {-1, 0}};
	private static FrmServer server;
	private static Speler rival;
	private static int rivalNr;
	/**
	 * The 63 location strings (9 columns by 7 rows), indexed as the server numbers positions. They
	 * are filled in c8a from the level 1 map.
	 */
	private static String[] cells = new String[63];
	/**
	 * Each holds {kolom, rij} of the current level and is set by positions().
	 */
	private static int[] radar, ball;

	@BeforeClass
	public static void loginBothPlayers() throws Exception {
		server = TestUi.startServer();
		rival = new Speler(TestUi.port);
		assertEquals("gevonden", rival.login(RIVAL));
		// The server counts from 1, so the rival's marker is positions.elementAt(rivalNr - 1).
		rivalNr = Integer.parseInt(rival.ask("getting clientnummer"));
		DaoPlayer.registerPlayer(new Player(NAME, Password.getInstance().encrypt("pw"), NAME + "@dbz.be", 0));
		TestClient.start();
		TestClient.spaceToStartmenu();
		TestClient.openLogin();
		assertNull(TestClient.login(NAME, "pw"));
	}

	private static JLabel own() {
		return GameModule.positions.elementAt(GameModule.clientNummer);
	}

	private static int[] cell(JLabel marker) {
		// Inverts Kaart.getX/getY with a start of 420, 27 and a step of 29 pixels: x 478, y 85
		// gives cell [2, 2].
		return new int[] {(marker.getX() - 420) / 29, (marker.getY() - 27) / 29};
	}

	private static int[] cell(String index) {
		// Splits "kolom,rij" the same way Kaart.getVakje does.
		String[] location = cells[Integer.parseInt(index)].split(",");
		return new int[] {Integer.parseInt(location[0]), Integer.parseInt(location[1])};
	}

	private static JTextField input() {
		return TestClient.at(JTextField.class, 30, 500);
	}

	/** The text typed and ENTER pressed, to be run on the event thread. */
	private static void enter(String text) {
		JTextField input = input();
		input.setText(text);
		// Only the KEY_PRESSED of ENTER is dispatched, which is enough to send the line.
		input.dispatchEvent(new KeyEvent(input, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, KeyEvent.CHAR_UNDEFINED));
	}

	private static void type(String text) throws Exception {
		TestUi.onEdt(() -> enter(text));
	}

	/** A chat line of the rival, which this client shows once it has handled all that came before. */
	private static void sync(String text) throws Exception {
		// Going through the same server as every earlier message is what makes this line a
		// barrier.
		rival.send("broadcasting message", RIVAL, text);
		TestClient.waitForChat(RIVAL + " says: " + text + "\n");
	}

	private static void selectCharacter(int downs) throws Exception {
		for (int i = 0; i < downs; i++) {
			// The arrow at 345,300 moves one character forward, so from Vegeta (3) one press gives
			// character 4.
			TestClient.press(TestClient.label(345, 300));
		}
		TestClient.press(TestClient.label(0, 253));
	}

	/** Asks the server the level's positions as the rival; keeps the radar's and the ball's cell. */
	private static void positions(int level) throws Exception {
		// The server answers with three lines of cell indexes: the rival's own cell, then the
		// radar's, then the ball's.
		rival.send("getting posities voor wereld", level);
		String rivalCell = rival.readLine();
		radar = cell(rival.readLine());
		ball = cell(rival.readLine());
		JLabel marker = GameModule.positions.elementAt(rivalNr - 1);
		// Waits until this client has put the rival's marker on that same cell.
		TestUi.waitFor("the rival on the map", () -> marker.isVisible() && Arrays.equals(cell(marker), cell(rivalCell)));
	}

	private static boolean onMap(int x, int y) {
		return x >= 0 && x < 9 && y >= 0 && y < 7;
	}

	/** The words that take this player from one cell to another, around the cells to avoid. */
	private static List<String> path(int[] from, int[] to, int[]... avoid) {
		// Cells are numbered x + 9 * y, so [2, 3] is 29.
		int start = from[0] + 9 * from[1];
		int[] prev = new int[63];
		String[] word = new String[63];
		// In prev, -2 means not reached, -1 means the start, -3 means a cell to avoid, and any
		// other value is the cell it was reached from.
		Arrays.fill(prev, -2);
		prev[start] = -1;
		for (int[] a : avoid) {
			prev[a[0] + 9 * a[1]] = -3;
		}
		Deque<Integer> queue = new ArrayDeque<>(List.of(start));
		while (!queue.isEmpty()) {
			int c = queue.poll();
			for (int i = 0; i < 4; i++) {
				int x = c % 9 + STEPS[i][0], y = c / 9 + STEPS[i][1];
				// An avoided cell may still be entered when it is the target itself. Because the
				// search is breadth-first, the first way found to each cell is a shortest one.
				if (onMap(x, y) && (prev[x + 9 * y] == -2 || x == to[0] && y == to[1] && prev[x + 9 * y] == -3)) {
					prev[x + 9 * y] = c;
					word[x + 9 * y] = WORDS[i];
					queue.add(x + 9 * y);
				}
			}
		}
		LinkedList<String> words = new LinkedList<>();
		// Follows prev back from the target to the start and prepends each word, so the list runs
		// from start to target. It is empty when the two are the same.
		for (int c = to[0] + 9 * to[1]; c != start; c = prev[c]) {
			words.addFirst(word[c]);
		}
		return words;
	}

	/** Walks onto the cell, stepping off first when already on it. */
	private static void walk(int[] to, int[]... avoid) throws Exception {
		// Kaart only checks for the radar and the ball after a move. Stepping off first, in the
		// first direction that stays on the map and off avoided cells, makes the walk end with a
		// real step onto the target.
		if (Arrays.equals(cell(own()), to)) {
			for (int i = 0; !step(i, avoid); i++) {
			}
		}
		for (String word : path(cell(own()), to, avoid)) {
			// indexOf turns the word back into its direction index.
			step(Arrays.asList(WORDS).indexOf(word), avoid);
		}
	}

	/** One typed move; false where it would leave the map or step on a cell to avoid. */
	private static boolean step(int direction, int[]... avoid) throws Exception {
		int[] to = {cell(own())[0] + STEPS[direction][0], cell(own())[1] + STEPS[direction][1]};
		if (!onMap(to[0], to[1]) || Arrays.stream(avoid).anyMatch(a -> Arrays.equals(a, to))) {
			return false;
		}
		type(WORDS[direction]);
		// The marker must already stand on the new cell once the typed word is handled.
		assertEquals(Arrays.toString(to), Arrays.toString(cell(own())));
		// Once the radar shows, exactly one dot must be visible, named as in Kaart.toonRadarDot:
		// with the ball at [5, 1] and the new cell at [3, 4] it is NorthEast. The check is skipped
		// on the ball's own cell, where this formula gives an empty name instead of Centre and the
		// level moves on.
		if (GameModule.lblRadar.isVisible() && !Arrays.equals(to, ball)) {
			String expected = (ball[1] < to[1] ? "North" : ball[1] > to[1] ? "South" : "") + (ball[0] < to[0] ? "West" : ball[0] > to[0] ? "East" : "");
			JLabel[] dots = {GameModule.lblRadarDotNorthWest, GameModule.lblRadarDotNorth, GameModule.lblRadarDotNorthEast, GameModule.lblRadarDotEast,
					GameModule.lblRadarDotSouthEast, GameModule.lblRadarDotSouth, GameModule.lblRadarDotSouthWest, GameModule.lblRadarDotWest, GameModule.lblRadarDotCentre};
			assertEquals(List.of(expected), Arrays.stream(dots).filter(JLabel::isVisible).map(JLabel::getName).toList());
		}
		return true;
	}

	/** Onto the ball from a cell beside it, off and back on at once, before the next level's ball can come. */
	private static void findBallAndStepBack() throws Exception {
		int d = 0;
		// ball - STEPS[d] is the neighbour from which direction d leads onto the ball. The first
		// such neighbour on the map is used.
		while (!onMap(ball[0] - STEPS[d][0], ball[1] - STEPS[d][1])) {
			d++;
		}
		walk(new int[] {ball[0] - STEPS[d][0], ball[1] - STEPS[d][1]}, ball);
		// In one event-thread run the player steps on, off the opposite way, and on again. The
		// second landing meets the same ball, already counted, so the score must rise only once.
		List<String> words = List.of(WORDS[d], WORDS[(d + 2) % 4], WORDS[d]);
		TestUi.onEdt(() -> words.forEach(GameModuleTest::enter));
	}

	@Test
	public void c7aChatLineBeforeTheGameScreen() throws Exception {
		// The rival's join line arrives while this client is still choosing a character, so the
		// chat handler must already be running.
		rival.send("broadcasting message", RIVAL, "aanmelden");
		TestClient.waitForChat(RIVAL + " has joined the game");
		assertTrue(ChatHandler.getInstance().isAlive());
		selectCharacter(1);
		assertEquals(TestClient.character(4), TestClient.colour(TestClient.label(555, 250).getIcon()));
		sync("hello");
	}

	@Test
	public void c7bChatAndPlayers() throws Exception {
		assertTrue(TestClient.chat().startsWith("Welcome to the game\n"));
		TestClient.waitForChat(NAME + " has joined the game");
		// The rival's earlier login is listed in the colour the server gives rivalNr.
		assertEquals(server.s.getKleur(rivalNr), TestClient.chatColour(RIVAL + " has already been logged in"));
		type("hi all");
		TestClient.waitForChat(NAME + " says: hi all");
		// clientNummer counts from 0 and the server counts from 1.
		assertEquals(server.s.getKleur(GameModule.clientNummer + 1), TestClient.chatColour(NAME + " says: hi all"));
		assertEquals("", input().getText());
		// The rival receives the line with its colour as an RGB int.
		rival.expect("receiving chat message", NAME, "hi all", server.s.getKleur(GameModule.clientNummer + 1).getRGB());
	}

	@Test
	public void c7cQuitAlertAndComingBack() throws Exception {
		JLabel quit = TestClient.label(220, 523);
		TestClient.press(quit);
		AntialisedLabel no = TestUi.find(AntialisedLabel.class, l -> "   NO".equals(l.getText()));
		// While the quit alert is open the input field is not editable. NO closes the alert and
		// gives editing back.
		assertFalse(input().isEditable());
		TestClient.press(no);
		assertFalse(no.isShowing());
		assertTrue(input().isEditable());

		TestClient.press(quit);
		TestClient.press(TestUi.find(AntialisedLabel.class, l -> "  YES".equals(l.getText())));
		// YES leads back to the start menu, and the server marks the player Offline.
		assertTrue(TestClient.label(270, 290).isShowing());
		rival.expect("receiving chat message", NAME, "has left the game", server.s.getKleur(GameModule.clientNummer + 1).getRGB());
		TestUi.waitFor("the player offline", () -> TestUi.tableShows(NAME, "Status", "Offline"));

		TestClient.openLogin();
		assertNull(TestClient.login(NAME, "pw"));
		// Two presses forward from Vegeta (3) give character 5.
		selectCharacter(2);
		assertEquals(TestClient.character(5), TestClient.colour(TestClient.label(555, 250).getIcon()));
		TestClient.waitForChat(NAME + " has joined the game");
	}

	@Test
	public void c8aStartGameUnknownWordAndEdge() throws Exception {
		// Clicks the server window's button on the event thread.
		TestUi.onEdt(() -> TestUi.button("Start game").doClick());
		TestClient.waitForChat("THE GAME says: Let the games begin");
		sync("level 1");
		List<String> locaties = rival.kaart(1);
		assertEquals(63, locaties.size());
		// toArray copies into the existing 63-slot array.
		cells = locaties.toArray(cells);
		positions(1);
		assertTrue(own().isVisible());

		JRadioButton move = TestClient.at(JRadioButton.class, 177, 547);
		assertTrue(move.isEnabled());
		// CONTROL switches the input to moves, so words typed after it are taken as directions
		// instead of chat.
		TestClient.key(input(), KeyEvent.KEY_PRESSED, KeyEvent.VK_CONTROL);
		assertTrue(move.isSelected());
		int[] before = cell(own());
		type("jump");
		assertTrue(TestClient.chat().contains("Unknown move \"jump\""));
		assertTrue(Arrays.equals(before, cell(own())));

		// Takes the first cell of column 0 that is neither the radar nor the ball, and walks there
		// around both so neither is found yet.
		int row = 0;
		while (Arrays.equals(radar, new int[] {0, row}) || Arrays.equals(ball, new int[] {0, row})) {
			row++;
		}
		walk(new int[] {0, row}, radar, ball);
		// Kaart lower-cases the word for the move but quotes it as typed in the message.
		type("West");
		assertTrue(TestClient.chat().contains("You cannot go West"));
		assertTrue(Arrays.equals(new int[] {0, row}, cell(own())));
	}

	@Test
	public void c8bRadarTakenByTheRival() throws Exception {
		// 652,201 is cell [(652-420)/29, (201-27)/29] = [8, 6], the bottom-right corner, in a 21
		// by 21 box.
		rival.send("sending position player", rivalNr - 1, 652, 201, 21, 21);
		JLabel marker = GameModule.positions.elementAt(rivalNr - 1);
		TestUi.waitFor("the rival's move", () -> marker.getX() == 652 && marker.getY() == 201);
		// With the radar gone, stepping on its cell must not show it.
		rival.send("remove radar");
		sync("taken");

		walk(radar, ball);
		assertFalse(GameModule.lblRadar.isVisible());
		rival.expect("receiving player position", GameModule.clientNummer, own().getX(), own().getY(), 21, 21);
		walk(ball);
		TestUi.waitFor("level 2", () -> Kaart.getInstance().getILevel() == 2);
		// At level 2 only index 0 meets i < iLevel - 1, so only the first ball shows.
		assertTrue(GameModule.lblBall1.isVisible());
		assertFalse(GameModule.lblBall2.isVisible());
		TestUi.waitFor("the point saved", () -> TestUi.tableShows(NAME, "Score", "1"));
	}

	@Test
	public void c8cRadarPointsToTheBallAndABallCountsOnce() throws Exception {
		for (int level = 2; level <= 7; level++) {
			sync("level " + level);
			positions(level);
			walk(radar, ball);
			assertTrue(GameModule.lblRadar.isVisible());
			assertEquals(List.of(), rival.push("remove radar", 0));
			// Level 7's ball is left for after the game's end.
			if (level == 7) {
				break;
			}
			findBallAndStepBack();
			// One point was earned in c8b and one more in each of levels 2 to this one, so the
			// score equals the level.
			assertEquals(level, dbz.client.core.Player.getInstance().getIScore());
			int next = level + 1;
			TestUi.waitFor("the next level", () -> Kaart.getInstance().getILevel() == next);
		}
		rival.send("saving score", RIVAL, 1);
		// Level 8 ends the game and the scores appear in the chat, this player's line in its own
		// colour.
		rival.send("gotoNextLevel", 8);
		TestClient.waitForChat("User " + RIVAL + " has 1 points.");
		assertEquals(server.s.getKleur(GameModule.clientNummer + 1), TestClient.chatColour("User " + NAME + " has 6 points."));
		// After the end the last ball no longer counts, so stepping on it leaves the score at 6.
		walk(ball);
		assertEquals(6, dbz.client.core.Player.getInstance().getIScore());
	}

	@Test
	public void c8dANewGameBeginsAtLevelOne() throws Exception {
		TestClient.press(TestClient.label(220, 523));
		TestClient.press(TestUi.find(AntialisedLabel.class, l -> "  YES".equals(l.getText())));
		TestClient.openLogin();
		assertNull(TestClient.login(NAME, "pw"));
		selectCharacter(0);
		// Quitting and logging in again must start from level 1, not the level the last game
		// reached.
		assertEquals(1, Kaart.getInstance().getILevel());
	}

	@Test
	public void c9RivalLeavesAndServerGoesDown() throws Exception {
		rival.send("broadcasting message", RIVAL, "has left the game");
		TestClient.waitForChat(RIVAL + " has left the game");
		rival.close();
		// Closing the rival's connection must hide its marker on this client.
		TestUi.waitFor("the rival's marker gone", () -> !GameModule.positions.elementAt(rivalNr - 1).isVisible());

		TestUi.quitServer(server);
		TestUi.waitFor("the server-down alert", () -> GameModule.pnlServerDownAlert.isShowing());
		TestClient.press(TestUi.find(AntialisedLabel.class, l -> "  OK".equals(l.getText())));
		// OK on the server-down alert leads back to the start menu.
		assertTrue(TestClient.label(270, 290).isShowing());
	}
}
