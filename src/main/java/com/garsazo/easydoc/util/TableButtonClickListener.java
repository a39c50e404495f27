package com.garsazo.easydoc.util;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JTable;

/**
 * The listener class for clicks on a button in a table.
 */
public final class TableButtonClickListener 
    extends MouseAdapter
{
  // The table.
  private final JTable table;
  
  /**
   * Create the button click listener.
   * 
   * @param   table   the table.
   */
  public TableButtonClickListener(final JTable table)
  {
    this.table = table;
  }

  /**
   * A button drawn in a cell cannot take clicks itself, so a click in a JButton-class column calls
   * doClick on that cell's button.
   */
  public final void mouseClicked(final MouseEvent e)
  {
    final int row = table.rowAtPoint(e.getPoint());
    final int column = table.columnAtPoint(e.getPoint());
    
    if (table.getColumnClass(column).equals(JButton.class))
    {
      final JButton button = (JButton)table.getValueAt(row, column);
      button.doClick();
    }
  }
}
