/*
 * Runs the game server's accept loop on its own thread and relays game events between connected
 * clients. Each client opens two sockets in order, a game link and then a chat link. The pair gets
 * a ClientHandler that takes the first free of four numbered slots in clients and runs in a cached
 * thread pool. The broadcast methods walk those slots and call the matching method on each
 * occupied handler, while closeClient frees a slot and tells the others. The listening socket,
 * client count, colour tables and per-world positions are static and shared across instances.
 */
package dbz.server;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.sql.SQLException;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 
 * ServerApplPlayer
 * 
 * In deze klasse wordt er gezorgd voor de server verbinding. Hierin wordt
 * aan elke client in de game zijn rol (=spelertje) toegekend.
 * 
 */

public class ServerApplPlayer extends Thread {
	private static ServerSocket servSock;
	private static final int MAXCLIENTS = 4;
	private static final int AANTALLEVELS = 7;

	/**
	 * Number of occupied slots, raised by toevoegenClient and lowered by closeClient; run compares
	 * it with MAXCLIENTS to choose between admitting and rejecting.
	 */
	private static int aantalClients = 0;

	/**
	 * One entry per world, indexed world - 1; an entry holds the cached radar and dragonball index
	 * pair once getPosities has chosen it.
	 */
	private static Vector<Vector> algemenePosities = new Vector<>(AANTALLEVELS);
	/**
	 * Index client - 1 gives a slot's colour, so slot 1 gets the first colour added.
	 */
	private static Vector<Color> kleuren = new Vector<>(MAXCLIENTS);
	private static Vector<String> sKleuren = new Vector<>(MAXCLIENTS);

	private FrmServer frm;
	private ExecutorService pool;
	private boolean stateServer = false;

	/**
	 * Each element is a two-item row: the slot number 1 to 4 and the ClientHandler occupying it,
	 * or null when the slot is free.
	 */
	public Vector<Vector> clients = new Vector<>();

	public ServerApplPlayer(int iPoort, FrmServer frm) {
		this.frm = frm;
		frm.printMessage("[STARTING UP SERVER]");
		frm.printMessage("TCPEchoServer");
		frm.printMessage("Opening socket...");
		try {
			servSock = new ServerSocket(iPoort);
			frm.printMessage("SERVER STARTED");
			pool = Executors.newCachedThreadPool();
			stateServer = true;
		} catch (IOException e) {
			frm.printMessage("failed.");
			// Exits the whole process when the port cannot be opened, for example when it is
			// already bound.
			System.exit(1);
		}

		// Builds the four slot rows [1, null] to [4, null] that toevoegenClient fills.
		for (int i = 1; i <= MAXCLIENTS; i++) {
			Vector v = new Vector();
			v.add(i);
			v.add(null);
			clients.add(v);
		}

		//Kleuren van de spelers
		kleuren.add(new Color(1, 97, 171));
		kleuren.add(new Color(4, 204, 29));
		kleuren.add(new Color(214, 109, 7));
		kleuren.add(new Color(159, 8, 8));

		sKleuren.add("blue");
		sKleuren.add("green");
		sKleuren.add("orange");
		sKleuren.add("red");

		// capacity() is AANTALLEVELS here, so seven empty per-world entries are created.
		for (int i = 0; i < algemenePosities.capacity(); i++) {
			algemenePosities.add(new Vector());
		}
	}

	@Override
	public void run() {
		/**
		 * Deze methode zorgt ervoor dat er met max 4 spelers tegelijk verbinding gemaakt kan worden met de server
		 */
		while (true) {
			if (aantalClients < MAXCLIENTS) {
				startServer();
			} else {
				// Foutboodschap
				try {
					// With all slots taken, the loop still accepts the next client's game and chat
					// sockets so it can answer that client.
					Socket link = servSock.accept(); // Wachten hier
					Socket chatLink = servSock.accept();
					if (aantalClients < MAXCLIENTS) { // intussen is er een plaats vrijgekomen
						ClientHandler client = new ClientHandler(link, chatLink, this);
						client.setClientNummer(toevoegenClient(client));
						pool.execute(client);
						continue;
					}

					BufferedReader in = new BufferedReader(
							new InputStreamReader(link.getInputStream()));

					PrintWriter out = new PrintWriter(link.getOutputStream(),
							true);

					// Reads three lines from the rejected client before replying, then answers
					// to_crowded and closes both sockets.
					in.readLine();
					in.readLine();
					in.readLine();
					out.println("to_crowded");
					link.close();
					chatLink.close();
					frm.printMessage("Server is full");
				} catch (IOException IE) {
					System.out.println(IE.getMessage());
				}
			}
		}
	}

	private void startServer() {
		/**
		 * Deze methode verzekert de start van de GameServer
		 * 
		 * 
		 */
		Socket link = null;
		Socket chatLink = null;
		ClientHandler client = null;
		try {
			frm.printMessage("Waiting for connections...");
			// wacthen op een Client die de Server wenst contacteren
			link = servSock.accept();
			frm.printMessage("[NEW CONNECTION REQUEST]");
			frm.printMessage("Connection etablished...");

			// The second accepted connection is taken as the same client's chat link, so a client
			// must connect its game link first.
			chatLink = servSock.accept();

			client = new ClientHandler(link, chatLink, this);
			// The returned slot number becomes the handler's client number, which selects its
			// colour and is passed back to closeClient.
			int clientNummer = toevoegenClient(client);
			client.setClientNummer(clientNummer);
			// Thread ClientHandler gestart met een execute() methode
			pool.execute(client);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void startGame() {

		for (Vector v : clients) {
			ClientHandler c = (ClientHandler) v.elementAt(1);
			if (c != null) {
				c.startGame();
			}
		}
	}

	public void gotoNextLevel(int level) {
		
		/**
		 * In deze methode wordt gezorgd om naar een nieuw level te gaan
		 * 
		 * 
		 */
		if (level <= AANTALLEVELS) {
			// Levels 1 to 7 are broadcast to every connected handler; a level past 7, e.g. 8,
			// starts the victory sequence instead.
			for (Vector v : clients) {
				ClientHandler c = (ClientHandler) v.elementAt(1);
				if (c != null) {
					c.gotoNextLevel(level);
				}
			}
		} else {
			startVictorySequence();
		}
	}

	private void startVictorySequence() {
		/**
		 * Deze methode wordt uitgevoerd bij het behalen van de eindoverwinning
		 * 
		 * 
		 */
		String result = "";

		// Each connected player adds one record: username, database score and colour as an RGB
		// int, separated by #}è and ended by è}#; a player whose score lookup throws is left out.
		for (Vector v : clients) {
			ClientHandler c = (ClientHandler) v.elementAt(1);

			if (c != null) {
				try {
					String user = c.mSpeler.getSUsername();
					int score = DaoPlayer.getScore(user);

					Color kleur = c.mSpeler.getCKleur();
					result = result + user + "#}è" + score + "#}è"
							+ kleur.getRGB() + "è}#";

				} catch (SQLException e) {
					System.out.println(e.getMessage());
				}
			}
		}

		// The full result string is built before any handler is told, so every client receives the
		// same list.
		for (Vector v : clients) {
			ClientHandler c = (ClientHandler) v.elementAt(1);
			if (c != null) {
				c.theEnd(result);
			}
		}
	}

	private int toevoegenClient(ClientHandler client) {
		// Fills the first row whose handler is null and returns its slot number; when all four are
		// taken it returns -1 and leaves the count unchanged.
		for (Vector v : clients) {
			if (v.elementAt(1) == null) {
				v.setElementAt(client, 1);
				aantalClients++;
				return (Integer) v.elementAt(0);
			}

		}

		return -1;
	}

	public void closeClient(int clientNummer) {
		for (Vector v : clients) {
			// The matching slot is freed and counted down, and every other occupied handler is
			// told to drop that player number.
			if ((Integer) v.elementAt(0) == clientNummer) {
				v.setElementAt(null, 1);
				aantalClients--;
			} else {
				if (v.elementAt(1) != null) {
					ClientHandler c = (ClientHandler) v.elementAt(1);
					c.removePlayer(clientNummer);
				}
			}
		}
	}

	public Vector<Integer> getPosities(int size, int iWereld) {
		// A world without a stored pair gets one: a random radar index in [0, size) and a
		// dragonball index redrawn until it differs. For example, size 10 could give radar 3 and
		// dragonball 7, and later calls for that world return the same [3, 7]. iWereld is 1-based.
		if (algemenePosities.elementAt(iWereld - 1).size() != 2) {
			Vector<Integer> posities = new Vector<>();
			int positieRadar = (int) (Math.random() * size);
			int positieDragonball = positieRadar;
			while (positieDragonball == positieRadar) {
				positieDragonball = (int) (Math.random() * size);
			}
			posities.add(positieRadar);
			posities.add(positieDragonball);
			algemenePosities.setElementAt(posities, iWereld - 1);
			return posities;
		} else {
			return algemenePosities.elementAt(iWereld - 1);
		}

	}

	public String getSKleur(int client) {
		// client is a 1-based slot number, so slot 1 maps to index 0, "blue".
		return sKleuren.elementAt(client - 1);
	}

	public Color getKleur(int client) {
		return kleuren.elementAt(client - 1);
	}

	public void sendMessage(String sUser, String sBericht, Color cKleur) {
		for (Vector v : clients) {
			ClientHandler c = (ClientHandler) v.elementAt(1);
			if (c != null) {
				c.sendMessage(sUser, sBericht, cKleur);
			}
		}
	}

	public void sendPositionPlayer(int client, Vector<Integer> positions) {
		for (Vector v : clients) {
			ClientHandler c = (ClientHandler) v.elementAt(1);
			if (c != null) {
				c.sendPositionPlayer(client, positions);
			}
		}
	}
	
	public void sendPositionPlayer(int client, int position) {
		for (Vector v : clients) {
			ClientHandler c = (ClientHandler) v.elementAt(1);
			if (c != null) {
				c.sendPositionPlayer(client, position);
			}
		}
	}
	
	public void removeRadar(int client){
		for (Vector v : clients) {
			int clientNummer = (Integer) v.elementAt(0);
			ClientHandler c = (ClientHandler) v.elementAt(1);
			// Every occupied handler except the given client's own is told to remove its radar.
			if (c != null && client != clientNummer) {
				c.removeRadar();
			}
		}
	}

	/**
	 * The frame's shutdown calls this before marking players offline, so each occupied handler
	 * learns the server is going down.
	 */
	public void connectionBroken() {
		for (Vector v : clients) {
			ClientHandler c = (ClientHandler) v.elementAt(1);
			if (c != null) {
				c.connectionBroken();
			}
		}
	}

	/**
	 * Lets handlers write to the frame's log through the server.
	 */
	public void printMessage(String message) {
		frm.printMessage(message);
	}

}
