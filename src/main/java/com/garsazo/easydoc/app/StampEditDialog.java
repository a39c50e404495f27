/*
 * Modal form for editing one stamp: its text and whether the stamp and the watermark are used by
 * default. The constructor copies these three values from a PrintSettings record. showDialog
 * builds the form from them and blocks until the dialog closes, and the caller then reads
 * isConfirmed and the getters. save writes the trimmed text and checkbox states back into the
 * fields only when the text is not blank. Cancel and Escape leave the fields as loaded and clear
 * confirmed.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import com.garsazo.easydoc.report.PrintSettings;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.Messages;

final class StampEditDialog extends JDialog {
	
	private JFrame frame;	
    private Messages messages;
    /**
     * Package-private so the cancel listener and Escape action can clear it directly; it becomes
     * true only after a successful save.
     */
    boolean confirmed = false;
	
	private boolean stampDefault;
	/**
	 *
	 * Indicates whether to use the stamp
	 * by default.
	 */		
	public final boolean isStampDefault() {		
	   return stampDefault;
   }
	
	private boolean watermarkDefault;
	
   /**
    *
    * Indicates whether to use the watermark
    * by default.
    */		
	public final boolean isWatermarkDefault() {		
	  return watermarkDefault;
   }	
	
	private JCheckBox stampDefaultBox;
	private JCheckBox watermarkDefaultBox;
	private JTextField stampField;	
	/**
	 * Holds the settings name from construction and is replaced only by a successful save, so
	 * after a cancel getStampText returns the original value.
	 */
	private String stampText;

	private ActionListener saveListener =
        new StampSaveListener(this);  
	private ActionListener cancelListener =
        new StampCancelListener(this); 	
		
   /**
    *
    * Shows the dialog.
    */	 
	public final void showDialog() {		
		setTitle(messages.translate(
			"stampFrame.stamp"));
		
		JPanel panel = new JPanel(new FormLayout2());
		panel.add(new JLabel(
			messages.translate("stampFrame.stamp")));		
		stampField = new JTextField(20);	
		stampField.setText(stampText);		
		panel.add(stampField);
		// An empty label comes before each checkbox, so components are added to the form as label
		// and control pairs.
		panel.add(new JLabel(""));
		stampDefaultBox = new JCheckBox(
			messages.translate("stampFrame.stampDefault"));
		if(stampDefault)
	       stampDefaultBox.setSelected(true);
		panel.add(stampDefaultBox);
		panel.add(new JLabel(""));
		watermarkDefaultBox = new JCheckBox(
			messages.translate("stampFrame.watermarkDefault"));
		if(watermarkDefault)
	       watermarkDefaultBox.setSelected(true);
        panel.add(watermarkDefaultBox);		
		getContentPane().add(
		   CustomFieldDao.wrapComponent(panel), BorderLayout.CENTER);
		
		JButton save = new JButton(
			messages.translate("button.save"));
        save.setIcon(ImageLoader.loadIcon("images/ok16.png"));        
		save.addActionListener(saveListener);
		JButton cancel = new JButton(
		   messages.translate("button.cancel"));
        cancel.setIcon(ImageLoader.loadIcon("images/cancel16.png"));        
		cancel.addActionListener(cancelListener);			
		getContentPane().add(
			CustomFieldDao.createButtonPanel(save, cancel),
			BorderLayout.SOUTH);

		pack();		
		setResizable(false);		
		this.setLocation(
		   frame.getToolkit().getScreenSize().width / 2 - frame.getWidth() / 2,
		   frame.getToolkit().getScreenSize().height / 2 - frame.getHeight() / 2);			
		this.setLocationRelativeTo(frame);	
		// The dialog is modal, so this blocks until save, cancel or Escape disposes it.
		setVisible(true);		
	}
	
   /**
    *
    * Indicates whether the dialog was confirmed.
    */	
	public final boolean isConfirmed() {		
		return confirmed;
	}
	
   /**
    *
    * Saves the stamp settings.
    */		
	final void save() {
		
		// Text that is empty after trimming, such as "   ", is refused with a message, and the
		// dialog stays open for another try.
		if(stampField.getText().trim().length() == 0) {		
		   String message = messages.translate(
			   "stampFrame.stampRequired");
		
		   ConfigStore.showMessage(
		         frame,		
			     messages.translate("stampFrame.stamp"),
			     messages.translate("stampFrame.stamp"),			
			     new String[] { message }, null);
				       
		   confirmed = false;
		   return;		   
		}
				
		try {			
		    // The text is stored trimmed: " Paid " becomes "Paid".
		    stampText = stampField.getText().trim();
			stampDefault = stampDefaultBox.isSelected();
			watermarkDefault = watermarkDefaultBox.isSelected();	
			
            confirmed = true;	    			
			// Disposing ends the modal wait in showDialog, after which the caller reads the new
			// values.
			dispose();			    		
		}	
		catch(Exception ex) {
			ex.printStackTrace();
		}			
	}	
	
   /**
    *
    * Returns the stamp text.
    */		
	public final String getStampText() {
		return stampText;
	}	
	
   /**
    *
    * Constructor
    * @param frame	The JFrame object.
    * @param messages    The label-based text resources.
    */		
	public StampEditDialog(StampDialog dlg, JFrame frame, Messages messages) {
       // With no settings given, a new PrintSettings supplies the initial name and both default
       // flags.
       this(dlg, frame, messages, new PrintSettings());
	}
	
   /**
    *
    * Constructor
    * @param frame   The JFrame object.
    * @param messages    The label-based text resources.
    * @param settings	The settings record. 
    */	
	StampEditDialog(StampDialog dlg, JFrame frame, Messages messages,
	    PrintSettings settings) {
        // Escape is bound to an action that disposes the dialog and clears confirmed. The three
        // values the form shows are read from settings.
        super(frame, "", true);            
        JRootPane rootPane = this.getRootPane();
        InputMap imap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");	    
        ActionMap amap = rootPane.getActionMap();
        amap.put("escape", new StampEscapeAction(this));	    		
        this.frame= frame;
	    this.messages = messages;
	    stampText = settings.getName();
	    stampDefault = settings.isStampDefault();
	    watermarkDefault = settings.isWatermarkDefault();			
	}	
}
