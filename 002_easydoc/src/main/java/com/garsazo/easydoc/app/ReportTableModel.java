/*
 * Shows a list of report files as a three-column table (type, name, date) by reading each file's
 * whole text on every getValueAt call and parsing its first line. The constructor loads the
 * DocumentCodes list from the database once, so file codes can be mapped to readable type names.
 * If that load throws, the exception is dropped and reports stays unset. Any failure while
 * building a cell becomes placeholder text instead of an exception.
 */
package com.garsazo.easydoc.app;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.table.AbstractTableModel;

import com.garsazo.easydoc.util.TextHolder;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.FileOps;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.model.DocumentCodes;

public class ReportTableModel extends AbstractTableModel {
	
    public  TextHolder [] columns = null;

	private ArrayList<File> files;
	private Messages bundle;
	private ArrayList<DocumentCodes> reports;
	
    public ReportTableModel(Messages bundle,ArrayList<File> files) 
    {
    	
		this.files=files;
		this.bundle=bundle;
		
		initColumns();
		
		// Opens a connection only for this one load and closes it once the codes are read.
		try{
			
			Connection connection = DatabaseManager.getConnection();
			
			reports = DocumentCodes.load(connection,bundle);
			
			connection.close();
		
		}catch(SQLException e ){
			
		}catch(DatabaseException ex){
			
		}
    	
   
    }
    
    public void initColumns() {
        columns = new TextHolder[3];    	
        
        // All three headers are left aligned; the type column is given a width value of 20, the
        // others 200.
        columns[0] = new TextHolder(bundle.get("reportFrame.type"), 20,JLabel.LEFT);
        columns[1] = new TextHolder(bundle.get("reportFrame.name"), 200,JLabel.LEFT);
        columns[2] = new TextHolder(bundle.get("reportFrame.date"), 200,JLabel.LEFT);

	}
    
    public int getRowCount() {
        return files.size();
    }

    public int getColumnCount() {
        return columns.length;
    }

    public String getColumnName(int col)
    {
        return columns[col].getName();

    }
    
    public Class<?> getColumnClass(int columnIndex)
    {
        switch (columnIndex)
        {           
		    case 0: return String.class;
		    case 1: return String.class;
		    case 2: return String.class;
		    // Column 999 is the only one typed as File; all the others report String.
		    case 999: return File.class;
		    default: return String.class;
        }

    }
    
    public Object getValueAt(int row, int col)
    {
    	try{
	    	 if ( row < 0 || row > getRowCount())
	    		 return "File Corrupted";
	    	 
	    	 File file=files.get(row);
		        
			  // Column -1 returns the File itself, before any file read, so it works even for
			  // unreadable files.
			  if (col == -1)
				  return file; 	 
	    	
			     
	    	 // The file is read again for every cell, so one row costs three reads when all its
	    	 // columns are drawn.
	    	 String temp=FileOps.read(file);
	    	 
        	// Text with no newline has no header line, so all columns show placeholders and only
        	// the name shows "File Corrupted".
        	if(temp.indexOf("\n")<0)
        			switch (col){
        		
        			case 0: return "------";
        			case 1: return "File Corrupted";
        			case 2: return "------";
        			default: return "------";	
        		}
	    	 	    	 
	    	 // The first line holds the header fields separated by ":_:_:"
	    	 String content[]=temp.substring(0, temp.indexOf("\n")).split(":_:_:");
	    	 
	    
	    	 switch (col) {
	
	    	 case 0: 
	    		 
	    		
	    		 // The type name comes from the first DocumentCodes entry whose code matches the
	    		 // file's code, ignoring case; with no match, the first header field is shown
	    		 // instead.
	    		 for(DocumentCodes documentCode:reports){
	    		 
	    			 if(documentCode.getCode().equalsIgnoreCase(DateUtils.getCode(file)))
	    			   return documentCode.getName();
	    				 
	    		 }
	    		 
	    		 
	    		 return content[0];
	    				 
	    	 case 1: return content[0];
	    	 
	    	 case 2: 
	    	 
	    		 // Timestamp.valueOf accepts only the JDBC yyyy-mm-dd hh:mm:ss[.fff] form; any
	    		 // other text, or a header with no second field, throws and is handled by the
	    		 // catch below.
	    		 Timestamp date=Timestamp.valueOf(content[1]);
	    	 
	    	 	 // A timestamp of 0 ms (the epoch) is shown as an empty cell instead of a date.
	    	 	 if(date.getTime()==0)
	    		 return "";
	    	 
	    	 	 else
	    	 		return DateUtils.format(date, MainFrame.DATE_FORMAT);
	    	 
	    	 default: return "------";
	    	 }
    	 
    	}catch(Exception ex){
    	
    		// Type and date fall back to "------" and every other column to "File Corrupted"; for
    		// example, a header with only one field makes column 2 throw
    		// ArrayIndexOutOfBoundsException and show "------".
    		if(col==0 || col==2)
    		return "------";
    		
    		else
    			return "File Corrupted";
    	
    	}
    }

	public ArrayList<File> getFiles() {
		return files;
	}

	public void setFiles(ArrayList<File> files) {
		this.files = files;
	}

    
}
