/*
 * Reads and writes paymentoption rows as ReferenceCode objects, storing the default flag as the
 * text TRUE or FALSE. Each method prepares its own statement on the caller's connection and
 * rethrows SQLException as DatabaseException. Nothing here keeps the flag unique on its own.
 * clearDefault sets every row to FALSE, so calling it before inserting or updating a record marked
 * default leaves only that row TRUE. findDefault then returns the one TRUE row.
 */
package com.garsazo.easydoc.dao;

import com.garsazo.easydoc.report.ReferenceCode;
import com.garsazo.easydoc.util.DatabaseException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

@SuppressWarnings("rawtypes")
public final class PaymentOptionDao {

    private String selectAllSql = " SELECT pay_id, pay_option, pay_default FROM paymentoption ORDER BY pay_option ASC";
    private String insertSql = " INSERT INTO paymentoption (pay_id, pay_option, pay_default) VALUES (?, ?, ?) ";
    private String updateSql = " UPDATE paymentoption SET pay_option = ?, pay_default = ? WHERE pay_id = ? ";
    private String deleteSql = " DELETE FROM paymentoption WHERE pay_id = ? ";
    private String clearDefaultSql = " UPDATE paymentoption SET pay_default = ? ";
    private String selectDefaultSql = " SELECT pay_id, pay_option, pay_default FROM paymentoption WHERE pay_default = ? ";

    /**
     * Rows come back sorted by pay_option. With includingBlank, an entry with an empty name is
     * added first, so callers get one more entry than there are rows.
     */
    public ArrayList loadAll(Connection conn, boolean includingBlank) throws DatabaseException {
        ArrayList list = new ArrayList();

        if (includingBlank) {
            ReferenceCode record = new ReferenceCode();
            record.setName("");
            list.add(record);
        }

        try {
            PreparedStatement ps = conn.prepareStatement(selectAllSql);

            ResultSet rs = ps.executeQuery();
            ReferenceCode record = null;

            while (rs.next()) {
                record = new ReferenceCode();
                record.setId(rs.getLong("pay_id"));
                record.setName(rs.getString("pay_option"));

                // The comparison ignores case, so "true" or "True" also count as default, and any
                // other text counts as not default.
                if (rs.getString("pay_default").equalsIgnoreCase("TRUE")) {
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

    public void insert(Connection conn, ReferenceCode record) throws DatabaseException {
        try {
            PreparedStatement ps = conn.prepareStatement(insertSql);
            ps.setLong(1, record.getId());
            ps.setString(2, record.getName());

            // Writes the flag in upper case, which is the exact text findDefault binds when it
            // searches.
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

    public void update(Connection conn, ReferenceCode record) throws DatabaseException {
        try {
            PreparedStatement ps = conn.prepareStatement(updateSql);
            ps.setString(1, record.getName());

            if (record.isDefault()) {
                ps.setString(2, "TRUE");
            } else {
                ps.setString(2, "FALSE");
            }
            // The id is bound last because the WHERE placeholder is the third one in updateSql. A
            // missing id updates no rows and raises no error.
            ps.setLong(3, record.getId());
            ps.executeUpdate();
            ps.close();
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
    }

    public void delete(Connection conn, ReferenceCode record) throws DatabaseException {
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
     * The statement has no WHERE clause, so every row's pay_default becomes FALSE in one step.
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
     * The query binds "TRUE" exactly. If no row matches, a ReferenceCode with no fields set is
     * returned. If several match, only the first is read, and without ORDER BY which one that is
     * is not fixed. The upper-case labels below work because JDBC column labels are matched
     * without regard to case.
     */
    public ReferenceCode findDefault(Connection conn) throws DatabaseException {
        ReferenceCode contact = new ReferenceCode();
        try {
            PreparedStatement ps = conn.prepareStatement(selectDefaultSql);
            ps.setString(1, "TRUE");

            ResultSet rs = ps.executeQuery();

            if (rs.next()) {
                contact.setId(rs.getLong("PAY_ID"));
                contact.setName(rs.getString("PAY_OPTION"));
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
