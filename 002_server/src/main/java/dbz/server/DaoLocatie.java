package dbz.server;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

public class DaoLocatie {

	private static DaoLocatie instance = new DaoLocatie();
	
	private DaoLocatie(){
		
	}
	
	public static DaoLocatie getInstance(){
		return instance;
	}
/**
 * Haalt alle locaties/vakjes voor een bepaalde wereld (iWereld) op uit de database
 * @param iWereld nummer van de wereld
 * @return de locaties van die wereld
 * @throws SQLException
 */	
	public Vector<Locatie> getLocatieVanWereld(int iWereld) throws SQLException{
		Vector<Locatie>kaartPerWereld=new Vector<Locatie>();
		try{
			Database.getInstance().openConnection();
			String sql="Select * from tbllocaties Where Wereld=?";
			PreparedStatement ps=Database.getInstance().createPreparedStatement(sql);
			ps.setInt(1, iWereld);
			ResultSet res=ps.executeQuery();
			while(res.next()){
				String sLocatie=res.getString("Location");
				String sInhoud=res.getString("Content");
				Locatie Vakje=new Locatie(iWereld,sLocatie,sInhoud);
				kaartPerWereld.add(Vakje);
			}
		}catch (SQLException e){
			System.out.println(e.getMessage());
		}finally{
			Database.getInstance().closeConnection();
		}
		return kaartPerWereld;
	}



}
