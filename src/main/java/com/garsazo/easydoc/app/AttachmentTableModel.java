/*
 * Shows a list of PdfAttachment objects as a one-column, read-only table of each attachment's
 * file. The model keeps the caller's list itself, not a copy, so adds, removals and reorders here
 * change that list. Each such change fires a table event and then calls afterSave on the owner.
 * The owner must therefore be a DocumentFrame, or the cast throws ClassCastException.
 */
package com.garsazo.easydoc.app;

import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.table.AbstractTableModel;

import com.garsazo.easydoc.report.PdfAttachment;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.TextHolder;

public final class AttachmentTableModel extends AbstractTableModel 
{

  private TextHolder columns[] = null;

  private ArrayList rows;

  private JFrame owner;
  
  private Messages messages;
  				
  public AttachmentTableModel(JFrame _owner, Messages _messages, ArrayList _rows)
  {
    rows = _rows;
    owner = _owner;
    messages = _messages;    
    
    columns = new TextHolder[1];

    columns[0] = new TextHolder(messages.translate("attachmentFrame.pdfFile"), 10, 4);
  }

  @Override
public final boolean isCellEditable(int r, int c) {
      return false;    
   }

  @Override
public final int getRowCount() {
    return rows.size();
  }

  @Override
public final int getColumnCount() {
    return columns.length;
  }

  @Override
public final String getColumnName(int c) {
    return columns[c].getText();
  }

  @Override
public final Class getColumnClass(int c) {
	  
    // Both branches give String, so every column reports String.
    switch (c) {
      case 0:
        return String.class;
      default:
        return String.class;
    }
  }

  @Override
public final Object getValueAt(int r, int c) {
    // An out-of-range row gives an empty string instead of an exception.
    if (r < 0 || r >= rows.size()) {
      return "";
    }
    PdfAttachment attachment = (PdfAttachment) rows.get(r);
    switch (c) {
    	// Column -1 is not a display column; it hands back the whole PdfAttachment so callers can
    	// reach the row object through the model.
    	case -1:
    	  return attachment;
        case 0:
          return attachment.getFile();
          default:
        	  return "";
    }
  }

  @Override
public final void setValueAt(Object value, int r, int c) {
    PdfAttachment attachment = (PdfAttachment) rows.get(r);
    switch (c) 
    {
       // Only column 0 writes a value; for any other column the attachment is unchanged, but the
       // update event and afterSave still run.
       case 0:
          attachment.setFile((String) value);
    }
    rows.set(r, attachment);
    fireTableCellUpdated(r, c);
    ((DocumentFrame) owner).afterSave();
  }

  public final ArrayList getRows() {
    return rows;
  }

  /**
   * Swaps in a new list without firing a table event or calling afterSave.
   */
  public final void setRows(ArrayList _rows) {
    rows = _rows;
  }

  public final void addRow(PdfAttachment pdf) {
    rows.add(pdf);
    fireTableDataChanged();
    ((DocumentFrame) owner).afterSave();
  }

  public final void removeRow(int r) {
    rows.remove(r);
    fireTableDataChanged();
    ((DocumentFrame) owner).afterSave();
  }

  public final void moveRowUp(int r) {
    // Swaps row r with the row above it, e.g. r=2 exchanges rows 1 and 2; for r=0 nothing moves,
    // but listeners and afterSave still run.
    if (r > 0) 
    {
      PdfAttachment pa1  = (PdfAttachment) rows.get(r - 1);
      PdfAttachment pa2 = (PdfAttachment) rows.get(r);
      rows.set(r, pa1);
      rows.set(r - 1, pa2);
      
    }
    fireTableDataChanged();
    ((DocumentFrame) owner).afterSave();
  }

  public final void moveRowDown(int r) {
    // Swaps row r with the row below it; the last row stays put, yet the event and afterSave still
    // fire.
    if (r < rows.size() - 1) 
    {
      PdfAttachment pa1  = (PdfAttachment) rows.get(r);
      PdfAttachment pa2 = (PdfAttachment) rows.get(r + 1);
      rows.set(r + 1, pa1);
      rows.set(r, pa2);
      
    }
    fireTableDataChanged();
    ((DocumentFrame) owner).afterSave();
  }

}
