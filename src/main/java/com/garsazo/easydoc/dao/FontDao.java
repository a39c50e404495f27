/*
 * Manages the FONT table of font families. listAvailable and hasMissingFile run the same select,
 * ordered by FON_ID, and each checks the regular font file against the "resource" directory from
 * ProductInfo. listAvailable returns only the families whose regular file exists, while
 * hasMissingFile reports whether any row's file is absent. insert and delete write by FON_ID on a
 * caller-supplied connection, which this class does not commit or close.
 */
package com.garsazo.easydoc.dao;

import com.garsazo.easydoc.report.FontFamily;
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.util.DatabaseException;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public final class FontDao {

    private String selectSql;
    private String insertSql;
    private String deleteSql;

    public FontDao() {
        selectSql = " SELECT FON_ID, " +
            "FON_NAME, " +
            "FON_FILE, " +
            "FON_BOLD_FILE, " +
            "FON_ITALIC_FILE " +
            "FROM FONT " +
            "ORDER BY FON_ID ASC";

        insertSql = " INSERT INTO FONT (FON_ID, " +
            "FON_NAME, " +
            "FON_FILE, " +
            "FON_BOLD_FILE, " +
            "FON_ITALIC_FILE) VALUES (?, ?, ?, ?, ?) ";

        deleteSql = " DELETE FROM FONT WHERE FON_ID = ? ";
    }

    /**
     * Returns families in FON_ID order and drops any row whose regular file is absent under the
     * resource directory; the bold and italic files are not checked. Example: with rows 1 and 2
     * where only row 1's file exists, the list has one element.
     */
    public final ArrayList listAvailable(Connection connection) throws DatabaseException {
        ArrayList records = new ArrayList();

        try {
            PreparedStatement statement = connection.prepareStatement(selectSql);
            ResultSet rs = statement.executeQuery();
            while (rs.next()) {
                FontFamily ff = new FontFamily();
                ff.setFontId(rs.getLong("FON_ID"));
                ff.setFamily(rs.getString("FON_NAME"));
                ff.setRegularFile(rs.getString("FON_FILE"));
                ff.setBoldPath(rs.getString("FON_BOLD_FILE"));
                ff.setItalicPath(rs.getString("FON_ITALIC_FILE"));
                File regularFile = new File(ProductInfo.getDirectory("resource"), ff.getRegularFile());
                if (regularFile.exists()) {
                    records.add(ff);
                }
            }
            statement.close();
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
        return records;
    }

    /**
     * Stops at the first row whose regular file is missing and returns true; an empty table, or
     * one where every file is present, gives false. The local exists becomes true when a file is
     * absent.
     */
    public final boolean hasMissingFile(Connection connection) throws DatabaseException {
        boolean exists = false;
        try {
            PreparedStatement statement = connection.prepareStatement(selectSql);
            ResultSet rs = statement.executeQuery();
            while (rs.next()) {
                String regularFileName = rs.getString("FON_FILE");
                File regularFile = new File(ProductInfo.getDirectory("resource"), regularFileName);
                if (!regularFile.exists()) {
                    exists = true;
                    break;
                }
            }
            statement.close();
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
        return exists;
    }

    /**
     * The caller supplies FON_ID; the insert does not generate it.
     */
    public final void insert(Connection connection, FontFamily family) throws DatabaseException {
        try {
            PreparedStatement statement = connection.prepareStatement(insertSql);
            statement.setLong(1, family.getFontId());
            statement.setString(2, family.getFamily());
            statement.setString(3, family.getRegularFile());
            statement.setString(4, family.getBoldFile());
            statement.setString(5, family.getItalicFile());
            statement.executeUpdate();
            statement.close();
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
    }

    /**
     * Removes the row by id only; the font files on disk are not touched.
     */
    public final void delete(Connection connection, FontFamily family) throws DatabaseException {
        try {
            PreparedStatement statement = connection.prepareStatement(deleteSql);
            statement.setLong(1, family.getFontId());
            statement.executeUpdate();
            statement.close();
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
    }
}
