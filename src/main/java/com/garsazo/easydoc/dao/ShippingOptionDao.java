/*
 * Maintains the shippingoption table of named options, one of which can be flagged as the default,
 * through ReferenceStatus objects. The default flag is kept as the text TRUE or FALSE; writers
 * store upper case and findAll accepts any case. insert and update store the flag as given and
 * leave other rows alone, so keeping a single default depends on calling clearDefault, which
 * resets every row, before saving a record marked default. findDefault then reads that record
 * back. Each method runs one prepared statement on the caller's Connection and wraps SQLException
 * in DatabaseException.
 */
package com.garsazo.easydoc.dao;

import com.garsazo.easydoc.report.ReferenceStatus;
import com.garsazo.easydoc.util.DatabaseException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * <p>Title: ShippingOptionDao</p>
 * <p>Description: Shipping option DB operation class</p>
 */

public final class ShippingOptionDao {

  private String selectSql = " SELECT shp_id, shp_option, shp_default FROM shippingoption "
      + " ORDER BY shp_option ASC";

  /**
   * find all, order in ascending
   * @return all records in shippingoption table
   */
  public ArrayList findAll(Connection conn, boolean selectAll) throws DatabaseException {
    // With selectAll true, the list starts with a blank entry whose name is the empty string and
    // whose id is never set, ahead of the sorted rows; with two options stored, the list then
    // holds three elements.
    ArrayList result = new ArrayList();
    // add all
    if (selectAll) {
      // empty record
      ReferenceStatus shp = new ReferenceStatus();
      shp.setName("");
      result.add(shp);
    }
    try {
      PreparedStatement stmt = conn.prepareStatement(selectSql);
      ResultSet rs = stmt.executeQuery();
      while (rs.next()) {
        ReferenceStatus shp = new ReferenceStatus();
        shp.setId(rs.getLong("shp_id"));
        shp.setName(rs.getString("shp_option"));
        // A NULL shp_default makes getString return null and this call throw NullPointerException;
        // only TRUE in any letter case marks the default.
        if (rs.getString("shp_default").equalsIgnoreCase("TRUE")) {
          shp.setDefault(true);
        } else {
          shp.setDefault(false);
        }
        result.add(shp);
      }
      stmt.close();
    } catch (SQLException sqle) {
      throw new DatabaseException(sqle);
    }
    return result;
  }

  private String insertSql = " INSERT INTO shippingoption (shp_id, shp_option, shp_default) "
      + " VALUES (?, ?, ?) ";

  /**
   * insert ReferenceStatus into DB
   * @param shp ReferenceStatus
   */
  public void insert(Connection conn, ReferenceStatus shp) throws DatabaseException {
    try {
      PreparedStatement stmt = conn.prepareStatement(insertSql);
      stmt.setLong(1, shp.getId());
      stmt.setString(2, shp.getName());
      // The flag is written in upper case, the form findDefault binds as its search value.
      if (shp.isDefault()) {
        stmt.setString(3, "TRUE");
      } else {
        stmt.setString(3, "FALSE");
      }

      stmt.executeUpdate();
      stmt.close();
    } catch (SQLException sqle) {
      throw new DatabaseException(sqle);
    }
  }

  private String updateSql = " UPDATE shippingoption SET shp_option = ?, shp_default = ? "
      + " WHERE shp_id = ? ";

  /**
   * update ReferenceStatus based on shp_id
   * @param shp ReferenceStatus
   */
  public void update(Connection conn, ReferenceStatus shp) throws DatabaseException {
    try {
      PreparedStatement stmt = conn.prepareStatement(updateSql);
      stmt.setString(1, shp.getName());
      if (shp.isDefault()) {
        stmt.setString(2, "TRUE");
      } else {
        stmt.setString(2, "FALSE");
      }      
      // The id is bound last, after the two values being set, to fill the WHERE placeholder.
      stmt.setLong(3, shp.getId());
      stmt.executeUpdate();
      stmt.close();
    } catch (SQLException sqle) {
      throw new DatabaseException(sqle);
    }
  }

  private String deleteSql = " DELETE FROM shippingoption WHERE shp_id = ? ";
  
  /**
   * delete ReferenceStatus
   * @param shp ReferenceStatus
   */
  public void delete(Connection conn, ReferenceStatus shp) throws DatabaseException {
    try {
      PreparedStatement stmt = conn.prepareStatement(deleteSql);
      // Only the id of shp is used to pick the row.
      stmt.setLong(1, shp.getId());
      stmt.executeUpdate();
      stmt.close();
    } catch (SQLException sqle) {
      throw new DatabaseException(sqle);
    }
  }
  
  /**
   * There is no WHERE clause, so every row's flag is set to FALSE.
   */
  private String clearDefaultSql = " UPDATE shippingoption SET SHP_DEFAULT = ? ";

  /**
   * clear default value
   */
  public void clearDefault(Connection conn) throws DatabaseException {
    try {
      PreparedStatement stmt = conn.prepareStatement(clearDefaultSql);
      stmt.setString(1, "FALSE");
      stmt.executeUpdate();
      stmt.close();
    } catch (SQLException sqle) {
      throw new DatabaseException(sqle);
    }
  }

  private String selectDefaultSql = " SELECT shp_id, shp_option, shp_default FROM shippingoption "
      + " WHERE shp_default = ? ";

  /**
   * find shipping option default record
   * @return ReferenceStatus
   */
  public ReferenceStatus findDefault(Connection conn) throws DatabaseException {
    // When no row is flagged TRUE, this object is returned with nothing read from the table, so
    // callers get an object rather than null. If several rows are flagged, only the first the
    // database returns is used, and with no ORDER BY that choice is not fixed.
    ReferenceStatus shp = new ReferenceStatus();
    try {
      PreparedStatement stmt = conn.prepareStatement(selectDefaultSql);
      stmt.setString(1, "TRUE");
      ResultSet rs = stmt.executeQuery();
      if (rs.next()) {
        shp.setId(rs.getLong("SHP_ID"));
        shp.setName(rs.getString("SHP_OPTION"));
        shp.setDefault(true);
      }
      rs.close();
      stmt.close();
    } catch (SQLException sqle) {
      throw new DatabaseException(sqle);
    }
    return shp;
  }

}
