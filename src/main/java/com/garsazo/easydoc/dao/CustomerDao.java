/*
 * Maps the customer table to Customer objects. Each row holds an id, an input id, bill-to and
 * ship-to names with six address lines each, phone, fax, email and a category id. listCustomers
 * reads every row, insertCustomer and updateCustomer bind all fields by position, deleteCustomer
 * removes a row by id, and clearCategory sets the category id of every customer in one category to
 * 0. Parameters are bound by index, so the column lists in the SQL strings and the order of the
 * setter and binding calls must stay aligned.
 */
package com.garsazo.easydoc.dao;

import com.garsazo.easydoc.report.Customer;
import com.garsazo.easydoc.util.DatabaseException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class CustomerDao{
	
	/**
	 * Both values are parameters. clearCategory binds 0 as the new value and the given category as
	 * the old one.
	 */
	private String updateCategorySql = " UPDATE customer SET cat_id = ? WHERE cat_id = ? ";	
	/**
	 * Rows come back ordered by cus_input_id, not by the cus_id key.
	 */
	private String selectAllSql = " SELECT cus_id, cus_input_id, cus_billto, cus_billing_address1, cus_billing_address2,  cus_billing_address3, cus_billing_address4, cus_billing_address5,  cus_billing_address6, cus_shipto, cus_shipping_address1, cus_shipping_address2, cus_shipping_address3, cus_shipping_address4, cus_shipping_address5, cus_shipping_address6,  cus_phone, cus_fax, cus_email, cat_id FROM customer ORDER BY cus_input_id ASC ";
	/**
	 * There are twenty columns and twenty placeholders, and insertCustomer binds them in exactly
	 * this order. Adding a column means changing the column list, the VALUES count and the binding
	 * sequence together.
	 */
	private String insertSql = " INSERT INTO customer (cus_id, cus_input_id, cus_billto, cus_billing_address1, cus_billing_address2,  cus_billing_address3, cus_billing_address4, cus_billing_address5,  cus_billing_address6, cus_shipto, cus_shipping_address1, cus_shipping_address2, cus_shipping_address3, cus_shipping_address4, cus_shipping_address5, cus_shipping_address6,  cus_phone, cus_fax, cus_email, cat_id ) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ";
	/**
	 * Nineteen SET columns come first, then the key, so updateCustomer binds cus_id as the
	 * twentieth parameter.
	 */
	private String updateSql = " UPDATE customer SET cus_input_id = ?, cus_billto = ?, cus_billing_address1 = ?,  cus_billing_address2 = ?, cus_billing_address3 = ?, cus_billing_address4 = ?,  cus_billing_address5 = ?, cus_billing_address6 = ?, cus_shipto = ?, cus_shipping_address1 = ?,  cus_shipping_address2 = ?, cus_shipping_address3 = ?, cus_shipping_address4 = ?,  cus_shipping_address5 = ?, cus_shipping_address6 = ?, cus_phone = ?, cus_fax = ?, cus_email = ?, cat_id = ? WHERE cus_id = ? ";
	private String deleteSql = " DELETE FROM customer WHERE cus_id = ? ";
		
	public ArrayList<Customer> listCustomers(Connection conn) throws DatabaseException{
	
		// list all customers in the database
		
		ArrayList<Customer> lstCustomers = new ArrayList<Customer>();
		
		try{
			
			PreparedStatement pstmt = conn.prepareStatement(selectAllSql);
			
			ResultSet rs = pstmt.executeQuery();			
			while( rs.next() ){					
										
					Customer customer = new Customer();
					customer.setId(rs.getLong("cus_id"));
					customer.setInputId(rs.getString("cus_input_id"));
					customer.setBillTo(rs.getString("cus_billto"));
					customer.setBillingAddress1(rs.getString("cus_billing_address1"));
					customer.setBillingAddress2(rs.getString("cus_billing_address2"));
					customer.setBillingAddress3(rs.getString("cus_billing_address3"));
					customer.setBillingAddress4(rs.getString("cus_billing_address4"));
					customer.setBillingAddress5(rs.getString("cus_billing_address5"));
					customer.setBillingAddress6(rs.getString("cus_billing_address6"));
					customer.setShipTo(rs.getString("cus_shipto"));
					customer.setShippingAddress1(rs.getString("cus_shipping_address1"));
					customer.setShippingAddress2(rs.getString("cus_shipping_address2"));
					customer.setShippingAddress3(rs.getString("cus_shipping_address3"));
					customer.setShippingAddress4(rs.getString("cus_shipping_address4"));
					customer.setShippingAddress5(rs.getString("cus_shipping_address5"));
					customer.setShippingAddress6(rs.getString("cus_shipping_address6"));
					customer.setPhone(rs.getString("cus_phone"));
					customer.setFax(rs.getString("cus_fax"));
					customer.setEmail(rs.getString("cus_email"));					
					// getLong returns 0 for SQL NULL, so a customer with no category reads the
					// same as one cleared by clearCategory.
					customer.setCategoryId(rs.getLong("cat_id"));
					
					lstCustomers.add(customer);
				}
			
			pstmt.close();
			
		} catch(SQLException ex){
			throw new DatabaseException(ex);
		}
		
		return lstCustomers;
	}
	
	public void clearCategory(Connection conn, long catId) throws  DatabaseException{
		
		/*
		 * this method clears the customer's category by setting that
		 * "cat_id" with Category = 0
		 * 
		 * <- category id
		 * 
		 * -> the category id of all customers related with it = 0
		 */
		
		try{
			
			PreparedStatement pstmt = conn.prepareStatement(updateCategorySql);
			
			int i = 1;
			// For example, catId 5 runs SET cat_id = 0 WHERE cat_id = 5. Passing 0 rewrites 0 to
			// 0, which changes nothing in effect.
			pstmt.setLong(i++, 0);
			pstmt.setLong(i++, catId);			
			
			pstmt.executeUpdate();
				
			pstmt.close();
			
		}catch (SQLException sqle){
			throw new DatabaseException(sqle);
		}
		
	}
	
	public void insertCustomer(Connection conn, Customer customer) throws DatabaseException{
		
		/*
		 * insert a new customer in the database
		 * 
		 * <- customer object to be inserted
		 */
		
		try{			
			
			PreparedStatement pstmt = conn.prepareStatement(insertSql);		
			
			int i = 1;
			// The id is taken from the caller's object; this method neither generates one nor
			// changes the customer.
			pstmt.setLong(i++, customer.getId());
			pstmt.setString(i++, customer.getInputId());
			pstmt.setString(i++, customer.getBillTo());
			pstmt.setString(i++, customer.getBillingAddress1());
			pstmt.setString(i++, customer.getBillingAddress2());
			pstmt.setString(i++, customer.getBillingAddress3());
			pstmt.setString(i++, customer.getBillingAddress4());
			pstmt.setString(i++, customer.getBillingAddress5());
			pstmt.setString(i++, customer.getBillingAddress6());
			pstmt.setString(i++, customer.getShipTo());
			pstmt.setString(i++, customer.getShippingAddress1());
			pstmt.setString(i++, customer.getShippingAddress2());			
			pstmt.setString(i++, customer.getShippingAddress3());
			pstmt.setString(i++, customer.getShippingAddress4());
			pstmt.setString(i++, customer.getShippingAddress5());
			pstmt.setString(i++, customer.getShippingAddress6());
			pstmt.setString(i++, customer.getPhone());			
			pstmt.setString(i++, customer.getFax());			
			pstmt.setString(i++, customer.getEmail());
			// The category id is last here, matching cat_id at the end of the column list.
			pstmt.setLong(i++, customer.getCategoryId());
			
			pstmt.executeUpdate();
				
			pstmt.close();
			
		}catch (SQLException sqle){
			throw new DatabaseException(sqle);
		}
	}
	
	public void updateCustomer(Connection conn, Customer customer) throws DatabaseException{
		
		/*
		 * update a customer object using the key id
		 * 
		 * <-  customer object to be updated
		 */
		
		try{								
			
			PreparedStatement pstmt = conn.prepareStatement(updateSql);
			
			int i = 1;
			
			pstmt.setString(i++, customer.getInputId());
			pstmt.setString(i++, customer.getBillTo());
			pstmt.setString(i++, customer.getBillingAddress1());
			pstmt.setString(i++, customer.getBillingAddress2());
			pstmt.setString(i++, customer.getBillingAddress3());
			pstmt.setString(i++, customer.getBillingAddress4());
			pstmt.setString(i++, customer.getBillingAddress5());
			pstmt.setString(i++, customer.getBillingAddress6());
			pstmt.setString(i++, customer.getShipTo());
			pstmt.setString(i++, customer.getShippingAddress1());
			pstmt.setString(i++, customer.getShippingAddress2());			
			pstmt.setString(i++, customer.getShippingAddress3());
			pstmt.setString(i++, customer.getShippingAddress4());
			pstmt.setString(i++, customer.getShippingAddress5());
			pstmt.setString(i++, customer.getShippingAddress6());
			pstmt.setString(i++, customer.getPhone());			
			pstmt.setString(i++, customer.getFax());			
			pstmt.setString(i++, customer.getEmail());
			// The category id is the nineteenth parameter, directly before the key.
			pstmt.setLong(i++, customer.getCategoryId());			
			
			// identification
			pstmt.setLong(i++, customer.getId());
			
			pstmt.executeUpdate();
				
			pstmt.close();
			
		}catch (SQLException sqle){
			throw new DatabaseException(sqle);
		}
			
	}
	
	public void deleteCustomer(Connection conn, Customer customer) throws DatabaseException{
	
		/*
		 * delete a customer object from the database
		 * using the key id
		 * 
		 * <- customer object to be deleted
		 */
				
			try{			
			
			PreparedStatement pstmt = conn.prepareStatement(deleteSql);		
			
			int i = 1;
			// Only the id is read. An id with no row deletes nothing and raises no error.
			pstmt.setLong(i++, customer.getId());
					
			pstmt.executeUpdate();
				
			pstmt.close();
			
		}catch (SQLException sqle){
			throw new DatabaseException(sqle);
		}
		
	}

}
