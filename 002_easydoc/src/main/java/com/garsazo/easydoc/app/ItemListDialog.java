/*
 * A modal dialog that lists items from the default database in a sortable, filtered table. In
 * select mode it also adds the chosen item as line items to the owner window's item model. The
 * constructor fetches every item. showDialog builds an optional search bar, then createTablePane
 * filters that list by text, category and supplier and wires a sorted model, then
 * createButtonPanel adds the buttons. Search and clear store the filter values in shared fields
 * and call reload, which refetches, refilters and refills the same table model. SelectionHandler
 * keeps selectedItems and selectedRow in step with the table, and loadAction reads them and picks
 * the owner type from the mode string.
 */
package com.garsazo.easydoc.app;

import com.xduke.xswing.DataTipManager;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.ColoredTableCellRenderer;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.core.SortedItemTableModel;
import com.garsazo.easydoc.report.LookupEntry;
import com.garsazo.easydoc.model.DeliveryItem;
import com.garsazo.easydoc.model.IdGenerator;
import com.garsazo.easydoc.report.Item;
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
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.InputVerifier;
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
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * The class to create the UI for the Item List.
 *
 */
public class ItemListDialog extends JDialog {
	/**
	 * Owner window. loadAction casts it to a type chosen by mode, and createTablePane casts it to
	 * AppSettings when select mode is off.
	 */
	private JFrame ownerFrame;
	/**
	 * The table that SelectionHandler reads. createTablePane replaces it with the instance that is
	 * actually shown.
	 */
	private JTable table;
	/**
	 * Unsorted model over items. reload swaps its list through setItems, and SelectionHandler
	 * checks its row count to detect an empty table.
	 */
	private ItemTableModel tableModel;
	/**
	 * Selection model of the shown table. reload reads its lowest index before refilling and sets
	 * a selection again afterwards.
	 */
	public ListSelectionModel selectionModel;
	/**
	 * Wraps tableModel, is set as the table's model, and draws the clickable sort header, so view
	 * row order follows its sort.
	 */
	private SortedItemTableModel sortedModel;
	private SelectionHandler selectionHandler;
	private Messages messages;
	/**
	 * Turns on the search bar, the load button, single selection, double-click loading and the
	 * fixed 700x600 size.
	 */
	private boolean selectMode;
	/**
	 * Chooses which owner type loadAction casts to. An empty value also lets column width changes
	 * be written to AppSettings.
	 */
	private String mode;
	/**
	 * Items behind the selected rows, in ascending view row order, or null when nothing is
	 * selected or the table is empty. loadAction reads only the first element.
	 */
	public Item[] selectedItems;
	/**
	 * First selected view row, or -1 when there is no selection.
	 */
	public int selectedRow;
	/**
	 * Current filtered list. Each filter pass replaces this reference with a new list rather than
	 * removing entries from the old one.
	 */
	public ArrayList<Item> items;
	/**
	 * Text filter applied in createTablePane and reload. An empty string means no text filtering.
	 */
	public String searchText;
	/**
	 * A value of -1 means no category filter. It matches the id of the "all" entry put first in
	 * the category box, and supplierId follows the same rule.
	 */
	public long categoryId = -1;
	public long supplierId = -1;
	/**
	 * Created only in select mode, by createButtonPanel.
	 */
	private JButton loadButton;
	


	/**
	 * Browse-mode constructor: select mode is off and the mode is empty. The owner must therefore
	 * be an AppSettings when the table is built, and column width changes are saved.
	 */
	public ItemListDialog(JFrame ownerFrame, Messages messages) {
		this(ownerFrame, messages, false, "");
	}

	/**
	 * Opens over a document editor. The mode is the extension of the editor's document file, so
	 * the picked items go to that editor's item table.
	 */
	public ItemListDialog(DocumentFrame ownerFrame, Messages messages, boolean isSelectMode) {
		// The string from DateUtils.getExtension must equal one of the cases in loadAction for the
		// load button to add anything to the owner.
		this(ownerFrame, messages, isSelectMode, DateUtils.getExtension(ownerFrame.documentFile));
	}

	/**
	 * Main constructor. It makes the dialog modal over the owner with an empty title, which
	 * showDialog later sets. It binds Escape to dispose, builds a first table, stores the settings
	 * and loads all items. It shows no UI, so a caller can set searchText, categoryId or
	 * supplierId before calling showDialog.
	 */
	public ItemListDialog(JFrame ownerFrame, Messages messages, boolean isSelectMode, String theMode) {
		super(ownerFrame, "", true);

		// Escape is bound with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT on the root pane, so it closes
		// the dialog whichever child holds focus.
		JRootPane rootPane = this.getRootPane();
		KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(stroke, "escape");
		rootPane.getActionMap().put("escape", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});

		// The table tracks the viewport height only while its rows are shorter than the viewport.
		// It then stretches to fill the scroll pane, and once it is taller it scrolls normally.
		this.table = new JTable(0, 5) {
			@Override
			public boolean getScrollableTracksViewportHeight() {
				if (getPreferredSize().height < getParent().getHeight()) {
					return true;
				} else {
					return false;
				}
			}
		};
		
		// searchText starts empty, so createTablePane applies no text filter unless a caller sets
		// one first.
		this.searchText="";
		this.ownerFrame = ownerFrame;
		this.messages = messages;
		this.selectMode = isSelectMode;
		this.mode = theMode;

		
		// Every item is loaded once here. Filtering happens later in createTablePane on this
		// in-memory list.
		Connection conn;
		try {
			conn = DatabaseManager.connectDefault();
			items = Item.findAll(conn);
			// The connection is closed right after the single query. Every later load in this
			// class opens its own connection.
			conn.close();
		} catch (DatabaseException | SQLException e) {

		}
	}

	

	/**
	 * Builds the content and shows the dialog. Because the dialog is modal, setVisible(true) at
	 * the end blocks until it is disposed. Each call adds new panels to the content pane.
	 */
	public void showDialog() {
		this.setTitle(messages.translate("itemFrame.itemList"));

		// The search bar exists only in select mode. In browse mode the list shows the
		// constructor's items filtered only by preset fields.
		if (this.selectMode) {
			JPanel searchPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			searchPanel.setBackground(DateUtils.parseColor("#DDDDDD"));
			
			final JTextField searchField = new JTextField(20);
			// Shows any search text that was set before showDialog().
			searchField.setText(this.searchText);
			searchPanel.add(searchField);
			
			// Each list starts with an id -1 "all" entry, so index 0 means no filter and its id
			// matches the -1 sentinel that createTablePane and reload test for.
			ArrayList<LookupEntry> categories = new ArrayList<>();
			ArrayList<Supplier> suppliers = new ArrayList<>();
			try {
				// Both lookups share one connection, which is closed after the second query.
				Connection conn = DatabaseManager.connectDefault();
				LookupEntry c = new LookupEntry();
				c.setId(-1);
				c.setName(messages.translate("categoryFrame.all"));
				categories.add(c);
				categories.addAll(LookupEntry.findAll(conn));
				
				Supplier s = new Supplier();
				s.setId(-1);
				s.setName(messages.translate("supplierFrame.all"));
				suppliers.add(s);
				suppliers.addAll(Supplier.findAll(conn));
				
				conn.close();

			} catch (SQLException | DatabaseException e2) {
			}
				
			// Raw JComboBox over the entries. The default renderer shows each entry's toString.
			final JComboBox categoryBox = new JComboBox(new Vector<>(categories));
			searchPanel.add(categoryBox);
			final JComboBox supplierBox = new JComboBox(new Vector<>(suppliers));
			searchPanel.add(supplierBox);
			
			JButton searchButton = new JButton(this.messages.translate("ccFrame.search"));
			searchButton.setToolTipText(this.messages.translate("tip2.searchItem"));
			searchButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent a) {
					// Trimmed, so leading or trailing spaces do not change the substring match,
					// and text made only of spaces counts as no filter.
					searchText = searchField.getText().trim();
					// The selected entries are LookupEntry and Supplier objects, including the -1
					// "all" entries.
					categoryId = ((LookupEntry) categoryBox.getSelectedItem()).getId();
					supplierId = ((Supplier) supplierBox.getSelectedItem()).getId();
					// reload refetches from the database, so records changed elsewhere since the
					// dialog opened also appear.
					reload();
				}
			});		
			searchPanel.add(searchButton);
		
			JButton clearButton = new JButton(this.messages.translate("ccFrame.clear"));
			clearButton.setToolTipText(this.messages.translate("tip2.clearSearch"));
			clearButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent a) {
					// Both the widgets and the fields are reset, so the following reload sees no
					// filters. Index 0 of each box is the "all" entry.
					searchField.setText("");
					searchText = "";
					categoryBox.setSelectedIndex(0);
					supplierBox.setSelectedIndex(0);
					categoryId = -1;
					supplierId = -1;
					reload();
				}
			});		
			searchPanel.add(clearButton);
			
			getContentPane().add(searchPanel, BorderLayout.NORTH);
		}
	
		// The table pane is built before the button panel. pack sizes the dialog to its content,
		// and select mode then overrides that size with a fixed 700x600.
		getContentPane().add(createTablePane(), BorderLayout.CENTER);
		getContentPane().add(createButtonPanel(), BorderLayout.SOUTH);
		pack();
		if(this.selectMode) {
			setSize(700, 600);
		}
		setResizable(true);
		// setLocationRelativeTo then centres the dialog over the owner, and that position is the
		// one shown.
		setLocation(ownerFrame.getToolkit().getScreenSize().width / 2 - ownerFrame.getWidth() / 2,
				ownerFrame.getToolkit().getScreenSize().height / 2 - ownerFrame.getHeight() / 2);
		setLocationRelativeTo(ownerFrame);
		// Modal, so this call returns only after close, Escape or another dispose.
		setVisible(true);
	}

	/**
	 * Filters are applied in order: text, then category, then supplier, each narrowing the result
	 * of the one before. The text match is a case-insensitive substring test on Item.toString().
	 * items is replaced by the result, and searchText, categoryId and supplierId can be set before
	 * showDialog() to preset the filters.
	 */
	public JScrollPane createTablePane() {
		// the table
		if(this.searchText.length() > 0) {
			// Example: searchText "bolt" keeps an item whose toString contains "Bolt" or "BOLT",
			// because both sides are upper-cased before indexOf.
			ArrayList<Item> items2 = new ArrayList<>(); 
			for(Item i:items) {
				if(i.toString().toUpperCase().indexOf(searchText.toUpperCase()) >= 0) {
					items2.add(i);
				}
			}
			items = items2;
		}
		// An item must match the id exactly. With categoryId 7, only items whose getCategoryId()
		// is 7 stay.
		if(this.categoryId != -1) {
			ArrayList<Item> items2 = new ArrayList<>(); 
			for(Item i:items) {
				if(this.categoryId != -1 && this.categoryId != i.getCategoryId()) {
					continue;
				}
				items2.add(i);
			}
			items = items2;
		}
		// Runs on the category result, so with both filters set an item must match both ids.
		if(this.supplierId != -1) {
			ArrayList<Item> items2 = new ArrayList<>(); 
			for(Item i:items) {
				if(this.supplierId != -1 && this.supplierId != i.getSupplierId()) {
					continue;
				}
				items2.add(i);
			}
			items = items2;
		}
		
		

		// The model holds the filtered list. reload later refills this same model.
		this.tableModel = new ItemTableModel(messages, items);
		table.setAutoCreateColumnsFromModel(false);
		// The table sees rows only through this wrapper. View row indices therefore follow the
		// sort order, not the order of items.
		this.sortedModel = new SortedItemTableModel(this.tableModel);
		
		// The shown table. The table field, selectionModel and the listeners added below all refer
		// to this instance.
		table = new JTable(0, 5) {
			@Override
			public boolean getScrollableTracksViewportHeight() {
				if (getPreferredSize().height < getParent().getHeight()) {
					return true;
				} else {
					return false;
				}
			}
		};

		// Column widths are written back to AppSettings only when the mode is empty, so select-mode
		// lists never change the saved widths.
		if (this.mode.length() == 0) {
			table.getColumnModel().addColumnModelListener(new TableColumnWidthListener(table) {
				@Override
				public void saveColumnWidths(String colWidths) {
					AppSettings.columnWidths = colWidths;
				}
			});
		}

		// set column header not movable
		table.getTableHeader().setReorderingAllowed(false);

		// register table to use tips
		DataTipManager.get().register(table);

		// set rows height
		table.setRowHeight(18);

		// set model
		table.setModel(this.sortedModel);

		// visibleColumns is a comma list of model column numbers. The test below searches for
		// ",i,", so the stored string must start and end with a comma, as in ",0,1,3,".
		String visibleColumns = AppSettings.visibleColumns;
		int sortColumn = AppSettings.sortColumn;
		TableColumnModel cmodel = table.getColumnModel();
		// One entry per model column number. Each 0 equals SwingConstants.CENTER.
		int[] columnAlignments = { SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT,
				SwingConstants.LEFT, SwingConstants.LEFT, 0, SwingConstants.RIGHT, SwingConstants.RIGHT,
				SwingConstants.RIGHT, 0 };

		// first, find visible columns
		String[] colNames = visibleColumns.split(",");
		// Counts the non-blank parts. ",0,1,3," splits into "", "0", "1" and "3", because trailing
		// empty strings are dropped, which gives a count of 3.
		int count = 0;
		for (int i = 0; i < colNames.length; ++i) {
			if (colNames[i].trim().length() != 0) {
				count++;
			}
		}
		int[] colAligns = new int[count];

		// remove invisible columns from the column model and record
		// alignments of visible columns
		int index = colAligns.length - 1;
		// Walks from the last column down, so removing a column never shifts indices still to be
		// visited. colAligns is filled from its end, so it ends up in ascending column order.
		// Example: ",0,1,3," over five columns removes columns 4 and 2 and gives colAligns {LEFT,
		// LEFT, LEFT}.
		for (int i = cmodel.getColumnCount() - 1; i >= 0; --i) {
			if (visibleColumns.indexOf("," + i + ",") < 0) {
				// this column is meant to be invisible
				cmodel.removeColumn(cmodel.getColumn(i));
			} else {
				colAligns[index--] = columnAlignments[i];
			}
		}

		// set column widths
		if (AppSettings.columnWidths.length() > 0) {
			// substring(1) drops the leading separator. ",80,200,60" gives widths 80, 200 and 60
			// to the first three remaining columns in view order, and any further column gets 10.
			colNames = AppSettings.columnWidths.substring(1).split(",");
			for (int i = 0; i < cmodel.getColumnCount(); ++i) {
				TableColumn column = cmodel.getColumn(i);
				int colWidth = 10;
				if (i < colNames.length) {
					// A non-numeric entry makes parseInt throw NumberFormatException, which this
					// method does not catch.
					colWidth = Integer.parseInt(colNames[i]);
				}
				column.setPreferredWidth(colWidth);
			}
		}

		// The header hook is installed after the columns are final. The first sort uses the saved
		// AppSettings.sortColumn.
		this.sortedModel.installHeader(table.getTableHeader());
		this.sortedModel.sortBy(sortColumn, 1);

		// The double-click handler reads loadButton when it fires. createButtonPanel runs after
		// this method in showDialog(), so the button exists by the time a click can arrive.
		if (this.selectMode) {
			// Single selection keeps selectedItems at no more than one item, which suits
			// loadAction reading only index 0.
			table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			table.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent me) {
					// A double-click runs the load button's action, just as a press would. The
					// dialog stays open, so several items can be added in turn.
					if (me.getClickCount() == 2) {
						loadButton.doClick();
					}
				}
			});
		} else {
			// Several rows can be selected here, and SelectionHandler then fills selectedItems
			// with all of them.
			table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			// Outside select mode the owner must be a AppSettings, or this cast throws.
			AppSettings win = (AppSettings) this.ownerFrame;
			// HeaderListener is an inner class of AppSettings, so it is created on the owner
			// instance with the win.new syntax.
			table.addMouseListener(win.new HeaderListener());
		}

		table.setShowGrid(false);

		// The renderer gets colAligns, one alignment per visible column in view order, which is
		// why invisible columns were skipped when it was filled.
		ColoredTableCellRenderer renderer = new ColoredTableCellRenderer(Color.WHITE, Color.BLACK,
				DateUtils.parseColor("#E9E9E9"), Color.BLACK, 
				DateUtils.parseColor("#FFFFFF"), DateUtils.parseColor("#112793"), 
				colAligns);

		table.setDefaultRenderer(java.lang.Object.class, renderer);

		// listen for changes in the selection
		selectionModel = table.getSelectionModel();
		selectionHandler = new SelectionHandler();
		selectionModel.addListSelectionListener(selectionHandler);
	
		// The viewport takes the table's background, so any area not covered by rows matches the
		// table.
		JScrollPane sp = new JScrollPane();
		Color bg = table.getBackground();
		sp.getViewport().setBackground(bg);
		sp.getViewport().add(table);		
		
		return sp;
	}

	// create the button panel
	private JPanel createButtonPanel() {

		// A 1x2 GridLayout gives the buttons equal widths. Outside select mode only the close
		// button is added.
		JPanel panel1 = new JPanel();
		JPanel p1 = new JPanel(new GridLayout(1, 2, 5, 5));

		if (this.selectMode) {
			this.loadButton = new JButton(messages.translate("button.loadToDoc"));
			this.loadButton.setIcon(ImageLoader.loadIcon("images/arrowright16.png"));
			// loadAction is a field initializer, so it is already set when showDialog reaches this
			// method.
			this.loadButton.addActionListener(loadAction);
			p1.add(loadButton);
		}

		JButton closeButton = new JButton(messages.translate("button.close"));
		closeButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
		closeButton.addActionListener(closeAction);
		p1.add(closeButton);

		panel1.add(p1);

		return panel1;
	}

	/**
	 * Refetches every item on a new connection and applies the same three filters as
	 * createTablePane, in the same order. It then pushes the result into the existing tableModel,
	 * so the sorted wrapper and the header stay in place. Any exception is printed, and items
	 * keeps whatever value it had reached.
	 */
	public void reload() {

		Connection conn;
		try {
			conn = DatabaseManager.connectDefault();
			items = Item.findAll(conn);
			if(this.searchText.length() > 0) {
				ArrayList<Item> items2 = new ArrayList<>(); 
				for(Item i:items) {
					if(i.toString().toUpperCase().indexOf(this.searchText.toUpperCase()) >= 0) {
						items2.add(i);
					}
				}
				items = items2;
			}
			if(this.categoryId != -1) {
				ArrayList<Item> items2 = new ArrayList<>(); 
				for(Item i:items) {
					if(this.categoryId != -1 && this.categoryId != i.getCategoryId()) {
						continue;
					}
					items2.add(i);
				}
				items = items2;
			}
			if(this.supplierId != -1) {
				ArrayList<Item> items2 = new ArrayList<>(); 
				for(Item i:items) {
					if(this.supplierId != -1 && this.supplierId != i.getSupplierId()) {
						continue;
					}
					items2.add(i);
				}
				items = items2;
			}			
			conn.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// This local variable shadows the selectedRow field. It holds a view index taken before
		// the refill, or -1 when nothing is selected.
		int selectedRow = selectionModel.getMinSelectionIndex();

		// The same model object gets the new list. fireTableDataChanged notifies its listeners
		// that every row may have changed.
		this.tableModel.setItems(this.items);
		this.tableModel.fireTableDataChanged();
	
		// Select the same row index again, clamped to the new last row. For example, with row
		// 9 selected and 6 rows after the refresh, row 5 is selected; with no rows none is.
		if (selectedRow >= this.items.size()) {
			selectionModel.setSelectionInterval(this.items.size() - 1, this.items.size() - 1);
		} else {
			selectionModel.setSelectionInterval(selectedRow, selectedRow);
		}
	}

	// the listener for the CLOSE button - close the dialog
	ActionListener closeAction = new ActionListener() {
		public void actionPerformed(ActionEvent ae) {
			dispose();
		}
	};

	// the listener for the LOAD button - add the selected item to the owner's document
	ActionListener loadAction = new ActionListener() {
		public void actionPerformed(ActionEvent event) {
			// a multi-line description becomes one line item per line;
			// only the first line carries the item's other values
			if(selectedItems != null) {
				int i;
				if(mode.equals("inv")) {
					DeliveryItem lineItem;
					// The test is > 0 rather than >= 0, so a description that starts with a
					// newline is not split and is added as a single item.
					if(selectedItems[0].getDescription().indexOf("\n") > 0) {
						// split drops trailing empty strings, so "A\nB\n" gives two line items,
						// "A" and "B".
						String [] l = selectedItems[0].getDescription().split("\n");
						DocumentEditFrame m = (DocumentEditFrame)ownerFrame;
						for(i=0; i < l.length; i++){
							lineItem = new DeliveryItem();
							if(i == 0) {
								lineItem.setCode(selectedItems[0].getInputId());
								lineItem.setSize(selectedItems[0].getSize());
								lineItem.setUnit(selectedItems[0].getUnit());
								lineItem.setCost(selectedItems[0].getCost());
								lineItem.setPrice(selectedItems[0].getPrice());
								// Only the first line gets a quantity, "1". Later lines carry
								// nothing but their description.
								lineItem.setQuantity("1");
							}
							lineItem.setDescription(l[i]);
							// Lines are appended to the owner's itemModel in the order they appear
							// in the description.
							m.itemModel.addItem(lineItem);;
						}
					} else {
						DocumentEditFrame m = (DocumentEditFrame)ownerFrame;
						lineItem = new DeliveryItem();
						lineItem.setCode(selectedItems[0].getInputId());
						lineItem.setDescription(selectedItems[0].getDescription());
						lineItem.setSize(selectedItems[0].getSize());
						lineItem.setUnit(selectedItems[0].getUnit());
						lineItem.setCost(selectedItems[0].getCost());
						lineItem.setPrice(selectedItems[0].getPrice());
						lineItem.setQuantity("1");
						m.itemModel.addItem(lineItem);;
					}
				} else if(mode.equals("int")) {
					DeliveryItem lineItem;
					if(selectedItems[0].getDescription().indexOf("\n") > 0) {
						String [] l = selectedItems[0].getDescription().split("\n");
						PaymentDetailsFrame m = (PaymentDetailsFrame)ownerFrame;
						for(i=0; i < l.length; i++){
							lineItem = new DeliveryItem();
							if(i == 0) {
								lineItem.setCode(selectedItems[0].getInputId());
								lineItem.setSize(selectedItems[0].getSize());
								lineItem.setUnit(selectedItems[0].getUnit());
								lineItem.setCost(selectedItems[0].getCost());
								lineItem.setPrice(selectedItems[0].getPrice());
								lineItem.setQuantity("1");
							}
							lineItem.setDescription(l[i]);
							m.itemModel.addItem(lineItem);;
						}
					} else {
						PaymentDetailsFrame m = (PaymentDetailsFrame)ownerFrame;
						lineItem = new DeliveryItem();
						lineItem.setCode(selectedItems[0].getInputId());
						lineItem.setDescription(selectedItems[0].getDescription());
						lineItem.setSize(selectedItems[0].getSize());
						lineItem.setUnit(selectedItems[0].getUnit());
						lineItem.setCost(selectedItems[0].getCost());
						lineItem.setPrice(selectedItems[0].getPrice());
						lineItem.setQuantity("1");
						m.itemModel.addItem(lineItem);;
					}
				} else if(mode.equals("inp")) {
					DeliveryItem lineItem;
					if(selectedItems[0].getDescription().indexOf("\n") > 0) {
						String [] l = selectedItems[0].getDescription().split("\n");
						InvoiceFrame m = (InvoiceFrame)ownerFrame;
						for(i=0; i < l.length; i++){
							lineItem = new DeliveryItem();
							if(i == 0) {
								lineItem.setCode(selectedItems[0].getInputId());
								lineItem.setSize(selectedItems[0].getSize());
								lineItem.setUnit(selectedItems[0].getUnit());
								lineItem.setCost(selectedItems[0].getCost());
								lineItem.setPrice(selectedItems[0].getPrice());
								lineItem.setQuantity("1");
							}
							lineItem.setDescription(l[i]);
							m.itemModel.addItem(lineItem);;
						}
					} else {
						InvoiceFrame m = (InvoiceFrame)ownerFrame;
						lineItem = new DeliveryItem();
						lineItem.setCode(selectedItems[0].getInputId());
						lineItem.setDescription(selectedItems[0].getDescription());
						lineItem.setSize(selectedItems[0].getSize());
						lineItem.setUnit(selectedItems[0].getUnit());
						lineItem.setCost(selectedItems[0].getCost());
						lineItem.setPrice(selectedItems[0].getPrice());
						lineItem.setQuantity("1");
						m.itemModel.addItem(lineItem);;
					}
				} else if(mode.equals("quo")) {
					DeliveryItem lineItem;
					if(selectedItems[0].getDescription().indexOf("\n") > 0) {
						String [] l = selectedItems[0].getDescription().split("\n");
						QuoteDocumentFrame m = (QuoteDocumentFrame)ownerFrame;
						for(i=0; i < l.length; i++){
							lineItem = new DeliveryItem();
							if(i == 0) {
								lineItem.setCode(selectedItems[0].getInputId());
								lineItem.setSize(selectedItems[0].getSize());
								lineItem.setUnit(selectedItems[0].getUnit());
								lineItem.setCost(selectedItems[0].getCost());
								lineItem.setPrice(selectedItems[0].getPrice());
								lineItem.setQuantity("1");
							}
							lineItem.setDescription(l[i]);
							m.itemModel.addItem(lineItem);;
						}
					} else {
						QuoteDocumentFrame m = (QuoteDocumentFrame)ownerFrame;
						lineItem = new DeliveryItem();
						lineItem.setCode(selectedItems[0].getInputId());
						lineItem.setSize(selectedItems[0].getSize());
						lineItem.setDescription(selectedItems[0].getDescription());
						lineItem.setUnit(selectedItems[0].getUnit());
						lineItem.setCost(selectedItems[0].getCost());
						lineItem.setPrice(selectedItems[0].getPrice());
						lineItem.setQuantity("1");
						m.itemModel.addItem(lineItem);;
					}
				} else if(mode.equals("rec")) {
					DeliveryItem lineItem;
					if(selectedItems[0].getDescription().indexOf("\n") > 0) {
						String [] l = selectedItems[0].getDescription().split("\n");
						TransactionFrame m = (TransactionFrame)ownerFrame;
						for(i=0; i < l.length; i++){
							lineItem = new DeliveryItem();
							if(i == 0) {
								lineItem.setCode(selectedItems[0].getInputId());
								lineItem.setSize(selectedItems[0].getSize());
								lineItem.setUnit(selectedItems[0].getUnit());
								lineItem.setCost(selectedItems[0].getCost());
								lineItem.setPrice(selectedItems[0].getPrice());
								lineItem.setQuantity("1");
							}
							lineItem.setDescription(l[i]);
							m.itemModel.addItem(lineItem);;
						}
					} else {
						TransactionFrame m = (TransactionFrame)ownerFrame;
						lineItem = new DeliveryItem();
						lineItem.setCode(selectedItems[0].getInputId());
						lineItem.setDescription(selectedItems[0].getDescription());
						lineItem.setSize(selectedItems[0].getSize());
						lineItem.setUnit(selectedItems[0].getUnit());
						lineItem.setCost(selectedItems[0].getCost());
						lineItem.setPrice(selectedItems[0].getPrice());
						lineItem.setQuantity("1");
						m.itemModel.addItem(lineItem);;
					}
				} else if(mode.equals("puo")) {
					DeliveryItem lineItem;
					if(selectedItems[0].getDescription().indexOf("\n") > 0) {
						String [] l = selectedItems[0].getDescription().split("\n");
						DocumentEditPanel2 m = (DocumentEditPanel2)ownerFrame;
						for(i=0; i < l.length; i++){
							lineItem = new DeliveryItem();
							if(i == 0) {
								lineItem.setCode(selectedItems[0].getInputId());
								lineItem.setSize(selectedItems[0].getSize());
								lineItem.setUnit(selectedItems[0].getUnit());
								lineItem.setCost(selectedItems[0].getCost());
								lineItem.setPrice(selectedItems[0].getCost());
								lineItem.setQuantity("1");
							}
							lineItem.setDescription(l[i]);
							m.itemModel.addItem(lineItem);;
						}
					} else {
						DocumentEditPanel2 m = (DocumentEditPanel2)ownerFrame;
						lineItem = new DeliveryItem();
						lineItem.setCode(selectedItems[0].getInputId());
						lineItem.setDescription(selectedItems[0].getDescription());
						lineItem.setSize(selectedItems[0].getSize());
						lineItem.setUnit(selectedItems[0].getUnit());
						lineItem.setCost(selectedItems[0].getCost());
						lineItem.setPrice(selectedItems[0].getCost());
						lineItem.setQuantity("1");
						m.itemModel.addItem(lineItem);;
					}
				} else if(mode.equals("den")) {
					DeliveryItem lineItem;
					if(selectedItems[0].getDescription().indexOf("\n") > 0) {
						String [] l = selectedItems[0].getDescription().split("\n");
						DocumentEditor m = (DocumentEditor)ownerFrame;
						for(i=0; i < l.length; i++){
							lineItem = new DeliveryItem();
							if(i == 0) {
								lineItem.setCode(selectedItems[0].getInputId());
								lineItem.setSize(selectedItems[0].getSize());
								lineItem.setUnit(selectedItems[0].getUnit());
								lineItem.setCost(selectedItems[0].getCost());
								lineItem.setPrice(selectedItems[0].getPrice());
								lineItem.setQuantity("1");
							}
							lineItem.setDescription(l[i]);
							m.itemModel.addItem(lineItem);;
						}
					} else {
						DocumentEditor m = (DocumentEditor)ownerFrame;
						lineItem = new DeliveryItem();
						lineItem.setCode(selectedItems[0].getInputId());
						lineItem.setDescription(selectedItems[0].getDescription());
						lineItem.setSize(selectedItems[0].getSize());
						lineItem.setUnit(selectedItems[0].getUnit());
						lineItem.setCost(selectedItems[0].getCost());
						lineItem.setPrice(selectedItems[0].getPrice());
						lineItem.setQuantity("1");
						m.itemModel.addItem(lineItem);;
					}
				} else if(mode.equals("pks")) {
					DeliveryItem lineItem;
					if(selectedItems[0].getDescription().indexOf("\n") > 0) {
						String [] l = selectedItems[0].getDescription().split("\n");
						DocumentWindow m = (DocumentWindow)ownerFrame;
						for(i=0; i < l.length; i++){
							lineItem = new DeliveryItem();
							if(i == 0) {
								lineItem.setCode(selectedItems[0].getInputId());
								lineItem.setSize(selectedItems[0].getSize());
								lineItem.setUnit(selectedItems[0].getUnit());
							}
							lineItem.setDescription(l[i]);
							m.itemModel.addItem(lineItem);;
						}
					} else {
						DocumentWindow m = (DocumentWindow)ownerFrame;
						lineItem = new DeliveryItem();
						lineItem.setCode(selectedItems[0].getInputId());
						lineItem.setDescription(selectedItems[0].getDescription());
						lineItem.setSize(selectedItems[0].getSize());
						lineItem.setUnit(selectedItems[0].getUnit());
						m.itemModel.addItem(lineItem);;
					}
				} else if(mode.equals("ord")) {
					if(selectedItems[0].getDescription().indexOf("\n") > 0) {
						String [] l = selectedItems[0].getDescription().split("\n");
						SalesDocumentPanel m = (SalesDocumentPanel)ownerFrame;
						for(i=0; i < l.length; i++){
							DeliveryItem lineItem = new DeliveryItem();
							if(i == 0) {
								lineItem.setCode(selectedItems[0].getInputId());
								lineItem.setSize(selectedItems[0].getSize());
								lineItem.setQuantity("1");
							}
							lineItem.setDescription(l[i]);
							m.itemModel.addItem(lineItem);;
						}
					} else {
						SalesDocumentPanel m = (SalesDocumentPanel)ownerFrame;
						DeliveryItem lineItem = new DeliveryItem();
						lineItem.setCode(selectedItems[0].getInputId());
						lineItem.setDescription(selectedItems[0].getDescription());
						lineItem.setSize(selectedItems[0].getSize());
						lineItem.setQuantity("1");
						m.itemModel.addItem(lineItem);;
					}
				} else if(mode.equals("epl")) {
					DeliveryItem lineItem;
					if(selectedItems[0].getDescription().indexOf("\n") > 0) {
						String [] l = selectedItems[0].getDescription().split("\n");
						DocumentEditPanel m = (DocumentEditPanel)ownerFrame;
						for(i=0; i < l.length; i++){
							lineItem = new DeliveryItem();
							lineItem.setNote(l[i]);
							m.itemModel.addNote(lineItem);;
						}
					} else {
						DocumentEditPanel m = (DocumentEditPanel)ownerFrame;
						lineItem = new DeliveryItem();
						lineItem.setNote(selectedItems[0].getDescription());
						m.itemModel.addNote(lineItem);;
					}
				} else if(mode.equals("crd")) {
					DeliveryItem lineItem;
					if(selectedItems[0].getDescription().indexOf("\n") > 0) {
						String [] l = selectedItems[0].getDescription().split("\n");
						DocumentEditorPanel m = (DocumentEditorPanel)ownerFrame;
						for(i=0; i < l.length; i++){
							lineItem = new DeliveryItem();
							if(i == 0) {
								lineItem.setCode(selectedItems[0].getInputId());
								lineItem.setSize(selectedItems[0].getSize());
								lineItem.setUnit(selectedItems[0].getUnit());
								lineItem.setCost(selectedItems[0].getCost());
								lineItem.setPrice(selectedItems[0].getPrice());
								lineItem.setQuantity("1");
							}
							lineItem.setDescription(l[i]);
							m.itemModel.addItem(lineItem);;
						}
					} else {
						DocumentEditorPanel m = (DocumentEditorPanel)ownerFrame;
						lineItem = new DeliveryItem();
						lineItem.setCode(selectedItems[0].getInputId());
						lineItem.setDescription(selectedItems[0].getDescription());
						lineItem.setSize(selectedItems[0].getSize());
						lineItem.setUnit(selectedItems[0].getUnit());
						lineItem.setCost(selectedItems[0].getCost());
						lineItem.setPrice(selectedItems[0].getPrice());
						lineItem.setQuantity("1");
						m.itemModel.addItem(lineItem);;
					}
				} else if(mode.equals("deb")) {
					DeliveryItem lineItem;
					if(selectedItems[0].getDescription().indexOf("\n") > 0) {
						String [] l = selectedItems[0].getDescription().split("\n");
						DocumentPanel m = (DocumentPanel)ownerFrame;
						for(i=0; i < l.length; i++){
							lineItem = new DeliveryItem();
							if(i == 0) {
								lineItem.setCode(selectedItems[0].getInputId());
								lineItem.setSize(selectedItems[0].getSize());
								lineItem.setUnit(selectedItems[0].getUnit());
								lineItem.setCost(selectedItems[0].getCost());
								lineItem.setPrice(selectedItems[0].getPrice());
								lineItem.setQuantity("1");
							}
							lineItem.setDescription(l[i]);
							m.itemModel.addItem(lineItem);;
						}
					} else {
						DocumentPanel m = (DocumentPanel)ownerFrame;
						lineItem = new DeliveryItem();
						lineItem.setCode(selectedItems[0].getInputId());
						lineItem.setDescription(selectedItems[0].getDescription());
						lineItem.setSize(selectedItems[0].getSize());
						lineItem.setUnit(selectedItems[0].getUnit());
						lineItem.setCost(selectedItems[0].getCost());
						lineItem.setPrice(selectedItems[0].getPrice());
						lineItem.setQuantity("1");
						m.itemModel.addItem(lineItem);;
					}
				}
				}
			}
	};	

	/**
	 * Keeps selectedItems and selectedRow in step with the table. Events raised while a drag
	 * selection is still changing are skipped, so the fields update once it settles.
	 */
	private class SelectionHandler implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent event) {

			// if selection is being adjusted, suspend the process
			if (event.getValueIsAdjusting()) {
				return;
			}

			// get source of event
			ListSelectionModel lsm = (ListSelectionModel) event.getSource();

			// no rows in the table
			if (tableModel.getRowCount() == 0) {
				// An empty model means no item can be selected, whatever the selection model
				// reports.
				selectedItems = null;
				selectedRow = -1;
			} else {
				// is selection empty
				// or no rows to select?
				if (lsm.isSelectionEmpty()) {
					selectedItems = null;
					selectedRow = -1;
				} else {
					// one or more rows are selected
					// get an array of selected row indexes
					int[] selected = table.getSelectedRows();

					selectedItems = new Item[selected.length];
					for (int i = 0; i < selectedItems.length; i++) {
						// Uses view rows, so the item shown in that row under the current sort is
						// picked. Column -1 is passed through to the sorted model, which yields
						// the whole Item here.
						selectedItems[i] = (Item) table.getValueAt(selected[i], -1);
					}
					// getSelectedRows is in ascending order, so this is the lowest selected row.
					selectedRow = selected[0];
				}
			}
		}
	}

	public ArrayList<Item> getItems() {
		return items;
	}

	/**
	 * The new list is read only by a later createTablePane. reload replaces it with a fresh
	 * database result.
	 */
	public void setItems(ArrayList<Item> items) {
		this.items = items;
	}

	/**
	 * Edit dialog.
	 *
	 */
	class ItemEditDialog extends JDialog {
		/**
		 * Owner used to place this dialog and to parent its message dialogs.
		 */
		private JFrame ownerFrame;
		private Messages messages;
		private JTextField idField;
		private JTextArea descriptionArea;
		private JTextField sizeField;
		private JTextField unitField;
		private JTextField costField;
		private JTextField priceField;
		/**
		 * Read by callers through isSaved after the modal dialog closes.
		 */
		private boolean saved;
		/**
		 * The Item being edited, changed in place. The category and supplier are written as soon
		 * as a box changes, before Save is pressed.
		 */
		private Item item;
		
		public Item getItem() {
			return item;
		}

		/**
		 * Builds the form from item, fills the lookup boxes from the database and shows the dialog
		 * modally. The call returns after save, cancel or Escape disposes it.
		 */
		public void display() {

			this.setTitle(messages.translate("itemFrame.item"));

			JPanel inputPanel = new JPanel(new FormLayout2());
			inputPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

			ArrayList<LookupEntry> categories = new ArrayList<>();
			ArrayList<Supplier> suppliers = new ArrayList<>();
			
			// On failure the exception is printed and the lists stay empty, so the boxes have no
			// entries.
			try {
				Connection conn = DatabaseManager.connectDefault();
				categories = LookupEntry.findAll(conn);
				suppliers = Supplier.findAll(conn);
				conn.close();
			} catch(DatabaseException e) {
				e.printStackTrace();
			} catch(SQLException e) {
				e.printStackTrace();
			}

			//Category
			inputPanel.add(new JLabel(messages.translate("categoryFrame.category") + " : "));
			// Selects the entry whose id equals the item's category. If none matches, the box
			// shows its first entry, but item is not changed until the user picks a different one,
			// because the listener fires only on change.
			final JComboBox categoryBox = new JComboBox(new Vector<LookupEntry>(categories));
			for(int i=0;i<categories.size();i++) {
				if(categories.get(i).getId() == item.getCategoryId()) {
					categoryBox.setSelectedIndex(i);
					break;
				}
			}
			// itemStateChanged fires for both the deselected and the selected entry. Both calls
			// write the currently selected id, so the result is the same.
			categoryBox.addItemListener(new ItemListener() {				
				public void itemStateChanged(ItemEvent e) {
					item.setCategoryId(((LookupEntry)categoryBox.getSelectedItem()).getId());					
				}
			});
			inputPanel.add(categoryBox);
			
			//Supplier
			inputPanel.add(new JLabel(messages.translate("supplierFrame.supplier") + " : "));
			// Same preselection rule as the category box, matched against the item's supplier id.
			final JComboBox supplierBox = new JComboBox(new Vector<Supplier>(suppliers));
			for(int i=0;i<suppliers.size();i++) {
				if(suppliers.get(i).getId() == item.getSupplierId()) {
					supplierBox.setSelectedIndex(i);
					break;
				}
			}
			supplierBox.addItemListener(new ItemListener() {				
				public void itemStateChanged(ItemEvent e) {
					item.setSupplierId(((Supplier)supplierBox.getSelectedItem()).getId());					
				}
			});
			inputPanel.add(supplierBox);			
			
			//Code
			inputPanel.add(new JLabel(messages.translate("itemFrame.id") + " : "));
			idField = new JTextField(30);
			if (item != null) {
				idField.setText(item.getInputId());
			}
			inputPanel.add(idField);

			//Description
			inputPanel.add(new JLabel(messages.translate("itemFrame.description") + " : "));
			descriptionArea = new JTextArea(5, 30);
			if (item != null) {
				descriptionArea.setText(item.getDescription());
			}
			inputPanel.add(new JScrollPane(descriptionArea));

			//Size
			inputPanel.add(new JLabel(messages.translate("itemFrame.size") + " : "));
			sizeField = new JTextField(30);
			if (item != null) {
				sizeField.setText(item.getSize());
			}
			inputPanel.add(sizeField);

			//Unit
			inputPanel.add(new JLabel(messages.translate("itemFrame.unit") + " : "));
			unitField = new JTextField(30);
			if (item != null) {
				unitField.setText(item.getUnit());
			}
			inputPanel.add(unitField);

			//Cost
			inputPanel.add(new JLabel(messages.translate("itemFrame.cost") + " : "));
			costField = new JTextField(30);
			if (item != null) {
				costField.setText(item.getCost());
			}
			// An empty field passes unchanged. Any number Double.parseDouble accepts, such as
			// "12.5" or "1e3", is rewritten through DateUtils. Anything else is replaced by the
			// format of 0 and focus is refused.
			costField.setInputVerifier(new InputVerifier() {				
				@Override
				public boolean verify(JComponent component) {		
					boolean result = true;
					JTextField text = (JTextField) component;
					double num = 0;
					if(text.getText().length()!= 0){
						try {
		                	num = Double.parseDouble(text.getText());
		                	costField.setText(DateUtils.format(num));
		            	} catch (NumberFormatException a) {
		            		costField.setText(DateUtils.format(0));		            		
		            		result = false;
		            	}
					}	
					return result;
				}	
				
				@Override
				public boolean shouldYieldFocus(JComponent component) {
					// The superclass calls verify. When it fails, the replaced text is fully
					// selected and a beep sounds, so the next keystroke overwrites it.
					boolean result = super.shouldYieldFocus(component);
					if(!result) {
						costField.setSelectionStart(0);
						costField.setSelectionEnd(costField.getText().length());
						getToolkit().beep();
					}
					return result;
				}
			});
			inputPanel.add(costField);

			//Price
			inputPanel.add(new JLabel(messages.translate("itemFrame.price") + " : "));
			priceField = new JTextField(30);
			if (item != null) {
				priceField.setText(item.getPrice());
			}
			// The price field follows the same rules as the cost field. Empty is allowed, a
			// parseable number is rewritten through DateUtils.format, and anything else becomes
			// the format of 0 and keeps focus.
			priceField.setInputVerifier(new InputVerifier() {				
				@Override
				public boolean verify(JComponent component) {		
					boolean result = true;
					JTextField text = (JTextField) component;
					double num = 0;
					if(text.getText().length()!= 0){
						try {
		                	num = Double.parseDouble(text.getText());
		                	priceField.setText(DateUtils.format(num));
		            	} catch (NumberFormatException a) {
		            		priceField.setText(DateUtils.format(0));		            		
		            		result = false;
		            	}
					}	
					return result;
				}	
				
				@Override
				public boolean shouldYieldFocus(JComponent component) {
					boolean result = super.shouldYieldFocus(component);
					if(!result) {
						priceField.setSelectionStart(0);
						priceField.setSelectionEnd(priceField.getText().length());
						getToolkit().beep();
					}
					return result;
				}
			});
			inputPanel.add(priceField);
			
			inputPanel.add(new JLabel());
			inputPanel.add(new JLabel(messages.translate("itemFrame.onlyNumber")));
			getContentPane().add(new JScrollPane(inputPanel), BorderLayout.CENTER);
			getContentPane().add(createButtonPanel(), BorderLayout.SOUTH);

			pack();

			// Adds 20 px to the packed width, then caps the size at the screen width minus 20 and
			// the height minus 30. A 1400 px pack on a 1366 px screen becomes 1346.
			int ww = getWidth() + 20;
			int hh = getHeight();
			if (ww > Toolkit.getDefaultToolkit().getScreenSize().width - 20) {
				ww = Toolkit.getDefaultToolkit().getScreenSize().width - 20;
			}
			if (hh > Toolkit.getDefaultToolkit().getScreenSize().height - 30) {
				hh = Toolkit.getDefaultToolkit().getScreenSize().height - 30;
			}
			// setBounds is used only for its size here. The position is set again just after.
			this.setBounds(0, 0, ww, hh);
			this.setResizable(true);
			setLocation(ownerFrame.getToolkit().getScreenSize().width / 2 - ownerFrame.getWidth() / 2,
					ownerFrame.getToolkit().getScreenSize().height / 2 - ownerFrame.getHeight() / 2);
			setLocationRelativeTo(ownerFrame);

			setVisible(true);
		}

		/**
		 * Save calls saveAction and Cancel calls cancelAction. Only a successful save disposes the
		 * dialog from the Save side.
		 */
		private JPanel createButtonPanel() {
			JPanel panel1 = new JPanel();
			JPanel p1 = new JPanel(new GridLayout(1, 2, 5, 5));

			JButton noButton = new JButton(messages.translate("button.save"));
			noButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
			noButton.addActionListener(saveAction);
			p1.add(noButton);
			
			JButton cancelButton = new JButton(messages.translate("button.cancel"));
			cancelButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
			cancelButton.addActionListener(cancelAction);
			p1.add(cancelButton);

			panel1.add(p1);

			return panel1;
		}

		private ActionListener saveAction = new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// save() disposes the dialog itself only when the write succeeds. When validation
				// stops it, the dialog stays open for correction.
				save();
				saved = true;
			}
		};
		
		private ActionListener cancelAction = new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// Cancel discards nothing on the Item object, but edits from the combo boxes were
				// already written into it.
				dispose();
				saved = false;
			}
		};

		public boolean isSaved() {
			return saved;
		}
		
		/**
		 * Requires an id or a description. It then copies the trimmed fields into item and, for a
		 * new item, checks for duplicates before inserting. Otherwise it updates. After a commit
		 * the connection is closed and the dialog disposed.
		 */
		private void save() {
			// Rejected only when both are blank. Either an id alone or a description alone is
			// enough.
			if (this.descriptionArea.getText().trim().length() == 0 && this.idField.getText().trim().length() == 0){
				String [] msg = { this.messages.translate("itemFrame.idDescriptionRequired") };
				MessageDialog dialog = new MessageDialog(this.ownerFrame, this.messages, 
						this.messages.translate("itemFrame.item"), this.messages.translate("itemFrame.item"), msg, null, 
						ImageLoader.loadIcon("images/info32.png"));
				dialog.setVisible(true);
				this.saved = false;
				return;
			}

			try {

				item.setInputId(this.idField.getText().trim());
				item.setDescription(this.descriptionArea.getText().trim());
				item.setSize(this.sizeField.getText().trim());
				item.setUnit(this.unitField.getText().trim());
				item.setCost(this.costField.getText().trim());
				item.setPrice(this.priceField.getText().trim());

				Connection conn = DatabaseManager.connectDefault();

				// An item id of -1 takes the insert path. Any other id updates the existing
				// record.
				if (item.getItemId() == -1) {
					boolean newItem = true;
					if (items != null) {
						for (Item i : items) {
							// Compares toString against each item in the outer dialog's items
							// list. That list is the current filtered one, so only the items it
							// holds are checked.
							if (i.toString().equals(item.toString())) {
								newItem = false;
							}
						}
					}
					if (newItem == false) {
						String [] msg = { this.messages.translate("ccFrame.duplicateRecord") };
						MessageDialog dialog = new MessageDialog(this.ownerFrame, this.messages, 
								this.messages.translate("itemFrame.item"), this.messages.translate("itemFrame.item"), msg, null, 
								ImageLoader.loadIcon("images/info32.png"));
						dialog.setVisible(true);
						return;
					}
					// A new record id from IdGenerator for "ITEM" is set before the insert, on the
					// same connection.
					item.setRecordId(IdGenerator.nextId(conn, "ITEM"));
					item.insert(conn);

				} else {
					item.update(conn);
				}
				// Changes are committed explicitly before the connection is closed.
				conn.commit();

				conn.close();
				this.saved = true;
				this.dispose();

			} catch (Exception e) {
				e.printStackTrace();
			
			}
		}

		/**
		 * Creates a dialog for a new, blank Item. Escape disposes it and marks it unsaved.
		 */
		public ItemEditDialog(JFrame ownerFrame, Messages messages) {
			super(ownerFrame, "", true);
			
			JRootPane rootPane = this.getRootPane();
			KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
			rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(stroke, "escape");
			rootPane.getActionMap().put("escape", new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					dispose();
					saved = false;
				}
			});
			
			this.saved = false;
			this.ownerFrame = ownerFrame;
			this.messages = messages;
			this.item = new Item();
		}
		
		/**
		 * Edits an existing Item in place. The blank Item from the other constructor is replaced.
		 */
		public ItemEditDialog(JFrame ownerFrame, Messages messages, Item item) {
			this(ownerFrame, messages);
			this.item = item;
		}
	}
}
