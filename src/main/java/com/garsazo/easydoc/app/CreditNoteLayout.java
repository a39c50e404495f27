/*
 * Builds the credit note editor window: after a password check it lays out the info tab (number,
 * stamp, watermark, currency, date and customer rows), the line item table and its columns, the
 * form below the table (item buttons, summary and taxes, notes and signature boxes), and then the
 * tabs, toolbar and window size. run() fixes the order of these steps. It fills shared fields on
 * the frame, such as itemModel, itemTable, formBuilder, signBuilder, the combos and the checks,
 * which later steps then read. So layoutItemButtons must run before any step that adds to
 * frame.formBuilder, and layoutSigns before finishEditor adds frame.signBuilder's panel. The
 * static helpers take a DocumentFrame, a label prefix such as "crd", and the caller's own fields
 * and listeners, so other note builders can share them. Most widgets are first seeded from
 * frame.settings and only then given their listeners.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.report.Currency2;
import com.garsazo.easydoc.report.DocLabel;
import com.garsazo.easydoc.report.Document3;
import com.garsazo.easydoc.report.PrintSettings;
import com.garsazo.easydoc.util.Colors;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.DelayedDocumentListener;
import com.garsazo.easydoc.util.FastScrollPane;
import com.garsazo.easydoc.util.FileChooserAction;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.GradientPanel;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.ImageUtil;
import com.garsazo.easydoc.util.LockOverlay;
import com.garsazo.easydoc.util.PhotoCellEditor;
import com.garsazo.easydoc.util.SizedComboBox;
import com.garsazo.easydoc.util.TableClipboardHandler;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.io.File;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Vector;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.DoubleConsumer;
import java.util.function.DoubleSupplier;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Runnable that builds the credit note editor into the frame it was given; every component and
 * model it creates is stored on that frame or held by listeners, and each call to run() creates
 * and adds a new set of components.
 */
final class CreditNoteLayout implements Runnable {

    /**
     * The editor window that run() fills; several listeners created in run() receive this layout
     * object rather than the frame itself.
     */
    DocumentEditorPanel frame;
    
    /**
     * Only stores the frame; nothing is built until run() is called.
     */
    CreditNoteLayout(DocumentEditorPanel frame) {
        this.frame = frame;
    }
    
    @Override
    public final void run() {
        
        // When the password check fails, run() returns before any field is set or component
        // created, so loaded is left as it was and the frame stays empty.
        if (!frame.confirmPassword())
            return;
        
        com.garsazo.easydoc.util.SizedComboBox currencyCombo;
        
        // The ship-to label comes from the same "crdTo" key that layoutCustomer uses for the
        // customer name label, so both show the same text.
        frame.shipToLabel = (String) frame.labels.get("crdTo");
        
        // Width in characters of every month text field built below: 3 by default, widened to 8
        // when AppSettings.monthFormat is "F" (case-insensitive); the same value is handed to the
        // document date row and both sign date rows.
        int monthWidth = 3;
        // loaded is set before any listener is attached, and it stays set even if a later layout
        // step throws.
        frame.loaded = true;
        
        
        frame.updateScheduleLabel();
        
        if (AppSettings.monthFormat.equalsIgnoreCase("F"))
            monthWidth = 8;
        
        JPanel formPanel, hideEmptyRow, numberRow, stampRow, watermarkRow, currencyRow, dateRow, customerPanel, buttonPanel;
        JButton openCustomer, enterCustomer, clearCustomer, upButton, downButton, addButton, deleteButton, clearButton, clearAll, editNumber;
        
        // The four buttons of each sign box are created here, not inside layoutSigns, because the
        // enable, clear and settings-sync listeners built below must hold the very same button
        // objects that layoutSigns places and configures.
        JButton addAttachment = new JButton();
        JButton removeAttachment = new JButton(frame.messages.translate("button.remove"));
        JButton openAttachment = new JButton();
        JButton viewAttachment = new JButton(frame.messages.translate("button.remove"));
        
        JButton addAttachment2 = new JButton();
        JButton removeAttachment2 = new JButton(frame.messages.translate("button.remove"));
        JButton openAttachment2 = new JButton();
        JButton viewAttachment2 = new JButton(frame.messages.translate("button.remove"));
        
        // The sign date fields and calendar buttons are created here for the same reason:
        // DateEnableListener2, DateFieldsListener, DatePickerAction8 and the settings sync
        // listener all need the same field instances that layoutSigns adds.
        JButton calendar1 = new JButton(ImageLoader.loadIcon("images/calendar24.png"));
        final JTextField year1Text = new JTextField(5);
        final JTextField month1Text = new JTextField(monthWidth);
        final JTextField day1Text = new JTextField(3);
        
        JButton calendar2 = new JButton(ImageLoader.loadIcon("images/calendar24.png"));
        final JTextField year2Text = new JTextField(5);
        final JTextField month2Text = new JTextField(monthWidth);
        final JTextField day2Text = new JTextField(3);
        
        // All rows of the info tab go into this GridBag panel: the form panel at gridy 0 and the
        // customer block at gridy 1.
        JPanel mainPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gc = mainConstraints(mainPanel);
        
        // The lambda stores the new hide-empty check on frame.hideEmptyCheck while layoutFormPanel
        // runs, so the field is set before the check's item listener can ever fire.
        formPanel = layoutFormPanel(frame, frame.document.isHideEmptyField(), check -> frame.hideEmptyCheck = check);
        
        // The returned combo is stored both on frame.currencyCombo and in a local, and the local
        // is later handed to InvoiceSettingsSyncListener; the four listeners passed in are
        // attached to the stamp quick-add, watermark combo, watermark quick-add and currency
        // quick-add controls.
        currencyCombo = frame.currencyCombo = layoutNumberRows(frame, formPanel, "crd", monthWidth, new CreditNoteStampAddAction(this),
                new WatermarkSelectionListener3(this), new ShowSelectionDialogListener(this), new NewCurrencyActionListener(this));
        mainPanel.add(formPanel, gc);
        // Custom fields are appended after the number, currency and date rows, since formPanel
        // already holds those rows by this point.
        frame.addCustomFields(frame, formPanel);
        
        // The "crd" prefix picks the credit note labels such as "crdTo" and "crdBillTel"; the text
        // fields and checks are the frame's own, so their contents stay reachable after layout.
        layoutCustomer(frame, mainPanel, gc, "crd", frame.nameField, frame.addressField, frame.address2Field, frame.cityField,
                frame.phoneField, frame.faxField, frame.emailField, frame.shipToCheck, frame.shipToField, frame.taxIdCheck, frame.taxIdField);
        
        // Attachments of line items live in a sibling folder named after the document file plus
        // ".files"; for example a document at /data/notes/a.crd gives /data/notes/a.crd.files.
        // getParent() is used as is, so the document file is expected to have a parent directory.
        String storageFolder = new File(frame.documentFile.getParent(), frame.documentFile.getName() + ".files").getAbsolutePath();
        // The model must exist before the table, which is built on it, and before
        // layoutItemColumns, which reads the table's column model.
        frame.itemModel = new CreditNoteItemsModel(frame, frame.messages, frame.document.getLineItems(), frame.labels, frame.document.getDocVersion(), storageFolder);
        frame.itemTable = new com.garsazo.easydoc.util.ItemTable(frame.itemModel, frame.messages);
        frame.itemTable.addKeyListener(new TableClipboardHandler(frame.itemTable));
        // The selection model is kept on the frame, and EntrySelectionListener2 receives the frame
        // so it can react to row selection changes.
        frame.selectionModel = frame.itemTable.getSelectionModel();
        frame.selectionModel.addListSelectionListener(new EntrySelectionListener2(frame));
        
        // Needs frame.itemTable from the lines above and frame.tableScroll, into whose viewport
        // the finished table is placed.
        layoutItemColumns(frame, storageFolder);
        
        // Creates frame.formBuilder, which layoutSummary, layoutNotes and finishEditor all add to,
        // so this call has to stay ahead of them.
        layoutItemButtons(frame, frame.itemModel);
        
        // The document values are passed as method references, so layoutSummary reads the totals
        // and the subtotal flag when it lays out the rows, not when this call's arguments are
        // built.
        layoutSummary(frame, "crd", spinner -> frame.quantitySpinner = spinner, frame.document::getGrandTotalAmount, frame.document::getTotal,
                frame.document::isShowSubTotal, frame.document::setShowSubTotal, frame.balanceField, frame.balanceCheck, frame.projectField, frame.totalField,
                frame.tax1Check, frame.tax1Label, frame.tax1Field, frame::showCrdTax, frame.tax2Check, frame.tax2Label, frame.tax2Field, frame::showCrdTax2,
                frame.tax3Check, frame.tax3Label, frame.tax3Field, frame::showCrdTax3, frame.notesArea, check -> frame.showNotesCheck = check);
        
        // A new check is created on each run, which layoutNotes depends on: it starts unselected,
        // so selecting it there fires the notes listener.
        frame.documentNotesCheck = new JCheckBox((String) frame.labels.get("crdNotes"));
        // The returned italic label is kept on the frame as noteInfoLabel; layoutNotes also hands
        // it to the delayed notes listener.
        frame.noteInfoLabel = layoutNotes(frame, frame.documentNotesCheck, new OpenDialogAction10(this), new OpenNoteDialogAction(this));
        
        // Each listener passed here captures the same buttons and date fields that are passed as
        // plain parameters, so the widgets that layoutSigns places are the same ones the listeners
        // enable, clear and fill.
        layoutSigns(frame, "crd", frame.leftSignCheck, frame.leftSignDateCheck, frame.rightSignCheck, frame.rightSignDateCheck,
                addAttachment, removeAttachment, openAttachment, viewAttachment, calendar1, year1Text, month1Text, day1Text,
                addAttachment2, removeAttachment2, openAttachment2, viewAttachment2, calendar2, year2Text, month2Text, day2Text,
                new DateEnableListener2(this, addAttachment, removeAttachment, openAttachment, viewAttachment, calendar1, year1Text, month1Text, day1Text),
                new SecondDateEnableListener(this, addAttachment2, removeAttachment2, openAttachment2, viewAttachment2, calendar2, year2Text, month2Text, day2Text),
                new ClearFirstChopAction(this, addAttachment), new ClearFirstSignAction(this, openAttachment),
                new ClearSecondChopAction2(this, addAttachment2), new ClearSecondSignAction2(this, openAttachment2),
                new DateFieldsListener(this, calendar1, year1Text, month1Text, day1Text), new SecondDateFieldsListener(this, calendar2, year2Text, month2Text, day2Text),
                new DatePickerAction8(this, year1Text, month1Text, day1Text), new SecondDatePickerAction(this, year2Text, month2Text, day2Text));
        
        // Adds the sign panel, builds the tabs and toolbar, sizes the window and shows it; by this
        // point every builder and table used there must already exist.
        finishEditor(frame, mainPanel);
        
        // Created last because it takes the currency combo and the sign box buttons and date
        // fields, which are only complete once layoutSigns and layoutNumberRows have run.
        frame.settingsListener = new InvoiceSettingsSyncListener(this, currencyCombo, addAttachment, openAttachment, year1Text, month1Text, day1Text, addAttachment2, openAttachment2, year2Text, month2Text, day2Text);
    }


    /**
     * Sizes the line item columns by their weights, sets their renderers and editors, and removes
     * the hidden ones; the table then goes into the frame's table scroll. Shared by the credit and
     * debit note builders, whose column constants hold the same values, and by the quotation,
     * invoice, proforma and tax invoice builders, whose column sets have a discount column after
     * Qty: that column is centred and the ones after it are set up as the credit note's one place
     * earlier.
     */
    static void layoutItemColumns(DocumentFrame frame, String storageFolder) {
        // Column widths are given as shares of this sum; for example, weights summing to 100
        // across a table width of 800 make a weight of 5 worth 40 pixels.
        int totalWeight = 0;
        for (int i = 0; i < frame.columnWeights.length; i++)
            totalWeight += frame.columnWeights[i];
        
        // Two separate PhotoCellEditor instances on the same storage folder: one becomes the photo
        // column's renderer, the other its editor.
        PhotoCellEditor photoEditor = new PhotoCellEditor(storageFolder);
        PhotoCellEditor photoEditor2 = new PhotoCellEditor(storageFolder);
        TableColumnModel columnModel = frame.itemTable.getColumnModel();
        
        // The sizer is attached before any width is set; it receives the frame, where the weights
        // and table width used below are kept.
        frame.itemTable.addComponentListener(new ItemColumnSizer(frame));
        // width added to columns raised to the minimum, taken back from the description column below
        int emergencyAdjustment = 0;
        // A stored window width larger than the current table width wins: the minimum column width
        // falls back to the default and widths are then shared out over the stored width, for
        // example 1200 instead of 900.
        if (frame.savedWidth > frame.tableWidth) {
            frame.minColumnWidth = frame.defaultColumnWidth;
            frame.tableWidth = frame.savedWidth;
        }
        // The keys depend on the document file's extension; only the key at INDEX_17 is checked
        // here, to find out whether this column set has a discount column.
        String[] keys = DocLabel.getKeys(DateUtils.getExtension(frame.documentFile));
        // The length check keeps the index in range when a key set has INDEX_17 or fewer entries;
        // in that case no discount column is assumed.
        boolean discountColumn = keys.length > DocumentEditorPanel.INDEX_17 && keys[DocumentEditorPanel.INDEX_17].endsWith("DiscountColumn");
        // i is the index of the column in the table as built and is used for the weights; k is the
        // matching credit note position and picks the renderer and width rule below.
        for (int i = 0; i < columnModel.getColumnCount(); i++) {
            TableColumn column = columnModel.getColumn(i);
            // The column's place in the credit note's set
            int k = discountColumn && i > DocumentEditorPanel.INDEX_17 ? i - 1 : i;
            
            // Width is the column's share of the table width, rounded to a whole number: weight 5,
            // width 800 and total 100 give 40.
            int columnWidth = (int) DateUtils.roundTo(frame.columnWeights[i] * frame.tableWidth / totalWeight, 0);
            // Zero-weight columns keep a width of 0 and are not raised. Any other column narrower
            // than the minimum is widened, and the extra is recorded; for example, a minimum of 50
            // and a computed width of 40 add 10 to emergencyAdjustment.
            if (frame.columnWeights[i] != 0 && columnWidth < frame.minColumnWidth) {
                emergencyAdjustment += (frame.minColumnWidth - columnWidth);
                columnWidth = frame.minColumnWidth;
            }
            // The preferred width is set for every column, whatever its branch below; most
            // branches then cap the column at this same width with setMaxWidth.
            column.setPreferredWidth(columnWidth);
            
            // The discount column is matched on i, not k, because k for the column after it takes
            // the value INDEX_17 and would otherwise land in the check box branch.
            if (discountColumn && i == DocumentEditorPanel.INDEX_17) {
                column.setMaxWidth(columnWidth);
                column.setCellRenderer(new com.garsazo.easydoc.util.StripedTableCellRenderer(SwingConstants.CENTER));
            }
            else if (k == DocumentEditorPanel.INDEX_1) {
                column.setMaxWidth(columnWidth);
                column.setCellRenderer(new com.garsazo.easydoc.util.StripedTableCellRenderer(SwingConstants.CENTER));
            }
            else if (k == DocumentEditorPanel.INDEX_0) {
                // The photo column gets a fixed 190 pixel minimum, whatever its weight, and no
                // maximum, so it can grow when the table is resized.
                column.setMinWidth(190);
                column.setCellRenderer(photoEditor);
                column.setCellEditor(photoEditor2);
            }
            else if (k == DocumentEditorPanel.INDEX_2) {
                column.setMaxWidth(columnWidth);
                column.setCellRenderer(new com.garsazo.easydoc.util.StripedTableCellRenderer(SwingConstants.LEFT));
            }
            else if (k == DocumentEditorPanel.INDEX_3) {
                // The description column is the only one here given a minimum instead of a
                // maximum, so it can absorb extra width; its minimum is adjusted again after the
                // loop.
                column.setMinWidth(columnWidth);
                // With multiline line items the description is shown and edited in a text area;
                // otherwise it uses the striped single-line renderer and the table's default
                // editor.
                if (AppSettings.lineItemMultiline) {
                    column.setCellRenderer(new com.garsazo.easydoc.util.TextAreaCellRenderer());
                    column.setCellEditor(new com.garsazo.easydoc.util.TextAreaCellEditor());
                }
                else
                    column.setCellRenderer(new com.garsazo.easydoc.util.StripedTableCellRenderer(SwingConstants.LEFT));
            }
            else if (k == DocumentEditorPanel.INDEX_4) {
                column.setMaxWidth(columnWidth);
                column.setCellRenderer(new com.garsazo.easydoc.util.StripedTableCellRenderer(SwingConstants.LEFT));
            }
            else if (k == DocumentEditorPanel.INDEX_5) {
                column.setMaxWidth(columnWidth);
                column.setCellRenderer(new com.garsazo.easydoc.util.StripedTableCellRenderer(SwingConstants.RIGHT));
            }
            else if (k == DocumentEditorPanel.INDEX_6) {
                column.setMaxWidth(columnWidth);
                column.setCellRenderer(new com.garsazo.easydoc.util.StripedTableCellRenderer(SwingConstants.RIGHT));
            }
            else if (k == DocumentEditorPanel.INDEX_7) {
                column.setMaxWidth(columnWidth);
                column.setCellRenderer(new com.garsazo.easydoc.util.StripedTableCellRenderer(SwingConstants.RIGHT));
            }
            else if (k == DocumentEditorPanel.INDEX_8) {
                column.setMaxWidth(columnWidth);
                column.setCellRenderer(new com.garsazo.easydoc.util.StripedTableCellRenderer(SwingConstants.RIGHT));
            }
            else if (k == DocumentEditorPanel.INDEX_9) {
                column.setMaxWidth(columnWidth);
                column.setCellRenderer(new com.garsazo.easydoc.util.StripedTableCellRenderer(SwingConstants.RIGHT));
            }
            else if (k == DocumentEditorPanel.INDEX_10) {
                column.setMaxWidth(columnWidth);
                column.setCellRenderer(new com.garsazo.easydoc.util.StripedTableCellRenderer(SwingConstants.CENTER));
            }
            else if (k == DocumentEditorPanel.INDEX_11) {
                column.setMaxWidth(columnWidth);
                column.setCellRenderer(new com.garsazo.easydoc.util.StripedTableCellRenderer(SwingConstants.LEFT));
            }
            else if (k == DocumentEditorPanel.INDEX_12) {
                column.setMaxWidth(columnWidth);
                column.setCellRenderer(new com.garsazo.easydoc.util.StripedTableCellRenderer(SwingConstants.LEFT));
            }
            else if (k == DocumentEditorPanel.INDEX_13) {
                column.setMaxWidth(columnWidth);
                column.setCellRenderer(new com.garsazo.easydoc.util.StripedTableCellRenderer(SwingConstants.LEFT));
            }
            else if (k == DocumentEditorPanel.INDEX_14) {
                column.setMaxWidth(columnWidth);
                column.setCellRenderer(new com.garsazo.easydoc.util.StripedTableCellRenderer(SwingConstants.CENTER));
            }
            else if (k == DocumentEditorPanel.INDEX_15) {
                column.setMaxWidth(columnWidth);
                column.setCellRenderer(new com.garsazo.easydoc.util.StripedTableCellRenderer(SwingConstants.RIGHT));
            }
            else if (k == DocumentEditorPanel.INDEX_16) {
                column.setMaxWidth(columnWidth);
                column.setCellRenderer(new com.garsazo.easydoc.util.StripedTableCellRenderer(SwingConstants.CENTER));
            }
            else if (k == DocumentEditorPanel.INDEX_17) {
                // For the credit note set, this position shows its values with a check box
                // renderer, not a text one.
                column.setMaxWidth(columnWidth);
                column.setCellRenderer(new com.garsazo.easydoc.util.CheckBoxRenderer());
            }
            else if (k == DocumentEditorPanel.INDEX_18) {
                column.setMaxWidth(columnWidth);
                // This column's renderer depends on whether column INDEX_15 is visible: if it is,
                // the two-argument renderer constructor with true is used, otherwise the plain
                // right-aligned one.
                if (frame.columnVisible[DocumentEditorPanel.INDEX_15])
                    column.setCellRenderer(new com.garsazo.easydoc.util.StripedTableCellRenderer(true, SwingConstants.RIGHT));
                else
                    column.setCellRenderer(new com.garsazo.easydoc.util.StripedTableCellRenderer(SwingConstants.RIGHT));
            }
            else if (k == DocumentEditorPanel.INDEX_19) {
                column.setMaxWidth(columnWidth);
                column.setCellRenderer(new com.garsazo.easydoc.util.StripedTableCellRenderer(SwingConstants.CENTER));
            }
            else if (k == DocumentEditorPanel.INDEX_20) {
                column.setMaxWidth(columnWidth);
                column.setCellRenderer(new com.garsazo.easydoc.util.StripedTableCellRenderer(true, SwingConstants.RIGHT));
            }
            else if (k == DocumentEditorPanel.INDEX_21) {
                column.setMaxWidth(columnWidth);
                column.setCellRenderer(new com.garsazo.easydoc.util.StripedTableCellRenderer(true, SwingConstants.RIGHT));
            }
        }
        
        // The description column is looked up by its raw index INDEX_3, which the discount column
        // shift does not affect.
        TableColumn column = columnModel.getColumn(DocumentEditorPanel.INDEX_3);
        
        // Whatever width was added to columns raised to the minimum is taken back from the
        // description column's current width, for both its preferred and its minimum width, so the
        // total stays close to the table width.
        int originalWidth = column.getWidth();
        column.setPreferredWidth(originalWidth - emergencyAdjustment);
        column.setMinWidth(originalWidth - emergencyAdjustment);
        
        // Hidden columns are removed from the last one backwards, so each removal leaves the lower
        // indexes still to be visited pointing at the same columns; columnVisible must not be
        // longer than the table's column count.
        for (int i = frame.columnVisible.length - 1; i >= 0; i--) {
            if (!frame.columnVisible[i])
                columnModel.removeColumn(columnModel.getColumn(i));
        }
        
        // A visible photo column or multiline descriptions need taller rows, so every row is set
        // to a scaled 60 pixels and the table is handed to DateUtils.configureTable with the value
        // 5.
        if (frame.columnVisible[DocumentEditorPanel.INDEX_0] || AppSettings.lineItemMultiline) {
            frame.itemTable.setRowHeight(DateUtils.scaledHeight(60));
            DateUtils.getInstance();
            DateUtils.configureTable(frame.itemTable, 5);
        }

        // The viewport takes the table's background so the empty area below the last row matches
        // the rows; adding the table to the viewport makes it the scroll pane's view.
        frame.tableScroll.getViewport().setBackground(frame.itemTable.getBackground());
        frame.tableScroll.getViewport().add(frame.itemTable);
    }

    /**
     * Adds the sign panel to the form and the tabs to the frame, then the colour bars and the
     * toolbar; sizes and shows the frame and takes the first baseline of the settings XML. Shared
     * by the credit and debit note builders.
     */
    static void finishEditor(DocumentFrame frame, JPanel mainPanel) {
        // The sign panel goes into row 14 of the item form, spanning 17 columns, so layoutSigns
        // must already have created frame.signBuilder.
        frame.formBuilder.add(frame.signBuilder.getPanel(), frame.cellConstraints.xyw(1, 14, 17));
        
        // In template mode a template tab comes first and each tab is wrapped in the lock overlay,
        // locked or not as LockOverlay reports; otherwise the same tabs are added unwrapped.
        if (frame.templateMode) {
            frame.tabbedPane.add(frame.messages.translate("templateFrame.template"), LockOverlay.wrapPanel(frame.buildTemplatePanel(), LockOverlay.isLocked()));
            frame.tabbedPane.add(frame.messages.translate("creditNoteFrame.info"), LockOverlay.wrapPanel(mainPanel, LockOverlay.isLocked()));
            // Only when AppSettings.calcUnit is not "CALC_UNIT" (case-insensitive) and the
            // settings' document version is below 890 is a right-aligned notice label stacked
            // above the item table.
            if (!AppSettings.calcUnit.equalsIgnoreCase("CALC_UNIT") && frame.settings.getDocVersion() < 890) {
                JPanel previewPanel = new JPanel();
                previewPanel.setLayout(new BoxLayout(previewPanel, BoxLayout.PAGE_AXIS));
                previewPanel.setBorder(new EmptyBorder( 0, 0, 0, 0));
                JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
                
                panel.add(new JLabel(frame.messages.translate("documentFrame.priceCalculationForOldVersion")));
                panel.setBorder(new EmptyBorder( 0, 0, 0, 10));
                previewPanel.add(panel);
                previewPanel.add(frame.tableScroll);
                
                // The item tab is a vertical split: the table, or the notice panel holding it, on
                // top and the scrollable item form below.
                JScrollPane formScroll = new JScrollPane(frame.formBuilder.getPanel());
                JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, previewPanel, formScroll);
                JPanel itemPanel = new JPanel(new BorderLayout());
                itemPanel.add(splitPane, BorderLayout.CENTER);
                frame.tabbedPane.add(frame.messages.translate("creditNoteFrame.lineItem"), LockOverlay.wrapPanel(itemPanel, LockOverlay.isLocked()));
            }
            else {
                JScrollPane formScroll = new JScrollPane(frame.formBuilder.getPanel());
                JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, frame.tableScroll, formScroll);
                JPanel itemPanel = new JPanel(new BorderLayout());
                itemPanel.add(splitPane, BorderLayout.CENTER);
                frame.tabbedPane.add(frame.messages.translate("creditNoteFrame.lineItem"), LockOverlay.wrapPanel(itemPanel, LockOverlay.isLocked()));
            }
            // The photo, PDF and private tabs always follow the item tab, in this order; their
            // panels are built by the frame.
            frame.tabbedPane.add(frame.messages.translate("attachmentFrame.photoAttachment"), LockOverlay.wrapPanel(frame.buildPhotoPanel(), LockOverlay.isLocked()));
            frame.tabbedPane.add(frame.messages.translate("attachmentFrame.pdfAttachment"), LockOverlay.wrapPanel(frame.buildPdfPanel(), LockOverlay.isLocked()));
            frame.tabbedPane.add(frame.messages.translate("documentFrame.private"), LockOverlay.wrapPanel(frame.buildPrivatePanel(), LockOverlay.isLocked()));
        }
        else {
            // Without template mode the info panel is the first tab and nothing is wrapped in a
            // lock overlay.
            frame.tabbedPane.add(frame.messages.translate("creditNoteFrame.info"), mainPanel);
            if (!AppSettings.calcUnit.equalsIgnoreCase("CALC_UNIT") && frame.settings.getDocVersion() < 890) {
                JPanel previewPanel = new JPanel();
                previewPanel.setLayout(new BoxLayout(previewPanel, BoxLayout.PAGE_AXIS));
                previewPanel.setBorder(new EmptyBorder( 0, 0, 0, 0));
                JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
                
                panel.add(new JLabel(frame.messages.translate("documentFrame.priceCalculationForOldVersion")));
                panel.setBorder(new EmptyBorder( 0, 0, 0, 10));
                previewPanel.add(panel);
                previewPanel.add(frame.tableScroll);
                
                JScrollPane formScroll = new JScrollPane(frame.formBuilder.getPanel());
                JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, previewPanel, formScroll);
                JPanel itemPanel = new JPanel(new BorderLayout());
                itemPanel.add(splitPane, BorderLayout.CENTER);
                frame.tabbedPane.add(frame.messages.translate("creditNoteFrame.lineItem"), itemPanel);
            }
            else {
                JScrollPane formScroll = new JScrollPane(frame.formBuilder.getPanel());
                JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, frame.tableScroll, formScroll);
                JPanel itemPanel = new JPanel(new BorderLayout());
                itemPanel.add(splitPane, BorderLayout.CENTER);
                frame.tabbedPane.add(frame.messages.translate("creditNoteFrame.lineItem"), itemPanel);
            }
            
            frame.tabbedPane.add(frame.messages.translate("attachmentFrame.photoAttachment"), frame.buildPhotoPanel());
            frame.tabbedPane.add(frame.messages.translate("attachmentFrame.pdfAttachment"), frame.buildPdfPanel());
            frame.tabbedPane.add(frame.messages.translate("documentFrame.private"), frame.buildPrivatePanel());
        }
        
        // Adds the colour bars, toolbar and tabs to the content pane and packs the frame, so the
        // window has a packed size before the saved size is applied below.
        layoutTopAndTabs(frame);
        // A maximised window state (value "MAX", case-insensitive) skips all sizing and placement
        // here.
        if (!frame.windowState.equalsIgnoreCase("MAX")) {
            // A saved size is used only when both dimensions are positive; otherwise the packed
            // size from layoutTopAndTabs stays.
            if (frame.savedWidth > 0 && frame.savedHeight > 0) {
                frame.setSize(frame.savedWidth, frame.savedHeight);
            }
            int width = frame.getWidth();
            int height = frame.getHeight();
            
            // The size is clamped to the screen, less 20 pixels of width and 30 of height; for
            // example, a saved 1600 by 900 on a 1366 by 768 screen becomes 1346 by 738.
            if (width > Toolkit.getDefaultToolkit().getScreenSize().width - 20)
                width = Toolkit.getDefaultToolkit().getScreenSize().width - 20;
            
            if (height > Toolkit.getDefaultToolkit().getScreenSize().height - 30)
                height = Toolkit.getDefaultToolkit().getScreenSize().height - 30;
            
            // setBounds puts the window at the origin with the clamped size before it is placed.
            frame.setBounds(0, 0, width, height);
            // setLocationRelativeTo is called last, so the window ends up placed relative to the
            // parent frame, and that call decides the final position.
            frame.setLocation(frame.parentFrame.getToolkit().getScreenSize().width / 2 - frame.parentFrame.getWidth() / 2, frame.parentFrame.getToolkit().getScreenSize().height / 2 - frame.parentFrame.getHeight() / 2);
            frame.setLocationRelativeTo(frame.parentFrame);
        }
        frame.setResizable(true);
        frame.setVisible(true);
        
        // The settings text is stored as the saved XML only when none is stored yet, so an
        // existing saved value is never overwritten here.
        if (frame.settings.getSavedXml().length() == 0)
            frame.settings.setSavedXml(frame.settings.getText(false));
    }

    /**
     * Lays out the form below the line items and its first row: the move, add, remove and clear
     * buttons of the items table. Shared by the credit and debit note builders.
     */
    static void layoutItemButtons(DocumentFrame frame, RecordTableModel itemModel) {
        JButton upButton, downButton, addButton, deleteButton, clearButton, clearAll;
        // Eighteen columns: the buttons use columns 1, 2, 4, 6, 8 and 9, the spinner 10 to 12, the
        // tax checks 13, the labels 15 and 16, the amounts 17 and the tax buttons 18; the rows
        // start with DateUtils.rowSpec() and then the fixed rows this builder's users fill.
        FormLayout layout = new FormLayout("pref, pref, 3dlu, pref, 3dlu, pref, 3dlu, pref, 45dlu, 3dlu, pref:grow, 70dlu, pref, 3dlu, 38dlu, 3dlu, pref, 10dlu",
                                           DateUtils.rowSpec() +
                                           ", p, p, p, p, p, p, p, p, pref:grow, 3dlu, p, 8dlu, p");
        
        // Replaces any earlier form builder on the frame; everything added later through
        // frame.formBuilder goes into this panel.
        frame.formBuilder = new PanelBuilder(layout);
        frame.formBuilder.setDefaultDialogBorder();
        // The explicit empty border replaces the default dialog border set just before it.
        frame.formBuilder.setBorder(new EmptyBorder( 5, 10, 5, 10 ));
        
        // Move up and move down are icon-only buttons with narrow margins, placed side by side in
        // columns 1 and 2 of row 2.
        upButton = new JButton();
        upButton.setToolTipText(frame.messages.translate("tip2.up"));
        upButton.setMargin(new Insets(2, 5, 2, 5));
        upButton.setIcon(ImageLoader.loadIcon("images/arrowUp16.png"));
        // The move, remove, clear and clear-all actions get the model passed in, which here is the
        // frame's item model.
        upButton.addActionListener(new MoveUpAction7(frame, itemModel));
        frame.formBuilder.add(upButton, frame.cellConstraints.xy(1, 2));
        
        downButton = new JButton();
        downButton.setToolTipText(frame.messages.translate("tip2.down"));
        downButton.setMargin(new Insets(2, 5, 2, 5));
        downButton.setIcon(ImageLoader.loadIcon("images/arrowDown16.png"));
        downButton.addActionListener(new MoveDownAction7(frame, itemModel));
        frame.formBuilder.add(downButton, frame.cellConstraints.xy(2, 2));
        
        addButton = new JButton(frame.messages.translate("button.add"));
        addButton.setToolTipText(frame.messages.translate("tip2.add"));
        // The add action receives only the frame, not the item model.
        addButton.addActionListener(new DateRangeAction(frame));
        frame.formBuilder.add(addButton, frame.cellConstraints.xy(4, 2));
        
        deleteButton = new JButton(frame.messages.translate("button.remove"));
        deleteButton.setToolTipText(frame.messages.translate("tip2.remove"));
        deleteButton.addActionListener(new RemoveEntriesAction2(frame, itemModel));
        frame.formBuilder.add(deleteButton, frame.cellConstraints.xy(6, 2));
        
        clearButton = new JButton(frame.messages.translate("button.clear"));
        clearButton.setToolTipText(frame.messages.translate("tip2.clear"));
        clearButton.addActionListener(new ReloadEntriesAction(frame, itemModel));
        frame.formBuilder.add(clearButton, frame.cellConstraints.xy(8, 2));
        
        clearAll = new JButton(frame.messages.translate("button.clearAll"));
        clearAll.setToolTipText(frame.messages.translate("tip2.clearAll"));
        clearAll.addActionListener(new ClearAllEntriesAction(frame, itemModel));
        frame.formBuilder.add(clearAll, frame.cellConstraints.xy(9, 2));
    }

    /**
     * Puts the colour bars, one per chart colour, over the tool bar at the top of the frame and
     * the tabs below them, then packs the frame.
     */
    static void layoutTopAndTabs(DocumentFrame frame) {
        // The colour bars, if any, are stacked above the toolbar in one vertical panel placed at
        // the north of the frame.
        JPanel progressPanel = new JPanel();
        progressPanel.setLayout(new BoxLayout(progressPanel, BoxLayout.PAGE_AXIS));
        // Needs at least eight entries in both colorBars and Document3.chartColors.
        if (DateUtils.showColorBars()) {
            // Exactly eight bars are built, colour p taken from entry p of Document3.chartColors
            // and stored in frame.colorBars[p], replacing any earlier bar at that index.
            for (int p = 0; p < 8; p++) {
                frame.colorBars[p] = new GradientPanel(DateUtils.parseColor(Document3.chartColors[p]));
                progressPanel.add(frame.colorBars[p]);
            }
        }
        // The toolbar has to be initialised before buildToolBar is called on
        // frame.documentToolBar.
        frame.initToolbar();
        progressPanel.add(frame.documentToolBar.buildToolBar(frame.messages, frame.statusTitle));
        
        frame.getContentPane().add(progressPanel, java.awt.BorderLayout.NORTH);
        
        // The whole tab set is wrapped in one scroll pane in the centre of the frame, so a window
        // smaller than its content can still scroll.
        FastScrollPane tableScroll = new FastScrollPane(frame.tabbedPane);
        
        frame.getContentPane().add(tableScroll, java.awt.BorderLayout.CENTER);
        // afterSave runs once the content is in place and before pack.
        frame.afterSave();
        // pack sizes the frame to its content; finishEditor may override this size with the saved
        // one.
        frame.pack();
    }
    
    /**
     * Gives the main panel its border and returns the constraints its rows are added with.
     */
    static GridBagConstraints mainConstraints(JPanel mainPanel) {
        // Rows are stretched to full width with weightx 1 and anchored to the top; weighty 0 keeps
        // them from taking extra height unless a caller raises it, as layoutCustomer does.
        GridBagConstraints gc = new GridBagConstraints();
        gc.anchor = GridBagConstraints.NORTH;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        gc.weighty = 0.0;
        // gridy starts at 0 for the form panel; the customer block later sets it to 1 itself.
        gc.gridy = 0;
        mainPanel.setBorder(BorderFactory.createEmptyBorder( 5, 10, 5, 10 ));
        return gc;
    }
    
    /**
     * The form panel, opened with the "Hide empty field" check (handed to the given setter) and
     * the load-from panel at its east.
     */
    static JPanel layoutFormPanel(DocumentFrame frame, boolean hideEmpty, Consumer<JCheckBox> hideEmptyCheck) {
        // The arguments to FormLayout2 are passed as they stand; the rows that follow are added as
        // a label followed by its content.
        JPanel formPanel = new JPanel(new FormLayout2(-1, 10, 0));
        formPanel.setBorder(BorderFactory.createEmptyBorder( 5, 5, 5, 5 ));
        // An empty label takes the label slot, so the hide-empty row lines up with the content
        // beside the number, currency and date labels added later.
        formPanel.add(new JLabel(""));
        JPanel hideEmptyRow = new JPanel(new BorderLayout());
        JCheckBox check = new JCheckBox(frame.messages.translate("documentFrame.hideEmptyField"));
        // The check is handed to the setter before it is selected and before its listener is
        // attached.
        hideEmptyCheck.accept(check);
        // Because the listener is added only after this, restoring the stored hide-empty state
        // does not fire FlagToggleListener4.
        if (hideEmpty)
            check.setSelected(true);
        check.addItemListener(new FlagToggleListener4(frame, check));
        
        hideEmptyRow.add(check, BorderLayout.WEST);
        // The frame's source documents panel sits at the east of the same row as the check.
        hideEmptyRow.add(frame.sourceDocumentsPanel(), BorderLayout.EAST);
        formPanel.add(hideEmptyRow);
        return formPanel;
    }
    
    /**
     * Lays out the number row with its stamp and watermark combos, the currency row and the date
     * row; returns the currency combo. Shared by the credit and debit note builders, which hand
     * in their label prefix and the quick-add and watermark listeners.
     */
    static SizedComboBox layoutNumberRows(DocumentFrame frame, JPanel formPanel, String type, int monthWidth, ActionListener addStamp,
            ItemListener pickWatermark, ActionListener addWatermark, ActionListener addCurrency) {
        JPanel numberRow, stampRow, watermarkRow, currencyRow, dateRow;
        JButton editNumber;
        // Labels use the type prefix: "crd" gives the key "crdNumber" here and "crdDate" for the
        // date row.
        formPanel.add(new JLabel((String) frame.labels.get(type + "Number")));
        
        numberRow = new JPanel(new FlowLayout(FlowLayout.LEADING));
        
        // The stored number is shown first, and the sync listener is attached before any generated
        // number is written, so the writes that follow reach that listener too.
        frame.numberField.setText(frame.settings.getNumber());
        frame.numberField.getDocument().addDocumentListener(new NumberFieldSyncListener(frame));
        // An empty stored number is replaced by the generator's next number, and when the lock
        // overlay is active the footer is also marked hidden in the settings.
        if (frame.settings.getNumber().length() == 0) {
            frame.numberField.setText(frame.numberGenerator.nextNumber());
            if (LockOverlay.isLocked())
                frame.settings.setHideFooter(true);
        }
        
        // A stored number of "DRAFT" (case-insensitive) with the footer hidden gets a newly
        // generated number, and draftNumber is set on the frame.
        if (frame.settings.isHideFooter() && frame.settings.getNumber().equalsIgnoreCase("DRAFT")) {
            frame.numberField.setText(frame.numberGenerator.nextNumber());
            frame.draftNumber = true;
        }
        
        // The number cannot be typed into; it is changed only through the edit button below, which
        // is absent while AppSettings.busy is set.
        frame.numberField.setEditable(false);
        numberRow.add(frame.numberField);
        
        // A template keeps no number: both the settings and the field are cleared, after the
        // listener was attached, and the tooltip explains why.
        if (frame.templateMode) {
            frame.settings.setNumber("");
            frame.numberField.setText("");
            frame.numberField.setToolTipText(frame.messages.translate("templateFrame.noNumber"));
        }
        
        // The edit button is only created when the app is not busy; in template mode it is shown
        // but disabled.
        if (!AppSettings.busy) {
            editNumber = new JButton(ImageLoader.loadIcon("images/writeDocument24.png"));
            editNumber.setToolTipText(frame.messages.translate("tip2.editNumber"));
            editNumber.addActionListener(new TextInputAction(frame));
            editNumber.setSize(20, 20);
            editNumber.setMargin(new Insets(0,0,0,0));
            editNumber.setRequestFocusEnabled(false);
            if (frame.templateMode) {
                editNumber.setToolTipText(frame.messages.translate("templateFrame.noNumber"));
                editNumber.setEnabled(false);
            }
            numberRow.add(editNumber);
        }
        
        // The stamp and watermark pickers share the number's row, each after a 30 pixel gap and
        // its label.
        numberRow.add(Box.createHorizontalStrut(30));
        numberRow.add(new JLabel(frame.messages.translate("ccFrame.stamp")));
        stampRow = new JPanel(new FlowLayout(FlowLayout.LEADING));
        // Both combos list the same stamps, each from its own Vector copy of frame.stamps, so they
        // hold separate lists of the same PrintSettings objects.
        frame.stampCombo = new com.garsazo.easydoc.util.SizedComboBox(new Vector(frame.stamps));
        frame.watermarkCombo = new com.garsazo.easydoc.util.SizedComboBox(new Vector(frame.stamps));
        frame.stampCombo.setToolTipText(frame.messages.translate("tip.selectStamp"));
        // The first stamp whose name matches the stored stamp text, ignoring case, is selected;
        // with no match the combo keeps its initial selection.
        for (int i = 0; i < frame.stamps.size(); i++) {
            PrintSettings setting = (PrintSettings) frame.stamps.get(i);
            if (setting.getName().equalsIgnoreCase(frame.settings.getStampText())) {
                frame.stampCombo.setSelectedIndex(i);
                break;
            }
        }
        // The item listener is attached after the stored selection is restored, so restoring it
        // does not fire SelectedItemListener4.
        frame.stampCombo.addItemListener(new SelectedItemListener4(frame));
        stampRow.add(frame.stampCombo);
        JButton quickAdd = new JButton(ImageLoader.loadIcon("images/more24.png"));
        quickAdd.setToolTipText(frame.messages.translate("tip.quickAddStamp"));
        quickAdd.setSize(20, 20);
        quickAdd.setMargin(new Insets(0,0,0,0));
        quickAdd.setRequestFocusEnabled(false);
        quickAdd.addActionListener(addStamp);
        stampRow.add(quickAdd);
        numberRow.add(stampRow);
        
        numberRow.add(Box.createHorizontalStrut(30));
        numberRow.add(new JLabel(frame.messages.translate("ccFrame.watermark")));
        watermarkRow = new JPanel(new FlowLayout(FlowLayout.LEADING));
        frame.watermarkCombo.setToolTipText(frame.messages.translate("tip.selectStamp"));
        // The watermark is matched the same way against the stored watermark name, before the
        // caller's listener is attached.
        for (int i = 0; i < frame.stamps.size(); i++) {
            PrintSettings setting = (PrintSettings) frame.stamps.get(i);
            if (setting.getName().equalsIgnoreCase(frame.settings.getWatermark())) {
                frame.watermarkCombo.setSelectedIndex(i);
                break;
            }
        }
        
        frame.watermarkCombo.addItemListener(pickWatermark);
        watermarkRow.add(frame.watermarkCombo);
        JButton quickAdd2 = new JButton(ImageLoader.loadIcon("images/more24.png"));
        quickAdd2.setToolTipText(frame.messages.translate("tip.quickAddStamp"));
        quickAdd2.setSize(20, 20);
        quickAdd2.setMargin(new Insets(0,0,0,0));
        quickAdd2.setRequestFocusEnabled(false);
        quickAdd2.addActionListener(addWatermark);
        watermarkRow.add(quickAdd2);
        numberRow.add(watermarkRow);
        
        formPanel.add(numberRow);
        
        formPanel.add(new JLabel(frame.messages.translate("currencyFrame.currency")));
        currencyRow = new JPanel(new FlowLayout(FlowLayout.LEADING));
        
        // The currency list is also copied into its own Vector for the combo.
        SizedComboBox currencyCombo = new com.garsazo.easydoc.util.SizedComboBox(new Vector(frame.currencies));
        currencyCombo.setToolTipText(frame.messages.translate("tip.selectCurrency"));
        for (int i = 0; i < frame.currencies.size(); i++) {
            Currency2 currency = (Currency2) frame.currencies.get(i);
            // Currencies are matched on their exact toString text, case-sensitive, unlike the
            // stamp names above.
            if (currency.toString().equals(frame.settings.getCurrency().toString())) {
                currencyCombo.setSelectedIndex(i);
                break;
            }
        }
        // The supplier reads frame.settings each time it is called, so the listener sees whichever
        // settings object the frame holds when a selection changes.
        currencyCombo.addItemListener(new CurrencySelectionListener(frame, () -> frame.settings, currencyCombo));
        currencyRow.add(currencyCombo);
        JButton quickAdd3 = new JButton(ImageLoader.loadIcon("images/more24.png"));
        quickAdd3.setToolTipText(frame.messages.translate("tip.quickAddCurrency"));
        quickAdd3.setSize(20, 20);
        quickAdd3.setMargin(new Insets(0,0,0,0));
        quickAdd3.setRequestFocusEnabled(false);
        quickAdd3.addActionListener(addCurrency);
        currencyRow.add(quickAdd3);
        
        formPanel.add(currencyRow);
        // The date row label comes from the prefixed "Date" key, for example "crdDate".
        formPanel.add(new JLabel((String) frame.labels.get(type + "Date")));
        dateRow = new JPanel(new FlowLayout(FlowLayout.LEADING));
        
        JTextField yearText, monthText, dayText;
        
        yearText = new JTextField(5);
        monthText = new JTextField(monthWidth);
        dayText = new JTextField(3);
        
        yearText.setHorizontalAlignment(JTextField.CENTER);
        monthText.setHorizontalAlignment(JTextField.CENTER);
        dayText.setHorizontalAlignment(JTextField.CENTER);
        
        // A stored date before DateUtils.MIN_DATE leaves all three fields blank instead of showing
        // it.
        if (frame.settings.getDate().getTime() < DateUtils.MIN_DATE) {
            yearText.setText("");
            monthText.setText("");
            dayText.setText("");
        }
        else {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(frame.settings.getDate().getTime());
            yearText.setText("" + cal.get(Calendar.YEAR));
            // Calendar.MONTH counts from 0, so January is passed to monthName as 0; the day goes
            // through DateUtils.dayText.
            monthText.setText(DateUtils.monthName(cal.get(Calendar.MONTH)));
            dayText.setText(DateUtils.dayText(cal.get(Calendar.DAY_OF_MONTH)));
        }
        // The date fields are read-only; the date is changed only through the picker button, which
        // gets these three fields.
        yearText.setEditable(false);
        monthText.setEditable(false);
        dayText.setEditable(false);
        
        // The first five characters of AppSettings.dateFormat set the field order: M, C and F
        // place the month field, D the day, Y the year, and any other character becomes a label.
        // For example, "Y-M-D" gives year, "-", month, "-", day. The format must have at least
        // five characters.
        for (int i = 0; i < 5; i++) {
            switch (AppSettings.dateFormat.charAt(i)) {
                case 'M': dateRow.add(monthText); break;
                case 'C': dateRow.add(monthText); break;
                case 'F': dateRow.add(monthText); break;
                case 'D': dateRow.add(dayText); break;
                case 'Y': dateRow.add(yearText); break;
                default: dateRow.add(new JLabel(AppSettings.dateFormat.charAt(i) + ""));
            }
        }
        // The second date format string is shown in brackets after the fields as a hint.
        dateRow.add(new JLabel("(" + AppSettings.dateFormat2 + ")"));
        JButton datePicker = new JButton(ImageLoader.loadIcon("images/calendar24.png"));
        datePicker.setToolTipText(frame.messages.translate("tip2.pickDate"));
        datePicker.addActionListener(new DateFieldsUpdater(frame, yearText, monthText, dayText));
        datePicker.setSize(20, 20);
        datePicker.setMargin(new Insets(0,0,0,0));
        datePicker.setRequestFocusEnabled(false);
        
        if (frame.templateMode) {
            yearText.setText("");
            monthText.setText("");
            dayText.setText("");
            // A template also stores the epoch timestamp as its date and disables the picker, so
            // no date can be chosen.
            frame.settings.setDate(new Timestamp(0));
            datePicker.setEnabled(false);
            datePicker.setToolTipText(frame.messages.translate("templateFrame.noDate"));
        }
        
        dateRow.add(datePicker);
        formPanel.add(dateRow);
        return currencyCombo;
    }

    /**
     * Adds the customer part of the info tab: the address panel, or the inline customer fields
     * with their check boxes and customer-list buttons. Shared by the credit and debit note
     * builders, which hand in their label prefix and customer fields.
     */
    static void layoutCustomer(DocumentFrame frame, JPanel mainPanel, GridBagConstraints gc, String type, JTextField nameField,
            JTextField addressField, JTextField address2Field, JTextField cityField, JTextField phoneField, JTextField faxField,
            JTextField emailField, JCheckBox shipToCheck, JTextField shipToField, JCheckBox taxIdCheck, JTextField taxIdField) {
        JPanel customerPanel, buttonPanel;
        JButton openCustomer, enterCustomer, clearCustomer;
        // With the address panel, the whole customer block comes from frame.buildAddressPanel
        // under the "BILL" key; otherwise the fields are laid out inline below.
        if (frame.useAddressPanel) {
            // Ten labels in a fixed order, with four blank entries between the prefixed "BillVat"
            // and "CustomerId" labels.
            String[] labels = { frame.messages.translate("creditNoteFrame.customerInfo"),
                            (String) frame.labels.get(type + "To"),
                            frame.messages.translate("creditNoteFrame.address"),
                            (String) frame.labels.get(type + "BillTel"),
                            (String) frame.labels.get(type + "BillVat"),
                            "", "", "", "",
                            (String) frame.labels.get(type + "CustomerId")
                         };
            // Set explicitly so the customer block lands in the row below the form panel; weighty
            // stays 0 on this path.
            gc.gridx = 0;
            gc.gridy = 1;
            
            mainPanel.add(frame.buildAddressPanel(labels, "BILL"), gc);
        }
        else {
            customerPanel = new JPanel(new FormLayout2());
            customerPanel.setBorder(
                BorderFactory.createCompoundBorder(
                    BorderFactory.createTitledBorder(frame.messages.translate("creditNoteFrame.customerInfo")),
                    BorderFactory.createEmptyBorder(5,5,5,5)));
            
            customerPanel.add(new JLabel((String) frame.labels.get(type + "To")));
            
            // Each field is filled from the stored customer before its sync listener is attached,
            // so filling it does not fire that listener.
            nameField.setText(frame.settings.getCustomer().getBillTo());
            nameField.getDocument().addDocumentListener(new MainTextSyncListener(frame, nameField));
            customerPanel.add(nameField);
            
            // The customer id check and field are created new on every call and stored on the
            // frame.
            frame.customerIdCheck = new JCheckBox((String) frame.labels.get(type + "CustomerId"));
            frame.customerIdField = new JTextField(20);
            // The check is set from the stored flag before its listener is attached, so the
            // enabled state and colour of the field must be set by hand below.
            frame.customerIdCheck.setSelected(frame.settings.isShowCustomerId());
            frame.customerIdCheck.addItemListener(new ToggleEnableListener2(frame));
            
            customerPanel.add(frame.customerIdCheck);
            
            if (frame.settings.isShowCustomerId()) {
                frame.customerIdField.setEnabled(true);
                frame.customerIdField.setBackground(Colors.EDITABLE);
            }
            else {
                frame.customerIdField.setEnabled(false);
                frame.customerIdField.setBackground(Colors.DISABLED);
            }
            
            frame.customerIdField.setText(frame.settings.getCustomer().getCustomerId());
            frame.customerIdField.getDocument().addDocumentListener(new ExtraInfoFieldSyncListener(frame));
            customerPanel.add(frame.customerIdField);
            
            customerPanel.add(new JLabel(frame.messages.translate("creditNoteFrame.address")));
            addressField.setText(frame.settings.getCustomer().getBillingAddress1());
            addressField.getDocument().addDocumentListener(new AddressFieldSyncListener(frame, addressField));
            
            customerPanel.add(addressField);
            
            // Empty labels take the label slot for each follow-on address line, so lines two to
            // six sit under the first one.
            customerPanel.add(new JLabel(""));
            
            address2Field.setText(frame.settings.getCustomer().getBillingAddress2());
            address2Field.getDocument().addDocumentListener(new Address2FieldSyncListener(frame, address2Field));
            customerPanel.add(address2Field);
            customerPanel.add(new JLabel(""));
            cityField.setText(frame.settings.getCustomer().getBillingAddress3());
            cityField.getDocument().addDocumentListener(new CityFieldSyncListener(frame, cityField));
            customerPanel.add(cityField);
            customerPanel.add(new JLabel(""));
            phoneField.setText(frame.settings.getCustomer().getBillingAddress4());
            phoneField.getDocument().addDocumentListener(new PhoneFieldSyncListener(frame, phoneField));
            customerPanel.add(phoneField);
            customerPanel.add(new JLabel(""));
            faxField.setText(frame.settings.getCustomer().getBillingAddress5());
            faxField.getDocument().addDocumentListener(new FaxFieldSyncListener(frame, faxField));
            customerPanel.add(faxField);
            customerPanel.add(new JLabel(""));
            emailField.setText(frame.settings.getCustomer().getBillingAddress6());
            emailField.getDocument().addDocumentListener(new EmailFieldSyncListener(frame, emailField));
            customerPanel.add(emailField);
            // The ship-to check is labelled with the prefixed "BillTel" key and paired with
            // shipToField, which shows the customer's billing phone value.
            shipToCheck.setText((String) frame.labels.get(type + "BillTel"));
            shipToCheck.setSelected(frame.settings.isShowBillTel());
            // This listener is attached before the check is selected, so restoring a stored true
            // value fires it; the enabled state and colour are still set explicitly below for both
            // cases.
            shipToCheck.addItemListener(new ToggleShipToFieldListener(frame, shipToCheck, shipToField));
            customerPanel.add(shipToCheck);
            if (frame.settings.isShowBillTel()) {
                shipToField.setEnabled(true);
                shipToField.setBackground(Colors.EDITABLE);
            }
            else {
                shipToField.setEnabled(false);
                shipToField.setBackground(Colors.DISABLED);
            }
            // The field is filled from the stored customer even when it is disabled.
            shipToField.setText(frame.settings.getCustomer().getBillingTel());
            shipToField.getDocument().addDocumentListener(new ShipToFieldSyncListener(frame, shipToField));
            customerPanel.add(shipToField);
            taxIdCheck.setText((String) frame.labels.get(type + "BillVat"));
            taxIdCheck.setSelected(frame.settings.isShowBillVat());
            taxIdCheck.addItemListener(new ToggleTaxIdFieldListener(frame, taxIdCheck, taxIdField));
            customerPanel.add(taxIdCheck);
            if (frame.settings.isShowBillVat()) {
                taxIdField.setEnabled(true);
                taxIdField.setBackground(Colors.EDITABLE);
            }
            else {
                taxIdField.setEnabled(false);
                taxIdField.setBackground(Colors.DISABLED);
            }
            taxIdField.setText(frame.settings.getCustomer().getBillingVat());
            taxIdField.getDocument().addDocumentListener(new TaxIdFieldSyncListener(frame, taxIdField));
            customerPanel.add(taxIdField);

            // With all taxes hidden, the tax id flag in the settings is forced off and its check
            // and field are hidden, after they were set up.
            if (AppSettings.hideAllTax) {
                frame.settings.setShowBillVat(false);
                taxIdCheck.setVisible(false);
                taxIdField.setVisible(false);
            }
            customerPanel.add(new JLabel(""));
            // The customer list buttons are right-aligned in the last slot of the panel, after an
            // empty label.
            buttonPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
            openCustomer = new JButton(frame.messages.translate("creditNoteFrame.loadFromCustomerList"));
            openCustomer.addActionListener(new OpenCustomerDialogAction5(frame));
            openCustomer.setRequestFocusEnabled(false);
            buttonPanel.add(openCustomer);
            enterCustomer = new JButton(frame.messages.translate("creditNoteFrame.addToCustomerList"));
            // Adding to the customer list reads the same field objects that were filled above.
            enterCustomer.addActionListener(new SaveCreditNoteAction(frame, nameField, addressField, address2Field, cityField, phoneField, faxField, emailField, shipToField, taxIdField));
            enterCustomer.setRequestFocusEnabled(false);
            // The add-to-list button is hidden while the lock overlay is active; the load and
            // clear buttons stay.
            if (LockOverlay.isLocked())
                enterCustomer.setVisible(false);
            buttonPanel.add(enterCustomer);
            clearCustomer = new JButton(frame.messages.translate("customerFrame.clear"));
            clearCustomer.addActionListener(new NewCreditNoteAction(frame));
            buttonPanel.add(clearCustomer);
            customerPanel.add(buttonPanel);
            // On this path the customer block takes all spare vertical space of the info tab; gc
            // is shared, so this weight stays set on the constraints afterwards.
            gc.weighty = 1.0;
            gc.gridy = 1;
            mainPanel.add(customerPanel, gc);
        }
    }

    /**
     * Adds the notes rows: the notes check with the note buttons and the saved-state label, the
     * notes area and the note storage buttons; returns the label. Shared by the credit and debit
     * note builders, which hand in their notes check and note storage actions.
     */
    static JLabel layoutNotes(DocumentFrame frame, JCheckBox notesCheck, ActionListener loadAction, ActionListener saveAction) {
        // Both note storage buttons are created disabled or enabled along with the notes check,
        // through the listener or the else branch below.
        JButton loadNotes = new JButton(frame.messages.translate("invoiceFrame.loadFromNoteStorage"));
        JButton saveNotes = new JButton(frame.messages.translate("invoiceFrame.addToNoteStorage"));
        
        notesCheck.addItemListener(new TextEnableListener(frame, notesCheck, loadNotes, saveNotes));
        // notesCheck is new and starts unselected, so setSelected(true) fires the
        // listener, which handles the enabled case. The unselected case fires nothing and is set
        // up by hand here.
        if (frame.settings.isShowBaseNotes()) {
            notesCheck.setSelected(true);
        }
        else {
            frame.baseNotesArea.setText("");
            frame.baseNotesArea.setBackground(Colors.DISABLED);
            frame.baseNotesArea.setEditable(false);
            loadNotes.setEnabled(false);
            saveNotes.setEnabled(false);
        }
        // The info label starts empty and is shown in italics, in the same family and size as the
        // label's default font.
        JLabel noteInfoLabel = new JLabel("");
        Font font = noteInfoLabel.getFont();
        noteInfoLabel.setFont(new Font(font.getName(), Font.ITALIC, font.getSize()));
        
        // The notes check, the frame's note buttons and the info label share row 9 of the form,
        // spanning 15 columns.
        JPanel notePanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 5, 0));
        notePanel.add(notesCheck);
        notePanel.add(Box.createHorizontalStrut(10));
        notePanel.add(frame.buildNoteButtons());
        notePanel.add(Box.createHorizontalStrut(10));
        notePanel.add(noteInfoLabel);
        
        frame.formBuilder.add(notePanel, frame.cellConstraints.xyw(1, 9, 15));
        
        // The notes area is filled from the settings here, after the enable or disable step above
        // and before the delayed listener is attached, so this fill does not trigger it.
        frame.baseNotesArea.setText(frame.settings.getBaseNotes());
        
        // The listener wraps NestedCheckAction with a delay of 1000 and is kept on the frame as
        // notesListener.
        frame.notesListener = new DelayedDocumentListener(1000, new NestedCheckAction(frame, noteInfoLabel));
        frame.baseNotesArea.addFocusListener(new FieldFocusListener4(frame));
        frame.baseNotesArea.getDocument().addDocumentListener(frame.notesListener);
        
        FastScrollPane scrollPane = new FastScrollPane(frame.baseNotesArea);
        scrollPane.getVerticalScrollBar().setUnitIncrement(20);
        // The notes area takes rows 10 and 11 across 17 columns, with a vertical scroll step of
        // 20.
        frame.formBuilder.add(scrollPane, frame.cellConstraints.xywh(1, 10, 17, 2));
        
        loadNotes.addActionListener(loadAction);
        saveNotes.addActionListener(saveAction);
        
        // With the lock overlay active, saving to note storage is hidden; loading stays.
        if (LockOverlay.isLocked())
            saveNotes.setVisible(false);
        
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        
        buttonPanel.add(loadNotes);
        buttonPanel.add(Box.createHorizontalStrut(3));
        buttonPanel.add(saveNotes);
        
        // The storage buttons go on row 12, under the notes area.
        frame.formBuilder.add(buttonPanel, frame.cellConstraints.xyw(1, 12, 15));
        return noteInfoLabel;
    }

    /**
     * Builds the sign panel: the left and right sign boxes with their chop and sign buttons and
     * their sign date rows. Shared by the credit and debit note builders, which hand in their
     * label prefix, sign checks, buttons, date fields and the listeners built on them.
     */
    static void layoutSigns(DocumentFrame frame, String type, JCheckBox leftSignCheck, JCheckBox leftSignDateCheck, JCheckBox rightSignCheck,
            JCheckBox rightSignDateCheck, JButton addAttachment, JButton removeAttachment, JButton openAttachment, JButton viewAttachment,
            JButton calendar1, JTextField year1Text, JTextField month1Text, JTextField day1Text, JButton addAttachment2, JButton removeAttachment2,
            JButton openAttachment2, JButton viewAttachment2, JButton calendar2, JTextField year2Text, JTextField month2Text, JTextField day2Text,
            ItemListener leftSignListener, ItemListener rightSignListener, ActionListener clearLeftChop, ActionListener clearLeftSign,
            ActionListener clearRightChop, ActionListener clearRightSign, ItemListener leftDateListener, ItemListener rightDateListener,
            ActionListener leftPicker, ActionListener rightPicker) {
        
        // Four equal content columns (1, 3, 5, 7) with a growing gap between the left and right
        // pairs; rows hold the sign checks, the image buttons, the clear buttons and, after a gap,
        // the date rows.
        FormLayout signLayout = new FormLayout(
            "f:p:g, 3dlu, " +
            "f:p:g, 0:grow(5.0), " +
            "f:p:g, 3dlu, " +
            "f:p:g, 10dlu",
            "p, p, p, 3dlu, p");
        
        // The column group gives columns 1, 3, 5 and 7 the same width, so the four image buttons
        // line up evenly.
        signLayout.setColumnGroups(new int[][] {{1, 3, 5, 7}});
        // Replaces the frame's sign builder; finishEditor later adds this builder's panel to the
        // item form.
        frame.signBuilder = new PanelBuilder(signLayout);
        
        frame.signBuilder.setDefaultDialogBorder();
        frame.signBuilder.setBorder(new EmptyBorder( 5, 10, 5, 10 ));
        
        leftSignCheck.setText(frame.messages.translate("creditNoteFrame.lhsSignBox"));
        // The listener is attached before the stored state is restored, so a stored true value
        // fires it; the date check is enabled only when the box is shown.
        leftSignCheck.addItemListener(leftSignListener);
        if (frame.settings.isShowLeftSignBox()) {
            leftSignCheck.setSelected(true);
            leftSignDateCheck.setEnabled(true);
        }
        else {
            leftSignDateCheck.setEnabled(false);
        }
        frame.signBuilder.add(leftSignCheck, frame.cellConstraints.xyw(1, 1, 3));
        
        rightSignCheck.setText(frame.messages.translate("creditNoteFrame.rhsSignBox"));
        rightSignCheck.addItemListener(rightSignListener);
        if (frame.settings.isShowRightSignBox()) {
            rightSignCheck.setSelected(true);
            rightSignDateCheck.setEnabled(true);
        }
        else {
            rightSignDateCheck.setEnabled(false);
        }
        frame.signBuilder.add(rightSignCheck, frame.cellConstraints.xyw(5, 1, 3));
        
        // A thumbnail is shown only when the stored path is non-empty, is not the text "NULL" and
        // the file exists; otherwise the button shows the add-chop text.
        if (frame.settings.getLeftChop().length() > 0 && !frame.settings.getLeftChop().equals("NULL") && new File(frame.settings.getLeftChop()).exists()) {
            addAttachment.setIcon(ImageUtil.createThumbnailIcon(new File(frame.settings.getLeftChop()), 120));
        }
        else {
            addAttachment.setText(frame.messages.translate("preferencesFrame.addChop"));
            addAttachment.setToolTipText(frame.messages.translate("preferencesFrame.addChop"));
        }
        
        addAttachment.setBorderPainted(true);
        addAttachment.setMargin(new Insets(2, 2, 2, 2));
        // Picking a file stores its absolute path as the left chop and replaces the button icon
        // with a 120 pixel thumbnail of it.
        addAttachment.addActionListener(new FileChooserAction(frame, frame.messages, ImageUtil.getImageExtensions(), frame.messages.translate("preferencesFrame.addChop"), "", (Consumer<File>) (theFile ) -> {
            frame.settings.setLeftChopValue(theFile.getAbsolutePath());
            addAttachment.setIcon(ImageUtil.createThumbnailIcon(theFile, 120));
        }, JFileChooser.FILES_ONLY));
        
        // The image buttons have a preferred size of 80 by 60, whatever the thumbnail size.
        addAttachment.setPreferredSize(new Dimension(80, 60));
        frame.signBuilder.add(addAttachment, frame.cellConstraints.xy(1, 2));
        removeAttachment.addActionListener(clearLeftChop);
        frame.signBuilder.add(removeAttachment, frame.cellConstraints.xy(1, 3));
        
        if (frame.settings.getLeftSign().length() > 0 && !frame.settings.getLeftSign().equals("NULL") && new File(frame.settings.getLeftSign()).exists()) {
            openAttachment.setIcon(ImageUtil.createThumbnailIcon(new File(frame.settings.getLeftSign()), 120));
        }
        else {
            openAttachment.setText(frame.messages.translate("preferencesFrame.addSign"));
            openAttachment.setToolTipText(frame.messages.translate("preferencesFrame.addSign"));
        }
        
        openAttachment.setBorderPainted(true);
        openAttachment.setMargin(new Insets(2, 2, 2, 2));
        openAttachment.addActionListener(new FileChooserAction(frame, frame.messages, ImageUtil.getImageExtensions(), frame.messages.translate("preferencesFrame.addSign"), "", (Consumer<File>) (theFile ) -> {
            frame.settings.setLeftSignValue(theFile.getAbsolutePath());
            openAttachment.setIcon(ImageUtil.createThumbnailIcon(theFile, 120));
        }, JFileChooser.FILES_ONLY));
        
        openAttachment.setPreferredSize(new Dimension(80, 60));
        frame.signBuilder.add(openAttachment, frame.cellConstraints.xy(3, 2));
        viewAttachment.addActionListener(clearLeftSign);
        frame.signBuilder.add(viewAttachment, frame.cellConstraints.xy(3, 3));
        
        // All four left buttons start disabled and are enabled only when the left sign box is
        // shown in the settings.
        addAttachment.setEnabled(false);
        removeAttachment.setEnabled(false);
        openAttachment.setEnabled(false);
        viewAttachment.setEnabled(false);
        
        if (frame.settings.isShowLeftSignBox()) {
            addAttachment.setEnabled(true);
            removeAttachment.setEnabled(true);
            openAttachment.setEnabled(true);
            viewAttachment.setEnabled(true);
        }
        // The right chop and sign buttons follow the same rules as the left ones, with their own
        // stored paths and setters.
        if (frame.settings.getRightChop().length() > 0 && !frame.settings.getRightChop().equals("NULL") && new File(frame.settings.getRightChop()).exists()) {
            addAttachment2.setIcon(ImageUtil.createThumbnailIcon(new File(frame.settings.getRightChop()), 120));
        }
        else {
            addAttachment2.setText(frame.messages.translate("preferencesFrame.addChop"));
            addAttachment2.setToolTipText(frame.messages.translate("preferencesFrame.addChop"));
        }
        addAttachment2.setBorderPainted(true);
        addAttachment2.setMargin(new Insets(2, 2, 2, 2));
        addAttachment2.addActionListener(new FileChooserAction(frame, frame.messages, ImageUtil.getImageExtensions(), frame.messages.translate("preferencesFrame.addChop"), "", (Consumer<File>) (theFile ) -> {
            frame.settings.setRightChopValue(theFile.getAbsolutePath());
            addAttachment2.setIcon(ImageUtil.createThumbnailIcon(theFile, 120));
        }, JFileChooser.FILES_ONLY));
        
        addAttachment2.setPreferredSize(new Dimension(80, 60));
        frame.signBuilder.add(addAttachment2, frame.cellConstraints.xy(5, 2));
        removeAttachment2.addActionListener(clearRightChop);
        frame.signBuilder.add(removeAttachment2, frame.cellConstraints.xy(5, 3));
        
        if (frame.settings.getRightSign().length() > 0 && !frame.settings.getRightSign().equals("NULL") && new File(frame.settings.getRightSign()).exists()) {
            openAttachment2.setIcon(ImageUtil.createThumbnailIcon(new File(frame.settings.getRightSign()), 120));
        }
        else {
            openAttachment2.setText(frame.messages.translate("preferencesFrame.addSign"));
            openAttachment2.setToolTipText(frame.messages.translate("preferencesFrame.addSign"));
        }
        openAttachment2.setBorderPainted(true);
        openAttachment2.setMargin(new Insets(2, 2, 2, 2));
        openAttachment2.addActionListener(new FileChooserAction(frame, frame.messages, ImageUtil.getImageExtensions(), frame.messages.translate("preferencesFrame.addSign"), "", (Consumer<File>) (theFile ) -> {
            frame.settings.setRightSignValue(theFile.getAbsolutePath());
            openAttachment2.setIcon(ImageUtil.createThumbnailIcon(theFile, 120));
        }, JFileChooser.FILES_ONLY));
        
        openAttachment2.setPreferredSize(new Dimension(80, 60));
        frame.signBuilder.add(openAttachment2, frame.cellConstraints.xy(7, 2));
        viewAttachment2.addActionListener(clearRightSign);
        frame.signBuilder.add(viewAttachment2, frame.cellConstraints.xy(7, 3));
        
        addAttachment2.setEnabled(false);
        removeAttachment2.setEnabled(false);
        openAttachment2.setEnabled(false);
        viewAttachment2.setEnabled(false);
        
        if (frame.settings.isShowRightSignBox()) {
            addAttachment2.setEnabled(true);
            removeAttachment2.setEnabled(true);
            openAttachment2.setEnabled(true);
            viewAttachment2.setEnabled(true);
        }
        JPanel leftSignDateRow = new JPanel(new FlowLayout(FlowLayout.LEADING));
        
        // Both date checks use the prefixed "SignDateL" label; for the credit note that is
        // "crdSignDateL".
        leftSignDateCheck.setText((String) frame.labels.get(type + "SignDateL"));
        leftSignDateCheck.addItemListener(leftDateListener);
        
        // The listener is already attached, so restoring a stored true value fires it; the
        // calendar button follows the stored flag directly.
        leftSignDateCheck.setSelected(frame.settings.isShowLeftSignDate());
        calendar1.setEnabled(frame.settings.isShowLeftSignDate());
        
        leftSignDateRow.add(leftSignDateCheck);

        year1Text.setHorizontalAlignment(JTextField.CENTER);
        month1Text.setHorizontalAlignment(JTextField.CENTER);
        day1Text.setHorizontalAlignment(JTextField.CENTER);
        
        // As with the document date, a stored sign date before DateUtils.MIN_DATE leaves the three
        // fields blank.
        if (frame.settings.getLeftSignDate().getTime() < DateUtils.MIN_DATE) {
            year1Text.setText("");
            month1Text.setText("");
            day1Text.setText("");
        }
        else {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(frame.settings.getLeftSignDate().getTime());
            year1Text.setText("" + cal.get(Calendar.YEAR));
            month1Text.setText(DateUtils.monthName(cal.get(Calendar.MONTH)));
            day1Text.setText(DateUtils.dayText(cal.get(Calendar.DAY_OF_MONTH)));
        }
        year1Text.setEditable(false);
        month1Text.setEditable(false);
        day1Text.setEditable(false);
        
        // Uses the same five-character field order as the document date row, with the left date
        // fields.
        for (int i = 0; i < 5; i++) {
            switch (AppSettings.dateFormat.charAt(i)) {
                case 'M': leftSignDateRow.add(month1Text); break;
                case 'C': leftSignDateRow.add(month1Text); break;
                case 'F': leftSignDateRow.add(month1Text); break;
                case 'D': leftSignDateRow.add(day1Text); break;
                case 'Y': leftSignDateRow.add(year1Text); break;
                default: leftSignDateRow.add(new JLabel(AppSettings.dateFormat.charAt(i) + ""));
            }
        }
        
        calendar1.setToolTipText(frame.messages.translate("tip2.pickDate"));
        calendar1.addActionListener(leftPicker);
        calendar1.setSize(20, 20);
        calendar1.setMargin(new Insets(0,0,0,0));
        calendar1.setRequestFocusEnabled(false);
        leftSignDateRow.add(calendar1);
        // The left date row spans columns 1 to 3 of row 5, filling its cell both ways.
        frame.signBuilder.add(leftSignDateRow, frame.cellConstraints.xyw(1, 5, 3, "fill, fill"));
        
        JPanel rightSignDateRow = new JPanel(new FlowLayout(FlowLayout.LEADING));
        
        rightSignDateCheck.setText((String) frame.labels.get(type + "SignDateL"));
        rightSignDateCheck.addItemListener(rightDateListener);
        
        rightSignDateCheck.setSelected(frame.settings.isShowRightSignDate());
        calendar2.setEnabled(frame.settings.isShowRightSignDate());
        rightSignDateRow.add(rightSignDateCheck);
        
        year2Text.setHorizontalAlignment(JTextField.CENTER);
        month2Text.setHorizontalAlignment(JTextField.CENTER);
        day2Text.setHorizontalAlignment(JTextField.CENTER);
        
        // The right sign date is shown or blanked by the same MIN_DATE rule.
        if (frame.settings.getRightSignDate().getTime() < DateUtils.MIN_DATE) {
            year2Text.setText("");
            month2Text.setText("");
            day2Text.setText("");
        }
        else {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(frame.settings.getRightSignDate().getTime());
            year2Text.setText("" + cal.get(Calendar.YEAR));
            month2Text.setText(DateUtils.monthName(cal.get(Calendar.MONTH)));
            day2Text.setText(DateUtils.dayText(cal.get(Calendar.DAY_OF_MONTH)));
        }
        
        year2Text.setEditable(false);
        month2Text.setEditable(false);
        day2Text.setEditable(false);
        
        for (int i = 0; i < 5; i++) {
            switch (AppSettings.dateFormat.charAt(i)) {
                case 'M': rightSignDateRow.add(month2Text); break;
                case 'C': rightSignDateRow.add(month2Text); break;
                case 'F': rightSignDateRow.add(month2Text); break;
                case 'D': rightSignDateRow.add(day2Text); break;
                case 'Y': rightSignDateRow.add(year2Text); break;
                default: rightSignDateRow.add(new JLabel(AppSettings.dateFormat.charAt(i) + ""));
            }
        }
        
        calendar2.setToolTipText(frame.messages.translate("tip2.pickDate"));
        calendar2.addActionListener(rightPicker);
        calendar2.setSize(20, 20);
        calendar2.setMargin(new Insets(0,0,0,0));
        calendar2.setRequestFocusEnabled(false);
        rightSignDateRow.add(calendar2);
        
        // The right date row mirrors the left one in columns 5 to 7.
        frame.signBuilder.add(rightSignDateRow, frame.cellConstraints.xyw(5, 5, 3, "fill, fill"));
    }

    /**
     * One tax row of the summary, row 4, 5 or 6: the check (its listener added once the stored flag is
     * shown), the rate label, the read-only amount and the "..." edit button, each added to the form
     * while column INDEX_18 is visible.
     */
    private static void layoutTaxRow(DocumentFrame frame, int row, JCheckBox check, JTextField label, JTextField field,
            JButton button, BooleanSupplier shown, ItemListener toggle, Runnable showRate, int decimals,
            DoubleSupplier amount, ActionListener edit) {
        // Read once: when column INDEX_18 is hidden, the row's widgets are still set up and wired
        // but never added to the form.
        boolean visible = frame.columnVisible[DocumentEditorPanel.INDEX_18];
        if (shown.getAsBoolean())
            check.setSelected(true);
        // The listener is attached after the stored flag is restored, so restoring it does not
        // fire the toggle listener.
        check.addItemListener(toggle);
        if (visible)
            frame.formBuilder.add(check, frame.cellConstraints.xy(13, row));
        // showRate fills the rate label, before the label is styled and added to the form.
        showRate.run();
        // The tooltip depends on the number of decimals passed in for this row.
        label.setToolTipText(AppUtils.getTaxRateLabel(frame.messages, decimals));
        label.setEditable(false);
        label.setBackground(frame.getBackground());
        label.setBorder(new EmptyBorder(0, 0, 0, 0));
        label.setMargin(new Insets(0, 0, 0, 0));
        if (visible)
            frame.formBuilder.add(label, frame.cellConstraints.xyw(15, row, 2));
        field.setHorizontalAlignment(JTextField.TRAILING);
        // A shown tax displays its formatted amount on a read-only background with its edit button
        // enabled; otherwise the field is blank, greyed out, and the button disabled.
        if (shown.getAsBoolean()) {
            field.setText(DateUtils.formatAmount(amount.getAsDouble()));
            field.setBackground(Colors.READ_ONLY);
            button.setEnabled(true);
        }
        else {
            field.setText("");
            field.setBackground(Colors.DISABLED);
            button.setEnabled(false);
        }
        if (visible)
            frame.formBuilder.add(field, frame.cellConstraints.xy(17, row));
        // The amount is always read-only; it changes only through the edit button's action.
        field.setEditable(false);
        button.addActionListener(edit);
        if (visible)
            frame.formBuilder.add(button, frame.cellConstraints.xy(18, row));
    }

    /**
     * Adds the summary beside and below the line items: the extra blank line spinner, the
     * subtotal, tax and total rows with their check boxes and tax buttons, and the amount in words.
     * Shared by the credit and debit note builders, which hand in their label prefix, summary
     * fields and the document values and setters that go by other names in each.
     */
    static void layoutSummary(DocumentFrame frame, String type, Consumer<JSpinner> storeSpinner, DoubleSupplier grandTotal,
            DoubleSupplier overallTotal, BooleanSupplier showSubTotal, Consumer<Boolean> setShowSubTotal, JTextField balanceField, JCheckBox balanceCheck,
            JTextField projectField, JTextField totalField, JCheckBox tax1Check, JTextField tax1Label, JTextField tax1Field,
            DoubleConsumer showTax1, JCheckBox tax2Check, JTextField tax2Label, JTextField tax2Field, DoubleConsumer showTax2,
            JCheckBox tax3Check, JTextField tax3Label, JTextField tax3Field, DoubleConsumer showTax3, JTextArea notesArea,
            Consumer<JCheckBox> storeAmountWords) {
        // The spinner starts at the settings' getDecimalPlaces value and allows 0 to 100 in steps
        // of 1; a starting value outside that range makes the model constructor throw.
        SpinnerNumberModel spinnerModel = new SpinnerNumberModel(frame.settings.getDecimalPlaces(), 0, 100, 1);
        JSpinner spinner = new JSpinner(spinnerModel);
        // The spinner is handed to the caller before its change listener is attached.
        storeSpinner.accept(spinner);
        spinner.addChangeListener(new AmountSpinnerListener(frame, spinner));

        JPanel extraLinePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        extraLinePanel.add(new JLabel(frame.messages.translate("documentFrame.extraBlankLine")));
        extraLinePanel.add(spinner);
        
        // The spinner row sits on row 2, columns 10 to 12, beside the item buttons.
        frame.formBuilder.add(extraLinePanel, frame.cellConstraints.xyw(10, 2, 3));
        
        // With all taxes hidden, row 2 shows the grand total instead of the subtotal check and
        // overall total.
        if (AppSettings.hideAllTax) {
            if (frame.columnVisible[DocumentEditorPanel.INDEX_18]) {
                frame.formBuilder.addLabel((String) frame.labels.get(type + "GrandTotal"), frame.cellConstraints.xy(15, 2));
            }
            
            balanceField.setEditable(false);
            balanceField.setBackground(Colors.READ_ONLY);
            balanceField.setHorizontalAlignment(JTextField.TRAILING);
            balanceField.setText(DateUtils.formatAmount(grandTotal.getAsDouble()));
            
            if (frame.columnVisible[DocumentEditorPanel.INDEX_18]) {
                frame.formBuilder.add(balanceField, frame.cellConstraints.xy(17, 2));
            }
        }
        else {
            // The listener is attached before the stored flag is restored, so a stored true value
            // fires it; the setter passed in lets the listener write the flag back.
            balanceCheck.addItemListener(new ToggleEntryFieldListener(frame, balanceCheck, projectField, setShowSubTotal));
            
            if (showSubTotal.getAsBoolean())
                balanceCheck.setSelected(true);
            
            if (frame.columnVisible[DocumentEditorPanel.INDEX_18]) {
                frame.formBuilder.add(balanceCheck, frame.cellConstraints.xy(13, 2));
            }
            
            if (frame.columnVisible[DocumentEditorPanel.INDEX_18]) {
                frame.formBuilder.addLabel((String) frame.labels.get(type + "OverallTotal"), frame.cellConstraints.xy(15, 2));
            }
            
            projectField.setBackground(Colors.READ_ONLY);
            projectField.setEditable(false);
            projectField.setHorizontalAlignment(JTextField.RIGHT);
            // The overall total is always formatted first, then blanked and greyed out below when
            // the subtotal is not shown.
            projectField.setText(DateUtils.formatAmount(overallTotal.getAsDouble()));
            
            if (showSubTotal.getAsBoolean()) {
                projectField.setBackground(Colors.READ_ONLY);
            }
            else {
                projectField.setText("");
                projectField.setBackground(Colors.DISABLED);
            }
            if (frame.columnVisible[DocumentEditorPanel.INDEX_18]) {
                frame.formBuilder.add(projectField, frame.cellConstraints.xy(17, 2));
            }
        }
        // currentRow is the form row for the amount-in-words check; 0 means not chosen yet.
        int currentRow = 0;
        
        // When column INDEX_19 is visible, the subtotal goes on row 3 and currentRow becomes 3.
        if (frame.columnVisible[DocumentEditorPanel.INDEX_19]) {
            currentRow = 3;
            JLabel subLabel = new JLabel((String) frame.labels.get(type + "LitSum"));
            totalField.setBackground(Colors.READ_ONLY);
            totalField.setEditable(false);
            totalField.setHorizontalAlignment(JTextField.TRAILING);
            totalField.setText(DateUtils.formatAmount(frame.settings.getSubtotal()));
            
            if (frame.columnVisible[DocumentEditorPanel.INDEX_18]) {
                frame.formBuilder.add(subLabel, frame.cellConstraints.xyw(15, 3, 2));
                frame.formBuilder.add(totalField, frame.cellConstraints.xy(17, 3));
            }
        }
        JButton fineButton1 = new JButton("...");
        fineButton1.setToolTipText(frame.messages.translate("tip2.editTax"));
        
        // The first tax row, on row 4, uses the settings' base tax flag, percent and amount and
        // getDecimalPlaces2 for its tooltip.
        layoutTaxRow(frame, 4, tax1Check, tax1Label, tax1Field, fineButton1, frame.settings::getShowTax,
                new ToggleButtonListener(frame, tax1Check, tax1Field, fineButton1), () -> showTax1.accept(frame.settings.getBaseTaxPercent()),
                frame.settings.getDecimalPlaces2(), frame.settings::getBaseTax, new FirstTaxInputAction(frame));
        
        JButton fineButton2 = new JButton("...");
        fineButton2.setToolTipText(frame.messages.translate("tip2.editTax"));
        
        // The second tax row, on row 5, gets the caller's showTax2 for both its rate display and
        // its toggle listener.
        layoutTaxRow(frame, 5, tax2Check, tax2Label, tax2Field, fineButton2, frame.settings::getShowTax2,
                new FirstFlagToggleListener(frame, tax2Check, tax2Field, showTax2, fineButton2), () -> showTax2.accept(frame.settings.getBaseTaxPercent2()),
                frame.settings.getDecimalPlacesQty(), frame.settings::getBaseTaxAmount2, new SecondTaxInputAction(frame));
        
        JButton fineButton3 = new JButton("...");
        // The third tax row is laid out and wired only while AppSettings.loading is set; otherwise
        // its check, label, field and button are not placed in the form and get no listeners.
        if (AppSettings.loading) {
            fineButton3.setToolTipText(frame.messages.translate("tip2.editTax"));
            
            layoutTaxRow(frame, 6, tax3Check, tax3Label, tax3Field, fineButton3, frame.settings::getShowTax3,
                    new SecondFlagToggleListener(frame, tax3Check, tax3Field, showTax3, fineButton3), () -> showTax3.accept(frame.settings.getBaseTotal()),
                    frame.settings.getDecimalPlacesPrice(), frame.settings::getBaseTaxAmount3, new ThirdTaxInputAction(frame));
        }
        // Hiding all taxes hides all twelve tax widgets, including the third row's even when it
        // was not laid out.
        if (AppSettings.hideAllTax) {
            tax1Check.setVisible(false);
            tax1Label.setVisible(false);
            tax1Field.setVisible(false);
            fineButton1.setVisible(false);
            tax2Check.setVisible(false);
            tax2Label.setVisible(false);
            tax2Field.setVisible(false);
            fineButton2.setVisible(false);
            tax3Check.setVisible(false);
            tax3Label.setVisible(false);
            tax3Field.setVisible(false);
            fineButton3.setVisible(false);
        }
        else if (currentRow == 0)
            currentRow = 4;
        // With taxes shown, the grand total goes to row 7 below the three tax rows, instead of row
        // 2.
        if (!AppSettings.hideAllTax) {
            if (frame.columnVisible[DocumentEditorPanel.INDEX_18])
                frame.formBuilder.addLabel((String) frame.labels.get(type + "GrandTotal"), frame.cellConstraints.xy(15, 7));
            balanceField.setEditable(false);
            balanceField.setBackground(Colors.READ_ONLY);
            balanceField.setHorizontalAlignment(JTextField.TRAILING);
            balanceField.setText(DateUtils.formatAmount(grandTotal.getAsDouble()));
            if (frame.columnVisible[DocumentEditorPanel.INDEX_18]) {
                frame.formBuilder.add(balanceField, frame.cellConstraints.xy(17, 7));
            }
        }
        // nextRow is the row for the amount-in-words area. With all taxes hidden it is fixed at 3
        // and 4; otherwise it is the row after currentRow, for example 4 and 5 when column
        // INDEX_19 is hidden, and 3 and 4 when it is visible.
        int nextRow;
        if (AppSettings.hideAllTax) {
            currentRow = 3;
            nextRow = 4;
        }
        else {
            nextRow = currentRow + 1;
        }
        
        // The amount-in-words check and area are only created when the settings' total VAT flag is
        // set; the new check is handed to the caller's consumer.
        if (frame.settings.isShowTotalVat()) {
            JCheckBox showNotesCheck = new JCheckBox((String) frame.labels.get(type + "AmountWords"));
            storeAmountWords.accept(showNotesCheck);
            // The check is selected from the stored flag before its listener is attached, so
            // restoring it does not fire ThirdFlagToggleListener.
            showNotesCheck.setSelected(frame.settings.isShowAmountInWords());
            showNotesCheck.addItemListener(new ThirdFlagToggleListener(frame, showNotesCheck, notesArea));
            frame.formBuilder.add(showNotesCheck, frame.cellConstraints.xyw(1, currentRow, 6));
            
            notesArea.setBackground(Colors.READ_ONLY);
            notesArea.setWrapStyleWord(true);
            notesArea.setLineWrap(true);
            notesArea.setEditable(false);
            notesArea.setSize(100, 200);
            // The area is always read-only; with the amount in words turned off it is also greyed
            // out.
            if (!frame.settings.isShowAmountInWords())
                notesArea.setBackground(Colors.DISABLED);
            // The text area spans columns 1 to 11 on the row after the check, wrapped in a scroll
            // pane.
            frame.formBuilder.add(new FastScrollPane(notesArea), frame.cellConstraints.xyw(1, nextRow, 11));
        }
    }
}
