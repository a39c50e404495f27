/*
 * Adapts a list of Attachment2 objects to a read-only JTable with two String columns, caption and
 * file. The list passed in is stored by reference, so every edit changes the caller's list
 * directly. Each mutator first fires a table event and then calls refresh on the owning frame,
 * which it casts to MainFrame. Asking getValueAt for column -1 returns the whole Attachment2
 * instead of a field.
 */
package com.garsazo.easydoc.app;

import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.table.AbstractTableModel;

import com.garsazo.easydoc.model.Attachment2;
import com.garsazo.easydoc.util.TextHolder;
import com.garsazo.easydoc.util.Messages;

public class AttachmentTableModel4 extends AbstractTableModel {
	/**
	 * Filled by initColumns, which the constructor calls, so getColumnCount and getColumnName
	 * depend on it having run.
	 */
	public TextHolder[] columns = null;
	private ArrayList<Attachment2> attachments;
	private JFrame frame;
	private Messages messages;

	/**
	 * The frame must be a MainFrame, because every mutator casts it to call refresh.
	 */
	public AttachmentTableModel4(JFrame frame, Messages messages, ArrayList<Attachment2> attachments) {
		this.attachments = attachments;
		this.frame = frame;
		this.messages = messages;
		initColumns();

	}

	public void initColumns(){
		columns = new TextHolder[2];
		columns[0] = new TextHolder(messages.translate("attachmentFrame.caption"), 10, 4);
		columns[1] = new TextHolder(messages.translate("attachmentFrame.file"), 10, 4);

	}

	/**
	 * Cells are never edited through the table, so setValueAt runs only when code calls it.
	 */
	public boolean isCellEditable(int row, int column) {
		return false;
	}

	public int getRowCount() {
		return attachments.size();
	}

	public int getColumnCount() {
		return columns.length;
	}

	public String getColumnName(int column) {
		return columns[column].getText();
	}

	public Class<String> getColumnClass(int column) {
		Class<String> c = String.class;
		switch (column) {

		case 0:
			c = String.class;
			break;

		case 1:
			c = String.class;
			break;
		default:
			c = String.class;
			break;
		}
		return c;
	}

	public Object getValueAt(int row, int column) {

		// A row outside the list gives an empty string instead of throwing. For example, row 5 in
		// a list of 3 returns "".
		if(row >= 0 && row < attachments.size()){
			Attachment2 a = (Attachment2) attachments.get(row);
			switch (column) {
			// -1 returns the whole row object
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
		else return "";
	}

	/**
	 * Unlike getValueAt there is no bounds check, so a bad row makes get throw. The value must be
	 * a String for columns 0 and 1. Any other column changes nothing but still fires an update and
	 * refreshes.
	 */
	public void setValueAt(Object value, int row, int column) {
		Attachment2 a = (Attachment2) attachments.get(row);
		switch (column) {

		case 0:
			a.setCaption((String)value);
			break;
			
			
		case 1:
			a.setFile((String)value);
			break;
		default:
			break;

		}
		attachments.set(row, a);
		fireTableCellUpdated(row, column);
		((MainFrame) frame).refresh();
	}

	public ArrayList<Attachment2> getAttachments() {

		return attachments;
	}

	/**
	 * Swaps in a new backing list without firing a change event or refreshing the frame.
	 */
	public void setAttachments(ArrayList<Attachment2> attachments) {
		this.attachments = attachments;
	}
	
	public void addAttachment(Attachment2 a){
		attachments.add(a);
		this.fireTableDataChanged();
		((MainFrame) frame).refresh();
	}
	
	public void removeAttachment(int index){
		attachments.remove(index);
		this.fireTableDataChanged();
		((MainFrame) frame).refresh();
	}

	/**
	 * Swaps the item with the one above it. For index 2, the items at 1 and 2 trade places. Index
	 * 0 leaves the order unchanged, yet still fires and refreshes.
	 */
	public void moveUp(int index){
		Attachment2 atTop = null;
		Attachment2 atBottom = null;


		if(index>0){
			atTop = (Attachment2) attachments.get(index-1);

			atBottom = (Attachment2) attachments.get(index);

			attachments.set(index,atTop);
			attachments.set(index-1, atBottom);
		}

		fireTableDataChanged();

		((MainFrame) frame).refresh();
	}

	/**
	 * Swaps the item with the one below it. In a list of 3, index 1 swaps with 2, while index 2 is
	 * the last item and is left in place.
	 */
	public void moveDown(int index){

		Attachment2 atTop = null;
		Attachment2 atBottom = null;
		
		if(index < attachments.size() - 1){
			atTop = (Attachment2) attachments.get(index);
			atBottom = (Attachment2) attachments.get(index+1);

			attachments.set(index+1, atTop);
			attachments.set(index, atBottom);
		}
		
		fireTableDataChanged();

		((MainFrame) frame).refresh();
	}

	/**
	 * An index at or past the end is silently ignored with no event, while a negative index
	 * reaches set and throws.
	 */
	public void setAttachment(int index, Attachment2 a){
		if(index < attachments.size()){
			attachments.set(index, a);

			fireTableDataChanged();
			((MainFrame) frame).refresh();
		}
	}
}
