/*
 * A read-only Swing table model with one column. It wraps a list of PrivateFile objects and shows
 * each file's name under a translated header. The list passed in is held as given, so getRows
 * returns the very list the table reads. Every method that changes the list (setValueAt, addRow,
 * removeRow and the two move methods) fires a table event so views repaint, then calls afterSave
 * on the owner. That owner must therefore be a DocumentFrame, or those calls throw
 * ClassCastException.
 */
package com.garsazo.easydoc.app;

import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.table.AbstractTableModel;

import com.garsazo.easydoc.report.PrivateFile;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.TextHolder;

public final class AttachmentTableModel3 extends AbstractTableModel {
   /**
    * Holds one header entry, so getColumnCount returns 1 and every column index other than 0 falls
    * to a default branch.
    */
   private TextHolder[] columns = null;
   private ArrayList rows;
   private JFrame owner;
   private Messages bundle;

   public AttachmentTableModel3(JFrame owner, Messages bundle, ArrayList rows) {
      this.rows = rows;
      this.owner = owner;
      this.bundle = bundle;
      this.columns = new TextHolder[1];
      // The header text comes from the bundle key "attachmentFrame.file"; the numbers 10 and 4 are
      // passed to TextHolder unchanged.
      this.columns[0] = new TextHolder(this.bundle.translate("attachmentFrame.file"), 10, 4);
   }

   public final boolean isCellEditable(int rowIndex, int columnIndex) {
      return false;
   }

   public final int getRowCount() {
      return this.rows.size();
   }

   public final int getColumnCount() {
      return this.columns.length;
   }

   public final String getColumnName(int column) {
      return this.columns[column].getText();
   }

   public final Class getColumnClass(int columnIndex) {
      switch (columnIndex) {
         case 0:
         default:
            return String.class;
      }
   }

   public final Object getValueAt(int rowIndex, int columnIndex) {
      // Column -1 returns the PrivateFile itself, which lets callers reach the row object through
      // the model. Column 0 gives the file name, and any other column gives an empty string.
      if (rowIndex >= 0 && rowIndex <= this.rows.size()) {
         PrivateFile f = (PrivateFile)this.rows.get(rowIndex);
         switch (columnIndex) {
            case -1:
               return f;
            case 0:
               return f.getFileName();
            default:
               return "";
         }
      } else {
         return "";
      }
   }

   public final void setValueAt(Object value, int rowIndex, int columnIndex) {
      PrivateFile f = (PrivateFile)this.rows.get(rowIndex);
      switch (columnIndex) {
         case 0:
            f.setFileName((String)value);
            break;
         default:
            break;
      }

      // Puts the edited object back at the same index before listeners are told the cell changed.
      this.rows.set(rowIndex, f);
      this.fireTableCellUpdated(rowIndex, columnIndex);
      ((DocumentFrame)this.owner).afterSave();
   }

   public final ArrayList getRows() {
      return this.rows;
   }

   /**
    * Swaps in a new list without firing a table event, so views show it only after a later change
    * fires one.
    */
   public final void setRows(ArrayList v) {
      this.rows = v;
   }

   public final void addRow(PrivateFile i) {
      this.rows.add(i);
      this.fireTableDataChanged();
      ((DocumentFrame)this.owner).afterSave();
   }

   public final void removeRow(int rowIndex) {
      this.rows.remove(rowIndex);
      this.fireTableDataChanged();
      ((DocumentFrame)this.owner).afterSave();
   }

   public final void moveRowUp(int rowIndex) {
      // Row 0 has nothing above it, so the list stays as it is, but the change event and afterSave
      // still run. For example, moving index 2 up swaps elements 1 and 2.
      if (rowIndex > 0) {
         PrivateFile above = (PrivateFile)this.rows.get(rowIndex - 1);
         PrivateFile i = (PrivateFile)this.rows.get(rowIndex);
         this.rows.set(rowIndex, above);
         this.rows.set(rowIndex - 1, i);
      }

      this.fireTableDataChanged();
      ((DocumentFrame)this.owner).afterSave();
   }

   public final void moveRowDown(int rowIndex) {
      // The last index cannot move down, so the list is untouched, yet the event and afterSave
      // still run. In a list of three, index 1 swaps with index 2.
      if (rowIndex < this.rows.size() - 1) {
         PrivateFile i = (PrivateFile)this.rows.get(rowIndex);
         PrivateFile under = (PrivateFile)this.rows.get(rowIndex + 1);
         this.rows.set(rowIndex + 1, i);
         this.rows.set(rowIndex, under);
      }

      this.fireTableDataChanged();
      ((DocumentFrame)this.owner).afterSave();
   }
}
