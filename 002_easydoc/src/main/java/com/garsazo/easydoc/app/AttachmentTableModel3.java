/*
 * Backs a one-column, read-only JTable with a list of Attachment objects and shows each
 * attachment's file. The model keeps the caller's list itself, so the add, remove, move and
 * replace methods change that list in place. Each of them then fires a table event and calls
 * refresh on the owning frame, which must be a MainFrame. Column index -1 is a hidden index that
 * returns the whole Attachment for a row.
 */
package com.garsazo.easydoc.app;

import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.table.AbstractTableModel;

import com.garsazo.easydoc.util.TextHolder;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.model.Attachment;

/**
 * A model for the <code>JTable</code> that lists attachments.
 * 
 */
public class AttachmentTableModel3 extends AbstractTableModel {

	/**
	 * Column headers built by initColumns; the array length is the column count, which is 1 here.
	 */
	public TextHolder[] columns = null;
	private ArrayList<Attachment> attachments;
	private JFrame frame;
	private Messages messages;

	/**
	 * Create a populated attachment list.
	 * 
	 * @param frame
	 *            the parent frame, refreshed whenever the list changes
	 * @param messages
	 *            the localized messages.
	 * @param attachments
	 *            the List of attachments to display.
	 */
	public AttachmentTableModel3(JFrame frame, Messages messages, ArrayList<Attachment> attachments) {
		super();
		this.attachments = attachments;
		this.frame = frame;
		this.messages = messages;
		initColumns();
	}

	/**
	 * Build the columns.
	 */
	public void initColumns() {
		int columnIndex = 0;
		columns = new TextHolder[1];
		columns[columnIndex++] = new TextHolder(messages.get("attachmentFrame.file"), 10, 4);
	}

	public boolean isCellEditable(int row, int col) {

		// No cell is editable, so the JTable never opens an editor and setValueAt runs only when
		// called directly.
		boolean canEdit = false;

		return canEdit;
	}

	@Override
	public int getRowCount() {
		return attachments.size();
	}

	@Override
	public int getColumnCount() {
		return columns.length;
	}

	@Override
	public String getColumnName(int columnIndex) {
		return columns[columnIndex].getTitle();
	}

	@Override
	public Class<String> getColumnClass(int columnIndex) {
		switch (columnIndex) {
		case 0: // File
			return String.class;
		default:
			return String.class;
		}
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// Row indexes outside 0..size-1 give an empty string instead of an exception, so a stale
		// view index shows a blank cell.
		if (rowIndex < 0)
			return "";
		if (rowIndex >= attachments.size())
			return "";
		Attachment attachment = (Attachment) attachments.get(rowIndex);

		switch (columnIndex) {
		// Hidden index -1 returns the row's Attachment object rather than a cell value.
		case -1:
			return attachment;
		case 0: // File
			return attachment.getFile();
		default:
			return "";
		}
	}

	public void setValueAt(Object value, int row, int col) {
		Attachment attachment = (Attachment) attachments.get(row);
		switch (col) {
		case 0:
			attachment.setFile((String) value);
			break;
		default:
		}
		attachments.set(row, attachment);
		fireTableCellUpdated(row, col);
		((MainFrame) frame).refresh();
	}

	public ArrayList<Attachment> getAttachments() {
		return attachments;
	}

	public void setAttachments(ArrayList<Attachment> attachments) {
		this.attachments = attachments;
	}

	public void addAttachment(Attachment attachment) {
		this.attachments.add(attachment);
		this.fireTableDataChanged();
		((MainFrame) frame).refresh();
	}

	public void removeAttachment(int index) {
		this.attachments.remove(index);
		this.fireTableDataChanged();
		((MainFrame) frame).refresh();
	}

	public void moveUp(int index) {
		// Swaps the entry with the one above it. For example, [A, B, C] with moveUp(2) becomes [A,
		// C, B]; index 0 swaps nothing but still fires and refreshes.
		if (index > 0) {
			Attachment attach1 = (Attachment) attachments.get(index - 1);
			Attachment attach2 = (Attachment) attachments.get(index);
			attachments.set(index, attach1);
			attachments.set(index - 1, attach2);
		}
		this.fireTableDataChanged();
		((MainFrame) frame).refresh();
	}

	public void moveDown(int index) {
		// The last index has no successor, so nothing moves for it; moveDown(0) on [A, B, C] gives
		// [B, A, C].
		if (index < attachments.size() - 1) {
			Attachment attach1 = (Attachment) attachments.get(index);
			Attachment attach2 = (Attachment) attachments.get(index + 1);
			attachments.set(index + 1, attach1);
			attachments.set(index, attach2);
		}
		this.fireTableDataChanged();
		((MainFrame) frame).refresh();
	}

	public void setAttachment(int index, Attachment attachment) {
		// An index at or past the end is ignored, with no event and no refresh.
		if (index < attachments.size()) {
			attachments.set(index, attachment);
			this.fireTableDataChanged();
			((MainFrame) frame).refresh();
		}
	}

}
