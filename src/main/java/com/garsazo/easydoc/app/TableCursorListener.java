/*
 * Switches the dialog's cursor on a mouse press: a hand over the table's last column and the
 * default cursor elsewhere.
 */
package com.garsazo.easydoc.app;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

final class TableCursorListener extends MouseAdapter {

  private SourceDocumentDialog owner;


  TableCursorListener(SourceDocumentDialog owner) {
    super();
    this.owner = owner;
  }


  public final void mousePressed(MouseEvent e) {
    JTable table = (JTable) e.getSource();
    // The column comes from the table's selection at press time, not from the mouse point.
    int column = table.getSelectedColumn();

    if (column == table.getColumnCount() - 1) {
      owner.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    } else {
      owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
  } // mousePressed

} // TableCursorListener
