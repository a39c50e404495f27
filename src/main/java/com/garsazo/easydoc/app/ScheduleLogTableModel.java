/*
 * Read-only table model with four text columns over a list of ActivityLog rows: date, folder,
 * status and message. Each cell is computed on request from the row's entry. The folder column
 * looks up the entry's source number in the accounts map and shows that account's text.
 */
package com.garsazo.easydoc.app;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JLabel;
import javax.swing.table.AbstractTableModel;

import com.garsazo.easydoc.report.ActivityLog;
import com.garsazo.easydoc.report.Document2;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.TextHolder;

public final class ScheduleLogTableModel extends AbstractTableModel {
	
	private TextHolder[] columns = null;
    private ArrayList rows;
    private Messages messages;
    private HashMap accounts;
    
	public ScheduleLogTableModel(Messages messages, ArrayList rows, HashMap accounts) {	    
	    super();
		this.rows = rows;
		this.messages = messages;		
		// setColumns runs before accounts is assigned; it only reads messages, which is already
		// set.
		setColumns();
		this.accounts = accounts;		
	}  
	
	private void setColumns() {        
		columns = new TextHolder[4];
		columns[0] = new TextHolder(messages.translate(
			"templateFrame.date"), 100, JLabel.LEFT);
		columns[1] = new TextHolder(messages.translate(
			"accountFrame.folder"), 100, JLabel.LEFT);
		columns[2] = new TextHolder(messages.translate(
		    "templateFrame.status"), 100, JLabel.LEFT);		
		columns[3] = new TextHolder(messages.translate(
			"templateFrame.message") , 100, JLabel.LEFT);		
	}	
	
	public final int getRowCount() {
		return rows.size();
	}	
	
	public final int getColumnCount() {
		return columns.length;
	}		
	
	public final String getColumnName(int index) {
		return columns[index].getText();
	}
	
	public final Class getColumnClass(int index) {
		switch (index) {
			case 0:
				return String.class;
			case 1:
				return String.class;
    		case 2:
    			return String.class;
			case 3:
    			return String.class;				
			}
		return String.class;		
    }
	
	/**
	 * Every failure is caught and shown as "------". One example is an account missing from the
	 * map, which gives null and then a NullPointerException in toString.
	 */
	public final Object getValueAt(int row, int column) {
		try {
		    if(row < 0 || row > getRowCount())
			   return "------";
		    ActivityLog log = (ActivityLog)rows.get(row);
		    
		    switch (column) {			    			
                case 0: return DateUtils.formatDate(log.getStartTime(),
                    AppSettings.dateFormat);
                case 1: {			   	
                	Document2 account = (Document2)accounts.get(log.getSourceNumber());  
		    	    return account.toString();
                }
                case 2: return log.getStatus();
                case 3: return log.getMessage();
                default: return "------";
		    }     
	    }
		catch(Exception ex) {
		   return "------";
	    }
	}	
}
