package com.garsazo.easydoc.dao;

import com.garsazo.easydoc.util.DatabaseException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Keeps one counter per class name in the uuidgenerator table and hands out the next value.
 */
public class UuidGenerator{

	private String selectUuidSql = " SELECT uuid FROM uuidgenerator WHERE uuid_class = ? ";
	private String updateUuidSql = " UPDATE uuidgenerator SET uuid = ? WHERE uuid_class = ? ";
	private String insertUuidSql = " INSERT INTO uuidgenerator (uuid_class, uuid) VALUES (?, ?) ";
	
	/**
	 * A class not yet stored gets 100, which is inserted; after that each call returns the stored
	 * value plus one and saves it. Stored 100 gives 101, then 102.
	 */
	public long nextUuid(Connection conn, String className) throws DatabaseException{
								
		/*
		 * Get the next uuid available for the "className" passed 
		 * and update/insert it to the database
		 */
		
		long uuid = 100;
		int idx = 1;
		
		try{
		
			PreparedStatement pstmt = conn.prepareStatement(selectUuidSql);
			
			pstmt.setString(idx++, className);			
			ResultSet rs = pstmt.executeQuery();
			
			// The stored value is always the last one handed out, so the next call adds one to it.
			if( rs.next() ){
				
				// generate the uuid to be used
				uuid = rs.getLong("uuid") + 1;
				
				// update the database with the latest uuid used
				updateUuid(conn,className,uuid);
				
			} else{				
				
				// insert a new uuid for this class
				insertUuid(conn,className,uuid);				
			}
			
			rs.close();
			pstmt.close();
			
		}catch (SQLException sqle){
			throw new DatabaseException(sqle);
		}
		
		return uuid;
	}
	
	private void updateUuid(Connection conn, String className, long uuid) throws DatabaseException{
				
		/*
		 * this method updates the "uuidgenerator" table with the latest uuid used
		 * for that specific class name that wants to be made unique
		 */
		
		try{
			
			int idx = 1;			
			PreparedStatement pstmt = conn.prepareStatement(updateUuidSql);		
			
			pstmt.setLong(idx++, uuid);
			pstmt.setString(idx++, className);			
			
			pstmt.executeUpdate();
			
			pstmt.close();
			
		}catch (SQLException sqle){
			throw new DatabaseException(sqle);
		}
		
	}
	
	private void insertUuid(Connection conn, String className, long uuid) throws DatabaseException{
				
		/*
		 * whenever a "className" is not found this method is invoked
		 * and a new record in the "uuidgenerator" table is created
		 */
		
		try{
			
			int idx = 1;					
			PreparedStatement pstmt = conn.prepareStatement(insertUuidSql);			
						
			pstmt.setString(idx++, className);
			pstmt.setLong(idx++, uuid);
			
			pstmt.executeUpdate();
			
			pstmt.close();
			
		}catch (SQLException sqle){
			throw new DatabaseException(sqle);
		}
		
	}
}
