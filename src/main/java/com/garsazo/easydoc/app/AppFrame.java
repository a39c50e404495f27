/*
 * Modal dialog listing the ReferenceType records loaded from the easydoc database. showDialog
 * opens a connection, loads the records into a SalesPanel and closes the connection. It then lays
 * out the panel's button bar and list above a close button, sizes itself to the screen and blocks
 * while shown. Escape and the close button both dispose it.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import com.garsazo.easydoc.report.ReferenceType;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;

/**
 * Modal sales list: the salesmen kept in the database, with add, edit and delete through
 * SalesPanel. It also serves as the context of the SalesDialog that edits one entry.
 */
final class AppFrame extends JDialog {
	/**
	 * Owner of the dialog, target of setLocationRelativeTo and passed on to SalesPanel.
	 */
	private JFrame frame;
	Messages messages;

	AppFrame(JFrame frame, Messages messages) {
		super(frame, "", true);
		// Escape closes the dialog whichever child has focus.
		JRootPane rootPane = getRootPane();
		rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
				.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
		rootPane.getActionMap().put("escape", new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent event) {
				AppFrame.this.dispose();
			}
		});
		this.frame = frame;
		this.messages = messages;
	}

	/**
	 * The dialog is modal, so setVisible blocks until it is closed. Load errors are only printed.
	 */
	final void showDialog() {
		try {
			Connection conn = DatabaseManager.connectExisting("easydoc");
			setTitle(messages.translate("salesFrame.salesList"));
			SalesPanel salesPanel = new SalesPanel(this, frame, ReferenceType.loadAll(conn, false));
			// The connection is closed once loading is done; SalesPanel gets the loaded list, not
			// the connection.
			conn.close();

			Container contentPane = getContentPane();
			contentPane.add(salesPanel.buildButtonPanel(), BorderLayout.NORTH);
			contentPane.add(salesPanel.createListPane(), BorderLayout.CENTER);
			contentPane.add(buildClosePanel(), BorderLayout.SOUTH);

			pack();
			// The packed width gets 20 extra pixels, and both sides are capped to the screen.
			int width = getWidth() + 20;
			int height = getHeight();
			// For example, a packed width of 600 becomes 620; on a 1366 by 768 screen the width is
			// capped at 1346 and the height at 738.
			if (width > Toolkit.getDefaultToolkit().getScreenSize().width - 20) {
				width = Toolkit.getDefaultToolkit().getScreenSize().width - 20;
			}
			if (height > Toolkit.getDefaultToolkit().getScreenSize().height - 30) {
				height = Toolkit.getDefaultToolkit().getScreenSize().height - 30;
			}
			// The 0,0 origin is replaced by setLocationRelativeTo below, so setBounds mainly
			// applies the size.
			setBounds(0, 0, width, height);
			setResizable(true);
			setLocationRelativeTo(frame);
			setVisible(true);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}

	private JPanel buildClosePanel() {
		JPanel buttonPanel = new JPanel();
		// A one-row GridLayout inside a default FlowLayout panel, so the button keeps its
		// preferred size and is centred.
		JPanel buttonPanel2 = new JPanel(new GridLayout(1, 2, 5, 5));
		JButton closeButton = new JButton(messages.translate("button.close"));
		closeButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
		closeButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				AppFrame.this.dispose();
			}
		});
		buttonPanel2.add(closeButton);
		buttonPanel.add(buttonPanel2);
		return buttonPanel;
	}
}
