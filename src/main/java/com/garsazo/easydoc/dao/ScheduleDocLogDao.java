/*
 * Stores and reads schedule run records in SCHEDULE_DOC_LOG, mapping each row to an ActivityLog:
 * the schedule id goes to sourceId, SDL_ACT_ID to sourceNumber, and the two timestamps to
 * startTime and endTime. findBySchedule lists one schedule's runs, insert adds one run, and
 * deleteOlderThan prunes by end time across all schedules. Each call prepares, runs and closes its
 * own statement on the caller's Connection and rethrows SQLException as DatabaseException.
 */
package com.garsazo.easydoc.dao;

import com.garsazo.easydoc.report.ActivityLog;
import com.garsazo.easydoc.util.DatabaseException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

/**
 * <p>Title: ScheduleDocLogDao</p>
 * <p>Description: ScheduleDocLog DB operation class</p>
 */

public final class ScheduleDocLogDao {

  /**
   * Sorted descending on SDL_LAST_RUNNING, the column held as startTime, so the run that started
   * most recently comes first.
   */
  private String selectSql = " SELECT SDL_SCH_ID, SDL_ACT_ID, SDL_LAST_RUNNING, "
      + " SDL_ACTUAL_RUNNING, SDL_STATUS, SDL_MESSAGE "
      + " FROM SCHEDULE_DOC_LOG "
      + " WHERE SDL_SCH_ID = ? "
      + " ORDER BY SDL_LAST_RUNNING DESC";

  /**
   * find all log records of a schedule, latest first
   * @return records in ScheduleDocLog table for the schedule
   */
  public ArrayList findBySchedule(Connection conn, long scheduleId) throws DatabaseException {
    // Stays empty when the schedule has no log rows.
    ArrayList result = new ArrayList();
    try {
      PreparedStatement stmt = conn.prepareStatement(selectSql);
      stmt.setLong(1, scheduleId);
      ResultSet rs = stmt.executeQuery();
      while (rs.next()) {
        ActivityLog o = new ActivityLog();
        o.setSourceId(rs.getLong("SDL_SCH_ID"));
        o.setSourceNumber(rs.getLong("SDL_ACT_ID"));
        o.setStartTime(rs.getTimestamp("SDL_LAST_RUNNING"));
        o.setEndTime(rs.getTimestamp("SDL_ACTUAL_RUNNING"));
        o.setStatus(rs.getString("SDL_STATUS"));
        o.setMessage(rs.getString("SDL_MESSAGE"));
        result.add(o);
      }
      stmt.close();
    } catch (SQLException sqle) {
      throw new DatabaseException(sqle);
    }
    return result;
  }

  private String insertSql = " INSERT INTO SCHEDULE_DOC_LOG "
      + " (SDL_SCH_ID, SDL_ACT_ID, SDL_LAST_RUNNING, SDL_ACTUAL_RUNNING, "
      + " SDL_STATUS, SDL_MESSAGE) VALUES (?, ?, ?, ?, ?, ?) ";

  /**
   * insert ScheduleDocLog into DB
   * @param o ScheduleDocLog
   */
  public void insert(Connection conn, ActivityLog o) throws DatabaseException {
    try {
      PreparedStatement stmt = conn.prepareStatement(insertSql);
      stmt.setLong(1, o.getSourceId());
      stmt.setLong(2, o.getSourceNumber());
      stmt.setTimestamp(3, o.getStartTime());
      stmt.setTimestamp(4, o.getEndTime());
      stmt.setString(5, o.getStatus());
      stmt.setString(6, o.getMessage());
      stmt.executeUpdate();
      stmt.close();
    } catch (SQLException sqle) {
      throw new DatabaseException(sqle);
    }
  }

  /**
   * The comparison is strict and uses SDL_ACTUAL_RUNNING, which holds endTime, so a row ending
   * exactly at the cut-off is kept. Under SQL rules a NULL end time never satisfies the
   * comparison, so such rows are kept too.
   */
  private String deleteSql = " DELETE FROM SCHEDULE_DOC_LOG WHERE SDL_ACTUAL_RUNNING < ? ";

  /**
   * delete all ScheduleDocLog older than date
   * @param date cut-off time
   * @return number of deleted records
   */
  public int deleteOlderThan(Connection conn, Timestamp date) throws DatabaseException {
    try {
      PreparedStatement stmt = conn.prepareStatement(deleteSql);
      stmt.setTimestamp(1, date);
      // executeUpdate returns how many rows were removed, zero when none ended before the cut-off.
      int count = stmt.executeUpdate();
      stmt.close();
      return count;
    } catch (SQLException sqle) {
      throw new DatabaseException(sqle);
    }
  }

}
