/*
 * Asks for and checks the activation code of one customization, chosen by an index into the
 * parallel Customization arrays dates, contents and codes. The constructor only sets up state: it
 * binds Escape, parses the index and loads the PASSWORD setting into storedCode. initUI then
 * builds the dialog and shows it; because the dialog is modal, that call blocks until the dialog
 * is disposed. Save compares the typed code with the expected one, and on a match saveCode stores
 * it encrypted and closes the dialog. The caller then reads isActivated.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.model.Customization;
import com.garsazo.easydoc.model.LabelFactory;
import com.garsazo.easydoc.report.ProductInfo;

/**
 * Modal dialog that asks for the activation code of one customization.
 */
public class ActivationDialog extends JDialog {

	/**
	 * Parent frame, kept for centring the dialog in initUI.
	 */
	private JFrame owner;

	private int activationIndex;

	private Messages bundle;
	
	private JTextField codeField;
	
	/**
	 * Starts false and only saveCode and the save path set it true; Escape and Cancel set it back
	 * to false.
	 */
	private boolean activated;
	
	private String storedCode; 

	public ActivationDialog(JFrame parent,Messages bundle,String activation) {
		
		// The title is left empty here because initUI sets the translated one; true makes the
		// dialog modal.
		super(parent, "",true);
		
		JRootPane rootPane = this.getRootPane();
		
		rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
			KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
		
		// Escape behaves like the cancel button.
		rootPane.getActionMap().put("escape", new AbstractAction() {
			
			public void actionPerformed(ActionEvent e) {
				dispose();
				activated=false;
			}
		});
		
		
		// Must parse as an int, or a NumberFormatException is thrown. It indexes
		// Customization.dates, contents and codes, so it must be within their bounds.
		activationIndex = Integer.parseInt(activation);
		codeField=new JTextField(20);
		activated=false;		
		storedCode="";
		
		owner = parent;
		this.bundle = bundle;
		
		// Reads the PASSWORD setting and decrypts it only when non-empty. On a database error
		// storedCode stays "".
		try {
			
			Connection connection = DatabaseManager.connectDefault();
			
			ProductInfo password = new ProductInfo();
			password.setCode("PASSWORD");
			password.loadFromDb(connection);
			
			storedCode=password.getValue();
			
			// An unset setting comes back as an empty value, which is kept as "" rather than
			// passed to decrypt.
			if(storedCode.length() > 0)
			storedCode=AppUtils.decrypt(storedCode);
			
			connection.close();
			
		} catch (SQLException e) {
			e.printStackTrace();
		}catch(DatabaseException ex){
			ex.printStackTrace();
		}
		
	}

	public void initUI() {

		setTitle(bundle.translate("customizationFrame.customization"));

		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.PAGE_AXIS));
			
		// Fails with ArrayIndexOutOfBoundsException if activationIndex is outside
		// Customization.dates or contents.
		mainPanel.add(LabelFactory.create("Activate customization dated on "+Customization.dates[activationIndex]
			+"\nThis customizaton includes:\n"+Customization.contents[activationIndex]));

		JPanel pnlCode = new JPanel(new FormLayout2());		
		pnlCode.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
				
		pnlCode.add(new JLabel(bundle.translate("customizationFrame.activationCode")+" : "));
		pnlCode.add(codeField);
				
		mainPanel.add(pnlCode);
		
		this.getContentPane().add(mainPanel,BorderLayout.CENTER);
		
		this.getContentPane().add(createButtonPanel(), BorderLayout.SOUTH);
		pack();

		this.setResizable(false);
		// This centres the dialog on the screen using the owner's size, but setLocationRelativeTo
		// on the next line replaces the position.
		this.setLocation((owner.getToolkit().getScreenSize().width / 2)
				- (owner.getWidth() / 2),
				(owner.getToolkit().getScreenSize().height / 2) - (owner.getHeight() / 2));
		// Centres the dialog over the owner frame.
		this.setLocationRelativeTo(owner);
		// Blocks here until Save succeeds, Cancel is pressed or Escape is hit, each of which
		// disposes the dialog.
		this.setVisible(true);

	}

	private JPanel createButtonPanel() {

		JPanel pnl = new JPanel();

		JPanel subPnl = new JPanel(new GridLayout(1, 2, 5, 5));

		JButton b = new JButton(bundle.translate("button.save"));
		b.setIcon(ImageLoader.loadIcon("images/ok16.png"));
		b.addActionListener(saveAction);
		subPnl.add(b);
		
		b = new JButton(bundle.translate("button.cancel"));
		b.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
		b.addActionListener(cancelAction);
		subPnl.add(b);

		pnl.add(subPnl);

		return pnl;
	}

	/**
	 * Save handler. It reads codeField and Customization.codes at click time, so the index must
	 * also be valid for codes.
	 */
	ActionListener saveAction = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			
			// Exact, case-sensitive match against the expected code. On a mismatch the dialog
			// stays open for another try.
			if(!codeField.getText().equals(Customization.codes[activationIndex])){
				
				String msg[]=new String[1];				
			   	msg[0]=bundle.translate("customizationFrame.invalidActivationCode");
			   	
			   	// The message dialog gets this dialog as its parent; its title and heading are
			   	// both the translated activation-code label.
			   	MessageDialog dialog=new MessageDialog(ActivationDialog.this,bundle,bundle.translate("customizationFrame.activationCode"),
			   		bundle.translate("customizationFrame.activationCode"),msg,null,ImageLoader.loadIcon("images/info32.png"));
			   
			   	dialog.setVisible(true);
			   	
		    	// Restores the default cursor after the message dialog closes, leaving the field
		    	// ready for another try.
		    	setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

			} else{
							
				saveCode();
				// Repeats what saveCode already did; saveCode has already disposed the dialog by
				// this point.
				activated=true;
				
			}
		}
	};
	
	ActionListener cancelAction = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			dispose();
			activated=false;
		}
	};

	/**
	 * Meaningful only after initUI has returned, since until then the modal dialog is still open.
	 */
	public boolean isActivated() {
		return activated;
	}

	/**
	 * Stores the typed code encrypted under "CUST" plus the index, e.g. "CUST3" for index 3, and
	 * commits explicitly. Database errors are only printed, and the dialog still closes as
	 * activated.
	 */
	private void saveCode(){
		
		try {

			try {

				Connection connection = DatabaseManager.connectDefault();

				ProductInfo code = new ProductInfo();
				// The key depends on the index, so each customization keeps its own stored code,
				// e.g. CUST0 and CUST1 for indexes 0 and 1.
				code.setCode("CUST"+activationIndex);
				code.setValue(AppUtils.encrypt(codeField.getText()));
				code.saveToDb(connection);
				
				connection.commit();
				connection.close();

			} catch (SQLException e){
				e.printStackTrace();
			}catch(DatabaseException ex){
				ex.printStackTrace();
			}
			
			activated=true;
			
			dispose();
			
		} catch (Exception e1) {
			
			e1.printStackTrace();
			
		}
	}
}
