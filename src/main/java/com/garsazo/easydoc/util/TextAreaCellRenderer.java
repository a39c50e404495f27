/*
 * Is itself the scroll pane around a word-wrapping text area, recoloured on every call: even and
 * odd rows get their stripe colours, selection colours replace them, and a focused selected cell
 * gets the focus background on the text area.
 */
package com.garsazo.easydoc.util;

import java.awt.Component;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellRenderer;

/**
 * The cell renderer for custom text area cell within a table.
 */
public final class TextAreaCellRenderer 
    extends JScrollPane 
    implements TableCellRenderer
{
  // The text area in this renderer.
  private JTextArea textArea;

  /**
   * Create the cell renderer.
   */
  public TextAreaCellRenderer() 
  {
    textArea = new JTextArea();

    textArea.setLineWrap(true);
    textArea.setWrapStyleWord(true);

    getViewport().add(textArea);
  }

  public final Component getTableCellRendererComponent(final JTable table, 
      final Object value, final boolean isSelected, final boolean hasFocus, 
      final int row, final int column)
  {
    // The row is the view row, so stripes follow the displayed order.
    if (row % 2 == 0)
    {
      setForeground(Colors.evenRowForeground);
      setBackground(Colors.evenRowBackground);

      textArea.setForeground(Colors.evenRowForeground);
      textArea.setBackground(Colors.evenRowBackground);
    }
    else
    {
      setForeground(Colors.oddRowForeground);
      setBackground(Colors.oddRowBackground);

      textArea.setForeground(Colors.oddRowForeground);
      textArea.setBackground(Colors.oddRowBackground);
    }

    // Applied after the stripe colours so that selection wins.
    if (isSelected)
    {
      setForeground(Colors.selectionForeground);
      setBackground(Colors.selectionBackground);

      textArea.setForeground(Colors.selectionForeground);
      textArea.setBackground(Colors.selectionBackground);

      // Only the text area changes here; the scroll pane keeps the selection background.
      if (hasFocus)
      {
        textArea.setBackground(Colors.focusBackground);
      }
    }

    // The value must be a String or null; the caret is put back at the start after the text is
    // replaced.
    textArea.setText((String)value);
    textArea.setCaretPosition(0);
    
    setBorder(null);

    return this;
  }
}
