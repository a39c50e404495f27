/*
 * Stores label-sheet page layouts in the LABEL_PAPER table, mapping each row to a PageLayout with
 * page size, margins, a grid of columns and rows, and cell size. findAll rebuilds the layouts
 * sorted by name and has each one compute its gaps once all dimensions are loaded. insert takes
 * the id from the layout rather than from the database, and update and delete look rows up by that
 * id. deleteMatching removes rows by their dimensions instead. The landscape flag is kept as text
 * in LAP_ENVELOP.
 */
package com.garsazo.easydoc.dao;

import com.garsazo.easydoc.report.PageLayout;
import com.garsazo.easydoc.util.DatabaseException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Call methods to perform queries on label-related tables.
 */
public final class LabelPaperDao {

    // Known queries.
    private String selectAllSql;
    private String insertSql;
    private String updateSql;
    private String deleteSql;
    private String deleteMatchingSql;
    

    /**
     * Set values and queries.
     */
    public LabelPaperDao() {
        // Rows are sorted by LAP_NAME, so findAll returns layouts in name order, not id order.
        selectAllSql = " SELECT LAP_ID, LAP_NAME, LAP_PAGEWIDTH, LAP_PAGEHEIGHT,"
                            +" LAP_MARGINTOP, LAP_MARGINBOTTOM, LAP_MARGINLEFT, LAP_MARGINRIGHT,"
                            +" LAP_COLUMN, LAP_ROW,"
                            +" LAP_LABELWIDTH, LAP_LABELHEIGHT,"
                            +" LAP_ENVELOP "
                     + "FROM LABEL_PAPER ORDER BY LAP_NAME ASC";
    
        // LAP_ID is the first bound value, so the caller supplies the id instead of the database
        // generating it.
        insertSql = " INSERT INTO LABEL_PAPER (LAP_ID, LAP_NAME, LAP_PAGEWIDTH, LAP_PAGEHEIGHT,"
                            + " LAP_MARGINTOP, LAP_MARGINBOTTOM, LAP_MARGINLEFT, LAP_MARGINRIGHT,"
                            + " LAP_COLUMN, LAP_ROW,"
                            + " LAP_LABELWIDTH, LAP_LABELHEIGHT, LAP_ENVELOP)"
                            + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ";
    
        updateSql = " UPDATE LABEL_PAPER SET LAP_NAME = ?, LAP_PAGEWIDTH = ?, LAP_PAGEHEIGHT = ?,"
                            + " LAP_MARGINTOP = ?, LAP_MARGINBOTTOM = ?, LAP_MARGINLEFT = ?, LAP_MARGINRIGHT = ?,"
                            + " LAP_COLUMN = ?, LAP_ROW = ?,"
                            + " LAP_LABELWIDTH = ?, LAP_LABELHEIGHT = ?,"
                            + " LAP_ENVELOP = ?"
                            + " WHERE LAP_ID = ? ";
        
        deleteSql = " DELETE FROM LABEL_PAPER WHERE LAP_ID = ? ";
        
        // Matches on the name and ten size values but not on LAP_ENVELOP, so a portrait row and a
        // landscape row with equal dimensions are both removed. Rows with LAP_ID below 100 are
        // never deleted by this statement.
        deleteMatchingSql = " DELETE FROM LABEL_PAPER WHERE LAP_NAME = ? AND LAP_PAGEWIDTH = ?"
            + " AND LAP_PAGEHEIGHT = ?"
            + " AND LAP_MARGINTOP = ? AND LAP_MARGINBOTTOM = ? AND LAP_MARGINLEFT = ? AND LAP_MARGINRIGHT = ?"
            + " AND LAP_COLUMN = ? AND LAP_ROW = ?"
            + " AND LAP_LABELWIDTH = ? AND LAP_LABELHEIGHT = ?"
            + " AND LAP_ID >=100";
        
    }
    
   
    /**
     * An empty table gives an empty list.
     */
    public final ArrayList findAll(Connection connection) throws DatabaseException {
        ArrayList pageLayouts = new ArrayList();
        try {
            PreparedStatement st = connection.prepareStatement(selectAllSql);
            ResultSet rs = st.executeQuery();
            while(rs.next()) {
                PageLayout layout = new PageLayout();
                layout.setId(rs.getLong("LAP_ID"));
                layout.setName(rs.getString("LAP_NAME"));
                layout.setPageWidth(rs.getLong("LAP_PAGEWIDTH"));
                layout.setPageHeight(rs.getLong("LAP_PAGEHEIGHT"));
                layout.setTopMargin(rs.getLong("LAP_MARGINTOP"));
                layout.setBottomMargin(rs.getLong("LAP_MARGINBOTTOM"));
                layout.setLeftMargin(rs.getLong("LAP_MARGINLEFT"));
                layout.setRightMargin(rs.getLong("LAP_MARGINRIGHT"));
                layout.setColumns(rs.getLong("LAP_COLUMN"));
                layout.setRows(rs.getLong("LAP_ROW"));
                layout.setCellWidth(rs.getLong("LAP_LABELWIDTH"));
                layout.setCellHeight(rs.getLong("LAP_LABELHEIGHT"));
                // Only the text true, ignoring case, sets landscape; insert and update write
                // "true" or "false" from isLandscape.
                if (rs.getString("LAP_ENVELOP").equalsIgnoreCase("true"))
                	layout.setLandscape(true); else layout.setLandscape(false);
                // Called after every dimension has been set, so whatever it derives sees this
                // row's complete layout.
                layout.computeGaps();
                pageLayouts.add(layout);
            }
            st.close();
        } catch(SQLException e) {
            throw new DatabaseException(e);
        }
        return pageLayouts;
    }
    
    /**
     * Binds 13 values in insertSql's column order, with the id first and the landscape flag last,
     * as text.
     */
    public final void insert(Connection connection, PageLayout layout) throws DatabaseException {
        try {
            PreparedStatement st = connection.prepareStatement(insertSql);
            st.setLong(1, layout.getId());
            st.setString(2, layout.getName());
            st.setLong(3, layout.getPageWidth());
            st.setLong(4, layout.getPageHeight());
            st.setLong(5, layout.getTopMargin());
            st.setLong(6, layout.getBottomMargin());
            st.setLong(7, layout.getLeftMargin());
            st.setLong(8, layout.getRightMargin());
            st.setLong(9, layout.getColumns());
            st.setLong(10, layout.getRows());
            st.setLong(11, layout.getCellWidth());
            st.setLong(12, layout.getCellHeight());
            st.setString(13, layout.isLandscape()+"");
            st.executeUpdate();
            st.close();
        } catch(SQLException e) {
            throw new DatabaseException(e);
        }
    }

    /**
     * The id moves to the last parameter because it is the WHERE key. A layout whose id has no row
     * changes nothing.
     */
    public final void update(Connection connection, PageLayout layout) throws DatabaseException {
        try {
            PreparedStatement st = connection.prepareStatement(updateSql);
            st.setString(1, layout.getName());
            st.setLong(2, layout.getPageWidth());
            st.setLong(3, layout.getPageHeight());
            st.setLong(4, layout.getTopMargin());
            st.setLong(5, layout.getBottomMargin());
            st.setLong(6, layout.getLeftMargin());
            st.setLong(7, layout.getRightMargin());
            st.setLong(8, layout.getColumns());
            st.setLong(9, layout.getRows());
            st.setLong(10, layout.getCellWidth());
            st.setLong(11, layout.getCellHeight());
            st.setString(12, layout.isLandscape()+"");
            st.setLong(13, layout.getId());
            st.executeUpdate();
            st.close();
        } catch(SQLException e) {
            throw new DatabaseException(e);
        }
    }

    /**
     * Deletes by id alone and, unlike deleteMatching, has no LAP_ID limit.
     */
    public final void delete(Connection connection, PageLayout layout) throws DatabaseException {
        try {
            PreparedStatement st = connection.prepareStatement(deleteSql);
            st.setLong(1, layout.getId());
            st.executeUpdate();
            st.close();
        } catch(SQLException e) {
            throw new DatabaseException(e);
        }
    }

    /**
     * Needs no id: it binds 11 values, and every row with id 100 or more that equals all of them
     * is deleted, which may be none or several.
     */
    public final void deleteMatching(Connection connection, PageLayout layout) throws DatabaseException {
        try {
            PreparedStatement st = connection.prepareStatement(deleteMatchingSql);
            st.setString(1, layout.getName());
            st.setLong(2, layout.getPageWidth());
            st.setLong(3, layout.getPageHeight());
            st.setLong(4, layout.getTopMargin());
            st.setLong(5, layout.getBottomMargin());
            st.setLong(6, layout.getLeftMargin());
            st.setLong(7, layout.getRightMargin());
            st.setLong(8, layout.getColumns());
            st.setLong(9, layout.getRows());
            st.setLong(10, layout.getCellWidth());
            st.setLong(11, layout.getCellHeight());
            st.executeUpdate();
            st.close();
        } catch(SQLException e) {
            throw new DatabaseException(e);
        }
    }
}
