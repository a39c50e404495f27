/*
 * Maps rows of the item table to Item objects and back. It can list all items, insert, update and
 * delete by itm_id, and run two bulk updates that move every item off a given category or
 * supplier. Queries are built once in the constructor, and each method prepares one statement on
 * the caller's Connection, wrapping any SQLException in DatabaseException. Cost and price are read
 * and written as strings, so no numeric conversion happens here.
 */
package com.garsazo.easydoc.dao;

import com.garsazo.easydoc.report.Item;
import com.garsazo.easydoc.util.DatabaseException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

@SuppressWarnings("rawtypes")
public class ItemDao {

	private String selectQuery;
	private String insertQuery;
	private String updateQuery;
	private String deleteQuery;
	private String updateCategoryQuery;
	private String updateSupplierQuery;
	
	public ItemDao() {
		
		// Used by resetCategory, and its twin below by resetSupplier. The first placeholder is the
		// new id and the second is the old one matched in the WHERE clause.
		updateCategoryQuery = 
			" UPDATE item" + 
			" SET cat_id = ?" +	
			" WHERE cat_id = ? ";
		
		updateSupplierQuery = 
			" UPDATE item" + 
			" SET sup_id = ?" +	
			" WHERE sup_id = ? ";
		
		selectQuery = 
			" SELECT itm_id, itm_input_id, itm_description, itm_size, itm_unit," +
			" itm_cost, itm_price, cat_id, sup_id" + 
			" FROM item" +
			" ORDER BY itm_input_id ASC";

		insertQuery = 
			" INSERT INTO item" +	
			" (itm_id, itm_input_id, itm_description, itm_size, itm_unit," +
			" itm_cost, itm_price, cat_id, sup_id)" +	
			" VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?) ";

		updateQuery = 
			" UPDATE item" +	
			" SET itm_input_id = ?, itm_description = ?, itm_size = ?, itm_unit = ?," +
			" itm_cost = ?, itm_price = ?, cat_id = ?, sup_id = ?" +	
			" WHERE itm_id = ? ";

		deleteQuery = 
			" DELETE FROM item" +	
			" WHERE itm_id = ? ";

	}
	
	/**
	 * Reassigns every item whose cat_id equals pCId to cat_id 0; for example, all items in
	 * category 5 end up with 0. If no item matches, nothing changes.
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
	 * Same as resetCategory but on sup_id: all items of supplier pSId get sup_id 0.
	 */
	public void resetSupplier(Connection cn,
			long pSId) throws DatabaseException {
		try {
			PreparedStatement ps = cn.prepareStatement(this.updateSupplierQuery);
			int lInsCount = 1;
			ps.setLong(lInsCount++, 0);
		    ps.setLong(lInsCount++, pSId);
		    
		    ps.executeUpdate();
		    ps.close();
		} catch (SQLException se) {
			throw new DatabaseException(se);
	    }
	}
	
	/**
	 * Rows come back sorted by itm_input_id and each becomes a new Item; an empty table gives an
	 * empty list.
	 */
	public ArrayList<Item> findAll(Connection cn) throws DatabaseException {
		ArrayList<Item> lItemList = new ArrayList<Item>();
		
		try {
		    PreparedStatement ps = cn.prepareStatement(this.selectQuery);
		    ResultSet rs = ps.executeQuery();
		    while (rs.next()) {
		    	Item lItem = new Item();
		    	lItem.setId(rs.getLong("itm_id"));
		    	lItem.setInputId(rs.getString("itm_input_id"));
		    	lItem.setDescription(rs.getString("itm_description"));
		    	lItem.setSize(rs.getString("itm_size"));
		    	lItem.setUnit(rs.getString("itm_unit"));
		    	lItem.setCost(rs.getString("itm_cost"));
		    	lItem.setPrice(rs.getString("itm_price"));
		    	lItem.setCategoryId(rs.getLong("cat_id"));
		    	lItem.setSupplierId(rs.getLong("sup_id"));
		        
		    	lItemList.add(lItem);
		    }
		    ps.close();
		} catch (SQLException se) {
			throw new DatabaseException(se);
	    }
		
		return lItemList;
	}

	/**
	 * Binds the nine values in the same order as the column list of insertQuery, starting with the
	 * caller-supplied itm_id. Adding a column means adding it in both places at the same position.
	 */
	public void insert(Connection cn, Item pItem) throws DatabaseException {
		try {
		    PreparedStatement ps = cn.prepareStatement(this.insertQuery);
		    
		    int lInsCount = 1;
		    ps.setLong(lInsCount++, pItem.getId());
		    ps.setString(lInsCount++, pItem.getInputId());
		    ps.setString(lInsCount++, pItem.getDescription());
		    ps.setString(lInsCount++, pItem.getSize());
		    ps.setString(lInsCount++, pItem.getUnit());
		    ps.setString(lInsCount++, pItem.getCost());
		    ps.setString(lInsCount++, pItem.getPrice());
		    ps.setLong(lInsCount++, pItem.getCategoryId());
		    ps.setLong(lInsCount++, pItem.getSupplierId());

		    ps.executeUpdate();
		    ps.close();
		} catch (SQLException se) {
			throw new DatabaseException(se);
	    }
	}
	
	/**
	 * The SET values take slots 1 to 8 and the id comes last in slot 9, because the WHERE clause
	 * follows SET in the SQL. Reordering these calls would write fields into the wrong columns.
	 */
	public void update(Connection cn, Item pItem) throws DatabaseException  {
		try {
		    PreparedStatement ps = cn.prepareStatement(this.updateQuery);
		    
		    int lUpdCount = 1;
		    ps.setString(lUpdCount++, pItem.getInputId());
		    ps.setString(lUpdCount++, pItem.getDescription());
		    ps.setString(lUpdCount++, pItem.getSize());
		    ps.setString(lUpdCount++, pItem.getUnit());
		    ps.setString(lUpdCount++, pItem.getCost());
		    ps.setString(lUpdCount++, pItem.getPrice());
		    ps.setLong(lUpdCount++, pItem.getCategoryId());
		    ps.setLong(lUpdCount++, pItem.getSupplierId());
		    ps.setLong(lUpdCount++, pItem.getId());
		    
		    ps.executeUpdate();
		    ps.close();
		} catch (SQLException se) {
			throw new DatabaseException(se);
	    }
	}

	/**
	 * Deletes by id only; no other field of pItem is read.
	 */
	public void delete(Connection cn, Item pItem) throws DatabaseException {
		try {
		    PreparedStatement ps = cn.prepareStatement(this.deleteQuery);
		    
		    int lDelCount = 1;
		    ps.setLong(lDelCount++, pItem.getId());
		    
		    ps.executeUpdate();
		    ps.close();
		} catch (SQLException se) {
			throw new DatabaseException(se);
	    }
	}

}
