/*
 * Reads and writes rows of the SCHEDULE_DOC table as Schedule objects, using a Connection the
 * caller supplies and keeps open. Each method prepares one statement from a SQL string held in a
 * field, binds values by position, runs it and closes the statement. Any SQLException becomes a
 * DatabaseException. Boolean properties are stored as text: writers store the string form of the
 * boolean, and findAll turns a flag column back to true only when it reads true in any letter
 * case. Several properties sit in columns whose names differ from theirs, and findAll, insert and
 * update all use the same pairing, so a saved Schedule reads back with the same values.
 */
package com.garsazo.easydoc.dao;

import com.garsazo.easydoc.report.Schedule;
import com.garsazo.easydoc.util.DatabaseException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * <p>Title: ScheduleDocDao</p>
 * <p>Description: ScheduleDoc DB operation class</p>
 */

public final class ScheduleDocDao {

  /**
   * Column list read by findAll's getters; rows come back sorted by SCH_NAME, so the list follows
   * schedule titles alphabetically.
   */
  private String selectSql = " SELECT SCH_ID, SCH_NAME, SCH_ACT_ID, SCH_FILENAME, " +
  " SCH_DOC_NUMBER, SCH_CUSTOMER, SCH_ITEM, SCH_TOTAL, SCH_AUTO_CREATE, " +
  " SCH_HAS_EXPIRE, SCH_EXPIRE, SCH_SCHEDULE_BY, SCH_SCHEDULE_FREQUENCY, " +
  " SCH_SCHEDULE_PARAM, SCH_ALERT_SUCCESS, SCH_ALERT_FAIL, SCH_LAST_RUNNING, " +
  " SCH_NEXT_RUNNING, SCH_BATCH, SCH_BATCH_COUNT " +
  " FROM SCHEDULE_DOC " +
  " ORDER BY SCH_NAME ASC";

  /**
   * find all, order by title
   * @return all records in ScheduleDoc table
   */
  public ArrayList findAll(Connection conn) throws DatabaseException {
    // Stays empty when the table has no rows; otherwise it holds Schedule objects in query order.
    ArrayList result = new ArrayList();
    try {
      PreparedStatement stmt = conn.prepareStatement(selectSql);
      ResultSet rs = stmt.executeQuery();
      while (rs.next()) {
        Schedule o = new Schedule();
        o.setScheduleId(rs.getLong("SCH_ID"));
        o.setTitle(rs.getString("SCH_NAME"));
        o.setFolderId(rs.getLong("SCH_ACT_ID"));
        o.setTemplateFile(rs.getString("SCH_FILENAME"));
        o.setNotes(rs.getString("SCH_DOC_NUMBER"));
        o.setSubject(rs.getString("SCH_CUSTOMER"));
        o.setNamePrefix(rs.getString("SCH_ITEM"));
        o.setNameSuffix(rs.getString("SCH_TOTAL"));
        // Flag columns must not be NULL: getString would return null and this equalsIgnoreCase
        // call would throw NullPointerException, which is not turned into DatabaseException. Any
        // other text, such as yes or 1, reads as false.
        if (rs.getString("SCH_AUTO_CREATE").equalsIgnoreCase("true")) {
          o.setEnabled(true);
        } else {
          o.setEnabled(false);
        }
        if (rs.getString("SCH_HAS_EXPIRE").equalsIgnoreCase("true")) {
          o.setExpiryEnabled(true);
        } else {
          o.setExpiryEnabled(false);
        }
        // getTimestamp returns null for a NULL column, so expiryDate can be null even when the
        // expiry flag is true.
        o.setExpiryDate(rs.getTimestamp("SCH_EXPIRE"));
        o.setFrequency(rs.getString("SCH_SCHEDULE_BY"));
        o.setInterval(rs.getInt("SCH_SCHEDULE_FREQUENCY"));
        o.setDayOfPeriod(rs.getInt("SCH_SCHEDULE_PARAM"));
        if (rs.getString("SCH_ALERT_SUCCESS").equalsIgnoreCase("true")) {
          o.setLogSuccess(true);
        } else {
          o.setLogSuccess(false);
        }
        if (rs.getString("SCH_ALERT_FAIL").equalsIgnoreCase("true")) {
          o.setLogFailure(true);
        } else {
          o.setLogFailure(false);
        }
        // startDate comes from SCH_LAST_RUNNING and lastRun from SCH_NEXT_RUNNING; insert and
        // update write them back to the same columns, so this mapping has to change in all three
        // methods together.
        o.setStartDate(rs.getTimestamp("SCH_LAST_RUNNING"));
        o.setLastRun(rs.getTimestamp("SCH_NEXT_RUNNING"));
        if (rs.getString("SCH_BATCH").equalsIgnoreCase("true")) {
          o.setAppendOnly(true);
        } else {
          o.setAppendOnly(false);
        }
        o.setMaxFiles(rs.getInt("SCH_BATCH_COUNT"));
        result.add(o);
      }
      stmt.close();
    } catch (SQLException sqle) {
      throw new DatabaseException(sqle);
    }
    return result;
  }

  /**
   * Placeholders follow the column list, so bind position n fills the nth column named; there are
   * 20 columns and 20 markers.
   */
  private String insertSql = " INSERT INTO SCHEDULE_DOC "
      + " (SCH_ID, SCH_NAME, SCH_ACT_ID, SCH_FILENAME, SCH_DOC_NUMBER, "
      + " SCH_CUSTOMER, SCH_ITEM, SCH_TOTAL, SCH_AUTO_CREATE, SCH_HAS_EXPIRE, "
      + " SCH_EXPIRE, SCH_SCHEDULE_BY, SCH_SCHEDULE_FREQUENCY, SCH_SCHEDULE_PARAM, "
      + " SCH_ALERT_SUCCESS, SCH_ALERT_FAIL, SCH_LAST_RUNNING, SCH_NEXT_RUNNING, "
      + " SCH_BATCH, SCH_BATCH_COUNT) VALUES "
      + " (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ";

  /**
   * insert ScheduleDoc into DB
   * @param o ScheduleDoc
   */
  public void insert(Connection conn, Schedule o) throws DatabaseException {
    try {
      PreparedStatement stmt = conn.prepareStatement(insertSql);
      stmt.setLong(1, o.getScheduleId());
      stmt.setString(2, o.getTitle());
      stmt.setLong(3, o.getFolderId());
      stmt.setString(4, o.getTemplateFile());
      stmt.setString(5, o.getNotes());
      stmt.setString(6, o.getSubject());
      stmt.setString(7, o.getNamePrefix());
      stmt.setString(8, o.getNameSuffix());
      // Appending the empty string gives the text true or false, which is what findAll compares
      // against.
      stmt.setString(9, o.isEnabled() + "");
      stmt.setString(10, o.isExpiryEnabled() + "");
      stmt.setTimestamp(11, o.getExpiryDate());
      stmt.setString(12, o.getFrequency());
      stmt.setInt(13, o.getInterval());
      stmt.setInt(14, o.getDayOfPeriod());
      stmt.setString(15, o.isLogSuccess() + "");
      stmt.setString(16, o.isLogFailure() + "");
      stmt.setTimestamp(17, o.getStartDate());
      stmt.setTimestamp(18, o.getLastRun());
      stmt.setString(19, o.isAppendOnly() + "");
      stmt.setInt(20, o.getMaxFiles());
      stmt.executeUpdate();
      stmt.close();
    } catch (SQLException sqle) {
      throw new DatabaseException(sqle);
    }
  }

  /**
   * SCH_ID is the last placeholder, so each value sits one position lower than in insert and the
   * id is bound at position 20.
   */
  private String updateSql = " UPDATE SCHEDULE_DOC "
      + " SET SCH_NAME = ?, SCH_ACT_ID = ?, SCH_FILENAME = ?, SCH_DOC_NUMBER = ?, "
      + " SCH_CUSTOMER = ?, SCH_ITEM = ?, SCH_TOTAL = ?, SCH_AUTO_CREATE = ?, SCH_HAS_EXPIRE = ?, "
      + " SCH_EXPIRE = ?, SCH_SCHEDULE_BY = ?, SCH_SCHEDULE_FREQUENCY = ?, SCH_SCHEDULE_PARAM = ?, "
      + " SCH_ALERT_SUCCESS = ?, SCH_ALERT_FAIL = ?, SCH_LAST_RUNNING = ?, SCH_NEXT_RUNNING = ?, "
      + " SCH_BATCH = ?, SCH_BATCH_COUNT = ? WHERE SCH_ID = ? ";

  /**
   * update ScheduleDoc based on scheduleId
   * @param o ScheduleDoc
   */
  public void update(Connection conn, Schedule o) throws DatabaseException {
    try {
      PreparedStatement stmt = conn.prepareStatement(updateSql);
      stmt.setString(1, o.getTitle());
      stmt.setLong(2, o.getFolderId());
      stmt.setString(3, o.getTemplateFile());
      stmt.setString(4, o.getNotes());
      stmt.setString(5, o.getSubject());
      stmt.setString(6, o.getNamePrefix());
      stmt.setString(7, o.getNameSuffix());
      stmt.setString(8, o.isEnabled() + "");
      stmt.setString(9, o.isExpiryEnabled() + "");
      stmt.setTimestamp(10, o.getExpiryDate());
      stmt.setString(11, o.getFrequency());
      stmt.setInt(12, o.getInterval());
      stmt.setInt(13, o.getDayOfPeriod());
      stmt.setString(14, o.isLogSuccess() + "");
      stmt.setString(15, o.isLogFailure() + "");
      stmt.setTimestamp(16, o.getStartDate());
      stmt.setTimestamp(17, o.getLastRun());
      stmt.setString(18, o.isAppendOnly() + "");
      stmt.setInt(19, o.getMaxFiles());
      stmt.setLong(20, o.getScheduleId());
      // A scheduleId that matches no row changes nothing; the returned row count is ignored, so
      // the call still finishes without error.
      stmt.executeUpdate();
      stmt.close();
    } catch (SQLException sqle) {
      throw new DatabaseException(sqle);
    }
  }

  private String deleteSql = " DELETE FROM SCHEDULE_DOC WHERE SCH_ID = ? ";

  /**
   * delete ScheduleDoc based on scheduleId
   * @param o ScheduleDoc
   */
  public void delete(Connection conn, Schedule o) throws DatabaseException {
    try {
      PreparedStatement stmt = conn.prepareStatement(deleteSql);
      // Only the id of o is used; every other field of the Schedule is ignored.
      stmt.setLong(1, o.getScheduleId());
      stmt.executeUpdate();
      stmt.close();
    } catch (SQLException sqle) {
      throw new DatabaseException(sqle);
    }
  }
}
