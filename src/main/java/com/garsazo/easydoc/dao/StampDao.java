/*
 * Maintains the stamp table through PrintSettings objects, each with a name and two separate
 * default flags, one for stamps and one for watermarks. Flags are stored as the text TRUE or FALSE
 * and read back as true only for TRUE in any letter case. Each flag has its own pair of calls:
 * clearDefault with findDefault for the stamp flag, and clearWatermarkDefault with
 * findWatermarkDefault for the watermark flag. insert and update write both flags as given without
 * resetting other rows, so a single default of either kind depends on clearing before saving. Each
 * method runs one prepared statement on the caller's Connection and rethrows SQLException as
 * DatabaseException.
 */
package com.garsazo.easydoc.dao;

import com.garsazo.easydoc.report.PrintSettings;
import com.garsazo.easydoc.util.DatabaseException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * <p>Title: StampDao</p>
 * <p>Description: Stamp DB operation class</p>
 */

public final class StampDao {

  private String selectSql = " SELECT stm_id, stm_name, stm_default, stm_watermark_default "
      + " FROM stamp ORDER BY stm_name ASC";

  /**
   * find all, order in ascending
   * @return all records in stamp table
   */
  public ArrayList findAll(Connection conn, boolean selectAll) throws DatabaseException {
    // With selectAll true, a blank entry with the empty string as its name and no id set leads the
    // list, ahead of the rows sorted by stm_name.
    ArrayList result = new ArrayList();
    // add all
    if (selectAll) {
      // empty record
      PrintSettings stm = new PrintSettings();
      stm.setName("");
      result.add(stm);
    }
    try {
      PreparedStatement stmt = conn.prepareStatement(selectSql);
      ResultSet rs = stmt.executeQuery();
      while (rs.next()) {
        PrintSettings stm = new PrintSettings();
        stm.setId(rs.getLong("stm_id"));
        stm.setName(rs.getString("stm_name"));
        // Both flag columns must hold text: a NULL makes getString return null and this call throw
        // NullPointerException.
        if (rs.getString("stm_default").equalsIgnoreCase("TRUE")) {
          stm.setStampDefault(true);
        } else {
          stm.setStampDefault(false);
        }
        if (rs.getString("stm_watermark_default").equalsIgnoreCase("TRUE")) {
          stm.setWatermarkDefault(true);
        } else {
          stm.setWatermarkDefault(false);
        }        
        result.add(stm);
      }
      stmt.close();
    } catch (SQLException sqle) {
      throw new DatabaseException(sqle);
    }
    return result;
  }

  private String insertSql = " INSERT INTO stamp (stm_id, stm_name, stm_default, "
      + " stm_watermark_default ) VALUES (?, ?, ?, ?) ";

  /**
   * insert PrintSettings into DB
   * @param stm PrintSettings
   */
  public void insert(Connection conn, PrintSettings stm) throws DatabaseException {
    try {
      PreparedStatement stmt = conn.prepareStatement(insertSql);
      stmt.setLong(1, stm.getId());
      stmt.setString(2, stm.getName());
      // Each flag is written separately, so one row may be both the stamp default and the
      // watermark default.
      if (stm.isStampDefault()) {
        stmt.setString(3, "TRUE");
      } else {
        stmt.setString(3, "FALSE");
      }
      if (stm.isWatermarkDefault()) {
        stmt.setString(4, "TRUE");
      } else {
        stmt.setString(4, "FALSE");
      }
      stmt.executeUpdate();
      stmt.close();
    } catch (SQLException sqle) {
      throw new DatabaseException(sqle);
    }
  }

  private String updateSql = " UPDATE stamp SET stm_name = ?, stm_default = ?, "
      + " stm_watermark_default = ? WHERE stm_id = ? ";

  /**
   * update PrintSettings based on stm_id
   * @param stm PrintSettings
   */
  public void update(Connection conn, PrintSettings stm) throws DatabaseException {
    try {
      PreparedStatement stmt = conn.prepareStatement(updateSql);
      stmt.setString(1, stm.getName());
      // Both flags are written from the object on every update, so the stored values of both are
      // replaced, not just the name.
      if (stm.isStampDefault()) {
        stmt.setString(2, "TRUE");
      } else {
        stmt.setString(2, "FALSE");
      }
      if (stm.isWatermarkDefault()) {
        stmt.setString(3, "TRUE");
      } else {
        stmt.setString(3, "FALSE");
      }      
      stmt.setLong(4, stm.getId());
      stmt.executeUpdate();
      stmt.close();
    } catch (SQLException sqle) {
      throw new DatabaseException(sqle);
    }
  }

  private String deleteSql = " DELETE FROM stamp WHERE stm_id = ? ";

  /**
   * delete PrintSettings
   * @param stm PrintSettings
   */
  public void delete(Connection conn, PrintSettings stm) throws DatabaseException {
    try {
      PreparedStatement stmt = conn.prepareStatement(deleteSql);
      // Only the id of stm is used to pick the row.
      stmt.setLong(1, stm.getId());
      stmt.executeUpdate();
      stmt.close();
    } catch (SQLException sqle) {
      throw new DatabaseException(sqle);
    }
  }

  /**
   * Resets the stamp flag on every row and leaves stm_watermark_default as it was.
   */
  private String clearDefaultSql = " UPDATE stamp SET stm_default = ? ";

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

  private String selectDefaultSql = " SELECT stm_id, stm_name, stm_default, stm_watermark_default "
      + " FROM stamp WHERE stm_default = ? ";

  /**
   * find stamp default record
   * @return PrintSettings
   */
  public PrintSettings findDefault(Connection conn) throws DatabaseException {
    // Returned with nothing read from the table when no row has stm_default TRUE. When several
    // rows have it, the first one the database returns is used, in no fixed order.
    PrintSettings stm = new PrintSettings();
    try {
      PreparedStatement stmt = conn.prepareStatement(selectDefaultSql);
      stmt.setString(1, "TRUE");
      ResultSet rs = stmt.executeQuery();
      if (rs.next()) {
        stm.setId(rs.getLong("STM_ID"));
        stm.setName(rs.getString("STM_NAME"));
        // The watermark flag is also read from the row, since the stamp default can be the
        // watermark default as well.
        if (rs.getString("stm_default").equalsIgnoreCase("TRUE")) {
          stm.setStampDefault(true);
        } else {
          stm.setStampDefault(false);
        }
        if (rs.getString("stm_watermark_default").equalsIgnoreCase("TRUE")) {
          stm.setWatermarkDefault(true);
        } else {
          stm.setWatermarkDefault(false);
        }        
      }
      rs.close();
      stmt.close();
    } catch (SQLException sqle) {
      throw new DatabaseException(sqle);
    }
    return stm;
  }
  
  /**
   * Resets only the watermark flag on every row and leaves stm_default untouched.
   */
  private String clearWatermarkDefaultSql = " UPDATE stamp SET stm_watermark_default = ? ";

  /**
   * clear watermark default value
   */
  public void clearWatermarkDefault(Connection conn) throws DatabaseException {
    try {
      PreparedStatement stmt = conn.prepareStatement(clearWatermarkDefaultSql);
      stmt.setString(1, "FALSE");
      stmt.executeUpdate();
      stmt.close();
    } catch (SQLException sqle) {
      throw new DatabaseException(sqle);
    }
  }

  private String selectWatermarkDefaultSql = " SELECT stm_id, stm_name, stm_default, stm_watermark_default "
      + " FROM stamp WHERE stm_watermark_default = ? ";

  /**
   * find watermark default record
   * @return PrintSettings
   */
  public PrintSettings findWatermarkDefault(Connection conn) throws DatabaseException {
    // Follows the same empty-result and several-row rules as findDefault, but selects on the
    // watermark column.
    PrintSettings stm = new PrintSettings();
    try {
      PreparedStatement stmt = conn.prepareStatement(selectWatermarkDefaultSql);
      stmt.setString(1, "TRUE");
      ResultSet rs = stmt.executeQuery();
      if (rs.next()) {
        stm.setId(rs.getLong("STM_ID"));
        stm.setName(rs.getString("STM_NAME"));
        if (rs.getString("stm_default").equalsIgnoreCase("TRUE")) {
          stm.setStampDefault(true);
        } else {
          stm.setStampDefault(false);
        }
        if (rs.getString("stm_watermark_default").equalsIgnoreCase("TRUE")) {
          stm.setWatermarkDefault(true);
        } else {
          stm.setWatermarkDefault(false);
        }        
      }
      rs.close();
      stmt.close();
    } catch (SQLException sqle) {
      throw new DatabaseException(sqle);
    }
    return stm;
  }  
}
