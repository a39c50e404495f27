/*
 * Shows items in a table filtered by search text, category and supplier, either as the main
 * window's view or as a modal picker. The constructor loads every item, and on the first list only
 * it reads the visible columns, widths and sort order from the settings into static fields that
 * all lists share. createTablePanel narrows the item list in place, drops hidden columns, applies
 * the widths and sort, and tracks the selection in selectedItems and selectedRow. In selecting
 * mode, showDialog adds a search panel, and the load button or a double click passes the selection
 * to the owner through loadSelection.
 */
package com.garsazo.easydoc.app;

import com.xduke.xswing.DataTipManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.report.Item;
import com.garsazo.easydoc.report.LookupEntry;
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.report.Supplier;
import com.garsazo.easydoc.util.ColoredTableCellRenderer;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FastScrollPane;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.SizedComboBox;
import com.garsazo.easydoc.util.SortHeaderRenderer;

/**
 * The item list: the main window's item view (createTablePanel) and, in selecting mode, the
 * picker that loads the chosen items into a document editor (showDialog). Built like
 * SupplierDialog.
 */
public final class ItemListDialog extends JDialog {
	/**
	 * Column order is the model index used by the visible-column list (ITEM_COLUMN), the saved
	 * widths and the sort index (SORT_ITM).
	 */
	public static final String[] sortKeys = { "categoryFrame.category", "supplierFrame.supplier",
		"itemFrame.id", "itemFrame.description", "itemFrame.size", "itemFrame.unit", "itemFrame.cost",
		"itemFrame.price", "itemFrame.info1", "itemFrame.info2", "itemFrame.info3", "itemFrame.weight",
		"itemFrame.netWeight", "itemFrame.length", "itemFrame.width", "itemFrame.height",
		"itemFrame.taxable", "itemFrame.photo" };
	/**
	 * Indexed by model column in sortKeys order; createTablePanel copies only the entries of
	 * visible columns, in view order, for the cell renderer.
	 */
	private static final int[] COLUMN_ALIGNMENTS = { SwingConstants.LEFT, SwingConstants.LEFT,
		SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.CENTER,
		SwingConstants.RIGHT, SwingConstants.RIGHT, SwingConstants.LEFT, SwingConstants.LEFT,
		SwingConstants.LEFT, SwingConstants.RIGHT, SwingConstants.RIGHT, SwingConstants.RIGHT,
		SwingConstants.RIGHT, SwingConstants.RIGHT, SwingConstants.CENTER, SwingConstants.LEFT };

	/**
	 * In the main window's list this is cast to AppSettings for double clicks; in loadSelection it
	 * is tested for DocumentFrame or BaseReportFrame.
	 */
	JFrame owner;
	Messages bundle;
	/** Selecting mode: the list is a picker over a document editor or a report window. */
	boolean selecting;
	/**
	 * Empty for the main window's list, which is the only list that records column width changes;
	 * otherwise DocumentRecord.isDocument or isReport on it decides where loadSelection sends the
	 * items.
	 */
	String mode;
	ActionListener menuHandler;
	public JTable table;
	ItemListTableModel tableModel;
	public ListSelectionModel selectionModel;
	/**
	 * Null when nothing is selected; otherwise the selected items in view order, rebuilt by the
	 * selection listener.
	 */
	public Item[] selectedItems;
	/**
	 * Model index of the first selected row, or -1 when nothing is selected.
	 */
	public int selectedRow;
	/**
	 * applyFilters replaces this with filtered copies, so once a table is built it holds only the
	 * matching items; only Item.loadAll brings back the full list.
	 */
	public ArrayList<Item> items;
	/**
	 * Matched case-insensitively as a substring of each Item's toString.
	 */
	public String searchText = "";
	/** -1 means no filter; it matches the id of the "all" entries. */
	public long categoryId = -1;
	/**
	 * -1 means no supplier filter, the same convention as categoryId.
	 */
	public long supplierId = -1;
	/**
	 * In selecting mode, showDialog replaces this with a new field that is filled with searchText.
	 */
	JTextField searchField = new JTextField(20);
	/**
	 * Created only in selecting mode; the double-click handler checks it for null.
	 */
	JButton addButton;

	/** -999 means no sort column has been read from the settings yet; shared by every list. */
	private static int sortColumn = -999;
	/**
	 * 1 means descending; any other value means ascending.
	 */
	private static int sortOrder = 0;
	/** A leading separator followed by widths in view order, for example ",150,80". */
	private static String columnWidths = "";
	/** Format ",0,3,5,"; null until first read from the settings. */
	private static String visibleColumns = null;

	/** The main window's item view. */
	public ItemListDialog(JFrame owner, Messages bundle, ActionListener menuHandler) {
		// Not selecting and an empty mode, so this list keeps column width changes and uses
		// AppSettings double clicks.
		this(owner, bundle, false, "");
		this.menuHandler = menuHandler;
	}

	/**
	 * The picker over a document editor: the mode is the extension of the editor's document file.
	 */
	public ItemListDialog(DocumentFrame owner, Messages bundle, boolean selecting) {
		this(owner, bundle, selecting, DateUtils.getExtension(owner.documentFile));
	}

	public ItemListDialog(JFrame owner, Messages bundle, boolean selecting, String mode) {
		// Modal with an empty title; showDialog sets the title.
		super(owner, "", true);
		JRootPane rootPane = getRootPane();
		// Escape anywhere inside the dialog disposes it.
		rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
			KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
		rootPane.getActionMap().put("escape", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		this.owner = owner;
		this.bundle = bundle;
		this.selecting = selecting;
		this.mode = mode;
		// A placeholder that createTablePanel replaces with the real table.
		this.table = new JTable(0, 5);
		// Loaded unfiltered here; filtering waits until createTablePanel, so categoryId,
		// supplierId and searchText set after construction still take effect.
		this.items = Item.loadAll();
		// A database error skips the reads that remain; visibleColumns may then stay null, and
		// createTablePanel falls back to showing every column.
		try {
			Connection con = DatabaseManager.connectExisting("easydoc");
			ProductInfo global = new ProductInfo();
			// The settings are read only while visibleColumns is null, normally once for all
			// lists; later dialogs reuse the static values, including any set through the setters.
			if (visibleColumns == null) {
				global.setCode("ITEM_COLUMN");
				global.loadFromDb(con);
				// An empty ITEM_COLUMN setting shows all columns, built as ",0,1,2,...,17,".
				if (global.getValue().length() == 0) {
					visibleColumns = ",";
					for (int i = 0; i < sortKeys.length; i++) {
						visibleColumns += i + ",";
					}
				} else {
					visibleColumns = global.getValue();
				}
				global.setCode("ITEM_COLUMN_WIDTH");
				global.loadFromDb(con);
				// A width string already held, for example one stored through setColumnWidths,
				// wins over the saved one.
				if (columnWidths.length() == 0 && global.getValue().length() != 0) {
					columnWidths = global.getValue();
				}
				global.setCode("SORT_ITM");
				global.loadFromDb(con);
				// -999 marks the sort column as not yet set, so a value from setSortState is kept.
				if (sortColumn == -999 && global.getValue().length() != 0) {
					sortColumn = Integer.parseInt(global.getValue());
				}
				global.setCode("SORT_ITM_ORDER");
				global.loadFromDb(con);
				// Unlike the column, the sort order is overwritten whenever the setting is
				// non-empty.
				if (global.getValue().length() != 0) {
					sortOrder = Integer.parseInt(global.getValue());
				}
			}
			con.close();
		} catch (DatabaseException ex) {
		} catch (SQLException ex) {
		}
	}

	/**
	 * Shows the list as a modal dialog; in selecting mode with the search panel and the button
	 * that loads the chosen items.
	 */
	public final void showDialog() {
		setTitle(bundle.translate("itemFrame.itemList"));
		if (selecting) {
			JPanel searchPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			searchPanel.setBackground(DateUtils.parseColor("#DDDDDD"));
			// The new field starts with the current searchText, so a search set before showDialog
			// appears in it.
			searchField = new JTextField(20);
			searchField.setText(searchText);
			searchPanel.add(searchField);

			// The "all" entries come first with id -1, so the default filter value of -1 selects
			// them in the loops below.
			ArrayList categories = new ArrayList();
			LookupEntry allCategories = new LookupEntry();
			allCategories.setId(-1L);
			allCategories.setName(bundle.translate("categoryFrame.all"));
			categories.add(allCategories);
			categories.addAll(LookupEntry.loadAll());
			ArrayList suppliers = new ArrayList();
			Supplier allSuppliers = new Supplier();
			allSuppliers.setId(-1L);
			allSuppliers.setInputId(bundle.translate("supplierFrame.all"));
			suppliers.add(allSuppliers);
			suppliers.addAll(Supplier.loadAll());
			SizedComboBox categoryBox = new SizedComboBox(new Vector(categories));
			SizedComboBox supplierBox = new SizedComboBox(new Vector(suppliers));
			// Preselects the entry whose id equals categoryId; if none matches, the combo box
			// keeps its own default selection.
			for (int i = 0; i < categories.size(); i++) {
				if (categoryId == ((LookupEntry) categories.get(i)).getId()) {
					categoryBox.setSelectedIndex(i);
					break;
				}
			}
			for (int i = 0; i < suppliers.size(); i++) {
				if (supplierId == ((Supplier) suppliers.get(i)).getId()) {
					supplierBox.setSelectedIndex(i);
					break;
				}
			}
			// One listener serves both Enter in the search field and the search button.
			SearchListener searchListener = new SearchListener(this, categoryBox, supplierBox);
			searchField.addActionListener(searchListener);
			searchPanel.add(categoryBox);
			searchPanel.add(supplierBox);

			JButton searchButton = new JButton(ImageLoader.loadIcon("images/search24.png"));
			searchButton.setSize(20, 20);
			searchButton.setMargin(new Insets(0, 0, 0, 0));
			searchButton.setToolTipText(bundle.translate("tip2.searchItem"));
			searchButton.addActionListener(searchListener);
			searchPanel.add(searchButton);
			JButton clearButton = new JButton(ImageLoader.loadIcon("images/searchCancel24.png"));
			clearButton.setSize(20, 20);
			clearButton.setMargin(new Insets(0, 0, 0, 0));
			clearButton.setToolTipText(bundle.translate("tip2.clearSearch"));
			clearButton.addActionListener(new ClearItemSearchListener(this, categoryBox, supplierBox));
			searchPanel.add(clearButton);
			getContentPane().add(searchPanel, BorderLayout.NORTH);
		}
		// Filtering happens inside createTablePanel, using the search text, category and supplier
		// as they stand at this point.
		getContentPane().add(createTablePanel(searchField), BorderLayout.CENTER);
		getContentPane().add(createButtonPanel(), BorderLayout.SOUTH);
		pack();
		if (selecting) {
			// Called after pack, so the picker gets a fixed starting size instead of the packed
			// size.
			setSize(700, 600);
		}
		setResizable(true);
		setLocationRelativeTo(owner);
		setVisible(true);
	}

	/** Narrows items by the search text, then the category, then the supplier. */
	private void applyFilters() {
		ArrayList<Item> filtered;
		// Each filter runs on the result of the one before, so an item must pass all three. For
		// example, search "bolt" with category 3 keeps only items whose text contains BOLT in any
		// case and whose category is 3.
		if (searchText.length() > 0) {
			filtered = new ArrayList<>();
			for (Item item : items) {
				if (item.toString().toUpperCase().indexOf(searchText.toUpperCase()) >= 0) {
					filtered.add(item);
				}
			}
			// Replaces the field itself, so the unfiltered list is gone until the items are loaded
			// again.
			items = filtered;
		}
		if (categoryId != -1) {
			filtered = new ArrayList<>();
			for (Item item : items) {
				if (categoryId == item.getCategoryId()) {
					filtered.add(item);
				}
			}
			items = filtered;
		}
		if (supplierId != -1) {
			filtered = new ArrayList<>();
			for (Item item : items) {
				if (supplierId == item.getSupplierId()) {
					filtered.add(item);
				}
			}
			items = filtered;
		}
	}

	/**
	 * Builds the scroll pane with the table of the filtered items. The search field, when given,
	 * receives the keys typed in the table.
	 */
	@SuppressWarnings("unchecked")
	public final FastScrollPane createTablePanel(JTextField searchField) {
		// Filtering again with the same settings leaves the list unchanged, because every filter
		// is already met.
		applyFilters();
		tableModel = new ItemListTableModel(bundle, items);
		table = new JTable(tableModel);
		// Columns are not rebuilt from the model, so columns removed here stay removed after
		// reload fires a data change.
		table.setAutoCreateColumnsFromModel(false);
		table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
			KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "Enter");
		table.getActionMap().put("Enter", new EditItemAction(this));
		table.getTableHeader().setReorderingAllowed(false);
		DataTipManager.get().register(table);
		table.setShowGrid(false);
		table.setRowHeight(DateUtils.scale(20));

		TableColumnModel columnModel = table.getColumnModel();
		int totalVisible = 0;
		String shownColumns = visibleColumns;
		if (shownColumns == null) {
			shownColumns = ",";
			for (int i = 0; i < sortKeys.length; i++) {
				shownColumns += i + ",";
			}
		}
		// split drops trailing empty strings and the loop skips the leading one, so ",0,3,5,"
		// counts 3 visible columns.
		String[] visible = shownColumns.split(",");
		for (int i = 0; i < visible.length; i++) {
			if (visible[i].trim().length() != 0) {
				totalVisible++;
			}
		}
		int[] shownAlignments = new int[totalVisible];
		int index = shownAlignments.length - 1;
		// Walks from the last column so that removing column i does not shift the columns not yet
		// visited. Alignments are filled from the end so they land in view order: ",0,3,5," gives
		// LEFT, LEFT, CENTER.
		for (int i = columnModel.getColumnCount() - 1; i >= 0; i--) {
			// The index is wrapped in separators so that column 1 does not match inside ",11,".
			if (shownColumns.indexOf("," + i + ",") < 0) {
				columnModel.removeColumn(columnModel.getColumn(i));
			} else {
				shownAlignments[index--] = COLUMN_ALIGNMENTS[i];
			}
		}
		if (columnWidths.length() > 0) {
			// substring(1) drops the leading separator. Widths apply by view position, and columns
			// beyond the list get 10: ",150,80" over three visible columns gives 150, 80, 10.
			String[] widths = columnWidths.substring(1).split(",");
			for (int i = 0; i < columnModel.getColumnCount(); i++) {
				TableColumn column = columnModel.getColumn(i);
				int width = 10;
				if (i < widths.length) {
					width = Integer.parseInt(widths[i]);
				}
				column.setPreferredWidth(width);
			}
		}
		// Only the main window's list, whose mode is empty, writes width changes back into the
		// shared static string.
		if (mode.length() == 0) {
			table.getColumnModel().addColumnModelListener(new ColumnWidthListener(table) {
				public void saveColumnWidths(String widths) {
					columnWidths = widths;
				}
			});
		}
		// Both kinds of list allow multiple selections. In the picker a double click presses the
		// load button; in the main window TreeDoubleClickAdapter handles it, which requires an
		// AppSettings owner.
		if (selecting) {
			table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			table.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					if (e.getClickCount() == 2 && addButton != null) {
						addButton.doClick();
					}
				}
			});
		} else {
			table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			table.addMouseListener(new TreeDoubleClickAdapter((AppSettings) owner));
		}
		ColoredTableCellRenderer cellRenderer = new ColoredTableCellRenderer(shownAlignments);
		table.setDefaultRenderer(Object.class, cellRenderer);
		table.getTableHeader().setDefaultRenderer(new SortHeaderRenderer(table));

		TableRowSorter sorter = new TableRowSorter(tableModel);
		table.setRowSorter(sorter);
		// A sort column out of range, including the -999 marker, leaves the rows in load order.
		if (sortColumn >= 0 && sortColumn < sortKeys.length) {
			ArrayList list = new ArrayList();
			list.add(new RowSorter.SortKey(sortColumn, sortOrder == 1 ? SortOrder.DESCENDING : SortOrder.ASCENDING));
			sorter.setSortKeys(list);
		}

		selectionModel = table.getSelectionModel();
		selectionModel.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent event) {
				// Skips the intermediate events sent while a selection is still being dragged.
				if (event.getValueIsAdjusting()) {
					return;
				}
				if (tableModel.getRowCount() == 0 || selectionModel.isSelectionEmpty()) {
					selectedItems = null;
					selectedRow = -1;
					return;
				}
				int[] rows = table.getSelectedRows();
				selectedItems = new Item[rows.length];
				for (int i = 0; i < rows.length; i++) {
					// The sorter reorders rows, so each view row is converted to its model row;
					// column -1 returns the Item itself.
					selectedItems[i] = (Item) tableModel.getValueAt(table.convertRowIndexToModel(rows[i]), -1);
				}
				selectedRow = table.convertRowIndexToModel(rows[0]);
			}
		});
		if (tableModel.getRowCount() > 0) {
			// Selecting the first row fires the listener, so selectedItems is filled before the
			// user clicks anything.
			selectionModel.setSelectionInterval(0, 0);
		}
		FastScrollPane pane = new FastScrollPane();
		pane.getViewport().setBackground(table.getBackground());
		pane.getViewport().add(table);
		return pane;
	}

	/**
	 * The picker gets a load button plus close; the main window's list gets close only.
	 */
	private JPanel createButtonPanel() {
		JButton closeButton = new JButton(bundle.translate("button.close"));
		closeButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		if (selecting) {
			addButton = new JButton(bundle.translate("button.loadToDoc"));
			addButton.setIcon(ImageLoader.loadIcon("images/arrowright16.png"));
			addButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					loadSelection();
				}
			});
			return CustomFieldDao.createButtonPanel(addButton, closeButton);
		}
		return CustomFieldDao.createButtonPanel(closeButton);
	}

	/**
	 * Hands the chosen items to the owner: a document editor adds them as line items
	 * (handleTemplates), a report window adds them to its item filter.
	 */
	private void loadSelection() {
		// With nothing selected, the load button does nothing.
		if (selectedItems == null || selectedItems.length == 0) {
			return;
		}
		// The owner must match the kind of mode; a document mode with a non-DocumentFrame owner,
		// for example, silently does nothing.
		if (DocumentRecord.isDocument(mode) && owner instanceof DocumentFrame) {
			((DocumentFrame) owner).handleTemplates(tableModel.getSupplierNames(), selectedItems);
		} else if (DocumentRecord.isReport(mode) && owner instanceof BaseReportFrame) {
			((BaseReportFrame) owner).onItemsLoaded(selectedItems);
		}
	}

	/**
	 * Rereads every item and reapplies the filters, keeping the selected row (clamped to the last
	 * row).
	 */
	public final void reload() {
		items = Item.loadAll();
		applyFilters();
		// The selection is read before the model changes and set again afterwards. For example,
		// with row 12 selected and 8 rows after reloading, row 7 is selected.
		int selRow = selectionModel.getMinSelectionIndex();
		// The model gets the newly filtered list, because applyFilters replaced the items field.
		tableModel.setRows(items);
		tableModel.fireTableDataChanged();
		if (selRow >= items.size()) {
			selectionModel.setSelectionInterval(items.size() - 1, items.size() - 1);
		} else {
			selectionModel.setSelectionInterval(selRow, selRow);
		}
	}

	/** Called after an item was added from the main window: the list is read again. */
	public final void refreshItems() {
		reload();
	}

	/** The sort state is shared by every item list and read when the next table is built. */
	public static void setSortState(int sortBy, int order) {
		ItemListDialog.sortColumn = sortBy;
		ItemListDialog.sortOrder = order;
	}

	public static String getColumnWidths() {
		return columnWidths;
	}

	/**
	 * Uses the same format as the saved setting, with a leading separator before widths in view
	 * order.
	 */
	public static void setColumnWidths(String widths) {
		ItemListDialog.columnWidths = widths;
	}

	public static String getVisibleColumns() {
		return visibleColumns;
	}

	public static void setVisibleColumns(String columns) {
		ItemListDialog.visibleColumns = columns;
	}
}
