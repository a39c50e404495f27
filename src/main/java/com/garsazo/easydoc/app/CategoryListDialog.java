/*
 * Modal window listing all categories, in one of two modes chosen at construction. With
 * withOkButton false it adds a toolbar for adding, editing and removing categories and offers only
 * Close. With it true the toolbar is left out, and an OK button loads the customers of the
 * selected categories into the owner. CategoryListPanel and its listeners read owner, messages,
 * okButton and selectedCategories directly.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.report.Category;

import javax.swing.JButton;
import javax.swing.JPanel;
import com.garsazo.easydoc.util.ImageLoader;

public final class CategoryListDialog extends javax.swing.JDialog {

	javax.swing.JFrame owner;
	Messages messages;
	private java.awt.event.ActionListener closeListener;
	boolean withOkButton = false;
	/**
	 * Created in the constructor rather than in buildAndShow, so it exists before the list's
	 * double-click handler may click it.
	 */
	javax.swing.JButton okButton;
	private java.awt.event.ActionListener okListener;
	/**
	 * Filled by the list's selection listener with the currently selected entries; it is null
	 * until the first selection change.
	 */
	Category[] selectedCategories;

	public CategoryListDialog(javax.swing.JFrame owner, Messages messages, boolean withOkButton) {
		super(owner, "", true);

		this.owner = owner;
		this.messages = messages;
		this.withOkButton = withOkButton;

		javax.swing.JRootPane rootPane = this.getRootPane();

		javax.swing.InputMap inputMap = rootPane.getInputMap(javax.swing.JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		inputMap.put(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ESCAPE, 0), "escape");

		javax.swing.ActionMap actionMap = rootPane.getActionMap();
		actionMap.put("escape", new EscapeCloseAction8(this));

		closeListener = new CloseDialogListener10(this);
		okListener = new ReloadDocumentsListener(this);
		okButton = new javax.swing.JButton(this.messages.translate("button.loadToDoc"));
	}

	public final void buildAndShow() {
		this.setTitle(this.messages.translate("categoryFrame.categoryList"));
		// Category.loadAll supplies the list that the panel and its listeners share and modify.
		CategoryListPanel panel = new CategoryListPanel(this, this.owner, Category.loadAll());

		if (!this.withOkButton) {
			this.getContentPane().add(panel.createToolbar(), "North");
		}

		this.getContentPane().add(panel.createListPane(), "Center");
		java.awt.Container contentPane = this.getContentPane();

		JPanel buttonPanel;

		if (this.withOkButton) {
			okButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
			okButton.addActionListener(okListener);

			JButton closeButton = new javax.swing.JButton(messages.translate("button.close"));
			closeButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
			closeButton.addActionListener(closeListener);

			buttonPanel = CustomFieldDao.createButtonPanel(okButton, closeButton);
		} else {
			JButton closeButton = new javax.swing.JButton(messages.translate("button.close"));
			closeButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
			closeButton.addActionListener(closeListener);

			buttonPanel = CustomFieldDao.createButtonPanel(closeButton);
		}

		contentPane.add(buttonPanel, "South");

		this.pack();
		int w = this.getWidth();
		int h = this.getHeight();

		// The packed size is capped at the screen size minus 20 pixels wide and 30 high; on a
		// 1920-pixel-wide screen a packed width of 2000 becomes 1900.
		if (w > java.awt.Toolkit.getDefaultToolkit().getScreenSize().width - 20) {
			w = java.awt.Toolkit.getDefaultToolkit().getScreenSize().width - 20;
		}

		if (h > java.awt.Toolkit.getDefaultToolkit().getScreenSize().height - 30) {
			h = java.awt.Toolkit.getDefaultToolkit().getScreenSize().height - 30;
		}

		this.setBounds(0, 0, w, h);
		this.setResizable(true);
		this.setLocation(owner.getToolkit().getScreenSize().width / 2 - owner.getWidth() / 2,
				owner.getToolkit().getScreenSize().height / 2 - owner.getHeight() / 2);
		this.setLocationRelativeTo(owner);
		// Modal, so this blocks until Close or Escape disposes the dialog.
		this.setVisible(true);
	}
}
