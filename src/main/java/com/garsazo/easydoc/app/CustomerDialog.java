/*
 * Modal dialog that lists customers in a filtered, sorted table, either as the main customer list
 * or, in pick mode, as a picker that loads customers into a document or report frame. The
 * constructor shrinks the static column arrays once when taxes are hidden, binds Escape and loads
 * all customers. While visibleColumns is still null, it also reads the stored column, width and
 * sort settings into static fields shared by every instance. display() then adds the search panel
 * (picker only), the table from buildTable and the buttons. Helper listener classes work through
 * package fields such as searchText, categoryId, customers, tableScroll and loadButton.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.report.Category;
import com.garsazo.easydoc.report.Customer;
import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.report.ProductInfo;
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

import com.xduke.xswing.DataTipManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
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

import javax.swing.ActionMap;
import javax.swing.InputMap;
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

public final class CustomerDialog extends JDialog
{
	/**
	 * Header message keys, one per table column in model order. The default visibleColumns string
	 * lists each index of this array. When taxes are hidden, it is replaced once by a shorter
	 * copy.
	 */
	static public String columnKeys[] = {
        "categoryFrame.category", "customerFrame.customerId",
        "customerFrame.id", "customerFrame.phone",
        "customerFrame.fax", "customerFrame.email", "customerFrame.billto",
        "customerFrame.billingAddress", "customerFrame.billingTel",
        "customerFrame.billingVat", "customerFrame.shipto1", "customerFrame.shippingAddress1",
        "customerFrame.shippingTel1", "customerFrame.shippingVat1",
        "customerFrame.shipto2", "customerFrame.shippingAddress2",
        "customerFrame.shippingTel2", "customerFrame.shippingVat2",
        "customerFrame.shipto3", "customerFrame.shippingAddress3",
        "customerFrame.shippingTel3", "customerFrame.shippingVat3",
        "customerFrame.shippingTerm", "customerFrame.paymentTerm",
        "customerFrame.itemCategory", "customerFrame.discount",
        "customerFrame.notes"
    };	
	/**
	 * Horizontal alignment for each column, kept parallel to columnKeys. Index 25, the discount
	 * column, is the only centred one.
	 */
	static public int columnTypes[] = {
        SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT,
        SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT,
        SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT,
        SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT,
        SwingConstants.LEFT, SwingConstants.LEFT,
        SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT,
        SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT,
        SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT,
        SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.CENTER,
        SwingConstants.LEFT
    };
	JFrame parentFrame;
	public JTable table;
	CustomerTableModel tableModel;
	public ListSelectionModel selectionModel;
	private TableSelectionListener6 selectionListener;
	boolean pickMode; // pick mode is true when loading document 
	/**
	 * Kind extension the picker works for. The two main-list constructors pass an empty string,
	 * and buildTable only saves column widths when kind is empty.
	 */
	String kind;
    /**
     * Starts as an empty array, so LoadActionListener finds nothing to load until rows are chosen.
     */
    public Customer selectedItems[] = new Customer[0];
	/**
	 * Row that buildTable selects after building the table, where -1 means the first row. It stays
	 * at Java's default of 0 unless other code sets it.
	 */
	public int selectedRow;
	/**
	 * Current customer list, which buildTable replaces with its filtered result. For this reason,
	 * a new search must reload it with Customer.loadAll first.
	 */
	public ArrayList customers;	
    /**
     * An empty search text or a categoryId of -1 means buildTable applies no filter on that axis.
     */
    public String searchText;
    public long categoryId;
    Messages messages;
    /**
     * Created only in pick mode. DoubleClickListener4 clicks it, and that listener is attached
     * only in pick mode.
     */
    JButton loadButton;
    /**
     * Optional. When it is non-null, buildTable adds DeleteKeyListener5, which forwards the Delete
     * key to it.
     */
    ActionListener deleteListener;

    /*
     * state data
     */
    JTextField searchField = new JTextField(20);
    /**
     * Replaced on every table rebuild. SearchApplyListener uses this reference to remove the old
     * pane from the content pane.
     */
    FastScrollPane tableScroll = new FastScrollPane();

    private ActionListener closeListener = new CloseButtonListener3(this);
	private ActionListener loadListener = new LoadActionListener(this);
	private WindowListener windowListener = new WindowCloseListener8(this);

    /**
     * The value -999 means no sort column has been set, so the stored SORT_CUS value is taken only
     * in that case. It is static and shared by all dialogs.
     */
    static private int sortColumn = -999;
    /**
     * Stored as an ordinal. buildTable treats 1 as descending and any other value as ascending.
     */
    static private int sortOrder = SortOrder.ASCENDING.ordinal();

    /**
     * Width list with a leading comma, such as ",120,80". buildTable drops the first character
     * before splitting. An empty string leaves the default widths.
     */
    static String columnWidths = "";
    /**
     * Model column indexes wrapped in commas, for example ",0,2,5,". The wrapping lets a plain
     * text search match whole indexes only. A null value means the stored settings have not been
     * read yet.
     */
    private static String visibleColumns = null;
    /**
     * Makes sure the static key and type arrays are shrunk only once for the whole process.
     */
    private static boolean keysFiltered = false;

    /**
     * Main list without Delete-key support.
     */
    public CustomerDialog(JFrame parent, Messages messages) {
        this(parent, messages, false, "", null);
    }

    /**
     * Main list whose Delete key is forwarded to the given listener.
     */
    public CustomerDialog(JFrame parent, Messages messages, ActionListener deleteListener) {
        this(parent, messages, false, "", deleteListener);
    }

    /**
     * Opens a picker for the given kind, which is passed on as pick mode.
     */
    public CustomerDialog(JFrame parent, Messages messages, boolean pickMode, String kind) {
        this(parent, messages, true, kind, null);
    }

	private CustomerDialog(JFrame parent, Messages messages, boolean pickMode, String kind, ActionListener deleteListener)
    {
        // The dialog is modal, with an empty title until display() sets the translated one.
        super(parent, "", true);

        try {
            // Any key containing "vat" after its first character is dropped. The four keys
            // billingVat and shippingVat1 to shippingVat3 explain why four slots are removed.
            String newColumnKeys[] = new String[columnKeys.length - 4];
            int newColumnTypes[] = new int[columnTypes.length - 4];

            // Later dialogs already see the shortened arrays, so filtering them again would cut
            // good columns.
            if(AppSettings.hideAllTax && !keysFiltered) {
                keysFiltered = true;
                int count = 0;
                for(int i = 0; i < columnKeys.length; i++) {
                    if(columnKeys[i].toLowerCase().indexOf("vat") > 0) {
                        continue;
                    }
                    newColumnKeys[count] = columnKeys[i];
                    newColumnTypes[count] = columnTypes[i];
                    count++;
                }
                columnKeys = new String[newColumnKeys.length];
                columnTypes = new int[newColumnTypes.length];
                for(int i = 0; i < newColumnKeys.length; i++) {
                    columnKeys[i] = newColumnKeys[i];
                    columnTypes[i] = newColumnTypes[i];
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

        // Escape anywhere inside the dialog runs EscapeAction19, which saves the size in pick mode
        // and then disposes the dialog.
        JRootPane rootPane = this.getRootPane();
        InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        inputMap.put(stroke, "escape");
        ActionMap actionMap = rootPane.getActionMap();
        actionMap.put("escape", new EscapeAction19(this));

        /* The JTable created here will be replaced with an identical JTable later. */
        table = new InitialResultTable(this, 0, 5);
        // Each dialog starts unfiltered: empty search text and category -1, which means all
        // categories.
        searchText = "";
        categoryId = -1;
		this.parentFrame = parent;
        this.messages = messages;
		this.pickMode = pickMode;
		this.kind = kind;
        this.deleteListener = deleteListener;

        /*
         * Wire up dialog stuff
         */
		addWindowListener(windowListener);
		// The full list is loaded once here, and buildTable later narrows it.
		customers = Customer.loadAll();

        Connection conn = null;
        try {
            // Column, width and sort settings are stored as ProductInfo rows keyed by code. One
            // ProductInfo object is re-coded and reloaded for each setting.
            conn = DatabaseManager.connectExisting("easydoc");
            ProductInfo pi = new ProductInfo();
            pi.setCode("CUSTOMER_COLUMN");
            pi.loadFromDb(conn);

            // Only the first read takes these settings from the database. Once visibleColumns is
            // set, later dialogs keep the values changed in memory during the session.
            if(visibleColumns == null) {
                // With nothing stored, every column is shown. For example, three keys give
                // ",0,1,2,".
                if(pi.getValue().length() == 0) {
                    visibleColumns = ",";
                    for(int i = 0; i < columnKeys.length; i++) {
                        visibleColumns += i + ",";
                    }
                } else {
                    visibleColumns = pi.getValue();
                }

                pi.setCode("CUSTOMER_COLUMN_WIDTH");
                pi.loadFromDb(conn);
                // A width string already held in memory takes precedence over the stored one.
                if((columnWidths.length() == 0) && (pi.getValue().length() != 0)) {
                    columnWidths = pi.getValue();
                }

                pi.setCode("SORT_CUS");
                pi.loadFromDb(conn);
                if((sortColumn == -999) && (pi.getValue().length() != 0)) {
                    sortColumn = Integer.parseInt(pi.getValue());
                }

                pi.setCode("SORT_CUS_ORDER");
                pi.loadFromDb(conn);
                // Unlike the sort column, a stored order overwrites whatever value is in memory.
                if(pi.getValue().length() != 0) {
                    sortOrder = Integer.parseInt(pi.getValue());
                }
            }
            conn.close();
        } catch (DatabaseException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
	
	/**
	 * Builds the content pane and shows the dialog. Because the dialog is modal, setVisible at the
	 * end blocks until the dialog is closed.
	 */
	public final void display()
    {
        JButton search = new JButton(ImageLoader.loadIcon("images/search24.png"));
		this.setTitle(messages.translate("customerFrame.customerList"));
        int savedW = 0;
        int savedH = 0;
		// Only the picker restores a saved size and gets a search panel.
		if(pickMode) {
            savedW = DateUtils.getSavedWidth("CUSTOMER", 0);
            savedH = DateUtils.getSavedHeight("CUSTOMER", 0);

            /*********** Search Panel begins ***************************/
            JPanel searchPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            searchPanel.setBackground(DateUtils.getColor("#DDDDDD"));

            // A fresh field is created so the picker shows the current searchText. Pressing Enter
            // in it clicks the search button.
            searchField = new JTextField(20);
            searchField.addActionListener(new SearchButtonListener2(this, search));
            searchField.setText(searchText);
            searchPanel.add(searchField);
           
            // A made-up "all" entry with id -1 heads the list, matching the value buildTable
            // treats as no category filter.
            ArrayList categories = new ArrayList();
            Category defc = new Category();
            defc.setId(-1);
            defc.setName(messages.translate("categoryFrame.all"));
            categories.add(defc);
            categories.addAll(Category.loadAll());
            SizedComboBox combo = new SizedComboBox(new Vector(categories));            

            // Selects the entry for the current category filter. If no entry matches, the combo
            // keeps its default selection.
            for(int i = 0; i < categories.size(); i++) {
                Category cat = (Category)categories.get(i);
                if (categoryId == cat.getId()) {
                    combo.setSelectedIndex(i);
                    break;
                }
            }
            searchPanel.add(combo);

            {
                search.setToolTipText(messages.translate("tip2.searchCustomer"));
                search.setSize(20, 20);
                search.setMargin(new Insets(0, 0, 0, 0));
                search.addActionListener(new SearchApplyListener(this, combo));
                searchPanel.add(search);
            }

            JButton reset = new JButton(ImageLoader.loadIcon("images/searchCancel24.png"));
            reset.setSize(20, 20);
            reset.setMargin(new Insets(0, 0, 0, 0));
            reset.setToolTipText(messages.translate("tip2.clearSearch"));
            reset.addActionListener(new ResetListener(this));
            searchPanel.add(reset);
            this.getContentPane().add(searchPanel, BorderLayout.NORTH);
            /*********** Search Panel ends ***************************/
        }

        tableScroll = buildTable(null);
        this.getContentPane().add(tableScroll, BorderLayout.CENTER);

        JPanel buttonPanel;
        // The picker gets load and close buttons, while the main list gets only close.
        if (pickMode) {
            loadButton = new JButton(this.messages.translate("button.loadToDoc"));
            loadButton.setIcon(ImageLoader.loadIcon("images/arrowright16.png"));
            loadButton.addActionListener(loadListener);

            JButton closeButton = new JButton(this.messages.translate("button.close"));
            closeButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
            closeButton.addActionListener(closeListener);
            buttonPanel = CustomFieldDao.createButtonPanel(loadButton, closeButton);
        } else {
            JButton closeButton = new JButton(this.messages.translate("button.close"));
            closeButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
            closeButton.addActionListener(this.closeListener);
            buttonPanel = CustomFieldDao.createButtonPanel(closeButton);
        }
        
        this.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        // pack gives the natural size first. A saved picker size then replaces it, but only when
        // both dimensions are positive.
        pack();
        if(pickMode && (savedW > 0) && (savedH > 0)) {
            setSize(new Dimension(savedW, savedH));
        }
        setResizable(true);

		int x = this.parentFrame.getToolkit().getScreenSize().width / 2 - this.parentFrame.getWidth() / 2;
		int y = this.parentFrame.getToolkit().getScreenSize().height / 2 - this.parentFrame.getHeight() / 2;
		this.setLocation(x, y);
		// This places the dialog relative to the parent frame, overriding the location set just
		// above.
		this.setLocationRelativeTo(this.parentFrame);
		setVisible(true);
	}

    /**
     * Builds a new table for the current filter and sort state and returns it inside a new scroll
     * pane. The caller must add the pane to the content pane.
     */
    public final FastScrollPane buildTable(final JTextField searchField1)
    {
        // The search is a case-insensitive substring match on each customer's toString. For
        // example, "smi" keeps a customer whose text contains "Smith". The narrower list replaces
        // customers.
        if(searchText.length() > 0) {
            ArrayList temp = new ArrayList();
            for(Iterator iter = customers.iterator(); iter.hasNext();) {
                Customer cus = (Customer)iter.next();
                if(cus.toString().toUpperCase().indexOf(searchText.toUpperCase()) >= 0) {
                    temp.add(cus);
                }
            }
            customers = temp;
        }

        // Keeps only customers whose category id equals categoryId.
        if(categoryId != -1) {
            ArrayList temp = new ArrayList();
            for(Iterator iter = customers.iterator(); iter.hasNext();) {
                Customer cus = (Customer)iter.next();
                if(categoryId == -1) {
                    temp.add(cus);
                } else {
                    if(categoryId == cus.getCatId()) {
                        temp.add(cus);
                    }
                }
            }
            customers = temp;
        }

        tableModel = new CustomerTableModel(messages, customers);

        /************************** Table details *******************************************/
        table.setAutoCreateColumnsFromModel(false);
        // Every build creates a brand-new table, so all the key, mouse and selection listeners
        // below are attached again to the new table.
        table = new SearchResultTable(this, 0, 5);

        /*
         * Bind the Enter key to the row action of this dialog.
         */
        InputMap inputMap = table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        KeyStroke enterKey = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
        inputMap.put(enterKey, "Enter");
        ActionMap actionMap = table.getActionMap();
        actionMap.put("Enter", new EditRowAction(this));

        table.addKeyListener(new TypeAheadKeyListener2(this, table, searchField1));
        
        if(kind.length() == 0) {
            /* only save column widths in main window, not in picking window */
            table.getColumnModel().addColumnModelListener(new ColumnWidthSaver(this, table));
        }

        table.getTableHeader().setReorderingAllowed(false);
        DataTipManager.get().register(table);
        table.setRowHeight(18);
        table.setAutoCreateRowSorter(true);
        table.setShowGrid(false);
		   
        table.setRowHeight(DateUtils.scale(20));

        if(deleteListener != null) {
            table.addKeyListener(new DeleteKeyListener5(this));
        }
        
        // On a new table, setModel creates one column for each model column. The loop below
        // removes the hidden ones.
        table.setModel(tableModel);
        TableColumnModel columnModel = table.getColumnModel();

        // use visible columns
        String columns = visibleColumns;
        // Local copies of the shared sort state, where an order of 1 means descending.
        int _sortColumn = sortColumn;
        SortOrder _sortOrder = SortOrder.ASCENDING;
        if(sortOrder == 1) {
            _sortOrder = SortOrder.DESCENDING;
        }

        int newColumnType[] = new int[columnTypes.length];
        for(int i = 0; i < columnTypes.length; i++) {
            newColumnType[i] = columnTypes[i];
        }

        // Counts the non-empty tokens to size the alignment array. For example, ",0,2,5," splits
        // into "", "0", "2" and "5", giving 3.
        String tokens[] = columns.split(",");
        int count = 0;
        for(int i = 0; i < tokens.length; i++) {
            if(tokens[i].trim().length() == 0) {
                continue;
            }
            count++;
        }        
        int visualAlign[] = new int[count];

        // Walks the model columns from last to first, so removing one never shifts an index still
        // to be visited. Alignments fill visualAlign from its end in view order, so with ",0,2,5,"
        // the columns 5, 2 and 0 land in slots 2, 1 and 0.
        count = visualAlign.length - 1;
        for(int i = columnModel.getColumnCount() - 1; i >= 0; i--) {
            // Searching with commas on both sides keeps index 1 from matching ",10,".
            if(columns.indexOf("," + i + ",") < 0) {
                columnModel.removeColumn(columnModel.getColumn(i));
                continue;
            }
            visualAlign[count--] = newColumnType[i];
        }

        if(columnWidths.length() > 0) {
            // Widths are applied by view position, and visible columns with no entry get 10. For
            // example, ",120,80" with three visible columns gives widths 120, 80 and 10.
            String widths[] = columnWidths.substring(1).split(",");
            for(int i = 0; i < columnModel.getColumnCount(); i++) {
                TableColumn column = columnModel.getColumn(i);
                int width = 10;
                if(i < widths.length) {
                    width = Integer.parseInt(widths[i]);
                }
                column.setPreferredWidth(width);
            }
        }

        // Multi-selection is used for documents in multi-customer mode and for csr and cpr. Single
        // selection is used otherwise. For cph the later check wins, so it ends up single-select.
        if(pickMode) {
            // When kind is a document, parentFrame must be a DocumentFrame or the cast throws.
            if(DocumentRecord.isDocument(kind) && ((DocumentFrame)parentFrame).multiCustomerMode) {
                table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            } else {
                table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            }
            if(kind.equals("csr") || kind.equals("cpr") || kind.equals("cph")) {
                table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            }
            if(kind.equals("cph") || kind.equals("mns")) {
                table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            }
            table.addMouseListener(new DoubleClickListener4(this));
        } else {
            table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            // Outside pick mode the parent must be a AppSettings.
            table.addMouseListener(new TreeDoubleClickAdapter((AppSettings)parentFrame));
        }
                
        // A single renderer, given the visible columns' alignments in view order, serves plain,
        // Timestamp and Double cells.
        ColoredTableCellRenderer renderer = new ColoredTableCellRenderer(visualAlign);
        table.setDefaultRenderer(Object.class, renderer);
        table.setDefaultRenderer(Timestamp.class, renderer);
        table.setDefaultRenderer(Double.class, renderer);

        table.getTableHeader().setDefaultRenderer(new SortHeaderRenderer(table));
        // This explicit sorter replaces the automatic one and starts sorted on the saved column
        // and direction.
        TableRowSorter sorter = new TableRowSorter(table.getModel());
        table.setRowSorter(sorter);
        ArrayList list = new ArrayList();
        list.add(new RowSorter.SortKey(_sortColumn, _sortOrder));
        sorter.setSortKeys(list);

        /************************** Table (end) *******************************************/

        /*
         * attach table listeners
         */
        selectionModel = table.getSelectionModel();
		selectionListener = new TableSelectionListener6(this);
		// The listener is registered before the initial selection is set, so it also receives that
		// first selection.
		selectionModel.addListSelectionListener(selectionListener);
		if (this.selectedRow == -1) {
			selectionModel.setSelectionInterval(0, 0);
		} else {
			selectionModel.setSelectionInterval(this.selectedRow, this.selectedRow);
		}

        FastScrollPane retVal;
        retVal = new FastScrollPane();
        // The viewport background matches the table, so the space below a short table looks like
        // part of it.
        retVal.getViewport().setBackground(table.getBackground());
        retVal.getViewport().add(table);
        return retVal;
    }

	/**
	 * Reloads every customer into the existing model, which drops any search or category filter
	 * from the rows. The selected index is kept but clamped to the last row. For example, row 7
	 * selected with 5 customers left becomes row 4.
	 */
	public final void refresh()
    {
		this.customers = Customer.loadAll();
		// Read before the data change, because fireTableDataChanged makes JTable clear its
		// selection.
		int selectedRow = selectionModel.getMinSelectionIndex();
		tableModel.setRows(this.customers);
		tableModel.fireTableDataChanged();
		if (selectedRow >= this.customers.size()) {
			selectionModel.setSelectionInterval(this.customers.size() - 1, this.customers.size() - 1);
		} else {
			selectionModel.setSelectionInterval(selectedRow, selectedRow);
		}
	}

    /**
     * Stores the size under the CUSTOMER key only for the picker, which is the only mode where
     * display() restores it.
     */
    final void saveWindowSize()
    {
        if(pickMode) {
            DateUtils.saveWidth("CUSTOMER", getWidth());
            DateUtils.saveHeight("CUSTOMER", getHeight());
        }
    }

    /**
     * Changes only the in-memory state that later buildTable calls read. Nothing is written to the
     * database here, and an already built table is not re-sorted.
     */
    public static void setSortState(int column, int order)
    {
        sortColumn = column;
        sortOrder = order;
    }

    public static String getColumnWidths()
    {
        return columnWidths;
    }

    /**
     * Expects the same leading-comma format that buildTable parses.
     */
    public static void setColumnWidths(String columnWidths)
    {
        CustomerDialog.columnWidths = columnWidths;
    }

    public static String getVisibleColumns()
    {
        return visibleColumns;
    }

    /**
     * Setting null makes the next dialog read the stored column settings again in its constructor.
     */
    public static void setVisibleColumns(String visibleColumns)
    {
        CustomerDialog.visibleColumns = visibleColumns;
    }
}
