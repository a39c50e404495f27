/*
 * Modal dialog for the document status list. showStatusDialog opens a database connection, sets
 * the title and a help menu, and takes its toolbar and list view from a StatusPanel. It adds a
 * Close button, sizes itself to fit the screen and shows itself. Escape and Close both dispose it,
 * and the connection is closed once the modal dialog returns.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;

import java.awt.Container;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import java.awt.event.KeyEvent;
import javax.swing.JComponent;

public final class StatusDialog extends JDialog {
	private JFrame owner;
	Messages messages;
	private ActionListener closeListener;

	public StatusDialog(JFrame owner, Messages messages) {
		super(owner, "", true);
		JRootPane rootPane = this.getRootPane();
		// Binds Escape to close, in the same way as StartupDialog.
		InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
		ActionMap actionMap = rootPane.getActionMap();
		actionMap.put("escape", new StatusEscapeAction(this));
		this.closeListener = new StatusCloseListener(this);
		this.owner = owner;
		this.messages = messages;
	}

	public final void showStatusDialog() {
		try {
			Connection conn = DatabaseManager.connectExisting("easydoc");
			StatusDialog dialog = this;
			dialog.setTitle(dialog.messages.translate("statusFrame.status"));
			// The help menu bar is built from the messages and three help page addresses.
			dialog.setJMenuBar(CustomFieldDao.createHelpMenuBar(dialog.messages, 
					"https://help.example/kb/document-status-list/", 
					"https://help.example/chi/document-status-list/", 
					"https://help.example/s_chi/document-status-list/"));
			// StatusPanel receives this dialog and the owner frame and supplies the toolbar
			// (north) and list view (centre).
			StatusPanel statusPanel = new StatusPanel(this, this.owner);
			this.getContentPane().add(statusPanel.createToolbar(), "North");
			this.getContentPane().add(statusPanel.createListView(), "Center");
			dialog = this;
			Container contentPane = dialog.getContentPane();
			JButton closeButton = new JButton(dialog.messages.translate("button.close"));
			closeButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
			closeButton.addActionListener(dialog.closeListener);
			contentPane.add(CustomFieldDao.createButtonPanel(closeButton), "South");
			this.pack();
			int width = this.getWidth();
			int height = this.getHeight();
			// The packed size is capped to leave screen margins. For example, on a 1366×768 screen
			// a 1500×800 pack becomes 1346×738.
			if (width > Toolkit.getDefaultToolkit().getScreenSize().width - 20)
				width = Toolkit.getDefaultToolkit().getScreenSize().width - 20;
			if (height > Toolkit.getDefaultToolkit().getScreenSize().height - 30)
				height = Toolkit.getDefaultToolkit().getScreenSize().height - 30;
			this.setBounds(0, 0, width, height);
			this.setResizable(true);
			// As in StartupDialog, the following setLocationRelativeTo decides the final position.
			this.setLocation(this.owner.getToolkit().getScreenSize().width / 2 - this.owner.getWidth() / 2,
					this.owner.getToolkit().getScreenSize().height / 2 - this.owner.getHeight() / 2);
			this.setLocationRelativeTo(this.owner);
			// The dialog is modal, so conn.close below runs only after the dialog has been closed.
			this.setVisible(true);
			conn.close();
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}
}
