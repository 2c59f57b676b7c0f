package dbz.client.core;

import dbz.client.modules.GameModule;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Vector;

/**
 * Singleton request/response client over one socket. Each request writes a command line and then
 * its argument lines. A reply is matched to its request only by order, so requests must not
 * overlap.
 */
public class ClientApplPlayer {
    private static ClientApplPlayer instance = new ClientApplPlayer();
    
    private BufferedReader in;
    private PrintWriter out;
    
    
    private static InetAddress host;
    private static int port;
    /**
     * Static and never cleared here. Each getLocatiesVanWereld call appends to it, so it collects
     * the locations of every world fetched.
     */
    public static Vector<Locatie> kaartPerWereld = new Vector<>();
    
    private ClientApplPlayer(){
    }
    
    private ClientApplPlayer(InetAddress host, int port){
        setHost(host);
        setPort(port);
    }
    
    public static ClientApplPlayer getInstance(){
        return instance;
    }
    
    private static InetAddress getHost() {
        return host;
    }

    public static void setHost(InetAddress host) {
        ClientApplPlayer.host = host;
    }

    private static int getPort() {
        return port;
    }

    public static void setPort(int port) {
        ClientApplPlayer.port = port;
    }
    
    private static Socket link = null;
    
     public void makeConnection() throws IOException {
        // Connects only once. link is static and closeConnection does not reset it.
        if (link == null) {
            System.out.println("Make connection...");
            link = new Socket(getHost(), getPort());
            in = new BufferedReader(new InputStreamReader(link.getInputStream()));
            // Autoflush makes each println go out at once. Methods that then block on readLine
            // depend on this.
            out = new PrintWriter(link.getOutputStream(), true);
        }
    }
    /**
     * Haalt  de data van een gebruiker op
     * @param sUsername username
     * @param sPassword paswoord
     * @return antwoord van de server
     * @throws IOException 
     */
    public String getUser (String sUsername,String sPassword) throws IOException{
        System.out.println("getting User");
        // Sends the command, username and password as three lines. The single reply line is
        // returned unparsed.
        out.println("getUser");
        
        out.println(sUsername);
        out.println(sPassword);
        
        return in.readLine();
    }
    public void gotoNextLevel(int level){
        System.out.println("moving to level " + level);
        out.println("gotoNextLevel");
        out.println(level);
    }
    /**
     * Haal al de reeds ingelogde gebruikers op en toon ze in het chatvenster
     */
    public void getAlreadyLoggedInMembers() {
        System.out.println("check logged in users");
        out.println("getAlreadyLoggedInMmebers");
        String result;
        
        try{
            result = in.readLine();
            // An empty reply means no entries. Otherwise entries are split on "è}#" into
            // "user#}èrgb", e.g. "ann#}è255" shows ann in blue. A null reply throws
            // NullPointerException, which the IOException catch does not handle.
            if (result.equals("")){
            }
            else{
                String clients[] = result.split("è}#");
                for (String s:clients) {
                    String sUser = s.split("#}è")[0];
                    Color cKleur = new Color(Integer.parseInt(s.split("#}è")[1]));
                    GameModule.getInstance().txtOutput.append(sUser + " has already been logged in\n",cKleur,true);
                }
            }
        }
        catch (IOException IE){
            System.out.println(IE.getMessage());
        }
      
    }
    /**
     * Zet gebruiker op online
     * @param sUsername username
     */
    public void setOnline(String sUsername){
        System.out.println("setting user online");
        out.println("set online");
        out.println(sUsername);
    }
    /**
     * Zet gebruiker op offline
     * @param sUsername username
     */
    public void setOffline(String sUsername){
        System.out.println("setting user offline");
        out.println("set offline");
        out.println(sUsername);
    }
    /**
     * Registreert een nieuwe gebruiker bij de server
     * @param sUsername username
     * @param sPassword paswoord
     * @param sEmail e-mailadres
     * @param iScore beginscore
     */
    public void registerUser (String sUsername,String sPassword, String sEmail, int iScore){
        System.out.println("registring user");
        out.println("registreren");
        
        out.println(sUsername);
        out.println(sPassword);
        out.println(sEmail);
        // The score is sent as a decimal text line.
        out.println(iScore);
    }
    /**
     * Controleer of gebruikersnaam bestaat
     * @param sUsername username
     * @return antwoord van de server
     * @throws IOException 
     */
    public String checkUser(String sUsername) throws IOException{
        System.out.println("checking username");
        out.println("checking user");
        
        out.println(sUsername);
        
        return in.readLine();
    }
    /**
     * Haal score van de gebruiker op
     * @param sUsername username
     * @return score van de gebruiker
     * @throws IOException 
     */
    public int getScore(String sUsername) throws IOException{
        System.out.println("score ophalen");
        out.println("getting score");
        out.println(sUsername);
        
        // Throws NumberFormatException if the reply is not an integer or is null.
        return Integer.parseInt(in.readLine());
    }
    /**
     * update score
     * @param sUsername username
     * @param iScore nieuwe score
     */
    public void saveScore(String sUsername,int iScore){
        System.out.println("saven van nieuwe score");
        out.println("saving score");
        out.println(sUsername);
        out.println(iScore); 
    } 
    /**
     * De client nummer van de client wordt hier opgehaald bij de server
     * @return het clientnummer
     * @throws IOException 
     */
    public int getClientNummer() throws IOException{
        System.out.println("clientnummer ophalen");
        out.println("getting clientnummer");
        
        return Integer.parseInt(in.readLine());
    }
    
    /**
     * Verstuur chat bericht naar alle andere spelers die op de server zijn geconnected via ChatHandler
     * @param sUsername afzender
     * @param sOntvangen bericht
     */
    public void sendChatMessage(String sUsername,String sOntvangen){
        System.out.println("broadcasting chatmessage");
        out.println("broadcasting message");
        out.println(sUsername);
        out.println(sOntvangen);
    }
    
    /**
     * Verstuur de positie naar de server die het zal doorsturen naar alle spelers
     * @param client clientnummer
     * @param positions posities
     */
    public void sendPositionPlayer(int client,Vector<Integer> positions){
        System.out.println("sending position player");
        out.println("sending position player");
        
        out.println(client);
        // One line per position, in order. The count is not sent, so the list length must match
        // what the receiver reads.
        for(int i =0;i<positions.size();i++){
            out.println(positions.elementAt(i));
        }
    }
    /**
     *verwijder de radar bol van de kaart voor alle spelers, zodat deze niet meer zichtbaar is
     */
    public void removeRadar(){
        System.out.println("removing radar from other people's maps");
        out.println("remove radar");
    }
    
    /**
     * Haal kleur van client op
     * @param client clientnummer
     * @return kleur van de client
     * @throws IOException 
     */
    public String getKleur(int client) throws IOException{
        System.out.println("ophalen kleur van de bol");
        out.println("getting kleur");
        out.println(client);
        
        return in.readLine();
    }
    
    /**
     * Voer alle locaties en hun inhouden in in een vector
     * @param iWereld wereld
     * @return de kaart met locaties
     * @throws IOException 
     */
    public Vector<Locatie> getLocatiesVanWereld(int iWereld) throws IOException {
        System.out.println("ophalen van de kaart voor bep wereld");
        out.println("getting kaart voor wereld");
        out.println(iWereld);
        
        
        String sStartInlezen;
        // If the first reply is not the begin marker, nothing more is read and the accumulated
        // vector is returned unchanged. After the marker, the lines come as location/content pairs
        // until the end marker.
        sStartInlezen = in.readLine();
        if (sStartInlezen.equals("begin vd locaties")){
            String sLocatie = in.readLine();
            String sContent = "";
            //loop tot einde vd locaties
            while (!sLocatie.equals("einde vd locaties")){
                //voeg de positie toe aan de kaart
                sContent = in.readLine();
                Locatie Vakje = new Locatie(iWereld,sLocatie,sContent);
                kaartPerWereld.add(Vakje);
                sLocatie = in.readLine();
            }
        }
        
        return kaartPerWereld;
    }
    
    /**
     * Haal de begin posities op van de speler, de radar en 1 dragonball in de wereld
     * @param iWereld wereld
     * @return de drie posities
     * @throws IOException 
     */
    public Vector<Integer> getPosities(int iWereld) throws IOException {
        Vector<Integer> posities = new Vector<>();
        System.out.println("ophalen posities van speler, radar en dragonball in een bepaalde wereld");
        out.println("getting posities voor wereld");
        out.println(iWereld);
        
        
        // Exactly three integer lines are read: player, radar and dragonball positions.
        for(int i = 0;i<3;i++){
            int positie = Integer.parseInt(in.readLine());
            posities.add(positie);
        }
        
        
        return posities;
    }
    
    /**
     * Sends CLOSE through a new writer on the same stream before closing. link stays non-null
     * afterwards, so makeConnection will not reconnect.
     */
    public static void closeConnection() throws IOException {
        if (link != null) {
            PrintWriter out = new PrintWriter(link.getOutputStream(), true);
            out.println("CLOSE");
            link.close();
        }
    }
}
