/*
 * Shows a caller-supplied list of Attachment2 entities as a read-only Swing table with two
 * columns, caption and file. The model keeps the list reference it is given without copying it.
 * Every mutator therefore changes the caller's list directly, and getAttachments returns that same
 * list. Each mutating method fires a table change event and then asks the parent frame to
 * recompute totals. The frame passed to the constructor must therefore be a PurchaseOrderFrame, or
 * those calls throw ClassCastException.
 */
package com.garsazo.easydoc.app;

import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.table.AbstractTableModel;

import com.garsazo.easydoc.model.Attachment2;
import com.garsazo.easydoc.util.TextHolder;
import com.garsazo.easydoc.util.Messages;

/**
 * Attachment table data model.
 */
public class AttachmentTableModel2 extends AbstractTableModel {
	/**
	 * Backing list, where table row i is element i of this list.
	 */
	private ArrayList<Attachment2> attachments;

	/**
	 * List of table columns.
	 */
	public TextHolder[] columns = null;

	private JFrame parentFrame;
	private Messages messages;

	/**
	 * Default constructor.
	 * @param frame Parent frame from which this model is called.
	 * @param messages Message dictionary for text selected language.
	 * @param attachments List of attachments in the grid.
	 */
	public AttachmentTableModel2(JFrame frame, Messages messages, ArrayList<Attachment2> attachments) {
		super();
		this.attachments = attachments;
		parentFrame = frame;
		this.messages = messages;

		// Column headers are looked up in the message dictionary, so messages must be assigned
		// before this call.
		initColumns();
	}

	/**
	 * Initialize list of available columns.
	 */
	public void initColumns() {
		columns = new TextHolder[2];
		columns[0] = new TextHolder(messages.getString("attachmentFrame.caption"), 10, 4);
		columns[1] = new TextHolder(messages.getString("attachmentFrame.file"), 10, 4);
	}

	/**
	 * JTable never starts an edit here, so setValueAt runs only when code calls it directly.
	 */
	public boolean isCellEditable(int row, int col) {
		return false;
	}

	public int getRowCount() {
		return attachments.size();
	}

	public int getColumnCount() {
		return columns.length;
	}

	public String getColumnName(int col) {
		return columns[col].getName();
	}

	public Class<String> getColumnClass(int col) {

		switch (col) {
		case 0:
			return String.class;
		case 1:
			return String.class;
		default:
			break;
		}

		return String.class;
	}

	public Object getValueAt(int row, int col) {

		// Out-of-range rows, including negative ones, give an empty string instead of throwing.
		if (row < 0 || row >= attachments.size()) return "";
		Attachment2 p = (Attachment2) this.attachments.get(row);

		switch (col) {
		// Column -1 is never displayed; it returns the whole Attachment2 so callers can get a
		// row's entity through the generic model API.
		case -1:
			return p;

		case 0:
			return p.getCaption();

		case 1:
			return p.getFile();
		}

		return "";
	}

	public void setValueAt(Object value, int row, int col) {
		// Unlike getValueAt, this method does not range-check the row, so an invalid index throws
		// from ArrayList.get. Values for columns 0 and 1 must be Strings, or the cast throws.
		Attachment2 p = this.attachments.get(row);

		switch (col) {
		case 0:
			p.setCaption((String)value);
			break;
		case 1:
			p.setFile((String)value);
			break;

		default:
			break;
		}

		this.attachments.set(row, p);
		// Only this one cell is reported as changed, and then the frame's totals are refreshed.
		fireTableCellUpdated(row, col);
		((PurchaseOrderFrame)parentFrame).updateTotals();
	}

	/**
	 * Get the list of attachment entities in the model.
	 * @return List of attachment entities.
	 */
	public ArrayList<Attachment2> getAttachments() {
		return attachments;
	}

	/**
	 * Set a new list of attachment entities in the model.
	 * @param attachments List of attachment entities.
	 */
	public void setAttachments(ArrayList<Attachment2> attachments) {
		this.attachments = attachments;
	}

	/**
	 * Add an attachment entity to the model.
	 * @param a Attachment entity.
	 */
	public void addAttachment(Attachment2 a) {
		this.attachments.add(a);
		this.fireTableDataChanged();
		((PurchaseOrderFrame)parentFrame).updateTotals();
	}

	/**
	 * Remove an attachment entity from the model.
	 * @param index Attachment index.
	 */
	public void removeAttachment(int index) {
		this.attachments.remove(index);
		this.fireTableDataChanged();
		((PurchaseOrderFrame)parentFrame).updateTotals();
	}

	/**
	 * Move up an attachment entry in the grid.
	 * @param index Row index of the selected attachment entity.
	 */
	public void moveAttachmentUp(int index){
		// Row 0 has no row above it, so nothing is swapped, but the change event and the totals
		// refresh still run. Example: index 2 swaps with index 1, and the selected entity ends up
		// at row 1.
		if(index > 0){
			Attachment2 a1 = this.attachments.get(index-1);
			Attachment2 a2 = this.attachments.get(index);
			this.attachments.set(index, a1);
			this.attachments.set(index-1, a2);
		}
		this.fireTableDataChanged();
		((PurchaseOrderFrame)parentFrame).updateTotals();
	}

	/**
	 * Move down an attachment entry in the grid.
	 * @param index Row index of the selected attachment entity.
	 */
	public void moveAttachmentDown(int index){
		// Example: with 3 rows, index 1 swaps with index 2. Index 2 is the last row, so it stays
		// in place, but the event still fires.
		if(index < this.attachments.size()-1){
			Attachment2 a1 = this.attachments.get(index);
			Attachment2 a2 = this.attachments.get(index+1);
			this.attachments.set(index+1, a1);
			this.attachments.set(index, a2);
		}
		this.fireTableDataChanged();
		((PurchaseOrderFrame)parentFrame).updateTotals();
	}

	/**
	 * Replace an attachment entity in the model. 
	 * If the row index does not exist then does nothing.
	 * @param index Row index of the attachment entity.
	 * @param a Attachment entity.
	 */
	public void setAttachment(int index, Attachment2 a) {		
		// An index equal to or beyond the size is ignored, and no event or totals refresh happens.
		if(index < attachments.size()){
			this.attachments.set(index, a);
			this.fireTableDataChanged();
			((PurchaseOrderFrame)parentFrame).updateTotals();
		}
	}

}
