/*
 * Describes one display entry: its name, position, fixed and visible flags, and label. The two
 * static methods pass loading and reordering of entries for a key to ColumnOrderDao. toString
 * builds the text shown for an entry from the flags and the label.
 */
package com.garsazo.easydoc.report;

import com.garsazo.easydoc.dao.ColumnOrderDao;
import com.garsazo.easydoc.util.DatabaseException;

import java.sql.Connection;
import java.util.ArrayList;

public final class DisplayItem {
  private String name;
  private long position;
  private boolean fixed;
  private boolean visible;
  private String label;

  /**
   * Each call creates a new ColumnOrderDao and returns the list from loadColumns unchanged.
   */
  public static ArrayList loadItems(Connection connection, String key) throws DatabaseException {
    ColumnOrderDao dao;
    return (dao = new ColumnOrderDao()).loadColumns(connection, key);
  }

  /**
   * Passes both positions to swapOrder and returns its boolean result as is.
   */
  public static boolean updateRange(Connection connection, String key, long first, long second) throws DatabaseException {
    ColumnOrderDao dao;
    return (dao = new ColumnOrderDao()).swapOrder(connection, key, first, second);
  }

  @Override
  public final String toString() {
    String prefix = "";
    if (this.fixed) {
      prefix = "FIXED";
    }

    if (!this.visible) {
      if (prefix.length() > 0) {
        prefix = prefix + "/";
      }

      prefix = prefix + "HIDDEN";
    }

    if (prefix.length() > 0) {
      prefix = "[" + prefix + "] ";
    }

    prefix = prefix + this.label;
    return prefix;
  }

  public final String getName() {
    return this.name;
  }

  public final void setName(String name) {
    this.name = name;
  }

  public final long getPosition() {
    return this.position;
  }

  public final void setPosition(long position) {
    this.position = position;
  }

  public final boolean isFixed() {
    return this.fixed;
  }

  public final void setFixed(boolean fixed) {
    this.fixed = fixed;
  }

  public final boolean isVisible() {
    return this.visible;
  }

  public final void setVisible(boolean visible) {
    this.visible = visible;
  }

  public final void setLabel(String label) {
    this.label = label;
  }
}
