/*
 * Read-only, single-column Swing table model that shows the file name of each attachment in a list
 * supplied by the caller. The list is stored by reference, so addAttachment, removeAttachment,
 * moveUp, moveDown, setAttachment and setValueAt change the caller's own list. These methods fire
 * table events and call markModified on the owner, which they cast to CreditFrame.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.model.Attachment;
import com.garsazo.easydoc.util.TextHolder;
import com.garsazo.easydoc.util.Messages;

import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.table.AbstractTableModel;

public class AttachmentTableModel7 extends AbstractTableModel {
    public TextHolder [] columns = null;

    private ArrayList<Attachment> attachments;
    private JFrame owner;
    private Messages messages;
    
    public AttachmentTableModel7(JFrame frame, Messages messages, ArrayList<Attachment> attachments) {
	this.attachments = attachments;
	this.owner = frame;
	this.messages = messages;
	initColumns();
    }

    /**
     * Header text comes from messages.translate, and getColumnName reads it back from the
     * TextHolder.
     */
    public void initColumns() {
	columns = new TextHolder[1];
	columns[0] = new TextHolder(messages.translate("attachmentFrame.file"),10,4);
    }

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
	switch (column) {
	case 0:
	    return String.class;
	default:
	    return String.class;
	}
    }

    /**
     * Column -1 returns the Attachment object itself, so callers can fetch a row's object through
     * the model. Other unknown columns give an empty string.
     */
    public Object getValueAt(int row, int column) {
	if (row < 0 || row > attachments.size()) {
	    return "";
	}
	Attachment attachment = attachments.get(row);
	switch (column) {
	case -1:
	    return attachment;
	case 0:
	    return attachment.getFileName();
	default:
	    return "";
	}
    }

    public void setValueAt(Object value, int row, int column) {
	Attachment attachment = attachments.get(row);
	switch (column) {
	case 0:
	    attachment.setFileName((String)value);
	    break;
	default:
	    break;
	}
	attachments.set(row,attachment);
	fireTableCellUpdated(row, column);
	((CreditFrame)owner).markModified();
    }

    public ArrayList<Attachment> getAttachments() {
	return attachments;
    }

    /**
     * Swaps in a new list without firing any table event.
     */
    public void setAttachments(ArrayList<Attachment> attachments) {
	this.attachments = attachments;
    }
    
    public void addAttachment(Attachment attachment) {
	attachments.add(attachment);
	fireTableDataChanged();
	((CreditFrame)owner).markModified();
    }

    public void removeAttachment(int row) {
	attachments.remove(row);
	fireTableDataChanged();
	((CreditFrame)owner).markModified();
    }

    /**
     * Swaps a row with the previous one, so moveUp(2) on [a,b,c] gives [a,c,b]. Row 0 stays in
     * place but still fires a change and marks the frame modified.
     */
    public void moveUp(int row) {
	if (row > 0) {
	    Attachment attachment1 = attachments.get(row-1);
	    Attachment attachment2 = attachments.get(row);
	    attachments.set(row,attachment1);
	    attachments.set(row-1,attachment2);
	}
	fireTableDataChanged();
	((CreditFrame)owner).markModified();
    }
    
    /**
     * Mirror of moveUp. The last row stays in place but still fires a change and marks the frame
     * modified.
     */
    public void moveDown(int row) {
	if (row < attachments.size()-1) {
	    Attachment attachment1 = attachments.get(row);
	    Attachment attachment2 = attachments.get(row+1);
	    attachments.set(row+1,attachment1);
	    attachments.set(row,attachment2);
	}
	fireTableDataChanged();
	((CreditFrame)owner).markModified();
    }

    /**
     * A row at or beyond the end is ignored, with no event and no modified mark.
     */
    public void setAttachment(int row, Attachment attachment) {
	if (row < attachments.size()) {
	    attachments.set(row,attachment);
	    fireTableDataChanged();
	    ((CreditFrame)owner).markModified();
    }
    }
}
