/*
 * Lets the user pick which report table columns are visible, and stores the choice as a
 * comma-delimited index string such as ",0,2,". The constructor binds Escape and both buttons and
 * copies the current setting from ReportDialog. showDialog must run next because it builds the
 * checkboxes that saveColumns reads. Saving writes the string to the database under REPORT_COLUMN,
 * updates ReportDialog's static state and refreshes the owner window.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.report.ProductInfo;

import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

public final class ColumnChooserDialog2 extends JDialog {
	/**
	 * One checkbox per entry of ReportDialog.columnKeys, in the same order, so a checkbox's array
	 * index is the column index written to the setting.
	 */
	private JCheckBox[] checkBoxes;
	/**
	 * Starts as the setting in effect when the dialog opened; saveColumns rebuilds it from the
	 * checkboxes.
	 */
	private String selectedColumns;
	private JFrame owner;
	private Messages messages;
	private ActionListener saveListener, cancelListener;

	public ColumnChooserDialog2(JFrame owner, Messages messages) {
		// Modal, so setVisible in showDialog blocks the caller until the dialog is disposed.
		super(owner, "", true);
		JRootPane r = getRootPane();
		InputMap inputMap = r.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		// Escape anywhere in the dialog closes it without saving, like the cancel button.
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
		ActionMap actionMap = r.getActionMap();
		actionMap.put("escape", new EscapeKeyAction6(this));
		saveListener = new SaveColumnsListener2(this);
		cancelListener = new CancelColumnsListener(this);
		this.owner = owner;
		this.messages = messages;
		selectedColumns = ReportDialog.getVisibleColumns();
	}

	public final void showDialog() {
		setTitle(messages.translate("reportFrame.viewColumn"));
		JPanel outPanel = new JPanel();
		outPanel.setLayout(new BoxLayout(outPanel, BoxLayout.PAGE_AXIS));
		outPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		outPanel.add(AppUtils.createMessagePanel("textMesg.reportColumn"));
		String[] columnKeys = ReportDialog.columnKeys;
		checkBoxes = new JCheckBox[columnKeys.length];
		for (int i = 0; i < checkBoxes.length; i++) {
			checkBoxes[i] = new JCheckBox(messages
					.translate(ReportDialog.columnKeys[i]));
		}
		for (int i = 0; i < checkBoxes.length; i++) {
			// The index is matched with commas on both sides. With the setting ",1,11,", column 1
			// matches ",1," and is not confused with the 1 inside ",11,".
			if (selectedColumns.indexOf("," + i + ",") >= 0) {
				checkBoxes[i].setSelected(true);
			}
			JPanel innerPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
			innerPanel.add(checkBoxes[i]);
			outPanel.add(innerPanel);
		}
		getContentPane().add(new JScrollPane(outPanel), "Center");
		JButton saveButton = new JButton(messages.translate("button.save"));
		saveButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
		saveButton.addActionListener(saveListener);
		JButton cancelButton = new JButton(messages.translate("button.cancel"));
		cancelButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
		cancelButton.addActionListener(cancelListener);
		getContentPane().add(
			CustomFieldDao.createButtonPanel(saveButton, cancelButton),
			"South");
		pack();
		setResizable(true);
		setLocation(owner.getToolkit().getScreenSize().width / 2 - owner.getWidth() / 2, owner.getToolkit().getScreenSize().height / 2 - owner.getHeight() / 2);
		setLocationRelativeTo(owner);
		setVisible(true);
	}

	final void saveColumns() {
		// visible columns are stored as ",0,1,2,"
		selectedColumns = ",";
		// Example: with the first and third boxes checked the loop yields ",0,2,"; with none
		// checked the string stays ",".
		for (int i = 0; i < checkBoxes.length; i++) {
			if (checkBoxes[i].isSelected()) {
				selectedColumns = selectedColumns + i + ",";
			}
		}
		// Saving with no columns checked is refused with a message, and the dialog stays open.
		if (selectedColumns.equals(",")) {
			ConfigStore.showMessage(this, messages.translate("reportFrame.viewColumn"), messages.translate("reportFrame.viewColumn"), new String[] { messages.translate("reportFrame.atLeastOneColumn") }, null);
			return;
		}
		// A database failure is ignored here, so the new choice still takes effect in memory below
		// even when it was not persisted.
		try {
			Connection con = DatabaseManager.connectExisting("easydoc");
			ProductInfo pi = new ProductInfo();
			pi.setCode("REPORT_COLUMN");
			pi.setValue(selectedColumns);
			pi.saveToDb(con);
			con.close();
		} catch (DatabaseException e) {
		} catch (SQLException e) {
		}
		// Stored column widths are positional over the visible columns. When the set of columns
		// changes they are cleared, and the next table is built without saved widths.
		if (!ReportDialog.getVisibleColumns().equalsIgnoreCase(selectedColumns)) {
			ReportDialog.setColumnWidths("");
		}
		// The owner is cast to AppSettings for the refresh that follows, so any other owner type
		// fails there.
		ReportDialog.setVisibleColumns(selectedColumns);
		((AppSettings) owner).refresh();
		dispose();
	}
}
