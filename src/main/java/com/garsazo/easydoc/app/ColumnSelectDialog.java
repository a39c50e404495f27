/*
 * Shows a modal dialog with one checkbox per report column, each ticked when its index appears in
 * MainFrame.reportColumns. OK passes through saveColumns, which rebuilds the index list, writes it
 * to the REPORT_COLUMN setting, updates the static fields in MainFrame and refreshes the parent
 * frame. Cancel and Escape only dispose. A caller builds the dialog, calls showDialog, which
 * blocks until the dialog closes, and then reads isConfirmed.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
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
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.model.LabelFactory;
import com.garsazo.easydoc.report.ProductInfo;

/**
 * Lets the user choose which report columns are shown. The choice is kept as a comma-wrapped index
 * list in MainFrame.reportColumns and the REPORT_COLUMN setting.
 */
public class ColumnSelectDialog extends JDialog {

	/**
	 * Each box's array position is the number written into the stored list, so reordering the
	 * boxes changes what saved lists mean.
	 */
	private JCheckBox columnBoxes[];

	/**
	 * Holds the list loaded from MainFrame while the boxes are built, then the list rebuilt by
	 * saveColumns on OK.
	 */
	private String selectedColumns;

	private JFrame parentFrame;

	private Messages messages;

	/**
	 * Becomes true only once saveColumns gets past the empty-selection check, so cancel, Escape
	 * and closing the window all leave it false.
	 */
	private boolean confirmed;

	ActionListener okListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			// The dialog is not disposed here, because saveColumns may keep it open when no box is
			// ticked.
			saveColumns();
		}
	};

	ActionListener cancelListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			confirmed = false;
			dispose();
		}
	};

	public ColumnSelectDialog(JFrame frame, Messages messages) {
		super(frame, "", true);
		JRootPane root = this.getRootPane();
		KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		root.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(escapeKeyStroke, "escape");
		root.getActionMap().put("escape", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				confirmed = false;
				dispose();
			}
		});
		confirmed = false;
		parentFrame = frame;
		this.messages = messages;
		// This must be non-null, because showDialog calls indexOf on it.
		selectedColumns = MainFrame.reportColumns;
	}

	public void showDialog() {
		this.setTitle(messages.translate("reportFrame.viewColumn"));
		JPanel displayPanel = new JPanel();
		displayPanel.setLayout(new BoxLayout(displayPanel, BoxLayout.PAGE_AXIS));
		displayPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		displayPanel.add(LabelFactory.createLabel("textMesg.reportColumn"));

		// The array length drives both the loop below and the one in saveColumns. A new column
		// needs only another box here, and it gets the next index, 3.
		columnBoxes = new JCheckBox[3];
		columnBoxes[0] = new JCheckBox(messages.translate("reportFrame.type"));
		columnBoxes[1] = new JCheckBox(messages.translate("reportFrame.name"));
		columnBoxes[2] = new JCheckBox(messages.translate("reportFrame.date"));
		for (int i = 0; i < columnBoxes.length; i++) {
			// The surrounding commas make this match whole indexes only: ",0,2," contains ",2,"
			// but not ",1,".
			if (selectedColumns.indexOf("," + i + ",") >= 0)
				columnBoxes[i].setSelected(true);
			JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
			buttonPanel.add(columnBoxes[i]);
			displayPanel.add(buttonPanel);
		}

		this.getContentPane().add(displayPanel, BorderLayout.CENTER);
		this.getContentPane().add(createButtonPanel(), BorderLayout.SOUTH);
		this.pack();
		this.setResizable(false);
		this.setLocation(parentFrame.getToolkit().getScreenSize().width / 2 - parentFrame.getWidth() / 2, parentFrame
				.getToolkit().getScreenSize().height
				/ 2 - parentFrame.getHeight() / 2);
		this.setLocationRelativeTo(parentFrame);
		// The dialog is modal, so this call returns only after OK, cancel or Escape disposes it.
		this.setVisible(true);
	}

	private JPanel createButtonPanel() {
		JPanel buttonPanel = new JPanel();
		JPanel panel = new JPanel(new GridLayout(1, 2, 5, 5));
		JButton okButton = new JButton(messages.translate("button.ok"));
		okButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
		okButton.addActionListener(okListener);
		panel.add(okButton);

		JButton cancelButton = new JButton(messages.translate("button.cancel"));
		cancelButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
		cancelButton.addActionListener(cancelListener);
		panel.add(cancelButton);

		buttonPanel.add(panel);
		return buttonPanel;
	}

	/**
	 * This is meaningful only after showDialog has returned.
	 */
	public boolean isConfirmed() {
		return confirmed;
	}

	/**
	 * Builds the list, for example boxes 0 and 2 ticked gives ",0,2,". A bare "," means nothing is
	 * ticked, so a message is shown and the dialog stays open.
	 */
	private void saveColumns() {
		// Starting with the leading comma and adding each index followed by a comma keeps every
		// entry wrapped, which the indexOf test in showDialog relies on.
		selectedColumns = ",";
		for (int i = 0; i < columnBoxes.length; i++) {
			if (columnBoxes[i].isSelected())
				selectedColumns += i + ",";
		}
		if (selectedColumns.equals(",")) {
			String msg = messages.translate("reportFrame.atLeastOneColumn");
			new MessageDialog(this, messages, messages.translate("reportFrame.viewColumn"), messages
					.translate("reportFrame.viewColumn"), new String[] { msg }, null, ImageLoader.loadIcon("images/info32.png"))
					.setVisible(true);
			return;
		}

		// Save failures are silently ignored. The in-memory choice below is still applied for this
		// session.
		try {
			Connection c = DatabaseManager.connectDefault();
			ProductInfo s = new ProductInfo();
			s.setCode("REPORT_COLUMN");
			s.setValue(selectedColumns);
			s.saveToDb(c);
			c.close();
		} catch (DatabaseException de) {
		} catch (SQLException se) {
		}
		// A changed column set clears MainFrame.printSelection.
		if (!MainFrame.reportColumns.equalsIgnoreCase(selectedColumns))
			MainFrame.printSelection = "";
		// This is assigned only after the comparison above, because that comparison needs the old
		// value to decide whether printSelection is cleared.
		MainFrame.reportColumns = selectedColumns;
		confirmed = true;
		((MainFrame) parentFrame).refresh();
		// The dialog is disposed last, after the parent has been refreshed, so showDialog returns
		// to its caller only once the new columns are applied.
		dispose();
	}
}
