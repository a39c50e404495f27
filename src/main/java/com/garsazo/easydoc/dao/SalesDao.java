/*
 * Reads and writes SALES rows as ReferenceType objects, storing the default flag as the text TRUE
 * or FALSE. Each method prepares its own statement on the connection the caller supplies and
 * rethrows SQLException as DatabaseException. The flag is not kept unique here. clearDefault sets
 * every row to FALSE, so running it before saving a record marked default leaves that record as
 * the only TRUE row. findDefault reads back the first TRUE row.
 */
package com.garsazo.easydoc.dao;

import com.garsazo.easydoc.report.ReferenceType;
import com.garsazo.easydoc.util.DatabaseException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

@SuppressWarnings("rawtypes")
public final class SalesDao {

    private String selectAllSql = " SELECT SAL_ID, SAL_NAME, SAL_DEFAULT FROM SALES ORDER BY SAL_NAME ASC";
    private String insertSql = " INSERT INTO SALES (SAL_ID, SAL_NAME, SAL_DEFAULT) VALUES (?, ?, ?) ";
    private String updateSql = " UPDATE SALES SET SAL_NAME = ?, SAL_DEFAULT = ? WHERE SAL_ID = ? ";
    private String deleteSql = " DELETE FROM SALES WHERE SAL_ID = ? ";
    private String clearDefaultSql = " UPDATE SALES SET SAL_DEFAULT = ? ";
    private String selectDefaultSql = " SELECT SAL_ID, SAL_NAME, SAL_DEFAULT FROM SALES WHERE SAL_DEFAULT = ? ";

    /**
     * Results are sorted by SAL_NAME. When includingBlank is true, an entry with an empty name is
     * inserted ahead of them, so 3 rows yield 4 entries.
     */
    public ArrayList loadAll(Connection conn, boolean includingBlank) throws DatabaseException {
        ArrayList list = new ArrayList();

        if (includingBlank) {
            ReferenceType record = new ReferenceType();
            record.setName("");
            list.add(record);
        }
        try {
            PreparedStatement ps = conn.prepareStatement(selectAllSql);

            ResultSet rs = ps.executeQuery();
            ReferenceType record = null;

            while (rs.next()) {
                record = new ReferenceType();
                record.setId(rs.getLong("SAL_ID"));
                record.setName(rs.getString("SAL_NAME"));

                // The comparison ignores case, so "true" also marks the default, and any other
                // stored text is treated as false.
                if (rs.getString("SAL_DEFAULT").equalsIgnoreCase("TRUE")) {
                    record.setDefault(true);
                } else {
                    record.setDefault(false);
                }

                list.add(record);
            }
            ps.close();
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
        return list;
    }

    /**
     * The caller supplies SAL_ID; nothing here generates it. The flag is always written in upper
     * case to match the exact value findDefault binds.
     */
    public void insert(Connection conn, ReferenceType record) throws DatabaseException {
        try {
            PreparedStatement ps = conn.prepareStatement(insertSql);
            ps.setLong(1, record.getId());
            ps.setString(2, record.getName());

            if (record.isDefault()) {
                ps.setString(3, "TRUE");
            } else {
                ps.setString(3, "FALSE");
            }

            ps.executeUpdate();
            ps.close();
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
    }

    /**
     * Placeholders are bound in SQL order: name, flag, then the id used in the WHERE clause. An
     * unknown id updates nothing and raises no error.
     */
    public void update(Connection conn, ReferenceType record) throws DatabaseException {
        try {
            PreparedStatement ps = conn.prepareStatement(updateSql);
            ps.setString(1, record.getName());
            if (record.isDefault()) {
                ps.setString(2, "TRUE");
            } else {
                ps.setString(2, "FALSE");
            }
            ps.setLong(3, record.getId());
            ps.executeUpdate();
            ps.close();
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
    }

    public void delete(Connection conn, ReferenceType record) throws DatabaseException {
        try {
            PreparedStatement ps = conn.prepareStatement(deleteSql);
            ps.setLong(1, record.getId());
            ps.executeUpdate();
            ps.close();
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
    }

    /**
     * With no WHERE clause, every SALES row is set to FALSE.
     */
    public void clearDefault(Connection conn) throws DatabaseException {
        try {
            PreparedStatement ps = conn.prepareStatement(clearDefaultSql);
            ps.setString(1, "FALSE");
            ps.executeUpdate();
            ps.close();
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
    }

    /**
     * Only rows whose SAL_DEFAULT equals "TRUE" exactly are selected. With none, a ReferenceType
     * with no fields set is returned. With several, the first one read wins, and since there is no
     * ORDER BY, which row that is is not fixed.
     */
    public ReferenceType findDefault(Connection conn) throws DatabaseException {
        ReferenceType contact = new ReferenceType();
        try {
            PreparedStatement ps = conn.prepareStatement(selectDefaultSql);
            ps.setString(1, "TRUE");

            ResultSet rs = ps.executeQuery();

            if (rs.next()) {
                contact.setId(rs.getLong("SAL_ID"));
                contact.setName(rs.getString("SAL_NAME"));
                contact.setDefault(true);
            }
            rs.close();
            ps.close();

        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
        return contact;
    }
}
