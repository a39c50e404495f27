/*
 * Shows a modal, resizable table of the log entries recorded for one schedule, selected by the log
 * id given to the constructor. The constructor only binds Escape and stores its arguments, so
 * showDialog must be called to build the content, size the window and display it. Building the
 * content opens a database connection, loads the entries and a map of accounts, closes the
 * connection and hands both to the table model. The model turns each entry's source number into a
 * folder name.
 */
package com.garsazo.easydoc.app;

import com.xduke.xswing.DataTipManager;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import com.garsazo.easydoc.dao.ScheduleDocLogDao;
import com.garsazo.easydoc.report.Document2;
import com.garsazo.easydoc.util.ColoredTableCellRenderer;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FastScrollPane;
import com.garsazo.easydoc.util.Messages;

public final class ScheduleLogDialog extends JDialog {

	private JFrame frame;
	private long logId;
	private String accountName;
	private JTable table;
	private ScheduleLogTableModel tableModel;
	private Messages messages;
	/**
	 * Starts as an empty list so that, if loading fails, the table model still gets a list and
	 * shows zero rows.
	 */
	private ArrayList logEntries = new ArrayList();
    /**
    *
    * Constructor
    * @param frame	The JFrame object.
    */	
	public ScheduleLogDialog(JFrame frame, Messages messages, long logId, String accountName) {
        super(frame, "", true);
	    JRootPane rootPane = this.getRootPane();
	    InputMap imap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
	    imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");	    
	    ActionMap amap = rootPane.getActionMap();
	    amap.put("escape", new ScheduleLogEscapeAction(this));
		this.frame = frame;
		this.messages = messages;
		this.logId = logId;
		this.accountName = accountName;
        table = new JTable();	        
	}
   /**
    *
    * Shows the dialog.
    */		
	public final void showDialog() {		
		setTitle(messages.translate(
				"templateFrame.scheduleLog")
			+ " - " + accountName);
		 getContentPane().add(AppUtils.createMessageComponent("templateFrame.logAutoClean"),  BorderLayout.NORTH);		
		getContentPane().add(
		   createContent(),			
		   BorderLayout.CENTER);

		pack();
		// Width is the packed width plus 400, capped at the screen width minus 20. Height is the
		// packed height, capped at the screen height minus 30. Example: a 500-pixel pack on an
		// 800-pixel screen gives 900, which is cut to 780.
		int w = this.getWidth() + 400;
		int h = this.getHeight();

		if(w > Toolkit.getDefaultToolkit().getScreenSize().width - 20)
				w = Toolkit.getDefaultToolkit().getScreenSize().width - 20;

		if(h > Toolkit.getDefaultToolkit().getScreenSize().height - 30)
				h = Toolkit.getDefaultToolkit().getScreenSize().height - 30;		
		this.setBounds(0, 0, w, h);
		setResizable(true);
		// This centring is overridden by setLocationRelativeTo, which runs last and decides the
		// final position.
		this.setLocation(
		    frame.getToolkit().getScreenSize().width / 2 - frame.getWidth() / 2,
		    frame.getToolkit().getScreenSize().height / 2 - frame.getHeight() / 2);  
        this.setLocationRelativeTo(frame);                    
		// Because the dialog is modal, this call blocks until the dialog is disposed.
		setVisible(true);        		
	}
   /**
    *
    * Creates the dialog content.
    */	
	private FastScrollPane createContent() {

		try {
		   HashMap accounts = new HashMap();           	    		    
    	   try {    		       	   
		      // Errors from connecting or querying are only printed. A failure in findBySchedule
		      // leaves logEntries empty. A failure in loadMapById leaves the accounts map empty,
		      // so each folder cell shows "------".
		      Connection con = DatabaseManager.connectExisting("easydoc");
    		  logEntries = new ScheduleDocLogDao().findBySchedule(
    			  con, logId); 
		      accounts = Document2.loadMapById(con);		   
		      con.close();
    	   }
    	   catch(DatabaseException ex) {
    		  ex.printStackTrace(); 
           }
         catch(SQLException sqle) {
        	 sqle.printStackTrace();
         }			
	       // The model keeps references to this same list and map; it does not copy them.
	       tableModel = new ScheduleLogTableModel(messages, logEntries, accounts);
		   table.setAutoCreateColumnsFromModel(false);
		   // Replaces the table created in the constructor with a ScheduleLogTable that starts
		   // with 0 rows and 4 columns; setModel below swaps in the real model.
		   table = new ScheduleLogTable(this, 0, 4);            		   
	       table.getTableHeader().setReorderingAllowed(false);
           DataTipManager manager = DataTipManager.get();
           manager.register(table);
           table.setShowGrid(false);
           table.setRowHeight(DateUtils.scale(20));
           table.setModel(tableModel);
           TableColumnModel tcmodel = table.getColumnModel();
	       // Preferred widths are 30, 90, 30 and 270 for date, folder, status and message; any
	       // further column keeps its default width.
	       for(int i=0; i<tcmodel.getColumnCount(); i++) {
		       TableColumn column = tcmodel.getColumn(i);
		       if(i == 0)
		          column.setPreferredWidth(30);
		       else if(i == 1)
		          column.setPreferredWidth(90);
		       else if(i == 2)
		          column.setPreferredWidth(30);
		       else if(i == 3)
		          column.setPreferredWidth(270);		          
           }
		} 
		catch(Exception ex) {
			// Any other failure while building the table is printed, and the method still returns
			// a scroll pane around whatever table exists at that point.
			ex.printStackTrace();
		}		
        int[] alignments;
		// Index 2 is never set, so it keeps the int default 0, which equals SwingConstants.CENTER.
		alignments = new int[4];
        alignments[0] = SwingConstants.LEFT;		
		alignments[1] = SwingConstants.LEFT;			
		alignments[3] = SwingConstants.LEFT;
        ColoredTableCellRenderer renderer = new ColoredTableCellRenderer(alignments);
        // Every column reports String.class, and JTable registers no built-in renderer for String.
        // Lookup therefore falls back to this Object renderer for all four columns.
        table.setDefaultRenderer(Object.class, renderer);
		
		final FastScrollPane scroll = new FastScrollPane();				
		// Painting the viewport in the table's background colour keeps the area below the last row
		// matching the table.
		scroll.getViewport().setBackground(table.getBackground());
		scroll.getViewport().add(table); 		
		
		return scroll;
	}	
}
