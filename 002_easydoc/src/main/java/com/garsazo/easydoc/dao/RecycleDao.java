/*
 * Keeps a recycle table of file names, each paired with a numeric id, mapped to ExportRecord
 * objects. Lookup by id returns every file sharing that id. Lookup by file name fills the caller's
 * record from the first match. insert adds one pair. The two deletes remove the rows for one file
 * or empty the table.
 */
package com.garsazo.easydoc.dao;

import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.report.ExportRecord;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class RecycleDao {
    
    private String selectByIdSql = " SELECT rcy_file, rcy_id FROM recycle WHERE rcy_id = ? ";
    private String selectByFileSql = " SELECT rcy_file, rcy_id FROM recycle WHERE rcy_file = ? ";

    private String insertSql = " INSERT INTO recycle (rcy_file, rcy_id) VALUES (?, ?) ";
    
    private String deleteAllSql = " DELETE FROM recycle ";
    private String deleteByFileSql = " DELETE FROM recycle WHERE rcy_file = ? ";
   
    /**
     * Returns every row whose rcy_id equals id, in whatever order the database yields since no
     * ORDER BY is given. No match gives an empty list.
     */
    public ArrayList<ExportRecord> listById(Connection con, long id) throws DatabaseException {
        ArrayList<ExportRecord> list = new ArrayList<ExportRecord>();
        
        try {
            PreparedStatement ps = con.prepareStatement(selectByIdSql);
            
            int index = 1;
            ps.setLong(index++, id);
            
            ResultSet rs = ps.executeQuery();
            
            while (rs.next()) {
                ExportRecord entry = new ExportRecord();
                entry.setFile(rs.getString("rcy_file"));
                entry.setId(rs.getLong("rcy_id"));
                list.add(entry);
            }
            ps.close();
        } 
        catch ( SQLException sqlEx ) {
            throw new DatabaseException(sqlEx);
        }
        
        return list;
    }

    /**
     * Uses entry's file name as the key. On a match only the first row is read and the id is
     * filled in; on a miss entry keeps the values it already had.
     */
    public void loadByFile(Connection con, ExportRecord entry) throws DatabaseException {
        try {
            PreparedStatement ps = con.prepareStatement(selectByFileSql);
            
            int index = 1;
            ps.setString(index++, entry.getFile());
            
            ResultSet rs = ps.executeQuery();
            
            if ( rs.next() ) {
                entry.setFile(rs.getString("rcy_file"));
                entry.setId(rs.getLong("rcy_id"));
            }
 
            ps.close();
        } 
        catch ( SQLException sqlEx ) {
            throw new DatabaseException(sqlEx);
        }
    }
    
    public void insert(Connection con, ExportRecord entry) throws DatabaseException {
        try {
            PreparedStatement ps = con.prepareStatement(insertSql);
            
            int index = 1;
            // File first, then id, matching the column order in insertSql. No check is made for an
            // existing row with the same pair.
            ps.setString(index++, entry.getFile());
            ps.setLong(index++, entry.getId());
            
            ps.executeUpdate();
            ps.close();
        } 
        catch ( SQLException sqlEx ) {
            throw new DatabaseException(sqlEx);
        }
    }
    
    public void deleteByFile(Connection con, ExportRecord entry) throws DatabaseException {
        try {
            PreparedStatement ps = con.prepareStatement(deleteByFileSql);
            
            int index = 1;
            // Removes every row with this file name, whatever its id; other fields of entry are
            // not used.
            ps.setString(index++, entry.getFile());
            
            ps.executeUpdate();
            ps.close();
        } 
        catch ( SQLException sqlEx ) {
            throw new DatabaseException(sqlEx);
        }
    }
    
    public void deleteAll(Connection con) throws DatabaseException {
        try {
            // Deletes every row in recycle regardless of file or id.
            PreparedStatement ps = con.prepareStatement(deleteAllSql);
            
            ps.executeUpdate();
            ps.close();
        } 
        catch ( SQLException sqlEx ) {
            throw new DatabaseException(sqlEx);
        }
    }
}
