/*
 * Maps rows of the note table to Contact objects and back, using the Connection the caller passes
 * in. Each method prepares its own statement and rethrows any SQLException as a DatabaseException.
 * The column mapping is crossed: not_ref_name goes into code and not_default goes into tags.
 * not_default holds reference names wrapped in commas. findByDefault finds a note by one of those
 * names, and removeReference edits that note's tags and writes the row back through update.
 */
package com.garsazo.easydoc.dao;

import com.garsazo.easydoc.report.Contact;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DateUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

@SuppressWarnings("rawtypes")
public final class NoteDao {

    private String selectAllSql = " SELECT not_id, not_name, not_default, not_ref_name FROM note ORDER BY not_ref_name ASC, not_name ASC";
    private String insertSql = " INSERT INTO note (not_id, not_name, not_default, not_ref_name) VALUES (?, ?, ?, ?) ";
    private String updateSql = " UPDATE note SET not_name = ?, not_default = ?, not_ref_name = ? WHERE not_id = ? ";
    private String deleteSql = " DELETE FROM note WHERE not_id = ? ";
    private String selectByDefaultSql = " SELECT not_id, not_name, not_default, not_ref_name FROM note WHERE not_default LIKE ? ";

    /**
     * Rows are sorted by not_ref_name and then by not_name. When includingBlank is true, a Contact
     * with an empty name is placed first, so a table of 4 rows gives 5 entries.
     */
    public ArrayList loadAll(Connection conn, boolean includingBlank) throws DatabaseException {
        ArrayList list = new ArrayList();

        if (includingBlank) {
            Contact record = new Contact();
            record.setName("");
            list.add(record);
        }

        try {
            PreparedStatement ps = conn.prepareStatement(selectAllSql);

            ResultSet rs = ps.executeQuery();
            Contact record = null;

            while (rs.next()) {
                record = new Contact();
                record.setId(rs.getLong("not_id"));
                record.setName(rs.getString("not_name"));
                // The crossed mapping here (code from not_ref_name, tags from not_default) is
                // mirrored in insert and update. Change all three places together, or values will
                // swap columns on the next save.
                record.setCode(rs.getString("not_ref_name"));
                record.setTags(rs.getString("not_default"));

                list.add(record);
            }
            // Closing the statement also closes its ResultSet under JDBC rules, so no separate
            // rs.close() is needed here.
            ps.close();
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
        return list;
    }

    public void insert(Connection conn, Contact record) throws DatabaseException {
        try {
            PreparedStatement ps = conn.prepareStatement(insertSql);
            // The caller must supply the key; nothing here generates or checks not_id, so a
            // duplicate id is left to the database to reject.
            ps.setLong(1, record.getId());
            ps.setString(2, record.getName());
            ps.setString(3, record.getTags());
            ps.setString(4, record.getCode());

            ps.executeUpdate();
            ps.close();
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
    }

    /**
     * Rows are matched on not_id. If no row has that id, executeUpdate changes nothing, and its
     * count is ignored, so no error is raised.
     */
    public void update(Connection conn, Contact record) throws DatabaseException {
        try {
            PreparedStatement ps = conn.prepareStatement(updateSql);
            ps.setString(1, record.getName());
            ps.setString(2, record.getTags());
            ps.setString(3, record.getCode());
            ps.setLong(4, record.getId());
            ps.executeUpdate();
            ps.close();
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
    }

    public void delete(Connection conn, Contact record) throws DatabaseException {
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
     * Looks up the note whose not_default contains the name, passes its tags together with the
     * strings ",refName," and "," to DateUtils.replace, and saves the result through update. If no
     * note matches, findByDefault returns an unfilled Contact, and update runs with that Contact's
     * id.
     */
    public void removeReference(Connection conn, String refName) throws DatabaseException {
        Contact note = findByDefault(conn, refName);
        String refNew = DateUtils.replace(note.getTags(), ","+refName+",", ",");
        note.setTags(refNew);
        update(conn, note);
    }

    /**
     * The pattern "%,refName,%" matches only whole entries bounded by commas. For refName B, the
     * tags ",A,B," match, but "A,B" does not. The first and last names must therefore also carry
     * commas. If several rows match, only the first row returned is read, and there is no ORDER
     * BY. If none match, the empty Contact is returned.
     */
    public Contact findByDefault(Connection conn, String refName) throws DatabaseException {
        Contact note = new Contact();
        try {
            PreparedStatement ps = conn.prepareStatement(selectByDefaultSql);
            ps.setString(1, "%," + refName + ",%");

            ResultSet rs = ps.executeQuery();

            if (rs.next()) {
                note.setId(rs.getLong("not_id"));
                note.setName(rs.getString("not_name"));
                note.setCode(rs.getString("not_ref_name"));
                note.setTags(rs.getString("not_default"));
            }
            rs.close();
            ps.close();
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
        return note;
    }
}
