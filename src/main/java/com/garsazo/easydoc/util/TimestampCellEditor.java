/*
 * Edits Timestamp cells through a CalendarCellPanel. The cell's Timestamp is kept in value, where
 * CalendarActionListener reads it to seed the date picker. getCellEditorValue returns the panel's
 * command string, "CALENDAR" or "CALENDAR-<millis>", not a Timestamp, so the table receives that
 * string when editing stops.
 */
package com.garsazo.easydoc.util;

import java.awt.Component;
import java.sql.Timestamp;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * A cell editor for timestamp values.
 */
public final class TimestampCellEditor
    extends DefaultCellEditor
{
  // The table.
  JTable table;
  
  // The cell editor panel.
  private CalendarCellPanel editorPanel;
  
  // Cell value.
  Timestamp value;
  
  /**
   * Create the cell editor.
   * 
   * @param   table   the table.
   */
  public TimestampCellEditor(final JTable table)
  {
    // The text field only satisfies the superclass constructor; the panel is the component shown.
    super(new JTextField());
    
    this.table = table;
    
    // At this point value is still null, so the panel starts with the bare "CALENDAR" command.
    editorPanel = new CalendarCellPanel(this);
  }
  
  public final boolean stopCellEditing()
  {
    // Stopping never fails, so the panel command is always passed on.
    fireEditingStopped();
    return true;
  }
  
  public final Object getCellEditorValue()
  {
    return editorPanel.getCommand();
  }

  public final boolean isCellEditable(final EventObject anEvent)
  {
    return true; 
  }
    
  public final Component getTableCellEditorComponent(final JTable table, 
      final Object value, final boolean isSelected, final int row, 
      final int column)
  {
    this.value = (Timestamp)value;
    
    // Resets the command to the current value, so ending an edit without picking a date passes on
    // the date the cell already had.
    editorPanel.setTimestamp(this.value);
    if (isSelected)
      editorPanel.setBackground(table.getSelectionBackground());
    else
      editorPanel.setBackground(table.getBackground());
    
    return editorPanel;
  }
}
