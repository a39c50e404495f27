/*
 * Builds the contents of the category list dialog and holds the state its listeners share. The
 * categories list is the working copy that the add and edit handlers change. listModel mirrors it
 * for the JList and is rebuilt by refreshList, which also sorts categories by name. Selection
 * changes update selectedIndex here and selectedCategories on the dialog, which the edit and
 * double-click handlers rely on.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.app.AppUtils;
import com.garsazo.easydoc.util.Colors;
import com.garsazo.easydoc.util.FastScrollPane;
import com.garsazo.easydoc.report.Category;
import com.xduke.xswing.DataTipManager;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import com.garsazo.easydoc.util.ImageLoader;

final class CategoryListPanel extends javax.swing.JPanel {

	JFrame owner;
	/**
	 * Index of the lowest selected row, or -1 when nothing is selected; the edit handler writes
	 * its changed entry back at this position.
	 */
	int selectedIndex;
	ArrayList categories;
	private Vector listModel;
	/**
	 * Created in the constructor so the toolbar and the double-click handler share one button.
	 */
	javax.swing.JButton writeButton;
	final JList categoryList = new JList();
	CategoryListDialog dialog;

	/**
	 * Built only when the dialog has no OK button, and this is where the edit button's listener is
	 * attached.
	 */
	final JPanel createToolbar() {
		JPanel toolbar = new JPanel();
		toolbar.setLayout(new BoxLayout(toolbar, BoxLayout.PAGE_AXIS));
		toolbar.add(AppUtils.createMessagePanel("textMesg.category"));
		JPanel addRemoveArrows = new JPanel(new FlowLayout(FlowLayout.LEADING));
		JPanel editRemoveArrows = new JPanel(new FlowLayout(FlowLayout.TRAILING));
		JButton addButton = new JButton(ImageLoader.loadIcon("images/more24.png"));
		addButton.setText(this.dialog.messages.translate("tip.addCategory"));
		addButton.addActionListener(new AddCategoryListener(this));
		addRemoveArrows.add(addButton);
		this.writeButton.setToolTipText(this.dialog.messages.translate("tip.editCategory"));
		this.writeButton.addActionListener(new EditCategoryListener(this));
		editRemoveArrows.add(this.writeButton);
		JButton removeButton = new JButton(ImageLoader.loadIcon("images/less24.png"));
		removeButton.setToolTipText(this.dialog.messages.translate("tip.removeCategory"));
		removeButton.addActionListener(new RemoveCategoryListener(this));
		editRemoveArrows.add(removeButton);

		JPanel panel = new JPanel(new GridLayout(1, 2));
		panel.add(addRemoveArrows);
		panel.add(editRemoveArrows);

		toolbar.add(panel);
		return toolbar;
	}

	final FastScrollPane createListPane() {
		// Copies categories in their current order without sorting; sorting happens only in
		// refreshList.
		this.listModel = new Vector();
		Iterator tt = this.categories.iterator();

		while (tt.hasNext()) {
			Category category = (Category) tt.next();
			this.listModel.add(category);
		}

		DataTipManager.get().register(this.categoryList);
		this.categoryList.setListData(this.listModel);
		this.categoryList.setFixedCellWidth(300);
		this.categoryList.setBackground(Colors.listBackground);
		this.categoryList.addListSelectionListener(new CategorySelectionListener4(this));
		this.categoryList.addMouseListener(new CategoryDoubleClickListener(this));
		FastScrollPane scrollPanel = new FastScrollPane(this.categoryList);
		scrollPanel.setPreferredSize(new Dimension(350, 400));

		return scrollPanel;
	}

	/**
	 * Sorts the shared categories list itself, not just the view, so list rows and list positions
	 * stay in the same name order after a refresh.
	 */
	final void refreshList() {
		this.listModel.clear();
		Collections.sort(this.categories, new CategoryNameComparator(this));
		Iterator tt = this.categories.iterator();

		while (tt.hasNext()) {
			Category category = (Category) tt.next();
			this.listModel.add(category);
		}

		this.categoryList.setListData(this.listModel);
		this.repaint();
	}

	CategoryListPanel(CategoryListDialog dialog, JFrame owner, ArrayList categories) {
		this.dialog = dialog;
		this.selectedIndex = -1;
		this.listModel = new Vector();
		this.owner = owner;
		this.categories = categories;
		this.writeButton = new javax.swing.JButton(ImageLoader.loadIcon("images/writeDocument24.png"));
	}
}
