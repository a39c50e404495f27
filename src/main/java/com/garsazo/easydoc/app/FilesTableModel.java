/*
 * Shows a list of Attachment records as a read-only Swing table with one file column, and offers
 * add, remove, reorder and replace operations on that list. The list given to the constructor is
 * stored itself, not copied. The operations that change it fire a table event and then call
 * refresh on the owner, which is cast to FilesFrame. setFiles swaps the list without firing an
 * event.
 */
package com.garsazo.easydoc.app;

import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.table.AbstractTableModel;

import com.garsazo.easydoc.util.TextHolder;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.report.Attachment;

public class FilesTableModel extends AbstractTableModel 
{
	/**
	 * Header holder. Its length sets the column count, currently 1.
	 */
	public TextHolder columns[] = null;
	
	private ArrayList<Attachment> files = null;
	/**
	 * Must be a FilesFrame at runtime, since every mutator casts it to call refresh.
	 */
	private JFrame frame; // frame owner
	private Messages messages = null;

	public FilesTableModel(JFrame parent, Messages messages, ArrayList<Attachment> files)
	{
		this.files = files;
		this.frame = parent;
		this.messages = messages;
		
		initColumns();
	} // constructor
	
	public void initColumns()
	{
		int n = 1;
		columns = new TextHolder[n];
		
		columns[0] = new TextHolder(messages.translate("attachmentFrame.file"), 10, 4);
	} // initColumns
	
	
	public boolean isCellEditable(int rowIndex, int columnIndex)
    {
		return false;
	} // isCellEditable
	
	
	public int getRowCount() 
	{
		return files.size();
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
			case 0: return String.class; // file
			default: return String.class; // unknown... return as string
		} // switch
	} // getColumnClass
	
	public Object getValueAt(int rowIndex, int columnIndex) 
	{
		// A row outside the list gives an empty string rather than throwing.
		if(rowIndex < 0 || rowIndex >= files.size())
		{
			return "";
		} // if
		
		Attachment file = files.get(rowIndex);
		
		switch (columnIndex) 
		{
			// Column -1 hands back the whole Attachment for the row instead of a cell value.
			case -1:   return file; // return raw value
			case 0:    return file.getFile(); // file				
		} // switch

		return "";
	} // getValueAt
	
	public void setValueAt(Object value, int rowIndex, int columnIndex)
	{
		// Throws for a bad rowIndex. Column 0 needs a String value; other columns change nothing
		// but still fire an update.
		Attachment file = files.get(rowIndex);
		
		switch (columnIndex) 
		{
			case 0: file.setFile((String) value); // File
			break;
			
		} // switch
		
		files.set(rowIndex, file);
		
		fireTableCellUpdated(rowIndex, columnIndex);

		((FilesFrame)frame).refresh();
	} // setValueAt
	
	public ArrayList<Attachment> getFiles() 
	{
		return files;
	} // getter
	
	public void setFiles(ArrayList<Attachment> files) 
	{
		this.files = files;
	} // setter
	
	public void addFile(Attachment file)
	{
		this.files.add(file);
		
		fireTableDataChanged();
		
		((FilesFrame)this.frame).refresh();
	} // addFile
	
	public void removeFile(int i)
	{
		this.files.remove(i);
		
		fireTableDataChanged();
		
		((FilesFrame)this.frame).refresh();
	} // removeFile
	
	/**
	 * Swaps row i with row i - 1. For i = 0 only the events and refresh run.
	 */
	public void moveUp(int i)
	{
		if(i > 0)
		{
			Attachment a1 = files.get(i - 1);
			Attachment a2 = files.get(i);
			
			files.set(i, a1);
			files.set(i - 1, a2);			
		} // if
			
		fireTableDataChanged();
		
		((FilesFrame)this.frame).refresh();
	} // moveUp
	
	/**
	 * Swaps row i with row i + 1. For the last index, e.g. i = 4 in 5 rows, only the events and
	 * refresh run.
	 */
	public void moveDown(int i)
	{
		if(i < (files.size() - 1))
		{
			Attachment a1 = files.get(i);
			Attachment a2 = files.get(i + 1);

			files.set(i + 1, a1);
			files.set(i, a2);			
		} // if
			
		fireTableDataChanged();
		
		((FilesFrame)this.frame).refresh();
	} // moveDown
	
	
	/**
	 * Ignores pos at or past the size without any event. A negative pos throws from set.
	 */
	public void replaceFile(int pos, Attachment file)
	{
		if(pos < files.size())
		{
			files.set(pos, file);
			
			fireTableDataChanged();
			
			((FilesFrame)this.frame).refresh();
		} // if
	} // replaceFile
	
} // class FilesTableModel
