/*
 * Stores payment options in the paymentoption table, each with an id, a label and a default flag
 * kept as the text TRUE or FALSE. Writers turn the boolean into that text, and readers turn it
 * back by a case-insensitive compare with TRUE, so any other stored text reads as not default.
 * Setting a default is split across calls: insert and update write only the row they are given,
 * clearDefaultOptions sets every row to FALSE, and findDefaultOption returns the first TRUE row.
 * Each method prepares its own statement on the caller's connection and wraps SQLException in
 * DatabaseException.
 */
package com.garsazo.easydoc.dao;

import com.garsazo.easydoc.report.ReferenceCode;
import com.garsazo.easydoc.util.DatabaseException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class PaymentOptionDao{

	/**
	 * Sorted by label rather than by id, so list positions shift when a label is renamed.
	 */
	private String selectAllSql = " SELECT pay_id, pay_option, pay_default FROM paymentoption ORDER BY pay_option ASC";
	private String insertSql = " INSERT INTO paymentoption (pay_id, pay_option, pay_default) VALUES (?, ?, ?) ";
	private String updateSql = " UPDATE paymentoption SET pay_option = ?, pay_default = ? WHERE pay_id = ? ";
	private String deleteSql = " DELETE FROM paymentoption WHERE pay_id = ? ";
	private String clearDefaultSql = " UPDATE paymentoption SET pay_default = ? ";
	private String selectDefaultSql = " SELECT pay_id, pay_option, pay_default FROM paymentoption WHERE pay_default = ? ";
	
	public ArrayList<ReferenceCode> listPaymentOptions(Connection conn, boolean includeEmpty) throws DatabaseException{
		
		/*
		 * list all payment options in database
		 */
		
		ArrayList<ReferenceCode> lstPaymentOptions = new ArrayList<ReferenceCode>();
		
		// With includeEmpty the list starts with a blank entry whose label is empty and whose id
		// and default are left as ReferenceCode sets them, placed ahead of every database row.
		if( includeEmpty ){
			
			ReferenceCode paymentoption = new ReferenceCode();
			paymentoption.setOption("");
			lstPaymentOptions.add(paymentoption);
		}
		
		try{
			
			PreparedStatement pstmt = conn.prepareStatement(selectAllSql);			
			
			ResultSet rs = pstmt.executeQuery();			
			while( rs.next() ){
				
				ReferenceCode paymentoption = new ReferenceCode();
				paymentoption.setId(rs.getLong("pay_id"));
				paymentoption.setOption(rs.getString("pay_option"));
				
				// For example "TRUE" or "true" give true, while "FALSE" or "yes" give false.
				if( rs.getString("pay_default").equalsIgnoreCase("TRUE") ){
					paymentoption.setDefault(true);
				} else{
					paymentoption.setDefault(false);
				}
				
				lstPaymentOptions.add(paymentoption);
			}
			
			pstmt.close();
			
		} catch(SQLException ex){
			throw new DatabaseException(ex);
		}
		
		return lstPaymentOptions;
	}
	
	public void insertPaymentOption(Connection conn, ReferenceCode paymentOption) throws DatabaseException{
				
		try{
			
			PreparedStatement pstmt = conn.prepareStatement(insertSql);
			
			int idx = 1;
			// The id comes from the caller; this class generates none.
			pstmt.setLong(idx++, paymentOption.getId());
			pstmt.setString(idx++, paymentOption.getOption());
			
			if( paymentOption.isDefault() ){
				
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
	
	public void updatePaymentOption(Connection conn, ReferenceCode paymentOption) throws DatabaseException{
				
		try{
			
			PreparedStatement pstmt = conn.prepareStatement(updateSql);
			
			int idx = 1;
			pstmt.setString(idx++, paymentOption.getOption());
			
			if( paymentOption.isDefault() ){
				
				pstmt.setString(idx++, "TRUE");
			} else{
				pstmt.setString(idx++, "FALSE");				
			}
			
			// The id is bound third, matching WHERE pay_id = ?. An id with no row updates nothing
			// and raises no error.
			pstmt.setLong(idx++, paymentOption.getId());
				
			pstmt.executeUpdate();
			
			pstmt.close();
			
		} catch(SQLException ex){
			throw new DatabaseException(ex);
		}	
	}
	
	public void deletePaymentOption(Connection conn, ReferenceCode paymentOption) throws DatabaseException{
	
		try{
			
			PreparedStatement pstmt = conn.prepareStatement(deleteSql);
			
			int idx = 1;
			// Only the id is read from the option; its label and flag play no part.
			pstmt.setLong(idx++, paymentOption.getId());			
				
			pstmt.executeUpdate();
			
			pstmt.close();
			
		} catch(SQLException ex){
			throw new DatabaseException(ex);
		}	
	}
	
	public void clearDefaultOptions(Connection conn) throws DatabaseException{
	
		try{
			
			PreparedStatement pstmt = conn.prepareStatement(clearDefaultSql);
			
			int idx = 1;
			// Every row, default or not, is set to FALSE. Only this method can turn off a default
			// held by another row, since updatePaymentOption changes just the row it is given.
			pstmt.setString(idx++, "FALSE");			
				
			pstmt.executeUpdate();
			
			pstmt.close();
			
		} catch(SQLException ex){
			throw new DatabaseException(ex);
		}
	}
	
	/**
	 * With no TRUE row, an empty ReferenceCode is returned rather than null. With several,
	 * whichever the database returns first wins, since the query has no ORDER BY.
	 */
	public ReferenceCode findDefaultOption(Connection conn) throws DatabaseException{
	
		ReferenceCode p = new ReferenceCode();
		
		try{
			
			PreparedStatement pstmt = conn.prepareStatement(selectDefaultSql);
			
			int idx = 1;
			pstmt.setString(idx++, "TRUE");
			
			ResultSet rs = pstmt.executeQuery();			
			if( rs.next() ){
				
				// The upper-case labels match the lower-case select list because JDBC looks up
				// column labels without regard to case.
				p.setId(rs.getLong("PAY_ID"));
				p.setOption(rs.getString("PAY_OPTION"));
				p.setDefault(true);				
			}
			
			rs.close();
			pstmt.close();
						
		} catch(SQLException ex){
			throw new DatabaseException(ex);
		}
		
		return p;
	}
	
}
