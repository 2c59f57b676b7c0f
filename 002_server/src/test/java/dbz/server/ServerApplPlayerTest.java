/*
 * Starts its own server and fills all four client slots, which must get the numbers 1 to 4, then
 * checks that a fifth client's login gets "to_crowded" and is logged as "Server is full".
 */
package dbz.server;

import static org.junit.Assert.assertEquals;

import java.util.HashSet;
import java.util.Set;

import javax.swing.JTextArea;

import org.junit.Test;

public class ServerApplPlayerTest {

	@Test
	public void fourClientsAndNoFifth() throws Exception {
		TestUi.startServer();
		Set<String> nummers = new HashSet<>();
		for (int i = 0; i < 4; i++) {
			nummers.add(new Speler(TestUi.port).ask("getting clientnummer"));
		}
		assertEquals(Set.of("1", "2", "3", "4"), nummers);
		assertEquals("to_crowded", new Speler(TestUi.port).ask("getUser", "someone", "pw"));
		TestUi.waitFor("the log", () -> TestUi.find(JTextArea.class, t -> true).getText().contains("Server is full"));
	}
}
