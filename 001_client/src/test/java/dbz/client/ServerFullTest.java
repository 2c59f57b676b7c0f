/*
 * Four raw connections each take a client number and fill the server, so the fifth player's login
 * through the screens is answered SERVER IS FULL.
 */
package dbz.client;

import static org.junit.Assert.assertEquals;

import dbz.server.Speler;
import dbz.server.TestUi;

import org.junit.Test;

public class ServerFullTest {

	@Test
	public void c5FifthPlayerIsRefused() throws Exception {
		TestUi.startServer();
		for (int i = 0; i < 4; i++) {
			new Speler(TestUi.port).ask("getting clientnummer");
		}
		TestClient.start();
		TestClient.spaceToStartmenu();
		TestClient.openLogin();
		assertEquals("SERVER IS FULL", TestClient.login("anyone", "pw"));
	}
}
