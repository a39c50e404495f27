/*
 * Holds a category list and its JList for one of two dialogs, and builds the toolbar and the
 * scrollable list. The Supplier* listeners built here share this panel's categories, selectedIndex
 * and list, and refreshList is how they show a changed list. The database name depends on whether
 * a CategoryDialog3 was given.
 */
package com.garsazo.easydoc.app;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;

import com.garsazo.easydoc.util.Colors;
import com.garsazo.easydoc.util.FastScrollPane;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;

/**
 * Category list of CategoryDialog3 (supplier categories) or CategoryDialog (item categories, then
 * dialog is null) plus, outside load mode, the add, edit and remove toolbar. categories stays in the
 * same order as the list model.
 */
final class CategoryPanel extends JPanel {

	JFrame owner;
	/** -1 means no selection; updated by the selection listener. */
	int selectedIndex;
	/**
	 * The list passed in is kept, not copied, so changes made through this panel also reach the
	 * caller's list.
	 */
	ArrayList categories;
	final JList categoryList = new JList();
	/**
	 * Null when built for CategoryDialog; database() depends on that.
	 */
	CategoryDialog3 dialog;
	Messages bundle;

	CategoryPanel(CategoryDialog3 dialog, JFrame owner, ArrayList categories) {
		// Text comes from the supplier dialog's bundle; the dialog itself is kept for database().
		this(owner, dialog.bundle, categories);
		this.dialog = dialog;
	}

	/** Item categories (LookupEntry) of CategoryDialog. */
	CategoryPanel(CategoryDialog itemDialog, JFrame owner, ArrayList categories) {
		this(owner, itemDialog.localizer, categories);
	}

	private CategoryPanel(JFrame owner, Messages bundle, ArrayList categories) {
		this.owner = owner;
		this.bundle = bundle;
		this.categories = categories;
		this.selectedIndex = -1;
	}

	/** Item categories are kept in easydoc-item, supplier categories in easydoc-supplier. */
	final String database() {
		return this.dialog == null ? "easydoc-item" : "easydoc-supplier";
	}

	final JPanel createToolbar() {
		JPanel toolbar = new JPanel();
		toolbar.setLayout(new BoxLayout(toolbar, BoxLayout.PAGE_AXIS));
		toolbar.add(AppUtils.createMessagePanel("textMesg.category"));
		JPanel addPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		JPanel editPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
		// All three buttons get this panel, so their listeners work on the same list and
		// selection.
		JButton addButton = new JButton(ImageLoader.loadIcon("images/more24.png"));
		addButton.setText(this.bundle.translate("tip.addCategory"));
		addButton.addActionListener(new SupplierCategoryAddListener(this));
		addPanel.add(addButton);
		JButton editButton = new JButton(ImageLoader.loadIcon("images/writeDocument24.png"));
		editButton.setToolTipText(this.bundle.translate("tip.editCategory"));
		editButton.addActionListener(new SupplierCategoryEditListener(this));
		editPanel.add(editButton);
		JButton removeButton = new JButton(ImageLoader.loadIcon("images/less24.png"));
		removeButton.setToolTipText(this.bundle.translate("tip.removeCategory"));
		removeButton.addActionListener(new SupplierCategoryRemoveListener(this));
		editPanel.add(removeButton);

		JPanel panel = new JPanel(new GridLayout(1, 2));
		panel.add(addPanel);
		panel.add(editPanel);
		toolbar.add(panel);
		return toolbar;
	}

	final FastScrollPane createListView() {
		// The JList gets a Vector copy, so later changes to categories appear only after
		// refreshList.
		this.categoryList.setListData(new Vector(this.categories));
		this.categoryList.setFixedCellWidth(300);
		this.categoryList.setBackground(Colors.listBackground);
		// Each call adds another selection listener, so calling this twice would double the
		// selection handling.
		this.categoryList.addListSelectionListener(new SupplierCategorySelectionListener(this));
		FastScrollPane scrollPanel = new FastScrollPane(this.categoryList);
		scrollPanel.setPreferredSize(new Dimension(350, 400));
		return scrollPanel;
	}

	final void refreshList() {
		this.categoryList.setListData(new Vector(this.categories));
		this.repaint();
	}

	/** The category at selectedIndex, or null without a selection. */
	final Object getSelectedCategory() {
		// This also covers a stale index after a removal: selectedIndex 4 with 4 categories left
		// returns null instead of throwing.
		if (this.selectedIndex < 0 || this.selectedIndex >= this.categories.size()) {
			return null;
		}
		return this.categories.get(this.selectedIndex);
	}
}
