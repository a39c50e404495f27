package com.garsazo.easydoc.app;

import com.garsazo.easydoc.util.CellRenderer;
import com.garsazo.easydoc.util.Colors;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FastScrollPane;
import com.garsazo.easydoc.util.FileOps;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.common.Messages;
import com.garsazo.easydoc.util.SizedComboBox;
import com.garsazo.easydoc.util.WrappingFlowLayout;
import com.garsazo.easydoc.report.CaseInsensitiveMap;
import com.garsazo.easydoc.report.DateRangeOption;
import com.garsazo.easydoc.report.Document2;
import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.report.FileCache;
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.report.Status;
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/** 
 * Main frame
 */
public final class MainFrame2 extends JFrame {

    /** 
     * Application Code
     */
    public static final String appCode = "Esb".toUpperCase();

    /** Busy **/
    public static boolean busy = false;
    public static int defaultRows = 20;
    String accountNumber = "";
    public static String searchText = "";
    protected File currentFolder;
    public static JProgressBar progressBar = new JProgressBar();
    public static String viewMode = "THUMB";
    public static int splitPaneDivider;
    public static String dateFormat = "Y-M-D";
    public static String dateFormat2 = "YYYY-MM-DD";
    public static int defaultTimeFilter = 0;
    public static int defaultByFilter = 0;
    JPanel contentPanel2;
    /**
     * Must equal the id of the "all" status entry built in buildSearchPanel.
     */
    public static long allStatusId = -99L;
    public static int dividerOffset = 0;
    public static CaseInsensitiveMap preferences = new CaseInsensitiveMap();
    public static  ArrayList printerSettings = new ArrayList();
    public Document2 access = new Document2();
    SizedComboBox headerCells;
    SizedComboBox documentTypeCombo;
    SizedComboBox bodyCells;
    SizedComboBox statusCombo;
    JTextField searchField;

    /** 
     * Content type
     */
    String contentType;

    /** 
     * Table
     */
    JTable table;

    /** 
     * Tool Bar
     */
    private JToolBar toolBar;

    /** 
     * FileList
     */
    ArrayList documents;
    
    /** 
     * File Table Data Model
     */
    FileOpener tableModel;

    /** 
     * Selection model
     */
    private ListSelectionModel selectionModel;

    /** 
     * Messages
     */
    Messages messages;

    /** 
     * Convenience variable to hold visible column list
     */
    private static String visibleColumns = "";
    /**
     * Read as a leading character followed by comma-separated widths in view order.
     */
    public static String columnWidthSpec = "";

    private static boolean dividerSet = false;

    /** 
     * Divider margin
     */
    int dividerMargin = 80;

    /** 
     * Menu Handler
     */
    ActionHandler2 menuHandler;

    JSplitPane splitPane;

    /** 
     * Doc Types
     */
    private ArrayList documentTypes;
    private FastScrollPane columnModel;

    /**
     * Information labels
     */
    int indexedCount = 0;
    int errorCount = 0;

    /**
     * Information Label
     */
    private JLabel clockLabel = new JLabel();


    /**
     * Set the information text
     */
    private void setInfoText(String s) {
        // Wrapped in html so markup inside s is rendered.
        clockLabel.setText("<html>" + s + "</html>");
    }

    /**
     * Sets the information text
     */
    final void updateInfoLabel() {
    	String accountNumberLabel = accountNumber;
    	
    	// Any folder named "recycle", in any case, is labelled as the recycle bin instead of the
    	// account number.
    	if(currentFolder.getName().equalsIgnoreCase("recycle")) {
    		accountNumberLabel = messages.translate("ccFrame.recycleBin");
    	}
    	
        String newText = accountNumberLabel + "<br>(" + messages.translate("ccFrame.numDocs");

        newText += indexedCount + " | ";
        
        newText += messages.translate("ccFrame.numDocs2");
        newText += errorCount + ") ";
        // The html wrapper lets the "<br>" above break the label into two lines: account, then "("
        // + count + " | " + error count + ")".
        clockLabel.setText("<html>" + newText + "</html>");
    }
    
    /**
     * Builds the top panel that shows the account number and search pane.
     */
    private JPanel buildSearchPanel(String glImage, String search, DocumentRecord docType, DateRangeOption timeRange, Status status, boolean b, Document2 access, int byQualifier) {
        JPanel pane = new JPanel(new GridBagLayout());
        pane.setBackground(Colors.panelBackground);
        GridBagConstraints c = new GridBagConstraints();
        
        JPanel p = new JPanel(new WrappingFlowLayout(FlowLayout.LEADING));
        p.setBackground(Colors.panelBackground);

        if (b) {
            p.add(new JLabel(ImageLoader.loadIcon("images/recycle32.png")));
        } else {
            p.add(new JLabel(ImageLoader.loadIcon("images/openFolder32" + glImage + ".png")));
        }
        // Refreshes the label text before the label is added, using the current folder and counts.
        updateInfoLabel();
        p.add(clockLabel);
        
        JPanel p2 = new JPanel(new WrappingFlowLayout(FlowLayout.RIGHT));
        p2.setBackground(Colors.panelBackground);

        searchField = new JTextField(10);
        searchField.setText(search);
        searchField.addActionListener(new DocumentActionListener(this,glImage,b));
        p2.add(searchField);

        Vector headerCellOptions = new Vector();
        headerCellOptions.add(messages.translate("ccFrame.byNumber"));
        headerCellOptions.add(messages.translate("ccFrame.byCustomer"));
        headerCellOptions.add(messages.translate("ccFrame.wholeDoc"));
        
        headerCells = new SizedComboBox(headerCellOptions);
        // byQualifier indexes the three options in order: by number, by customer, whole document.
        headerCells.setSelectedIndex(byQualifier);
        p2.add(headerCells);

        Vector v = new Vector();

        for (int i = 0; i < documentTypes.size(); i++) {
            DocumentRecord d = (DocumentRecord) documentTypes.get(i);

            // Extensions are lowercased before the visibility check.
            if (access.isVisibleTo(d.getExt().toLowerCase())) {
                v.add(d);
            }
        }

        documentTypeCombo = new SizedComboBox(v);

        for (int i = 0; i < documentTypes.size(); i++) {
            DocumentRecord d = (DocumentRecord) documentTypes.get(i);

            if (docType.getId() == d.getId()) {
                documentTypeCombo.setSelectedIndex(i);

                break;
            }
        }

        p2.add(documentTypeCombo);

        Vector v2 = DateRangeOption.createOptions(messages);

        bodyCells = new SizedComboBox(v2);

        for (int i = 0; i < v2.size(); i++) {
            DateRangeOption do3 = (DateRangeOption) v2.get(i);

            // No break, so the last option with equal days wins. With no match the combo keeps its
            // initial selection.
            if (do3.getDays() == timeRange.getDays()) {
                bodyCells.setSelectedIndex(i);
            }
        }

        p2.add(bodyCells);
        
        Vector v3 = new Vector();

        // These two fixed entries always occupy indexes 0 and 1, ahead of the configured statuses.
        v3.add(new Status(-99, messages.translate("ccFrame.allStatus")));
        v3.add(new Status(-1, ""));
        v3.addAll(printerSettings);
        statusCombo = new SizedComboBox(v3);

        for (int i = 0; i < v3.size(); i++) {
            Status s3 = (Status) v3.get(i);

            // The first match wins. allStatusId (-99) selects the "all" entry added below.
            if (s3.getId() == status.getId()) {
                statusCombo.setSelectedIndex(i);

                break;
            }
        }

        p2.add(statusCombo);

        JButton b1 = new JButton(ImageLoader.loadIcon("images/search24.png"));

        b1.setSize(20, 20);
        b1.setMargin(new Insets(0, 0, 0, 0));
        b1.setRequestFocusEnabled(false);
        b1.setToolTipText(messages.translate("tip2.searchDoc"));
        b1.addActionListener(new DocumentActionListenerTwo(this,glImage,b));
        p2.add(b1);

        JButton b2 = new JButton(ImageLoader.loadIcon("images/searchCancel24.png"));

        b2.setSize(20, 20);
        b2.setMargin(new Insets(0, 0, 0, 0));
        b2.setRequestFocusEnabled(false);
        b2.setToolTipText(messages.translate("tip2.clearSearch"));
        b2.addActionListener(new AllDocumentActionListener(this,glImage,b));
        p2.add(b2);

        JPanel p3 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        p3.setBackground(Colors.panelBackground);

        JLabel label = new JLabel("[" + messages.translate("ccFrame.advancedSearch") + "]");
        label.addMouseListener(new CursorHoverAdapter(this));
        label.setForeground(Colors.linkForeground);

        p3.add(label);

        JPanel p5 = new JPanel(new BorderLayout());
        p5.setBackground(Colors.panelBackground);
        p5.add(p2, BorderLayout.CENTER);
        p5.add(p3, BorderLayout.SOUTH);
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 0;
        c.weighty = 1;
        c.fill = GridBagConstraints.VERTICAL;
        c.anchor = GridBagConstraints.NORTHWEST;
        pane.add(p, c);
        c.gridx = 1;
        c.gridy = 0;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.NORTHEAST;
        pane.add(p5, c);

        return pane;
    }

	private void openFolder(final String glImage, final File folder) {
		// Not forced, so reopening the folder already shown does nothing.
		openFolderView(glImage, folder, false);
	}
    
    /**
     * Fills the document table.
     *
     * @param glImage accountDir
     * @param folder folder
     * @param force  force
     */
    private void openFolderView(final String glImage, final File folder, final boolean force) {
        // Default the document type to "All documents"
        DocumentRecord docType = new DocumentRecord();
        docType.setRename(messages.translate("ccFrame.allDocument"));

        openFolderDefaults(glImage, folder, "", docType, false, force);
    }

    /**
     * Opens a folder with a document type filter
     *
     * @param search search
     * @param docType doctype
     */
    final void openFolderFiltered(String glImage, File folder, String search, DocumentRecord docType,
        boolean terms) {
        // Always opens in recycle-bin mode with a null image and without forcing a reload.
        openFolderDefaults(null, folder, search, docType, true, false);
    }

    /** 
     * Opens a folder with the default time and status filters.
     *
     * @param folder account folder name
     * @param search search string, if any.
     * @param glImage accountNumber
     */
    final void openFolderDefaults(String glImage, File folder, String search, DocumentRecord docType, boolean recycleBin, boolean force) {
        // The default status id allStatusId matches the "all" entry in the status combo. The sort
        // column is null and the direction empty.
        showFolder(glImage, folder, search, docType, 
                new DateRangeOption(messages.translate("ccFrame.lastAll"), defaultTimeFilter), 
                new Status(allStatusId, ""), recycleBin, null, "", force, defaultByFilter);
    }
    
    /** 
     * Opens a folder and accepts arguments controlling the filtering and sorting
     *
     * @param folder account folder name
     * @param search search string, if any.
     * @param glImage accountNumber
     * @param docType document type Document Type selection
     * @param timeFilter time filter
     */

    public final void openFolderWithOptions(String glImage, File folder, String search, DocumentRecord docType,
        DateRangeOption timeFilter, Status statusFilter, boolean recycleBin, String sortColumn, String sortDirection, boolean force) {
        // Uses defaultByFilter for the search qualifier.
        showFolder(glImage,folder,search,docType,timeFilter,statusFilter,recycleBin,sortColumn,sortDirection,force,defaultByFilter);
    }
   
    /** 
     * Opens a folder and accepts arguments controlling the filtering and sorting
     *
     * @param folder account folder name
     * @param search search string, if any.
     * @param glImage accountNumber
     * @param docType document type Document Type selection
     * @param timeFilter time filter
     */
    public final void showFolder(String glImage, File folder, String search, DocumentRecord docType,
        DateRangeOption timeFilter, Status statusFilter, boolean recycleBin, String sortColumn, String sortDirection, boolean force, int byFilter) {
        // Don't reopen the folder that is already shown unless forced
        if (!force && contentType.equals("FOLDER")
                && folder.getAbsolutePath().equalsIgnoreCase(currentFolder.getAbsolutePath())) {
            return;
        }
        
        FileCache.refreshStale(folder.getName());

        // Works on a local copy so the recycle-bin column added below never leaks into the shared
        // static list.
        String uVisibleColumns = visibleColumns;
        // The menu bar is rebuilt on every open.
        setJMenuBar(new MenuBuilder(this).buildMenuBar(menuHandler));

        if (dividerSet) {
            dividerSet = false;
        }

        // A null glImage is passed on unchanged; only an empty one is replaced by the highlight
        // value.
        if ((glImage != null) && (glImage.length() == 0)) {
            glImage = access.getHighlight();
        }

        // Show hourglass cursor
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        contentType = "FOLDER";

        // Purge UI
        contentPanel2.removeAll();
        // Must be set before buildSearchPanel, which calls updateInfoLabel and reads this folder's
        // name.
        currentFolder = folder;
        
    	// Build the toolbar here, so we can reflect whether we're in the account's
    	// recycle bin by choosing a different toolbar
    	if (recycleBin) {
    		toolBar = new RecycleToolBar(this).build(messages, menuHandler);
    	} else {
            toolBar = new DocumentToolBar2(this).build(messages, menuHandler);
    	}
 
    	// Purge the list and rebuild.  If we're filtering
    	// by a document type, then just assign the one document type.  Otherwise
    	// use all document types.
    	documents.clear();

    	ArrayList documentExts = new ArrayList();

    	// A null type or id -1 lists every known extension. processorExts below is always the full
    	// list regardless of the filter.
    	if ((docType != null) && (docType.getId() != -1)) {
    		documentExts.add(docType.getExt()); // Assign just the selected extensions
    	} else {
    		documentExts.addAll(Arrays.asList(DocumentRecord.documentExts));
    	}
    	ArrayList processorExts = new ArrayList();
    	processorExts.addAll(Arrays.asList(DocumentRecord.documentExts));

        // Count the documents in the folder
        ArrayList indexedDocs = new ArrayList();
        ArrayList errorDocs = new ArrayList();

        indexedCount = FileOps.collectByExtension(currentFolder, indexedDocs, errorDocs, processorExts,
        		documentExts);
        errorCount = indexedCount;

        // A new table is built on every open, so its key, selection and renderer setup is redone
        // each time.
        table = new FillViewportTableTwo(this, 0, 5);

        table.setRowHeight(DateUtils.scale(20));

        table.setShowGrid(false);
        table.addKeyListener(new DeleteKeyListener4(this));

        // The model is built over the documents list cleared above, so the table starts empty.
        tableModel = new FileOpener(messages, documents, currentFolder.getName());
        table.setModel(tableModel);

        TableColumnModel colModel = table.getColumnModel();
       
        // Indexed by model column. The recycle-bin variant adds a ninth, centred column at index
        // 8.
        int[] cellAlignment = new int[] {
        		SwingConstants.LEFT,
                SwingConstants.LEFT,
                SwingConstants.LEFT,
                SwingConstants.LEFT,
                SwingConstants.RIGHT,
                SwingConstants.CENTER,
                SwingConstants.CENTER,
                SwingConstants.LEFT
        };
        
        if(recycleBin) {
	        cellAlignment = new int[] {
	                SwingConstants.LEFT,
	                SwingConstants.LEFT,
	                SwingConstants.LEFT,
	                SwingConstants.LEFT,
	                SwingConstants.RIGHT,
	                SwingConstants.CENTER,
	                SwingConstants.CENTER,
	                SwingConstants.LEFT,
	                SwingConstants.CENTER
	        };
        	
        	// Adds model column 8, the extra recycle-bin column. This relies on uVisibleColumns
        	// already ending with a comma.
        	uVisibleColumns += "8,";
        }
        String[] visListArray = uVisibleColumns.split(",");
        int visibleCount = 0;
        
        for(int i = 0; i < visListArray.length; i++) {
        	// Splitting ",0,2," yields a leading empty token, which must not be counted. Trailing
        	// empty tokens are already dropped by split.
        	if(visListArray[i].trim().length() != 0) {
        		visibleCount++;
        	}
        }
        int[] align = new int[visibleCount];
        int newIndex = align.length - 1;
        
        for (int i = colModel.getColumnCount() - 1; i >= 0; i--) {
        	// Column i stays only if ",i," occurs in the list, so the list must start and end with
        	// a comma, e.g. ",0,2,4,". Columns are removed from the highest index down, so each
        	// remaining lower index still matches its model index and cellAlignment entry.
        	if(uVisibleColumns.indexOf("," + i + ",") < 0) {
                colModel.removeColumn(colModel.getColumn(i));
        	} else {
        		// align is filled from its end backwards, so it ends up in view order. For
        		// ",0,2,4," this gives visibleCount 3 and align = {cellAlignment[0],
        		// cellAlignment[2], cellAlignment[4]}.
        		align[newIndex--] = cellAlignment[i];
        	}
        }

        if(columnWidthSpec.length() > 0) {
            // The first character of the spec is skipped and the rest read as comma-separated
            // integers. Widths apply by view position after hidden columns are removed, not by
            // model index. Columns beyond the list get 10, and a non-numeric entry throws
            // NumberFormatException.
            String[] widths = columnWidthSpec.substring(1).split(",");

            for(int i = 0; i < colModel.getColumnCount(); i++) {
                TableColumn tc = colModel.getColumn(i);
                int wd = 10;

                if(i < widths.length) {
                    wd =  Integer.parseInt(widths[i]);
                }
                tc.setPreferredWidth(wd);
            }
        }

        if(recycleBin) {
            // Runs after the width spec, so the recycle-bin column is always 100 wide whatever the
            // spec says.
            TableColumn tc = colModel.getColumn(colModel.getColumnCount() - 1);
        	tc.setPreferredWidth(100);
        }

        // Renderers with the column alignment
        table.setDefaultRenderer(Object.class, new CellRenderer(align));
        // JTable looks renderers up by the most specific class, so registering for Object alone
        // would leave Double and Timestamp cells with the built-in renderers and ignore the
        // alignment.
        table.setDefaultRenderer(Double.class, new CellRenderer(align));
        table.setDefaultRenderer(Timestamp.class, new CellRenderer(align));

        selectionModel = table.getSelectionModel();
        // Set the selection listener
        selectionModel.addListSelectionListener(new FileSelectionListener(this));
        columnModel = new FastScrollPane();
        
        columnModel.getViewport().setBackground(table.getBackground());
        columnModel.getViewport().add(table);

        contentPanel2.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, DateUtils.parseColor("#999999")));
        contentPanel2.removeAll();
        contentPanel2.add(buildSearchPanel(glImage, search, docType, timeFilter, statusFilter, false, access,byFilter), BorderLayout.NORTH);
        contentPanel2.add(columnModel, BorderLayout.CENTER);
        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, buildSplitPane(), contentPanel2);
        splitPane.setResizeWeight(0.0D);
        splitPane.setOneTouchExpandable(false);

        // Only LIST and THUMB modes restore the saved divider position. Other modes lock the
        // divider at a computed location.
        if (viewMode.equals("LIST") || viewMode.equals("THUMB")) {
            splitPane.setDividerLocation(splitPaneDivider);
        } else {
            splitPane.setEnabled(false);
            splitPane.setDividerLocation(DateUtils.dividerLocation(dividerMargin, dividerOffset));
        }

        // Track moves of the divider
        splitPane.addPropertyChangeListener("dividerLocation", new DividerLocationListener2(this));

        // The whole content pane is replaced. validate and repaint are needed because components
        // changed on a frame that may already be visible.
        getContentPane().removeAll();
        getContentPane().add(toolBar, BorderLayout.NORTH);
        getContentPane().add(splitPane, BorderLayout.CENTER);
        
        if (!MainLauncher.licensed) {
        	showTrialStatus();
        }
        validate();
        repaint();
        
        if(recycleBin) {
        	// Determine whether we've shown the users how the cleaning works, then if not,
        	// tell them about it.
        	boolean showNotice = true;
        	
        	try {
            	Connection c = DatabaseManager.connectExisting("easydoc");
            	
            	ProductInfo showNoticeSetting = new ProductInfo();
            	showNoticeSetting.setCode("RECYCLE_CLEAN_NOTICE_SHOWN");
            	showNoticeSetting.loadFromDb(c);
            	
            	if(showNoticeSetting.getValue().equalsIgnoreCase("false")) {
            		showNotice = false;
            	}
            	
                c.close();
        	} catch (SQLException e) {
        	} catch (DatabaseException e) {
        	}
        	
        	// Reached only when the stored setting reads "false". If the setting is missing, any
        	// other value or the database fails, showNotice stays true and nothing is shown or
        	// saved.
        	if(!showNotice) {
        		// Show the notice, or else just mark it as shown
        		if(FileCache.size() > 3) {
        			RecycleNoticeDialog rd = new RecycleNoticeDialog(this, messages);
        			rd.setVisible(true);
        		} else {
        			try {
                    	Connection c = DatabaseManager.connectExisting("easydoc");
                    	
                    	ProductInfo showNoticeSetting = new ProductInfo();
                    	showNoticeSetting.setCode("RECYCLE_CLEAN_NOTICE_SHOWN");
                    	showNoticeSetting.setValue("true");
                    	showNoticeSetting.saveToDb(c);
                    	
                        c.close();
        			} catch (SQLException e) {
        			} catch (DatabaseException e) {
        			}
        		}
        	}
        }

        // Now do the rest
        DocumentExportThread de = new DocumentExportThread(this, glImage, folder, search, docType, timeFilter, statusFilter, recycleBin, sortColumn, sortDirection,byFilter);
        de.start();
    }
}
