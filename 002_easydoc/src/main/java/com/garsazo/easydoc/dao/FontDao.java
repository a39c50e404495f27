/*
 * Keeps a FONT table of id, display name and file name, and checks each row's file against the
 * folder that Setting.getPath("resource") returns. Both read methods run the same id-ordered
 * select. listExistingFonts keeps only the rows whose file is present, and hasMissingFontFile
 * reports whether any row lacks one. Inserts and deletes write rows by id and never touch files.
 */
package com.garsazo.easydoc.dao;

import com.garsazo.easydoc.report.FontFamily;
import com.garsazo.easydoc.model.Setting;
import com.garsazo.easydoc.util.DatabaseException;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class FontDao{
	
	/**
	 * FON_ID is the primary key, so inserting an id that is already stored fails in the database
	 * and reaches the caller as DatabaseException.
	 */
	private String createTableSql = "CREATE TABLE FONT (FON_ID INTEGER NOT NULL PRIMARY KEY,FON_NAME VARCHAR DEFAULT '',FON_FILE VARCHAR DEFAULT '')";
	private String selectAllSql = " SELECT FON_ID, FON_NAME, FON_FILE FROM FONT ORDER BY FON_ID ASC";
	private String insertSql = " INSERT INTO FONT (FON_ID, FON_NAME, FON_FILE) VALUES (?, ?, ?) ";
	private String deleteSql = " DELETE FROM FONT WHERE FON_ID = ? ";

	public void createTable(Connection conn){
		
		try{
			
			PreparedStatement pstmt = conn.prepareStatement(createTableSql);
			pstmt.executeUpdate();			
		
		} catch(SQLException ex){}
	}
	
	public ArrayList<FontFamily> listExistingFonts(Connection conn) throws DatabaseException{
	
		/*
		 * list the fonts whose file exists in the resource folder
		 */
		
		ArrayList<FontFamily> lstFonts = new ArrayList<FontFamily>();
		
		try{
			
			PreparedStatement pstmt = conn.prepareStatement(selectAllSql);			
			
			ResultSet rs = pstmt.executeQuery();			
			while( rs.next() ){
				
				FontFamily f = new FontFamily();
				f.setId(rs.getLong("FON_ID"));
				f.setName(rs.getString("FON_NAME"));
				f.setFile(rs.getString("FON_FILE"));
				
				// The file name is resolved relative to the resource folder. A row whose file is
				// absent is read but not added, so the list can be shorter than the table.
				File fontFile = new File(Setting.getPath("resource"), f.getFile());
				if( fontFile.exists() ){
					
					lstFonts.add(f);
				}
				
			}
			
			pstmt.close();
						
		} catch(SQLException ex){
			throw new DatabaseException(ex);
		}
		
		return lstFonts;

	}
	
	public boolean hasMissingFontFile(Connection conn) throws DatabaseException{
		
		boolean flagHasMissing = false;
		
		try{
			
			PreparedStatement pstmt = conn.prepareStatement(selectAllSql);									
			
			ResultSet rs = pstmt.executeQuery();			
			while( rs.next() ){
				
				File file  = new File(Setting.getPath("resource"), rs.getString("FON_FILE"));				
				// The loop stops at the first missing file, so the result turns true as soon as
				// one row fails. It stays false for an empty table.
				if( !file.exists() ){
					
					flagHasMissing = true;
					break;
				}
			}
			
			pstmt.close();
						
		} catch(SQLException ex){
			throw new DatabaseException(ex);
		}
		
		return flagHasMissing;
	}
	
	public void insertFont(Connection conn, FontFamily font) throws DatabaseException{
					
		try{
			
			PreparedStatement pstmt = conn.prepareStatement(insertSql);
			
			int idx = 1;
			pstmt.setLong(idx++, font.getId());
			pstmt.setString(idx++, font.getName());
			pstmt.setString(idx++, font.getFile());
				
			pstmt.executeUpdate();
			
			pstmt.close();
			
		} catch(SQLException ex){
			throw new DatabaseException(ex);
		}
	}
		
	public void deleteFont(Connection conn, FontFamily font)throws DatabaseException{

		try{
			
			PreparedStatement pstmt = conn.prepareStatement(deleteSql);
			
			int idx = 1;
			// Only the id is read from the font. An id with no row deletes nothing and raises
			// nothing.
			pstmt.setLong(idx++, font.getId());			
				
			pstmt.executeUpdate();
			
			pstmt.close();
			
		} catch(SQLException ex){
			throw new DatabaseException(ex);
		}
	}
	
}
