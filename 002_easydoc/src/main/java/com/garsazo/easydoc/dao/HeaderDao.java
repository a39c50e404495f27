/*
 * Reads and writes the company letterhead. The first row of the header table maps field by field
 * onto a Letterhead. A second logo is kept apart under the setting key hed_logo2 through
 * ProductInfo. load fills a caller-supplied Letterhead in place and save writes it back, both on
 * the Connection the caller passes, which neither method commits or closes.
 */
package com.garsazo.easydoc.dao;

import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.model.Letterhead;
import com.garsazo.easydoc.report.ProductInfo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class HeaderDao {
    
    /**
     * There is no WHERE or ORDER BY, so load uses whichever header row the database returns first.
     */
    private String selectSql = " SELECT hed_company_name, hed_company_name2, hed_logo, hed_address1, hed_address2, hed_address3, "
                                +              " hed_phone, hed_fax, hed_email, hed_website, hed_vat, hed_reg "
                                + " FROM header ";
    
    /**
     * Without a WHERE clause every header row gets these values. The twelve placeholders, in this
     * order, are what save binds.
     */
    private String updateSql = " UPDATE header SET hed_company_name = ?, hed_company_name2 = ?, hed_logo = ?, hed_address1 = ?, hed_address2 = ?, hed_address3 = ?, "
                                +            " hed_phone = ?, hed_fax = ?, hed_email = ?, hed_website = ?, hed_vat = ?, hed_reg = ? ";
    
    public HeaderDao(){}
    
	public void load(Connection con, Letterhead head) throws DatabaseException {
        
		try {
            PreparedStatement ps = con.prepareStatement(selectSql);        
    
            ResultSet rs = ps.executeQuery();
            // When the table is empty, head is left exactly as passed in, logo2 included, because
            // the hed_logo2 setting is only read inside this branch.
            if (rs.next()) {
                head.setLogo(rs.getString("hed_logo"));
                head.setCompanyName(rs.getString("hed_company_name"));
                head.setCompanyName2(rs.getString("hed_company_name2"));
                head.setAddress1(rs.getString("hed_address1"));
                head.setAddress2(rs.getString("hed_address2"));
                head.setAddress3(rs.getString("hed_address3"));
                head.setPhone(rs.getString("hed_phone"));
                head.setFax(rs.getString("hed_fax"));
                head.setEmail(rs.getString("hed_email"));
                head.setWebsite(rs.getString("hed_website"));
                head.setVat(rs.getString("hed_vat"));
                head.setRegistrationNumber(rs.getString("hed_reg"));
                
                // Logo 2
                ProductInfo logo2Setting = new ProductInfo();
                logo2Setting.setKey("hed_logo2");
                logo2Setting.load(con);
                head.setLogo2(logo2Setting.getValue());
            }
            ps.close();
		} 
        catch (SQLException sqlEx) {
			throw new DatabaseException(sqlEx);
		}
	}
    
    public void save(Connection con, Letterhead head) throws DatabaseException {
        
		try {
            PreparedStatement ps = con.prepareStatement(updateSql);
            
            // Bind order must follow updateSql: company name, name 2, logo, three address lines,
            // phone, fax, email, website, vat, registration number.
            int index=1;            
            ps.setString(index++, head.getCompanyName());
            ps.setString(index++, head.getCompanyName2());
            ps.setString(index++, head.getLogo());
            ps.setString(index++, head.getAddress1());
            ps.setString(index++, head.getAddress2());
            ps.setString(index++, head.getAddress3());
            ps.setString(index++, head.getPhone());
            ps.setString(index++, head.getFax());
            ps.setString(index++, head.getEmail());
            ps.setString(index++, head.getWebsite());
            ps.setString(index++, head.getVat());
            ps.setString(index++, head.getRegistrationNumber());

            ps.executeUpdate();
            ps.close();
            
            // Logo 2
            ProductInfo logo2Setting = new ProductInfo();
            // The second logo is saved only after the header update succeeds. If that update
            // throws, hed_logo2 is not written.
            logo2Setting.setKey("hed_logo2");
            logo2Setting.setValue(head.getLogo2());
            logo2Setting.save(con);
            
		} 
        catch (SQLException sqlEx) {
			throw new DatabaseException(sqlEx);
		}
	}
}
