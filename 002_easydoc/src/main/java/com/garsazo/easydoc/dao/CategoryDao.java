/*
 * Reads and writes rows of the ICATEGORY table as LookupEntry objects, each holding an id and a
 * name. The constructor builds the four SQL strings once, and each method prepares its statement
 * from them on the caller's Connection, so transaction control and closing the connection stay
 * with the caller. Any SQLException is rethrown wrapped in DatabaseException.
 */
package com.garsazo.easydoc.dao;

import com.garsazo.easydoc.report.LookupEntry;
import com.garsazo.easydoc.util.DatabaseException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

@SuppressWarnings("rawtypes")
public class CategoryDao {

	private String selectQuery;
	private String insertQuery;
	private String updateQuery;
	private String deleteQuery;
	
	public CategoryDao() {
		this.selectQuery = 
			" SELECT ICAT_ID, ICAT_NAME" + 
			" FROM ICATEGORY" +
			" ORDER BY ICAT_NAME ASC";
		
		this.insertQuery = 
			" INSERT INTO ICATEGORY (ICAT_ID, ICAT_NAME) VALUES" +
			" (?, ?) ";

		this.updateQuery = 
			" UPDATE ICATEGORY SET ICAT_NAME = ?" +
			" WHERE ICAT_ID = ? ";
		
		this.deleteQuery = 
			" DELETE FROM ICATEGORY" +
			" WHERE ICAT_ID = ? ";
	}
	
	/**
	 * Maps each row to a new LookupEntry in ascending name order; an empty table yields an empty
	 * list rather than null.
	 */
	public ArrayList<LookupEntry> findAll(Connection cn) throws DatabaseException {
		ArrayList<LookupEntry> lCatList = new ArrayList<LookupEntry>();
		
		try {
		    PreparedStatement ps = cn.prepareStatement(this.selectQuery);
		    ResultSet rs = ps.executeQuery();
		    while (rs.next()) {
		        LookupEntry lCat = new LookupEntry();
		        lCat.setId(rs.getLong("ICAT_ID"));
		        lCat.setName(rs.getString("ICAT_NAME"));
		        
		        lCatList.add(lCat);
		    }
		    ps.close();
		} catch (SQLException se) {
			throw new DatabaseException(se);
	    }
		
		return lCatList;
	}

	/**
	 * The id is bound from the entry as given, so the caller must assign the ICAT_ID before
	 * inserting.
	 */
	public void insert(Connection cn, LookupEntry pCat) throws DatabaseException {
		try {
			PreparedStatement ps = cn.prepareStatement(this.insertQuery);
			int lInsCount = 1;
			ps.setLong(lInsCount++, pCat.getId());
			ps.setString(lInsCount++, pCat.getName());
		    ps.executeUpdate();
		    ps.close();
		} catch (SQLException se) {
			throw new DatabaseException(se);
	    }
	}

	/**
	 * Parameters follow the SQL text, so the name fills the SET slot first and the id fills the
	 * WHERE slot second. An id that matches no row changes nothing and raises no error.
	 */
	public void update(Connection cn, LookupEntry pCat) throws DatabaseException {
		try {
			PreparedStatement ps = cn.prepareStatement(this.updateQuery);
		    int lUpdCount = 1;
		    ps.setString(lUpdCount++, pCat.getName());
		    ps.setLong(lUpdCount++, pCat.getId());
		    ps.executeUpdate();
		    ps.close();
		} catch (SQLException se) {
			throw new DatabaseException(se);
	    }
	}

	/**
	 * Only the entry's id is used; its name is not read.
	 */
	public void delete(Connection cn, LookupEntry pCat) throws DatabaseException {
		try {
			PreparedStatement ps = cn.prepareStatement(this.deleteQuery);
		    int lDelCount = 1;
		    ps.setLong(lDelCount++, pCat.getId());
		    ps.executeUpdate();
		    ps.close();
		} catch (SQLException se) {
			throw new DatabaseException(se);
	    }
	}
	
}
