/*
 * Editor window where each document label of one document type can be renamed, with a rendered
 * sample document as a live preview. The constructor loads per-field flags, widths and the labels
 * from the "easydoc" database and disables the owner; buildUi must then be called to build the
 * form and show the window. Text fields feed FieldChangeListener, and refreshPreview hands
 * rendering to PreviewRenderer threads, coordinated by static volatile flags that every instance
 * shares. Save, Cancel, Escape and the close button all end up disposing the frame and re-enabling
 * the owner.
 */
package com.garsazo.easydoc.app;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowListener;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import javax.swing.ActionMap;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import com.garsazo.easydoc.report.DocLabel;
import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.report.SampleDocumentRenderer;
import com.garsazo.easydoc.util.BalloonTipListener;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.DelayedDocumentListener;
import com.garsazo.easydoc.util.FastScrollPane;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.LimitedLengthDocument;
import com.garsazo.easydoc.util.Messages;
import javax.swing.WindowConstants;

public final class LabelEditorFrame
extends JFrame {
    JPanel previewPanel = new JPanel();
    SampleDocumentRenderer imageRenderer;
    JFrame owner;
    Messages messages;
    String docType;
    /**
     * Every label loaded for the document type; saveValues saves all of them, including labels
     * that get no text field.
     */
    ArrayList labels;
    private ActionListener saveListener;
    private ActionListener cancelListener;
    private WindowListener closeListener;
    /**
     * fieldNames, hidden and widths share one index; keyNames must have at least as many entries,
     * because the constructor reads it with the same index.
     */
    String[] fieldNames = new String[0];
    private String[] keyNames = new String[0];
    boolean[] hidden;
    int[] widths;
    /**
     * XML of the last rendered label list; PreviewRenderer skips rendering when the new XML is
     * identical.
     */
    String lastRendered = "";
    static volatile boolean rendering = false;
    /**
     * Incremented by each refreshPreview call; a finished render whose own number is lower than
     * this is not shown.
     */
    static volatile long renderSeq = 0L;
    static volatile boolean renderPending = false;
    static volatile boolean suppressUpdates = false;
    /**
     * Both maps are keyed by label code and filled by buildUi only for labels that get a field, so
     * they stay empty until buildUi runs.
     */
    HashMap fieldsByKey = new HashMap();
    HashMap labelsByKey = new HashMap();

    /**
     * The owner must be an AppSettings, because of the cast below, and stays disabled until
     * closeDialog or Save re-enables it.
     */
    public LabelEditorFrame(JFrame owner, Messages messages, String docType) {
        JRootPane rootPane = this.getRootPane();
        // Escape works whichever field has focus.
        InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
        ActionMap actionMap = rootPane.getActionMap();
        actionMap.put("escape", new EscapeAction2(this));
        this.labels = new ArrayList();
        this.saveListener = new SaveListener2(this);
        this.closeListener = new WindowCloseListener(this);
        this.cancelListener = new CancelListener2(this);
        this.owner = owner;
        ((AppSettings)this.owner).setEnabled(false);
        this.messages = messages;
        this.docType = docType;
        this.imageRenderer = new SampleDocumentRenderer(this.docType);
        this.fieldNames = DocLabel.getKeys(this.docType);
        this.keyNames = DocLabel.getColumnNames(this.docType);
        this.hidden = new boolean[this.fieldNames.length];
        this.widths = new int[this.fieldNames.length];
        // Starts empty so labels is not null if loading fails below.
        this.labels = new ArrayList();
        ProductInfo productInfo = new ProductInfo();
        try {
            Connection connection = DatabaseManager.connectExisting("easydoc");
            for (int i = 0; i < this.fieldNames.length; ++i) {
                productInfo.setCode(this.keyNames[i]);
                productInfo.loadFromDb(connection);
                // Only the exact value "TRUE" sets the flag; any other value leaves it false.
                if (productInfo.getValue().equals("TRUE")) {
                    this.hidden[i] = true;
                }
                // The width is stored under the same key with a "W" prefix and must parse as an
                // int.
                productInfo.setCode("W" + this.keyNames[i]);
                productInfo.loadFromDb(connection);
                this.widths[i] = Integer.parseInt(productInfo.getValue());
            }
            this.labels = DocLabel.loadLabels(connection, this.docType);
            connection.close();
        }
        catch (SQLException sQLException) {
            sQLException.printStackTrace();
        }
        catch (DatabaseException databaseException) {
            databaseException.printStackTrace();
        }
        catch (NumberFormatException numberFormatException) {
            numberFormatException.printStackTrace();
        }
    }

    /**
     * Builds the form, registers a field for each shown label, sizes and shows the window, then
     * starts the first preview on a background thread.
     */
    public final void buildUi() {
        this.setIconImages(DateUtils.getAppIcons());
        // closeListener handles closing so the owner gets enabled again.
        this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        this.addWindowListener(this.closeListener);
        DocumentRecord documentRecord = DocumentRecord.findByExt(this.docType);
        // First pass counts the labels that will get a row, so the form layout can be sized before
        // any row is added.
        int shownCount = 0;
        for (int i = 0; i < this.labels.size(); ++i) {
            DocLabel docLabel = (DocLabel)this.labels.get(i);
            boolean shown = true;
            boolean taxableEnabled = true;
            boolean litRateEnabled = true;
            for (int j = 0; j < this.fieldNames.length; ++j) {
                // A label whose code matches a field name, ignoring case, is left out when that
                // field's flag from the database is not "TRUE".
                if (docLabel.getCode().equalsIgnoreCase(this.fieldNames[j]) && !this.hidden[j]) {
                    shown = false;
                    break;
                }
                // indexOf greater than 0 requires "Taxable" after the first character, so a name
                // starting with "Taxable" does not clear the flag.
                if (this.fieldNames[j].indexOf("Taxable") > 0 && !this.hidden[j]) {
                    taxableEnabled = false;
                }
                if (this.fieldNames[j].indexOf("LitRate") <= 0 || this.hidden[j]) continue;
                litRateEnabled = false;
            }
            if (docLabel.getCode().indexOf("Taxable") > 0 && !taxableEnabled) {
                shown = false;
            }
            // Labels containing "LitSum" are dropped once a LitRate field with an unset flag has
            // been seen; "Taxable" labels follow the same rule for "Taxable" fields.
            if (docLabel.getCode().indexOf("LitSum") > 0 && !litRateEnabled) {
                shown = false;
            }
            // Labels that belong to another document type get no row.
            if (!docLabel.getDocName().equalsIgnoreCase(this.docType)) {
                shown = false;
            }
            if (!shown) continue;
            ++shownCount;
        }
        this.setTitle(String.valueOf(this.messages.translate("labelFrame.docLabel")) + " - " + this.messages.translate(documentRecord.getSourceField()));
        // The pai and pal types take a fixed title instead of the one built from the
        // DocumentRecord.
        if (this.docType.equalsIgnoreCase("pai")) {
            this.setTitle(String.valueOf(this.messages.translate("labelFrame.docLabel")) + " - " + this.messages.translate("invoiceFrame.invoicePal"));
        } else if (this.docType.equalsIgnoreCase("pal")) {
            this.setTitle(String.valueOf(this.messages.translate("labelFrame.docLabel")) + " - " + this.messages.translate("taxInvoiceFrame.taxInvoicePal"));
        }
        this.setJMenuBar(CustomFieldDao.createHelpMenuBar(this.messages, "https://help.example/support/kb/document-label/", "https://help.example/support/chi/%e6%a8%99%e7%b1%a4%e5%91%bd%e5%90%8d/", "https://help.example/support/s_chi/%e6%a0%87%e7%ad%be%e5%91%bd%e5%90%8d/"));
        StringBuffer stringBuffer = new StringBuffer();
        // Rows 1 to 3 take preferred height, row 4 is a gap, row 5 holds the headers and row 6 is
        // a gap. One 14dlu row per shown label follows, padded to at least 31: 10 shown labels
        // give 10 plus 21 rows, and 40 give 40.
        stringBuffer.append("p, p, p, 5dlu, p, 3dlu");
        for (int i = 0; i < shownCount; ++i) {
            stringBuffer.append(", 14dlu");
        }
        for (int i = shownCount; i < 31; ++i) {
            stringBuffer.append(", 14dlu");
        }
        // Column 1 holds the label names, column 2 is a gap and column 3 holds the rename fields.
        FormLayout formLayout = new FormLayout("pref, 3dlu, pref", stringBuffer.toString());
        PanelBuilder panelBuilder = new PanelBuilder(formLayout);
        CellConstraints cellConstraints = new CellConstraints();
        JPanel jPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        jPanel.add(AppUtils.createMessagePanel("textMesg.label2"));
        JLabel jLabel = new JLabel("[?]");
        jLabel.addMouseListener(new BalloonTipListener(jLabel, this.messages.translate("textMesg.label2Help")));
        jPanel.add(Box.createHorizontalStrut(6));
        jPanel.add(jLabel);
        panelBuilder.add(jPanel, cellConstraints.xyw(1, 2, 3));
        panelBuilder.addLabel(this.messages.translate("textMesg.label3"), cellConstraints.xyw(1, 3, 3));
        int row = 5;
        panelBuilder.addLabel("<html><u>" + this.messages.translate("labelFrame.label") + "</u></html>", cellConstraints.xy(1, row));
        panelBuilder.addLabel("<html><u>" + this.messages.translate("labelFrame.renameTo") + "</u></html>", cellConstraints.xy(3, row++));
        // The apply-language buttons are added only when the interface language is zh or gb.
        if (this.messages.getLanguage().equalsIgnoreCase("zh") || this.messages.getLanguage().equalsIgnoreCase("gb")) {
            JButton chineseButton = new JButton(this.messages.translate("labelFrame.applyChinese"));
            chineseButton.addActionListener(new ApplyChineseListener(this));
            JButton englishButton = new JButton(this.messages.translate("labelFrame.applyEnglish"));
            englishButton.addActionListener(new ApplyEnglishListener(this));
            JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
            buttonPanel.add(chineseButton);
            buttonPanel.add(englishButton);
            panelBuilder.add(buttonPanel, cellConstraints.xy(3, 3));
        }
        // skip the spacer row below the headers
        ++row;
        boolean taxableEnabled = true;
        boolean litRateEnabled = true;
        // Second pass with the same filters; it has to pick the same labels as the first pass so
        // that the rows counted there match the rows used here.
        for (int i = 0; i < this.labels.size(); ++i) {
            DocLabel docLabel = (DocLabel)this.labels.get(i);
            boolean shown = true;
            for (int j = 0; j < this.fieldNames.length; ++j) {
                if (docLabel.getCode().equalsIgnoreCase(this.fieldNames[j]) && !this.hidden[j]) {
                    shown = false;
                    break;
                }
                if (this.fieldNames[j].indexOf("Taxable") > 0 && !this.hidden[j]) {
                    taxableEnabled = false;
                }
                if (this.fieldNames[j].indexOf("LitRate") <= 0 || this.hidden[j]) continue;
                litRateEnabled = false;
            }
            if (docLabel.getCode().indexOf("Taxable") > 0 && !taxableEnabled) {
                shown = false;
            }
            if (docLabel.getCode().indexOf("LitSum") > 0 && !litRateEnabled) {
                shown = false;
            }
            if (!docLabel.getDocName().equalsIgnoreCase(this.docType)) {
                shown = false;
            }
            if (!shown) continue;
            panelBuilder.addLabel(docLabel.getName(), cellConstraints.xy(1, row));
            LimitedLengthDocument limitedLengthDocument = new LimitedLengthDocument(100);
            JTextField jTextField = new JTextField(limitedLengthDocument, "", 20);
            jTextField.setText(docLabel.getRename());
            // Edits go to FieldChangeListener through a DelayedDocumentListener, and the same
            // instance is handed to FieldFocusListener.
            DelayedDocumentListener delayedDocumentListener = new DelayedDocumentListener(1000, new FieldChangeListener(this, docLabel, jTextField));
            jTextField.addFocusListener(new FieldFocusListener(this, delayedDocumentListener));
            jTextField.getDocument().addDocumentListener(delayedDocumentListener);
            // If two labels share a code, the later one replaces the earlier one in both maps, so
            // only the later one is updated on save or apply.
            this.fieldsByKey.put(docLabel.getCode(), jTextField);
            this.labelsByKey.put(docLabel.getCode(), docLabel);
            panelBuilder.add(jTextField, cellConstraints.xy(3, row++));
        }
        this.getContentPane().add(CustomFieldDao.wrapComponent(panelBuilder.getPanel()), "Center");
        Container contentPane = this.getContentPane();
        JPanel eastPanel = new JPanel();
        eastPanel.setLayout(new BoxLayout(eastPanel, BoxLayout.PAGE_AXIS));
        this.previewPanel.setBackground(DateUtils.parseColor("E9E9E9"));
        // This loading text stays in the preview until the first render replaces the panel's
        // contents.
        this.previewPanel.add(new JLabel(this.messages.translate("ccFrame.loading")));
        FastScrollPane fastScrollPane = new FastScrollPane(this.previewPanel);
        new DragScrollHandler(fastScrollPane.getViewport(), this.previewPanel);
        fastScrollPane.setPreferredSize(new Dimension(530, 600));
        eastPanel.add(fastScrollPane);
        contentPane.add(eastPanel, "East");
        contentPane = this.getContentPane();
        JButton saveButton = new JButton(this.messages.translate("button.save"));
        saveButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
        saveButton.addActionListener(this.saveListener);
        JButton cancelButton = new JButton(this.messages.translate("button.cancel"));
        cancelButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
        cancelButton.addActionListener(this.cancelListener);
        contentPane.add(CustomFieldDao.createButtonPanel(saveButton, cancelButton), "South");
        this.pack();
        // The width is capped at screen width minus 20: a packed width of 1500 on a 1366-wide
        // screen becomes 1346. The height used in the end is 800.
        int width = this.getWidth();
        int height = this.getHeight() - 20;
        if (width > Toolkit.getDefaultToolkit().getScreenSize().width - 20) {
            width = Toolkit.getDefaultToolkit().getScreenSize().width - 20;
        }
        if (height > Toolkit.getDefaultToolkit().getScreenSize().height - 30) {
            height = Toolkit.getDefaultToolkit().getScreenSize().height;
        }
        height = 800;
        this.setBounds(0, 0, width, height);
        this.setLocation(this.owner.getToolkit().getScreenSize().width / 2 - this.owner.getWidth() / 2, this.owner.getToolkit().getScreenSize().height / 2 - this.owner.getHeight() / 2);
        // The final position comes from this call, which centres the frame on its owner.
        this.setLocationRelativeTo(this.owner);
        this.setVisible(true);
        this.repaint();
        // The first preview is requested from a new thread through RefreshRunnable, after the
        // window is already visible.
        Thread thread = new Thread(new RefreshRunnable(this));
        thread.start();
    }

    /**
     * Copies each field's trimmed text into its label, saves every label in labels on one
     * connection and commits once after all of them. Any exception is only printed, and
     * SaveListener2 closes the frame either way.
     */
    final void saveValues() {
        try {
            Connection connection = DatabaseManager.connectExisting("easydoc");
            for (String key : (Set<String>)this.fieldsByKey.keySet()) {
                JTextField jTextField = (JTextField)this.fieldsByKey.get(key);
                DocLabel docLabel = (DocLabel)this.labelsByKey.get(key);
                docLabel.setRename(jTextField.getText().trim());
            }
            for (DocLabel docLabel : (ArrayList<DocLabel>)this.labels) {
                docLabel.save(connection);
            }
            connection.commit();
            connection.close();
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Re-enables the owner that the constructor disabled; Cancel, Escape and the window close
     * button all use this.
     */
    final void closeDialog() {
        this.dispose();
        ((AppSettings)this.owner).setEnabled(true);
        ((AppSettings)this.owner).requestFocus();
    }

    /**
     * Each call takes a new sequence number. If a render is running, the call only marks one as
     * pending and returns. For example, a call while render 2 runs sets renderSeq to 3, so render
     * 2's image is not shown, and its completion calls this again to start render 4.
     */
    final void refreshPreview() {
        long seq = ++renderSeq;
        // a render is running; remember to start another one when it finishes
        if (rendering) {
            renderPending = true;
            return;
        }
        rendering = true;
        renderPending = false;
        PreviewRenderer previewRenderer = new PreviewRenderer(this, seq);
        previewRenderer.start();
    }
}
