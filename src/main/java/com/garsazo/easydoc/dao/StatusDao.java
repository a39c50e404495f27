/*
 * Reads and writes the status table, where each row has an id, a name and a status text, through
 * Status objects. findAll returns every row sorted by name, insert adds a row with the id the
 * caller sets, and update rewrites name and status for a given id. Each call prepares its own
 * statement on the caller's Connection, closes it after running, and rethrows SQLException as
 * DatabaseException.
 */
package com.garsazo.easydoc.dao;

import com.garsazo.easydoc.report.Status;
import com.garsazo.easydoc.util.DatabaseException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * <p>Title: StatusDao</p>
 * <p>Description: Status DB operation class</p>
 */

public final class StatusDao {

  private String selectSql = " SELECT sta_id, sta_name, sta_status FROM status "
      + " ORDER BY sta_name ASC";

  /**
   * find all, order in ascending
   * @return all records in status table
   */
  public ArrayList findAll(Connection conn) throws DatabaseException {
    // Stays empty when the table has no rows; sta_status is copied as plain text without any
    // check.
    ArrayList result = new ArrayList();
    try {
      PreparedStatement stmt = conn.prepareStatement(selectSql);
      ResultSet rs = stmt.executeQuery();
      while (rs.next()) {
        Status sta = new Status();
        sta.setId(rs.getLong("sta_id"));
        sta.setName(rs.getString("sta_name"));
        sta.setStatus(rs.getString("sta_status"));
        result.add(sta);
      }
      stmt.close();
    } catch (SQLException sqle) {
      throw new DatabaseException(sqle);
    }
    return result;
  }

  private String insertSql = " INSERT INTO status (sta_id, sta_name, sta_status) "
      + " VALUES (?, ?, ?) ";

  /**
   * insert Status into DB
   * @param sta Status
   */
  public void insert(Connection conn, Status sta) throws DatabaseException {
    try {
      PreparedStatement stmt = conn.prepareStatement(insertSql);
      // The id comes from the caller, since this statement generates none.
      stmt.setLong(1, sta.getId());
      stmt.setString(2, sta.getName());
      stmt.setString(3, sta.getStatus());
      stmt.executeUpdate();
      stmt.close();
    } catch (SQLException sqle) {
      throw new DatabaseException(sqle);
    }
  }

  /**
   * The id is bound last, at position 3, after the two values being set; an id with no row leaves
   * the table unchanged without an error.
   */
  private String updateSql = " UPDATE status SET sta_name = ?, sta_status = ? "
      + " WHERE sta_id = ? ";

  /**
   * update Status based on sta_id
   * @param sta Status
   */
  public void update(Connection conn, Status sta) throws DatabaseException {
    try {
      PreparedStatement stmt = conn.prepareStatement(updateSql);
      stmt.setString(1, sta.getName());
      stmt.setString(2, sta.getStatus());
      stmt.setLong(3, sta.getId());
      stmt.executeUpdate();
      stmt.close();
    } catch (SQLException sqle) {
      throw new DatabaseException(sqle);
    }
  }

}
