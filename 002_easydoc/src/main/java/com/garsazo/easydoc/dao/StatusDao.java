/*
 * Reads and writes the status table, where each row has an id, a name and a status text.
 * findOkStatuses returns only the rows whose status is OK, sorted by name. insertStatus and
 * updateStatus write all three columns from a Status object keyed by its id.
 */
package com.garsazo.easydoc.dao;

import com.garsazo.easydoc.report.Status;
import com.garsazo.easydoc.util.DatabaseException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class StatusDao{

	/**
	 * The status is a parameter, bound to OK by findOkStatuses, so rows with any other status
	 * never appear in that list.
	 */
	private String selectByStatusSql = " SELECT sta_id, sta_name, sta_status FROM status WHERE sta_status = ? ORDER BY sta_name ASC";
	private String insertSql = " INSERT INTO status (sta_id, sta_name, sta_status) VALUES (?, ?, ?) ";
	private String updateSql = " UPDATE status SET sta_name = ?, sta_status = ? WHERE sta_id = ? ";


	public ArrayList<Status> findOkStatuses(Connection conn) throws DatabaseException{
	
		/*
		 * returns an array list of all statuses that has a status of "OK"
		 */
		
		int i = 1;
		ArrayList<Status> lstStatuses = new ArrayList<Status>();
		
		try{
			
			PreparedStatement pstmt = conn.prepareStatement(selectByStatusSql);
			pstmt.setString(i++, "OK");
		
			ResultSet rs = pstmt.executeQuery();			
			while( rs.next() ){					
				
				Status status = new Status();
				status.setId(rs.getLong("sta_id"));
				status.setName(rs.getString("sta_name"));
				status.setStatus(rs.getString("sta_status"));
				
				lstStatuses.add(status);
			}
			
			pstmt.close();
		} catch(SQLException ex){
			throw new DatabaseException(ex);
		}
		
		return lstStatuses;
	}
	
	public void insertStatus(Connection conn, Status reportStatus) throws DatabaseException{
		
		/*
		 * Insert the report status object into the database
		 */								
		
		try{
			
			PreparedStatement pstmt = conn.prepareStatement(insertSql);
			
			int i = 1;
			// The id is supplied by the caller, not generated here.
			pstmt.setLong(i++, reportStatus.getId());			
			pstmt.setString(i++, reportStatus.getName());
			pstmt.setString(i++, reportStatus.getStatus());
			
			pstmt.executeUpdate();
			
			pstmt.close();
			
		}catch (SQLException sqle){
			throw new DatabaseException(sqle);
		}
	}
	
	public void updateStatus(Connection conn, Status reportStatus) throws DatabaseException{
		
		/*
		 * update the report status object in the database
		 */								
		
		try{
			
			PreparedStatement pstmt = conn.prepareStatement(updateSql);
			
			int i = 1;
			pstmt.setString(i++, reportStatus.getName());
			pstmt.setString(i++, reportStatus.getStatus());
			// The id goes last to fill WHERE sta_id = ?. If no row has that id, nothing changes
			// and no error is raised.
			pstmt.setLong(i++, reportStatus.getId());
				
			pstmt.executeUpdate();
			
			pstmt.close();
			
		}catch (SQLException sqle){
			throw new DatabaseException(sqle);
		}
	}

}
