/*
 * Reads and updates tblplayer rows. Each method opens a per-thread connection through Database,
 * runs one prepared statement and closes the connection. The query methods (getPlayers, getUser,
 * checkUsername, getScore) catch SQLException and return a default value. The update methods
 * (setOnline, setOffline, setAllOffline, registerPlayer, saveScore) let it reach the caller. Most
 * methods are static, so calls through getInstance() and direct static calls behave the same.
 */
package dbz.server;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

public class DaoPlayer {
	private static DaoPlayer instance = new DaoPlayer();
	
	private DaoPlayer(){
		
	}
	public static DaoPlayer getInstance(){
		return instance;
	}
	
public Vector<Player> getPlayers(){
	Vector<Player> spelers = new Vector<Player>();
	// The ordering puts online players first: "Online" sorts after "Offline" because 'n' comes
	// after 'f', so descending order lists it first. Within each status, the highest score comes
	// first.
	String sql="select * from tblplayer order by Status desc, Score desc";
	try {
		 Database.getInstance().openConnection();
		 PreparedStatement ps = Database.getInstance().createPreparedStatement(sql);
		 ResultSet res = ps.executeQuery();
		 while(res.next()){
			 String sUsername = res.getString("Username");
			 String sPassword = res.getString("Password");
			 String sEmail = res.getString("Email");
			 int iScore = res.getInt("Score");
			 String sStatus = res.getString("Status"); 
			 spelers.add(new Player(sUsername, sPassword, sEmail, iScore, sStatus));
		 }
		 Database.getInstance().closeConnection();
	} catch (SQLException e) {
		System.out.println(e.getMessage());
	} finally{
		
	}
	return spelers;

}

/**
 * Returns "busy" if the stored status is Online, "gevonden" on a password match,
 * "incorrect_password" on a mismatch, "unknown" when no row was found, or an empty string if the
 * query threw. Password must already be encrypted by the caller.
 */
public static String getUser(String Username, String Password)	{ 	
		String sUser="";
		 
		   try { 	
			   Database.getInstance().openConnection(); 	
			   String sql="Select * from tblplayer Where Username=?";						
			   PreparedStatement ps=Database.getInstance().createPreparedStatement(sql);
			   ps.setString(1, Username);			
			   ResultSet res=ps.executeQuery();	
			   String sDbStatus="";
			   String sDbPass="";
			   // If several rows match, the values of the last one are used.
			   while(res.next()){			
				   sDbStatus=res.getString("Status");		
				   sDbPass=res.getString("Password");				
				}		
			   Database.getInstance().closeConnection();
			   // The Online check comes first, so a logged-in name reports busy even when the
			   // password is wrong.
			   if (sDbStatus.equals("Online")){		
				   sUser="busy"; 		
			   }else{		
				   // An empty stored password is treated as a missing user, because both locals
				   // start as empty strings.
				   if(!sDbPass.equals("")){		
					   if (sDbPass.equals(Password)){	
						   sUser="gevonden"; 			
					   }else{			
						   sUser="incorrect_password"; 			
					   }		
				   }else{			
					   sUser="unknown";  		
				   }		
			   }	
			    			
		   }catch (SQLException e){		   
			   System.out.println(e.getMessage()); 	
		   }finally{ 		   
		   }		  
		   return sUser;
		   
		   }  

public static void setOnline(String sUsername) throws SQLException{	
	Database.getInstance().openConnection();	
	String sql = "Update tblplayer Set Status='Online' Where Username=?";	
	PreparedStatement ps = Database.getInstance().createPreparedStatement(sql);	
	ps.setString(1, sUsername);	
	ps.executeUpdate();
	Database.getInstance().closeConnection();	
}

public static void setOffline(String sUsername) throws SQLException{	
	Database.getInstance().openConnection();	
	String sql = "Update tblplayer Set Status='Offline' Where Username=?";	
	PreparedStatement ps = Database.getInstance().createPreparedStatement(sql);	
	ps.setString(1, sUsername);	
	ps.executeUpdate();
	Database.getInstance().closeConnection();
}

public static void setAllOffline() throws SQLException{	
	Database.getInstance().openConnection();	
	// Without a WHERE clause, every player row is reset to Offline.
	String sql = "Update tblplayer Set Status='Offline' ";	
	PreparedStatement ps = Database.getInstance().createPreparedStatement(sql);		
	ps.executeUpdate();
	Database.getInstance().closeConnection();
	}

public static void registerPlayer(Player p) throws SQLException{
	 Database.getInstance().openConnection();
	 // Status is not in the column list, so new rows get whatever default the table defines.
	 PreparedStatement ps = Database.getInstance().createPreparedStatement("INSERT INTO tblplayer ( " +
		 		"Username, Password, Email, Score" +
		 		") VALUES (?,?,?,?)");
	 System.out.println("registeren");
	  ps.setString(1, p.getSUsername());
	  ps.setString(2, p.getSPassword());
	  ps.setString(3, p.getSEmail());
	  ps.setInt(4, p.getIScore());
	  ps.executeUpdate();
	  Database.getInstance().closeConnection();
	  System.out.println("registeren voltooid");
}
	

public static String checkUsername(String sUsername) throws SQLException{
	 
	 String sGevonden ="onbestaand";
	   try {
			   Database.getInstance().openConnection();
			   String sql="Select Username from tblplayer Where Username=?";
			   PreparedStatement ps=Database.getInstance().createPreparedStatement(sql);
			   ps.setString(1, sUsername);
			   ResultSet res=ps.executeQuery();
			   while(res.next()){ 
				   // Any matching row switches the result from "onbestaand" to "reeds bestaand".
				   sGevonden = "reeds bestaand";
				}
			   Database.getInstance().closeConnection();
			   
		   }catch (SQLException e){
			  
			   System.out.println(e.getMessage());
		   }finally{
		
		   }
	   return sGevonden;
	   }
	 
public static int getScore(String Username) throws SQLException{
	int iScore=0;
	   try {
		   Database.getInstance().openConnection();
		   String sql="Select Score from tblplayer Where Username=?";
		   PreparedStatement ps=Database.getInstance().createPreparedStatement(sql);
		   ps.setString(1, Username);
		   ResultSet res=ps.executeQuery();
		   // For an unknown username the result set is empty, so getInt throws; the exception is
		   // caught and 0 is returned.
		   res.next();
	       iScore=res.getInt("Score");
		   Database.getInstance().closeConnection();    
		   
		   }catch (SQLException e){
		   System.out.println(e.getMessage());
		  }finally{
		  }			   
	   return iScore;
}


public static void saveScore(String sUsername,int iScore) throws SQLException{	
		Database.getInstance().openConnection();
		// Overwrites the stored score unconditionally; no comparison with the previous value is
		// made.
		String sql="Update tblplayer Set Score=? Where Username=?";		
		PreparedStatement ps=Database.getInstance().createPreparedStatement(sql); 
		ps.setInt(1, iScore);
		ps.setString(2, sUsername);	
		ps.executeUpdate();	
		Database.getInstance().closeConnection();
}
	

}
