/*
 * Keeps stamps in the stamp table as PrintSettings with an id, a name and a default flag stored as
 * the text TRUE or FALSE. Reads compare that text with TRUE ignoring case, and writes store
 * exactly TRUE or FALSE. Only clearDefaultStamps resets other rows' flags, because insertStamp and
 * updateStamp write one row, so several TRUE rows can exist unless a caller clears first.
 * findDefaultStamp then returns one of them.
 */
package com.garsazo.easydoc.dao;

import com.garsazo.easydoc.report.PrintSettings;
import com.garsazo.easydoc.util.DatabaseException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class StampDao{

	/**
	 * Sorted by name rather than by id.
	 */
	private String selectAllSql = " SELECT stm_id, stm_name, stm_default FROM stamp ORDER BY stm_name ASC";
	private String insertSql = " INSERT INTO stamp (stm_id, stm_name, stm_default) VALUES (?, ?, ?) ";
	private String updateSql = " UPDATE stamp SET stm_name = ?, stm_default = ? WHERE stm_id = ? ";
	private String deleteSql = " DELETE FROM stamp WHERE stm_id = ? ";
	private String clearDefaultSql = " UPDATE stamp SET stm_default = ? ";
	private String selectDefaultSql = " SELECT stm_id, stm_name, stm_default FROM stamp WHERE stm_default = ? ";
	
	public ArrayList<PrintSettings> listStamps(Connection conn, boolean includeEmpty) throws DatabaseException{
		
		/*
		 * list all existing stamps in the database
		 */
		
		ArrayList<PrintSettings> lstStamps = new ArrayList<PrintSettings>();
		
		// The blank entry carries an empty name and leaves id and default as PrintSettings sets
		// them. It always comes first.
		if( includeEmpty ){
			
			PrintSettings stamp = new PrintSettings();
			stamp.setName("");
			lstStamps.add(stamp);
		}
		
		try{
			
			PreparedStatement pstmt = conn.prepareStatement(selectAllSql);			
			
			ResultSet rs = pstmt.executeQuery();			
			while( rs.next() ){
				
				PrintSettings stamp = new PrintSettings();
				stamp.setId(rs.getLong("stm_id"));
				stamp.setName(rs.getString("stm_name"));
				
				// For example "true" counts as default, while "FALSE" or any other text does not.
				if( rs.getString("stm_default").equalsIgnoreCase("TRUE") ){
					stamp.setDefault(true);
				} else{
					stamp.setDefault(false);
				}
				
				lstStamps.add(stamp);
			}
			
			pstmt.close();
			
		} catch(SQLException ex){
			throw new DatabaseException(ex);
		}
		
		return lstStamps;
	}
	
	public void insertStamp(Connection conn, PrintSettings stamp) throws DatabaseException{
				
		try{
			
			PreparedStatement pstmt = conn.prepareStatement(insertSql);
			
			int idx = 1;
			// The id is taken as given; nothing here allocates one.
			pstmt.setLong(idx++, stamp.getId());
			pstmt.setString(idx++, stamp.getName());
			
			if( stamp.isDefault() ){
				
				pstmt.setString(idx++, "TRUE");
			} else{
				pstmt.setString(idx++, "FALSE");				
			}
				
			pstmt.executeUpdate();
			
			pstmt.close();
			
		} catch(SQLException ex){
			throw new DatabaseException(ex);
		}
	}
	
	public void updateStamp(Connection conn, PrintSettings stamp) throws DatabaseException{
				
		try{
			
			PreparedStatement pstmt = conn.prepareStatement(updateSql);
			
			int idx = 1;
			pstmt.setString(idx++, stamp.getName());
			
			if( stamp.isDefault() ){
				
				pstmt.setString(idx++, "TRUE");
			} else{
				pstmt.setString(idx++, "FALSE");				
			}
			
			// The id is the third parameter, for WHERE stm_id = ?. A missing id changes no row and
			// raises no error.
			pstmt.setLong(idx++, stamp.getId());
				
			pstmt.executeUpdate();
			
			pstmt.close();
			
		} catch(SQLException ex){
			throw new DatabaseException(ex);
		}	
	}
	
	public void deleteStamp(Connection conn, PrintSettings stamp) throws DatabaseException{
	
		try{
			
			PreparedStatement pstmt = conn.prepareStatement(deleteSql);
			
			int idx = 1;
			// Only the id decides which row goes; the stamp's other fields are ignored.
			pstmt.setLong(idx++, stamp.getId());			
				
			pstmt.executeUpdate();
			
			pstmt.close();
			
		} catch(SQLException ex){
			throw new DatabaseException(ex);
		}	
	}
	
	public void clearDefaultStamps(Connection conn) throws DatabaseException{
	
		try{
			
			PreparedStatement pstmt = conn.prepareStatement(clearDefaultSql);
			
			int idx = 1;
			// The flag is bound as a parameter and applied to every row of the table, with no
			// WHERE clause.
			pstmt.setString(idx++, "FALSE");			
				
			pstmt.executeUpdate();
			
			pstmt.close();
			
		} catch(SQLException ex){
			throw new DatabaseException(ex);
		}
	}
	
	/**
	 * Returns an empty PrintSettings, not null, when no row is TRUE; with several, whichever the database
	 * returns first.
	 */
	public PrintSettings findDefaultStamp(Connection conn) throws DatabaseException{
	
		PrintSettings s = new PrintSettings();
		
		try{
			
			PreparedStatement pstmt = conn.prepareStatement(selectDefaultSql);
			
			int idx = 1;
			pstmt.setString(idx++, "TRUE");
			
			ResultSet rs = pstmt.executeQuery();			
			if( rs.next() ){
				
				// JDBC matches these upper-case labels to the lower-case columns because label
				// lookup ignores case.
				s.setId(rs.getLong("STM_ID"));
				s.setName(rs.getString("STM_NAME"));
				s.setDefault(true);				
			}
			
			rs.close();
			pstmt.close();
						
		} catch(SQLException ex){
			throw new DatabaseException(ex);
		}
		
		return s;
	}
}
