/*
 * Copies supplier records between the supplier table and Supplier objects through JDBC prepared
 * statements. Each method takes a Connection from its caller, prepares one statement from the
 * matching SQL field, binds values by position, runs it and closes the statement. Any SQLException
 * is wrapped in a DatabaseException. Both finders return an ArrayList sorted by sup_input_id,
 * insert writes the generated key back into the item, and clearCategory moves suppliers to
 * category 0. Nothing here commits or closes the connection, so transactions stay with the caller.
 */
package com.garsazo.easydoc.dao;

import com.garsazo.easydoc.report.Supplier;
import com.garsazo.easydoc.util.DatabaseException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import lombok.SneakyThrows;

/**
 * This class is responsible for :-
 * 1.) Persisting supplier data into permanent store.
 * 2.) Fetching supplier data from the permanent store to memory.
 * 
 * 
 * The SQL prepared statements are specified by
 * the class attributes (with the suffix "Sql").
 * 
 * 
 * 
 * 
 *
 */
public final class SupplierDao {
	
	/**
	 * The first placeholder is the new cat_id and the second is the one to replace; clearCategory
	 * binds 0 and then the old category ID.
	 */
	private String clearCategorySql = " UPDATE supplier SET cat_id = ? WHERE cat_id = ? ";
	
	/**
	 * findAll reads each column by name, so every name it reads must stay in this select list.
	 */
	private String selectAllSql = " SELECT sup_id, sup_supplier_id, sup_input_id, sup_billto, sup_billing_address1, sup_billing_address2, " +
			                " sup_billing_address3,  sup_billing_address4,  sup_billing_address5,  sup_billing_address6," +
			                " sup_billing_tel, sup_billing_vat, sup_phone, sup_fax, sup_email, sup_payment_term, cat_id, sup_notes FROM supplier ORDER BY sup_input_id ASC ";
	
	/**
	 * This is the same column list as selectAllSql plus a category filter, so a column added to
	 * one must be added to the other, or findByCategory fails when it reads that name.
	 */
	private String selectByCategorySql = " SELECT sup_id, sup_supplier_id, sup_input_id, sup_billto, sup_billing_address1, sup_billing_address2, " +
            " sup_billing_address3,  sup_billing_address4,  sup_billing_address5,  sup_billing_address6," +
            " sup_billing_tel, sup_billing_vat, sup_phone, sup_fax, sup_email, sup_payment_term, cat_id, sup_notes FROM supplier WHERE cat_id = ? ORDER BY sup_input_id ASC ";
	
	/**
	 * This has 17 placeholders whose order matches the setString and setLong indexes in insert.
	 * sup_id is not listed, so the database assigns it and insert reads it back.
	 */
	private String insertSql = " INSERT INTO supplier (sup_supplier_id, sup_input_id, sup_billto, sup_billing_address1, sup_billing_address2, " +
			                   " sup_billing_address3,  sup_billing_address4,  sup_billing_address5,  sup_billing_address6, sup_billing_tel," +
			                   " sup_billing_vat, sup_phone, sup_fax, sup_email, sup_payment_term, cat_id, sup_notes " +
			                   ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ";
	
	/**
	 * Placeholders 1 to 17 follow the same order as insertSql, and the 18th is the sup_id that
	 * picks the row.
	 */
	private String updateSql = " UPDATE supplier SET sup_supplier_id = ?, sup_input_id = ?, sup_billto = ?, sup_billing_address1 = ?, " +
			                   " sup_billing_address2 = ?, sup_billing_address3 = ?, sup_billing_address4 = ?, sup_billing_address5 = ?, sup_billing_address6 = ?," +
			                   " sup_billing_tel = ?, sup_billing_vat = ?, sup_phone = ?, sup_fax = ?, sup_email = ?, sup_payment_term = ?, cat_id = ?, sup_notes = ? WHERE sup_id = ? ";
	
	private String deleteSql = " DELETE FROM supplier WHERE sup_id = ? ";
	
	
	/**
	 * Convenience to retrieve all the supplier data
	 * from permanent store into memory.
	 * 
	 */
	public final ArrayList findAll(Connection con) throws DatabaseException
	{
		// If no rows match, an empty list is returned, not null.
		ArrayList results = new ArrayList();
		try
		{
			PreparedStatement stmt = con.prepareStatement(selectAllSql);
			// JDBC closes a statement's open result set when the statement is closed, so closing
			// stmt after the loop also releases rset.
			ResultSet rset = stmt.executeQuery();
			while (rset.next())
			{
				Supplier item = new Supplier();
				item.setId(rset.getLong("sup_id"));
				item.setSupplierId(rset.getString("sup_supplier_id"));
				item.setInputId(rset.getString("sup_input_id"));
				item.setBillto(rset.getString("sup_billto"));
				item.setBillingAddress1(rset.getString("sup_billing_address1"));
				item.setBillingAddress2(rset.getString("sup_billing_address2"));
				item.setBillingAddress3(rset.getString("sup_billing_address3"));
				item.setBillingAddress4(rset.getString("sup_billing_address4"));
				item.setBillingAddress5(rset.getString("sup_billing_address5"));
				item.setBillingAddress6(rset.getString("sup_billing_address6"));
				item.setBillingTel(rset.getString("sup_billing_tel"));
				item.setBillingVat(rset.getString("sup_billing_vat"));
				item.setPhone(rset.getString("sup_phone"));
				item.setFax(rset.getString("sup_fax"));
				item.setEmail(rset.getString("sup_email"));
				item.setPaymentTerm(rset.getString("sup_payment_term"));
				// getLong returns 0 for SQL NULL, so a supplier with no category reads as category
				// 0, the same value clearCategory writes.
				item.setCatId(rset.getLong("cat_id"));
				item.setNotes(rset.getString("sup_notes"));
				results.add(item);
			}
			stmt.close();
		}
		catch (SQLException e)
		{
			throw new DatabaseException(e);
		}
		
		return results;
	}
	
	
	/**
	 * Convenience method to fetch supplier data based on
	 * a specified category ID.
	 * 
	 * 
	 */
	public final ArrayList findByCategory(Connection con, long categoryId) throws DatabaseException
	{
		ArrayList results = new ArrayList();
		try
		{
			PreparedStatement stmt = con.prepareStatement(selectByCategorySql);
			// Passing 0 lists the suppliers that clearCategory has moved out of a category. Rows
			// whose cat_id is NULL never match an equality test, so they are not returned.
			stmt.setLong(1, categoryId);
			ResultSet rset = stmt.executeQuery();
			
			while (rset.next())
			{
				Supplier item = new Supplier();
				item.setId(rset.getLong("sup_id"));
				item.setSupplierId(rset.getString("sup_supplier_id"));
				item.setInputId(rset.getString("sup_input_id"));
				item.setBillto(rset.getString("sup_billto"));
				item.setBillingAddress1(rset.getString("sup_billing_address1"));
				item.setBillingAddress2(rset.getString("sup_billing_address2"));
				item.setBillingAddress3(rset.getString("sup_billing_address3"));
				item.setBillingAddress4(rset.getString("sup_billing_address4"));
				item.setBillingAddress5(rset.getString("sup_billing_address5"));
				item.setBillingAddress6(rset.getString("sup_billing_address6"));
				item.setBillingTel(rset.getString("sup_billing_tel"));
				item.setBillingVat(rset.getString("sup_billing_vat"));
				item.setPhone(rset.getString("sup_phone"));
				item.setFax(rset.getString("sup_fax"));
				item.setEmail(rset.getString("sup_email"));
				item.setPaymentTerm(rset.getString("sup_payment_term"));
				item.setCatId(rset.getLong("cat_id"));
				item.setNotes(rset.getString("sup_notes"));
				
				results.add(item);
			}
			stmt.close();
		}
		catch (SQLException e)
		{
			throw new DatabaseException(e);
		}
		
		return results;
	}
	
	
	
	/**
	 * Convenience method to clear the category of all suppliers
	 * in the given category (the category ID is set to 0).
	 * 
	 */
	public final void clearCategory(Connection con, long categoryId)
		throws DatabaseException
	{
		try
		{
			PreparedStatement stmt = con.prepareStatement(clearCategorySql);
			// 0 marks a supplier as having no category. For example, with categoryId 7, every row
			// with cat_id 7 becomes 0. If no row matches, nothing changes and no error is raised.
			stmt.setLong(1, 0);
			stmt.setLong(2, categoryId);
			stmt.executeUpdate();
			stmt.close();
		}
		catch (SQLException e)
		{
			throw new DatabaseException(e);
		}
	}
	
	
	/**
	 * Convenience method to store a supplier to permanent storage.
	 * 
	 */
	@SneakyThrows
	public final void insert(Connection con, Supplier item)
	{
		// The method declares no exceptions. @SneakyThrows lets the DatabaseException thrown below
		// leave the method anyway, so callers get it without a throws clause.
		try
		{
			PreparedStatement stmt = con.prepareStatement(insertSql, Statement.RETURN_GENERATED_KEYS);
			stmt.setString(1, item.getSupplierId());
			stmt.setString(2, item.getInputId());
			stmt.setString(3, item.getBillto());
			stmt.setString(4, item.getBillingAddress1());
			stmt.setString(5, item.getBillingAddress2());
			stmt.setString(6, item.getBillingAddress3());
			stmt.setString(7, item.getBillingAddress4());
			stmt.setString(8, item.getBillingAddress5());
			stmt.setString(9, item.getBillingAddress6());
			stmt.setString(10, item.getBillingTel());
			stmt.setString(11, item.getBillingVat());
			stmt.setString(12, item.getPhone());
			stmt.setString(13, item.getFax());
			stmt.setString(14, item.getEmail());
			stmt.setString(15, item.getPaymentTerm());
			// The category is stored as a number, and 0 stands for no category, as in
			// clearCategory.
			stmt.setLong(16, item.getCatId());
			stmt.setString(17, item.getNotes());
			stmt.executeUpdate();
			
			// Getting a key back relies on RETURN_GENERATED_KEYS having been passed to
			// prepareStatement.
			try (ResultSet generatedKeys = stmt.getGeneratedKeys())
			{
				// If the driver returns no key row, the item keeps whatever id it had before the
				// insert.
				if (generatedKeys.next())
				{
					// The only generated column is sup_id, so it is read from position 1.
					item.setId(generatedKeys.getLong(1));
				}
			}
			stmt.close();
		}
		catch (SQLException e)
		{
			throw new DatabaseException(e);
		}
	}
	
	
	
	/**
	 * Convenience method to update a supplier
	 * data in permanent storage.
	 */
	public final void update(Connection con, Supplier item)
		throws DatabaseException
	{
		try
		{
			PreparedStatement stmt = con.prepareStatement(updateSql);
			stmt.setString(1, item.getSupplierId());
			stmt.setString(2, item.getInputId());
			stmt.setString(3, item.getBillto());
			stmt.setString(4, item.getBillingAddress1());
			stmt.setString(5, item.getBillingAddress2());
			stmt.setString(6, item.getBillingAddress3());
			stmt.setString(7, item.getBillingAddress4());
			stmt.setString(8, item.getBillingAddress5());
			stmt.setString(9, item.getBillingAddress6());
			stmt.setString(10, item.getBillingTel());
			stmt.setString(11, item.getBillingVat());
			stmt.setString(12, item.getPhone());
			stmt.setString(13, item.getFax());
			stmt.setString(14, item.getEmail());
			stmt.setString(15, item.getPaymentTerm());
			stmt.setLong(16, item.getCatId());
			stmt.setString(17, item.getNotes());
			// If no row has this id, the update changes nothing and raises no error.
			stmt.setLong(18, item.getId());
			stmt.executeUpdate();
			stmt.close();
		}
		catch (SQLException e)
		{
			throw new DatabaseException(e);
		}
	}
	
	
	
	/**
	 * Convenience method to delete a  supplier data from
	 * the permanent store.
	 * 
	 */
	public final void delete(Connection con, Supplier item)
		throws DatabaseException
	{
		try
		{
			PreparedStatement stmt = con.prepareStatement(deleteSql);
			// Only the id is used and the item's other fields are ignored. Deleting an id that
			// does not exist silently changes nothing.
			stmt.setLong(1, item.getId());
			stmt.executeUpdate();
			stmt.close();
		}
		catch (SQLException e)
		{
			throw new DatabaseException(e);
		}
	}
	
}
