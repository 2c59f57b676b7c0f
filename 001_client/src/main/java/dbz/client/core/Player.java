/*
 * Keeps a player's profile in memory: username, e-mail, score, status and character, with one
 * shared instance reached through getInstance and further instances built with the public
 * constructor.
 */
package dbz.client.core;

public class Player {
    /**
     * The shared player starts with empty username, e-mail and character, score 0 and status
     * Offline; callers fill it in later through the setters.
     */
    private static Player instance = new Player("","",0,"Offline","");
    private String sUsername;
    private String sPassword;
    private String sEmail;
    private int iScore;
    private String sStatus;
    private String sCharacter;
    
    private Player (){
        
    }
    /**
     * 
     * @return de gedeelde speler
     */
    public static Player getInstance(){
        return instance;
    }
    
    /**
     * Arguments run username, e-mail, score, status, character; no password is taken here.
     */
    public Player (String sUsername,String sEmail,int iScore,String sStatus,String sCharacter ){
        setSUsername(sUsername);
        this.sEmail = sEmail;
        setIScore(iScore);
        setSStatus(sStatus);
        setSCharacter(sCharacter);
       
        
    }

    public String getSUsername() {
        return sUsername;
    }

    public void setSUsername(String sUsername) {
        this.sUsername = sUsername;
    }

    public String getSEmail() {
        return sEmail;
    }

    public int getIScore() {
        return iScore;
    }

    public void setIScore(int iScore) {
        this.iScore = iScore;
    }

    public void setSStatus(String sStatus) {
        this.sStatus = sStatus;
    }

    public String getSCharacter() {
        return sCharacter;
    }

    public void setSCharacter(String sCharacter) {
        this.sCharacter = sCharacter;
    }
    
    
}
