package com.garsazo.easydoc.app;

import com.garsazo.easydoc.report.Currency2;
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
import java.io.File;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Vector;
import java.util.function.Consumer;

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
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Runnable that builds the whole debit note editor into the given frame: the info tab, the
 * line-item table with its summary and sign boxes, and the remaining tabs. It then sizes and shows
 * the frame, changing many frame and document fields along the way.
 */
final class DebitNoteWindowBuilder implements Runnable {

    DocumentPanel frame;
    
    DebitNoteWindowBuilder(DocumentPanel frame) {
        this.frame = frame;
    }
    
    @Override
    public final void run() {
        
        // Nothing is built or marked loaded until the frame reports ready.
        if (!frame.isReady())
            return;
        
        com.garsazo.easydoc.util.SizedComboBox currencyCombo;
        
        frame.shipToLabel = (String) frame.labels.get("debTo");
        
        int monthWidth = 3;
        frame.loaded = true;
        
        
        frame.updateScheduleLabel();
        
        // Width in columns of all three month fields (document date and both sign dates): 8 when
        // monthFormat is "F" in any case, otherwise 3. It must be set before those fields are
        // created.
        if (AppSettings.monthFormat.equalsIgnoreCase("F"))
            monthWidth = 8;
        
        JPanel formPanel, hideEmptyRow, buttonPanel;
        
        JButton addAttachment = new JButton();
        JButton removeAttachment = new JButton(frame.messages.translate("button.remove"));
        JButton openAttachment = new JButton();
        // Despite its name, this button carries the remove label and is wired to
        // ClearFirstSignAction. viewAttachment2 likewise clears the right sign.
        JButton viewAttachment = new JButton(frame.messages.translate("button.remove"));
        
        JButton addAttachment2 = new JButton();
        JButton removeAttachment2 = new JButton(frame.messages.translate("button.remove"));
        JButton openAttachment2 = new JButton();
        JButton viewAttachment2 = new JButton(frame.messages.translate("button.remove"));
        
        JButton calendar1 = new JButton(ImageLoader.loadIcon("images/calendar24.png"));
        // Created up front because the sign-box listeners below receive these fields before the
        // date rows are built.
        final JTextField year1Text = new JTextField(5);
        final JTextField month1Text = new JTextField(monthWidth);
        final JTextField day1Text = new JTextField(3);
        
        JButton calendar2 = new JButton(ImageLoader.loadIcon("images/calendar24.png"));
        final JTextField year2Text = new JTextField(5);
        final JTextField month2Text = new JTextField(monthWidth);
        final JTextField day2Text = new JTextField(3);
        
        JPanel mainPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gc;
        
        gc = new GridBagConstraints();
        gc.anchor = GridBagConstraints.NORTH;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        gc.weighty = 0.0;
        gc.gridy = 0;
        mainPanel.setBorder(BorderFactory.createEmptyBorder( 5, 10, 5, 10 ));
        
        formPanel = new JPanel(new FormLayout2(-1, 10, 0));
        formPanel.setBorder(BorderFactory.createEmptyBorder( 5, 5, 5, 5 ));
        // Components go in label, field pairs, and this empty label pairs with the check box row.
        formPanel.add(new JLabel(""));
        hideEmptyRow = new JPanel(new BorderLayout());
        frame.hideEmptyBox = new JCheckBox(frame.messages.translate("documentFrame.hideEmptyField"));
        // Selected before the listener is added, so no event fires.
        if (frame.document.isHideEmptyField())
            frame.hideEmptyBox.setSelected(true);
        frame.hideEmptyBox.addItemListener(new FlagToggleListener4(frame, frame.hideEmptyBox));
        
        hideEmptyRow.add(frame.hideEmptyBox, BorderLayout.WEST);
        hideEmptyRow.add(frame.hideEmptyExtra, BorderLayout.EAST);
        formPanel.add(hideEmptyRow);
        
        currencyCombo = frame.currencyCombo = CreditNoteLayout.layoutNumberRows(frame, formPanel, "deb", monthWidth, new SelectionActionListener(this),
                new WatermarkSelectionListener(this), new ImportDialogActionListener(this), new CurrencyDialogActionListener(this));
        mainPanel.add(formPanel, gc);
        frame.addCustomFields(frame, formPanel);
        
        CreditNoteLayout.layoutCustomer(frame, mainPanel, gc, "deb", frame.customerNameField, frame.billToField1, frame.billToField2, frame.billToField3,
                frame.shipToField1, frame.shipToField2, frame.shipToField3, frame.useShipToBox, frame.shipToField4, frame.useBillToBox, frame.billToField4);
        
        // The items model and both photo cells use a sibling folder named after the document file
        // plus ".files". Example: /docs/note.crd uses /docs/note.crd.files.
        String storageFolder = new File(frame.documentFile.getParent(), frame.documentFile.getName() + ".files").getAbsolutePath();
        frame.itemModel = new DebitNoteTableModel(frame, frame.messages, frame.document.getLineItems(), frame.labels, frame.document.getIndex(), storageFolder);
        frame.itemTable = new com.garsazo.easydoc.util.ItemTable(frame.itemModel, frame.messages);
        frame.itemTable.addKeyListener(new TableClipboardHandler(frame.itemTable));
        frame.selectionModel = frame.itemTable.getSelectionModel();
        frame.selectionModel.addListSelectionListener(new EntrySelectionListener2(frame));
        
        CreditNoteLayout.layoutItemColumns(frame, storageFolder);
        
        CreditNoteLayout.layoutItemButtons(frame, frame.itemModel);
        
        // SpinnerNumberModel rejects an initial value outside 0 to 100 with an
        // IllegalArgumentException, so getDecimalPlaces() must be in that range.
        SpinnerNumberModel spinnerModel = new SpinnerNumberModel(frame.document.getDecimalPlaces(), 0, 100, 1);
        frame.extraLineSpinner = new JSpinner(spinnerModel);
        frame.extraLineSpinner.addChangeListener(new AmountSpinnerListener(frame, frame.extraLineSpinner));

        JPanel extraLinePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        extraLinePanel.add(new JLabel(frame.messages.translate("documentFrame.extraBlankLine")));
        extraLinePanel.add(frame.extraLineSpinner);
        
        frame.formBuilder.add(extraLinePanel, frame.cellConstraints.xyw(10, 2, 3));
        
        // With all tax hidden, the grand total sits in row 2. Otherwise row 2 shows the overall
        // total with its check box, and the grand total moves to row 7. Every summary widget is
        // configured even when column COLUMN_18 is hidden, but it is added to the form only while
        // that column is visible.
        if (AppSettings.hideAllTax) {
            if (frame.columnVisible[DocumentPanel.COLUMN_18]) {
                frame.formBuilder.addLabel((String) frame.labels.get("debGrandTotal"), frame.cellConstraints.xy(15, 2));
            }
            
            frame.totalField.setEditable(false);
            frame.totalField.setBackground(Colors.READ_ONLY);
            frame.totalField.setHorizontalAlignment(JTextField.TRAILING);
            frame.totalField.setText(DateUtils.formatAmount(frame.document.getPhotoColumnList()));
            
            if (frame.columnVisible[DocumentPanel.COLUMN_18]) {
                frame.formBuilder.add(frame.totalField, frame.cellConstraints.xy(17, 2));
            }
        }
        else {
            frame.showDateBox.addItemListener(new ToggleEntryFieldListener(frame, frame.showDateBox, frame.dateField, frame.document::setShowSubTotal));
            
            if (frame.document.cellTypeOrdinals())
                frame.showDateBox.setSelected(true);
            
            if (frame.columnVisible[DocumentPanel.COLUMN_18]) {
                frame.formBuilder.add(frame.showDateBox, frame.cellConstraints.xy(13, 2));
            }
            
            if (frame.columnVisible[DocumentPanel.COLUMN_18]) {
                frame.formBuilder.addLabel((String) frame.labels.get("debOverallTotal"), frame.cellConstraints.xy(15, 2));
            }
            
            frame.dateField.setBackground(Colors.READ_ONLY);
            frame.dateField.setEditable(false);
            frame.dateField.setHorizontalAlignment(JTextField.RIGHT);
            frame.dateField.setText(DateUtils.formatAmount(frame.document.findResumePoint()));
            
            if (frame.document.cellTypeOrdinals()) {
                frame.dateField.setBackground(Colors.READ_ONLY);
            }
            else {
                frame.dateField.setText("");
                frame.dateField.setBackground(Colors.DISABLED);
            }
            if (frame.columnVisible[DocumentPanel.COLUMN_18]) {
                frame.formBuilder.add(frame.dateField, frame.cellConstraints.xy(17, 2));
            }
        }
        // currentRow and nextRow place the amount-in-words check and area in columns 1 to 11,
        // beside the tax rows in columns 13 to 18. They become 3 and 4 when column COLUMN_19 is
        // visible or all tax is hidden, and 4 and 5 otherwise.
        int currentRow = 0;
        
        if (frame.columnVisible[DocumentPanel.COLUMN_19]) {
            currentRow = 3;
            JLabel subLabel = new JLabel((String) frame.labels.get("debLitSum"));
            frame.amountField1.setBackground(Colors.READ_ONLY);
            frame.amountField1.setEditable(false);
            frame.amountField1.setHorizontalAlignment(JTextField.TRAILING);
            frame.amountField1.setText(DateUtils.formatAmount(frame.document.getSubtotal()));
            
            // The subtotal row is added only when both COLUMN_19 and COLUMN_18 are visible. The
            // field is filled either way.
            if (frame.columnVisible[DocumentPanel.COLUMN_18]) {
                frame.formBuilder.add(subLabel, frame.cellConstraints.xyw(15, 3, 2));
                frame.formBuilder.add(frame.amountField1, frame.cellConstraints.xy(17, 3));
            }
        }
        JButton fineButton1 = new JButton("...");
        fineButton1.setToolTipText(frame.messages.translate("tip2.editTax"));
        
        if (frame.document.getShowTax())
            frame.applyTax1Box.setSelected(true);
        frame.applyTax1Box.addItemListener(new ToggleButtonListener(frame, frame.applyTax1Box, frame.taxField1, fineButton1));
        if (frame.columnVisible[DocumentPanel.COLUMN_18]) {
            frame.formBuilder.add(frame.applyTax1Box, frame.cellConstraints.xy(13, 4));
        }
        
        frame.showTax1(frame.document.getBaseTaxPercent());
        
        frame.taxAmountField1.setToolTipText(AppUtils.getTaxRateLabel(frame.messages, frame.document.getDecimalPlaces2()));
        frame.taxAmountField1.setEditable(false);
        frame.taxAmountField1.setBackground(frame.getBackground());
        frame.taxAmountField1.setBorder(new EmptyBorder(0, 0, 0, 0));
        frame.taxAmountField1.setMargin(new Insets(0, 0, 0, 0));
        
        if (frame.columnVisible[DocumentPanel.COLUMN_18]) {
            frame.formBuilder.add(frame.taxAmountField1, frame.cellConstraints.xyw(15, 4, 2));
        }
        frame.taxField1.setHorizontalAlignment(JTextField.TRAILING);
        if (frame.document.getShowTax()) {
            frame.taxField1.setText(DateUtils.formatAmount(frame.document.getBaseTax()));
            frame.taxField1.setBackground(Colors.READ_ONLY);
            fineButton1.setEnabled(true);
        }
        else {
            frame.taxField1.setText("");
            frame.taxField1.setBackground(Colors.DISABLED);
            fineButton1.setEnabled(false);
        }
        
        if (frame.columnVisible[DocumentPanel.COLUMN_18]) {
            frame.formBuilder.add(frame.taxField1, frame.cellConstraints.xy(17, 4));
        }
        frame.taxField1.setEditable(false);
        fineButton1.addActionListener(new FirstTaxInputAction(frame));
        
        if (frame.columnVisible[DocumentPanel.COLUMN_18]) {
            frame.formBuilder.add(fineButton1, frame.cellConstraints.xy(18, 4));
        }
        
        JButton fineButton2 = new JButton("...");
        fineButton2.setToolTipText(frame.messages.translate("tip2.editTax"));
        
        if (frame.document.getShowTax2())
            frame.applyTax2Box.setSelected(true);
        frame.applyTax2Box.addItemListener(new FirstFlagToggleListener(frame, frame.applyTax2Box, frame.amountField2, frame::showTax2, fineButton2));
        if (frame.columnVisible[DocumentPanel.COLUMN_18]) {
            frame.formBuilder.add(frame.applyTax2Box, frame.cellConstraints.xy(13, 5));
        }
        frame.showTax2(frame.document.getBaseTaxPercent2());
        frame.taxAmountField2.setToolTipText(AppUtils.getTaxRateLabel(frame.messages, frame.document.getDecimalPlacesQty()));
        frame.taxAmountField2.setEditable(false);
        frame.taxAmountField2.setBackground(frame.getBackground());
        frame.taxAmountField2.setBorder(new EmptyBorder(0, 0, 0, 0));
        frame.taxAmountField2.setMargin(new Insets(0, 0, 0, 0));
        if (frame.columnVisible[DocumentPanel.COLUMN_18]) {
            frame.formBuilder.add(frame.taxAmountField2, frame.cellConstraints.xyw(15, 5, 2));
        }
        frame.amountField2.setHorizontalAlignment(JTextField.TRAILING);
        if (frame.document.getShowTax2()) {
            frame.amountField2.setText(DateUtils.formatAmount(frame.document.getBaseTaxAmount2()));
            frame.amountField2.setBackground(Colors.READ_ONLY);
            fineButton2.setEnabled(true);
        }
        else {
            frame.amountField2.setText("");
            frame.amountField2.setBackground(Colors.DISABLED);
            fineButton2.setEnabled(false);
        }
        
        if (frame.columnVisible[DocumentPanel.COLUMN_18]) {
            frame.formBuilder.add(frame.amountField2, frame.cellConstraints.xy(17, 5));
        }
        frame.amountField2.setEditable(false);
        fineButton2.addActionListener(new SecondTaxInputAction(frame));
        
        if (frame.columnVisible[DocumentPanel.COLUMN_18]) {
            frame.formBuilder.add(fineButton2, frame.cellConstraints.xy(18, 5));
        }
        
        JButton fineButton3 = new JButton("...");
        // The third tax row is built only while AppSettings.loading is true. Otherwise fineButton3
        // is never added and the tax3 widgets are not set up here.
        if (AppSettings.loading) {
            fineButton3.setToolTipText(frame.messages.translate("tip2.editTax"));
            
            if (frame.document.getShowTax3())
                frame.applyTax3Box.setSelected(true);
            frame.applyTax3Box.addItemListener(new SecondFlagToggleListener(frame, frame.applyTax3Box, frame.amountField3, frame::showTax3, fineButton3));
            if (frame.columnVisible[DocumentPanel.COLUMN_18])
                frame.formBuilder.add(frame.applyTax3Box, frame.cellConstraints.xy(13, 6));
            frame.showTax3(frame.document.getBaseTotal());
            frame.taxAmountField3.setToolTipText(AppUtils.getTaxRateLabel(frame.messages, frame.document.getDecimalPlacesPrice()));
            frame.taxAmountField3.setEditable(false);
            frame.taxAmountField3.setBackground(frame.getBackground());
            frame.taxAmountField3.setBorder(new EmptyBorder(0, 0, 0, 0));
            frame.taxAmountField3.setMargin(new Insets(0, 0, 0, 0));
            if (frame.columnVisible[DocumentPanel.COLUMN_18]) {
                frame.formBuilder.add(frame.taxAmountField3, frame.cellConstraints.xyw(15, 6, 2));
            }
            frame.amountField3.setHorizontalAlignment(JTextField.TRAILING);
            if (frame.document.getShowTax3()) {
                frame.amountField3.setText(DateUtils.formatAmount(frame.document.getBaseTaxAmount3()));
                frame.amountField3.setBackground(Colors.READ_ONLY);
                fineButton3.setEnabled(true);
            }
            else {
                frame.amountField3.setText("");
                frame.amountField3.setBackground(Colors.DISABLED);
                fineButton3.setEnabled(false);
            }
            if (frame.columnVisible[DocumentPanel.COLUMN_18])
                frame.formBuilder.add(frame.amountField3, frame.cellConstraints.xy(17, 6));
            frame.amountField3.setEditable(false);
            fineButton3.addActionListener(new ThirdTaxInputAction(frame));
            if (frame.columnVisible[DocumentPanel.COLUMN_18])
                frame.formBuilder.add(fineButton3, frame.cellConstraints.xy(18, 6));
        }
        // Hidden tax widgets still hold their grid cells, since they are added above before being
        // hidden.
        if (AppSettings.hideAllTax) {
            frame.applyTax1Box.setVisible(false);
            frame.taxAmountField1.setVisible(false);
            frame.taxField1.setVisible(false);
            fineButton1.setVisible(false);
            frame.applyTax2Box.setVisible(false);
            frame.taxAmountField2.setVisible(false);
            frame.amountField2.setVisible(false);
            fineButton2.setVisible(false);
            frame.applyTax3Box.setVisible(false);
            frame.taxAmountField3.setVisible(false);
            frame.amountField3.setVisible(false);
            fineButton3.setVisible(false);
        }
        else if (currentRow == 0)
            currentRow = 4;
        if (!AppSettings.hideAllTax) {
            if (frame.columnVisible[DocumentPanel.COLUMN_18])
                frame.formBuilder.addLabel((String) frame.labels.get("debGrandTotal"), frame.cellConstraints.xy(15, 7));
            frame.totalField.setEditable(false);
            frame.totalField.setBackground(Colors.READ_ONLY);
            frame.totalField.setHorizontalAlignment(JTextField.TRAILING);
            frame.totalField.setText(DateUtils.formatAmount(frame.document.getPhotoColumnList()));
            if (frame.columnVisible[DocumentPanel.COLUMN_18]) {
                frame.formBuilder.add(frame.totalField, frame.cellConstraints.xy(17, 7));
            }
        }
        int nextRow;
        if (AppSettings.hideAllTax) {
            currentRow = 3;
            nextRow = 4;
        }
        else {
            nextRow = currentRow + 1;
        }
        
        if (frame.document.isShowTotalVat()) {
            frame.amountInWordsBox = new JCheckBox((String) frame.labels.get("debAmountWords"));
            frame.amountInWordsBox.setSelected(frame.document.isShowAmountInWords());
            frame.amountInWordsBox.addItemListener(new ThirdFlagToggleListener(frame, frame.amountInWordsBox, frame.notesArea));
            frame.formBuilder.add(frame.amountInWordsBox, frame.cellConstraints.xyw(1, currentRow, 6));
            
            frame.notesArea.setBackground(Colors.READ_ONLY);
            frame.notesArea.setWrapStyleWord(true);
            frame.notesArea.setLineWrap(true);
            frame.notesArea.setEditable(false);
            frame.notesArea.setSize(100, 200);
            if (!frame.document.isShowAmountInWords())
                frame.notesArea.setBackground(Colors.DISABLED);
            frame.formBuilder.add(new FastScrollPane(frame.notesArea), frame.cellConstraints.xyw(1, nextRow, 11));
        }
        
        frame.baseNotesBox = new JCheckBox((String) frame.labels.get("debNotes"));
        frame.noteInfoLabel = CreditNoteLayout.layoutNotes(frame, frame.baseNotesBox, new NoteStorageOpenListener(this), new NoteEditListener(this));
        
        CreditNoteLayout.layoutSigns(frame, "deb", frame.leftSignBox, frame.leftSignDateBox, frame.rightSignBox, frame.rightSignDateBox,
                addAttachment, removeAttachment, openAttachment, viewAttachment, calendar1, year1Text, month1Text, day1Text,
                addAttachment2, removeAttachment2, openAttachment2, viewAttachment2, calendar2, year2Text, month2Text, day2Text,
                new ExpiryToggleListener(this, addAttachment, removeAttachment, openAttachment, viewAttachment, calendar1, year1Text, month1Text, day1Text),
                new SecondaryToggleListener(this, addAttachment2, removeAttachment2, openAttachment2, viewAttachment2, calendar2, year2Text, month2Text, day2Text),
                new ClearChopListener(this, addAttachment), new ClearSignListener(this, openAttachment),
                new ResetChopListener(this, addAttachment2), new ResetSignListener(this, openAttachment2),
                new DateFieldToggleListener(this, calendar1, year1Text, month1Text, day1Text), new SecondDateFieldToggleListener(this, calendar2, year2Text, month2Text, day2Text),
                new DatePickerListener(this, year1Text, month1Text, day1Text), new SecondDatePickerListener(this, year2Text, month2Text, day2Text));
        
        CreditNoteLayout.finishEditor(frame, mainPanel);
        
        // Created last, once every widget it receives exists. Several of those widgets live only
        // in this method.
        frame.settingsListener = new InvoiceSettingsListener(this, currencyCombo, addAttachment, openAttachment, year1Text, month1Text, day1Text, addAttachment2, openAttachment2, year2Text, month2Text, day2Text);
    }

}
