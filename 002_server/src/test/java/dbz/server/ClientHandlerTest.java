/*
 * Tests the server's request handling through Speler clients on real sockets: accounts and login,
 * a client that leaves without CLOSE, two clients loading maps at once, and a full game service
 * covering positions, chat, radar, levels and the end. All tests share one server, started once by
 * startServer. Names get a System.nanoTime suffix so they never clash with players the database
 * already holds. After each test, slotsFree waits until every client slot is empty, so the next
 * test starts with free slots.
 */
package dbz.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The requests of S3 and S4, as clients send them to a running server.
 */
public class ClientHandlerTest {

	/**
	 * Its field s gives the server's client slots and the colours per client number.
	 */
	private static FrmServer frm;

	@BeforeClass
	public static void startServer() throws Exception {
		frm = TestUi.startServer();
	}

	@Test
	public void accounts() throws Exception {
		// A fresh name makes the first check "onbestaand".
		String name = "acc" + System.nanoTime();
		Speler a = new Speler(TestUi.port);
		assertEquals("onbestaand", a.ask("checking user", name));
		// No reply is read here, because the next ask must get the answer to the check.
		a.send("registreren", name, "secret", name + "@dbz.be", 0);
		assertEquals("reeds bestaand", a.ask("checking user", name));
		Player p = TestUi.stored(name);
		// The database holds the SHA-256 hex of "secret", not the password itself.
		assertEquals(Password.getInstance().encrypt("secret"), p.getSPassword());
		assertNotEquals("secret", p.getSPassword());
		assertEquals("Offline", p.getSStatus());
		// The table updates asynchronously, so waitFor polls it every 20 ms, for about 10 seconds
		// at most.
		TestUi.waitFor("the new player in the table", () -> TestUi.tableShows(name, "Status", "Offline"));

		assertEquals("unknown", a.ask("getUser", "no" + name, "secret"));
		assertEquals("incorrect_password", a.ask("getUser", name, "wrong"));
		assertEquals("no login with a wrong password", "Offline", TestUi.stored(name).getSStatus());
		a.send("set offline", name);
		assertEquals("gevonden", a.ask("getUser", name, "secret"));
		assertEquals("Online", TestUi.stored(name).getSStatus());
		Speler b = new Speler(TestUi.port);
		// A second connection logging in as a player who is already online gets "busy".
		assertEquals("busy", b.ask("getUser", name, "secret"));

		assertEquals("0", a.ask("getting score", name));
		a.send("saving score", name, 5);
		assertEquals("5", a.ask("getting score", name));
		// b's login was refused, so its save for this name is ignored.
		b.send("saving score", name, 9);
		assertEquals("only the player saves his score", "5", b.ask("getting score", name));
		TestUi.waitFor("the score in the table", () -> TestUi.tableShows(name, "Score", "5"));
		b.close();
		// b never logged in, so closing b must not set this player offline.
		assertEquals("the refused login leaves the player online", "Online", TestUi.stored(name).getSStatus());
		a.send("set offline", name);
		TestUi.waitFor("offline in the table", () -> TestUi.tableShows(name, "Status", "Offline"));
		a.send("set online", name);
		TestUi.waitFor("online in the table", () -> TestUi.tableShows(name, "Status", "Online"));
		a.close();
	}

	/** The server closes both sockets of a player whose request socket ends without CLOSE. */
	@Test
	public void leavingWithoutClose() throws Exception {
		Speler a = new Speler(TestUi.port), b = new Speler(TestUi.port);
		String name = "gone" + System.nanoTime();
		assertEquals("gevonden", b.login(name));
		// The client number is what the server pushes to the other clients in "remove player".
		String nr = b.ask("getting clientnummer");
		b.drop();
		assertEquals(List.of(nr), a.push("remove player", 1));
		assertEquals("Offline", TestUi.stored(name).getSStatus());
		// This waits for b's push socket to be closed by the server; if no push comes for 10
		// seconds, next fails the test.
		b.push(Speler.CLOSED, 0);
		a.close();
	}

	/** The server frees a slot just after it has closed that client's connection. */
	@After
	public void slotsFree() throws InterruptedException {
		// A slot counts as free once its element 1 is null.
		TestUi.waitFor("the slots free", () -> frm.s.clients.stream().allMatch(v -> v.elementAt(1) == null));
	}

	/** Two players load the same world at once, as every client does when a new level comes. */
	@Test
	public void mapsAtOnce() throws Exception {
		Speler[] spelers = {new Speler(TestUi.port), new Speler(TestUi.port)};
		ExecutorService pool = Executors.newFixedThreadPool(2);
		List<Future<Integer>> kleinste = new ArrayList<>();
		for (Speler s : spelers) {
			kleinste.add(pool.submit(() -> {
				// The minimum starts at the full count of 63 cells, so one short map out of the
				// 100 loads makes the assertion fail.
				int min = 63;
				for (int i = 0; i < 100; i++) {
					min = Math.min(min, s.kaart(3).size());
				}
				return min;
			}));
		}
		for (Future<Integer> f : kleinste) {
			// get waits at most 60 seconds; a timeout or an exception in the task fails the test.
			assertEquals("every map holds all cells", 63, (int) f.get(60, TimeUnit.SECONDS));
		}
		pool.shutdown();
		for (Speler s : spelers) {
			s.close();
		}
	}

	@Test
	public void gameService() throws Exception {
		Speler a = new Speler(TestUi.port);
		Speler b = new Speler(TestUi.port);
		String nameA = "a" + System.nanoTime(), nameB = "b" + System.nanoTime();
		assertEquals("gevonden", a.login(nameA));
		assertEquals("gevonden", b.login(nameB));
		int nrA = Integer.parseInt(a.ask("getting clientnummer"));
		int nrB = Integer.parseInt(b.ask("getting clientnummer"));
		assertNotEquals(nrA, nrB);
		// Colours follow the client number: for example, 1 gives blue and 4 gives red.
		assertEquals("blue", a.ask("getting kleur", 1));
		assertEquals("red", a.ask("getting kleur", 4));
		int rgbA = frm.s.getKleur(nrA).getRGB();

		for (Speler s : new Speler[] {a, b}) {
			// World 1 comes as 63 cells, 9 columns by 7 rows, in row order, each followed by its
			// terrain: cell 10 is "1,1".
			assertEquals("begin vd locaties", s.ask("getting kaart voor wereld", 1));
			for (int cel = 0; cel < 63; cel++) {
				assertEquals((cel % 9) + "," + (cel / 9), s.readLine());
				assertEquals("grass", s.readLine());
			}
			assertEquals("einde vd locaties", s.readLine());
		}
		// Each player gets three positions; index 0 is the player's own, and indexes 1 and 2 are
		// shared by both players.
		int[][] posities = new int[2][3];
		Speler[] spelers = {a, b};
		for (int i = 0; i < 2; i++) {
			spelers[i].send("getting posities voor wereld", 1);
			for (int j = 0; j < 3; j++) {
				posities[i][j] = Integer.parseInt(spelers[i].readLine());
				assertTrue(posities[i][j] >= 0 && posities[i][j] < 63);
			}
		}
		assertEquals("radar and ball are shared", posities[0][1], posities[1][1]);
		assertEquals(posities[0][2], posities[1][2]);
		assertNotEquals(posities[0][1], posities[0][2]);
		for (Speler s : spelers) {
			// Both clients are told of both players, each with its number and its own position.
			assertEquals(List.of("" + nrA, "" + posities[0][0]), s.push("new player", 2));
			assertEquals(List.of("" + nrB, "" + posities[1][0]), s.push("new player", 2));
		}

		a.send("broadcasting message", nameA, "hello");
		for (Speler s : spelers) {
			assertEquals(List.of(nameA, "hello", "" + rgbA), s.push("receiving chat message", 3));
		}
		// The server relays these five values unchanged to every client, including the sender.
		b.send("sending position player", nrB - 1, 449, 56, 21, 21);
		for (Speler s : spelers) {
			assertEquals(List.of("" + (nrB - 1), "449", "56", "21", "21"), s.push("receiving player position", 5));
		}
		a.send("remove radar");
		a.send("broadcasting message", nameA, "after the radar");
		assertEquals(List.of(), b.push("remove radar", 0));
		// The chat was sent after the radar removal, so a's next push being the chat shows that a
		// got no "remove radar".
		assertEquals("the finder is not told", "receiving chat message", a.next());
		// Only the other player is listed, with name and colour joined by the server's separator.
		assertEquals(nameB + "#}è" + frm.s.getKleur(nrB).getRGB(), a.ask("getAlreadyLoggedInMmebers"));

		a.send("gotoNextLevel", 2);
		assertEquals(List.of("2"), b.push("gotoNextLevel", 1));
		// The score is saved before level 8 so that the end list carries 3 for a.
		a.send("saving score", nameA, 3);
		a.send("gotoNextLevel", 8);
		String end = b.push("theEnd", 1).get(0);
		assertTrue(end, end.contains(nameA + "#}è3#}è" + rgbA + "è}#"));
		assertTrue(end, end.contains(nameB + "#}è0#}è"));

		b.close();
		// Closing b pushes its number to a and sets b offline in the database.
		assertEquals(List.of("" + nrB), a.push("remove player", 1));
		assertEquals("Offline", TestUi.stored(nameB).getSStatus());
		a.close();
	}
}
