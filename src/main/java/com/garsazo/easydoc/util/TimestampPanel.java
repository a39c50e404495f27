package com.garsazo.easydoc.util;

import com.garsazo.easydoc.app.AppSettings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.sql.Timestamp;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * The panel that renders the timestamp.
 */
final class TimestampPanel 
    extends JPanel
{
  // The timestamp label.
  private JLabel label;
  
  /**
   * Create the timestamp panel.
   * 
   * @param renderer  the cell renderer for this component.
   */
  public TimestampPanel(final TimestampCellRenderer renderer)
  {
    // The 5 pixel left inset matches CalendarCellPanel.
    setBorder(new EmptyBorder(0, 5, 0, 0));
    
    setLayout(new BorderLayout());
    
    label = new JLabel();
    // The label is opaque and covers the panel, so colours must be set on both, as
    // setBackgroundColor and setForegroundColor do.
    label.setOpaque(true);
    
    setOpaque(true);
    
    add(label, BorderLayout.CENTER);
  }
  
  /**
   * Set the timestamp in label.
   * 
   * @param   value   the timestamp.
   */
  public final void setTimestamp(final Timestamp value)
  {
    // A null timestamp shows as empty text.
    if (value != null)
      label.setText(DateUtils.formatTimestamp(value, AppSettings.dateFormat));
    else
      label.setText("");
  }
  
  /**
   * Set the background color of panels.
   * 
   * @param   color   background color.
   */
  public final void setBackgroundColor(final Color color)
  {
    setBackground(color);
    label.setBackground(color);
  }

  /**
   * Set the foreground color of panels.
   * 
   * @param   color   foreground color.
   */
  public final void setForegroundColor(final Color color)
  {
    setForeground(color);
    label.setForeground(color);
  }
}
