package dbz.client.modules;

import dbz.client.core.Player;

import java.util.Vector;

import javax.swing.JLabel;

/**
 * De kaart van het huidige level: een raster van 9 x 7 vakjes. Een positie van de server is een
 * index in GameModule.kaartPerWereld, waarvan de Location "kolom,rij" het vakje geeft.
 */
public class Kaart
{
    //Singleton Instance
    private static Kaart instance = new Kaart();
    
    private final int AANTAL_KOLOMMEN = 9;
    private final int AANTAL_RIJEN = 7;
    
    private int iLevel = 1;
    private int positieRadar;
    private int positieBall;
    private boolean radarGevonden = false;  //deze speler heeft de radar
    private boolean radarWeg = false;       //een andere speler heeft de radar
    private boolean ballGevonden = false;   //de dragonball van dit level telt niet meer
    
    public static Kaart getInstance()
    {
        return instance;
    }
    
    private Kaart()
    {
    }
    
    public int getILevel()
    {
        return iLevel;
    }
    
    /**
     * De ballen van de vorige levels worden getoond.
     */
    public void setILevel(int iLevel)
    {
        this.iLevel = iLevel;
        JLabel[] balls = {GameModule.lblBall1, GameModule.lblBall2, GameModule.lblBall3, GameModule.lblBall4, GameModule.lblBall5, GameModule.lblBall6, GameModule.lblBall7};
        for(int i = 0; i < balls.length; i++)
        {
            balls[i].setVisible(i < iLevel - 1);
        }
    }
    
    /**
     * @param posities de posities van deze speler, de radar en de dragonball in het nieuwe level
     */
    public void bepaalPosities(Vector<Integer> posities)
    {
        positieRadar = posities.elementAt(1);
        positieBall = posities.elementAt(2);
        radarGevonden = false;
        radarWeg = false;
        ballGevonden = false;
        showPlayer(GameModule.clientNummer + 1, posities.elementAt(0));
    }
    
    /**
     * @param client clientnummer van de server (vanaf 1)
     * @param position index van het vakje
     */
    public void showPlayer(int client, int position)
    {
        int[] vakje = getVakje(position);
        JLabel speler = GameModule.positions.elementAt(client - 1);
        speler.setLocation(getX(vakje[0]), getY(vakje[1]));
        speler.setVisible(true);
    }
    
    /**
     * De server stuurt elke zet ook terug naar wie hem deed: die eigen zet staat al op de kaart.
     * @param client clientnummer van de speler die bewoog (vanaf 0)
     * @param positions x, y, breedte en hoogte van zijn positie
     */
    public void movePlayer(int client, Vector<Integer> positions)
    {
        if(client != GameModule.clientNummer)
            GameModule.positions.elementAt(client).setBounds(positions.elementAt(0), positions.elementAt(1), positions.elementAt(2), positions.elementAt(3));
    }
    
    /**
     * Een speler kan vertrekken voor deze client een kaart heeft.
     */
    public void removePlayer(int client)
    {
        if(GameModule.positions != null)
            GameModule.positions.elementAt(client - 1).setVisible(false);
    }
    
    /**
     * Een andere speler vond de radar: in dit level is hij niet meer te vinden.
     */
    public void removeRadar()
    {
        radarWeg = true;
    }
    
    /**
     * Het spel is gedaan: de laatste dragonball telt niet meer.
     */
    public void removeBall()
    {
        ballGevonden = true;
    }
    
    /**
     * Beweegt deze speler een vakje in de richting north, east, south of west.
     */
    public void beweeg(String richting)
    {
        GameModule gm = GameModule.getInstance();
        JLabel speler = GameModule.positions.elementAt(GameModule.clientNummer);
        int kolom = (speler.getX() - gm.iPOSITION_START_X) / gm.iPOSITION_MOVE;
        int rij = (speler.getY() - gm.iPOSITION_START_Y) / gm.iPOSITION_MOVE;
        
        switch(richting.toLowerCase())
        {
            case "north": rij--; break;
            case "east": kolom++; break;
            case "south": rij++; break;
            case "west": kolom--; break;
            default:
                GameModule.txtOutput.append("Unknown move \"" + richting + "\": type north, east, south or west\n", true);
                return;
        }
        if(kolom < 0 || kolom >= AANTAL_KOLOMMEN || rij < 0 || rij >= AANTAL_RIJEN)
        {
            GameModule.txtOutput.append("You cannot go " + richting + ": that is the edge of the map\n", true);
            return;
        }
        
        speler.setLocation(getX(kolom), getY(rij));
        Vector<Integer> bounds = new Vector<>();
        bounds.add(speler.getX());
        bounds.add(speler.getY());
        bounds.add(speler.getWidth());
        bounds.add(speler.getHeight());
        gm.sendPositionPlayer(bounds);
        
        int[] radar = getVakje(positieRadar);
        if(!radarGevonden && !radarWeg && radar[0] == kolom && radar[1] == rij)
        {
            radarGevonden = true;
            GameModule.lblRadar.setVisible(true);
            gm.removeRadar();
        }
        int[] ball = getVakje(positieBall);
        if(radarGevonden)
        {
            toonRadarDot(Integer.compare(ball[0], kolom), Integer.compare(ball[1], rij));
        }
        if(!ballGevonden && ball[0] == kolom && ball[1] == rij)
        {
            ballGevonden = true;
            Player mSpeler = Player.getInstance();
            mSpeler.setIScore(mSpeler.getIScore() + 1);
            gm.saveScore(mSpeler.getSUsername(), mSpeler.getIScore());
            gm.gotoNextLevel();
        }
    }
    
    /**
     * Toont enkel de radar dot in de richting van de dragonball: North is een lagere rij, West een
     * lagere kolom.
     */
    private void toonRadarDot(int dx, int dy)
    {
        String richting = (dy < 0 ? "North" : dy > 0 ? "South" : "") + (dx < 0 ? "West" : dx > 0 ? "East" : "");
        if(richting.equals(""))
            richting = "Centre";
        JLabel[] dots = {GameModule.lblRadarDotNorthWest, GameModule.lblRadarDotNorth, GameModule.lblRadarDotNorthEast, GameModule.lblRadarDotEast, GameModule.lblRadarDotSouthEast, GameModule.lblRadarDotSouth, GameModule.lblRadarDotSouthWest, GameModule.lblRadarDotWest, GameModule.lblRadarDotCentre};
        for(JLabel dot: dots)
        {
            dot.setVisible(dot.getName().equals(richting));
        }
    }
    
    /**
     * @return kolom en rij van het vakje met deze index
     */
    private int[] getVakje(int position)
    {
        String[] location = GameModule.kaartPerWereld.elementAt(position).getLocation().split(",");
        return new int[] {Integer.parseInt(location[0]), Integer.parseInt(location[1])};
    }
    
    private int getX(int kolom)
    {
        return GameModule.getInstance().iPOSITION_START_X + kolom * GameModule.getInstance().iPOSITION_MOVE;
    }
    
    private int getY(int rij)
    {
        return GameModule.getInstance().iPOSITION_START_Y + rij * GameModule.getInstance().iPOSITION_MOVE;
    }
}
