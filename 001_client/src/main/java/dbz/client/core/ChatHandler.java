package dbz.client.core;

import dbz.client.modules.GameModule;
import dbz.client.modules.Kaart;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Vector;

/**
 * Singleton thread that listens on its own socket for messages the server pushes. Each message is
 * one command line followed by a fixed number of argument lines. Every branch must read exactly as
 * many lines as its command carries, or later commands are read out of step.
 */
public class ChatHandler extends Thread{
    private static ChatHandler instance = new ChatHandler();
    
    private BufferedReader in;
    
    
    public static ChatHandler getInstance(){
        return instance;
    }
    
    private ChatHandler(){
    }
    
    private static InetAddress host;
    private static int port;

    private static InetAddress getHost() {
        return host;
    }

    public static void setHost(InetAddress aHost) {
        // Both host and port must be set before makeChatConnection.
        host = aHost;
    }

    private static int getPort() {
        return port;
    }

    public static void setPort(int aPort) {
        port = aPort;
    }
    
    private static Socket link = null;
    
     public void makeChatConnection() throws IOException {
        // Connects only once. link is static and is never reset here, so later calls do nothing
        // even if host or port have changed.
        if (link == null) {
            System.out.println("Make connection...");
            link = new Socket(getHost(), getPort());
            in = new BufferedReader(new InputStreamReader(link.getInputStream()));
        }
    }
    
    /**Luistert in een eigen Thread naar de server, zodat we server berichten kunnen ontvangen
     * terwijl we het spel spelen. Stopt bij het bericht "CLOSE".
     */
    @Override
    public void run(){
        String sProtocol;
        try{       
           // run() needs makeChatConnection first. Otherwise in is null, and the resulting
           // exception is caught below, ending the thread.
           sProtocol = in.readLine();
             
           // readLine returns null at end of stream. Calling equals on null throws, which is
           // caught below and ends the loop.
           while(!sProtocol.equals("CLOSE")){
               if(sProtocol.equals("start the game"))
               {
                    //het spel begint
                    sendMessage("THE GAME", "Let the games begin",Color.black);
                    GameModule.getInstance().startGame(); 
                }
               if(sProtocol.equals("gotoNextLevel")) {
                    //teleporteer naar het volgende level
                    int level = Integer.parseInt(in.readLine());
                    GameModule.getInstance().gotoLevel(level); 
                }
               if(sProtocol.equals("receiving chat message")) {
                    //show het chatmessage die men van de server heeft ontvangen
                    String sUser = in.readLine();
                    String sBericht = in.readLine();
                    // The colour arrives as a decimal packed RGB integer, and Color(int) ignores
                    // any alpha bits. For example, "16711680" gives red.
                    Color cKleur = new Color(Integer.parseInt(in.readLine()));
                    sendMessage(sUser, sBericht, cKleur);
                }
               if(sProtocol.equals("new player")) {
                    //show de nieuwe spelers op de kaart
                    int client = Integer.parseInt(in.readLine());
                    int position = Integer.parseInt(in.readLine());
                    Kaart.getInstance().showPlayer(client,position);
                }
               if(sProtocol.equals("receiving player position")) {
                    //verplaats spelers op de kaart
                    int client = Integer.parseInt(in.readLine());
                    // Exactly four position lines follow the client number.
                    int pos1 = Integer.parseInt(in.readLine());
                    int pos2 = Integer.parseInt(in.readLine());
                    int pos3 = Integer.parseInt(in.readLine());
                    int pos4 = Integer.parseInt(in.readLine());
                   
                    Vector<Integer> positions = new Vector<>();
                    positions.add(pos1);
                    positions.add(pos2);
                    positions.add(pos3);
                    positions.add(pos4);
                    
                    Kaart.getInstance().movePlayer(client, positions);
                }
               if(sProtocol.equals("remove radar")) {
                    //remove de radar
                    Kaart.getInstance().removeRadar();
                }
                if(sProtocol.equals("remove player")) {
                    //remove een speler
                    int client = Integer.parseInt(in.readLine());
                    Kaart.getInstance().removePlayer(client);
                }
               if(sProtocol.equals("theEnd")) {
                   //show het score van het spel
                   String result = in.readLine();
                   Kaart.getInstance().removeBall();
                   sendScoreToChat(result);
                }
               if(sProtocol.equals("CONNECTION BROKEN")){
                    //toon de melding dat de server down is
                    connectionBroken();
                }
               //antwoord van de server wordt ingelezen
                sProtocol = in.readLine();
           }
           sProtocol = in.readLine();           
        }
        catch(Exception e){
                System.out.println("problem");
        }
        finally{
            try{
                if (link != null) link.close();
            }
            catch(IOException e){
                System.out.println(e.getMessage());
            }
        }
    }
    
    /**
     * stuurt chat bericht toe naar het Chatvenster 
     * @param sUser gebruiker die verstuurd heeft
     * @param sBericht bericht verstuurd
     * @param cKleur kleur van de verzendende gebruiker
     */
    public void sendMessage (String sUser, String sBericht, Color cKleur){
        // Game messages and join/leave notices use the append overload with a trailing true;
        // ordinary chat does not.
        if (sUser.equals("THE GAME")){
            GameModule.getInstance().txtOutput.append(sUser + " says: " + sBericht + "\n",cKleur,true);
        }
        else if (sBericht.equals("has left the game")){
            GameModule.getInstance().txtOutput.append(sUser + " " + sBericht + "\n",true);
        }
        else if (sBericht.equals("aanmelden")){
            GameModule.getInstance().txtOutput.append(sUser + " has joined the game\n",cKleur,true);
        }
        else{
            GameModule.getInstance().txtOutput.append(sUser + " says: " + sBericht + "\n",cKleur);
        }
    }
    
    /**
     * Verplaats het punten overzicht naar het chatvenster
     * @param result list bestaande uit strings met delimiters om individueel de punten aan de juiste speler
     * hiermee te geven
     */
    public void sendScoreToChat(String result){
        GameModule.getInstance().txtOutput.append("Game Over\n",true);
        // Entries are separated by "è}#", and fields (user, score, colour) by "#}è".
        // "ann#}è12#}è255è}#bob#}è3#}è65280" gives two lines. An entry with fewer than three
        // fields throws.
        String clients[] = result.split("è}#");
        for (String s:clients) {
            String user = s.split("#}è")[0];
            int score = Integer.parseInt(s.split("#}è")[1]); 
            Color kleur = new Color(Integer.parseInt(s.split("#}è")[2]));
            GameModule.getInstance().txtOutput.append("User " + user + " has " + score + " points.\n",kleur,true);
        }
    }
    
    /**
     * Alerteer gebruiker dat er iets aan de hand is met de server
     */
    public void connectionBroken(){
        System.out.println("Connection is down down down down");
        // Repaint after showAlert so the alert panel is redrawn with its new state.
        GameModule.getInstance().showAlert(true, true);
        GameModule.getInstance().pnlServerDownAlert.repaint();
    }
}
