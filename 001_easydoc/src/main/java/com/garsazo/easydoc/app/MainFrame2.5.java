package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import com.garsazo.easydoc.report.Currency2;
import com.garsazo.easydoc.report.Document2;
import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.report.LookupEntry;
import com.garsazo.easydoc.report.SearchableMap;
import com.garsazo.easydoc.report.Supplier;
import com.garsazo.easydoc.util.Colors;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.SizedComboBox;

/**
 * Application main frame.
 *
 * @see JFrame
 */
public final class MainFrame2 extends JFrame {

    /**
     * Evaluates to "ESB".
     */
    public static final String appCode = "Esb".toUpperCase();
    /**
     * These statics are shared by every frame in the JVM, not held per window.
     */
    public static boolean busy = false;
    public static int defaultRows = 20;
    public static String searchText = "";
    public static JProgressBar progressBar = new JProgressBar();
    public static String viewMode = "THUMB";
    public static int splitPaneDivider;
    public static String lastOpenFolder = "";
    public static Currency2 companyInfo = new Currency2();
    public static String dateFormat = "Y-M-D";
    public static int defaultTimeFilter = 0;
    public static long allStatusId = -99L;
    public static SearchableMap chargeSettings = new SearchableMap();
    public static String calcUnit = "CALC_UNIT";
    public static HashMap cache = new HashMap();
    public static boolean loading = false;
    public static boolean expandAll = false;
    public static boolean refreshing = false;
    public static int dividerOffset = 0;

    /**
     * Each export and new-document builder replaces this popup, so only the most recently built
     * one is kept.
     */
    JPopupMenu popupMenu;
    JPopupMenu batchMenu;
    public Document2 access = new Document2();
    Messages messages;
    JPanel contentPanel2;
    private JToolBar toolBar;
    ItemListDialog exportModel;
    String contentType;
    protected ReportDialog fileSelection;
    JSplitPane splitPane;
    int dividerMargin = 80;
    ActionCommandListener menuHandler;

    /**
     * Rebuilds the right pane as the item list, filtered by text, category and supplier. An id of
     * -1 selects the "all" entry of that filter. The parameter hides the static searchText, so
     * every use in this method reads the argument, and it must not be null.
     */
    private void showItemList(final String searchText, final long categoryId, final long supplierId) {
        final JTextField fld = new JTextField(20);

        this.contentType = "ITEM";
        contentPanel2.removeAll();
        this.toolBar = new ItemToolBar(MainFrame2.this).build(messages, menuHandler);
        this.exportModel = new ItemListDialog(this, messages, menuHandler);
        this.exportModel.searchText = searchText;
        this.exportModel.categoryId = categoryId;
        this.exportModel.supplierId = supplierId;
        contentPanel2.add(exportModel.createTablePanel(fld), BorderLayout.CENTER);

        final JPanel x = new JPanel();
        x.setLayout(new BoxLayout(x, BoxLayout.LINE_AXIS));
        x.setBackground(Colors.background);
        final JPanel y = new JPanel(new FlowLayout(FlowLayout.LEADING));
        y.setBackground(Colors.background);
        final JLabel label = new JLabel(ImageLoader.loadIcon("images/item32.png"));
        y.add(label);

        // The HTML wrapper lets the JLabel render the title underlined.
        final JLabel tfield = new JLabel("<html><u>" + messages.translate("ccFrame.itemList") + "</u></html>");
        y.add(tfield);
        x.add(y);

        final JPanel z = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        z.setBackground(Colors.background);
        final ArrayList<Supplier> supplier = new ArrayList<>();
        final ArrayList<LookupEntry> category = new ArrayList<>();

        // first entry of each filter stands for "all"
        LookupEntry lookupEntry = new LookupEntry();
        // -1 is the id the selection loop matches when the caller asks for all categories.
        lookupEntry.setId(-1L);
        lookupEntry.setName(messages.translate("categoryFrame.all"));
        category.add(lookupEntry);
        category.addAll(LookupEntry.loadAll());

        Supplier supplier2 = new Supplier();
        supplier2.setId(-1L);
        supplier2.setInputId(messages.translate("supplierFrame.all"));
        supplier.add(supplier2);
        supplier.addAll(Supplier.loadAll());
        // Each list is copied into the combo model in order, so a list index is also the combo
        // index the selection loops below rely on.
        final SizedComboBox comboBox = new SizedComboBox(new Vector(category));
        final SizedComboBox comboBox2 = new SizedComboBox(new Vector(supplier));

        fld.setText(searchText);
        fld.addActionListener(new SearchFieldListener5(this, fld, comboBox, comboBox2));
        z.add(fld);

        // Selects the first entry whose id matches; if none matches, the combo's selection is left
        // unchanged.
        for (int i = 0; i < category.size(); i++) {
            if (categoryId == category.get(i).getId()) {
                comboBox.setSelectedIndex(i);
                break;
            }
        }
        z.add(comboBox);

        for (int i = 0; i < supplier.size(); i++) {
            if (supplierId == supplier.get(i).getId()) {
                comboBox2.setSelectedIndex(i);
                break;
            }
        }
        z.add(comboBox2);

        final JButton searchButton = new JButton(ImageLoader.loadIcon("images/search24.png"));
        searchButton.setSize(20, 20);
        searchButton.setMargin(new Insets(0, 0, 0, 0));
        searchButton.setRequestFocusEnabled(false);
        searchButton.setToolTipText(messages.translate("tip2.searchItem"));
        searchButton.addActionListener(new SearchButtonListener(this, fld, comboBox, comboBox2));
        z.add(searchButton);

        final JButton clearButton = new JButton(ImageLoader.loadIcon("images/searchCancel24.png"));
        clearButton.setSize(20, 20);
        clearButton.setMargin(new Insets(0, 0, 0, 0));
        clearButton.setRequestFocusEnabled(false);
        clearButton.setToolTipText(messages.translate("tip2.clearSearch"));
        clearButton.addActionListener(new ClearSearchListener3(this));
        z.add(clearButton);
        x.add(z);
        contentPanel2.add(x, BorderLayout.NORTH);
        contentPanel2.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, DateUtils.parseColor("#999999")));
        // The left pane is rebuilt on every view switch rather than reused.
        splitPane.setLeftComponent(buildSplitPane());
        splitPane.setRightComponent(contentPanel2);
        // Only LIST and THUMB let the user drag the divider and restore the stored position. Every
        // other mode locks it at a computed location.
        if (viewMode.equals("LIST") || viewMode.equals("THUMB")) {
            splitPane.setEnabled(true);
            splitPane.setDividerLocation(MainFrame2.splitPaneDivider);
        } else {
            splitPane.setEnabled(false);
            splitPane.setDividerLocation(DateUtils.dividerLocation(dividerMargin, dividerOffset));
        }

        // Swaps the toolbar for this view. A component must already sit at NORTH; removing it
        // first keeps the old toolbar from staying in the container after the new one takes the
        // NORTH slot.
        getContentPane().remove(((BorderLayout) getContentPane().getLayout()).getLayoutComponent(BorderLayout.NORTH));
        getContentPane().add(toolBar, BorderLayout.NORTH);
        // Focus goes back to the field only when a search is active, so the user can refine it.
        if (searchText.length() > 0) {
            fld.requestFocus();
        }
        // Components were replaced after the frame was shown, so the layout must be redone before
        // painting.
        validate();
        repaint();
    }

    /**
     * Same layout swap as the item list, but with no filter bar and with focus moved to the
     * content pane.
     */
    final void showReportList() {
        contentType = "REPORT";
        contentPanel2.removeAll();
        toolBar = new ReportToolBar(MainFrame2.this).build(messages, menuHandler);
        fileSelection = new ReportDialog(this, messages, menuHandler);
        contentPanel2.add(fileSelection.createTable(), BorderLayout.CENTER);
        final JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        panel.setBackground(Colors.background);
        final JLabel label = new JLabel(ImageLoader.loadIcon("images/report32.png"));
        panel.add(label);
        final JLabel tfield = new JLabel("<html><u>" + messages.translate("ccFrame.reportList") + "</u></html>");
        panel.add(tfield);
        contentPanel2.add(panel, BorderLayout.NORTH);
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
        validate();
        repaint();
        // Focus is requested after validate so it lands on the rebuilt content.
        getContentPane().requestFocus();
    }

    /**
     * Lists the document types visible to the current access, in registry order. A separator goes
     * between neighbouring visible entries whose labels differ, ignoring case. There is none
     * before the first entry, so the registry order decides the grouping.
     */
    final void buildNewDocMenu() {
        popupMenu = new JPopupMenu();
        String lastLabel = null;
        for (DocumentRecord reportRecord : (ArrayList<DocumentRecord>) DocumentRecord.registeredDocuments) {
            if (access.isVisibleTo(reportRecord.getExt())) {
                // separate groups of documents with different labels
                if (lastLabel != null) {
                    if (!lastLabel.equalsIgnoreCase(reportRecord.getLabel())) {
                        popupMenu.addSeparator();
                    }
                }
                final JMenuItem menuItem = new JMenuItem(messages.translate(reportRecord.getSourceField()), DateUtils.iconFor(reportRecord.getFormat()));
                // The handler tells the menus apart by prefix; for an ext of "inv" the command is
                // "NEWDOC_inv".
                menuItem.setActionCommand("NEWDOC" + '_' + reportRecord.getExt());
                menuItem.addActionListener(this.menuHandler);
                popupMenu.add(menuItem);
                lastLabel = reportRecord.getLabel();
            }
        }
    }

    /**
     * Fills popupMenu, not batchMenu, so it replaces whatever popup was built last.
     */
    final void buildNewBatchMenu() {
        popupMenu = new JPopupMenu();
        String lastLabel = null;
        for (DocumentRecord reportRecord : (ArrayList<DocumentRecord>) DocumentRecord.registeredDocuments) {
            if (access.isVisibleTo(reportRecord.getExt())) {
                if (lastLabel != null) {
                    if (!lastLabel.equalsIgnoreCase(reportRecord.getLabel())) {
                        popupMenu.addSeparator();
                    }
                }
                final JMenuItem menuItem = new JMenuItem(messages.translate(reportRecord.getSourceField()), DateUtils.iconFor(reportRecord.getFormat()));
                // Commands look like "NEWBATCHTEMPLATE_" plus the ext.
                menuItem.setActionCommand("NEWBATCHTEMPLATE" + '_' + reportRecord.getExt());
                menuItem.addActionListener(this.menuHandler);
                popupMenu.add(menuItem);
                lastLabel = reportRecord.getLabel();
            }
        }
    }

    /**
     * The only builder that fills batchMenu, so this menu lives beside popupMenu.
     */
    final void buildBatchDocMenu() {
        batchMenu = new JPopupMenu();
        String lastLabel = null;
        for (DocumentRecord reportRecord : (ArrayList<DocumentRecord>) DocumentRecord.registeredDocuments) {
            if (access.isVisibleTo(reportRecord.getExt())) {
                if (lastLabel != null) {
                    if (!lastLabel.equalsIgnoreCase(reportRecord.getLabel())) {
                        batchMenu.addSeparator();
                    }
                }
                final JMenuItem menuItem = new JMenuItem(messages.translate(reportRecord.getSourceField()), DateUtils.iconFor(reportRecord.getFormat()));
                // Commands look like "BATCHDOC_" plus the ext.
                menuItem.setActionCommand("BATCHDOC" + '_' + reportRecord.getExt());
                menuItem.addActionListener(this.menuHandler);
                batchMenu.add(menuItem);
                lastLabel = reportRecord.getLabel();
            }
        }
    }

    /**
     * Mnemonics P, X and H must stay unique within this popup.
     */
    final void buildItemExportMenu() {
        popupMenu = new JPopupMenu();
        final JMenuItem pdf = new JMenuItem(messages.translate("menu.exportPdf"), KeyEvent.VK_P);
        // The handler dispatches on these exact strings; the XLS entry sends the XLSX command.
        pdf.setActionCommand("EXPORT_ITEM_PDF");
        pdf.addActionListener(this.menuHandler);
        popupMenu.add(pdf);

        final JMenuItem xls = new JMenuItem(messages.translate("menu.exportXls"), KeyEvent.VK_X);
        xls.setActionCommand("EXPORT_ITEM_XLSX");
        xls.addActionListener(this.menuHandler);
        popupMenu.add(xls);

        final JMenuItem html = new JMenuItem(messages.translate("menu.exportHtml"), KeyEvent.VK_H);
        html.setActionCommand("EXPORT_ITEM_HTML");
        html.addActionListener(this.menuHandler);
        popupMenu.add(html);
    }

    final void buildCustomerExportMenu() {
        popupMenu = new JPopupMenu();
        final JMenuItem pdf = new JMenuItem(messages.translate("menu.exportPdf"), KeyEvent.VK_P);
        pdf.setActionCommand("EXPORT_CUSTOMER_PDF");
        pdf.addActionListener(this.menuHandler);
        popupMenu.add(pdf);
        final JMenuItem xls = new JMenuItem(messages.translate("menu.exportXls"), KeyEvent.VK_X);
        xls.setActionCommand("EXPORT_CUSTOMER_XLSX");
        xls.addActionListener(this.menuHandler);
        popupMenu.add(xls);
        final JMenuItem html = new JMenuItem(messages.translate("menu.exportHtml"), KeyEvent.VK_H);
        html.setActionCommand("EXPORT_CUSTOMER_HTML");
        html.addActionListener(this.menuHandler);
        popupMenu.add(html);
    }

    final void buildSupplierExportMenu() {
        popupMenu = new JPopupMenu();
        final JMenuItem pdf = new JMenuItem(messages.translate("menu.exportPdf"), KeyEvent.VK_P);
        pdf.setActionCommand("EXPORT_SUPPLIER_PDF");
        pdf.addActionListener(this.menuHandler);
        popupMenu.add(pdf);
        final JMenuItem xls = new JMenuItem(messages.translate("menu.exportXls"), KeyEvent.VK_X);
        xls.setActionCommand("EXPORT_SUPPLIER_XLSX");
        xls.addActionListener(this.menuHandler);
        popupMenu.add(xls);
        final JMenuItem html = new JMenuItem(messages.translate("menu.exportHtml"), KeyEvent.VK_H);
        html.setActionCommand("EXPORT_SUPPLIER_HTML");
        html.addActionListener(this.menuHandler);
        popupMenu.add(html);
    }

    /**
     * Takes entries from reportDocuments with no access check, so every registered report is
     * offered.
     */
    final void buildNewReportMenu() {
        popupMenu = new JPopupMenu();
        String lastLabel = null;
        for (DocumentRecord reportRecord : (ArrayList<DocumentRecord>) DocumentRecord.reportDocuments) {
            if (lastLabel != null) {
                if (!lastLabel.equalsIgnoreCase(reportRecord.getLabel())) {
                    popupMenu.addSeparator();
                }
            }
            final JMenuItem menuItem = new JMenuItem(messages.translate(reportRecord.getSourceField()), DateUtils.iconFor(reportRecord.getFormat()));
            // Commands look like "NEWREPORT_" plus the ext.
            menuItem.setActionCommand("NEWREPORT" + '_' + reportRecord.getExt());
            menuItem.addActionListener(this.menuHandler);
            popupMenu.add(menuItem);
            lastLabel = reportRecord.getLabel();
        }
    }

    final void resetView() {
        refreshView(false);
    }
}
