/*
 * Shows suppliers in a modal dialog as a filterable, sortable table with a Close button and, in
 * pick mode, a search bar and a load-to-document button. The constructor loads every supplier and,
 * on first use, reads the stored column visibility, widths and sort settings from the "easydoc"
 * database into static fields that later dialogs reuse. display then builds the panels and shows
 * the dialog. buildTablePane filters supplierList by searchText and categoryId, creates a new
 * table on each call and wires key, mouse and selection listeners that share the dialog's package
 * fields. The search, clear, Enter and edit paths change those fields and then rebuild or reload
 * the table.
 */
package com.garsazo.easydoc.app;

import com.xduke.xswing.DataTipManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowListener;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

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
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.report.Supplier;
import com.garsazo.easydoc.report.SupplierCategory;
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
 * Displays supplier records in a list and provides actions such as edit
 * supplier or add supplier to the document.
 */
public final class SupplierDialog extends JDialog {
	/**
	 * Message keys of the twelve supplier columns; their count sets how many indices go into the
	 * default visibleColumns list.
	 */
	public static final String[] COLUMN_KEYS = { "categoryFrame.category",
		"supplierFrame.id", "supplierFrame.supplier", "supplierFrame.phone",
		"supplierFrame.fax", "supplierFrame.email", "supplierFrame.billto",
		"supplierFrame.billingAddress", "supplierFrame.billingTel",
		"supplierFrame.billingVat", "supplierFrame.paymentTerm",
	"supplierFrame.notes" };
	/**
	 * One alignment per model column; buildTablePane copies the entries of the shown columns for
	 * the cell renderer.
	 */
	public static final int[] COLUMN_ALIGNMENTS = {
		SwingConstants.LEFT,
		SwingConstants.LEFT,
		SwingConstants.LEFT,
		SwingConstants.LEFT,
		SwingConstants.LEFT,
		SwingConstants.LEFT,
		SwingConstants.LEFT,
		SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT,
		SwingConstants.LEFT, SwingConstants.LEFT };

	JFrame owner;
	public JTable table;
	SupplierTableModel tableModel;
	public ListSelectionModel selectionModel;
	private SupplierSelectionListener selectionListener;
	/**
	 * In pick mode display adds the search bar and load button, and buildTablePane applies the
	 * document selection rules instead of casting the owner to AppSettings.
	 */
	boolean pickMode;
	/**
	 * An empty mode enables column-width tracking; "sur" forces multiple selection, and document
	 * modes are recognized by DocumentRecord.isDocument.
	 */
	String mode;
	/**
	 * Starts empty rather than null, so EnterKeyAction does nothing until a selection is assigned
	 * here.
	 */
	public Supplier[] selectedSuppliers = new Supplier[0];
	/**
	 * View row selected when a table is built; -1 also selects row 0, and the type-ahead listener
	 * updates it on each match.
	 */
	public int selectedRow;
	/**
	 * buildTablePane replaces this list with filtered copies, so callers reload it with
	 * Supplier.loadAll before rebuilding.
	 */
	public ArrayList supplierList;
	public String searchText;
	/**
	 * -1 means all categories; any other value keeps only suppliers with that category id.
	 */
	public long categoryId;
	Messages messages;
	/**
	 * -999 marks the sort column as not yet loaded, so a stored value is taken only once; any
	 * negative value leaves the table unsorted.
	 */
	private static int sortColumn = -999;
	/**
	 * 1 sorts descending, any other value ascending.
	 */
	private static int sortOrder = 0;
	/**
	 * Comma-separated preferred widths whose first character is skipped, so ",120,80" gives 120
	 * and 80; an empty string keeps default widths.
	 */
	static String columnWidths = "";
	/**
	 * Comma-wrapped model column indices such as ",0,2,5,", so each index can be matched as ",i,";
	 * null means the stored settings have not been read yet.
	 */
	private static String visibleColumns = null;
	/**
	 * display replaces this field in pick mode, and the listeners always reach the current one
	 * through this reference.
	 */
	JTextField searchField = new JTextField(20);
	/**
	 * Optional; when set, the Delete key on the table sends it a DELETE_SUPPLIER command.
	 */
	ActionListener selectListener;
	JButton loadButton;
	/**
	 * Empty placeholder until display puts in the built table pane.
	 */
	FastScrollPane scrollPane = new FastScrollPane();
	private ActionListener closeListener = new DisposeDialogListener(this);
	private ActionListener loadListener = new ConfirmSelectionListener(this);

	/**
	 * Non-pick dialog with an empty mode and no delete listener; buildTablePane then casts the
	 * owner to AppSettings.
	 */
	public SupplierDialog(JFrame owner, Messages messages) {
		this(owner, messages, false, "");
	}

	/**
	 * Same as the plain dialog, but the Delete key on the table is forwarded to the given
	 * listener.
	 */
	public SupplierDialog(JFrame owner, Messages messages,
			ActionListener selectListener) {
		this(owner, messages, false, "", selectListener);
	}

	/**
	 * With pickMode set, display adds the search bar and load button, and mode selects the
	 * selection rules and whether widths are tracked.
	 */
	public SupplierDialog(JFrame owner, Messages messages, boolean pickMode,
		String mode) {
		this(owner, messages, pickMode, mode, null);
	}

	/**
	 * Shared by every public constructor: sets the fields, loads every supplier and reads stored
	 * settings, while the user interface is built later by display.
	 */
	@SuppressWarnings("LeakingThisInConstructor")
	private SupplierDialog(JFrame owner, Messages messages,
			boolean pickMode, String mode, ActionListener selectListener) {
		// Modal, with an empty title that display fills in.
		super(owner, "", true);
		bindEscapeKey();
		// Placeholder table; buildTablePane replaces it with a new table on every call.
		this.table = new SupplierTable(this, 0, 5);
		this.searchText = "";
		this.categoryId = -1;
		this.owner = owner;
		this.messages = messages;
		this.pickMode = pickMode;
		this.mode = mode;
		this.selectListener = selectListener;

		addWindowListener(windowListener);
		//init data
		this.supplierList = Supplier.loadAll();
		// Any DatabaseException or SQLException below is ignored, so the dialog still opens with
		// whatever static settings already exist.
		try {
			Connection con = DatabaseManager.connectExisting("easydoc");
			//load global settings
			ProductInfo global = new ProductInfo();
			global.setCode("SUPPLIER_COLUMN");
			global.loadFromDb(con);
			//load screen settings
			if (visibleColumns == null) {
				// An empty stored value shows every column, for twelve keys ",0,1,2,...,11,".
				if (global.getValue().length() == 0) {
					visibleColumns = ",";
					for (int i = 0; i < COLUMN_KEYS.length; i++) {
						visibleColumns += i + ",";
					}
				} else {
					visibleColumns = global.getValue();
				}

				global.setCode("SUPPLIER_COLUMN_WIDTH");
				global.loadFromDb(con);
				// A width string already held in memory takes precedence over the stored one.
				if (columnWidths.length() == 0
						&& global.getValue().length() != 0) {
					columnWidths = global.getValue();
				}

				global.setCode("SORT_SUP");
				global.loadFromDb(con);
				// The stored sort column is taken only while the field still holds the -999
				// marker.
				if (sortColumn == -999 && global.getValue().length() != 0) {
					sortColumn = Integer.parseInt(global.getValue());
				}
				global.setCode("SORT_SUP_ORDER");
				global.loadFromDb(con);
				// Unlike the column, the sort order is overwritten whenever a value is stored.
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
	 * Escape pressed anywhere inside the dialog runs EscapeAction14, which records the size and
	 * closes.
	 */
	private void bindEscapeKey() {
		final JRootPane rootPane = getRootPane();
		rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
			KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
		rootPane.getActionMap().put("escape", new EscapeAction14(this));
	}

	/**
	 * Builds the panels and shows the dialog; because the dialog is modal, setVisible returns only
	 * after it closes.
	 */
	public final void display() {
		JButton button = new JButton(ImageLoader.loadIcon(
				"images/search24.png"));

		setTitle(messages.translate("supplierFrame.supplierList"));
		// Zero means no stored size, so the packed size is kept.
		int frameWidth = 0;
		int frameHeight = 0;
		if (pickMode) {
			// Sizes are stored under the key "SUPPLIER", and 0 is the default when none is stored.
			frameWidth = DateUtils.getFrameWidth("SUPPLIER", 0);
			frameHeight = DateUtils.getFrameHeight("SUPPLIER", 0);
			JPanel searchPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			searchPanel.setBackground(DateUtils.parseColor("#DDDDDD"));
			// A new field replaces the one from the field initializer; later listeners reach it
			// through the dialog.
			searchField = new JTextField(20);
			// Enter in the field clicks the search button, so it runs the same search.
			searchField.addActionListener(new ButtonClickListener3(this, button));
			searchField.setText(searchText);
			searchPanel.add(searchField);
			ArrayList catList = new ArrayList();

			// A synthetic "all" entry with id -1 heads the combo, matching the categoryId value
			// that turns category filtering off.
			SupplierCategory allCategory = new SupplierCategory();
			allCategory.setId(-1);
			allCategory.setName(messages.translate("categoryFrame.all"));
			catList.add(allCategory);
			catList.addAll(SupplierCategory.loadAll());
			SizedComboBox cmbCategory = new SizedComboBox(new Vector(catList));
			// Preselects the entry whose id equals the current categoryId; if none matches, the
			// combo keeps its default selection.
			for (int i = 0; i < catList.size(); i++) {
				SupplierCategory category = (SupplierCategory) catList.get(i);
				if (categoryId == category.getId()) {
					cmbCategory.setSelectedIndex(i);
					break;
				}
			}
			searchPanel.add(cmbCategory);
			button.setToolTipText(messages.translate("tip2.searchSupplier"));
			button.setSize(20, 20);
			button.setMargin(new Insets(0, 0, 0, 0));
			button.addActionListener(new SearchListener2(this,
					cmbCategory));

			searchPanel.add(button);
			JButton clearButton = new JButton(ImageLoader.loadIcon(
					"images/searchCancel24.png"));
			clearButton.setSize(20, 20);
			clearButton.setMargin(new Insets(0, 0, 0, 0));
			clearButton.setToolTipText(messages.translate("tip2.clearSearch"));
			clearButton.addActionListener(new ClearSearchListener(this));
			searchPanel.add(clearButton);
			getContentPane().add(searchPanel, BorderLayout.NORTH);
		}
		// Built after the search panel, so the first table is already filtered by any current
		// searchText and categoryId.
		scrollPane = createTablePane();
		getContentPane().add(scrollPane, BorderLayout.CENTER);
		getContentPane().add(createButtonPanel(), BorderLayout.SOUTH);

		// pack sets the natural size first; a stored pick-mode size overrides it only when both
		// width and height are positive.
		pack();
		if (pickMode && frameWidth > 0 && frameHeight > 0) {
			setSize(frameWidth, frameHeight);
		}
		setResizable(true);
		setLocation(
				owner.getToolkit().getScreenSize().width / 2 - owner.getWidth()
				/ 2, owner.getToolkit().getScreenSize().height / 2
				- owner.getHeight() / 2);
		setLocationRelativeTo(owner);
		setVisible(true);
	}

	/**
	 * Binds the Enter key of the table: in "pick" mode it loads the selection
	 * to the document, otherwise it opens the selected supplier for editing.
	 */
	@SuppressWarnings("unchecked")
	private void bindEnterKey(JTable table) {
		// Putting Enter into the table's own input map replaces the table's default Enter binding.
		table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
			KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "Enter");
		table.getActionMap().put("Enter", new EnterKeyAction(this));
	}

	/**
	 * Builds the scroll pane with the table of the loaded supplier records.
	 */
	public final FastScrollPane createTablePane() {
		// Passing null makes "/" in the table focus the dialog's searchField.
		return buildTablePane(null);
	}

	/**
	 * Filters supplierList in place by text and then by category, builds a new table over the
	 * result, hides columns, applies widths, sort and selection, and wraps the table in a new
	 * scroll pane.
	 */
	@SuppressWarnings("unchecked")
	public final FastScrollPane buildTablePane(JTextField searchField) {
		// search by text
		if (searchText.length() > 0) {
			// Case-insensitive substring match on the supplier's flat text: "ac" and "AC" both
			// match a supplier whose text contains "Acme".
			ArrayList filteredList = new ArrayList();
			for (Iterator iterator = supplierList.iterator();
					iterator.hasNext();) {
				Supplier supplier = (Supplier) iterator.next();
				if (supplier.getFlatText().toUpperCase().indexOf(
						searchText.toUpperCase()) >= 0) {
					filteredList.add(supplier);
				}
			}
			supplierList = filteredList;
		}
		// search by category
		if (categoryId != -1) {
			// Runs after the text filter, so a supplier must pass both filters to stay.
			ArrayList filteredList = new ArrayList();
			for (Iterator iterator = supplierList.iterator();
					iterator.hasNext();) {
				Supplier supplier = (Supplier) iterator.next();
				if (categoryId == -1 || categoryId == supplier.getCatId()) {
					filteredList.add(supplier);
				}
			}
			supplierList = filteredList;
		}
		tableModel = new SupplierTableModel(messages,
				supplierList);
		table.setAutoCreateColumnsFromModel(false);
		// A new table is made on each call, so every listener added below belongs to this table
		// only.
		table = new SupplierFilterTable(this, 0, 5);
		bindEnterKey(table);
		table.addKeyListener(new TypeAheadKeyListener(this, table, searchField));

		// Column widths are tracked only when mode is empty.
		if (mode.length() == 0) {
			table.getColumnModel().addColumnModelListener(
					new ColumnWidthListener2(this, table));
		}
		table.getTableHeader().setReorderingAllowed(false);
		DataTipManager.get().register(table);
		table.setRowHeight(18);
		table.setAutoCreateRowSorter(true);
		table.setShowGrid(false);
		table.setRowHeight(DateUtils.scale(20));
		// The Delete key is forwarded only when a selectListener was given.
		if (selectListener != null) {
			table.addKeyListener(new DeleteKeyListener3(this));
		}
		// Setting the model creates one column per model column in model order, so view index
		// equals model index until hidden columns are removed.
		table.setModel(tableModel);
		TableColumnModel columnModel = table.getColumnModel();
		// Falls back to every column when settings were never loaded, in the same format as the
		// constructor's default.
		String tmpVisibles = visibleColumns;
		if (tmpVisibles == null) {
			tmpVisibles = ",";
			for (int i = 0; i < COLUMN_KEYS.length; i++) {
				tmpVisibles += i + ",";
			}
		}

		int sortBy = sortColumn;
		SortOrder order = SortOrder.ASCENDING;
		if (sortOrder == 1) {
			order = SortOrder.DESCENDING;
		}
		int[] sortAlignment = COLUMN_ALIGNMENTS;

		int totalVisible = 0;
		// Counts the non-empty entries: ",0,2,5," splits into "", "0", "2" and "5", giving 3.
		String[] visible = tmpVisibles.split(",");
		for (int i = 0; i < visible.length; i++) {
			if (visible[i].trim().length() == 0) {
				continue;
			}
			totalVisible++;
		}
		// remove hidden columns and collect the alignments of the shown ones
		int[] shownAlignments = new int[totalVisible];
		int index = shownAlignments.length - 1;
		// Walks from the last column down so removing column i does not shift the indices still to
		// visit, and fills shownAlignments from its end to keep left-to-right order; with ",0,2,"
		// and four columns, 3 and 1 are removed, and the alignments of 2 and then 0 land at
		// positions 1 and 0.
		for (int i = columnModel.getColumnCount() - 1; i >= 0; i--) {
			if (tmpVisibles.indexOf("," + i + ",") < 0) {
				columnModel.removeColumn(columnModel.getColumn(i));
			} else {
				shownAlignments[index--] = sortAlignment[i];
			}
		}
		//setting column widths
		if (columnWidths.length() > 0) {
			// Widths apply by view position after hiding: ",120,80" gives 120 and 80 to the first
			// two shown columns and 10 to any further ones.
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
		// Document mode casts the owner to DocumentFrame. Outside pick mode the owner must be a
		// AppSettings.
		if (pickMode) {
			DocumentFrame df;
			if (DocumentRecord.isDocument(mode)
					&& (df = (DocumentFrame) owner).multiSelect) {
				table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			} else {
				table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			}
			if (mode.equals("sur")) {
				table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			}
			// A double click loads the selection; outside pick mode the owner's
			// TreeDoubleClickAdapter handles clicks.
			table.addMouseListener(new DoubleClickListener2(this));
		} else {
			table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			table.addMouseListener(new TreeDoubleClickAdapter(
					(AppSettings) owner));
		}
		// The renderer gets alignments indexed by view column, which is why only the shown
		// columns' entries were collected.
		ColoredTableCellRenderer cellRenderer = new ColoredTableCellRenderer(
				shownAlignments);
		table.setDefaultRenderer(Object.class, cellRenderer);
		table.setDefaultRenderer(Timestamp.class, cellRenderer);
		table.setDefaultRenderer(Double.class, cellRenderer);

		table.getTableHeader().setDefaultRenderer(new SortHeaderRenderer(
				table));
		// sortBy is a model column index. A negative value means no sort column is set.
		TableRowSorter sorter = new TableRowSorter(
				table.getModel());
		table.setRowSorter(sorter);
		// For example, sortColumn 2 with sortOrder 1 sorts model column 2 descending.
		if (sortBy >= 0) {
			ArrayList list = new ArrayList();
			list.add(new RowSorter.SortKey(
					sortBy, order));
			sorter.setSortKeys(list);
		}

		// The listener is attached before the initial selection, so it also receives the selection
		// set below.
		selectionModel = table.getSelectionModel();
		selectionListener = new SupplierSelectionListener(this);
		selectionModel.addListSelectionListener(selectionListener);

		// selectedRow is a view row index; -1 falls back to the first row.
		if (selectedRow == -1) {
			selectionModel.setSelectionInterval(0, 0);
		} else {
			selectionModel.setSelectionInterval(selectedRow, selectedRow);
		}
		// The pane is returned without being added; display and the search listeners place it in
		// the content pane.
		FastScrollPane pane = new FastScrollPane();
		pane.getViewport().setBackground(table.getBackground());
		pane.getViewport().add(table);
		return pane;
	}

	/**
	 * Creates a panel with dialog buttons, such as Load Supplier to Document or
	 * Close.
	 *
	 * @return a panel with dialog buttons
	 */
	private JPanel createButtonPanel() {
		// Only pick mode creates loadButton, and the pick-mode double-click and Enter paths rely
		// on it.
		if (pickMode) {
			loadButton = new JButton(messages.translate(
					"button.loadToDoc"));
			loadButton.setIcon(ImageLoader.loadIcon(
					"images/arrowright16.png"));
			loadButton.addActionListener(loadListener);
			JButton closeButton = new JButton(messages.translate("button.close"));
			closeButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
			closeButton.addActionListener(closeListener);
			return CustomFieldDao.createButtonPanel(loadButton, closeButton);
		}
		JButton closeButton = new JButton(messages.translate("button.close"));
		closeButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
		closeButton.addActionListener(closeListener);
		return CustomFieldDao.createButtonPanel(closeButton);
	}

	/**
	 * Rereads every supplier into the existing model without the search or category filters,
	 * keeping the selection near its old row; if the list shrank, the last row is selected, so old
	 * row 7 with five suppliers selects row 4.
	 */
	@SuppressWarnings("unchecked")
	public final void reloadSuppliers() {
		this.supplierList = Supplier.loadAll();
		// Read before the data change is fired, because the table clears its selection on a full
		// data change.
		int selRow = selectionModel.getMinSelectionIndex();
		tableModel.setRows(supplierList);
		tableModel.fireTableDataChanged();
		if (selRow >= supplierList.size()) {
			selectionModel.setSelectionInterval(supplierList.size() - 1, supplierList.size() - 1);
		} else {
			selectionModel.setSelectionInterval(selRow, selRow);
		}
	}

	/**
	 * Only pick mode stores its size, under the same "SUPPLIER" key that display reads.
	 */
	final void saveWindowSize() {
		if (pickMode) {
			DateUtils.saveFrameWidth("SUPPLIER", getWidth());
			DateUtils.saveFrameHeight("SUPPLIER", getHeight());
		}
	}
	/**
	 * Although declared here, it is set with the other field initializers, before the constructor
	 * body registers it.
	 */
	private WindowListener windowListener = new WindowCloseListener7(
			this);

	/**
	 * Sets the sort that the next built table applies; sortOrder 1 means descending.
	 */
	public static void setSortState(int sortBy, int sortOrder) {
		SupplierDialog.sortColumn = sortBy;
		SupplierDialog.sortOrder = sortOrder;
	}

	public static String getColumnWidths() {
		return columnWidths;
	}

	public static void setColumnWidths(String columnWidths) {
		SupplierDialog.columnWidths = columnWidths;
	}

	public static String getVisibleColumns() {
		return visibleColumns;
	}

	/**
	 * A non-null value set before the first dialog opens stops the constructor from reading any
	 * stored settings.
	 */
	public static void setVisibleColumns(String visibleColumns) {
		SupplierDialog.visibleColumns = visibleColumns;
	}
}
