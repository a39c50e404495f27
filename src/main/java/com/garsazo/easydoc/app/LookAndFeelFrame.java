/*
 * Edits the per-document-type look of generated documents (colours, bold and alignment choices,
 * and on/off switches), which are stored as keyed ProductInfo rows in the easydoc database. The
 * constructor reads every key for each registered document type into parallel arrays indexed by
 * that type's position, fills any gap with a literal default, and disables the parent window.
 * buildUi then lays out one tab of controls per type, a preview column and save and cancel
 * buttons, and each listener is given this frame and a type index. saveSettings writes the arrays
 * back under the same keys, closeDialog re-enables the parent, and refresh gates preview rebuilds
 * through static flags.
 */
package com.garsazo.easydoc.app;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowListener;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.report.SampleDocumentRenderer;
import com.garsazo.easydoc.util.BottomTabbedPane;
import com.garsazo.easydoc.util.ChoiceButtons;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FastScrollPane;
import com.garsazo.easydoc.util.IconButton;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;
import javax.swing.WindowConstants;

/**
 * Every array field below has one slot per entry of DocumentRecord.documentExts. Each is indexed
 * by the order of DocumentRecord.registeredDocuments, because both the constructor and buildUi
 * walk that list with a counter starting at 0. The listeners created in buildUi hold that index
 * and reach these package-private fields through the frame they are given, so slot n in every
 * array refers to the same document type.
 */
public final class LookAndFeelFrame extends JFrame {
    /**
     * Holds the title of tab 0 as it was built, captured before buildUi may rename that tab to the
     * all-documents title.
     */
    String firstTabTitle;
    /**
     * Set when the stored LOOK_APPLY_ALL value reads "true". While it is set, saveSettings writes
     * slot 0 for every document type, and buildUi disables every tab but the first.
     */
    boolean applyAllLook;
    /**
     * Every use casts this to AppSettings, so the frame passed in must be an AppSettings instance
     * or a ClassCastException follows.
     */
    JFrame parentFrame;
    Messages messages;
    private ActionListener saveListener;
    private ActionListener cancelListener;
    /**
     * Stamp corner style held as raw text, defaulting to "0". buildUi starts the corner chooser on
     * its first (square) option only for "0" in any case; any other value starts it on the second.
     */
    String[] stampCornerValues;
    /**
     * Colour arrays are parsed from stored hex text with DateUtils.parseColor when loaded, and
     * written back with DateUtils.colorToHex when saved.
     */
    Color[] stampColors;
    Color[] companyInfoColors;
    Color[] documentNumberColors;
    Color[] documentLineColors;
    Color[] borderColors;
    Color[] shadowColors;
    Color[] labelColors;
    Color[] labelShadeColors;
    Color[] entryColors;
    Color[] itemRowColors;
    Color[] itemLineColors;
    Color[] pageColors;
    /**
     * Weight settings held as text. Only "bold" (any case) starts a chooser on its second (bold)
     * option; any other text, including the "normal" default, starts it on the first.
     */
    String[] labelBoldValues;
    String[] labelShadeBoldValues;
    String[] entryBoldValues;
    /**
     * Holds "left", "center" or "right". buildUi turns any other value into the right-aligned
     * choice.
     */
    String[] documentLineAlignValues;
    /**
     * Style name for each document extension, taken from AppSettings.customers by a
     * case-insensitive lookup. "basic" in any case replaces the line-alignment chooser with an
     * empty cell.
     */
    private String[] styleNames;
    /**
     * Switch settings held as text, each defaulting to "enable". "enable" in any case starts the
     * chooser on its second option; anything else starts it on the first.
     */
    String[] hasBorderValues;
    String[] hasShadowValues;
    String[] hasAlternateValues;
    String[] hasLineValues;
    /**
     * Placed in the preview scroll pane, with a light grey background and a translated loading
     * label.
     */
    JPanel loadingPanel;
    /**
     * Preview renderers, one slot per document extension. The constructor creates only slot 0.
     */
    SampleDocumentRenderer[] documents;
    private WindowListener windowListener;
    int updateCount;
    /**
     * These flags are static, so one refresh gate is shared by every instance of this frame. They
     * are volatile, so a value written on one thread is seen by the others.
     */
    static volatile boolean refreshing;
    /**
     * Incremented by every refresh call. The new value is handed to the worker as that request's
     * id.
     */
    static volatile long refreshRequests;
    /**
     * Marks that at least one refresh call arrived while refreshing was true.
     */
    static volatile boolean refreshPending;

    /**
     * Loads every stored setting before any control exists, so buildUi can read the arrays without
     * touching the database. The loop index n runs over DocumentRecord.registeredDocuments, but
     * the arrays are sized by DocumentRecord.documentExts, so the first list must not be longer
     * than the second or an ArrayIndexOutOfBoundsException follows.
     */
    public LookAndFeelFrame(final JFrame parentFrame, final Messages messages) {
        this.firstTabTitle = "";
        this.applyAllLook = false;
        this.loadingPanel = new JPanel();
        this.documents = new SampleDocumentRenderer[DocumentRecord.documentExts.length];
        this.updateCount = 0;
        final JRootPane rootPane;
        (rootPane = this.getRootPane()).getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
        rootPane.getActionMap().put("escape", new InvokeAction(this));
        // The save, window and cancel listeners are created once here, each given this frame.
        // buildUi later attaches them to the buttons and the window.
        this.saveListener = new ReturnFocusListener(this);
        this.windowListener = new DialogCloseAdapter(this);
        this.cancelListener = new ClosePreviewListener(this);
        try {
            // A DatabaseException or SQLException is printed and construction then stops with an
            // IllegalStateException, before the parent window is disabled.
            final Connection connectExisting = DatabaseManager.connectExisting("easydoc");
            // One ProductInfo is reused for every key. setCode selects the key, loadFromDb fills
            // the value from the connection, and getValue returns it, so each check reads the key
            // that was set just before it.
            final ProductInfo productInfo;
            (productInfo = new ProductInfo()).setCode("LOOK_APPLY_ALL");
            productInfo.loadFromDb(connectExisting);
            // The value is trimmed and compared ignoring case, so " TRUE " switches apply-to-all
            // on, while any other text, including an empty value, leaves it off.
            if (productInfo.getValue().trim().equalsIgnoreCase("true")) {
                this.applyAllLook = true;
            }
            // Each array gets one slot per document extension, matching the documents array sized
            // in the field initialisers above.
            this.stampCornerValues = new String[DocumentRecord.documentExts.length];
            this.stampColors = new Color[DocumentRecord.documentExts.length];
            this.companyInfoColors = new Color[DocumentRecord.documentExts.length];
            this.documentNumberColors = new Color[DocumentRecord.documentExts.length];
            this.documentLineColors = new Color[DocumentRecord.documentExts.length];
            this.borderColors = new Color[DocumentRecord.documentExts.length];
            this.shadowColors = new Color[DocumentRecord.documentExts.length];
            this.labelColors = new Color[DocumentRecord.documentExts.length];
            this.labelShadeColors = new Color[DocumentRecord.documentExts.length];
            this.entryColors = new Color[DocumentRecord.documentExts.length];
            this.itemRowColors = new Color[DocumentRecord.documentExts.length];
            this.itemLineColors = new Color[DocumentRecord.documentExts.length];
            this.pageColors = new Color[DocumentRecord.documentExts.length];
            this.labelBoldValues = new String[DocumentRecord.documentExts.length];
            this.labelShadeBoldValues = new String[DocumentRecord.documentExts.length];
            this.entryBoldValues = new String[DocumentRecord.documentExts.length];
            this.documentLineAlignValues = new String[DocumentRecord.documentExts.length];
            this.styleNames = new String[DocumentRecord.documentExts.length];
            this.hasBorderValues = new String[DocumentRecord.documentExts.length];
            this.hasShadowValues = new String[DocumentRecord.documentExts.length];
            this.hasAlternateValues = new String[DocumentRecord.documentExts.length];
            this.hasLineValues = new String[DocumentRecord.documentExts.length];
            int n = 0;
            // Each key is a fixed prefix plus the type's separator. An empty stored value counts
            // as unset and is replaced by a literal default: for example, a type whose
            // FONT_COLOR_STAMP_ value is empty gets parseColor("#FF0000") as its stamp colour.
            for (final DocumentRecord documentRecord : DocumentRecord.registeredDocuments) {
                // The style is looked up by the type's extension rather than its separator, unlike
                // the stored keys below.
                this.styleNames[n] = AppSettings.customers.getIgnoreCase(documentRecord.getExt());
                productInfo.setCode("FONT_COLOR_STAMP_" + documentRecord.getSeparator());
                productInfo.loadFromDb(connectExisting);
                if (productInfo.getValue().length() != 0) {
                    this.stampColors[n] = DateUtils.parseColor(productInfo.getValue());
                }
                else {
                    this.stampColors[n] = DateUtils.parseColor("#FF0000");
                }
                productInfo.setCode("FONT_COLOR_STAMP_CORNER_" + documentRecord.getSeparator());
                productInfo.loadFromDb(connectExisting);
                if (productInfo.getValue().length() != 0) {
                    // Kept as text rather than parsed, because buildUi only compares it with "0".
                    this.stampCornerValues[n] = productInfo.getValue();
                }
                else {
                    this.stampCornerValues[n] = "0";
                }
                productInfo.setCode("FONT_COLOR_COMPANY_INFO_" + documentRecord.getSeparator());
                productInfo.loadFromDb(connectExisting);
                if (productInfo.getValue().length() != 0) {
                    this.companyInfoColors[n] = DateUtils.parseColor(productInfo.getValue());
                }
                else {
                    // Colours without a stored value fall back to "#000000", except the stamp,
                    // shadow, item row and item line colours, which have their own defaults.
                    this.companyInfoColors[n] = DateUtils.parseColor("#000000");
                }
                productInfo.setCode("FONT_COLOR_DOCUMENT_NUMBER_" + documentRecord.getSeparator());
                productInfo.loadFromDb(connectExisting);
                if (productInfo.getValue().length() != 0) {
                    this.documentNumberColors[n] = DateUtils.parseColor(productInfo.getValue());
                }
                else {
                    this.documentNumberColors[n] = DateUtils.parseColor("#000000");
                }
                productInfo.setCode("FONT_COLOR_DOCUMENT_LINE_" + documentRecord.getSeparator());
                productInfo.loadFromDb(connectExisting);
                if (productInfo.getValue().length() != 0) {
                    this.documentLineColors[n] = DateUtils.parseColor(productInfo.getValue());
                }
                else {
                    this.documentLineColors[n] = DateUtils.parseColor("#000000");
                }
                productInfo.setCode("FONT_COLOR_BORDER_" + documentRecord.getSeparator());
                productInfo.loadFromDb(connectExisting);
                if (productInfo.getValue().length() != 0) {
                    this.borderColors[n] = DateUtils.parseColor(productInfo.getValue());
                }
                else {
                    this.borderColors[n] = DateUtils.parseColor("#000000");
                }
                productInfo.setCode("FONT_COLOR_SHADOW_" + documentRecord.getSeparator());
                productInfo.loadFromDb(connectExisting);
                if (productInfo.getValue().length() != 0) {
                    this.shadowColors[n] = DateUtils.parseColor(productInfo.getValue());
                }
                else {
                    this.shadowColors[n] = DateUtils.parseColor("#E9E9E9");
                }
                productInfo.setCode("FONT_COLOR_LABEL_" + documentRecord.getSeparator());
                productInfo.loadFromDb(connectExisting);
                if (productInfo.getValue().length() != 0) {
                    this.labelColors[n] = DateUtils.parseColor(productInfo.getValue());
                }
                else {
                    this.labelColors[n] = DateUtils.parseColor("#000000");
                }
                productInfo.setCode("FONT_COLOR_LABELSHADE_" + documentRecord.getSeparator());
                productInfo.loadFromDb(connectExisting);
                if (productInfo.getValue().length() != 0) {
                    this.labelShadeColors[n] = DateUtils.parseColor(productInfo.getValue());
                }
                else {
                    this.labelShadeColors[n] = DateUtils.parseColor("#000000");
                }
                productInfo.setCode("FONT_COLOR_ENTRY_" + documentRecord.getSeparator());
                productInfo.loadFromDb(connectExisting);
                if (productInfo.getValue().length() != 0) {
                    this.entryColors[n] = DateUtils.parseColor(productInfo.getValue());
                }
                else {
                    this.entryColors[n] = DateUtils.parseColor("#000000");
                }
                productInfo.setCode("FONT_COLOR_ITEM_ROW_" + documentRecord.getSeparator());
                productInfo.loadFromDb(connectExisting);
                if (productInfo.getValue().length() != 0) {
                    this.itemRowColors[n] = DateUtils.parseColor(productInfo.getValue());
                }
                else {
                    this.itemRowColors[n] = DateUtils.parseColor("#FFFFFF");
                }
                productInfo.setCode("FONT_COLOR_ITEM_LINE_" + documentRecord.getSeparator());
                productInfo.loadFromDb(connectExisting);
                if (productInfo.getValue().length() != 0) {
                    this.itemLineColors[n] = DateUtils.parseColor(productInfo.getValue());
                }
                else {
                    this.itemLineColors[n] = DateUtils.parseColor("#FFFFFF");
                }
                productInfo.setCode("FONT_COLOR_PAGE_" + documentRecord.getSeparator());
                productInfo.loadFromDb(connectExisting);
                if (productInfo.getValue().length() != 0) {
                    this.pageColors[n] = DateUtils.parseColor(productInfo.getValue());
                }
                else {
                    this.pageColors[n] = DateUtils.parseColor("#000000");
                }
                productInfo.setCode("FONT_COLOR_LABEL_BOLD_" + documentRecord.getSeparator());
                productInfo.loadFromDb(connectExisting);
                if (productInfo.getValue().length() != 0) {
                    this.labelBoldValues[n] = productInfo.getValue();
                }
                else {
                    // Both label weights default to "normal", so their choosers start on the first
                    // option.
                    this.labelBoldValues[n] = "normal";
                }
                productInfo.setCode("FONT_COLOR_LABELSHADE_BOLD_" + documentRecord.getSeparator());
                productInfo.loadFromDb(connectExisting);
                if (productInfo.getValue().length() != 0) {
                    this.labelShadeBoldValues[n] = productInfo.getValue();
                }
                else {
                    this.labelShadeBoldValues[n] = "normal";
                }
                productInfo.setCode("FONT_COLOR_ENTRY_BOLD_" + documentRecord.getSeparator());
                productInfo.loadFromDb(connectExisting);
                if (productInfo.getValue().length() != 0) {
                    this.entryBoldValues[n] = productInfo.getValue();
                }
                else {
                    // Entry text defaults to "bold", unlike the labels, so an unset entry weight
                    // starts on the second option.
                    this.entryBoldValues[n] = "bold";
                }
                productInfo.setCode("FONT_COLOR_DOCUMENT_LINE_ALIGN_" + documentRecord.getSeparator());
                productInfo.loadFromDb(connectExisting);
                if (productInfo.getValue().length() != 0) {
                    this.documentLineAlignValues[n] = productInfo.getValue();
                }
                else {
                    // Alignment defaults to "right", which buildUi maps to choice 3 of the
                    // alignment chooser.
                    this.documentLineAlignValues[n] = "right";
                }
                productInfo.setCode("FONT_COLOR_HAS_BORDER_" + documentRecord.getSeparator());
                productInfo.loadFromDb(connectExisting);
                if (productInfo.getValue().length() != 0) {
                    this.hasBorderValues[n] = productInfo.getValue();
                }
                else {
                    // The four switches for border, shadow, alternating rows and item lines all
                    // default to "enable".
                    this.hasBorderValues[n] = "enable";
                }
                productInfo.setCode("FONT_COLOR_HAS_SHADOW_" + documentRecord.getSeparator());
                productInfo.loadFromDb(connectExisting);
                if (productInfo.getValue().length() != 0) {
                    this.hasShadowValues[n] = productInfo.getValue();
                }
                else {
                    this.hasShadowValues[n] = "enable";
                }
                productInfo.setCode("FONT_COLOR_HAS_ALTERNATE_" + documentRecord.getSeparator());
                productInfo.loadFromDb(connectExisting);
                if (productInfo.getValue().length() != 0) {
                    this.hasAlternateValues[n] = productInfo.getValue();
                }
                else {
                    this.hasAlternateValues[n] = "enable";
                }
                productInfo.setCode("FONT_COLOR_HAS_LINE_" + documentRecord.getSeparator());
                productInfo.loadFromDb(connectExisting);
                if (productInfo.getValue().length() != 0) {
                    this.hasLineValues[n] = productInfo.getValue();
                }
                else {
                    this.hasLineValues[n] = "enable";
                }
                // n advances once per registered type, in step with the index buildUi gives each
                // tab.
                ++n;
            }
            // Closed once every key of every type has been read.
            connectExisting.close();
        }
        catch (DatabaseException ex) {
            final DatabaseException ex2 = ex;
            ex.printStackTrace();
            // Rethrown as an unchecked exception, so no frame is produced. The parent window is
            // never disabled, because that step comes after this block.
            throw new IllegalStateException(ex);
        }
        catch (SQLException ex3) {
            final SQLException ex4 = ex3;
            ex3.printStackTrace();
            throw new IllegalStateException(ex3);
        }
        // Both references are assigned only once loading has succeeded. The statement after the
        // next one disables the parent until closeDialog re-enables it.
        this.parentFrame = parentFrame;
        this.messages = messages;
        ((AppSettings) this.parentFrame).setEnabled(false);
        // Only the first extension gets a renderer here. Slots 1 and up are set to null
        // explicitly, so any code that reads documents[i] for i of 1 or more must handle null.
        this.documents[0] = new SampleDocumentRenderer(DocumentRecord.documentExts[0]);
        for (int i = 1; i < DocumentRecord.documentExts.length; ++i) {
            this.documents[i] = null;
        }
    }

    /**
     * Disposes this frame first, then re-enables the parent and only after that asks it for focus,
     * because a disabled window cannot take focus.
     */
    final void closeDialog() {
        this.dispose();
        ((AppSettings) this.parentFrame).setEnabled(true);
        ((AppSettings) this.parentFrame).requestFocus();
    }

    /**
     * Must run after the constructor, because every control takes its starting state from the
     * loaded arrays. It builds the settings area (the checkbox row above the tabs) in the centre,
     * the preview column on the east and the button row on the south, then sizes and shows the
     * frame and starts a background thread.
     */
    public final void buildUi() {
        this.setIconImages(DateUtils.getIconImages());
        // The window's close box therefore goes only through the window
        // listener added next, not a default hide or dispose.
        this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        this.addWindowListener(this.windowListener);
        final JPanel panel;
        panel = new JPanel(new GridBagLayout());
        final GridBagConstraints gridBagConstraints;
        (gridBagConstraints = new GridBagConstraints()).anchor = 11;
        gridBagConstraints.fill = 2;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.gridy = 0;
        final BottomTabbedPane bottomTabbedPane;
        // One tab is added per registered document type, in list order, so tab index i corresponds
        // to array slot i.
        bottomTabbedPane = new BottomTabbedPane(2);
        int n = 0;
        for (final DocumentRecord documentRecord : DocumentRecord.registeredDocuments) {
            // n2 is this tab's fixed type index. Every listener below captures it, so an edit made
            // in this tab lands in this type's slot.
            final String translate = this.messages.translate(documentRecord.getSourceField());
            final int n2 = n++;
            final IconButton iconButton;
            (iconButton = new IconButton()).setText("A");
            final Dimension preferredSize;
            if ((preferredSize = iconButton.getPreferredSize()).width != preferredSize.height) {
                preferredSize.width = preferredSize.height;
            }
            final GridLayout gridLayout;
            (gridLayout = new GridLayout(12, 2)).setHgap(10);
            gridLayout.setVgap(15);
            final JPanel panel2;
            panel2 = new JPanel(gridLayout);
            final JPanel panel3;
            // Every cell's content starts at the leading edge.
            panel3 = new JPanel(new FlowLayout(FlowLayout.LEADING));
            final IconButton iconButton2;
            (iconButton2 = new IconButton()).setBackground(this.companyInfoColors[n2]);
            iconButton2.setPreferredSize(preferredSize);
            iconButton2.addActionListener(new CompanyInfoColorListener(this, iconButton2, n2));
            panel3.add(iconButton2);
            panel3.add(new JLabel(this.messages.translate("preferencesFrame.colorCompanyInfo")));
            panel2.add(panel3);
            final JPanel panel4;
            panel4 = new JPanel(new FlowLayout(FlowLayout.LEADING));
            panel2.add(panel4);
            final JPanel panel5;
            panel5 = new JPanel(new FlowLayout(FlowLayout.LEADING));
            final IconButton iconButton3;
            (iconButton3 = new IconButton()).setBackground(this.documentNumberColors[n2]);
            iconButton3.setPreferredSize(preferredSize);
            iconButton3.addActionListener(new DocumentNumberColorListener(this, iconButton3, n2));
            panel5.add(iconButton3);
            panel5.add(new JLabel(this.messages.translate("preferencesFrame.colorDocumentNumber")));
            panel2.add(panel5);
            final JPanel panel6;
            panel6 = new JPanel(new FlowLayout(FlowLayout.LEADING));
            final IconButton iconButton4;
            (iconButton4 = new IconButton()).setBackground(this.documentLineColors[n2]);
            iconButton4.setPreferredSize(preferredSize);
            iconButton4.addActionListener(new DocumentLineColorListener(this, iconButton4, n2));
            panel6.add(iconButton4);
            panel6.add(new JLabel(this.messages.translate("preferencesFrame.colorDocumentLine")));
            panel2.add(panel6);
            // Converts the stored alignment text to the chooser's 1-based selection: "left" is 1,
            // "center" is 2 and "right" is 3, and any other text keeps the starting value 3. For
            // example, "CENTER" gives 2, because the comparison ignores case.
            final ActionListener actionListener = new LineAlignListener(this, n2);
            int n3 = 3;
            if (this.documentLineAlignValues[n2].equalsIgnoreCase("left")) {
                n3 = 1;
            }
            else if (this.documentLineAlignValues[n2].equalsIgnoreCase("center")) {
                n3 = 2;
            }
            else if (this.documentLineAlignValues[n2].equalsIgnoreCase("right")) {
                n3 = 3;
            }
            // For the "basic" style an empty panel fills the alignment cell in place of a chooser,
            // so the controls that follow keep their cells.
            if (this.styleNames[n2].equalsIgnoreCase("basic")) {
                final JPanel panel7;
                panel7 = new JPanel(new FlowLayout(FlowLayout.LEADING));
                panel2.add(panel7);
            }
            else {
                // A three-option chooser with three translated labels, a starting selection taken
                // from n3, and three empty tooltips.
                final ChoiceButtons choiceButtons;
                (choiceButtons = new ChoiceButtons(this.messages.translate("preferencesFrame.alignLeft"), this.messages.translate("preferencesFrame.alignCenter"), this.messages.translate("preferencesFrame.alignRight"), n3, "", "", "")).addActionListener(actionListener);
                panel2.add(choiceButtons.buildPanel());
            }
            final JPanel panel8;
            panel8 = new JPanel(new FlowLayout(FlowLayout.LEADING));
            final IconButton iconButton5;
            (iconButton5 = new IconButton()).setBackground(this.stampColors[n2]);
            iconButton5.setPreferredSize(preferredSize);
            iconButton5.addActionListener(new StampColorListener(this, iconButton5, n2));
            panel8.add(iconButton5);
            panel8.add(new JLabel(this.messages.translate("preferencesFrame.colorStamp")));
            panel2.add(panel8);
            // Two-option choosers take a first label, a second label, a 1-based starting choice
            // and one tooltip per option. For the stamp, a corner value of "0" starts on the
            // square option and any other value starts on the round one.
            final ActionListener actionListener2 = new OptionToggleListener2(this, n2);
            final ChoiceButtons choiceButtons2;
            (choiceButtons2 = new ChoiceButtons(this.messages.translate("preferencesFrame.squareStamp"), this.messages.translate("preferencesFrame.roundStamp"), this.stampCornerValues[n2].equalsIgnoreCase("0") ? 1 : 2, this.messages.translate("preferencesFrame.stampSquareTips"), this.messages.translate("preferencesFrame.stampRoundTips"))).addActionListener(actionListener2);
            panel2.add(choiceButtons2.buildPanel());
            final JPanel panel9;
            panel9 = new JPanel(new FlowLayout(FlowLayout.LEADING));
            final IconButton iconButton6;
            (iconButton6 = new IconButton()).setBackground(this.borderColors[n2]);
            iconButton6.setPreferredSize(preferredSize);
            iconButton6.addActionListener(new ColorChoiceListener1(this, iconButton6, n2));
            panel9.add(iconButton6);
            panel9.add(new JLabel(this.messages.translate("preferencesFrame.colorBorder")));
            panel2.add(panel9);
            // Unlike the weight and row switches, the border and shadow switch listeners are also
            // given their colour swatch button.
            final ActionListener actionListener3 = new EnableToggleListener1(this, n2, iconButton6);
            final ChoiceButtons choiceButtons3;
            (choiceButtons3 = new ChoiceButtons(this.messages.translate("preferencesFrame.disable"), this.messages.translate("preferencesFrame.enable"), this.hasBorderValues[n2].equalsIgnoreCase("enable") ? 2 : 1, this.messages.translate("preferencesFrame.borderNoTips"), this.messages.translate("preferencesFrame.borderYesTips"))).addActionListener(actionListener3);
            panel2.add(choiceButtons3.buildPanel());
            final JPanel panel10;
            panel10 = new JPanel(new FlowLayout(FlowLayout.LEADING));
            final IconButton iconButton7;
            (iconButton7 = new IconButton()).setBackground(this.shadowColors[n2]);
            iconButton7.setPreferredSize(preferredSize);
            iconButton7.addActionListener(new ColorChoiceListener2(this, iconButton7, n2));
            panel10.add(iconButton7);
            panel10.add(new JLabel(this.messages.translate("preferencesFrame.colorShadow")));
            panel2.add(panel10);
            final ActionListener actionListener4 = new EnableToggleListener2(this, n2, iconButton7);
            final ChoiceButtons choiceButtons4;
            (choiceButtons4 = new ChoiceButtons(this.messages.translate("preferencesFrame.disable"), this.messages.translate("preferencesFrame.enable"), this.hasShadowValues[n2].equalsIgnoreCase("enable") ? 2 : 1, this.messages.translate("preferencesFrame.shadowNoTips"), this.messages.translate("preferencesFrame.shadowYesTips"))).addActionListener(actionListener4);
            panel2.add(choiceButtons4.buildPanel());
            final JPanel panel11;
            panel11 = new JPanel(new FlowLayout(FlowLayout.LEADING));
            final IconButton iconButton8;
            (iconButton8 = new IconButton()).setBackground(this.labelColors[n2]);
            iconButton8.setPreferredSize(preferredSize);
            iconButton8.addActionListener(new ColorChoiceListener3(this, iconButton8, n2));
            panel11.add(iconButton8);
            panel11.add(new JLabel(this.messages.translate("preferencesFrame.colorLabel")));
            panel2.add(panel11);
            // The label, shaded-label and entry weights each have their own BoldToggleListener
            // bound to this type's index, and all three use the normal and bold labels.
            final ActionListener actionListener5 = new BoldToggleListener1(this, n2);
            final ChoiceButtons choiceButtons5;
            (choiceButtons5 = new ChoiceButtons(this.messages.translate("preferencesFrame.normal"), this.messages.translate("preferencesFrame.bold"), this.labelBoldValues[n2].equalsIgnoreCase("bold") ? 2 : 1, this.messages.translate("preferencesFrame.labelNormalTips"), this.messages.translate("preferencesFrame.labelBoldTips"))).addActionListener(actionListener5);
            panel2.add(choiceButtons5.buildPanel());
            final JPanel panel12;
            panel12 = new JPanel(new FlowLayout(FlowLayout.LEADING));
            final IconButton iconButton9;
            (iconButton9 = new IconButton()).setBackground(this.labelShadeColors[n2]);
            iconButton9.setPreferredSize(preferredSize);
            iconButton9.addActionListener(new ColorChoiceListener4(this, iconButton9, n2));
            panel12.add(iconButton9);
            panel12.add(new JLabel(this.messages.translate("preferencesFrame.colorLabelShade")));
            panel2.add(panel12);
            final ActionListener actionListener6 = new BoldToggleListener2(this, n2);
            final ChoiceButtons choiceButtons6;
            (choiceButtons6 = new ChoiceButtons(this.messages.translate("preferencesFrame.normal"), this.messages.translate("preferencesFrame.bold"), this.labelShadeBoldValues[n2].equalsIgnoreCase("bold") ? 2 : 1, this.messages.translate("preferencesFrame.labelNormalTips"), this.messages.translate("preferencesFrame.labelBoldTips"))).addActionListener(actionListener6);
            panel2.add(choiceButtons6.buildPanel());
            final JPanel panel13;
            panel13 = new JPanel(new FlowLayout(FlowLayout.LEADING));
            final IconButton iconButton10;
            (iconButton10 = new IconButton()).setBackground(this.entryColors[n2]);
            iconButton10.setPreferredSize(preferredSize);
            iconButton10.addActionListener(new ColorChoiceListener5(this, iconButton10, n2));
            panel13.add(iconButton10);
            panel13.add(new JLabel(this.messages.translate("preferencesFrame.colorEntry")));
            panel2.add(panel13);
            final ActionListener actionListener7 = new BoldToggleListener3(this, n2);
            final ChoiceButtons choiceButtons7;
            (choiceButtons7 = new ChoiceButtons(this.messages.translate("preferencesFrame.normal"), this.messages.translate("preferencesFrame.bold"), this.entryBoldValues[n2].equalsIgnoreCase("bold") ? 2 : 1, this.messages.translate("preferencesFrame.entryNormalTips"), this.messages.translate("preferencesFrame.entryBoldTips"))).addActionListener(actionListener7);
            panel2.add(choiceButtons7.buildPanel());
            final JPanel panel14;
            panel14 = new JPanel(new FlowLayout(FlowLayout.LEADING));
            final IconButton iconButton11;
            (iconButton11 = new IconButton()).setBackground(this.itemRowColors[n2]);
            iconButton11.setPreferredSize(preferredSize);
            iconButton11.addActionListener(new ColorChoiceListener6(this, iconButton11, n2));
            panel14.add(iconButton11);
            panel14.add(new JLabel(this.messages.translate("preferencesFrame.colorItemRow")));
            panel2.add(panel14);
            // Alternating item rows and item lines are switched by separate listeners, neither of
            // which is given a swatch.
            final ActionListener actionListener8 = new EnableToggleListener3(this, n2);
            final ChoiceButtons choiceButtons8;
            (choiceButtons8 = new ChoiceButtons(this.messages.translate("preferencesFrame.disable"), this.messages.translate("preferencesFrame.enable"), this.hasAlternateValues[n2].equalsIgnoreCase("enable") ? 2 : 1, this.messages.translate("preferencesFrame.alternatingNoTips"), this.messages.translate("preferencesFrame.alternatingYesTips"))).addActionListener(actionListener8);
            panel2.add(choiceButtons8.buildPanel());
            final JPanel panel15;
            panel15 = new JPanel(new FlowLayout(FlowLayout.LEADING));
            final IconButton iconButton12;
            (iconButton12 = new IconButton()).setBackground(this.itemLineColors[n2]);
            iconButton12.setPreferredSize(preferredSize);
            iconButton12.addActionListener(new ColorChoiceListener7(this, iconButton12, n2));
            panel15.add(iconButton12);
            panel15.add(new JLabel(this.messages.translate("preferencesFrame.colorItemLine")));
            panel2.add(panel15);
            final ActionListener actionListener9 = new EnableToggleListener4(this, n2);
            final ChoiceButtons choiceButtons9;
            (choiceButtons9 = new ChoiceButtons(this.messages.translate("preferencesFrame.disable"), this.messages.translate("preferencesFrame.enable"), this.hasLineValues[n2].equalsIgnoreCase("enable") ? 2 : 1, this.messages.translate("preferencesFrame.lineNoTips"), this.messages.translate("preferencesFrame.lineYesTips"))).addActionListener(actionListener9);
            panel2.add(choiceButtons9.buildPanel());
            final JPanel panel16;
            panel16 = new JPanel(new FlowLayout(FlowLayout.LEADING));
            final IconButton iconButton13;
            (iconButton13 = new IconButton()).setBackground(this.pageColors[n2]);
            iconButton13.setPreferredSize(preferredSize);
            iconButton13.addActionListener(new ColorChoiceListener8(this, iconButton13, n2));
            panel16.add(iconButton13);
            panel16.add(new JLabel(this.messages.translate("preferencesFrame.colorPage")));
            panel2.add(panel16);
            final JPanel panel17;
            panel17 = new JPanel(new FlowLayout(FlowLayout.LEADING));
            panel2.add(panel17);
            // Each tab's grid is wrapped by CustomFieldDao.wrapComponent and titled with the
            // translated source field of its document type.
            bottomTabbedPane.add(translate, CustomFieldDao.wrapComponent(panel2));
        }
        // Attached only after all tabs exist, so the selection change that comes with adding the
        // first tab does not reach the listener.
        bottomTabbedPane.addChangeListener(new TabChangeListener(this, bottomTabbedPane));
        // Read before the possible rename below, so it keeps the first document type's own title.
        // getTitleAt(0) requires at least one registered type.
        this.firstTabTitle = bottomTabbedPane.getTitleAt(0);
        final JPanel panel18;
        panel18 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        final JCheckBox checkBox;
        checkBox = new JCheckBox(this.messages.translate("preferencesFrame.applyAllLook"));
        // With apply-to-all on, tab 0 is retitled to cover all documents and every other tab is
        // disabled. This matches saveSettings, which writes slot 0 for every type in that case.
        if (this.applyAllLook) {
            checkBox.setSelected(true);
            bottomTabbedPane.setTitleAt(0, this.messages.translate("preferencesFrame.allDocuments"));
            for (int i = 1; i < bottomTabbedPane.getTabCount(); ++i) {
                bottomTabbedPane.setEnabledAt(i, false);
            }
        }
        // The toggle listener is given both the checkbox and the tab pane.
        checkBox.addActionListener(new AllDocumentsToggleListener(this, checkBox, bottomTabbedPane));
        panel18.add(checkBox);
        // The checkbox row sits in grid row 1 and the tabs in row 2. Only the tab row gets weighty
        // 1.0, so it takes all extra vertical space.
        gridBagConstraints.gridy = 1;
        panel.add(panel18, gridBagConstraints);
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.gridy = 2;
        panel.add(bottomTabbedPane, gridBagConstraints);
        this.setTitle(this.messages.translate("preferencesFrame.lookAndFeel"));
        // The help menu bar is built by CustomFieldDao from the messages and three help page
        // addresses.
        this.setJMenuBar(CustomFieldDao.createHelpMenuBar(this.messages, "https://www.software-vendor.example/support/kb/document-color/", "https://www.software-vendor.example/support/chi/%e6%96%87%e4%bb%b6%e9%a1%8f%e8%89%b2/", "https://www.software-vendor.example/support/s_chi/%e6%96%87%e4%bb%b6%e9%a2%9c%e8%89%b2/"));
        // The wrapped settings area goes in the BorderLayout centre. The preview column is added
        // on the east and the buttons on the south.
        this.getContentPane().add(CustomFieldDao.wrapComponent(panel), "Center");
        final Container contentPane;
        final JPanel panel19;
        (panel19 = new JPanel()).setLayout(new BoxLayout(panel19, BoxLayout.PAGE_AXIS));
        // The loading panel is the view of the preview scroll pane until other code replaces its
        // content.
        this.loadingPanel.setBackground(DateUtils.parseColor("E9E9E9"));
        this.loadingPanel.add(new JLabel(this.messages.translate("ccFrame.loading")));
        final FastScrollPane fastScrollPane;
        (fastScrollPane = new FastScrollPane(this.loadingPanel)).setPreferredSize(new Dimension(530, 600));
        // The drag handler is created on the viewport and the loading panel, and no reference to
        // it is kept.
        new DragScrollHandler(fastScrollPane.getViewport(), this.loadingPanel);
        panel19.add(fastScrollPane);
        this.getContentPane().add(panel19, "East");
        contentPane = this.getContentPane();
        final JButton saveButton;
        (saveButton = new JButton(this.messages.translate("button.save"))).setIcon(ImageLoader.loadIcon("images/ok16.png"));
        // Save and cancel use the listeners created in the constructor.
        saveButton.addActionListener(this.saveListener);
        final JButton cancelButton;
        (cancelButton = new JButton(this.messages.translate("button.cancel"))).setIcon(ImageLoader.loadIcon("images/cancel16.png"));
        cancelButton.addActionListener(this.cancelListener);
        contentPane.add(CustomFieldDao.createButtonPanel(saveButton, cancelButton), "South");
        // pack sizes the frame from its preferred sizes, then the width and height are capped at
        // the screen size less 20 and 30 pixels. For example, a 1400 by 800 pack on a 1366 by 768
        // screen becomes 1346 by 738.
        this.pack();
        int width = this.getWidth();
        int height = this.getHeight();
        if (width > Toolkit.getDefaultToolkit().getScreenSize().width - 20) {
            width = Toolkit.getDefaultToolkit().getScreenSize().width - 20;
        }
        if (height > Toolkit.getDefaultToolkit().getScreenSize().height - 30) {
            height = Toolkit.getDefaultToolkit().getScreenSize().height - 30;
        }
        this.setBounds(0, 0, width, height);
        this.setResizable(true);
        // Centres on the screen using the parent's size. setLocationRelativeTo on the next line
        // runs last, so it decides the final position.
        this.setLocation(this.parentFrame.getToolkit().getScreenSize().width / 2 - this.parentFrame.getWidth() / 2, this.parentFrame.getToolkit().getScreenSize().height / 2 - this.parentFrame.getHeight() / 2);
        this.setLocationRelativeTo(this.parentFrame);
        this.setVisible(true);
        this.repaint();
        // Started on a new thread only after the frame is visible, so buildUi returns without
        // waiting for RefreshTask2.
        new Thread(new RefreshTask2(this)).start();
    }

    /**
     * Writes LOOK_APPLY_ALL, then for each registered type the same 21 keys the constructor reads,
     * all on one connection that is committed once at the end. Colours are written as
     * DateUtils.colorToHex text; the other settings are written exactly as held, so values read
     * with unusual case go back unchanged.
     */
    final void saveSettings() {
        try {
            final Connection connectExisting = DatabaseManager.connectExisting("easydoc");
            final ProductInfo productInfo = new ProductInfo();
            productInfo.setCode("LOOK_APPLY_ALL");
            if (this.applyAllLook) {
                productInfo.setValue("true");
            }
            else {
                productInfo.setValue("false");
            }
            // saveToDb stores whatever code and value the shared ProductInfo holds at that moment,
            // so each setCode and setValue pair must come before its save.
            productInfo.saveToDb(connectExisting);
            int n = 0;
            for (final DocumentRecord documentRecord : DocumentRecord.registeredDocuments) {
                // With "apply to all", every document type takes the first tab's settings
                int n2 = n;
                // For example, with three types and apply-to-all on, types 0, 1 and 2 all receive
                // slot 0's values. Each type's keys still use its own separator.
                if (this.applyAllLook) {
                    n2 = 0;
                }
                productInfo.setCode("FONT_COLOR_COMPANY_INFO_" + documentRecord.getSeparator());
                productInfo.setValue(DateUtils.colorToHex(this.companyInfoColors[n2]));
                productInfo.saveToDb(connectExisting);
                productInfo.setCode("FONT_COLOR_STAMP_" + documentRecord.getSeparator());
                productInfo.setValue(DateUtils.colorToHex(this.stampColors[n2]));
                productInfo.saveToDb(connectExisting);
                productInfo.setCode("FONT_COLOR_STAMP_CORNER_" + documentRecord.getSeparator());
                productInfo.setValue(this.stampCornerValues[n2]);
                productInfo.saveToDb(connectExisting);
                productInfo.setCode("FONT_COLOR_DOCUMENT_NUMBER_" + documentRecord.getSeparator());
                productInfo.setValue(DateUtils.colorToHex(this.documentNumberColors[n2]));
                productInfo.saveToDb(connectExisting);
                productInfo.setCode("FONT_COLOR_DOCUMENT_LINE_" + documentRecord.getSeparator());
                productInfo.setValue(DateUtils.colorToHex(this.documentLineColors[n2]));
                productInfo.saveToDb(connectExisting);
                productInfo.setCode("FONT_COLOR_DOCUMENT_LINE_ALIGN_" + documentRecord.getSeparator());
                productInfo.setValue(this.documentLineAlignValues[n2]);
                productInfo.saveToDb(connectExisting);
                productInfo.setCode("FONT_COLOR_BORDER_" + documentRecord.getSeparator());
                productInfo.setValue(DateUtils.colorToHex(this.borderColors[n2]));
                productInfo.saveToDb(connectExisting);
                productInfo.setCode("FONT_COLOR_SHADOW_" + documentRecord.getSeparator());
                productInfo.setValue(DateUtils.colorToHex(this.shadowColors[n2]));
                productInfo.saveToDb(connectExisting);
                productInfo.setCode("FONT_COLOR_LABEL_" + documentRecord.getSeparator());
                productInfo.setValue(DateUtils.colorToHex(this.labelColors[n2]));
                productInfo.saveToDb(connectExisting);
                productInfo.setCode("FONT_COLOR_LABELSHADE_" + documentRecord.getSeparator());
                productInfo.setValue(DateUtils.colorToHex(this.labelShadeColors[n2]));
                productInfo.saveToDb(connectExisting);
                productInfo.setCode("FONT_COLOR_ENTRY_" + documentRecord.getSeparator());
                productInfo.setValue(DateUtils.colorToHex(this.entryColors[n2]));
                productInfo.saveToDb(connectExisting);
                productInfo.setCode("FONT_COLOR_ITEM_ROW_" + documentRecord.getSeparator());
                productInfo.setValue(DateUtils.colorToHex(this.itemRowColors[n2]));
                productInfo.saveToDb(connectExisting);
                productInfo.setCode("FONT_COLOR_ITEM_LINE_" + documentRecord.getSeparator());
                productInfo.setValue(DateUtils.colorToHex(this.itemLineColors[n2]));
                productInfo.saveToDb(connectExisting);
                productInfo.setCode("FONT_COLOR_PAGE_" + documentRecord.getSeparator());
                productInfo.setValue(DateUtils.colorToHex(this.pageColors[n2]));
                productInfo.saveToDb(connectExisting);
                productInfo.setCode("FONT_COLOR_LABEL_BOLD_" + documentRecord.getSeparator());
                productInfo.setValue(this.labelBoldValues[n2]);
                productInfo.saveToDb(connectExisting);
                productInfo.setCode("FONT_COLOR_LABELSHADE_BOLD_" + documentRecord.getSeparator());
                productInfo.setValue(this.labelShadeBoldValues[n2]);
                productInfo.saveToDb(connectExisting);
                productInfo.setCode("FONT_COLOR_ENTRY_BOLD_" + documentRecord.getSeparator());
                productInfo.setValue(this.entryBoldValues[n2]);
                productInfo.saveToDb(connectExisting);
                productInfo.setCode("FONT_COLOR_HAS_BORDER_" + documentRecord.getSeparator());
                productInfo.setValue(this.hasBorderValues[n2]);
                productInfo.saveToDb(connectExisting);
                productInfo.setCode("FONT_COLOR_HAS_SHADOW_" + documentRecord.getSeparator());
                productInfo.setValue(this.hasShadowValues[n2]);
                productInfo.saveToDb(connectExisting);
                productInfo.setCode("FONT_COLOR_HAS_ALTERNATE_" + documentRecord.getSeparator());
                productInfo.setValue(this.hasAlternateValues[n2]);
                productInfo.saveToDb(connectExisting);
                productInfo.setCode("FONT_COLOR_HAS_LINE_" + documentRecord.getSeparator());
                productInfo.setValue(this.hasLineValues[n2]);
                productInfo.saveToDb(connectExisting);
                // n advances with the registered list, so without apply-to-all type n saves slot
                // n.
                ++n;
            }
            // Committed only after every row has been written, so all types are committed together
            // in one call.
            connectExisting.commit();
            connectExisting.close();
        }
        catch (Exception ex) {
            // Any failure, including one partway through the writes, is printed and swallowed. The
            // caller gets no signal, and the frame's arrays keep their edited values.
            final Exception ex2 = ex;
            ex.printStackTrace();
        }
    }

    /**
     * Gate for preview rebuilds. The request id is taken first, so a call that is only marked
     * pending still advances the counter. For example, call 1 starts a worker with id 1; call 2
     * arriving while refreshing is true takes id 2, sets refreshPending and returns.
     */
    final void refresh() {
        // Requests arriving while a preview is being built are coalesced into one follow-up
        final long requestId = ++LookAndFeelFrame.refreshRequests;
        if (LookAndFeelFrame.refreshing) {
            LookAndFeelFrame.refreshPending = true;
            return;
        }
        // Claims the gate and clears the pending mark, then starts an ImagePreviewWorker with this
        // request's id.
        LookAndFeelFrame.refreshing = true;
        LookAndFeelFrame.refreshPending = false;
        new ImagePreviewWorker(this, requestId).start();
    }

    static {
        // Explicit start values for the shared refresh state: no rebuild running, no requests
        // counted and nothing pending.
        LookAndFeelFrame.refreshing = false;
        LookAndFeelFrame.refreshRequests = 0L;
        LookAndFeelFrame.refreshPending = false;
    }
}
