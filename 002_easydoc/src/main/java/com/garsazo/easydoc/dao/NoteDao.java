/*
 * Stores note presets in the note table and maps each row to a Preset: not_name becomes the name,
 * not_ref_name the tag, and the text column not_default, holding "TRUE" or "FALSE", the active
 * flag. listAll builds the full list, optionally headed by a blank entry, while insert, update and
 * delete each work on one row chosen by not_id. clearDefault resets the flag on every row, so
 * marking a single default note means calling it before saving that note as active.
 */
package com.garsazo.easydoc.dao;

import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.model.Preset;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class NoteDao {
    
    private String selectAllSql = " SELECT not_id, not_name, not_default, not_ref_name " //1 
                                + " FROM note "
                                + " ORDER BY not_ref_name ASC, not_name ASC";
    
    private String insertSql = " INSERT INTO note (not_id, not_name, not_default, not_ref_name) "
                                    + " VALUES (?, ?, ?, ?) ";
    
    private String updateSql = " UPDATE note SET not_name = ?, not_default = ?, not_ref_name = ? "
                                    + " WHERE not_id = ? ";
    
    private String deleteSql = " DELETE FROM note WHERE not_id = ? ";
    
    /**
     * One bound value and no WHERE clause, so every note row is set to the parameter.
     */
    private String clearDefaultSql = " UPDATE note SET not_default = ? ";
    
    private String selectDefaultSql = " SELECT not_id, not_name, not_default FROM note WHERE not_default = ? ";
    
    public ArrayList<Preset> listAll(Connection con, boolean blankOption) throws DatabaseException{       
        ArrayList<Preset> list = new ArrayList<Preset>();
        
        // The blank entry always sits first, ahead of the sorted rows, and only its name is set.
        if (blankOption) {
            Preset notePreset = new Preset();
            notePreset.setName("");
            list.add(notePreset);
        }
        
        try {
            PreparedStatement ps = con.prepareStatement(selectAllSql);
            ResultSet rs = ps.executeQuery();
            
            while(rs.next()) {
                Preset notePreset = new Preset();
                notePreset.setId(rs.getLong("not_id"));
                notePreset.setName(rs.getString("not_name"));
                notePreset.setTag(rs.getString("not_ref_name"));                
                // Compared ignoring case, so "true" or "True" also count as active; any other text
                // is inactive.
                if (rs.getString("not_default").equalsIgnoreCase("TRUE")) {
                    notePreset.setActive(true);
                }
                else
                {
                    notePreset.setActive(false);
                }
                list.add(notePreset);
            }
            ps.close();
        } catch (SQLException sqlEx) {
            throw new DatabaseException(sqlEx);
        }
        
        return list;
    }
    
    public void insert(Connection con, Preset notePreset) throws DatabaseException{
        
        try {
            // The id comes from the caller's Preset and nothing here generates it, so the caller
            // must supply a not_id not already in use.
            PreparedStatement ps = con.prepareStatement(insertSql);
            
            int index = 1;
            ps.setLong(index++, notePreset.getId());
            ps.setString(index++, notePreset.getName());
            // Active is written as the text "TRUE" or "FALSE", the form listAll and findDefault
            // read back.
            if (notePreset.isActive() == true) {
                ps.setString(index++, "TRUE");
            }
            else {
                ps.setString(index++, "FALSE");
            }
            ps.setString(index++, notePreset.getTag());
            
            ps.executeUpdate();
            ps.close();
        } catch (SQLException sqlEx) {
            throw new DatabaseException(sqlEx);
        }
    }
    
    public void update(Connection con, Preset notePreset) throws DatabaseException {
        
        try {
            PreparedStatement ps = con.prepareStatement(updateSql);
            
            int index = 1;
            ps.setString(index++, notePreset.getName());
            if (notePreset.isActive() == true) {
                ps.setString(index++, "TRUE");
            }
            else {
                ps.setString(index++, "FALSE");
            }
            ps.setString(index++, notePreset.getTag());
            // The id is bound last because the WHERE placeholder follows the three SET columns in
            // updateSql. An id matching no row updates nothing and raises no error.
            ps.setLong(index++, notePreset.getId());
                        
            ps.executeUpdate();
            ps.close();
        } catch (SQLException sqlEx) {
            throw new DatabaseException(sqlEx);
        }
    }
    
    public void delete(Connection con, Preset notePreset) throws DatabaseException {
        try {
            PreparedStatement ps = con.prepareStatement(deleteSql);
            
            int index = 1;
            // Only the id is read; the other fields of notePreset play no part in the delete.
            ps.setLong(index++, notePreset.getId());
            
            ps.executeUpdate();
            ps.close();
        } catch (SQLException sqlEx) {
            throw new DatabaseException(sqlEx);
        }
    }
    
    public void clearDefault(Connection con) throws DatabaseException{
        
        try {
            PreparedStatement ps = con.prepareStatement(clearDefaultSql);
            
            int index = 1;
            ps.setString(index++, "FALSE");
            
            ps.executeUpdate();
            ps.close();
          } 
        catch (SQLException sqlEx) {
            throw new DatabaseException(sqlEx);
        }
    }
    
    public Preset findDefault(Connection con) throws DatabaseException {
        // If no row matches, this fresh Preset is returned with nothing set, so callers tell "no
        // default" from a real one by its fields.
        Preset notePreset = new Preset();
        
        try {
            PreparedStatement ps = con.prepareStatement(selectDefaultSql);
            
            int index = 1;
            // Unlike listAll this matches the exact text "TRUE", and only the first matching row
            // is used. not_ref_name is not selected, so the returned tag stays unset.
            ps.setString(index++, "TRUE");
            
            ResultSet rs = ps.executeQuery();
            
            if (rs.next()) {
                // found
                notePreset.setId(rs.getLong("not_id"));
                notePreset.setName(rs.getString("not_name"));
                notePreset.setActive(true);
            }
            
            rs.close();
            ps.close();
            
        } catch (SQLException sqlEx) {
            throw new DatabaseException(sqlEx);
        }
        
        return notePreset;
    }
}
