/*
 * Shows suppliers from the database in a sortable table, in one of two modes. As a browse list,
 * its mouse handling and column widths are tied to MainFrame. In pick mode, it is a chooser with
 * name and category search that copies one supplier into the owner window. The constructor loads
 * every supplier; display() builds the panels and shows the modal dialog; buildTable() narrows the
 * shared suppliers list and rebuilds the table, sorter, renderer and selection handler each time
 * it is called. SelectionHandler keeps selectedSuppliers and selectedRow in step with the table,
 * and loadListener reads them when the load button is pressed or a row is double-clicked.
 */
package com.garsazo.easydoc.app;

import com.xduke.xswing.DataTipManager;

import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.ColoredTableCellRenderer;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.core.SortedItemTableModel;
import com.garsazo.easydoc.report.SupplierCategory;
import com.garsazo.easydoc.model.IdGenerator;
import com.garsazo.easydoc.report.Supplier;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Supplier list dialog.
 * 
 */

public class SupplierListDialog extends JDialog {

	/** The scroll pane. */
	private JScrollPane scrollPane = new JScrollPane();

	/** This dialog owner. */
	private JFrame owner;

	/** The table model. */
	private SupplierTableModel model;

	/** List selection model. */
	public ListSelectionModel selectionModel;

	/** Table model sorter. */
	private SortedItemTableModel sorter;

	/** Table selection handler. */
	private SelectionHandler selectionHandler;

	/** Pick supplier mode. */
	private boolean pickMode;

	/** String key to determine where the selected supplier data will be placed. */
	private String targetKey;

	/** Selected suppliers. */
	public Supplier[] selectedSuppliers = new Supplier[0];

	/** Selected row index. */
	public int selectedRow;

	/** List of suppliers. */
	public ArrayList<Supplier> suppliers;

	/** The search text. */
	public String searchText = "";

	/** The search category identifier. */
	public long categoryId = -1L;

	/** UI messages builder. */
	private Messages messages;

	/** Load button. */
	private JButton loadButton;

	/** Close action listener. */
	ActionListener closeListener = new ActionListener() {
		public void actionPerformed(ActionEvent event) {
			// Closes without setting accepted, so a caller reading isAccepted() sees false unless
			// the load action ran first.
			dispose();
		}
	};

	/** Load supplier data action listener. */
	ActionListener loadListener = new ActionListener() {
		public void actionPerformed(ActionEvent event) {

			// Acts only on a non-empty selection, since SelectionHandler sets selectedSuppliers to
			// null when nothing is selected; only the first selected supplier is ever used.
			if (selectedSuppliers != null && selectedSuppliers.length > 0) {

				// targetKey picks which owner receives the data, and each branch casts owner to
				// that window type, so the key must match the frame passed to the constructor or a
				// ClassCastException follows.
				if (targetKey.equals("puo")) { // purchase order
					PurchaseOrderFrame purchaseOrderFrame = (PurchaseOrderFrame) owner;
					purchaseOrderFrame.billToField.setText(selectedSuppliers[0].getBillTo());
					purchaseOrderFrame.billingAddressField.setText(selectedSuppliers[0].getBillingAddress());
					purchaseOrderFrame.cityField.setText(selectedSuppliers[0].getCity());
					purchaseOrderFrame.provinceField.setText(selectedSuppliers[0].getProvince());
					purchaseOrderFrame.zipCodeField.setText(selectedSuppliers[0].getZipCode());
					purchaseOrderFrame.countryField.setText(selectedSuppliers[0].getCountry());
					purchaseOrderFrame.emailField.setText(selectedSuppliers[0].getExtra());
					dispose();

				} else if (targetKey.equals("mss")) {
					ReportSettingsDialog settingsFrame = (ReportSettingsDialog) owner;
					settingsFrame.supplierField.setText(selectedSuppliers[0].getBillTo());
					settingsFrame.customers = selectedSuppliers[0];
					dispose();

				} else if (targetKey.equals("sur")) { // supplier report
					// Unlike the other branches the dialog stays open, so several suppliers can be
					// added one at a time; a bill-to name already in supplierNames is skipped so
					// the list gets no duplicates.
					SupplierReportFrame supplierReport = (SupplierReportFrame) owner;
					if (!supplierReport.supplierNames.contains(selectedSuppliers[0].getBillTo())) {
						supplierReport.supplierNames.addElement(selectedSuppliers[0].getBillTo());
						supplierReport.supplierPanel.supplierList.add(selectedSuppliers[0].getBillTo());
					}
				} else {
					// Any other key, including the empty one from the two-argument constructor,
					// keeps the values in this dialog for the caller to read through the getters
					// once the modal display() returns.
					supplierName = selectedSuppliers[0].getBillTo();
					billingAddress = selectedSuppliers[0].getBillingAddress();
					city = selectedSuppliers[0].getCity();
					province = selectedSuppliers[0].getProvince();
					zipCode = selectedSuppliers[0].getZipCode();
					country = selectedSuppliers[0].getCountry();
					phone = selectedSuppliers[0].getExtra();
					accepted = true;
					dispose();
				}
			}
		}
	};

	/** Accepted flag. */
	private boolean accepted = false;

	/** Supplier name. */
	private String supplierName = "";

	/** Billing address. */
	private String billingAddress = "";

	/** The city. */
	private String city = "";

	/** The province. */
	private String province = "";

	/** The zip code. */
	private String zipCode = "";

	/** The country. */
	private String country = "";

	/** The phone. */
	private String phone = "";

	/**
	 * Creates a new <code>SupplierListDialog</code> object.
	 * 
	 * @param frame the owner frame
	 * @param m the UI messages builder
	 */
	public SupplierListDialog(JFrame frame, Messages m) {
		// Browse mode: no search panel, no load button, and an empty target key.
		this(frame, m, false, "");
	}

	/**
	 * Creates a new <code>SupplierListDialog</code> object.
	 * 
	 * @param frame the owner frame
	 * @param m the UI messages builder
	 * @param pickMode a boolean flag to indicate pick supplier mode
	 * @param key a string key to identify target data placeholder
	 */
	public SupplierListDialog(JFrame frame, Messages m, boolean pickMode, String key) {

		// call super
		super(frame, "", true);

		owner = frame;
		messages = m;
		this.pickMode = pickMode;
		targetKey = key;

		// Suppliers are loaded once here; a database failure is swallowed and leaves suppliers
		// unset.
		try {
			Connection conn = DatabaseManager.getConnection();
			suppliers = Supplier.loadAll(conn);
			conn.close();
		} catch (DatabaseException ex) {
		} catch (SQLException ex) {
		}
	}

	/**
	 * Displays the dialog.
	 */
	@SuppressWarnings("serial")
	public void display() {

		// Called after construction; it assembles the content pane and then blocks in setVisible
		// until the modal dialog is disposed.
		setTitle(messages.getString("supplierFrame.supplierList"));

		if (pickMode) {
			JPanel searchPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			searchPanel.setBackground(DateUtils.parseColor("#DDDDDD"));

			final JTextField search = new JTextField(20);
			search.setText(searchText);
			searchPanel.add(search);

			// The first combo entry is a synthetic 'all' category with id -1, the same value
			// buildTable treats as no category filter.
			ArrayList<SupplierCategory> categories = new ArrayList<SupplierCategory>();
			try {
				Connection conn = DatabaseManager.getConnection();
				SupplierCategory category = new SupplierCategory();
				category.setId(-1L);
				category.setName(messages.getString("categoryFrame.all"));
				categories.add(category);
				ArrayList<SupplierCategory> cats = SupplierCategory.loadAll(conn);
				categories.addAll(cats);
				conn.close();
			} catch (DatabaseException ex) {
			} catch (SQLException ex) {
			}

			final JComboBox comboBox = new JComboBox(new Vector<SupplierCategory>(categories));
			// Preselects the entry matching the current categoryId; if none matches, the combo box
			// stays on its first entry, the 'all' category.
			for (int i = 0; i < categories.size(); i++) {
				SupplierCategory category = (SupplierCategory) categories.get(i);
				if (categoryId == category.getId()) {
					comboBox.setSelectedIndex(i);
					break;
				}
			}
			searchPanel.add(comboBox);

			JButton searchBtn = new JButton(messages.getString("ccFrame.search"));
			searchBtn.setToolTipText(messages.getString("tip2.searchSupplier"));
			searchBtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					// buildTable narrows the suppliers field in place, so the full list is
					// reloaded first; otherwise a second search would only look inside the
					// previous result.
					try {
						Connection conn = DatabaseManager.getConnection();
						suppliers = Supplier.loadAll(conn);
						conn.close();
					} catch (DatabaseException ex) {

					} catch (SQLException ex) {
					}

					// The filter values go into fields because buildTable reads them from there,
					// not from the controls.
					searchText = search.getText().trim();
					categoryId = ((SupplierCategory) comboBox.getSelectedItem()).getId();

					// The old scroll pane is swapped for a new one because buildTable creates a
					// fresh JTable each time; validate and repaint make the replacement appear.
					getContentPane().remove(scrollPane);
					scrollPane = buildTable();
					getContentPane().add(scrollPane, BorderLayout.CENTER);

					validate();
					repaint();
				}
			});
			searchPanel.add(searchBtn);

			JButton clearBtn = new JButton(messages.getString("ccFrame.clear"));
			clearBtn.setToolTipText(messages.getString("tip2.clearSearch"));
			clearBtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					try {
						Connection conn = DatabaseManager.getConnection();
						suppliers = Supplier.loadAll(conn);
						conn.close();
					} catch (DatabaseException ex) {

					} catch (SQLException ex) {
					}

					// Resets both filters to their 'no filter' values, empty text and category -1,
					// before rebuilding from the reloaded list.
					search.setText("");
					searchText = "";
					categoryId = -1;

					getContentPane().remove(scrollPane);
					scrollPane = buildTable();
					getContentPane().add(scrollPane, BorderLayout.CENTER);

					validate();
					repaint();
				}
			});
			searchPanel.add(clearBtn);

			getContentPane().add(searchPanel, BorderLayout.NORTH);
		}

		scrollPane = buildTable();
		getContentPane().add(scrollPane, BorderLayout.CENTER);

		getContentPane().add(buildButtonPanel(), BorderLayout.SOUTH);

		// show the dialog
		pack();
		setResizable(true);
		// The location computed here is replaced by setLocationRelativeTo on the next line, which
		// centres the dialog over the owner.
		setLocation(owner.getToolkit().getScreenSize().width / 2 - owner.getWidth() / 2, owner.getToolkit().getScreenSize().height / 2
				- owner.getHeight() / 2);
		setLocationRelativeTo(owner);

		// For this modal dialog the call returns only after dispose() is called by the close
		// button, the load action or a double click.
		setVisible(true);
	}

	/** The supplier list table. */
	private JTable table = new JTable(0, 5) {
		// Lets the table stretch to the viewport height when its rows are shorter, so the empty
		// area below them belongs to the table.
		public boolean getScrollableTracksViewportHeight() {
			if (getPreferredSize().height < getParent().getHeight())
				return true;
			else
				return false;
		}
	};

	/**
	 * Builds the table component.
	 * 
	 * @return the table wrapped in a scroll pane
	 */
	public JScrollPane buildTable() {

		// check if there's a search condition
		if (!(searchText.length() == 0)) {
			// Keeps suppliers whose name contains the search text, ignoring case; for example
			// 'acme' matches both 'ACME Ltd' and 'Nacmed'.
			ArrayList<Supplier> result = new ArrayList<Supplier>();

			for (Supplier supplier : suppliers) {
				if (!(supplier.getName().toUpperCase().indexOf(searchText.toUpperCase()) < 0)) {
					result.add(supplier);
				}
			}

			// Overwrites the shared list, so later selections and SupplierEditDialog's duplicate
			// check see only the filtered suppliers.
			suppliers = result;
		}

		// check if there's a category condition
		if (categoryId != -1) {
			// Category -1 means all categories; any other id keeps only suppliers whose category
			// id equals it exactly.
			ArrayList<Supplier> result = new ArrayList<Supplier>();

			for (Supplier supplier : suppliers) {
				if (categoryId != -1 && categoryId != supplier.getCategoryId())
					continue;

				result.add(supplier);
			}

			suppliers = result;
		}

		// create table
		model = new SupplierTableModel(messages, suppliers);
		table.setAutoCreateColumnsFromModel(false);
		// The sorter wraps the model and the table shows the sorter, so view rows may be in a
		// different order from model rows.
		sorter = new SortedItemTableModel(model);
		// A new table is created on each call, replacing the one from the previous build together
		// with its listeners.
		table = new JTable(0, 5) {
			public boolean getScrollableTracksViewportHeight() {
				if (getPreferredSize().height < getParent().getHeight())
					return true;
				else
					return false;
			}
		};

		// Only the browse list, which has an empty target key, records resized widths into
		// MainFrame.columnWidths; pick dialogs leave the saved widths alone.
		if (targetKey.length() == 0) {
			table.getColumnModel().addColumnModelListener(new TableColumnWidthListener(table) {
				@Override
				public void saveColumnWidths(String c) {
					MainFrame.columnWidths = c;
				}
			});
		}

		table.getTableHeader().setReorderingAllowed(false);
		DataTipManager.get().register(table);
		table.setRowHeight(18);
		table.setModel(sorter);

		// Column visibility and the sort column are shared with MainFrame, so this list shows the
		// same columns and sort order as the main window.
		String visibility = MainFrame.visibleColumns;
		int sortIndex = MainFrame.sortColumn;

		TableColumnModel colModel = table.getColumnModel();

		// One alignment per model column index, covering up to seven columns.
		int[] TableAligns = { SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT,
				SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT };

		// count visible columns
		String[] parts = visibility.split(",");
		int c = 0;

		// Counts the non-blank entries of the visibility string to size the alignment array for
		// visible columns; ',0,2,3,' splits into '', '0', '2', '3', so c is 3.
		for (int i = 0; i < parts.length; i++) {
			if (!(parts[i].trim().length() == 0))
				c++;
		}

		int[] pickAligns = new int[c];
		// Columns are walked from last to first, so a removal does not shift indexes still to be
		// checked. pickAligns is filled from its end, so it ends up in view order. With ',0,2,3,'
		// and five columns: 4 is removed, 3 goes to slot 2, 2 to slot 1, 1 is removed, and 0 goes
		// to slot 0.
		int k = pickAligns.length - 1;

		// remove invisible columns
		for (int i = colModel.getColumnCount() - 1; i >= 0; i--) {

			// Each index is matched with commas on both sides, so ',1,' does not match inside
			// ',11,'; the string therefore needs leading and trailing commas for its first and
			// last entries to be found.
			if (visibility.indexOf("," + i + ",") < 0)
				colModel.removeColumn(colModel.getColumn(i));
			else {
				pickAligns[k--] = TableAligns[i];
			}
		}

		if (!(MainFrame.columnWidths.length() == 0)) {
			// The first character is skipped before splitting, so the saved string carries a
			// leading separator: ',120,80,200' gives widths 120, 80 and 200 to the first three
			// visible columns, and any further column gets 10.
			String[] parts2 = MainFrame.columnWidths.substring(1).split(",");

			for (int i = 0; i < colModel.getColumnCount(); i++) {
				TableColumn tc = colModel.getColumn(i);
				int colWidth = 10;
				if (i < parts2.length)
					colWidth = Integer.parseInt(parts2[i]);
				tc.setPreferredWidth(colWidth);
			}
		}
		// add header listener
		sorter.attachHeader(table.getTableHeader());
		// Applies MainFrame's sort column right after the header listener is attached, so the list
		// opens in the same order as the main window.
		sorter.sortBy(sortIndex, 1);

		if (pickMode) {
			table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			table.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent event) {
					// A double click acts like the load button. loadButton is created in
					// buildButtonPanel after the first buildTable, but clicks can only arrive once
					// the dialog is shown.
					if (event.getClickCount() == 2) {
						loadButton.doClick();
					}
				}
			});
		} else {
			table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			// Browse mode casts owner to MainFrame, so this mode requires the owner to be the main
			// window.
			table.addMouseListener(((MainFrame) owner).new TableMouseListener());
		}

		table.setShowGrid(false);

		// create renderer for table
		ColoredTableCellRenderer renderer = new ColoredTableCellRenderer(Color.WHITE, Color.BLACK, DateUtils.parseColor("#E9E9E9"), Color.BLACK,
				DateUtils.parseColor("#FFFFFF"), DateUtils.parseColor("#112793"), pickAligns);
		// Registered for Object so it covers every column; pickAligns carries each visible
		// column's alignment in view order.
		table.setDefaultRenderer(Object.class, renderer);

		// listen to selection changes
		selectionModel = table.getSelectionModel();
		selectionHandler = new SelectionHandler();
		selectionModel.addListSelectionListener(selectionHandler);

		JScrollPane scrollPane2 = new JScrollPane();
		// The viewport takes the table background so any area the table does not cover matches its
		// rows.
		scrollPane2.getViewport().setBackground(table.getBackground());
		scrollPane2.getViewport().add(table);
		return scrollPane2;
	}

	/**
	 * Builds the button panel.
	 * 
	 * @return the buttons wrapped in JPanel
	 */
	private JPanel buildButtonPanel() {
		JPanel panel = new JPanel();
		JPanel subPanel = new JPanel(new GridLayout(1, 2, 5, 5));

		// The load button exists only in pick mode, so loadButton stays null in browse mode.
		if (pickMode) {
			loadButton = new JButton(messages.getString("button.loadToDoc"));
			loadButton.setIcon(ImageLoader.load("images/arrowright16.png"));
			loadButton.addActionListener(loadListener);
			subPanel.add(loadButton);
		}

		JButton closeBtn = new JButton(messages.getString("button.close"));
		closeBtn.setIcon(ImageLoader.load("images/cancel16.png"));
		closeBtn.addActionListener(closeListener);

		subPanel.add(closeBtn);
		panel.add(subPanel);

		return panel;
	}

	/**
	 * Refreshes the table.
	 */
	public void refreshTable() {

		// Reloads every supplier, dropping any search or category filter applied earlier. It uses
		// the model and selectionModel from buildTable, so display() must have run first.
		try {
			Connection conn = DatabaseManager.getConnection();

			suppliers = Supplier.loadAll(conn);

			conn.close();
		} catch (Exception e) {

			e.printStackTrace();
		}

		// Keep the first selected row before reloading, because a full data change clears the
		// table selection. A list that shrank below that row selects the last row. With no
		// selection the index is -1 and nothing is selected.
		int index = selectionModel.getMinSelectionIndex();

		// reload the model rows
		model.setRows(suppliers);
		model.fireTableDataChanged();

		if (index >= suppliers.size()) {
			selectionModel.setSelectionInterval(suppliers.size() - 1, suppliers.size() - 1);
		} else {
			selectionModel.setSelectionInterval(index, index);
		}
	}

	/**
	 * Gets the list of suppliers.
	 * 
	 * @return the suppliers
	 */
	public ArrayList<Supplier> getSuppliers() {
		return suppliers;
	}

	/**
	 * Sets the list of suppliers.
	 * 
	 * @param list the suppliers
	 */
	public void setSuppliers(ArrayList<Supplier> list) {
		// The list set here is what the next buildTable filters and what SupplierEditDialog checks
		// for duplicates.
		suppliers = list;
	}

	public String getSupplierName() {
		return supplierName;
	}

	public void setSupplierName(String s) {
		supplierName = s;
	}

	public String getBillingAddress() {
		return billingAddress;
	}

	public void setBillingAddress(String s) {
		billingAddress = s;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String s) {
		city = s;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String s) {
		province = s;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String s) {
		zipCode = s;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String s) {
		country = s;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String s) {
		phone = s;
	}

	/**
	 * True only after the load action ran its default-key branch, or after setAccepted(true).
	 */
	public boolean isAccepted() {
		return accepted;
	}

	public void setAccepted(boolean b) {
		accepted = b;
	}

	/**
	 * The table selection handler.
	 * 
	 */
	private class SelectionHandler implements ListSelectionListener {

		/**
		 * Called whenever the value of the selection changes.
		 * 
		 * @param event the event that characterizes the change.
		 */
		public void valueChanged(ListSelectionEvent event) {

			// Skips intermediate events while a drag selection is still changing and updates once
			// it settles.
			if (event.getValueIsAdjusting())
				return;

			ListSelectionModel lsm = (ListSelectionModel) event.getSource();

			// An empty table and an empty selection both leave selectedSuppliers null and
			// selectedRow -1.
			if (model.getRowCount() == 0) {
				selectedSuppliers = null;
				selectedRow = -1;
			} else {
				if (!lsm.isSelectionEmpty()) {

					// get selection
					int[] rows = table.getSelectedRows();
					// Rows are view indexes of the sorted table; getValueAt with column -1 must
					// return the Supplier itself for this cast to hold.
					selectedSuppliers = new Supplier[rows.length];

					for (int i = 0; i < selectedSuppliers.length; i++) {
						selectedSuppliers[i] = (Supplier) table.getValueAt(rows[i], -1);
					}

					// selectedRow is the first selected view row, not a model index.
					selectedRow = rows[0];

				} else {
					selectedSuppliers = null;
					selectedRow = -1;
				}
			}
		}
	}

	/**
	 * Dialog for adding or editing supplier record.
	 * 
	 */
	public class SupplierEditDialog extends JDialog {
		/** This dialog owner. */
		private JFrame owner;
		/** This dialog messages builder. */
		private Messages messages;
		/** Text fields. */
		private JTextField idField, billToField, billingAddressField, cityField, provinceField, zipCodeField, countryField, extraField,
				phoneField, faxField, emailField;
		/**
		 * True once save() has stored the record; cancel and Escape set it false.
		 */
		private boolean saved;
		/**
		 * The record being edited. Form text is copied into it only in save(), but the category
		 * combo box listener writes the category at once.
		 */
		private Supplier supplier;

		/** Saves the supplier record. */
		private ActionListener saveListener = new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// save() disposes the dialog only when the record was stored; after a validation
				// or duplicate message the dialog stays open.
				save();
				saved = true;
			}
		};

		/** Discards changes made and cancels the dialog. */
		private ActionListener cancelListener = new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				dispose();
				saved = false;
			}
		};

		/**
		 * Returns the object that was edited, so after saving a new supplier it carries the id
		 * assigned in save().
		 */
		public Supplier getSupplier() {
			return supplier;
		}

		/**
		 * Fills the form from supplier, then packs, sizes and shows the modal dialog, so it
		 * returns only after the dialog is closed; a constructor must have set supplier first.
		 */
		protected void buildForm() {

			setTitle(messages.getString("supplierFrame.supplier"));

			JPanel panel = new JPanel();
			panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));

			panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

			JPanel panel2 = new JPanel(new FormLayout2());
			panel2.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

			panel2.add(new JLabel(messages.getString("categoryFrame.category") + " : "));

			// category menu
			ArrayList<SupplierCategory> categories = new ArrayList<SupplierCategory>();
			try {
				Connection conn = DatabaseManager.getConnection();
				categories = SupplierCategory.loadAll(conn);
				conn.close();
			} catch (DatabaseException ex) {
				ex.printStackTrace();
			} catch (SQLException ex) {
				ex.printStackTrace();
			}

			final JComboBox categoryBox = new JComboBox(new Vector<SupplierCategory>(categories));
			// Preselects the supplier's category; with no match the combo box shows its first
			// entry, while supplier keeps its own category id until the user picks one.
			for (int i = 0; i < categories.size(); i++) {
				SupplierCategory category = (SupplierCategory) categories.get(i);

				if (category.getId() == supplier.getCategoryId()) {
					categoryBox.setSelectedIndex(i);
					break;
				}
			}

			categoryBox.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent event) {
					SupplierCategory selectedCategory = (SupplierCategory) categoryBox.getSelectedItem();
					// Writes the choice straight into supplier, so a category change stays on the
					// object even if the dialog is cancelled.
					supplier.setCategoryId(selectedCategory.getId());
				}
			});

			panel2.add(categoryBox);

			panel2.add(new JLabel(messages.getString("supplierFrame.id") + " : "));
			if (supplier != null)
				idField.setText(supplier.getCode());
			panel2.add(idField);

			panel2.add(new JLabel(messages.getString("supplierFrame.phone") + " : "));
			if (supplier != null)
				phoneField.setText(supplier.getPhone());
			panel2.add(phoneField);

			panel2.add(new JLabel(messages.getString("supplierFrame.fax") + " : "));
			if (supplier != null)
				faxField.setText(supplier.getFax());
			panel2.add(faxField);

			panel2.add(new JLabel(messages.getString("supplierFrame.email") + " : "));
			if (supplier != null)
				emailField.setText(supplier.getEmail());
			panel2.add(emailField);

			panel.add(panel2);

			JPanel panel3 = new JPanel(new FormLayout2());
			panel3.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(messages.getString("supplierFrame.billtoInfo")),
					BorderFactory.createEmptyBorder(5, 5, 5, 5)));

			panel3.add(new JLabel(messages.getString("supplierFrame.billto") + " : "));
			if (supplier != null)
				billToField.setText(supplier.getBillTo());
			panel3.add(billToField);

			panel3.add(new JLabel(messages.getString("supplierFrame.billingAddress") + " : "));
			if (supplier != null)
				billingAddressField.setText(supplier.getBillingAddress());
			panel3.add(billingAddressField);

			panel3.add(new JLabel(""));
			if (supplier != null)
				cityField.setText(supplier.getCity());
			panel3.add(cityField);

			panel3.add(new JLabel(""));
			if (supplier != null)
				provinceField.setText(supplier.getProvince());
			panel3.add(provinceField);

			panel3.add(new JLabel(""));
			if (supplier != null)
				zipCodeField.setText(supplier.getZipCode());
			panel3.add(zipCodeField);

			panel3.add(new JLabel(""));
			if (supplier != null)
				countryField.setText(supplier.getCountry());
			panel3.add(countryField);

			panel3.add(new JLabel(""));
			if (supplier != null)
				extraField.setText(supplier.getExtra());
			panel3.add(extraField);

			panel.add(panel3);

			getContentPane().add(new JScrollPane(panel), BorderLayout.CENTER);
			getContentPane().add(buildButtons(), BorderLayout.SOUTH);

			// show the dialog
			pack();

			// Widens the packed size by 20 pixels and caps it to the screen less a margin: on a
			// 1366x768 screen, a packed 1400x800 becomes 1420x800 and is then capped to 1346x738.
			int w = getWidth() + 20;
			int h = getHeight();

			if (w > Toolkit.getDefaultToolkit().getScreenSize().width - 20)
				w = Toolkit.getDefaultToolkit().getScreenSize().width - 20;
			if (h > Toolkit.getDefaultToolkit().getScreenSize().height - 30)
				h = Toolkit.getDefaultToolkit().getScreenSize().height - 30;

			setBounds(0, 0, w, h);
			setResizable(true);
			setLocation(owner.getToolkit().getScreenSize().width / 2 - owner.getWidth() / 2, owner.getToolkit().getScreenSize().height / 2
					- owner.getHeight() / 2);
			// Overrides the centred location computed above by centring over the owner.
			setLocationRelativeTo(owner);

			setVisible(true);
		}

		/**
		 * Builds the buttons.
		 * 
		 * @return the buttons wrapped in panel
		 */
		private JPanel buildButtons() {

			JPanel panel = new JPanel();
			JPanel subPanel = new JPanel(new GridLayout(1, 2, 5, 5));

			JButton saveBtn = new JButton(messages.getString("button.save"));
			saveBtn.setIcon(ImageLoader.load("images/ok16.png"));
			saveBtn.addActionListener(saveListener);
			subPanel.add(saveBtn);

			JButton cancelBtn = new JButton(messages.getString("button.cancel"));
			cancelBtn.setIcon(ImageLoader.load("images/cancel16.png"));
			cancelBtn.addActionListener(cancelListener);
			subPanel.add(cancelBtn);

			panel.add(subPanel);

			return panel;
		}

		public boolean isSaved() {
			return saved;
		}

		/**
		 * Saves the supplier record.
		 */
		private void save() {

			// A record needs at least an id or a bill-to name; only when both are blank does the
			// message appear and nothing is saved.
			if (billToField.getText().trim().length() == 0 && idField.getText().trim().length() == 0) {
				String message = messages.getString("supplierFrame.idBilltoRequired");
				String title = messages.getString("supplierFrame.supplier");
				MessageDialog messageDialog = new MessageDialog(owner, messages, title, messages.getString("supplierFrame.supplier"),
						new String[] { message }, null, ImageLoader.load("images/info32.png"));
				messageDialog.setVisible(true);
				saved = false;
				return;
			}

			Connection conn = null;
			try {
				// Every text field is copied into supplier before the database is touched, so a
				// rejected duplicate or failed insert still leaves the edited values on the
				// object.
				supplier.setCode(idField.getText().trim());
				supplier.setBillTo(billToField.getText().trim());
				supplier.setBillingAddress(billingAddressField.getText().trim());
				supplier.setCity(cityField.getText().trim());
				supplier.setProvince(provinceField.getText().trim());
				supplier.setZipCode(zipCodeField.getText().trim());
				supplier.setCountry(countryField.getText().trim());
				supplier.setExtra(extraField.getText().trim());
				supplier.setPhone(phoneField.getText().trim());
				supplier.setFax(faxField.getText().trim());
				supplier.setEmail(emailField.getText().trim());

				conn = DatabaseManager.getConnection();

				// A record id of -1 marks a new supplier, which is checked for duplicates, given
				// an id from IdGenerator and inserted; any other id is updated in place.
				if (supplier.getRecordId() == -1) {
					boolean proceed = true;

					if (suppliers != null) {
						// Duplicates are found by comparing toString() against each supplier in
						// the outer dialog's list, which holds only the filtered suppliers after a
						// search.
						for (Supplier s : suppliers) {
							if (s.toString().equals(supplier.toString())) {
								proceed = false;
							}
						}
					}

					if (!proceed) {
						String message = messages.getString("ccFrame.duplicateRecord");
						String title = messages.getString("supplierFrame.supplier");
						MessageDialog messageDialog = new MessageDialog(owner, messages, title, messages.getString("supplierFrame.supplier"),
								new String[] { message }, null, ImageLoader.load("images/info32.png"));
						messageDialog.setVisible(true);
						return;
					}

					// The id is requested only after the duplicate check passes, so a rejected
					// record never asks IdGenerator for one.
					supplier.setRecordId(IdGenerator.nextId(conn, "SUPPLIER"));
					supplier.insert(conn);
				} else {
					supplier.update(conn);
				}

				// Changes are committed explicitly; an exception before this point skips the
				// commit, saved and dispose, leaving the dialog open.
				conn.commit();
				conn.close();

				saved = true;
				dispose();
			} catch (Exception e) {

				e.printStackTrace();
			} finally {
				// Closes the connection on every path, including the duplicate return and any
				// exception.
				if (conn != null) {
					try {
						conn.close();
					} catch (SQLException ex) {
					}
				}
			}
		}

		/**
		 * Creates a new <code>SupplierEditDialog</code> object.
		 * 
		 * @param frame the owner frame
		 * @param messages2 the UI messages builder
		 */
		protected SupplierEditDialog(JFrame frame, Messages messages2) {
			super(frame, "", true);
			JRootPane rootPane = this.getRootPane();
			// Escape is bound on the root pane so it closes the dialog from any focused field,
			// marking it unsaved.
			rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("ESCAPE"), "escape");
			rootPane.getActionMap().put("escape", new AbstractAction() {
				public void actionPerformed(ActionEvent event) {
					saved = false;
					dispose();
				}
			});

			// create text fields
			idField = new JTextField(20);
			billToField = new JTextField(20);
			billingAddressField = new JTextField(20);
			cityField = new JTextField(20);
			provinceField = new JTextField(20);
			zipCodeField = new JTextField(20);
			countryField = new JTextField(20);
			extraField = new JTextField(20);
			phoneField = new JTextField(20);
			faxField = new JTextField(20);
			emailField = new JTextField(20);
			saved = false;
			owner = frame;
			messages = messages2;
			// Starts with a blank Supplier for the add path; the three-argument constructor
			// replaces it with the record to edit.
			supplier = new Supplier();
		}

		/**
		 * Creates a new <code>SupplierEditDialog</code> object.
		 * 
		 * @param frame the owner frame
		 * @param messages the UI messages builder
		 * @param supplier the supplier to edit
		 */
		protected SupplierEditDialog(JFrame frame, Messages messages, Supplier supplier) {
			this(frame, messages);
			this.supplier = supplier;
		}
	}
}
