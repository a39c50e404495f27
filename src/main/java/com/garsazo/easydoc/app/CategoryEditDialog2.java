/*
 * Modal dialog that asks for one category name, used both to add (starting empty) and to rename
 * (prefilled). buildLayout builds and shows it, blocking until it closes. Save runs
 * validateAndSave, while Cancel and Escape dispose it with confirmed set to false. Callers then
 * read isConfirmed and getCategoryName.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.ImageLoader;

final class CategoryEditDialog2 extends javax.swing.JDialog {

	private javax.swing.JFrame owner;
	private Messages messages;
	/**
	 * Package-visible so the cancel and Escape handlers can clear it; it becomes true only when
	 * validateAndSave accepts a name.
	 */
	boolean confirmed;
	private String categoryName;
	private javax.swing.JTextField nameField;
	private java.awt.event.ActionListener saveListener;
	private java.awt.event.ActionListener cancelListener;

	CategoryEditDialog2(CategoryListDialog dialog, javax.swing.JFrame owner, Messages messages) {
		this(dialog, owner, messages, "");
	}

	CategoryEditDialog2(CategoryListDialog dialog, javax.swing.JFrame owner, Messages messages, String categoryName) {
		super(owner, "", true);

		this.saveListener = new SaveCategoryListener(this);
		this.cancelListener = new CancelCategoryListener(this);

		javax.swing.JRootPane rootPane = this.getRootPane();
		javax.swing.InputMap inputMap = rootPane.getInputMap(javax.swing.JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		// Escape is bound on the root pane for any focused child, so it cancels from inside the
		// text field as well.
		inputMap.put(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ESCAPE, 0), "escape");

		javax.swing.ActionMap actionMap = rootPane.getActionMap();
		actionMap.put("escape", new EscapeCancelAction3(this));

		this.confirmed = false;
		this.owner = owner;
		this.messages = messages;
		this.categoryName = categoryName;
	}

	final void buildLayout() {
		this.setTitle(this.messages.translate("categoryFrame.categoryList"));
		javax.swing.JPanel panel = new javax.swing.JPanel(new FormLayout2());
		panel.add(new javax.swing.JLabel(messages.translate("categoryFrame.category")));
		this.nameField = new javax.swing.JTextField(20);
		this.nameField.setText(categoryName);
		panel.add(this.nameField);
		this.getContentPane().add(CustomFieldDao.wrapComponent(panel), "Center");
		java.awt.Container contentPane = this.getContentPane();
		javax.swing.JButton saveButton = new javax.swing.JButton(this.messages.translate("button.save"));
		saveButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
		saveButton.addActionListener(saveListener);

		javax.swing.JButton cancelButton = new javax.swing.JButton(messages.translate("button.cancel"));
		cancelButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
		cancelButton.addActionListener(cancelListener);
		javax.swing.JPanel buttonPanel = CustomFieldDao.createButtonPanel(saveButton, cancelButton);
		contentPane.add(buttonPanel, "South");
		this.pack();
		this.setResizable(false);
		this.setLocation(owner.getToolkit().getScreenSize().width / 2 - owner.getWidth() / 2,
				owner.getToolkit().getScreenSize().height / 2 - owner.getHeight() / 2);
		this.setLocationRelativeTo(owner);
		// Because the dialog is modal, setVisible blocks here until save, cancel or Escape
		// disposes the dialog.
		this.setVisible(true);
	}

	public final boolean isConfirmed() {
		return confirmed;
	}

	/**
	 * A name that is empty after trimming keeps the dialog open with a required-name notice and
	 * confirmed false. Otherwise the trimmed text is stored, for example "  Tax  " becomes "Tax",
	 * confirmed is set and the dialog closes, which lets buildLayout return.
	 */
	final void validateAndSave() {
		if (nameField.getText().trim().length() == 0) {
			String[] buttonNames = new String[] { messages.translate("categoryFrame.categoryRequired") };
			ConfigStore.showMessage(this.owner,
					messages.translate("categoryFrame.categoryRequired"),
					messages.translate("categoryFrame.categoryRequired"), buttonNames, null);
			this.confirmed = false;
		} else {
			try {
				this.categoryName = nameField.getText().trim();
				this.confirmed = true;
				this.dispose();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Returns the constructor's initial name until validateAndSave replaces it with the trimmed
	 * entry.
	 */
	public final String getCategoryName() {
		return categoryName;
	}
}
