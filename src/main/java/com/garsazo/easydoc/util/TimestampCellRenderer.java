/*
 * Draws Timestamp cells with one reused TimestampPanel, which formats the value with the
 * configured date format. Selection colours take precedence over the even and odd row stripes.
 */
package com.garsazo.easydoc.util;

import java.awt.Component;
import java.sql.Timestamp;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * A cell renderer for timestamp values.
 */
public final class TimestampCellRenderer
    implements TableCellRenderer
{
  // The panel that displays the timestamp.
  private TimestampPanel panel;
  
  /**
   * Create the cell renderer.
   */
  public TimestampCellRenderer()
  {
    panel = new TimestampPanel(this);
  }
  
  public final Component getTableCellRendererComponent(final JTable table, 
      final Object value, final boolean isSelected, final boolean hasFocus, 
      final int row, final int column)
  {
    // The value must be a Timestamp or null; null shows an empty label.
    final Timestamp timestamp = (Timestamp)value;
    panel.setTimestamp(timestamp);
    
    // Unlike TextAreaCellRenderer, focus gets no colour of its own here.
    if (isSelected)
    {
      panel.setBackgroundColor(Colors.selectionBackground);
      panel.setForegroundColor(Colors.selectionForeground);
    }
    else
    {
      // The row is the view row, so the stripes follow the displayed order.
      if (row % 2 == 0)
      {
        panel.setBackgroundColor(Colors.evenRowBackground);
        panel.setForegroundColor(Colors.evenRowForeground);
      }
      else
      {
        panel.setBackgroundColor(Colors.oddRowBackground);
        panel.setForegroundColor(Colors.oddRowForeground);
      }
    }
    
    return panel;
  }
}
