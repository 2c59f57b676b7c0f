package dbz.server;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.net.ServerSocket;
import java.security.Permission;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Finds and works the windows' components as a user would, on the event thread.
 */
public class TestUi {
	public static int port;
	public static Integer exitStatus;

	public interface Action {
		void run() throws Exception;
	}

	public static void onEdt(Action action) throws Exception {
		Exception[] error = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				action.run();
			} catch (Exception e) {
				error[0] = e;
			}
		});
		if (error[0] != null) {
			throw error[0];
		}
	}

	public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("waited in vain for " + what);
	}

	/** The first showing component of the type, searched in every open window. */
	public static <T extends Component> T find(Class<T> type, Predicate<T> test) {
		for (Window w : Window.getWindows()) {
			T found = find(w, type, test);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	public static <T extends Component> T find(Container c, Class<T> type, Predicate<T> test) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && child.isShowing() && test.test(type.cast(child))) {
				return type.cast(child);
			}
			if (child instanceof Container) {
				T found = find((Container) child, type, test);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public static AbstractButton button(String text) {
		return find(AbstractButton.class, b -> text.equals(b.getText()));
	}

	/** The player as the database holds it. */
	public static Player stored(String sUsername) {
		for (Player p : DaoPlayer.getInstance().getPlayers()) {
			if (p.getSUsername().equals(sUsername)) {
				return p;
			}
		}
		return null;
	}

	/** Whether the server window's table shows the value in the player's row. */
	public static boolean tableShows(String sUsername, String column, String value) {
		JTable table = find(JTable.class, t -> true);
		try {
			for (int row = 0; row < table.getRowCount(); row++) {
				if (sUsername.equals(table.getValueAt(row, 0))) {
					return value.equals(table.getValueAt(row, table.getColumn(column).getModelIndex()));
				}
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			// the server is filling the table anew
		}
		return false;
	}

	/** Opens the server window and starts the server on a free port, as its user does. */
	public static FrmServer startServer() throws Exception {
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		FrmServer[] frm = new FrmServer[1];
		onEdt(() -> {
			frm[0] = new FrmServer();
			frm[0].setSize(600, 400);
			frm[0].setVisible(true);
			find(frm[0], JTextField.class, t -> true).setText("" + port);
			button("Start server").doClick();
		});
		return frm[0];
	}

	/** File, Quit server, Yes: with the exit that follows recorded. */
	public static void quitServer(FrmServer frm) throws Exception {
		expectExit(() -> {
			SwingUtilities.invokeLater(frm.getJMenuBar().getMenu(0).getItem(2)::doClick);
			waitFor("the question to quit", () -> button("Yes") != null);
			onEdt(() -> button("Yes").doClick());
		});
	}

	/** Runs the action with System.exit turned into a recorded status; waits for that exit. */
	public static void expectExit(Action action) throws Exception {
		exitStatus = null;
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission perm) {
			}

			public void checkExit(int status) {
				exitStatus = status;
				throw new SecurityException("exit " + status);
			}
		});
		try {
			try {
				action.run();
			} catch (SecurityException e) {
				// the exit, on this thread
			}
			waitFor("exit", () -> exitStatus != null);
		} finally {
			System.setSecurityManager(null);
		}
		assertTrue("exit status " + exitStatus, exitStatus == 0);
	}
}
