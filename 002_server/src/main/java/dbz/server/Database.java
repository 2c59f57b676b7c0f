/*
 * Reads the connection url, credentials and driver class once, from a database.properties resource
 * loaded next to this class, when the singleton is built. It then gives each thread its own
 * Connection through a ThreadLocal. Callers use openConnection, then createPreparedStatement, then
 * closeConnection, all on the same thread. If loading fails, the constructor only prints a hint
 * and leaves url unset, so later connection attempts fail.
 */
package dbz.server;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

public class Database {

	private String url;
	private String login;
	private String pwd;

	/**
	 * Per-thread storage lets several client threads run their open/close pairs at the same time
	 * without touching each other's connection.
	 */
	private ThreadLocal<Connection> conn = new ThreadLocal<Connection>();

	private static Database instance = new Database();

	private Database() {
		
		InputStream in = this.getClass().getResourceAsStream("database.properties");
		Properties dbProps = new Properties();
		try{	
			dbProps.load(in);	
			url = dbProps.getProperty("url");
			 
			login = dbProps.getProperty("login");	
			// A missing login or password becomes an empty string rather than null.
			login = (login == null ? "" : login);
			pwd = dbProps.getProperty("password");	
			pwd = (pwd == null ? "" : pwd);
			String driver = dbProps.getProperty("driver");	
			loadDatabaseDriver(driver);	
		}
		catch (Exception ex){
			System.out.println("Controleer of je een database.properties bestand");
			System.out.println("hebt staan in dezelfde directory als deze Database klasse!");
			System.out.println("Met als inhoud bijvoorbeeld :");
			System.out.println("url=jdbc:odbc:mmorpg");	
			System.out.println("login=fred");	
			System.out.println("password=sigaret");	
			System.out.println("driver=sun.jdbc.odbc.JdbcOdbcDriver");
			
		}
		
	}

	private void loadDatabaseDriver(String driver) {
		try {
			
			Class.forName(driver);
			
		} catch (Exception ex) {
			System.out.println("Je hebt een verkeerde naam ingegeven voor je driver klasse!");
			System.out.println("Voor MS Access moet het : sun.jdbc.odbc.JdbcOdbcDriver zijn.");
			System.out.println("Voor MySQL is het : com.mysql.jdbc.Driver");
		}
	}

	public static Database getInstance() {
		return instance;
	}

	public void openConnection() throws SQLException{	  
	    // Stores the new connection for the calling thread only, replacing any it already held.
	    conn.set(DriverManager.getConnection(url, login, pwd));
	 
	  }
	 
	  public void closeConnection() throws SQLException{	  
	    if (conn.get() != null){	  
	      conn.get().close();
	      // Removing the entry makes conn.get() return null again, so a later createNewID returns
	      // -1 until the next open.
	      conn.remove(); 
	    }
	  }   

	  public PreparedStatement createPreparedStatement(String sql) throws SQLException{	  
	    // Uses the calling thread's connection, so it needs a preceding openConnection on that
	    // thread.
	    return conn.get().prepareStatement(sql);
	  }

	public Connection getConnection(){
		return conn.get();
	}
	

	/**
	 * Returns max(kolom)+1 on the thread's open connection: a max of 41 gives 42, and an empty
	 * table gives a SQL NULL that getInt reads as 0, so 1. It returns -1 when no connection is
	 * open, the connection is closed, or the query fails.
	 */
	public int createNewID(String tabel, String kolom){
		try{
			if (conn.get()==null) return -1;
			if (conn.get().isClosed()) return -1;
			String sql="select max("+kolom+") as maxid from "+tabel;
			Statement st=conn.get().createStatement();
			ResultSet rs=st.executeQuery(sql);
			if (!rs.next()) return -1;
			int maxid=rs.getInt("maxid");
			return maxid+1;
			
		}catch(SQLException ex){
			ex.printStackTrace();
			return -1;
		}
	}	
	
}
