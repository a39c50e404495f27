/*
 * Loads paper sizes from the PAPER table into PaperSize objects and marks the default one by
 * comparing each id with the value stored under the DEFAULT_PAPER setting. loadById fills one
 * caller-supplied PaperSize keyed by its id. listAll returns every size sorted by name.
 */
package com.garsazo.easydoc.dao;

import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.report.PaperSize;
import com.garsazo.easydoc.report.ProductInfo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class PaperDao {
    
    private String selectByIdSql = " SELECT PAP_ID, PAP_NAME, PAP_WIDTH, PAP_HEIGHT " // 1
                                   + " FROM PAPER "
                                   + " WHERE PAP_ID = ? ";
    
    private String selectAllSql = " SELECT PAP_ID, PAP_NAME, PAP_WIDTH, PAP_HEIGHT " // 1
                                  + " FROM PAPER "
                                  + " ORDER BY PAP_NAME ASC";
    
    public PaperDao() {}
    
    public void loadById(Connection con, PaperSize paper) throws DatabaseException {
        int index = 1;
        
		try {
			PreparedStatement ps = con.prepareStatement(selectByIdSql);
			
			// The paper's current id is the lookup key. The other fields are overwritten only when
			// a row is found; otherwise paper is left as passed in and the setting is not read.
			ps.setLong(index++, paper.getId());
			
			ResultSet rs = ps.executeQuery();
			
			if (rs.next()) {
				paper.setId(rs.getLong("PAP_ID"));
				paper.setName(rs.getString("PAP_NAME"));
                paper.setWidth(rs.getInt("PAP_WIDTH"));
                paper.setHeight(rs.getInt("PAP_HEIGHT"));
                
                ProductInfo defaultPaperSetting = new ProductInfo();
                defaultPaperSetting.setKey("DEFAULT_PAPER");
                defaultPaperSetting.load(con);
                // The setting is text, so the id is turned into its decimal string first: id 3
                // matches only "3", not "03" or " 3".
                if( defaultPaperSetting.getValue().equals(String.valueOf(paper.getId())) ){
                    paper.setDefault(true);
                }
                else {
                    paper.setDefault(false);
                }
			}
			
			ps.close();
		} catch (SQLException sqlEx) {
			throw new DatabaseException(sqlEx);
		}
    }
    
    public ArrayList<PaperSize> listAll(Connection con) throws DatabaseException {
        
        // Prepare for comparison
        ProductInfo defaultPaperSetting = new ProductInfo();
        // The setting is loaded once, before the query, and reused for every row instead of being
        // read once per paper.
        defaultPaperSetting.setKey("DEFAULT_PAPER");
        defaultPaperSetting.load(con);
        
        ArrayList<PaperSize> list = new ArrayList<PaperSize>();
                
        try {
            PreparedStatement ps = con.prepareStatement(selectAllSql);
            
            ResultSet rs = ps.executeQuery();
            
            // An empty PAPER table yields an empty list, though the setting has still been loaded.
            while (rs.next()) {
                PaperSize paper = new PaperSize();
                paper.setId(rs.getLong("PAP_ID"));
                paper.setName(rs.getString("PAP_NAME"));
                paper.setWidth(rs.getInt("PAP_WIDTH"));
                paper.setHeight(rs.getInt("PAP_HEIGHT"));
                if( defaultPaperSetting.getValue().equals(String.valueOf(paper.getId())) ){
                    paper.setDefault(true);
                }
                else {
                    paper.setDefault(false);
                }
                list.add(paper);
            }
            
            ps.close();
        }
        catch (SQLException sqlEx) {
            throw new DatabaseException(sqlEx);
        }
        
        return list;
    }
    
    
}
