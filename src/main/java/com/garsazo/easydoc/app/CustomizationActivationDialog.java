/*
 * The constructor parses the customization id, binds Escape and creates the code field and the
 * listeners. buildContent shows the date and contents stored at that index in ActivationCodes
 * above a code field with Save and Cancel buttons, and blocks while the modal dialog is open.
 * saveActivation stores the typed code as a ProductInfo row named CUST plus the id and closes the
 * dialog. isActivated tells the caller the outcome afterwards.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import com.garsazo.easydoc.report.ActivationCodes;
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;

/**
 * Modal dialog that asks for the activation code of one customization; customizationId indexes the
 * ActivationCodes tables.
 */
public final class CustomizationActivationDialog extends JDialog {
	/**
	 * Parent of the dialog and the window that buildContent centres it on.
	 */
	private JFrame owner;

	/**
	 * Index into ActivationCodes.dates and contents in buildContent, and the number in the stored
	 * code name.
	 */
	int customizationId;

	Messages messages;

	/**
	 * Created in the constructor, so it exists before buildContent adds it; saveActivation reads
	 * its text untrimmed.
	 */
	JTextField codeField;

	boolean activated;

	private ActionListener saveListener;

	private ActionListener cancelListener;

	public CustomizationActivationDialog(JFrame owner, Messages messages, String customizationId) {
		// Modal, so setVisible in buildContent blocks until dispose and callers can read
		// isActivated right after.
		super(owner, "", true);

		JRootPane rp = getRootPane();
		// Escape works from any focused child, not only when the root pane has focus.
		InputMap inputMap = rp.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
		ActionMap actionMap = rp.getActionMap();
		actionMap.put("escape", new EscapeAction21(this));

		// A non-numeric id throws NumberFormatException here. The id must also be a valid index
		// into ActivationCodes.dates, contents and codes, or later lookups throw
		// ArrayIndexOutOfBoundsException.
		int id = Integer.parseInt(customizationId);
		this.customizationId = id;

		this.codeField = new JTextField(20);
		this.activated = false;
		this.saveListener = new SaveListener16(this);
		this.cancelListener = new CancelListener20(this);

		this.owner = owner;
		this.messages = messages;
	}

	public final void buildContent() {
		CustomizationActivationDialog dialog = this;
		dialog.setTitle(dialog.messages.translate("customizationFrame.customization"));

		JPanel contentPanel = new JPanel();
		contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.PAGE_AXIS));

		// Date and contents come from the same index as the expected code.
		String customizationDescription = new StringBuilder("Activate customization dated on ").append(ActivationCodes.dates[dialog.customizationId]).append("\nThis customizaton includes:\n").append(ActivationCodes.contents[dialog.customizationId]).toString();

		JPanel labelPanel = AppUtils.createMessagePanel(customizationDescription);
		contentPanel.add(labelPanel);

		JPanel p2 = new JPanel(new FormLayout2());
		p2.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		// The caption is the translated activation-code text followed by " : ".
		p2.add(new JLabel(new StringBuilder(String.valueOf(dialog.messages.translate("customizationFrame.activationCode"))).append(" : ").toString()));
		p2.add(dialog.codeField);
		contentPanel.add(p2);

		dialog.getContentPane().add(contentPanel, BorderLayout.CENTER);
		Container cp = dialog.getContentPane();

		JButton saveButton = new JButton(dialog.messages.translate("button.save"));
		saveButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
		saveButton.addActionListener(dialog.saveListener);
		JButton cancelButton = new JButton(dialog.messages.translate("button.cancel"));
		cancelButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
		cancelButton.addActionListener(dialog.cancelListener);
		cp.add(CustomFieldDao.createButtonPanel(saveButton, cancelButton), BorderLayout.SOUTH);

		dialog.pack();

		// Size is fixed at the packed preferred size.
		dialog.setResizable(false);
		// Puts the top-left at the screen centre less half the owner's size: a screen height of
		// 1080 and an owner height of 600 give y = 240. setLocationRelativeTo then positions the
		// dialog against the owner.
		dialog.setLocation(dialog.owner.getToolkit().getScreenSize().width / 2 - dialog.owner.getWidth() / 2, dialog.owner.getToolkit().getScreenSize().height / 2 - dialog.owner.getHeight() / 2);
		dialog.setLocationRelativeTo(dialog.owner);
		// Blocks here until the dialog is disposed.
		dialog.setVisible(true);
	}

	/**
	 * True only after saveActivation ran; Escape and Cancel set it back to false.
	 */
	public final boolean isActivated() {
		return this.activated;
	}

	final void saveActivation() {
		try {
			try {
				// Opens the existing database named easydoc; a new connection is made on every
				// save.
				Connection conn = DatabaseManager.connectExisting("easydoc");
				ProductInfo pi = new ProductInfo();
				// Stored under "CUST" plus the id, e.g. id 3 gives "CUST3".
				pi.setCode(new StringBuilder("CUST").append(this.customizationId).toString());
				// The code is stored encrypted, not as typed.
				pi.setValue(AppUtils.encrypt(this.codeField.getText()));
				// Write, commit and close run in that order; if any of them throws SQLException or
				// DatabaseException, the trace is printed and the steps after it are skipped.
				pi.saveToDb(conn);
				conn.commit();
				conn.close();
			} catch (SQLException sqle) {
				sqle.printStackTrace();
			} catch (DatabaseException de) {
				de.printStackTrace();
			}
			// Reached after either catch as well, so activated becomes true and the dialog closes
			// whether or not the row was stored; only other exceptions skip this and leave the
			// dialog open.
			this.activated = true;
			dispose();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
