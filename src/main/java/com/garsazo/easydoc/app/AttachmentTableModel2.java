/*
 * Presents a list of Attachment objects as a two-column Swing table of caption and file that
 * cannot be edited in place. The list is the caller's own ArrayList, held by reference, so changes
 * made through this model show up in the caller's list and the other way round. Each mutating
 * method except setItems fires a table event and then calls afterSave on the owning frame, which
 * therefore must be a DocumentFrame.
 */
package com.garsazo.easydoc.app;

import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.table.AbstractTableModel;

import com.garsazo.easydoc.report.Attachment;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.TextHolder;

@SuppressWarnings("serial")
public final class AttachmentTableModel2 extends AbstractTableModel {
	private TextHolder[] columns = null;

	/**
	 * Raw list that must hold only Attachment objects, because getValueAt and setValueAt cast each
	 * element.
	 */
	private ArrayList items;
	
  private JFrame frame;
	private Messages bundle;
  
	public AttachmentTableModel2(JFrame frame, Messages bundle, ArrayList items) {
		super();
		
		this.items = items;
    this.frame = frame;
		this.bundle = bundle;
		
		String message = null;
		
		columns = new TextHolder[2];
		
		// Caption
		message = this.bundle.translate("attachmentFrame.caption");
		columns[0] = new TextHolder(message, 10, 4);
		
		// File
		message = this.bundle.translate("attachmentFrame.file");
		columns[1] = new TextHolder(message, 10, 4);
	}
	
	@Override	
  public final boolean isCellEditable(int row, int col) {
		return false;
	}

	@Override	
  public final int getRowCount() {
		return items.size();
	}
	
	@Override	
  public final int getColumnCount() {
		return columns.length;
	}

	@Override	
  public final String getColumnName(int col) {
		return columns[col].getText();
	}
	
	@Override	
  public final Class getColumnClass(int col) {
		switch (col) {
			case 0:
				return String.class;
			case 1:
				return String.class;
			default:
				return String.class;
		}
	}
	
	@Override	
  public final Object getValueAt(int row, int col) {
		// Rows outside the list yield an empty string instead of an exception.
		if (row >= 0 && row < items.size()) {
			Attachment a = (Attachment) items.get(row);
			switch (col) {
				// Column -1 is not a table column; it returns the whole Attachment to callers that
				// ask for it.
				case -1:
					return a;
				case 0:
					return a.getCaption();
				case 1:
					return a.getFile();
				default:
					return "";
			}
		}
		else
			return "";
	}
	
	@Override	
  public final void setValueAt(Object value, int row, int col) {
		// No range check here, so a row outside the list throws from ArrayList.get.
		Attachment a = (Attachment) items.get(row);	
		switch (col) {
			case 0:
				a.setCaption((String) value);
				break;
			case 1:
				a.setFile((String) value);
				break;
			default:
				break;
		}
    
		items.set(row, a);
    
    this.fireTableCellUpdated(row, col);
    ((DocumentFrame) frame).afterSave();
	}
	
	public final ArrayList getItems() {
		return items;
	}
	
	/**
	 * Swaps in a new list without firing any table event or calling afterSave.
	 */
	public final void setItems(ArrayList items) {
		this.items = items;
	}
	
	public final void addItem(Attachment attachment) {
		items.add(attachment);
		
		fireTableDataChanged();
		((DocumentFrame) frame).afterSave();
	}
	
	public final void removeItem(int pos) {
		items.remove(pos);
		
		fireTableDataChanged();
		((DocumentFrame) frame).afterSave();
	}
	
	public final void moveUp(int pos) {
		// At position 0 nothing is swapped, but the event and afterSave still run. Example: [A, B,
		// C] with moveUp(2) becomes [A, C, B].
		if (pos > 0) {
			Attachment prev = (Attachment) items.get(pos - 1);
			Attachment cur = (Attachment) items.get(pos);

			items.set(pos, prev);
			items.set(pos - 1, cur);
		}
		
		fireTableDataChanged();
		((DocumentFrame) frame).afterSave();
	}
	
	public final void moveDown(int pos) {
		// At the last position nothing moves either; moveDown(0) on [A, B, C] gives [B, A, C].
		if (pos < items.size() - 1) {
			Attachment cur = (Attachment) items.get(pos);
			Attachment next = (Attachment) items.get(pos + 1);

			items.set(pos + 1, cur);
			items.set(pos, next);
		}
		
		fireTableDataChanged();
		((DocumentFrame) frame).afterSave();
	}
	
	public final void setItemAt(int row, Attachment attachment) {
		// Rows at or past the end are ignored; a negative row still reaches ArrayList.set and
		// throws.
		if (row < items.size()) {
			items.set(row, attachment);
			
			fireTableDataChanged();
			((DocumentFrame) frame).afterSave();
		}
	}
}
