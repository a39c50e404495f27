package com.garsazo.easydoc.app;

import com.garsazo.easydoc.report.CaseInsensitiveMap;
import com.garsazo.easydoc.report.Category;
import com.garsazo.easydoc.report.DateRangeOption;
import com.garsazo.easydoc.report.Document2;
import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.report.FileCache;
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.report.Status;
import com.garsazo.easydoc.report.SupplierCategory;
import com.garsazo.easydoc.util.CellRenderer;
import com.garsazo.easydoc.util.Colors;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FastScrollPane;
import com.garsazo.easydoc.util.FileIndex;
import com.garsazo.easydoc.util.FileOps;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.SizedComboBox;
import com.garsazo.easydoc.util.SortHeaderRenderer;

import com.xduke.xswing.DataTipManager;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

/**
 * Main application window. Static fields hold view settings and shared state used across views.
 */
public final class MainFrame2 extends JFrame {
    public static final String appCode = "Esb".toUpperCase();

    public static boolean busy = false;
    public static int defaultRows = 20;
    static boolean isShuttingDown = false;
    static Object lock2 = new Object();
    public static String searchText = "";
    public static JProgressBar progressBar = new JProgressBar();

    public static String viewMode = "THUMB";
    public static int splitPaneDivider = 0;
    public static String dateFormat = "Y-M-D";
    public static String monthFormat = "M";
    public static int dividerOffset = 0;
    public static CaseInsensitiveMap preferences = new CaseInsensitiveMap();

    JTable table;
    private FastScrollPane columnModel;
    protected File currentFolder;

    // custom folder selection
    File[] selectedFiles;

    public Document2 access = new Document2();

    ArrayList documents;
    DocumentTableModel tableModel;

    private ListSelectionModel selectionModel;
    int selectedRow;

    Messages messages;
    // archived entries by file name
    public static HashMap entriesByKey = new HashMap();

    /**
     * Comma-separated model column indexes with a comma before and after each, e.g. ",0,1,4,".
     * showFolder looks up ",x," and drops any column not listed.
     */
    private static String visibleColumns = "";
    public static String columnWidthSpec = "";
    /**
     * Model index of the primary sort column used by showFolder.
     */
    private static int currentTab = 0;
    /**
     * A value of 1 makes showFolder sort descending; any other value sorts ascending.
     */
    private static int dividerY = 0;

    JPanel contentPanel2;
    private JToolBar toolBar;

    CustomerDialog customerView;
    SupplierDialog statusModel;
    TemplateDialog3 controller;
    String contentType;
    JSplitPane splitPane;
    int dividerMargin = 80;

    ActionCommandListener menuHandler;
    JTextField searchField;

    ArrayList accountKeys = new ArrayList();

    int indexedCount = 0;
    int errorCount = 0;


    final void showFolder(String searchText, String searchCode, DocumentRecord pageTree,
			  DateRangeOption daysOption, Status pageContent,
			  boolean force, String startDate, String endDate, int notiFlag) {
	    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        // clear cache?
        if (searchCode.equals(":_:_:CLEARCACHE:_:_:")) {
            FileCache.removePrefix(currentFolder.getName());
            setInfoText("CLEARCACHE");
            validate();
            repaint();
            // The marker is cleared so it is not used as a search filter below and the unfiltered
            // path can apply.
            searchCode = "";
        } else if (searchCode.equals(":_:_:REFRESH:_:_:")) {
            FileIndex.deleteIndex(currentFolder);
            setInfoText("REFRESH");
            validate();
            repaint();
            searchCode = "";
        }

        // clear selections
        selectedFiles = null;
        // Unless a worker sets selectedRow, the selection step at the end starts at the first row.
        selectedRow = -1;

        // save parameters for refresh
        String refreshParm = visibleColumns;
        // Sorting comes from the saved state: currentTab is the primary sort column, and dividerY
        // of 1 means descending.
        int viewParm = currentTab;
        SortOrder orderParm = SortOrder.ASCENDING;
        if (dividerY == 1) {
            orderParm = SortOrder.DESCENDING;
        }

        // reset toolbar
        toolBar = new DocumentToolBar2(this).buildToolBar(messages, menuHandler);

        // clear collection of current files
        documents.clear();

        // load files matching templates & selected extensions
        ArrayList preferredExts = new ArrayList();
        // With no template, or template id -1, every document extension is preferred; otherwise
        // only the template's extension is.
        if ((pageTree == null) || (pageTree.getId() == -1)) {
            preferredExts.addAll(Arrays.asList(DocumentRecord.documentExts));
        } else {
            preferredExts.add(pageTree.getExt());
        }

        ArrayList accessibleExts = new ArrayList();
        accessibleExts.addAll(Arrays.asList(DocumentRecord.documentExts));

        ArrayList folderContents = new ArrayList();
        ArrayList otherFiles = new ArrayList();
        indexedCount = FileOps.collectByExtension(currentFolder, otherFiles, folderContents, accessibleExts, preferredExts);

        errorCount = 0;

        // show progress while indexing
        final JDialog dialog = new JDialog(this, true);
        dialog.setUndecorated(true);
        final JProgressBar pb = new JProgressBar();
        pb.setIndeterminate(true);
        pb.setStringPainted(true);
        pb.setString(messages.translate("ccFrame.indexing"));
        dialog.add(pb);
        dialog.pack();
        dialog.setLocationRelativeTo(this);
        DeleteFilesWorker deleteWorker = new DeleteFilesWorker(this, folderContents, dialog);
        deleteWorker.execute();
        dialog.setVisible(true);


       // when no specific filter use all the files
       if (searchCode.trim().length() == 0 && daysOption.getDays() == 0 && pageContent.getId() == -99 && startDate == null && endDate.trim().length() == 0) {
            // With no search code, no day range, status id -99, null startDate and blank endDate,
            // the whole folder is shown unfiltered. The flag is set here so the wait loop below
            // exits at once. endDate must not be null, since it is trimmed.
            documents.addAll(folderContents);
            isShuttingDown = true;
        } else {
            // set searching text
            pb.setString(messages.translate("ccFrame.searching"));
            // The bar's text changes before the second showing, so the dialog is packed and
            // centred again.
            dialog.add(pb);
            dialog.pack();
            dialog.setLocationRelativeTo(this);

            // apply filter 
	    	GenerateDocumentsWorker generateWorker = new GenerateDocumentsWorker(this, searchCode, folderContents, daysOption, pageContent, startDate, endDate, notiFlag, dialog);
            generateWorker.execute();
            dialog.setVisible(true);
        }

        // wait until the file list is complete
        while (true) {
            // The loop waits until isShuttingDown is true, so a wakeup before the flag is set just
            // waits again. On the filter path the flag must be set and lock2 notified elsewhere,
            // or this call never returns. Interrupts are ignored and the wait resumes.
            if (isShuttingDown) {
                break;
            }

	    	try {
		    	synchronized (lock2) {
		    		lock2.wait();
		    	}
	    	} catch (InterruptedException e) {
	    	}
        }
        // errorCount holds the number of folder files, taken before archived entries are added.
        errorCount = documents.size();

        // add db files
        if (force) {
            try {
                // The map is cleared before loading so entries from an earlier load do not remain.
                // Only archived files that still exist on disk are added. Entries are keyed by
                // file name, so a later entry with the same name replaces the earlier one.
                entriesByKey.clear();
                Connection conn = DatabaseManager.connectExisting("easydoc");
                ArrayList index = Document2.loadArchived(conn);
                for (Iterator it = index.iterator(); it.hasNext();) {
                    Document2 doc = (Document2) it.next();
                    Document2 entry = doc;
                    if (entry.getFile().exists()) {
                        documents.add(entry.getFile());
                        entriesByKey.put(entry.getFileName(), entry);
                    }
                }
                conn.close();
            } catch (SQLException ex) {
                ex.printStackTrace();
            } catch (DatabaseException ex) {
                ex.printStackTrace();
            }
        }

        // reset search view
        contentPanel2.remove(((BorderLayout) contentPanel2.getLayout()).getLayoutComponent(BorderLayout.NORTH));
        contentPanel2.add(buildSearchPanel(searchText, searchCode, pageTree, daysOption, pageContent,
					   force, access, notiFlag),
			      BorderLayout.NORTH);
        // reset table
        tableModel.clear();
        validate();
        repaint();

        // load files to model
        final ReloadFilesWorker reloadWorker = new ReloadFilesWorker(this, folderContents, dialog);
        reloadWorker.execute();
        dialog.setVisible(true);

        // bind the Enter key
        final JTable tab = table;
        final MainFrame2 mainFrame = this;
        // Enter is bound in the ancestor-of-focused map, so it fires while the table or one of its
        // children has focus. The table stays disabled until setup finishes.
        tab.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "Enter");
        tab.getActionMap().put("Enter", new RefreshAction(mainFrame));
        tab.setEnabled(false);

        // custom listener for table keystrokes
        table.addKeyListener(new RowTypeAheadKeyAdapter(this, table));
        // column model listener
        table.getColumnModel().addColumnModelListener(new RowSelectionHandler(this, table));

        // configure table
        table.getTableHeader().setReorderingAllowed(false);
        // configure tooltip
        DataTipManager dtm = DataTipManager.get();
        dtm.register(table);

        // configure drag & drop
        table.setDragEnabled(true);
        table.setTransferHandler(new FileListTransferHandler(this));

        table.setRowHeight(DateUtils.scale(20));
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        table.setShowGrid(false);
        if (force) {
            table.addMouseListener(new TreeDoubleClickAdapter(this));
        } else {
            table.addMouseListener(new FileDoubleClickAdapter(this));
        }
        table.setModel(tableModel);
        table.setAutoCreateRowSorter(true);
        
        TableColumnModel mod_table = table.getColumnModel();
        // Model columns and visibleColumns line up by index: defaultWidth[x] is the width weight
        // of model column x. With force a ninth column (index 8) is added and always shown by
        // appending "8,". That append only works because visibleColumns already ends with a comma.
        int defaultWidth[] = new int[]{2, 2, 2, 2, 4, 0, 0, 2};
        if (force) {
            defaultWidth = new int[]{2, 2, 2, 2, 4, 0, 0, 2, 0};
            refreshParm = refreshParm + 8 + ",";
        }
        // Example: ",0,1,4," becomes ",0,1,4,8," and splits to "", "0", "1", "4", "8". The empty
        // first entry is skipped, so cnt is 4. cnt must equal the number of columns kept below, or
        // the widths index runs out of range.
        String ref[] = refreshParm.split(",");
        int cnt = 0;
        for (int a = 0; a < ref.length; a++) {
            if (ref[a].trim().length() != 0) {
                cnt++;
            }
        }
        int widths[] = new int[cnt];
        int inc = widths.length - 1;
        // Columns are removed from the highest view index down, so removing one never shifts a
        // lower index still to be checked. Kept weights fill widths from its end, which keeps them
        // in column order. For 0,1,4,8 this gives [2,2,4,0].
        for (int x = mod_table.getColumnCount() - 1; x >= 0; x--) {
            if (refreshParm.indexOf("," + x + ",") < 0) {
                mod_table.removeColumn(mod_table.getColumn(x));
            } else {
                widths[inc--] = defaultWidth[x];
            }
        }

        // column width
	if (columnWidthSpec.length() > 0) {
            // The first character is a separator and is dropped. For example ",120,80" gives
            // widths 120 and 80. Visible columns past the list get 10, and a non-numeric entry
            // throws NumberFormatException.
            String[] numbers = columnWidthSpec.substring(1).split(",");
            // Inside this block columnModel is a local TableColumnModel that hides the scroll pane
            // field of the same name.
            TableColumnModel columnModel = table.getColumnModel();
            for (int i = 0; i < columnModel.getColumnCount(); i++) {
                TableColumn column = columnModel.getColumn(i);
                int width = 10;
                if (i < numbers.length) {
                    width = Integer.parseInt(numbers[i]);
                }
                column.setPreferredWidth(width);
            }
        }

        if (force) {
            // With force the last visible column is set to 100, overriding any width from
            // columnWidthSpec.
            TableColumn col = mod_table.getColumn(mod_table.getColumnCount() - 1);
            col.setPreferredWidth(100);
        }

        // renderer
        table.setDefaultRenderer(Object.class, new CellRenderer(widths));
        table.setDefaultRenderer(Double.class, new CellRenderer(widths));
        table.setDefaultRenderer(Timestamp.class, new CellRenderer(widths));

        // configure renderer
        table.getTableHeader().setDefaultRenderer(new SortHeaderRenderer(table));

        // Set list of sort keys
        TableRowSorter sorter = new TableRowSorter(table.getModel());
        table.setRowSorter(sorter);
        List sortKeys = new ArrayList();
          sortKeys.add(new RowSorter.SortKey(viewParm, orderParm));
        if (viewParm != 1) {
            sortKeys.add(new RowSorter.SortKey(1, orderParm));
        }
        sorter.setSortKeys(sortKeys);

        // selection listener
        selectionModel = table.getSelectionModel();
        selectionModel.addListSelectionListener(new FileSelectionListener(this));
        if (selectedRow == -1) {
            selectionModel.setSelectionInterval(0, 0);
        } else {
            selectionModel.setSelectionInterval(selectedRow, selectedRow);
        }

        columnModel.getViewport().add(table);

        // replace right panel with table
        contentPanel2.remove(((BorderLayout) contentPanel2.getLayout()).getLayoutComponent(BorderLayout.CENTER));
        contentPanel2.add(columnModel, BorderLayout.CENTER);

        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

        // reset features
        table.setEnabled(true);
        // Focus returns to the search field only for a non-empty search code and only while this
        // window has focus.
        if (searchCode.length() > 0 && isFocused()) {
            searchField.requestFocus();
        }

        validate();
        repaint();

        // NextFolderWorker starts only when more than one account key is held.
        if (accountKeys.size() > 1) {
            NextFolderWorker nextFolderWorker = new NextFolderWorker(this);
            nextFolderWorker.execute();
        }
    }


    /**
     * Replaces the whole content pane with the customer list. Any exception is printed, and the
     * window may be left partly rebuilt.
     */
    private void showCustomers(String searchText, long customerGroupId) {

        try {
            final JTextField filterField = new JTextField(20);
            contentType = "CUSTOMER";

            // clear the content panel
            contentPanel2.removeAll();

            toolBar = new CustomerToolBar(this).buildToolBar(messages, menuHandler);
            customerView = new CustomerDialog(this, messages, menuHandler);
            customerView.searchText = searchText;
            customerView.categoryId = customerGroupId;
            contentPanel2.add(customerView.buildTable(filterField), BorderLayout.CENTER);

            JPanel topPane = new JPanel();
            topPane.setLayout(new BoxLayout(topPane, BoxLayout.LINE_AXIS));
            topPane.setBackground(Colors.background);

            JPanel topTitlePane = new JPanel(new FlowLayout(FlowLayout.LEADING));
            topTitlePane.setBackground(Colors.background);
            topTitlePane.add(new JLabel(ImageLoader.loadIcon("images/customer32.png")));
            topTitlePane.add(new JLabel("<html><u>" + messages.translate("ccFrame.customerList") + "</u></html>"));
            topPane.add(topTitlePane);

            JPanel topSearchPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            topSearchPane.setBackground(Colors.background);

            // build customer category
            ArrayList allCategories = new ArrayList();
            // The "all" entry with id -1 is always first in the box. The loop below selects the
            // entry whose id equals customerGroupId.
            Category category = new Category();
            category.setId(-1);
            category.setName(messages.translate("categoryFrame.all"));
            allCategories.add(category);
            allCategories.addAll(Category.loadAll());
            final SizedComboBox groupSelectBox = new SizedComboBox(new Vector(allCategories));

            // search field
            filterField.setText(searchText);
	    	    filterField.addActionListener(new CustomerSearchFieldAction(this, filterField, groupSelectBox));
            topSearchPane.add(filterField);

            for (int a = 0; a < allCategories.size(); a++) {
                category = (Category) allCategories.get(a);
                if (customerGroupId == category.getId()) {
                    groupSelectBox.setSelectedIndex(a);
                    break;
                }
            }

            topSearchPane.add(groupSelectBox);

            JButton searchButton = new JButton(ImageLoader.loadIcon("images/search24.png"));
            searchButton.setSize(20, 20);
            searchButton.setMargin(new Insets(0, 0, 0, 0));
            searchButton.setRequestFocusEnabled(false);
            searchButton.setToolTipText(messages.translate("tip2.searchCustomer"));
	    	    searchButton.addActionListener(new CustomerSearchButtonAction(this, filterField, groupSelectBox));
            topSearchPane.add(searchButton);

            // button for clearSearch
            JButton clearButton = new JButton(ImageLoader.loadIcon("images/searchCancel24.png"));
            clearButton.setSize(20, 20);
            clearButton.setMargin(new Insets(0, 0, 0, 0));
            clearButton.setRequestFocusEnabled(false);
            clearButton.setToolTipText(messages.translate("tip2.clearSearch"));
	    	    clearButton.addActionListener(new CustomerClearSearchAction(this));
            topSearchPane.add(clearButton);

            // add searchPanel
            topPane.add(topSearchPane);

            contentPanel2.add(topPane, BorderLayout.NORTH);

            // top border line
            contentPanel2.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, DateUtils.parseColor("#999999")));

	    	    // The split pane is only ever created here. showTemplates and showSuppliers use it
	    	    // without creating it.
	    	    if (splitPane == null) {
                splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, null, null);
            }

            splitPane.setLeftComponent(buildSplitPane());
            splitPane.setRightComponent(contentPanel2);
            // In LIST or THUMB mode the divider is movable and placed at the saved position.
            // Otherwise it is fixed at a location computed from dividerMargin and dividerOffset.
            if (viewMode.equals("LIST") || viewMode.equals("THUMB")) {
                splitPane.setEnabled(true);
                splitPane.setDividerLocation(splitPaneDivider);
            } else {
                splitPane.setEnabled(false);
                splitPane.setDividerLocation(DateUtils.dividerLocation(dividerMargin, dividerOffset));
            }

            // clear all & resetup content pane
            getContentPane().removeAll();
            getContentPane().add(toolBar, BorderLayout.NORTH);
            getContentPane().add(splitPane, BorderLayout.CENTER);

           // Trial status is shown only when the launcher is not registered.
           if (!MainLauncher.registered){
	        	showTrialStatus();
	        }

            if (searchText.length() > 0) {
                filterField.requestFocus();
            }

            validate();
            repaint();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Shows the template list, creating the template folder on first use. splitPane must already
     * exist.
     */
    final void showTemplates() {
        // init folder, create if used first time
        currentFolder = new File(ProductInfo.getDirectory("Folder"), "template");
        if (!currentFolder.exists()) {
            currentFolder.mkdirs();
        }

        // reset search words
        String searchText = "";
        // searchText is always empty here, so the focus request below does not run.
        final JTextField filterField = new JTextField(20);
        contentType = "TEMPLATE";

        // clear the content panel
        contentPanel2.removeAll();

        toolBar = new TemplateToolBar(this).buildToolBar(messages, menuHandler);
        controller = new TemplateDialog3(this, messages, menuHandler);
        contentPanel2.add(controller.buildPanel(), BorderLayout.CENTER);

        JPanel topPane = new JPanel();
        topPane.setLayout(new BoxLayout(topPane, BoxLayout.LINE_AXIS));
        topPane.setBackground(Colors.background);

        JPanel topTitlePane = new JPanel(new FlowLayout(FlowLayout.LEADING));
        topTitlePane.setBackground(Colors.background);
        topTitlePane.add(new JLabel(ImageLoader.loadIcon("images/template32.png")));
        topTitlePane.add(new JLabel("<html><u>" + messages.translate("ccFrame.templateList") + "</u></html>"));
        topPane.add(topTitlePane);
        contentPanel2.add(topPane, BorderLayout.NORTH);

        // top border line
        contentPanel2.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, DateUtils.parseColor("#999999")));

        splitPane.setLeftComponent(buildSplitPane());
        splitPane.setRightComponent(contentPanel2);
        if (viewMode.equals("LIST") || viewMode.equals("THUMB")) {
            splitPane.setEnabled(true);
            splitPane.setDividerLocation(splitPaneDivider);
        } else {
            splitPane.setEnabled(false);
            splitPane.setDividerLocation(DateUtils.dividerLocation(dividerMargin, dividerOffset));
        }

        getContentPane().remove(((BorderLayout) getContentPane().getLayout()).getLayoutComponent(BorderLayout.NORTH));
        getContentPane().add(toolBar, BorderLayout.NORTH);

        if (searchText.length() > 0) {
            filterField.requestFocus();
        }

        validate();
        repaint();
    }

    /**
     * Shows the supplier list in the same layout as the customer view. Unlike showCustomers,
     * exceptions, for example from loading categories, reach the caller. splitPane must already
     * exist.
     */
    private void showSuppliers(String searchText, long categoryId) {

        final JTextField filterField = new JTextField(20);
        contentType = "SUPPLIER";

        // clear the content panel
        contentPanel2.removeAll();

        toolBar = new SupplierToolBar(this).buildToolBar(messages, menuHandler);
        statusModel = new SupplierDialog(this, messages, menuHandler);
        statusModel.searchText = searchText;
        statusModel.categoryId = categoryId;
        contentPanel2.add(statusModel.buildTablePane(filterField), BorderLayout.CENTER);

        JPanel topPane = new JPanel();
        topPane.setLayout(new BoxLayout(topPane, BoxLayout.LINE_AXIS));
        topPane.setBackground(Colors.background);

        JPanel topTitlePane = new JPanel(new FlowLayout(FlowLayout.LEADING));
        topTitlePane.setBackground(Colors.background);
        topTitlePane.add(new JLabel(ImageLoader.loadIcon("images/supplier32.png")));
        topTitlePane.add(new JLabel("<html><u>" + messages.translate("ccFrame.supplierList") + "</u></html>"));
        topPane.add(topTitlePane);

        JPanel topSearchPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        topSearchPane.setBackground(Colors.background);

        // build supplier category
        ArrayList allCategories = new ArrayList();
        // The "all" entry with id -1 is always first in the box. The loop below selects the entry
        // whose id equals categoryId.
        SupplierCategory category = new SupplierCategory();
        category.setId(-1);
        category.setName(messages.translate("categoryFrame.all"));
        allCategories.add(category);
        allCategories.addAll(SupplierCategory.loadAll());
        final SizedComboBox groupSelectBox = new SizedComboBox(new Vector(allCategories));

        // search field
        filterField.setText(searchText);
	    filterField.addActionListener(new SupplierSearchFieldAction(this, filterField, groupSelectBox));
        topSearchPane.add(filterField);

        for (int a = 0; a < allCategories.size(); a++) {
            category = (SupplierCategory) allCategories.get(a);
            if (categoryId == category.getId()) {
                groupSelectBox.setSelectedIndex(a);
                break;
            }
        }

        topSearchPane.add(groupSelectBox);

        JButton searchButton = new JButton(ImageLoader.loadIcon("images/search24.png"));
        searchButton.setSize(20, 20);
        searchButton.setMargin(new Insets(0, 0, 0, 0));
        searchButton.setRequestFocusEnabled(false);
        searchButton.setToolTipText(messages.translate("tip2.searchSupplier"));
	    searchButton.addActionListener(new SupplierSearchButtonAction(this, filterField, groupSelectBox));
        topSearchPane.add(searchButton);

        // button for clearSearch
        JButton clearButton = new JButton(ImageLoader.loadIcon("images/searchCancel24.png"));
        clearButton.setSize(20, 20);
        clearButton.setMargin(new Insets(0, 0, 0, 0));
        clearButton.setRequestFocusEnabled(false);
        clearButton.setToolTipText(messages.translate("tip2.clearSearch"));
	    clearButton.addActionListener(new SupplierClearSearchAction(this));

        topSearchPane.add(clearButton);

        // add searchPanel
        topPane.add(topSearchPane);


        contentPanel2.add(topPane, BorderLayout.NORTH);

        // top border line
        contentPanel2.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, DateUtils.parseColor("#999999")));

        splitPane.setLeftComponent(buildSplitPane());
        splitPane.setRightComponent(contentPanel2);
        if (viewMode.equals("LIST") || viewMode.equals("THUMB")) {
            splitPane.setEnabled(true);
            splitPane.setDividerLocation(splitPaneDivider);
        } else {
            splitPane.setEnabled(false);
            splitPane.setDividerLocation(DateUtils.dividerLocation(dividerMargin, dividerOffset));
        }

        getContentPane().remove(((BorderLayout) getContentPane().getLayout()).getLayoutComponent(BorderLayout.NORTH));
        getContentPane().add(toolBar, BorderLayout.NORTH);

        if (searchText.length() > 0) {
            filterField.requestFocus();
        }

        validate();
        repaint();
    }
}
