/*
 * Swing panel holding the sales list and the state its listeners share. sales is the loaded list,
 * listModel is what the JList shows, and selectedSales with selectedIndex mirror the current
 * selection. buildButtonPanel wires the add, edit and delete buttons; createListPane fills the
 * list and attaches the selection and double-click listeners; reloadSales rereads the database
 * after each change. editButton is created in the constructor so the button panel and the
 * double-click listener use the same button.
 */
package com.garsazo.easydoc.app;

import com.xduke.xswing.DataTipManager;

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

import com.garsazo.easydoc.report.ReferenceType;
import com.garsazo.easydoc.util.Colors;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.FastScrollPane;
import com.garsazo.easydoc.util.ImageLoader;

/*
 * The panel listing the sales entries with buttons to add, edit and remove them.
 */
final class SalesPanel extends JPanel {
	JFrame frame;
	ReferenceType[] selectedSales;
	/**
	 * -1 until SelectionListener2 records a selection; the edit and delete listeners use it as the
	 * list slot to replace or remove.
	 */
	int selectedIndex;
	ArrayList sales;
	private Vector listModel;
	JList salesJList;
	JButton editButton;
	AppFrame context;

	final JPanel buildButtonPanel() {
		JPanel panel = new JPanel();
		BoxLayout layout = new BoxLayout(panel, BoxLayout.PAGE_AXIS);
		panel.setLayout(layout);

		panel.add(AppUtils.createMessageComponent("textMesg.sales"));
		JPanel adderPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		JPanel editPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
		JButton addSales = new JButton(ImageLoader.loadIcon("images/more24.png"));
		addSales.setText(context.messages.translate("tip.addSales"));
		addSales.addActionListener(new AddSaleListener(this));
		adderPanel.add(addSales);
		this.editButton.setToolTipText(this.context.messages.translate("tip.editSales"));
		this.editButton.addActionListener(new EditSaleListener(this));
		editPanel.add(this.editButton);
		JButton deleteSales = new JButton(ImageLoader.loadIcon("images/less24.png"));
		deleteSales.setToolTipText(this.context.messages.translate("tip.removeSales"));
		deleteSales.addActionListener(new DeleteSaleListener(this));
		editPanel.add(deleteSales);
		JPanel buttonRow = new JPanel(new GridLayout(1, 2));
		buttonRow.add(adderPanel);
		buttonRow.add(editPanel);
		panel.add(buttonRow);
		return panel;
	}

	final FastScrollPane createListPane() {
		// Every loaded entry is marked modified before being shown, and an empty list gets one
		// blank ReferenceType so the JList still has a row.
		this.listModel = new Vector();
		for (Iterator it = this.sales.iterator(); it.hasNext();) {
			final ReferenceType sale = (ReferenceType) it.next();
			sale.markModified(true);
			this.listModel.add(sale);
		}
		if (this.listModel.size() == 0) {
			this.listModel.add(new ReferenceType());
		}
		DataTipManager.get().register(this.salesJList);
		this.salesJList.setListData(this.listModel);
		this.salesJList.setFixedCellWidth(300);
		this.salesJList.setBackground(Colors.listBackground);
		// These listeners keep selectedSales and selectedIndex current and turn double-clicks into
		// edit clicks.
		this.salesJList.addListSelectionListener(new SelectionListener2(this));
		this.salesJList.addMouseListener(new ListClickListener(this));
		FastScrollPane listPane = new FastScrollPane(this.salesJList);
		listPane.setPreferredSize(new Dimension(350, 400));
		return listPane;
	}

	final void reloadSales() {
		try {
			Connection connection = DatabaseManager.connectExisting("easydoc");
			// If the connection or the load fails, the exception is only printed and the previous
			// sales list is shown again.
			this.sales = ReferenceType.loadAll(connection, false);
			connection.close();
		} catch (DatabaseException error) {
			error.printStackTrace();
		} catch (SQLException error2) {
			error2.printStackTrace();
		}
		// Unlike createListPane, this adds no blank entry when the database returns no entries.
		this.listModel.clear();
		for (Iterator it = this.sales.iterator(); it.hasNext();) {
			final ReferenceType saleman = (ReferenceType) it.next();
			saleman.markModified(true);
			this.listModel.add(saleman);
		}
		this.salesJList.setListData(this.listModel);
		this.repaint();
	}

    SalesPanel(final AppFrame builder, final JFrame frame, final ArrayList sales) {
        super();
        this.salesJList = new JList<>();
        this.context = builder;
        this.selectedIndex = -1;
        this.listModel = new Vector();
        this.frame = frame;
        this.sales = sales;
        this.editButton = new JButton(ImageLoader.loadIcon("images/writeDocument24.png"));
    }
}
