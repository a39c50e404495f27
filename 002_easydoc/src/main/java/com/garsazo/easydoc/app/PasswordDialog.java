/*
 * Modal dialog that changes the application password, which is stored in the PASSWORD ProductInfo
 * setting. The constructor loads and decrypts the current value, and showDialog builds and shows
 * the form. Save runs savePassword, which checks the old password, requires the two new fields to
 * match, then encrypts and saves the new value. Callers read isSaved after the modal dialog
 * returns. An empty stored value means no password, and saving with empty new fields stores an
 * empty value.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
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
import javax.swing.JPasswordField;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import com.garsazo.easydoc.model.LabelFactory;
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;

public class PasswordDialog extends JDialog {

	private JFrame parentFrame;
	private Messages resources;
    private JPasswordField oldPasswordField;
    public JPasswordField newPasswordField;
    private JPasswordField confirmPasswordField;
    /**
     * True only after savePassword has committed a new value; Escape, Cancel and every failure
     * leave it false.
     */
    private boolean saved;
    /**
     * Decrypted current password, or empty when none is set; the old-password field must match it
     * exactly.
     */
    private String currentPassword;
    
    ActionListener saveAction;
    ActionListener cancelAction;
    
    public PasswordDialog(JFrame frame, Messages messages) {
        super(frame, "", true);
        
        JRootPane rootPane = this.getRootPane();
        // Escape is bound on the root pane, so it acts like Cancel whichever field has focus.
        rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
        rootPane.getActionMap().put("escape", new AbstractAction() {
			public void actionPerformed(ActionEvent ae) {
                dispose();
                saved = false;
            }
        });
        
        oldPasswordField = new JPasswordField(20);
        newPasswordField = new JPasswordField(20);
        confirmPasswordField = new JPasswordField(20);
        saved = false;
        currentPassword = "";
        
        saveAction = new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				savePassword();
			}
		};
        
		cancelAction = new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				dispose();
				saved = false;
			}
		};
    
        this.parentFrame = frame;
        this.resources = messages;
        
		try {
			Connection connection = DatabaseManager.getConnection();
			ProductInfo setting = new ProductInfo();
			setting.setKey("PASSWORD");
			setting.load(connection);
			currentPassword = setting.getValue();
			// Only a non-empty stored value is decrypted; an empty one means no password is set
			// and is kept as the empty string.
			if (currentPassword.length() > 0) {
				currentPassword = AppUtils.decrypt(currentPassword);
			}
			connection.close();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Depends on the constructor having loaded currentPassword. Because the dialog is modal,
     * setVisible blocks until a successful save, Cancel or Escape disposes it.
     */
    public void showDialog() {
        this.setTitle(this.resources.getString("documentFrame.setPassword"));
       
        JPanel pwdpanel = new JPanel();
      	pwdpanel.setLayout(new BoxLayout(pwdpanel, BoxLayout.PAGE_AXIS));
      	pwdpanel.add(LabelFactory.createLabel("textMesg.password"));
        JPanel panel = new JPanel(new FormLayout2());
        panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        panel.add(new JLabel(this.resources.getString("documentFrame.oldPwd") + " : "));
        panel.add(oldPasswordField);
        panel.add(new JLabel(this.resources.getString("documentFrame.newPwd") + " : "));
        panel.add(newPasswordField);
        panel.add(new JLabel(this.resources.getString("documentFrame.newPwd2") + " : "));
        panel.add(confirmPasswordField);
        pwdpanel.add(panel);
        this.getContentPane().add(pwdpanel, BorderLayout.CENTER);
        this.getContentPane().add(this.createButtonPanel(), BorderLayout.SOUTH);
        this.pack();
        this.setResizable(false);
        // The screen-based location is then overridden by setLocationRelativeTo, which centres the
        // dialog over parentFrame.
        this.setLocation(parentFrame.getToolkit().getScreenSize().width / 2 - parentFrame.getWidth() / 2, parentFrame.getToolkit().getScreenSize().height / 2 - parentFrame.getHeight() / 2);
        this.setLocationRelativeTo(parentFrame);
        this.setVisible(true);
    }
    
    private JPanel createButtonPanel() {
    	JPanel panel = new JPanel();
    	
    	JPanel buttonPanel = new JPanel(new GridLayout(1, 2, 5, 5));  
    	
    	JButton button = new JButton(resources.getString("button.save"));
		button.setIcon(ImageLoader.getIcon("images/ok16.png"));
		button.addActionListener(saveAction);
		buttonPanel.add(button);
		JButton cancelButton = new JButton(resources.getString("button.cancel"));
		cancelButton.setIcon(ImageLoader.getIcon("images/cancel16.png"));
		cancelButton.addActionListener(cancelAction);
		buttonPanel.add(cancelButton);	
		panel.add(buttonPanel);
		return panel;
    }
    
    public boolean isSaved() {
    	return saved;
    }

    private void savePassword() {
    	// The old password must match currentPassword exactly; when no password is set, the
    	// old-password field must be left empty.
    	if (!new String(oldPasswordField.getPassword()).equals(currentPassword)) {
   			String [] mesg = new String[1];
   			mesg[0] = resources.getString("documentFrame.incorrectOldPwd");
   			MessageDialog messageDialog = new MessageDialog(parentFrame, resources, resources.getString("documentFrame.setPassword"), resources.getString("documentFrame.setPassword"), mesg, null, ImageLoader.getIcon("images/info32.png"));
   			messageDialog.setVisible(true);
   			saved = false;
    	} else if ((newPasswordField.getPassword().length == 0 && confirmPasswordField.getPassword().length == 0) || new String(newPasswordField.getPassword()).equals(new String(confirmPasswordField.getPassword()))) {
			try {
				try {
					Connection connection = DatabaseManager.getConnection();
					ProductInfo setting = new ProductInfo();
					setting.setKey("PASSWORD");
					String pwd = new String(newPasswordField.getPassword());
					if (pwd.length() > 0) {
						pwd = AppUtils.encrypt(pwd);
					}
					setting.setValue(pwd);
					setting.save(connection);
					// The value is committed before the connection closes. A SQL or database error
					// returns early, leaving the dialog open and saved false.
					connection.commit();
					connection.close();
				} catch (SQLException e) {
					e.printStackTrace();
					return;
				} catch (DatabaseException e) {
					e.printStackTrace();
					return;
				}
				// saved is set and the dialog disposed only after the commit succeeded.
				saved = true;
				dispose();
			} catch (Exception e) {
				e.printStackTrace();
			}
    	} else {
    		// On a mismatch, a message is shown and the dialog stays open for another try.
    		String [] mesg = new String[1];
    		mesg[0] = resources.getString("documentFrame.pwdMisMatch");
    		MessageDialog messageDialog = new MessageDialog(parentFrame, resources, resources.getString("documentFrame.setPassword"), resources.getString("documentFrame.setPassword"), mesg, null, ImageLoader.getIcon("images/info32.png"));
    		messageDialog.setVisible(true);
    		saved = false;
    	}
    }
}
