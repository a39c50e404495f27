/*
 * Backs a read-only two-column Swing table (caption, file) with the caller's own list of
 * Attachment2 objects, held by reference, so every change made through the model also changes the
 * caller's list. Each mutating method first edits the list, then fires a table event so the JTable
 * repaints, then calls refresh on the owning frame. That frame must be a DebitFrame, or those
 * calls throw ClassCastException.
 */
package com.garsazo.easydoc.app;

import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.table.AbstractTableModel;

import com.garsazo.easydoc.util.TextHolder;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.model.Attachment2;

public class AttachmentTableModel extends AbstractTableModel {


    /**
     * Header descriptors, one per column; getColumnCount returns this array's length, so adding an
     * entry here adds a table column.
     */
    public  TextHolder [] columns = null;

	private ArrayList<Attachment2> attachments;

	private JFrame frame;
	
	private Messages bundle;
	

    public AttachmentTableModel(JFrame frame,Messages bundle,ArrayList<Attachment2> attachments) 
    {
    	
		this.attachments=attachments;
		this.frame=frame;
		this.bundle=bundle;
		
        initColumns();
   
    }

    public void initColumns() {
        columns = new TextHolder[2];    	
        
        // Header texts come from the message bundle; both columns are given the same width value
        // and right alignment.
        columns[0] = new TextHolder(bundle.get("attachmentFrame.caption"), 10,JLabel.RIGHT);
        columns[1] = new TextHolder(bundle.get("attachmentFrame.file"), 10,JLabel.RIGHT);

	}


    public boolean isCellEditable(int row, int col)
    {
		
		// Because no cell is editable, a JTable never calls setValueAt itself; it is reached only
		// through direct calls.
		return false;
	}

    public int getRowCount() {
        return attachments.size();
    }

    public int getColumnCount() {
        return columns.length;
    }

    public String getColumnName(int col)
    {
        return columns[col].getName();

    }


    public  Class<String> getColumnClass(int columnIndex)
    {
        switch (columnIndex)
        {           
		    case 0: return String.class;
		    case 1: return String.class;

		    default: return String.class;
        }

    }


    public Object getValueAt(int row, int col)
    {
        // Negative rows give an empty string instead of throwing.
        if ( row < 0 || row > attachments.size())
    	 return "";
  	    
         Attachment2 attachment=attachments.get(row);
        	
	        switch (col) {
			
			  // Column -1 gives the whole attachment
			  case -1: return attachment;		
	
			  case 0 : return attachment.getCaption();
			  	
			  case 1 : return attachment.getFile();
			
			  default : return "";
			 }
    }
	
    /**
     * Casts value to String for both columns, so any other type throws ClassCastException; other
     * column numbers change nothing but still fire an update and refresh.
     */
    public void setValueAt(Object value, int row, int col) 
    {
        Attachment2 data = attachments.get(row);
        
        switch (col) {        	

	        case 0:  data.setCaption((String)value); break;
	
			case 1:  data.setFile((String)value); break;
								  
		}

        // Writes back the same object it just read, so the list content is unchanged by this step.
        attachments.set(row, data);
        fireTableCellUpdated(row,col);
        
        ((DebitFrame) frame).refresh();

    }

	public ArrayList<Attachment2> getAttachments() {
		return attachments;
	}

	public void setAttachments(ArrayList<Attachment2> attachments) {
		this.attachments = attachments;
	}	
	
	public void addAttachment(Attachment2 attachment){
		
		attachments.add(attachment);
		fireTableDataChanged();
		
		((DebitFrame) frame).refresh();
		
	}
	
	/**
	 * An out-of-range row makes ArrayList.remove throw before any event fires.
	 */
	public void removeAttachment(int row){
		
		attachments.remove(row);
		fireTableDataChanged();
		
		((DebitFrame) frame).refresh();
		
	}
	
	
	/**
	 * Swaps the row with the one above it; for example, moving row 2 in [A, B, C] gives [A, C, B].
	 * At row 0 nothing moves, but the events and refresh still happen.
	 */
	public void moveUp(int row){
		
		if(row > 0){
			
			Attachment2 up=attachments.get(row-1);
			Attachment2 selected=attachments.get(row);
			
			attachments.set(row, up);
			attachments.set(row-1, selected);
			
		}
		
		fireTableDataChanged();
		
		((DebitFrame) frame).refresh();
		
	}
	public void moveDown(int row){
		
		// The last row has no row below, so it is left in place.
		if(row < attachments.size()-1){
				
			Attachment2 selected=attachments.get(row);
			Attachment2 down=attachments.get(row+1);
						
			attachments.set(row+1, selected);
			attachments.set(row, down);
			
		}
		
		fireTableDataChanged();
		
		((DebitFrame) frame).refresh();
		
	}	
	public void replaceAttachment(int row,Attachment2 attachment){
		
		// A row at or past the end is ignored with no event; a negative row still reaches set and
		// throws.
		if(row < attachments.size()){
	
			attachments.set(row,attachment);
			
			fireTableDataChanged();
			
			((DebitFrame) frame).refresh();
			
		}	
		
	}

}
