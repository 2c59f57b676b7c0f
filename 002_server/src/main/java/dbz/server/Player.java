/*
 * Holds one player's account data and game state: username, password, email, score, status and
 * colour. The three constructors fill different subsets, and any field not passed stays null. The
 * colour constructor leaves email null, the email constructors leave colour null, and the
 * four-argument one also leaves status null. Email has a getter but no setter, so it is set only
 * through a constructor.
 */
package dbz.server;

import java.awt.Color;

public class Player {

	private String sUsername;
	private String sPassword;
	private String sEmail;
	private int iScore;
	private String sStatus;
	/**
	 * Colour assigned to the player; the server reads its RGB value when building the final
	 * results.
	 */
	private Color cKleur;

	public Player(String sUsername, String sPassword, int iScore,
			String sStatus, Color cKleur) {
		setSUsername(sUsername);
		setSPassword(sPassword);
		setIScore(iScore);
		setSStatus(sStatus);
		setCKleur(cKleur);
	}

	public Player(String sUsername, String sPassword, String sEmail, int iScore) {
		setSUsername(sUsername);
		setSPassword(sPassword);
		this.sEmail = sEmail;
		setIScore(iScore);
	}

	public Player(String sUsername, String sPassword, String sEmail,
			int iScore, String sStatus) {
		setSUsername(sUsername);
		setSPassword(sPassword);
		this.sEmail = sEmail;
		setIScore(iScore);
		setSStatus(sStatus);
	}

	public String getSUsername() {
		return sUsername;
	}

	public void setSUsername(String sUsername) {
		this.sUsername = sUsername;
	}

	public int getIScore() {
		return iScore;
	}

	public void setIScore(int iScore) {
		this.iScore = iScore;
	}

	public String getSStatus() {
		return sStatus;
	}

	public void setSStatus(String sStatus) {
		this.sStatus = sStatus;
	}

	public String getSPassword() {
		return sPassword;
	}

	public void setSPassword(String sPassword) {
		this.sPassword = sPassword;
	}

	public String getSEmail() {
		return sEmail;
	}

	public Color getCKleur() {
		return cKleur;
	}

	public void setCKleur(Color cKleur) {
		this.cKleur = cKleur;
	}

}
