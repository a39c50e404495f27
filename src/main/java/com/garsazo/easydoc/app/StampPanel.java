/*
 * Panel that lists stamp records (PrintSettings) in a JList, with add, edit and delete buttons.
 * The listener classes read and write its package-visible fields directly: the stamps list, the
 * current selection, owner and context. The constructor creates editButton, which buildButtonPanel
 * wires up and StampMouseAdapter clicks. createStampList fills the list model and attaches the
 * selection and mouse listeners. The action listeners call reloadStamps after each change so the
 * list rereads the database.
 */
package com.garsazo.easydoc.app;

import com.xduke.xswing.DataTipManager;

import com.garsazo.easydoc.report.PrintSettings;
import com.garsazo.easydoc.util.Colors;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.FastScrollPane;
import com.garsazo.easydoc.util.ImageLoader;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;

final class StampPanel extends JPanel {
	JFrame owner;
	/**
	 * Holds the messages used for every label and dialog here and in the listeners.
	 */
	StampDialog context;
	final JList stampList = new JList();
	JButton editButton;
	/**
	 * Filled by StampSelectionListener and still null before the first selection event.
	 */
	PrintSettings selectedStamps[];
	int selectedIndex;
	/**
	 * In-memory stamp records; reloadStamps replaces this list when the database read succeeds.
	 */
	ArrayList stamps;
	/**
	 * A Vector backing the JList, rebuilt from stamps on each reload.
	 */
	private Vector listModel;

	final JPanel buildButtonPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
		panel.add(AppUtils.createMessageComponent("textMesg.stamp"));
		JPanel addPanel;
		JPanel maintainPanel;
		addPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		maintainPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
		JButton addButton = new JButton(ImageLoader.loadIcon("images/more24.png"));
		addButton.setText(context.messages.translate("tip.addStamp"));
		addButton.addActionListener(new StampAddListener(this));
		addPanel.add(addButton);
		// editButton already exists from the constructor and gets only a tooltip, while the add
		// button shows text.
		editButton.setToolTipText(context.messages.translate("tip.editStamp"));
		editButton.addActionListener(new StampEditListener(this));
		maintainPanel.add(editButton);
		JButton deleteButton = new JButton(ImageLoader.loadIcon("images/less24.png"));
		deleteButton.setToolTipText(context.messages.translate("tip.removeStamp"));
		deleteButton.addActionListener(new StampDeleteListener(this));
		maintainPanel.add(deleteButton);
		JPanel buttonPanel = new JPanel(new GridLayout(1, 2));
		buttonPanel.add(addPanel);
		buttonPanel.add(maintainPanel);
		panel.add(buttonPanel);
		return panel;
	}

	final FastScrollPane createStampList() {
		listModel = new Vector();
		for (Iterator stampIterator = stamps.iterator(); stampIterator.hasNext();) {
			PrintSettings stamp = (PrintSettings) stampIterator.next();
			// Both flags are set on every listed stamp, the same steps reloadStamps takes, so both
			// paths list entries alike.
			stamp.markStampSet(true);
			stamp.markWatermarkSet(true);
			listModel.add(stamp);
		}

		// A blank PrintSettings stands in when there are no stamps.
		if (listModel.size() == 0) listModel.add(new PrintSettings());
		DataTipManager.get().register(stampList);
		stampList.setListData(listModel);
		stampList.setFixedCellWidth(300);
		stampList.setBackground(Colors.listBackground);
		stampList.addListSelectionListener(new StampSelectionListener(this));
		stampList.addMouseListener(new StampMouseAdapter(this));
		FastScrollPane scrollPane = new FastScrollPane(stampList);
		scrollPane.setPreferredSize(new Dimension(350, 400));
		return scrollPane;
	}

	final void reloadStamps() {
		try {
			Connection connection = DatabaseManager.connectExisting("easydoc");
			stamps = PrintSettings.loadAll(connection, false);
			connection.close();
		}
		catch (DatabaseException database) {
			database.printStackTrace();
		}
		catch (SQLException sqlException) {
			sqlException.printStackTrace();
		}

		listModel.clear();
		for (Iterator stampIterator = stamps.iterator(); stampIterator.hasNext();) {
			PrintSettings stamp = (PrintSettings) stampIterator.next();
			stamp.markStampSet(true);
			stamp.markWatermarkSet(true);
			listModel.add(stamp);
		}
		// The same Vector is handed to the JList again so that it shows the rebuilt contents.
		stampList.setListData(listModel);
		repaint();
	}

	StampPanel(StampDialog context, JFrame owner, ArrayList stamps) {
		// -1 marks that no row has been selected yet.
		selectedIndex = -1;
		listModel = new Vector();
		this.context=context;
		this.owner = owner;
		this.stamps = stamps;
		// editButton is created here, before buildButtonPanel runs, because that method and
		// StampMouseAdapter both use it.
		editButton = new JButton(ImageLoader.loadIcon("images/writeDocument24.png"));
	}
}
