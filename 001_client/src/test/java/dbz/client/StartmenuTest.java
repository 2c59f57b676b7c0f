/*
 * Runs the client from its loading screen through the start menu and the how-to-play pages to
 * Quit, as a player meets them. The methods run in name order on one client, so each starts on the
 * screen the one before left. Labels are found by their bounds, and icons are told apart by their
 * middle colour.
 */
package dbz.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import dbz.client.modules.FrmClient;
import dbz.client.util.AntialisedLabel;
import dbz.server.TestUi;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * C1 to C3, and Quit, in the order a player meets them.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartmenuTest {
	/**
	 * The menu rows' icon colours without and with the mouse over them.
	 */
	private static final Color NORMAL = new Color(200, 120, 0), HOVER = new Color(240, 170, 40);

	@Test
	public void c1LoadingThenStartScreen() throws Exception {
		// init rather than start, so the loading screen can still be seen.
		TestClient.init();
		FrmClient frm = FrmClient.getInstance();
		TestUi.waitFor("the loading screen", () -> TestUi.find(AntialisedLabel.class, l -> l.getText().startsWith("LOADING GAME DATA")) != null);
		AntialisedLabel loading = TestUi.find(AntialisedLabel.class, l -> l.getText().startsWith("LOADING GAME DATA"));
		// The label at x 400 holds the loading dots, whose text must change.
		AntialisedLabel dots = TestUi.find(AntialisedLabel.class, l -> l.getX() == 400);
		String first = dots.getText();
		TestUi.waitFor("the dots", () -> !dots.getText().equals(first));
		// SPACE all through the loading: it waits for the start screen
		for (int i = 0; i < 500 && frm.getBackgroundImageContainer().getIcon() == null; i++) {
			TestUi.onEdt(() -> {
				// Checked again on the event thread, so no SPACE is sent once the start screen
				// stands; the start menu must not be open yet.
				if (frm.getBackgroundImageContainer().getIcon() == null) {
					frm.dispatchEvent(new KeyEvent(frm, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_SPACE, KeyEvent.CHAR_UNDEFINED));
				}
			});
			Thread.sleep(10);
		}
		TestUi.waitFor("the start screen", () -> frm.getBackgroundImageContainer().getIcon() != null);
		assertFalse(loading.isVisible());
		TestUi.waitFor("the own cursor", () -> frm.getCursor().getName().equals("customCursor"));
		TestUi.waitFor("the continue label", () -> TestUi.find(JLabel.class, l -> l.getY() == 530) != null);
		JLabel cont = TestUi.find(JLabel.class, l -> l.getY() == 530);
		// The continue label at y 530 must blink: first hidden, then shown again.
		TestUi.waitFor("the continue label blinks", () -> !cont.isVisible());
		TestUi.waitFor("the continue label blinks", () -> cont.isVisible());
		assertNull("no start menu before SPACE", TestClient.label(270, 290));
	}

	@Test
	public void c2StartMenuFollowsTheMouse() throws Exception {
		TestClient.spaceToStartmenu();
		JLabel newGame = TestClient.label(270, 290), howToPlay = TestClient.label(255, 368), quit = TestClient.label(260, 437);
		// The figure is the 70-pixel-wide label, and it moves to y 300, 370 or 440 beside the row
		// under the mouse, within 10 pixels.
		JLabel puar = TestUi.find(FrmClient.getInstance().getMenuContainer(), JLabel.class, l -> l.getWidth() == 70);
		JLabel[] rows = {newGame, howToPlay, quit};
		int[] puarY = {300, 370, 440};
		// Rows are hovered from the bottom up, so each hover has to move the figure.
		for (int i = 2; i >= 0; i--) {
			assertEquals(NORMAL, TestClient.colour(rows[i].getIcon()));
			TestClient.mouse(rows[i], MouseEvent.MOUSE_ENTERED);
			assertEquals(HOVER, TestClient.colour(rows[i].getIcon()));
			int y = puarY[i];
			TestUi.waitFor("the figure at row " + i, () -> Math.abs(puar.getY() - y) <= 10);
			TestClient.mouse(rows[i], MouseEvent.MOUSE_EXITED);
			assertEquals(NORMAL, TestClient.colour(rows[i].getIcon()));
		}
	}

	@Test
	public void c3HowToPlayPagesAndBack() throws Exception {
		JLabel canvas = FrmClient.getInstance().getBackgroundImageContainer();
		Color menu = TestClient.colour(canvas.getIcon());
		TestClient.press(TestClient.label(255, 368));
		// The menu rows are gone while the pages are shown.
		assertNull(TestClient.label(270, 290));
		Color page1 = TestClient.colour(canvas.getIcon());
		assertNotEquals(menu, page1);
		// 530,490 holds Next on page 1 and Previous on page 2, and Next is hidden on the last
		// page.
		JLabel next = TestClient.label(530, 490);
		TestClient.press(next);
		assertNotEquals(page1, TestClient.colour(canvas.getIcon()));
		assertFalse(next.isVisible());
		JLabel previous = TestClient.label(530, 490);
		TestClient.press(previous);
		assertEquals(page1, TestClient.colour(canvas.getIcon()));
		assertTrue(next.isVisible());
		// The back label at 700,500 restores the menu picture and removes the page buttons.
		TestClient.press(TestClient.label(700, 500));
		assertEquals(menu, TestClient.colour(canvas.getIcon()));
		assertNull(TestClient.label(530, 490));
		assertTrue(TestClient.label(270, 290).isShowing());
	}

	@Test
	public void zQuitEndsTheProgram() throws Exception {
		// The name sorts last, so the program ends only after every other method has run.
		TestUi.expectExit(() -> TestClient.press(TestClient.label(260, 437)));
	}
}
