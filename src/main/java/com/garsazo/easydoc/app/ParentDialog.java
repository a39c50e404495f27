/*
 * Modal dialog over a JFrame that lists folders loaded from the easydoc database. The constructor
 * binds Escape to dispose the dialog and prepares the close listener. showAccountList opens a
 * connection and builds a FolderListPanel from Document2.loadAllSorted. It then lays out the
 * panel's buttons on top, the folder list in the center and a Close button at the bottom. Finally
 * it fits the window to the screen, shows it and closes the connection.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.Container;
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

import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.report.Document2;

public final class ParentDialog extends JDialog {

Messages translator;
JFrame owner;

/**
 * Attached to the Close button in showAccountList.
 */
private ActionListener closeListener;


public ParentDialog(final JFrame owner, final Messages strings) {
	super(owner, "", true);

	// Esc button action
	JRootPane rootPane = this.getRootPane();
	// WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Escape work whichever child of the dialog holds
	// focus.
	InputMap iMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
	iMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
	ActionMap aMap = rootPane.getActionMap();
	aMap.put("escape", new EscapeCloseAction7(this));

	this.closeListener = new ConfirmCloseListener2(this);

	this.owner = owner;
	this.translator = strings;
}

public final void showAccountList() {

	try {
		// A SQLException or DatabaseException from any step skips the remaining steps and is
		// caught below with no further action.
		Connection conn = DatabaseManager.connectExisting("easydoc");
		this.setTitle(translator.translate("accountFrame.accountList"));
		this.setJMenuBar(CustomFieldDao.createHelpMenuBar(translator,
				"https://www.vendor.example/easybilling/support/kb/folder-management/",
				"https://www.vendor.example/easybilling/support/chi/%e6%96%87%e4%bb%b6%e5%a4%be%e7%ae%a1%e7%90%86/",
				"https://www.vendor.example/easybilling/support/s_chi/%e6%96%87%e4%bb%b6%e5%a4%b9%e7%ae%a1%e7%90%86/"));

		FolderListPanel jli = new FolderListPanel(this, owner, Document2.loadAllSorted(conn));

		this.getContentPane().add(jli.buildButtonPanel(), BorderLayout.NORTH);
		this.getContentPane().add(jli.buildFolderList(), BorderLayout.CENTER);

		Container cp = this.getContentPane();
		JButton okButton = new JButton(this.translator.translate("button.close"));
		okButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
		okButton.addActionListener(this.closeListener);
		cp.add(CustomFieldDao.createButtonPanel(okButton), BorderLayout.SOUTH);

		this.addWindowListener(new MainWindowCloseListener(this));
		this.pack();
		// The packed size is capped at screen size minus 20 px wide and 30 px high. On a 1920x1080
		// screen, that is at most 1900x1050.
		int myWidth = this.getWidth();
		int myHeight = this.getHeight();

		if (myWidth > Toolkit.getDefaultToolkit().getScreenSize().width - 20)
			myWidth = Toolkit.getDefaultToolkit().getScreenSize().width - 20;

		if (myHeight > Toolkit.getDefaultToolkit().getScreenSize().height - 30)
			myHeight = Toolkit.getDefaultToolkit().getScreenSize().height - 30;

		this.setBounds(0, 0, myWidth, myHeight);
		this.setResizable(true);
		this.setLocation(owner.getToolkit().getScreenSize().width / 2 - owner.getWidth() / 2,
				owner.getToolkit().getScreenSize().height / 2 - owner.getHeight() / 2);
		// Runs after the manual centring just above, so centring on the owner is the placement
		// that takes effect.
		this.setLocationRelativeTo(owner);
		// The dialog is modal, so this call blocks until the dialog closes; the connection stays
		// open while it is shown.
		this.setVisible(true);

		conn.close();

	} catch (SQLException ex) {
	} catch (DatabaseException de) {
	}

}

}
