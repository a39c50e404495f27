/*
 * Opens a modal dialog for managing stamps, built around a StampPanel fed with all print settings
 * loaded from the database. showDialog connects, sets the title and a help menu, and places the
 * panel's buttons at the top, its stamp list in the centre and a close button at the bottom. It
 * then fits the window to the screen and shows it. The close button and Escape each reach a helper
 * that disposes the dialog.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import com.garsazo.easydoc.report.PrintSettings;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;

public final class StampDialog extends JDialog {
	
	private JFrame frame;	
    Messages messages;
    
	public StampDialog(JFrame frame, Messages messages) {
        super(frame, "", true);
        JRootPane rootPane = this.getRootPane();
        InputMap imap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");	    
        ActionMap amap = rootPane.getActionMap();
        amap.put("escape", new StampDialogEscapeAction(this));	    
        this.frame = frame;
        this.messages = messages;
	}
	
	/**
	 * Field initialisers run before the constructor body, so the listener receives this before
	 * frame and messages are set; it only keeps the reference for a later dispose.
	 */
	private ActionListener closeListener =
	    new StampDialogCloseListener(this);	
    /**
    *
    * Shows the dialog.
    */			
	public final void showDialog() {
		Connection con;		
		try {
		   // If connecting fails, the exception is printed and the dialog is never shown.
		   con = DatabaseManager.connectExisting("easydoc");
		   setTitle(messages.translate(
			   "stampFrame.stamp"));        
		   setJMenuBar(CustomFieldDao.createHelpMenuBar(
			messages,
			"https://www.vendor.example/easybilling/support/kb/stamp-watermark/",
			"https://www.vendor.example/easybilling/support/chi/%e6%8f%90%e7%a4%ba%e5%8d%b0%e7%ab%a0-%e6%b0%b4%e5%8d%b0/",
			"https://www.vendor.example/easybilling/support/s_chi/%e6%8f%90%e7%a4%ba%e5%8d%b0%e7%ab%a0-%e6%b0%b4%e5%8d%b0/"));            
           StampPanel panel = new StampPanel(this, frame, 
    	      PrintSettings.loadAll(con, false));        
	       getContentPane().add(panel.buildButtonPanel(), 
               BorderLayout.NORTH);
	       getContentPane().add(panel.createStampList(), 
               BorderLayout.CENTER);		
		   JButton close = new JButton(
		        messages.translate("button.close"));
           close.setIcon(ImageLoader.loadIcon("images/ok16.png"));        
		   close.addActionListener(closeListener);
		    getContentPane().add(CustomFieldDao.createButtonPanel(close), BorderLayout.SOUTH);
		
		    pack();
		    int w = this.getWidth();
		    int h = this.getHeight();
		    // The packed size is kept unless it exceeds the screen minus 20 pixels wide or minus
		    // 30 high. For example, a 1000 by 900 pack on a 1024 by 768 screen becomes 1000 by
		    // 738.
		    if(w > Toolkit.getDefaultToolkit().getScreenSize().width - 20)
			    w = Toolkit.getDefaultToolkit().getScreenSize().width - 20;

		    if(h > Toolkit.getDefaultToolkit().getScreenSize().height - 30)
			    h = Toolkit.getDefaultToolkit().getScreenSize().height - 30;

		    this.setBounds(0, 0, w, h);
		    setResizable(true);
		    // setLocationRelativeTo runs after this and sets the final position.
		    this.setLocation(
		        frame.getToolkit().getScreenSize().width / 2 - frame.getWidth() / 2,
		        frame.getToolkit().getScreenSize().height / 2 - frame.getHeight() / 2);			
		    this.setLocationRelativeTo(frame);			    
		    setVisible(true);
		    // The dialog is modal, so setVisible blocks until it is disposed, and the connection
		    // stays open for as long as the dialog is shown.
		    con.close();
		}
		catch(SQLException sqle) {
			sqle.printStackTrace();
		}  
	    catch(DatabaseException ex) {
		    ex.printStackTrace();
	    }      
	}
}
