/*
 * Lists a user's keyboard shortcuts from the SHORTCUT table in SC_ORDER sequence and changes the
 * key bound to one action, carrying each row in a ContactInfo. The user id travels in the sequence
 * field: findByUser fills it from SC_USR_ID, and updateKey binds it back as SC_USR_ID, with name
 * as the action and note as the key.
 */
package com.garsazo.easydoc.dao;

import com.garsazo.easydoc.report.ContactInfo;
import com.garsazo.easydoc.util.DatabaseException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * <p>Title: ShortcutDao</p>
 * <p>Description: Shortcut DB operation class</p>
 */

public final class ShortcutDao {

  private String selectSql = " SELECT SC_USR_ID, SC_ACTION, SC_CODE, SC_KEY " +
      " FROM SHORTCUT " +
      " WHERE SC_USR_ID = ? ORDER BY SC_ORDER ASC";

  /**
   * find all shortcuts by userId
   * @return ArrayList of ContactInfo
   */
  public ArrayList findByUser(Connection conn, long userId) throws DatabaseException {
    ArrayList result = new ArrayList();
    try {
      PreparedStatement stmt = conn.prepareStatement(selectSql);
      stmt.setLong(1, userId);
      ResultSet rs = stmt.executeQuery();
      while (rs.next()) {
        ContactInfo o = new ContactInfo();
        // sequence holds the user id read with getInt, and updateKey later binds it as SC_USR_ID
        // to find the row.
        o.setSequence(rs.getInt("SC_USR_ID"));
        o.setName(rs.getString("SC_ACTION"));
        o.setValue(rs.getString("SC_CODE"));
        o.setNote((rs.getString("SC_KEY")));
        result.add(o);
      }
      stmt.close();
    } catch (SQLException sqle) {
      throw new DatabaseException(sqle);
    }
    return result;
  }

  /**
   * A user and action pair picks the row and only SC_KEY changes; a pair with no row updates
   * nothing and raises no error.
   */
  private String updateKeySql = " UPDATE SHORTCUT SET SC_KEY = ? " +
      " WHERE SC_USR_ID = ? AND SC_ACTION = ? ";

  /**
   * update Shortcut key based on SC_USR_ID and SC_ACTION
   * @param o ContactInfo
   */
  public void updateKey(Connection conn, ContactInfo o) throws DatabaseException {
    try {
      PreparedStatement stmt = conn.prepareStatement(updateKeySql);
      stmt.setString(1, o.getNote());
      stmt.setLong(2, o.getSequence());
      stmt.setString(3, o.getName());
      stmt.executeUpdate();
      stmt.close();
    } catch (SQLException sqle) {
      throw new DatabaseException(sqle);
    }
  }

}
