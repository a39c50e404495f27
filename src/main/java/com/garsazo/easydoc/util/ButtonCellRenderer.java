/*
 * Draws table cells whose values are JButton objects by returning the stored button itself, after
 * setting the shared button foreground colour on it.
 */
package com.garsazo.easydoc.util;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * The button cell renderer.
 */
public final class ButtonCellRenderer 
    extends JButton 
    implements TableCellRenderer
{
  public final Component getTableCellRendererComponent(final JTable table, 
      final Object value, final boolean isSelected, final boolean hasFocus, 
      final int row, final int column)
  {
    final JButton button = (JButton)value;
    button.setForeground(Colors.buttonForeground);
    return button;
  }
}
