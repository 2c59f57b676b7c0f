/*
 * Serves one connected game client on its own thread. It reads line-based commands from the main
 * socket and answers on that same socket, while events such as chat, moves, level changes and game
 * end are pushed to the client over a second chat socket. Each command name is followed by a fixed
 * number of argument lines that run() reads in order, so client and server must agree exactly on
 * that sequence. Player commands go through DaoPlayer, map lookups through DaoLocatie, and
 * broadcasts are handed to ServerApplPlayer. However the loop ends, the player is marked offline,
 * both sockets are closed and the server is told to drop this client number.
 */
package dbz.server;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.sql.SQLException;
import java.util.Vector;

public class ClientHandler extends Thread{
	private ServerApplPlayer server;
	private Socket link;
	private Socket chatLink;
	private PrintWriter chatOut;
	/**
	 * Set through setClientNummer and read by run() for logging, colour lookup and skipping itself
	 * in the member list; it stays 0 if never set before start().
	 */
	private int clientNummer;
	
	private BufferedReader in;
	private PrintWriter out;
	
	/**
	 * Placeholder player with an empty username; it is filled in only by a successful getUser, and
	 * its username is what the finally block marks offline.
	 */
	public Player mSpeler = new Player("","", 0, "Offline", Color.black);
	/**
	 * Filled by "getting kaart voor wereld" and sized by "getting posities voor wereld", so the
	 * map request has to come first; otherwise this is still null.
	 */
	Vector <Locatie> kaartPerWereld;
	
	
	/**
	 * Only stores the sockets; the streams are opened in run(), so the push methods that use
	 * chatOut work only once run() has started.
	 */
	public ClientHandler(Socket link,Socket chatLink, ServerApplPlayer serverappl){
		this.link=link;
		this.chatLink=chatLink;
		this.server = serverappl;
	}

	public void run(){
		try {
				in= new BufferedReader(new InputStreamReader(link.getInputStream()));
				out=new PrintWriter(link.getOutputStream(),true);
				// Autoflush makes every println on the chat socket reach the client immediately,
				// without an explicit flush.
				chatOut= new PrintWriter(chatLink.getOutputStream(),true);
				
				// The first command is read before the loop and each next one at its bottom; a
				// null line means the client closed the stream.
				String sProtocol=in.readLine();
			while (sProtocol != null && !sProtocol.equals("CLOSE")){
				System.out.println("sProtocol = " +sProtocol);
				if (sProtocol.equals("getUser")){
					String sUsername = in.readLine();
					String sPassword = in.readLine();
					// The password is encrypted before the lookup because DaoPlayer compares it
					// with the stored, already encrypted value.
					sPassword  = Password.getInstance().encrypt(sPassword);
					String sUser=DaoPlayer.getUser(sUsername, sPassword);
					server.printMessage("Client "+ getClientNummer() + ": Username = "+ sUsername);
					
					if (sUser.equals("gevonden")){
						try {
							DaoPlayer.getInstance().setOnline(sUsername);
						} catch (SQLException e) {
							e.printStackTrace();
						}

						mSpeler.setSUsername(sUsername);
						mSpeler.setSPassword(sPassword);
						mSpeler.setSStatus("Online");
						mSpeler.setCKleur(server.getKleur(getClientNummer()));
					}
					
					// The DaoPlayer result string is sent back whether or not the login succeeded.
					out.println(sUser);
				}
				
				// Reads four lines in this order: username, password, email, score; no reply line
				// is written back.
				if (sProtocol.equals("registreren")){
					server.printMessage("Client "+getClientNummer()+": registering");
					String sUsername = in.readLine();
					String sPassword = in.readLine();
					sPassword  = Password.getInstance().encrypt(sPassword);
					String sEmail = in.readLine();
					int iScore = Integer.parseInt(in.readLine());
					try {
						DaoPlayer.getInstance().registerPlayer(new Player(sUsername,sPassword, sEmail, iScore));
						FrmServer.updateTabel();
					} catch (SQLException e) {
						
						e.printStackTrace();
					}
					

				}

				if (sProtocol.equals("checking user")){
					String sGevonden ="";
					server.printMessage("Client "+getClientNummer()+": checking username");
					String sUsername = in.readLine();
					
					try {
						sGevonden =  DaoPlayer.getInstance().checkUsername(sUsername);


					} catch (SQLException e) {
						System.out.println(e.getMessage());
					}
					// Replies "onbestaand" or "reeds bestaand", or an empty line if the query
					// threw.
					out.println(sGevonden);
				}
				if (sProtocol.equals("getAlreadyLoggedInMmebers")){
					String result="";
					// Each entry of server.clients is a Vector holding the client number at index
					// 0 and its handler at index 1; null handlers and this client's own number are
					// skipped.
					for(Vector v : server.clients){
						int client = (Integer)v.elementAt(0);
						ClientHandler c = (ClientHandler) v.elementAt(1);
						if(c!=null && client!=clientNummer){
							result+=c.mSpeler.getSUsername()+"#}è"+c.mSpeler.getCKleur().getRGB()+"è}#";
						}
					}
					// Drops the trailing separator. For two other players "a" and "b" with RGB
					// values -1 and -2, the result is "a#}è-1è}#b#}è-2". With no other players, an
					// empty line is sent.
					if(result.length()>0)result =  result.substring(0,result.length()-3);
					out.println(result);
					
				}
				if (sProtocol.equals("broadcasting message")){ 
					server.printMessage("Client "+getClientNummer()+": sending message");
					String sUser = in.readLine();
					String sBericht = in.readLine();
					System.out.println("username = "+sUser);
					System.out.println("bericht = "+ sBericht);
					// The broadcast carries this handler's colour, not one looked up for the sUser
					// name the client sent.
					server.sendMessage(sUser,sBericht, mSpeler.getCKleur());
				}
				
				if (sProtocol.equals("sending position player")){ 
					server.printMessage("Client "+getClientNummer()+": moving");
					// Reads the moving client's number and then four positions, which are
					// forwarded in the order they were read.
					int client=Integer.parseInt(in.readLine());
					int pos1=Integer.parseInt(in.readLine());
					int pos2=Integer.parseInt(in.readLine());
					int pos3=Integer.parseInt(in.readLine());
					int pos4=Integer.parseInt(in.readLine());
					Vector<Integer> positions=new Vector<Integer>();
					positions.add(pos1);
					positions.add(pos2);
					positions.add(pos3);
					positions.add(pos4);
						                               
					server.sendPositionPlayer(client,positions);
				}
				
				if (sProtocol.equals("remove radar")){ 
					server.printMessage("Client "+getClientNummer()+": found the radar, now it has to be removed from the other players maps");
					
					// No argument lines follow; the server only learns which client found the
					// radar.
					server.removeRadar(getClientNummer());
					
				}
				if (sProtocol.equals("gotoNextLevel")){
					int level = Integer.parseInt(in.readLine());
					server.gotoNextLevel(level);
				}
				
				if (sProtocol.equals("set online")){
					server.printMessage("Client "+getClientNummer()+": status going online");
					String sUsername = in.readLine();
					
					
					try {
						DaoPlayer.getInstance().setOnline(sUsername);
						FrmServer.updateTabel();
					} catch (SQLException e) {
						e.printStackTrace();
					}

				}
				
				if (sProtocol.equals("set offline")){
					
					server.printMessage("Client "+getClientNummer()+": status going offline");
					String sUsername = in.readLine();
					
					
					try {
						DaoPlayer.getInstance().setOffline(sUsername);
						FrmServer.updateTabel();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				
				}
				
				if (sProtocol.equals("getting score")){
					int iScore=0;
					server.printMessage("Client "+getClientNummer()+": getting score");
					String sUsername=in.readLine();
					
					
					try {
						iScore=DaoPlayer.getInstance().getScore(sUsername);
					} catch (SQLException e) {
						e.printStackTrace();
					}
					
					
					
					// Also caches the score on mSpeler; a failed lookup stores and replies 0.
					mSpeler.setIScore(iScore);
					
					out.println(iScore);
				}
				
				if (sProtocol.equals("saving score")){
					server.printMessage("Client"+getClientNummer()+": saving score");
					String sUsername=in.readLine();
					int iScore=Integer.parseInt(in.readLine());
					
					try {
						// The score is written only for the player who logged in on this
						// connection, but the server table is refreshed either way.
						if (sUsername.equals(mSpeler.getSUsername())){
							DaoPlayer.getInstance().saveScore(sUsername,iScore);
						}
						FrmServer.updateTabel();
					} catch (SQLException e) {
						
						System.out.println(e.getMessage());
					}
				}
				if (sProtocol.equals("getting clientnummer")){
					server.printMessage("Client"+getClientNummer()+": getting clientNummer");
					
					out.println(getClientNummer());
				}
				if (sProtocol.equals("getting kleur")){
					server.printMessage("Client"+getClientNummer()+": gettting kleur");
					int client=Integer.parseInt(in.readLine());
					String kleur=server.getSKleur(client);
					out.println(kleur);
				}
				if (sProtocol.equals("getting kaart voor wereld")){
					server.printMessage("Client "+getClientNummer()+": getting wereldkaart");
					int iWereld=Integer.parseInt(in.readLine());
					
					
					// An empty map or a caught query error yields a reply holding only the begin
					// and end markers.
					kaartPerWereld = new Vector<Locatie>();
					try {
						kaartPerWereld = DaoLocatie.getInstance().getLocatieVanWereld(iWereld);
					} catch (SQLException e) {
						e.printStackTrace();
					}
					
					// The reply is framed by these marker lines, with two lines per location:
					// location, then content.
					out.println("begin vd locaties");
					for(Locatie l:kaartPerWereld){
						out.println(l.getLocation());
						out.println(l.getContent());
					}
					out.println("einde vd locaties");
					System.out.println("as i've said, it's the end here");
					
				}
				if (sProtocol.equals("getting posities voor wereld")){
					server.printMessage("Client"+getClientNummer()+": getting posities");
					int iWereld=Integer.parseInt(in.readLine());
					
					Vector<Integer> posities=server.getPosities(kaartPerWereld.size(), iWereld);
					// Picks a random index in [0, size). With 25 locations this gives 0 to 24.
					int positieSpeler=(int)(Math.random()*kaartPerWereld.size());
					
					int positieRadar=posities.elementAt(0);
					int positieDragonball=posities.elementAt(1);
					
					
					out.println(positieSpeler);
					out.println(positieRadar);
					out.println(positieDragonball);
						
					
					// Announces the new player's start index to the other clients through the
					// single-position overload.
					server.sendPositionPlayer(getClientNummer(),positieSpeler);//melding aan anderen dat er een nieuwe speler is en waar.
				}
				sProtocol=in.readLine();
			}
			
			if ("CLOSE".equals(sProtocol)){
				server.printMessage("Client " +getClientNummer() + ": status going offline");
				
				// The line after CLOSE is read and discarded.
				in.readLine();
			}
				
		} catch (IOException IE) {
			server.printMessage("[ERROR: "+IE.getMessage());
			System.out.println("problem");
		} finally {
			try {
				// Runs on every exit path, including I/O errors; when no login succeeded, the
				// username passed is the placeholder empty string.
				DaoPlayer.getInstance().setOffline(mSpeler.getSUsername());
			} catch (SQLException e) {
				e.printStackTrace();
			}
			closeConnectionClient(link);
			closeConnectionClient(chatLink);
			server.closeClient(getClientNummer());
		}
	}
	
	public void startGame(){
		chatOut.println("start the game");
	}
	
	public void gotoNextLevel(int level){
		chatOut.println("gotoNextLevel");
		chatOut.println(level);
	}
	
	/**
	 * The colour travels as its RGB int so the receiver can rebuild it.
	 */
	public void sendMessage(String sUser, String sBericht, Color cKleur){
		chatOut.println("receiving chat message");
		chatOut.println(sUser);
		chatOut.println(sBericht);
		chatOut.println(cKleur.getRGB());
	}
	public void sendPositionPlayer(int client, Vector<Integer> positions){
		chatOut.println("receiving player position");
		chatOut.println(client);
		for(int i=0;i<positions.size();i++){
			chatOut.println(positions.elementAt(i));//linksvan,links,rechts,rechtssvan
		}
		
	}
	
	/**
	 * This overload announces a newly placed player with one position, unlike the four-position
	 * move message.
	 */
	public void sendPositionPlayer(int client, int position){
		chatOut.println("new player");
		chatOut.println(client);
		chatOut.println(position);
	}
	
	public void removeRadar(){
		chatOut.println("remove radar");
	}
	
	public void removePlayer(int client){
		chatOut.println("remove player");
		chatOut.println(client);
	}
	
	public void theEnd(String result){
		chatOut.println("theEnd");
		chatOut.println(result);
	}
	
	public void connectionBroken(){
		chatOut.println("CONNECTION BROKEN");
	}

	/**
	 * Logs the close first and tolerates a null socket; a close failure is only logged.
	 */
	public void closeConnectionClient(Socket link){
		try{
			System.out.println("Connectie met client gesloten.");
			server.printMessage("[CONNECTION CLOSED (client " + getClientNummer() + ")]");
			if (link !=null){
				link.close();
			}	
		}
		catch (IOException E){
			server.printMessage("[ERROR: CLOSING FAILED (error_description: " + E.getMessage());
			System.out.println("Closing failed.");
		}
	}

	private int getClientNummer() {
		return clientNummer;
	}
	
	public void setClientNummer(int clientNummer) {
		this.clientNummer = clientNummer;
	}

	
	
	
}
