/*
 * Maps rows of the supplier table to Supplier objects and back: a full listing, insert, update and
 * delete keyed by sup_id, and a bulk reset of cat_id. Each method prepares one statement from a
 * query string built in the constructor, binds parameters by a running counter, and runs it on the
 * caller's Connection, which it neither commits nor closes. Any SQLException becomes a
 * DatabaseException.
 */
package com.garsazo.easydoc.dao;

import com.garsazo.easydoc.report.Supplier;
import com.garsazo.easydoc.util.DatabaseException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

@SuppressWarnings("rawtypes")
public class SupplierDao {

	private String selectQuery;
	private String updateCategoryQuery;
	private String insertQuery;
	private String updateQuery;
	private String deleteQuery;
	
	public SupplierDao() {
		
		// Used by resetCategory: the first placeholder is the new cat_id and the second is the one
		// to replace.
		updateCategoryQuery = 
			" UPDATE supplier" + 
			" SET cat_id = ?" +	
			" WHERE cat_id = ? ";

		// Column names here must match those read by findAll; the six address columns map one to
		// one onto Address1 through Address6.
		selectQuery = 
			" SELECT sup_id, sup_input_id, sup_billto, sup_billing_address1, sup_billing_address2, " +
			" sup_billing_address3,  sup_billing_address4,  sup_billing_address5,  sup_billing_address6," +
			" sup_phone, sup_fax, sup_email, cat_id" +
			" FROM supplier" + 
			" ORDER BY sup_input_id ASC ";

		insertQuery = 
			" INSERT INTO supplier" +	
			" (sup_id, sup_input_id, sup_billto, sup_billing_address1, sup_billing_address2, " +
			" sup_billing_address3,  sup_billing_address4,  sup_billing_address5,  sup_billing_address6," +	
			" sup_phone, sup_fax, sup_email, cat_id" +
			" )" +	
			" VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ";

		updateQuery = 
			" UPDATE supplier" +	
			" SET sup_input_id = ?, sup_billto = ?, sup_billing_address1 = ?,  sup_billing_address2 = ?," +
			" sup_billing_address3 = ?, sup_billing_address4 = ?, sup_billing_address5 = ?, sup_billing_address6 = ?," +	
			" sup_phone = ?, sup_fax = ?, sup_email = ?, cat_id = ?" +	
			" WHERE sup_id = ? ";

		deleteQuery = 
			" DELETE FROM supplier" +	
			" WHERE sup_id = ? ";
	}

	/**
	 * Builds one Supplier per row in sup_input_id order, copying all thirteen selected columns.
	 * The list is empty, not null, when the table has no rows.
	 */
	public ArrayList<Supplier> findAll(Connection cn) throws DatabaseException {
		
		ArrayList<Supplier> lCustomerList = new ArrayList<Supplier>();
		
		try {
		    PreparedStatement ps = cn.prepareStatement(this.selectQuery);
		    ResultSet rs = ps.executeQuery();
		    while (rs.next()) {
		    	Supplier lCustomer = new Supplier();
		    	lCustomer.setId(rs.getLong("sup_id"));
		    	lCustomer.setInputId(rs.getString("sup_input_id"));
		    	lCustomer.setBillTo(rs.getString("sup_billto"));
		    	lCustomer.setAddress1(rs.getString("sup_billing_address1"));
		    	lCustomer.setAddress2(rs.getString("sup_billing_address2"));
		    	lCustomer.setAddress3(rs.getString("sup_billing_address3"));
		    	lCustomer.setAddress4(rs.getString("sup_billing_address4"));
		    	lCustomer.setAddress5(rs.getString("sup_billing_address5"));
		    	lCustomer.setAddress6(rs.getString("sup_billing_address6"));
		    	lCustomer.setPhone(rs.getString("sup_phone"));
		    	lCustomer.setFax(rs.getString("sup_fax"));
		    	lCustomer.setEmail(rs.getString("sup_email"));
		    	lCustomer.setCategoryId(rs.getLong("cat_id"));
		        
		    	lCustomerList.add(lCustomer);
		    }
		    ps.close();
		} catch (SQLException se) {
			throw new DatabaseException(se);
	    }
		
		return lCustomerList;
	}

	/**
	 * Moves every supplier in category pCId to cat_id 0; for example, all suppliers with cat_id 3
	 * end up with 0. Suppliers in other categories are untouched.
	 */
	public void resetCategory(Connection cn,
			long pCId) throws DatabaseException {
		try {
			PreparedStatement ps = cn.prepareStatement(this.updateCategoryQuery);
			int lInsCount = 1;
			ps.setLong(lInsCount++, 0);
		    ps.setLong(lInsCount++, pCId);
		    
		    ps.executeUpdate();
		    ps.close();
		} catch (SQLException se) {
			throw new DatabaseException(se);
	    }
	}

	/**
	 * The thirteen values are bound in the same order as the column list in insertQuery, id first
	 * and cat_id last. The sup_id comes from the caller, not from the database.
	 */
	public void insert(Connection cn, Supplier pSup) throws DatabaseException {
		
		try {
			PreparedStatement ps = cn.prepareStatement(this.insertQuery);
			int lInsCount = 1;
			ps.setLong(lInsCount++, pSup.getId());
			ps.setString(lInsCount++, pSup.getInputId());
			ps.setString(lInsCount++, pSup.getBillTo());
			ps.setString(lInsCount++, pSup.getAddress1());
			ps.setString(lInsCount++, pSup.getAddress2());
			ps.setString(lInsCount++, pSup.getAddress3());
			ps.setString(lInsCount++, pSup.getAddress4());
			ps.setString(lInsCount++, pSup.getAddress5());
			ps.setString(lInsCount++, pSup.getAddress6());
			ps.setString(lInsCount++, pSup.getPhone());
			ps.setString(lInsCount++, pSup.getFax());
			ps.setString(lInsCount++, pSup.getEmail());
			ps.setLong(lInsCount++, pSup.getCategoryId());
		    
		    ps.executeUpdate();
		    ps.close();
		} catch (SQLException se) {
			throw new DatabaseException(se);
	    }
	}
	
	/**
	 * The twelve editable fields fill slots 1 to 12 in SET order, and the id goes in slot 13 for
	 * the WHERE clause. If no row has that id, the statement changes nothing and no error is
	 * raised.
	 */
	public void update(Connection cn, Supplier pSup) throws DatabaseException  {
		try {
		    PreparedStatement ps = cn.prepareStatement(this.updateQuery);
		    int lUpdCount = 1;
		    ps.setString(lUpdCount++, pSup.getInputId());
		    ps.setString(lUpdCount++, pSup.getBillTo());
		    ps.setString(lUpdCount++, pSup.getAddress1());
		    ps.setString(lUpdCount++, pSup.getAddress2());
		    ps.setString(lUpdCount++, pSup.getAddress3());
		    ps.setString(lUpdCount++, pSup.getAddress4());
		    ps.setString(lUpdCount++, pSup.getAddress5());
		    ps.setString(lUpdCount++, pSup.getAddress6());
		    ps.setString(lUpdCount++, pSup.getPhone());
		    ps.setString(lUpdCount++, pSup.getFax());
		    ps.setString(lUpdCount++, pSup.getEmail());
		    ps.setLong(lUpdCount++, pSup.getCategoryId());
		    ps.setLong(lUpdCount++, pSup.getId());

		    ps.executeUpdate();
		    ps.close();
		} catch (SQLException se) {
			throw new DatabaseException(se);
	    }
	}

	/**
	 * Removes the row by sup_id alone; no other field of pSup is read, and rows in other tables
	 * are not changed here.
	 */
	public void delete(Connection cn, Supplier pSup) throws DatabaseException {
		try {
		    PreparedStatement ps = cn.prepareStatement(this.deleteQuery);
		    int lDelCount = 1;
		    ps.setLong(lDelCount++, pSup.getId());
		    ps.executeUpdate();
		    ps.close();
		} catch (SQLException se) {
			throw new DatabaseException(se);
	    }
	}
	
}
