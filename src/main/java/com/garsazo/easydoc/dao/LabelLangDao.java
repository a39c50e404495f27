/*
 * Loads every lab_code to lab_name pair stored for one language into a HashMap, so a translated
 * label name can be looked up by its code.
 */
package com.garsazo.easydoc.dao;

import com.garsazo.easydoc.util.DatabaseException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

/**
 * Map codes to names for labels in the target language.
 */
public final class LabelLangDao {

    // Known queries.
    private String selectLangSql;

    /**
     * Set values and queries.
     */
    public LabelLangDao() {
        selectLangSql = "SELECT lab_code, lab_name FROM LABEL_LANG WHERE lang = ? ";
    }
    
    public final HashMap findNamesByLang(Connection connection, String lang) throws DatabaseException {
    	
    	// Empty when the language has no rows. If a code appears twice, the row read later
    	// replaces the earlier name.
    	HashMap labelLangs = new HashMap();
    	
        try {
            PreparedStatement st = connection.prepareStatement(selectLangSql);
            st.setString(1, lang);
            ResultSet rs = st.executeQuery();
            while(rs.next()) {
            	
            	labelLangs.put(rs.getString("lab_code"), rs.getString("lab_name"));
            }
            st.close();
        } catch(SQLException e) {
            throw new DatabaseException(e);
        }
        return labelLangs;
    }
    
 
}
