/*
 * Builds the debit note editor on the frame, handing each section to CreditNoteLayout with "deb"
 * as the label prefix. The order is the form and number rows, the customer block, the line item
 * table with its columns and buttons, the summary, the notes, the two sign boxes, and finally
 * finishEditor. The listeners are built with this builder as their owner, so they reach the editor
 * through its frame field. The sign-box buttons and date fields are locals shared by layoutSigns,
 * by their listeners and by the InvoiceSettingsListener made last.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.TableClipboardHandler;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Runnable that builds the whole debit note editor into the given frame: the info tab, the
 * line-item table with its summary and sign boxes, and the remaining tabs. It then sizes and shows
 * the frame, changing many frame and document fields along the way.
 */
final class DebitNoteWindowBuilder implements Runnable {

    /**
     * Package-visible, so every listener given this builder reaches the editor through it.
     */
    DocumentPanel frame;
    
    DebitNoteWindowBuilder(DocumentPanel frame) {
        this.frame = frame;
    }
    
    @Override
    public final void run() {
        
        // Nothing is built or marked loaded until the frame reports ready.
        if (!frame.confirmPassword())
            return;
        
        com.garsazo.easydoc.util.SizedComboBox currencyCombo;
        
        // Read before any layout, so the customer section is built with this caption; it is null
        // when the label map has no "debTo" entry.
        frame.shipToLabel = (String) frame.labels.get("debTo");
        
        int monthWidth = 3;
        // Becomes true as soon as the password check passes, before any widget exists.
        frame.loaded = true;
        
        
        frame.updateScheduleLabel();
        
        // Width in columns of all three month fields (document date and both sign dates): 8 when
        // monthFormat is "F" in any case, otherwise 3. It must be set before those fields are
        // created.
        if (AppSettings.monthFormat.equalsIgnoreCase("F"))
            monthWidth = 8;
        
        JPanel formPanel;
        
        JButton leftChopButton = new JButton();
        JButton leftChopClearButton = new JButton(frame.messages.translate("button.remove"));
        JButton leftSignButton = new JButton();
        JButton leftSignClearButton = new JButton(frame.messages.translate("button.remove"));
        
        JButton rightChopButton = new JButton();
        JButton rightChopClearButton = new JButton(frame.messages.translate("button.remove"));
        JButton rightSignButton = new JButton();
        JButton rightSignClearButton = new JButton(frame.messages.translate("button.remove"));
        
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
        // The same constraints object is used when the form panel is added and later by
        // layoutCustomer, so later sections are placed after the earlier ones.
        GridBagConstraints gc = CreditNoteLayout.mainConstraints(mainPanel);
        
        // The hide-empty check box is made inside layoutFormPanel and handed back through the
        // lambda, which stores it in frame.hideEmptyBox.
        formPanel = CreditNoteLayout.layoutFormPanel(frame, frame.document.isHideEmptyField(), check -> frame.hideEmptyBox = check);
        
        // The combo is stored on the frame and also kept in a local, which InvoiceSettingsListener
        // receives at the end.
        currencyCombo = frame.currencyCombo = CreditNoteLayout.layoutNumberRows(frame, formPanel, "deb", monthWidth, new SelectionActionListener(this),
                new WatermarkSelectionListener(this), new QuickAddWatermarkActionListener(this), new CurrencyDialogActionListener(this));
        mainPanel.add(formPanel, gc);
        // Custom fields go onto the same form panel after the number rows; the panel is already in
        // mainPanel, so they appear there too.
        frame.addCustomFields(frame, formPanel);
        
        CreditNoteLayout.layoutCustomer(frame, mainPanel, gc, "deb", frame.customerNameField, frame.billToField1, frame.billToField2, frame.billToField3,
                frame.shipToField1, frame.shipToField2, frame.shipToField3, frame.useShipToBox, frame.shipToField4, frame.useBillToBox, frame.billToField4);
        
        // The items model and both photo cells use a sibling folder named after the document file
        // plus ".files". Example: /docs/note.crd uses /docs/note.crd.files.
        String storageFolder = new File(frame.documentFile.getParent(), frame.documentFile.getName() + ".files").getAbsolutePath();
        // Model first, then table, then selection model: the table, its clipboard handler and
        // EntrySelectionListener2 each need the step before them, and layoutItemColumns and
        // layoutItemButtons need the finished table.
        frame.itemModel = new DebitNoteTableModel(frame, frame.messages, frame.document.getLineItems(), frame.labels, frame.document.getDocVersion(), storageFolder);
        frame.itemTable = new com.garsazo.easydoc.util.ItemTable(frame.itemModel, frame.messages);
        // Key presses on the item table go to a TableClipboardHandler bound to that same table.
        frame.itemTable.addKeyListener(new TableClipboardHandler(frame.itemTable));
        frame.selectionModel = frame.itemTable.getSelectionModel();
        // The selection model is kept on the frame; EntrySelectionListener2 is attached to it, not
        // to the table.
        frame.selectionModel.addListSelectionListener(new EntrySelectionListener2(frame));
        
        // Receives the same storage folder as the model, so the photo columns and the model
        // resolve file names against one folder.
        CreditNoteLayout.layoutItemColumns(frame, storageFolder);
        
        CreditNoteLayout.layoutItemButtons(frame, frame.itemModel);
        
        // The document's totals and show-subtotal flag, and the frame's showTax methods, are
        // passed as method references, so the summary reads and writes them through the live
        // document when it needs to, not as values copied now.
        CreditNoteLayout.layoutSummary(frame, "deb", spinner -> frame.extraLineSpinner = spinner, frame.document::getGrandTotalAmount,
                frame.document::getTotal, frame.document::isShowSubTotal, frame.document::setShowSubTotal, frame.totalField, frame.showDateBox, frame.dateField, frame.amountField1,
                frame.applyTax1Box, frame.taxAmountField1, frame.taxField1, frame::showTax1, frame.applyTax2Box, frame.taxAmountField2, frame.amountField2, frame::showTax2,
                frame.applyTax3Box, frame.taxAmountField3, frame.amountField3, frame::showTax3, frame.notesArea, check -> frame.amountInWordsBox = check);
        
        frame.baseNotesBox = new JCheckBox((String) frame.labels.get("debNotes"));
        // baseNotesBox must exist before layoutNotes, which receives it; the label that
        // layoutNotes returns is stored as frame.noteInfoLabel.
        frame.noteInfoLabel = CreditNoteLayout.layoutNotes(frame, frame.baseNotesBox, new NoteStorageOpenListener(this), new NoteEditListener(this));
        
        // The left widgets (leftChop, leftSign, calendar1 and the year1, month1, day1 fields) go
        // to ExpiryToggleListener, ClearChopListener, ClearSignListener, DateFieldToggleListener
        // and DatePickerListener. The right widgets go to SecondaryToggleListener,
        // ResetChopListener, ResetSignListener, SecondDateFieldToggleListener and
        // SecondDatePickerListener. Passing a widget from the wrong side ties its listener to the
        // other sign box.
        CreditNoteLayout.layoutSigns(frame, "deb", frame.leftSignBox, frame.leftSignDateBox, frame.rightSignBox, frame.rightSignDateBox,
                leftChopButton, leftChopClearButton, leftSignButton, leftSignClearButton, calendar1, year1Text, month1Text, day1Text,
                rightChopButton, rightChopClearButton, rightSignButton, rightSignClearButton, calendar2, year2Text, month2Text, day2Text,
                new ExpiryToggleListener(this, leftChopButton, leftChopClearButton, leftSignButton, leftSignClearButton, calendar1, year1Text, month1Text, day1Text),
                new SecondaryToggleListener(this, rightChopButton, rightChopClearButton, rightSignButton, rightSignClearButton, calendar2, year2Text, month2Text, day2Text),
                new ClearChopListener(this, leftChopButton), new ClearSignListener(this, leftSignButton),
                new ResetChopListener(this, rightChopButton), new ResetSignListener(this, rightSignButton),
                new DateFieldToggleListener(this, calendar1, year1Text, month1Text, day1Text), new SecondDateFieldToggleListener(this, calendar2, year2Text, month2Text, day2Text),
                new DatePickerListener(this, year1Text, month1Text, day1Text), new SecondDatePickerListener(this, year2Text, month2Text, day2Text));
        
        CreditNoteLayout.finishEditor(frame, mainPanel);
        
        // Created last, once every widget it receives exists. Several of those widgets live only
        // in this method.
        frame.settingsListener = new InvoiceSettingsListener(this, currencyCombo, leftChopButton, leftSignButton, year1Text, month1Text, day1Text, rightChopButton, rightSignButton, year2Text, month2Text, day2Text);
    }

}
