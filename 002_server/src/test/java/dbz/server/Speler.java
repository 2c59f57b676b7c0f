package dbz.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A player at the server's socket, as the client connects: one socket for requests and one on
 * which the server pushes. The pushed lines are collected as they come.
 */
public class Speler {
	private final Socket link;
	private final Socket chatLink;
	private final BufferedReader in;
	private final PrintWriter out;
	private final BlockingQueue<String> pushes = new LinkedBlockingQueue<>();
	/** Pushed last, once the server has closed the socket on which it pushes. */
	public static final String CLOSED = "(closed by the server)";

	public Speler(int port) throws IOException {
		link = new Socket("localhost", port);
		// a request's second line leaves at once, not after the first is acknowledged
		link.setTcpNoDelay(true);
		chatLink = new Socket("localhost", port);
		in = new BufferedReader(new InputStreamReader(link.getInputStream()));
		out = new PrintWriter(link.getOutputStream(), true);
		BufferedReader chatIn = new BufferedReader(new InputStreamReader(chatLink.getInputStream()));
		Thread reader = new Thread(() -> {
			try {
				for (String line = chatIn.readLine(); line != null; line = chatIn.readLine()) {
					pushes.add(line);
				}
				pushes.add(CLOSED);
			} catch (IOException e) {
				// the socket was closed
			}
		});
		reader.setDaemon(true);
		reader.start();
	}

	public void send(Object... lines) {
		for (Object line : lines) {
			out.println(line);
		}
	}

	/** Sends a request and returns the first line of its answer. */
	public String ask(Object... lines) throws IOException {
		send(lines);
		return in.readLine();
	}

	public String readLine() throws IOException {
		return in.readLine();
	}

	/** The next pushed line. */
	public String next() throws InterruptedException {
		String line = pushes.poll(10, TimeUnit.SECONDS);
		assertNotNull("no push", line);
		return line;
	}

	/** Skips to the pushed command and returns the given number of lines that follow it. */
	public List<String> push(String command, int lines) throws InterruptedException {
		while (!next().equals(command)) {
		}
		List<String> result = new ArrayList<>();
		for (int i = 0; i < lines; i++) {
			result.add(next());
		}
		return result;
	}

	/** Skips to the command pushed with these lines. */
	public void expect(String command, Object... lines) throws InterruptedException {
		List<String> expected = new ArrayList<>();
		for (Object line : lines) {
			expected.add("" + line);
		}
		while (!push(command, lines.length).equals(expected)) {
		}
	}

	/** Asks for a world's map; returns the locations of its cells, in the order they come. */
	public List<String> kaart(int iWereld) throws IOException {
		assertEquals("begin vd locaties", ask("getting kaart voor wereld", iWereld));
		List<String> locaties = new ArrayList<>();
		for (String locatie = readLine(); locatie != null && !locatie.equals("einde vd locaties"); locatie = readLine()) {
			readLine();
			locaties.add(locatie);
		}
		return locaties;
	}

	/** Registers and logs in a new player with password "pw"; returns the answer to getUser. */
	public String login(String sUsername) throws IOException {
		send("registreren", sUsername, "pw", sUsername + "@dbz.be", 0);
		return ask("getUser", sUsername, "pw");
	}

	/** Closes the request socket without CLOSE. */
	public void drop() throws IOException {
		link.close();
	}

	/** Leaves as the client does, and waits until the server has closed the connection. */
	public void close() throws IOException {
		send("CLOSE");
		link.shutdownOutput();
		while (in.readLine() != null) {
		}
		link.close();
		chatLink.close();
	}
}
