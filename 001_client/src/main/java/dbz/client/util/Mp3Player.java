/*
 * A thread that plays one MP3 resource with the JLayer Player once it is started; flags record
 * whether playback began and whether stopPlaying was called.
 */
package dbz.client.util;

import javazoom.jl.decoder.JavaLayerException;
import javazoom.jl.player.Player;

import java.io.InputStream;

public class Mp3Player extends Thread
{

	private String file;
	private Player player;
	private boolean alreadyPlayed = false;
	private boolean alreadyStarted = false;
	
	public Mp3Player (String file)
	{
		setFile(file);
	}
	
	public void run() 
    {
		InputStream is;
		
        try {
			is = this.getClass().getResourceAsStream(getFile());
			player = new Player(is);
			// Set before play(), which blocks until the end, so the flag is already true during
			// playback.
			setAlreadyStarted(true);
            player.play(); 
        } catch (JavaLayerException e) {
        		e.printStackTrace();
        }
    } 
	
	public void setFile(String file)
	{
		this.file = file;
	}
	
	/**
	 * Requires run to have created the player; closing it ends playback so play() returns.
	 */
	public void stopPlaying()
	{
		setAlreadyPlayed(true);
		player.close();
	}
	
	public boolean isComplete()
	{
		// Also depends on run having created the player.
		return player.isComplete();
	}
	
	public boolean isAlreadyPlayed() {
		return alreadyPlayed;
	}

	private void setAlreadyPlayed(boolean alreadyPlayed) {
		this.alreadyPlayed = alreadyPlayed;
	}
	
	public boolean isAlreadyStarted() {
		return alreadyStarted;
	}

	private void setAlreadyStarted(boolean alreadyStarted) {
		this.alreadyStarted = alreadyStarted;
	}

	public String getFile() { return file; }
}
