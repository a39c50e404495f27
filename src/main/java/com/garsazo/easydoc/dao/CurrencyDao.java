/*
 * Keeps the CURRENCY table of country, currency name, symbol, unit and subunit names, mapping each
 * row to a Currency2. The default currency is a text flag column, CUR_DEFAULT, holding "TRUE" or
 * "FALSE". listAll and findDefault read it, insert and update write it from isDefault(), and
 * clearDefault resets it on every row. insert, update and delete each touch one row chosen by
 * CUR_ID, so keeping a single default relies on calling clearDefault before saving the new default
 * currency.
 */
package com.garsazo.easydoc.dao;

import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.report.Currency2;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class CurrencyDao {
    
    private String selectAllSql = " SELECT CUR_ID, CUR_COUNTRY, CUR_CURRENCY, CUR_SYMBOL, " //1 
                                       + " CUR_UNIT, CUR_SUBUNIT, CUR_DEFAULT " //5
                                       + " FROM CURRENCY "
                                       + " ORDER BY CUR_COUNTRY ASC";
                                       
    private String insertSql = " INSERT INTO CURRENCY (CUR_ID, CUR_COUNTRY, CUR_CURRENCY, CUR_SYMBOL, " // 1 
                                    + " CUR_UNIT, CUR_SUBUNIT, CUR_DEFAULT) "
                                    + " VALUES (?, ?, ?, ?, ?, ?, ?) ";
    
    private String updateSql = " UPDATE CURRENCY SET CUR_COUNTRY = ?, CUR_CURRENCY = ?, CUR_SYMBOL = ?, "
                                     + " CUR_UNIT = ?, CUR_SUBUNIT = ?, CUR_DEFAULT = ? "
                                     + " WHERE CUR_ID = ? ";
    
    private String deleteSql = " DELETE FROM CURRENCY WHERE CUR_ID = ? ";
    
    /**
     * No WHERE clause: the single bound value is applied to every currency row.
     */
    private String clearDefaultSql = " UPDATE CURRENCY SET CUR_DEFAULT = ? ";
    
    private String selectDefaultSql = " SELECT CUR_ID, CUR_COUNTRY, CUR_CURRENCY, CUR_SYMBOL, CUR_UNIT, CUR_SUBUNIT, CUR_DEFAULT FROM CURRENCY WHERE CUR_DEFAULT = ? ";
    
    public ArrayList<Currency2> listAll(Connection con) throws DatabaseException{
        // A new list is built on each call.
        ArrayList<Currency2> list = new ArrayList<Currency2>();
        
        try {
            PreparedStatement ps = con.prepareStatement(selectAllSql);
            ResultSet rs = ps.executeQuery();
                       
            // Rows arrive sorted by country name; an empty table returns an empty list.
            while(rs.next())
            {
                Currency2 currency = new Currency2();
                currency.setId(rs.getLong("CUR_ID"));
                currency.setCountry(rs.getString("CUR_COUNTRY"));
                currency.setCurrency(rs.getString("CUR_CURRENCY"));
                currency.setSymbol(rs.getString("CUR_SYMBOL"));
                currency.setUnit(rs.getString("CUR_UNIT"));
                currency.setSubunit(rs.getString("CUR_SUBUNIT"));
                // Any letter case of "TRUE" sets the default; every other text clears it.
                if (rs.getString("CUR_DEFAULT").equalsIgnoreCase("TRUE")) {
                    currency.setDefault(true);
                }
                else
                {
                    currency.setDefault(false);
                }
               
                list.add(currency); 
            }
            ps.close();
        } 
        catch (SQLException sqlEx) {
            // A SQL failure during prepare, execute or a column read is wrapped in
            // DatabaseException, and the rows gathered so far are dropped with the list.
            throw new DatabaseException(sqlEx);
        }
        
        return list;
    }

    /**
     * Returns a new Currency2. If no row is default, it comes back with nothing set and isDefault()
     * unchanged. If several rows are default, the first one returned is used. The match is exactly
     * "TRUE", while listAll ignores case.
     */
    public Currency2 findDefault(Connection con) throws DatabaseException{
        Currency2 currency = new Currency2();
        
        try {
            PreparedStatement ps = con.prepareStatement(selectDefaultSql);
            
            int index = 1;
            ps.setString(index++, "TRUE");
            
            ResultSet rs = ps.executeQuery();
                       
            if(rs.next())
            {
                currency.setId(rs.getLong("CUR_ID"));
                currency.setCountry(rs.getString("CUR_COUNTRY"));
                currency.setCurrency(rs.getString("CUR_CURRENCY"));
                currency.setSymbol(rs.getString("CUR_SYMBOL"));
                currency.setUnit(rs.getString("CUR_UNIT"));
                currency.setSubunit(rs.getString("CUR_SUBUNIT"));
                // The flag is set directly rather than read from the row, since only rows whose
                // CUR_DEFAULT equals "TRUE" reach this branch.
                currency.setDefault(true);
            }
            rs.close();
            ps.close();
        } 
        catch (SQLException sqlEx) {
            throw new DatabaseException(sqlEx);
        }
        
        return currency;
    }
    
    public void insert(Connection con, Currency2 currency) throws DatabaseException{
        
        try {
            PreparedStatement ps = con.prepareStatement(insertSql);
            
            int index=1;
            // CUR_ID comes from the caller; nothing here generates or checks it, so the caller
            // must pick an id not already in the table.
            ps.setLong(index++, currency.getId());
            ps.setString(index++, currency.getCountry());
            ps.setString(index++, currency.getCurrency());
            ps.setString(index++, currency.getSymbol());
            ps.setString(index++, currency.getUnit());
            ps.setString(index++, currency.getSubunit());
            // The flag is written as the text "TRUE" or "FALSE", the exact form findDefault looks
            // for.
            if (currency.isDefault()) {
                ps.setString(index++, "TRUE");
            }
            else {
                ps.setString(index++, "FALSE");
            }
            
            ps.executeUpdate();
            ps.close();
        } 
        catch (SQLException sqlEx) {
            throw new DatabaseException(sqlEx);
        }
    }
    
    public void update(Connection con, Currency2 currency) throws DatabaseException{
        
        try {
            PreparedStatement ps = con.prepareStatement(updateSql);
            
            // Seven placeholders: the five text fields and then the flag fill the SET list in
            // order, and index 7 is the CUR_ID in the WHERE clause.
            int index=1;
            ps.setString(index++, currency.getCountry());
            ps.setString(index++, currency.getCurrency());
            ps.setString(index++, currency.getSymbol());
            ps.setString(index++, currency.getUnit());
            ps.setString(index++, currency.getSubunit());
            if (currency.isDefault()) {
                ps.setString(index++, "TRUE");
            }
            else {
                ps.setString(index++, "FALSE");
            }
            
            // With an id that matches no row the update changes nothing and raises no error.
            ps.setLong(index++, currency.getId());
            
            ps.executeUpdate();
            ps.close();
        } 
        catch (SQLException sqlEx) {
            throw new DatabaseException(sqlEx);
        }
    }
    
    public void clearDefault(Connection con) throws DatabaseException{
        
        try {
            PreparedStatement ps = con.prepareStatement(clearDefaultSql);
            
            int index = 1;
            // Every row becomes "FALSE", leaving no default until a row is saved with isDefault()
            // true.
            ps.setString(index++, "FALSE");
            
            ps.executeUpdate();
            ps.close();
          } 
        catch (SQLException sqlEx) {
            throw new DatabaseException(sqlEx);
        }
    }
    
    public void delete(Connection con, Currency2 currency) throws DatabaseException{
        
        try {
            PreparedStatement ps = con.prepareStatement(deleteSql);
            
            int index=1;
            // Only the id is read from currency; an id with no row deletes nothing.
            ps.setLong(index++, currency.getId());
            
            ps.executeUpdate();
            ps.close();
        } 
        catch (SQLException sqlEx) {
            throw new DatabaseException(sqlEx);
        }
    }

}
