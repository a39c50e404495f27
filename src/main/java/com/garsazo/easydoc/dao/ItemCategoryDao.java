/*
 * Handles the item categories in the ICATEGORY table as LookupEntry objects. list returns them
 * sorted by name. insert adds one and copies the database-generated key back into the entry, while
 * update and delete address a row by ICAT_ID. Every method uses the caller's connection without
 * committing or closing it, and turns an SQLException into a DatabaseException.
 */
package com.garsazo.easydoc.dao;

import com.garsazo.easydoc.report.LookupEntry;
import com.garsazo.easydoc.util.DatabaseException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

public final class ItemCategoryDao {

    private String selectSql;
    private String insertSql;
    private String updateSql;
    private String deleteSql;

    public ItemCategoryDao() {
        selectSql = " SELECT ICAT_ID, ICAT_NAME " +
            "FROM ICATEGORY " +
            "ORDER BY ICAT_NAME ASC";

        // ICAT_ID is left out so that the database assigns it, and insert reads it back.
        insertSql = " INSERT INTO ICATEGORY (ICAT_NAME) VALUES (?) ";

        updateSql = " UPDATE ICATEGORY SET ICAT_NAME = ? WHERE ICAT_ID = ? ";

        deleteSql = " DELETE FROM ICATEGORY WHERE ICAT_ID = ? ";
    }

    /**
     * Returns the categories sorted by ICAT_NAME; an empty table gives an empty list.
     */
    public final ArrayList list(Connection connection) throws DatabaseException {
        ArrayList records = new ArrayList();
        try {
            PreparedStatement statement = connection.prepareStatement(selectSql);
            ResultSet rs = statement.executeQuery();
            while (rs.next()) {
                LookupEntry record = new LookupEntry();
                record.setId(rs.getLong("ICAT_ID"));
                record.setName(rs.getString("ICAT_NAME"));
                records.add(record);
            }
            statement.close();
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
        return records;
    }

    /**
     * After the insert, record.getId() holds the new key, so the same object can be updated or
     * deleted straight away; if no key comes back, the id is left as it was. The method declares
     * no checked exception, yet a DatabaseException still reaches the caller through sneakyThrow.
     */
    public final void insert(Connection connection, LookupEntry record) {
        try {
            try {
                // Statement.RETURN_GENERATED_KEYS lets getGeneratedKeys below return the new id.
                PreparedStatement statement = connection.prepareStatement(insertSql, Statement.RETURN_GENERATED_KEYS);
                statement.setString(1, record.getName());
                statement.executeUpdate();
                // Store the id the database generated for the new row
                try (ResultSet tableKeys = statement.getGeneratedKeys()) {
                    if (tableKeys.next()) {
                        record.setId(tableKeys.getLong(1));
                    }
                }
                statement.close();
            } catch (SQLException e) {
                throw new DatabaseException(e);
            }
        } catch (Throwable t) {
            // DatabaseException is passed on without being declared
            throw sneakyThrow(t);
        }
    }

    /**
     * Renames the row whose ICAT_ID equals record.getId(); an id with no row changes nothing.
     */
    public final void update(Connection connection, LookupEntry record) throws DatabaseException {
        try {
            PreparedStatement statement = connection.prepareStatement(updateSql);
            statement.setString(1, record.getName());
            statement.setLong(2, record.getId());
            statement.executeUpdate();
            statement.close();
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
    }

    /**
     * Deletes by id only; the entry's name plays no part.
     */
    public final void delete(Connection connection, LookupEntry record) throws DatabaseException {
        try {
            PreparedStatement statement = connection.prepareStatement(deleteSql);
            statement.setLong(1, record.getId());
            statement.executeUpdate();
            statement.close();
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
    }

    /**
     * Casts to the unchecked type variable T so a checked exception leaves without a throws
     * clause; it never returns, and the return type only allows throw sneakyThrow(t).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
