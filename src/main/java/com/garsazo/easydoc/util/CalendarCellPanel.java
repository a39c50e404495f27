package com.garsazo.easydoc.util;

import com.garsazo.easydoc.app.AppSettings;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.sql.Timestamp;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * The panel that holds the label and the calendar button.
 */
final class CalendarCellPanel 
    extends JPanel
{
  // The timestamp label.
  private JLabel label;
  
  // The calendar button.
  private JButton calendarButton;
  
  // The command.
  String command;
  
  // The cell editor.
  TimestampCellEditor editor;
  
  /**
   * Create the cell panel.
   * 
   * @param editor  the editor that holds this panel.
   */
  public CalendarCellPanel(final TimestampCellEditor editor)
  {
    // Back reference used by CalendarActionListener for the current value and the table.
    this.editor = editor;
    
    // The 5 pixel left inset matches TimestampPanel, so text does not shift when editing starts.
    setBorder(new EmptyBorder(0, 5, 0, 0));
    
    this.setLayout(new BorderLayout());
    
    label = new JLabel();
    // The editor's value is still null while it constructs this panel, so this starts empty with
    // command "CALENDAR".
    setTimestamp(this.editor.value);
    
    calendarButton = new JButton(
        ImageLoader.loadIcon("images/calendar24.png"));
    calendarButton.setActionCommand("CALENDAR");
    calendarButton.setSize(20, 20);
    calendarButton.setMargin(new Insets(0, 0, 0, 0));
    calendarButton.setRequestFocusEnabled(false);
    calendarButton.setOpaque(false);
    calendarButton.setContentAreaFilled(false);
    calendarButton.setBorderPainted(false);
    
    this.add(label, BorderLayout.CENTER);
    this.add(calendarButton, BorderLayout.EAST);
    
    final CalendarActionListener calendarActionListener = 
      new CalendarActionListener(this);
    
    calendarButton.addActionListener(calendarActionListener);
  }
  
  /**
   * Return the command.
   * 
   * @return  the command.
   */
  public final String getCommand()
  {
    return command;
  }
  
  /**
   * Set the timestamp in label.
   * 
   * @param   value   the timestamp.
   */
  public final void setTimestamp(final Timestamp value)
  {
    // The command defaults to the current value, so stopping without picking a date keeps it.
    // Example: a time of 1000 ms gives "CALENDAR-1000".
    if (value != null)
    {
      label.setText(DateUtils.formatTimestamp(value, AppSettings.dateFormat));
      command = "CALENDAR-" + value.getTime();
    }
    else
    {
      label.setText("");
      command = "CALENDAR";
    }
  }
}
