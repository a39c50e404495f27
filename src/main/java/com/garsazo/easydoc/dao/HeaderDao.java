/*
 * Loads and saves the company letterhead. Twelve of its fields live in the header table, which is
 * handled as a single row: load reads the first row, and save's UPDATE has no WHERE clause. Three
 * more values, a second logo and two ratios, are stored through ProductInfo under fixed codes, and
 * both methods handle them after the header columns, in the same order. The caller's connection is
 * neither committed nor closed here.
 */
package com.garsazo.easydoc.dao;

import com.garsazo.easydoc.report.CompanyLetterhead;
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.util.DatabaseException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public final class HeaderDao {

    private String selectSql;
    private String updateSql;

    public HeaderDao() {
        selectSql = " SELECT hed_company_name, " +
            "hed_company_name2, " +
            "hed_logo, " +
            "hed_address1, " +
            "hed_address2, " +
            "hed_address3, " +
            "hed_phone, " +
            "hed_fax, " +
            "hed_email, " +
            "hed_website, " +
            "hed_vat, " +
            "hed_reg " +
            "FROM header ";
        updateSql = " UPDATE header " +
            "SET hed_company_name = ?, " +
            "hed_company_name2 = ?, " +
            "hed_logo = ?, " +
            "hed_address1 = ?, " +
            "hed_address2 = ?, " +
            "hed_address3 = ?, " +
            "hed_phone = ?, " +
            "hed_fax = ?, " +
            "hed_email = ?, " +
            "hed_website = ?, " +
            "hed_vat = ?, " +
            "hed_reg = ? ";
    }

    /**
     * Fills the given object in place instead of returning a new one. When the header table has no
     * row, nothing is set, not even the ProductInfo values, because those lookups sit inside the
     * same branch.
     */
    public final void load(Connection connection, CompanyLetterhead companyLetterhead) throws DatabaseException {
        try {
            PreparedStatement statement = connection.prepareStatement(selectSql);
            ResultSet rs = statement.executeQuery();
            if (rs.next()) {
                companyLetterhead.setLogo(rs.getString("hed_logo"));
                companyLetterhead.setCompanyName(rs.getString("hed_company_name"));
                companyLetterhead.setCompanyName2(rs.getString("hed_company_name2"));
                companyLetterhead.setAddress1(rs.getString("hed_address1"));
                companyLetterhead.setAddress2(rs.getString("hed_address2"));
                companyLetterhead.setAddress3(rs.getString("hed_address3"));
                companyLetterhead.setPhone(rs.getString("hed_phone"));
                companyLetterhead.setFax(rs.getString("hed_fax"));
                companyLetterhead.setEmail(rs.getString("hed_email"));
                companyLetterhead.setWebsite(rs.getString("hed_website"));
                companyLetterhead.setVat(rs.getString("hed_vat"));
                companyLetterhead.setReg(rs.getString("hed_reg"));

                // One ProductInfo is reused: each setCode is followed by loadFromDb before
                // getValue, so each value read belongs to the code just set.
                ProductInfo pi = new ProductInfo();
                pi.setCode("hed_logo2");
                pi.loadFromDb(connection);
                companyLetterhead.setLogo2(pi.getValue());

                // These codes match the ones save writes, including their case: hed_logo2 is lower
                // case while the two ratio codes are upper case.
                pi.setCode("HED_LOGO_RATIO");
                pi.loadFromDb(connection);
                companyLetterhead.setLogoRatio(pi.getValue());

                pi.setCode("HED_LETTERHEAD_IMAGE_RATIO");
                pi.loadFromDb(connection);
                companyLetterhead.setLetterheadImageRatio(pi.getValue());
            }
            statement.close();
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
    }

    /**
     * Writes all twelve header columns, then the three ProductInfo values. Because the UPDATE has
     * no WHERE clause, it changes every header row, and an empty table gets no header row written,
     * while the three saveToDb calls still run.
     */
    public final void save(Connection connection, CompanyLetterhead companyLetterhead) throws DatabaseException {
        try {
            PreparedStatement statement = connection.prepareStatement(updateSql);
            statement.setString(1, companyLetterhead.getCompanyName());
            statement.setString(2, companyLetterhead.getCompanyName2());
            statement.setString(3, companyLetterhead.getLogo());
            statement.setString(4, companyLetterhead.getAddress1());
            statement.setString(5, companyLetterhead.getAddress2());
            statement.setString(6, companyLetterhead.getAddress3());
            statement.setString(7, companyLetterhead.getPhone());
            statement.setString(8, companyLetterhead.getFax());
            statement.setString(9, companyLetterhead.getEmail());
            statement.setString(10, companyLetterhead.getWebsite());
            statement.setString(11, companyLetterhead.getVat());
            statement.setString(12, companyLetterhead.getReg());
            statement.executeUpdate();
            statement.close();

            // The same ProductInfo is reused, with setCode and setValue called before each
            // saveToDb.
            ProductInfo pi = new ProductInfo();
            pi.setCode("hed_logo2");
            pi.setValue(companyLetterhead.getLogo2());
            pi.saveToDb(connection);

            pi.setCode("HED_LOGO_RATIO");
            pi.setValue(companyLetterhead.getLogoRatio());
            pi.saveToDb(connection);

            pi.setCode("HED_LETTERHEAD_IMAGE_RATIO");
            pi.setValue(companyLetterhead.getLetterheadImageRatio());
            pi.saveToDb(connection);
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
    }
}
