/*
 * Shows a list of Attachment2 objects as a read-only Swing table with caption and file columns. It
 * also offers add, remove, reorder and replace operations on that list. The constructor stores the
 * given list itself, so changes made here appear in the caller's list. Each of these operations
 * fires a table event and then calls refresh on the owner frame, which must be an AttachmentsFrame
 * or the cast throws ClassCastException.
 */
package com.garsazo.easydoc.app;

import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.table.AbstractTableModel;

import com.garsazo.easydoc.util.TextHolder;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.model.Attachment2;

public class AttachmentsTableModel extends AbstractTableModel 
{
	/**
	 * Column headers. Their count sets getColumnCount, so a new column also needs a case in
	 * getValueAt.
	 */
	public TextHolder columns[] = null;
	
	private ArrayList<Attachment2> attachments = null;
	/**
	 * Stored as JFrame but cast to AttachmentsFrame after every change to call refresh.
	 */
	private JFrame frame; // frame owner
	private Messages messages = null;

	public AttachmentsTableModel(JFrame parent, Messages messages, ArrayList<Attachment2> attachments)
	{
		this.attachments = attachments;
		this.frame = parent;
		this.messages = messages;
		
		initColumns();
	} // constructor
	
	public void initColumns()
	{
		int n = 2;
		columns = new TextHolder[n];
		
		columns[0] = new TextHolder(messages.translate("attachmentFrame.caption"), 10, 4);
		columns[1] = new TextHolder(messages.translate("attachmentFrame.file"), 10, 4);
	} // initColumns
	
	
	/**
	 * The table never edits cells, so setValueAt runs only when called directly.
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex)
    {
		return false;
	} // isCellEditable
	
	
	public int getRowCount() 
	{
		return attachments.size();
	} // getRowCount
	
	public int getColumnCount() 
	{
		return columns.length;
	} // getColumnCount
	
	public String getColumnName(int columnIndex) 
	{
		return columns[columnIndex].getText();
	} // getColumnName
	
	public Class<String> getColumnClass(int columnIndex) 
	{
		switch (columnIndex) 
		{
			case 0: return String.class; // caption
			case 1: return String.class; // file
			default: return String.class; // unknown... return as string
		} // switch
	} // getColumnClass
	
	public Object getValueAt(int rowIndex, int columnIndex) 
	{
		// Rows outside the list yield an empty string instead of an exception.
		if(rowIndex < 0 || rowIndex >= attachments.size())
		{
			return "";
		} // if
		
		Attachment2 attachment = attachments.get(rowIndex);
		
		switch (columnIndex) 
		{
			// Column -1 is not a displayed column; it returns the whole Attachment2 for the row.
			case -1:   return attachment; // return raw value
			case 0:    return attachment.getCaption(); // caption
			case 1:    return attachment.getFile(); // file				
		} // switch

		return "";
	} // getValueAt
	
	public void setValueAt(Object value, int rowIndex, int columnIndex)
	{
		// Unlike getValueAt, a bad rowIndex throws here. A non-String value throws
		// ClassCastException for columns 0 and 1.
		Attachment2 attachment = attachments.get(rowIndex);
		
		switch (columnIndex) 
		{
			
			case 0: attachment.setCaption((String) value); // Caption
			break;
			case 1: attachment.setFile((String) value); // File
			break;
			
		} // switch
		
		// Puts the same object back; the setter above has already changed it in place.
		attachments.set(rowIndex, attachment);
		
		fireTableCellUpdated(rowIndex, columnIndex);

		((AttachmentsFrame)frame).refresh();
	} // setValueAt
	
	public ArrayList<Attachment2> getAttachments() 
	{
		return attachments;
	} // getter
	
	public void setAttachments(ArrayList<Attachment2> attachments) 
	{
		this.attachments = attachments;
	} // setter
	
	public void addAttachment(Attachment2 attachment)
	{
		this.attachments.add(attachment);
		
		fireTableDataChanged();
		
		((AttachmentsFrame)this.frame).refresh();
	} // addAttachment
	
	public void removeAttachment(int i)
	{
		this.attachments.remove(i);
		
		fireTableDataChanged();
		
		((AttachmentsFrame)this.frame).refresh();
	} // removeAttachment
	
	/**
	 * Swaps row i with the row above. At i = 0 nothing moves, but the events and refresh still
	 * run.
	 */
	public void moveUp(int i)
	{
		if(i > 0)
		{
			Attachment2 a1 = attachments.get(i - 1);
			Attachment2 a2 = attachments.get(i);
			
			attachments.set(i, a1);
			attachments.set(i - 1, a2);			
		} // if
			
		fireTableDataChanged();
		
		((AttachmentsFrame)this.frame).refresh();
	} // moveUp
	
	/**
	 * Swaps row i with the row below. With 3 rows, i = 2 fails 2 < 2, so nothing moves and only
	 * the refresh runs.
	 */
	public void moveDown(int i)
	{
		if(i < (attachments.size() - 1))
		{
			Attachment2 a1 = attachments.get(i);
			Attachment2 a2 = attachments.get(i + 1);

			attachments.set(i + 1, a1);
			attachments.set(i, a2);			
		} // if
			
		fireTableDataChanged();
		
		((AttachmentsFrame)this.frame).refresh();
	} // moveDown
	
	
	/**
	 * A pos at or past the size is ignored and fires nothing. A negative pos reaches set and
	 * throws.
	 */
	public void replaceAttachment(int pos, Attachment2 attachment)
	{
		if(pos < attachments.size())
		{
			attachments.set(pos, attachment);
			
			fireTableDataChanged();
			
			((AttachmentsFrame)this.frame).refresh();
		} // if
	} // replaceAttachment
	
} // class AttachmentsTableModel
