/*
 * Builds the two parts of the workspace dialog's body, the button row and the scrolling list. It
 * also holds the state the button and list listeners share: the list, the edit button and
 * selectedIndex. Each listener is handed this panel and reaches the dialog through manager.
 * createButtonPanel and createListPane attach listeners, so calling either one twice adds a second
 * set.
 */
package com.garsazo.easydoc.app;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

import com.garsazo.easydoc.util.FastScrollPane;
import com.garsazo.easydoc.util.ImageLoader;
import com.xduke.xswing.DataTipManager;

/**
 * Panel of the workspace dialog: the workspace list with add, edit, remove and start-up option
 * buttons. The listeners read and write its package-visible fields directly; the selected
 * workspace itself is kept in the dialog (manager.workspace).
 */
final class WorkspacePanel extends JPanel {
	WorkspaceDialog manager;
	JFrame owner;
	final JList list = new JList();
	JButton editButton;
	int selectedIndex;

	WorkspacePanel(WorkspaceDialog manager, JFrame owner) {
		// -1 means no selection, the same value JList.getSelectedIndex returns.
		selectedIndex = -1;
		this.manager = manager;
		this.owner = owner;
		// Created here rather than in createButtonPanel, so the field exists as soon as the panel
		// does.
		editButton = new JButton(ImageLoader.loadIcon("images/writeDocument24.png"));
	}

	final JPanel createButtonPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
		JPanel addPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		JPanel maintainPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
		JButton addButton = new JButton(ImageLoader.loadIcon("images/more24.png"));
		addButton.setText(manager.bundle.translate("button.add"));
		addButton.addActionListener(new WorkspaceAddListener(this));
		addPanel.add(addButton);
		JButton optionsButton = new JButton(manager.bundle.translate("menu.startup"));
		optionsButton.addActionListener(new WorkspaceOptionsListener(this));
		addPanel.add(optionsButton);
		editButton.addActionListener(new WorkspaceEditListener(this));
		maintainPanel.add(editButton);
		JButton deleteButton = new JButton(ImageLoader.loadIcon("images/less24.png"));
		deleteButton.setToolTipText(manager.bundle.translate("workspaceFrame.remove"));
		deleteButton.addActionListener(new WorkspaceDeleteListener(this));
		maintainPanel.add(deleteButton);
		// One row of two equal halves: add and start-up options on the left, edit and remove on
		// the right.
		JPanel buttonPanel = new JPanel(new GridLayout(1, 2));
		buttonPanel.add(addPanel);
		buttonPanel.add(maintainPanel);
		panel.add(buttonPanel);
		return panel;
	}

	final FastScrollPane createListPane() {
		DataTipManager.get().register(list);
		// The list gets a copy of the manager's workspaces, so later changes to them show only
		// after reloadList.
		list.setListData(new Vector(MainLauncher.workspaceManager.getWorkspaces()));
		list.setFixedCellWidth(300);
		// Single selection, so selectedIndex always names at most one workspace.
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.addListSelectionListener(new WorkspaceSelectionListener(this));
		list.addMouseListener(new WorkspaceDoubleClickListener(this));
		FastScrollPane scrollPane = new FastScrollPane(list);
		scrollPane.setPreferredSize(new Dimension(350, 400));
		return scrollPane;
	}

	/**
	 * Refills the list from the workspace list after an add, edit or remove. The selection is
	 * cleared, so the selection listener resets the selected workspace and selectedIndex.
	 */
	final void reloadList() {
		list.clearSelection();
		list.setListData(new Vector(MainLauncher.workspaceManager.getWorkspaces()));
	}
}
