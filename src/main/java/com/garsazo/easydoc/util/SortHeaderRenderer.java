/*
 * Draws table header cells with a sort arrow. It first asks the header's default renderer for a
 * component. When that is a JLabel it builds a new opaque label with the column title, an arrow
 * for the primary sort key, the shared header background, a light gray matte border and the
 * default label's preferred size. Any other component is returned unchanged.
 */
package com.garsazo.easydoc.util;

import java.awt.Color;
import java.awt.Component;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer class for the sorted table header.
 */
public final class SortHeaderRenderer 
    extends DefaultTableCellRenderer
{
  // Default header renderer.
  private DefaultTableCellRenderer rendr; 

  /**
   * Create the renderer.
   * 
   * @param   table   the table.
   */
  public SortHeaderRenderer(final JTable table)
  {
    // Captured once, when the renderer is built; the cast requires the header's default renderer
    // to be a DefaultTableCellRenderer.
    rendr = (DefaultTableCellRenderer)table.getTableHeader().
        getDefaultRenderer();
  }
  
  public final Component getTableCellRendererComponent(final JTable table, 
      final Object value, final boolean isSelected, final boolean hasFocus, 
      final int row, final int column)
  {
    final Component comp = rendr.getTableCellRendererComponent(table, value, 
        isSelected, hasFocus, row, column);
    
    if (comp instanceof JLabel)
    {
      final JLabel defaultLabel = (JLabel)comp;
      final JLabel lab = new JLabel();
      
      // For title "Name" sorted ascending the text is " Name ▲", descending gives " Name ▼", and
      // an unsorted or secondary column gets " Name".
      if (getSortOrder2(table, column) == SortOrder.ASCENDING)
      {
        lab.setText(" " + value + " \u25B2");
      }
      else if (getSortOrder2(table, column) == SortOrder.DESCENDING)
      {
        lab.setText(" " + value + " \u25BC");
      }
      else
      {
        lab.setText(" " + value);
      }
      
      lab.setBackground(Colors.headerBackground);
      
      lab.setIcon(null);
      // The last column gets only a bottom line; all other columns also get a right-hand divider.
      if (column == table.getColumnCount() - 1)
      {
        lab.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, 
            Color.LIGHT_GRAY));
      }
      else
      {
        lab.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 1, 
            Color.LIGHT_GRAY));
      }
      lab.setOpaque(true);
      
      // Copying the default label's preferred size keeps the header height the default renderer
      // would give.
      lab.setPreferredSize(defaultLabel.getPreferredSize());
      
      return lab;
    }

    return comp;
  }
  
  /**
   * Return the sort order of the specified table column.
   * 
   * @param table       the table.
   * @param columnIndex column index.
   * 
   * @return  the sort order.
   */
  private static SortOrder getSortOrder2(final JTable table, 
      final int columnIndex)
  {
    // With no table or no row sorter, no arrow is shown.
    if (table != null && table.getRowSorter() != null)
    {
      SortOrder so = null;
      
      final List<RowSorter.SortKey> sortKeys = 
        (List<RowSorter.SortKey>)table.getRowSorter().getSortKeys();
      
      if (sortKeys.size() > 0)
      {
        // Only the first sort key counts, and the view column is converted to its model index
        // because sort keys use model indices; this keeps the arrow on the right column after
        // columns are reordered.
        if (sortKeys.get(0).getColumn() == 
          table.convertColumnIndexToModel(columnIndex))
        {
          so = sortKeys.get(0).getSortOrder();
        }
      }
      
      return so;
    }
    
    return null;
  }
}
