/*
 * Keeps a recycle table of file names, each with an id and a deletion timestamp, and maps rows to
 * ExportRecord objects (name from rcy_file, id from rcy_id, date from rcy_delete_date). Lookup,
 * date refresh and removal are keyed by file name. findById returns every row sharing an id, and
 * loadExpired selects rows older than a retention period. Timestamps are taken from the JVM clock
 * on insert and update, but expiry is measured against the database's CURRENT_TIMESTAMP, so the
 * two clocks should agree.
 */
package com.garsazo.easydoc.dao;

import com.garsazo.easydoc.report.ExportRecord;
import com.garsazo.easydoc.util.DatabaseException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

@SuppressWarnings("rawtypes")
public final class RecycleDao {

    private String selectByIdSql = " SELECT rcy_file, rcy_id, rcy_delete_date FROM recycle WHERE rcy_id = ? ";
    private String selectAllSql = " SELECT rcy_file, rcy_id, rcy_delete_date FROM recycle";
    private String selectByFileSql = " SELECT rcy_file, rcy_id, rcy_delete_date FROM recycle WHERE rcy_file = ? ";
    private String insertSql = " INSERT INTO recycle (rcy_file, rcy_id, rcy_delete_date) VALUES (?, ?, ?) ";
    private String updateDeleteDateSql = " UPDATE recycle SET rcy_delete_date = ? WHERE rcy_file = ?";
    private String deleteAllSql = " DELETE FROM recycle ";
    private String deleteByFileSql = " DELETE FROM recycle WHERE rcy_file = ? ";
    private String selectExpiredSql = " SELECT rcy_file, rcy_id, rcy_delete_date FROM recycle WHERE rcy_delete_date <= DATEADD(DAY, ?, CURRENT_TIMESTAMP)";

    /**
     * The retention period is negated before binding. With retainDays 30, the parameter is -30,
     * and the query returns rows deleted at or before 30 days back from the database's current
     * time. With retainDays 0, every row dated up to now is returned.
     */
    public ArrayList loadExpired(Connection conn, int retainDays) throws DatabaseException {

        ArrayList list = new ArrayList();
        try {
            PreparedStatement ps = conn.prepareStatement(selectExpiredSql);
            ps.setLong(1, -1 * retainDays);
            ResultSet rs = ps.executeQuery();
            ExportRecord record = null;

            while (rs.next()) {
                record = new ExportRecord();
                record.setName(rs.getString("rcy_file"));
                record.setId(rs.getLong("rcy_id"));
                record.setDate(rs.getTimestamp("rcy_delete_date"));

                list.add(record);
            }
            ps.close();
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
        return list;
    }

    /**
     * There is no ORDER BY, so the order of the returned records depends on the database.
     */
    public ArrayList loadAll(Connection conn) throws DatabaseException {

        ArrayList list = new ArrayList();
        try {
            PreparedStatement ps = conn.prepareStatement(selectAllSql);
            ResultSet rs = ps.executeQuery();
            ExportRecord record = null;

            while (rs.next()) {
                record = new ExportRecord();
                record.setName(rs.getString("rcy_file"));
                record.setId(rs.getLong("rcy_id"));
                record.setDate(rs.getTimestamp("rcy_delete_date"));

                list.add(record);
            }
            ps.close();
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
        return list;
    }

    /**
     * Returns a list because rcy_id is not used as a unique key here. An id with no rows gives an
     * empty list, and one shared by several files gives all of them.
     */
    public ArrayList findById(Connection conn, long id) throws DatabaseException {

        ArrayList list = new ArrayList();
        try {
            PreparedStatement ps = conn.prepareStatement(selectByIdSql);
            ps.setLong(1, id);
            ResultSet rs = ps.executeQuery();
            ExportRecord record = null;

            while (rs.next()) {
                record = new ExportRecord();
                record.setName(rs.getString("rcy_file"));
                record.setId(rs.getLong("rcy_id"));
                record.setDate(rs.getTimestamp("rcy_delete_date"));

                list.add(record);
            }
            ps.close();
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
        return list;
    }

    /**
     * Fills the passed record in place and returns nothing. The lookup key is the record's name,
     * and only the first matching row is copied. If no row matches, the record is left as it was,
     * so callers cannot tell a miss from the record alone.
     */
    public void loadByFile(Connection conn, ExportRecord record) throws DatabaseException {

        try {
            PreparedStatement ps = conn.prepareStatement(selectByFileSql);
            ps.setString(1, record.getName());
            ResultSet rs = ps.executeQuery();

            if (rs.next()) {
                record.setName(rs.getString("rcy_file"));
                record.setId(rs.getLong("rcy_id"));
                record.setDate(rs.getTimestamp("rcy_delete_date"));
            }
            ps.close();
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
    }

    public void insert(Connection conn, ExportRecord record) throws DatabaseException {
        try {
            PreparedStatement ps = conn.prepareStatement(insertSql);
            ps.setString(1, record.getName());
            ps.setLong(2, record.getId());
            // The stored delete date is always the current JVM time; any date already set on the
            // record is ignored.
            ps.setTimestamp(3, new Timestamp(System.currentTimeMillis()));

            ps.executeUpdate();
            ps.close();
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
    }

    /**
     * Resets the delete date to now for every row with this file name. This restarts its retention
     * period, so loadExpired will not return it until retainDays have passed again.
     */
    public void updateDeleteDate(Connection conn, ExportRecord record) throws DatabaseException {
        try {
            PreparedStatement ps = conn.prepareStatement(updateDeleteDateSql);
            ps.setTimestamp(1, new Timestamp(System.currentTimeMillis()));
            ps.setString(2, record.getName());
            ps.executeUpdate();
            ps.close();
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
    }

    /**
     * Removes every row with this file name, not just one, and does nothing if the name is absent.
     */
    public void deleteByFile(Connection conn, ExportRecord record) throws DatabaseException {
        try {
            PreparedStatement ps = conn.prepareStatement(deleteByFileSql);
            ps.setString(1, record.getName());

            ps.executeUpdate();
            ps.close();
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
    }

    /**
     * The statement has no WHERE clause, so this empties the whole recycle table.
     */
    public void deleteAll(Connection conn) throws DatabaseException {
        try {
            PreparedStatement ps = conn.prepareStatement(deleteAllSql);

            ps.executeUpdate();
            ps.close();
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
    }
}
