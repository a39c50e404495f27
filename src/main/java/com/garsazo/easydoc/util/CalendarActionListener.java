/*
 * Handles clicks on the calendar button of a CalendarCellPanel. It opens a DatePickerDialog seeded
 * with the cell's date, or the current date when the cell has none. A picked date is stored in the
 * panel's command as "CALENDAR-<millis>". Table editing is then stopped, so the table reads that
 * command as the editor value.
 */
package com.garsazo.easydoc.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JFrame;

/**
 * Listener for calendar button clicks.
 */
final class CalendarActionListener 
    implements ActionListener
{
  // The panel that holds the calendar button.
  private CalendarCellPanel panel;
  
  /**
   * Create the calendar action listener.
   * 
   * @param   panel   the panel that holds the calendar button.
   */
  CalendarActionListener(final CalendarCellPanel panel)
  {
    this.panel = panel;
  }
  
  public final void actionPerformed(final ActionEvent evt)
  {
    GregorianCalendar greg;
    if (panel.editor.value == null)
    {
      greg = new GregorianCalendar();
    }
    else
    {
      // Only the year, month and day are copied, so the picker starts at midnight of the cell's
      // date.
      final Calendar cal = Calendar.getInstance();
      cal.setTimeInMillis(panel.editor.value.getTime());
      
      greg = new GregorianCalendar(cal.get(Calendar.YEAR), 
          cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
    }
    
    final DatePickerDialog picker = new DatePickerDialog(new JFrame(), greg); 

    // Only a dialog result of 1 changes the command; otherwise the command set earlier by
    // setTimestamp stays in place.
    if (picker.showDialog() == 1) 
    {
      final GregorianCalendar selected = picker.getSelectedDate();
      
      if (selected != null)
      {
        final Timestamp dt = new Timestamp(selected.getTimeInMillis());
        panel.command = evt.getActionCommand() + "-" + dt.getTime();
      }
      else
      {
        // A null selection produces the bare "CALENDAR" command, the same one setTimestamp uses
        // for an empty value.
        panel.command = evt.getActionCommand();
      }
    }
    
    // This runs whether or not a date was chosen; stopping fires editingStopped, and the table
    // then pulls getCellEditorValue, which is the panel command.
    if (panel.editor.table.isEditing()) 
    {
      panel.editor.table.getCellEditor().stopCellEditing();
    }
  }
}
