/*
 * Reads and edits rows of the label table as DocLabel objects. findByDocName lists a document's
 * labels in lab_id order, and updateRename changes one label's lab_rename. swapCodes exchanges the
 * lab_id values of two label codes, which swaps their places in the order findByDocName returns.
 * Statements run on the caller's Connection, and SQLException is rethrown as DatabaseException.
 */
package com.garsazo.easydoc.dao;

import com.garsazo.easydoc.report.DocLabel;
import com.garsazo.easydoc.util.DatabaseException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

@SuppressWarnings("rawtypes")
public class LabelDao {
	
	private String selectByDocNameQuery;
	private String updateRenameQuery;
	private String selectIdByCodeQuery;
	private String updateIdByCodeQuery;
	
	public LabelDao() {
		this.selectByDocNameQuery = 
			" SELECT lab_id, lab_doc_name, lab_code, lab_name, lab_rename" +
			" FROM label" +
			" WHERE lab_doc_name = ?" +
			" ORDER BY lab_id ASC";

		this.updateRenameQuery = 
			" UPDATE label SET lab_rename = ?" +
			" WHERE lab_id = ? ";

		this.selectIdByCodeQuery = 
			" SELECT lab_id" +
			" FROM label" +
			" WHERE  lab_code = ? ";

		this.updateIdByCodeQuery = 
			" UPDATE label SET lab_id = ?" +
			" WHERE lab_code = ? ";
	}

	/**
	 * The two flags drop labels whose code is the document type followed by Tax3 or AmountWords.
	 * With pDocType "inv" and includeTax3Label false, the row coded invTax3 is skipped while all
	 * others are kept.
	 */
	public ArrayList<DocLabel> findByDocName(Connection cn,
			String pDocType, boolean includeTax3Label, boolean includeAmountWordsLabel) throws DatabaseException {
		
		ArrayList<DocLabel> lList = new ArrayList<DocLabel>();
		
		int i = 1;
		try {
			PreparedStatement ps = cn.prepareStatement(this.selectByDocNameQuery);
			ps.setString(i++, pDocType);
			ResultSet rs = ps.executeQuery();
		    while (rs.next()) {
		    	if (!includeTax3Label && rs.getString("lab_code").equals(pDocType+"Tax3")) {
		    		continue;
		    	}
		    	if (!includeAmountWordsLabel && rs.getString("lab_code").equals(pDocType+"AmountWords")) {
		    		continue;
		    	}
		    	
		    	DocLabel r = new DocLabel();
		    	r.setId(rs.getLong("lab_id"));
		    	r.setDocName(rs.getString("lab_doc_name"));
		    	r.setCode(rs.getString("lab_code"));
		    	r.setName(rs.getString("lab_name"));
		    	r.setRename(rs.getString("lab_rename"));
		        
		    	lList.add(r);
		    }
		    ps.close();
		} catch (SQLException se) {
			throw new DatabaseException(se);
	    }
		
		return lList;
	}

	/**
	 * Matches on lab_id, so r must carry an id read from the table.
	 */
	public void updateRename(Connection cn, DocLabel r) throws DatabaseException {
		try {
			PreparedStatement ps = cn.prepareStatement(this.updateRenameQuery);
			int i = 1;
			ps.setString(i++, r.getRename());
			ps.setLong(i++, r.getId());
		    ps.executeUpdate();
		    ps.close();
		} catch (SQLException se) {
			throw new DatabaseException(se);
	    }
	}

	/**
	 * Looks up each code's lab_id first; if either is missing, the -1 marker stays and no update
	 * runs. With lo at id 4 and hi at id 7, lo is first parked at 99999, then hi takes 4, then lo
	 * takes 7. Parking lo first means hi never shares id 4 with it. Updates match on lab_code, so
	 * every row with that code is changed, while only the first row found supplies the id.
	 */
	public void swapCodes(Connection cn, String lo, 
			String hi) throws DatabaseException {
		try {
			long lotemp = -1;
			long hitemp = -1;
		
			// get the label id of the first 
			PreparedStatement ps = cn.prepareStatement(this.selectIdByCodeQuery);
			int i = 1;
			ps.setString(i++, lo);
			ResultSet rs = ps.executeQuery();
		    if (rs.next()) {
		    	lotemp = rs.getLong("lab_id");
		    }
		    
		    // get the label id of the second 
			ps = cn.prepareStatement(this.selectIdByCodeQuery);
			i = 1;
			ps.setString(i++, hi);
			rs = ps.executeQuery();
		    if (rs.next()) {
		    	hitemp = rs.getLong("lab_id");
		    }
		    
		    rs.close();
		    ps.close();
		    
		    // if both labels found
		    if (lotemp != -1 && hitemp != -1) { // update id of lo to 99999
			    ps = cn.prepareStatement(this.updateIdByCodeQuery);
			    int lUpdCount = 1;
			    ps.setLong(lUpdCount++, 99999);
			    ps.setString(lUpdCount++, lo);
			    ps.executeUpdate();
			    ps.close();
			    
			    // give hi the id of lo
			    ps = cn.prepareStatement(this.updateIdByCodeQuery);
			    lUpdCount = 1;
			    ps.setLong(lUpdCount++, lotemp);
			    ps.setString(lUpdCount++, hi);
			    ps.executeUpdate();
			    ps.close();
			    
			    ps = cn.prepareStatement(this.updateIdByCodeQuery);
			    lUpdCount = 1;
			    ps.setLong(lUpdCount++, hitemp);
			    ps.setString(lUpdCount++, lo);
			    ps.executeUpdate();
			    ps.close();
		    }
		} catch (SQLException se) {
			throw new DatabaseException(se);
	    }
	}

}
