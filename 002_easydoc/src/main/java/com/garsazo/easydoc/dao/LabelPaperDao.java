/*
 * Stores label-sheet geometry: createTable defines LABEL_PAPER with one integer column per
 * dimension, findAll turns each row into a PageLayout and lets it recalculate, and insert, update
 * and the two delete methods write a PageLayout back through fixed SQL strings. Every write binds
 * its parameters in the exact column order of its SQL string, so a setter sequence and its
 * statement must change together. deleteMatching finds rows by their content rather than their
 * key, and it never reaches a row whose id is below 100.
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
 * Data access for LABEL_PAPER rows mapped to PageLayout, using the caller's connection without
 * committing or closing it.
 */
public class LabelPaperDao {
    /**
     * LAP_ID is the only key and no method here generates one, so every PageLayout passed to
     * insert must already carry a unique id.
     */
    private String createTableSql = "CREATE TABLE LABEL_PAPER (LAP_ID INTEGER NOT NULL PRIMARY KEY, " +
            "LAP_NAME VARCHAR DEFAULT '', LAP_PAGEWIDTH INTEGER, LAP_PAGEHEIGHT INTEGER, LAP_MARGINTOP INTEGER, " +
            "LAP_MARGINBOTTOM INTEGER, LAP_MARGINLEFT INTEGER, LAP_MARGINRIGHT INTEGER, LAP_COLUMN INTEGER, LAP_ROW INTEGER, " +
            "LAP_LABELWIDTH INTEGER, LAP_LABELHEIGHT INTEGER)";

    /**
     * Sorted by name so findAll returns layouts alphabetically; the column list must include every
     * column that findAll reads by name.
     */
    private String selectSql = " SELECT LAP_ID, LAP_NAME, LAP_PAGEWIDTH, LAP_PAGEHEIGHT, LAP_MARGINTOP, LAP_MARGINBOTTOM, " +
            "LAP_MARGINLEFT, LAP_MARGINRIGHT, LAP_COLUMN, LAP_ROW, LAP_LABELWIDTH, LAP_LABELHEIGHT FROM LABEL_PAPER ORDER BY LAP_NAME ASC";
    private String insertSql = " INSERT INTO LABEL_PAPER (LAP_ID, LAP_NAME, LAP_PAGEWIDTH, LAP_PAGEHEIGHT, LAP_MARGINTOP, " +
            "LAP_MARGINBOTTOM, LAP_MARGINLEFT, LAP_MARGINRIGHT, LAP_COLUMN, LAP_ROW, LAP_LABELWIDTH, LAP_LABELHEIGHT) " +
            "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ";
    private String updateSql = " UPDATE LABEL_PAPER SET LAP_NAME = ?, LAP_PAGEWIDTH = ?, LAP_PAGEHEIGHT = ?, LAP_MARGINTOP = ?, " +
            "LAP_MARGINBOTTOM = ?, LAP_MARGINLEFT = ?, LAP_MARGINRIGHT = ?, LAP_COLUMN = ?, " +
            "LAP_ROW = ?, LAP_LABELWIDTH = ?, LAP_LABELHEIGHT = ? WHERE LAP_ID = ? ";
    private String deleteByIdSql = " DELETE FROM LABEL_PAPER WHERE LAP_ID = ? ";
    /**
     * Matches on all eleven non-key columns, so only a row identical in every value is removed,
     * and LAP_ID >= 100 keeps any row with an id below 100 out of reach even when all its values
     * match.
     */
    private String deleteMatchingSql = " DELETE FROM LABEL_PAPER " +
            "WHERE LAP_NAME = ? AND LAP_PAGEWIDTH = ? AND LAP_PAGEHEIGHT = ? AND LAP_MARGINTOP = ? AND " +
            "LAP_MARGINBOTTOM = ? AND LAP_MARGINLEFT = ? AND LAP_MARGINRIGHT = ? AND LAP_COLUMN = ? AND LAP_ROW = ? AND " +
            "LAP_LABELWIDTH = ? AND LAP_LABELHEIGHT = ? AND LAP_ID >=100";

    /**
     * Any SQLException is discarded, including the one raised when the table already exists, so a
     * repeat call leaves the existing table as it is and reports nothing.
     */
    public void createTable(Connection connection) {
        try {
            PreparedStatement ps = connection.prepareStatement(createTableSql);
            ps.executeUpdate();
        } catch (SQLException e) {
        }
    }

    public ArrayList<PageLayout> findAll(Connection connection) throws DatabaseException {
        ArrayList<PageLayout> list = new ArrayList<PageLayout>();

        try {
            PreparedStatement ps = connection.prepareStatement(this.selectSql);
            ResultSet resultSet = ps.executeQuery();
            while (resultSet.next()) {
                // JDBC getLong returns 0 for a NULL column, so a missing dimension arrives as 0
                // rather than causing a failure.
                PageLayout labelPaper = new PageLayout();
                labelPaper.setId(resultSet.getLong("LAP_ID"));
                labelPaper.setName(resultSet.getString("LAP_NAME"));
                labelPaper.setPageWidth(resultSet.getLong("LAP_PAGEWIDTH"));
                labelPaper.setPageHeight(resultSet.getLong("LAP_PAGEHEIGHT"));
                labelPaper.setMarginTop(resultSet.getLong("LAP_MARGINTOP"));
                labelPaper.setMarginBottom(resultSet.getLong("LAP_MARGINBOTTOM"));
                labelPaper.setMarginLeft(resultSet.getLong("LAP_MARGINLEFT"));
                labelPaper.setMarginRight(resultSet.getLong("LAP_MARGINRIGHT"));
                labelPaper.setColumn(resultSet.getLong("LAP_COLUMN"));
                labelPaper.setRow(resultSet.getLong("LAP_ROW"));
                labelPaper.setLabelWidth(resultSet.getLong("LAP_LABELWIDTH"));
                labelPaper.setLabelHeight(resultSet.getLong("LAP_LABELHEIGHT"));
                // Runs only after all twelve fields are set, so it works on a fully populated
                // layout before the layout is added to the list.
                labelPaper.recalculate();
                list.add(labelPaper);
            }
            ps.close();

        } catch (SQLException sqe) {
            throw new DatabaseException(sqe);
        }

        return list;
    }

    /**
     * Binds twelve parameters in the same order as the INSERT column list, starting with the id.
     */
    public void insert(Connection connection, PageLayout labelPaper) throws DatabaseException {
        try {
            PreparedStatement ps = connection.prepareStatement(this.insertSql);
            int i = 1;
            ps.setLong(i++, labelPaper.getId());
            ps.setString(i++, labelPaper.getName());
            ps.setLong(i++, labelPaper.getPageWidth());
            ps.setLong(i++, labelPaper.getPageHeight());
            ps.setLong(i++, labelPaper.getMarginTop());
            ps.setLong(i++, labelPaper.getMarginBottom());
            ps.setLong(i++, labelPaper.getMarginLeft());
            ps.setLong(i++, labelPaper.getMarginRight());
            ps.setLong(i++, labelPaper.getColumn());
            ps.setLong(i++, labelPaper.getRow());
            ps.setLong(i++, labelPaper.getLabelWidth());
            ps.setLong(i++, labelPaper.getLabelHeight());
            ps.executeUpdate();
            ps.close();
        } catch (SQLException sqe) {
            throw new DatabaseException(sqe);
        }
    }

    /**
     * The id is bound last because it fills the WHERE placeholder; an id with no matching row
     * updates nothing and raises no error.
     */
    public void update(Connection connection, PageLayout labelPaper) throws DatabaseException {
        try {
            PreparedStatement ps = connection.prepareStatement(this.updateSql);
            int i = 1;
            ps.setString(i++, labelPaper.getName());
            ps.setLong(i++, labelPaper.getPageWidth());
            ps.setLong(i++, labelPaper.getPageHeight());
            ps.setLong(i++, labelPaper.getMarginTop());
            ps.setLong(i++, labelPaper.getMarginBottom());
            ps.setLong(i++, labelPaper.getMarginLeft());
            ps.setLong(i++, labelPaper.getMarginRight());
            ps.setLong(i++, labelPaper.getColumn());
            ps.setLong(i++, labelPaper.getRow());
            ps.setLong(i++, labelPaper.getLabelWidth());
            ps.setLong(i++, labelPaper.getLabelHeight());
            ps.setLong(i++, labelPaper.getId());
            ps.executeUpdate();
            ps.close();
        } catch (SQLException sqe) {
            throw new DatabaseException(sqe);
        }
    }

    /**
     * Uses only the layout's id and ignores its other fields; an id with no matching row deletes
     * zero rows.
     */
    public void deleteById(Connection connection, PageLayout labelPaper) throws DatabaseException {
        try {
            PreparedStatement ps = connection.prepareStatement(this.deleteByIdSql);
            int i = 1;
            ps.setLong(i++, labelPaper.getId());
            ps.executeUpdate();
            ps.close();
        } catch (SQLException sqe) {
            throw new DatabaseException(sqe);
        }
    }

    /**
     * Binds the eleven non-key values in WHERE order and never reads the layout's id. Example: if
     * two rows hold identical values with ids 5 and 120, only the row with id 120 is deleted.
     */
    public void deleteMatching(Connection connection, PageLayout labelPaper) throws DatabaseException {
        try {
            PreparedStatement ps = connection.prepareStatement(this.deleteMatchingSql);
            int i = 1;
            ps.setString(i++, labelPaper.getName());
            ps.setLong(i++, labelPaper.getPageWidth());
            ps.setLong(i++, labelPaper.getPageHeight());
            ps.setLong(i++, labelPaper.getMarginTop());
            ps.setLong(i++, labelPaper.getMarginBottom());
            ps.setLong(i++, labelPaper.getMarginLeft());
            ps.setLong(i++, labelPaper.getMarginRight());
            ps.setLong(i++, labelPaper.getColumn());
            ps.setLong(i++, labelPaper.getRow());
            ps.setLong(i++, labelPaper.getLabelWidth());
            ps.setLong(i++, labelPaper.getLabelHeight());
            ps.executeUpdate();
            ps.close();
        } catch (SQLException sqe) {
            throw new DatabaseException(sqe);
        }
    }
}
