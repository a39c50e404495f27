/*
 * Builds and shows the weight list editing window for a DocumentEditPanel3 in a single run: it
 * checks the password, fills the info tab from the document, builds the line item table with
 * weighted column widths, adds the totals, notes and signature form, then adds the tabs, toolbar
 * and colour bars and sizes the window. All built state is stored on frame, and each listener
 * created here receives this task so it can reach frame later. Most controls are loaded from the
 * document before their listener is attached, so loading does not fire them. The totals, notes and
 * sign checkboxes attach their listener first. The saved XML baseline and the settings listener
 * are set last, after the window is visible.
 */
package com.garsazo.easydoc.app;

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
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import com.garsazo.easydoc.report.Document3;
import com.garsazo.easydoc.report.PrintSettings;
import com.garsazo.easydoc.report.ReferenceType;
import com.garsazo.easydoc.util.Colors;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.DelayedDocumentListener;
import com.garsazo.easydoc.util.FastScrollPane;
import com.garsazo.easydoc.util.FileChooserAction;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.GradientPanel;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.ImageUtil;
import com.garsazo.easydoc.util.ItemTable;
import com.garsazo.easydoc.util.LockOverlay;
import com.garsazo.easydoc.util.PhotoCellEditor;
import com.garsazo.easydoc.util.SizedComboBox;
import com.garsazo.easydoc.util.StripedTableCellRenderer;
import com.garsazo.easydoc.util.TextAreaCellEditor;
import com.garsazo.easydoc.util.TextAreaCellRenderer;
import javax.swing.SwingConstants;

/**
 * Builds the weight list editor inside frame: info tab, item table, totals, notes and signature
 * boxes, then sizes and shows the window. Every listener gets this task and reaches the editor
 * through frame.
 */
final class WeightListLayoutTask implements Runnable {

    /**
     * The editor being built. Every control, layout builder and flag set in run is stored on it,
     * and the listeners reach it only through this task.
     */
    DocumentEditPanel3 frame;

    /**
     * Only stores the editor. No component is created until run is called.
     */
    WeightListLayoutTask(DocumentEditPanel3 frame) {
        this.frame = frame;
    }

    /**
     * Runs the whole build in order. Later steps read state left by earlier ones, such as the
     * generated number, the column model before removals, and the filled fields used for the saved
     * baseline.
     */
    @Override
    public final void run() {
        // Nothing is built when confirmPassword fails (the password was not given) and the frame is closed.
        if (!frame.confirmPassword()) {
            return;
        }
        // The ship-to label is cached and the layout marked ready before any control exists, so
        // updateScheduleLabel sees the final mode.
        frame.shipToName = (String) frame.labels.get("gplShipTo");
        frame.layoutReady = true;
        frame.layoutMode = "SECOND";
        frame.updateScheduleLabel();
        // A month format of "F" (any case) means long month names, so month fields are 8 columns
        // wide instead of 3.
        boolean Month_format_SHORT = true;
        if (AppSettings.monthFormat.equalsIgnoreCase("F")) {
            Month_format_SHORT = false;
        }
        // The chop, sign, date and remove buttons are created up front because listeners built
        // further down capture them. The sign box checkbox listeners receive them, and the
        // settings listener created at the end holds the chop and sign buttons.
        JButton b_leftSignButton = new JButton();
        JButton b_rightSignButton = new JButton();
        JButton b_leftChopButton = new JButton();
        JButton b_rightChopButton = new JButton();
        JButton b_leftSignDateButton = new JButton(ImageLoader.loadIcon("images/calendar24.png"));
        JButton b_rightSignDateButton = new JButton(ImageLoader.loadIcon("images/calendar24.png"));
        // Which image each remove button clears is decided by the listener and cell it gets
        // further down. b_removeChopPrimary1 pairs with the left chop, b_removeChopSecondary1 with
        // the left sign, b_removeChopSecondary2 with the right chop, and b_removeChopPrimary2 with
        // the right sign.
        JButton b_removeChopPrimary1 = new JButton(frame.messages.translate("button.remove"));
        JButton b_removeChopSecondary1 = new JButton(frame.messages.translate("button.remove"));
        JButton b_removeChopPrimary2 = new JButton(frame.messages.translate("button.remove"));
        JButton b_removeChopSecondary2 = new JButton(frame.messages.translate("button.remove"));

        // year, month and day hold the left sign date, and the underscored trio holds the right
        // sign date. Both sets are filled from the document further down, made read-only, and
        // handed to the toggle and pick-date listeners for their side.
        JTextField year = new JTextField(5);
        JTextField month = new JTextField(Month_format_SHORT ? 3 : 8);
        JTextField day = new JTextField(3);
        JTextField year_ = new JTextField(5);
        JTextField month_ = new JTextField(Month_format_SHORT ? 3 : 8);
        JTextField day_ = new JTextField(3);

        // Holds the header fields on row 0 and the customer or address panel on row 1.
        JPanel infoPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gridBagConstraints;
        (gridBagConstraints = new GridBagConstraints()).anchor = GridBagConstraints.NORTH;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0D;
        // The header row takes no spare height, so extra vertical space goes only to a row whose
        // weighty is raised later.
        gridBagConstraints.weighty = 0.0D;
        gridBagConstraints.gridy = 0;
        infoPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));

        // Each row below is added as a label followed by its control panel. The empty label at the
        // top pairs with the checkbox row.
        JPanel leftInfoPanel = new JPanel(new FormLayout2(-1, 10, 0));
        // 设置内边距：5像素顶部和底部，5像素左右两侧
        leftInfoPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        leftInfoPanel.add(new JLabel(""));
        // Holds the hide-empty-field checkbox at the left edge and the source documents panel at
        // the right edge of the same row.
        JPanel tmp1 = new JPanel(new BorderLayout());
        frame.flagCheckBox = new JCheckBox(frame.messages.translate("documentFrame.hideEmptyField"));
        // Selection is set before the item listener is attached, so the stored state does not fire
        // FlagToggleListener3 during layout.
        if (frame.document.isHideEmptyField()) {
            frame.flagCheckBox.setSelected(true);
        }
        frame.flagCheckBox.addItemListener(new FlagToggleListener3(this));
        tmp1.add(frame.flagCheckBox, BorderLayout.WEST);
        tmp1.add(frame.sourceDocumentsPanel(), BorderLayout.EAST);
        leftInfoPanel.add(tmp1);

        leftInfoPanel.add(new JLabel((String) frame.labels.get("gplNumber")));
        // Rows stay left-aligned.
        JPanel tmp2 = new JPanel(new FlowLayout(FlowLayout.LEADING));
        frame.numberField.setText(frame.document.getNumber());
        // The listener is added after the first setText, so loading the stored number does not
        // fire it; the generated numbers set below do fire it.
        frame.numberField.getDocument().addDocumentListener(new WeightFieldListener(this));
        // 从generator获取的新的number
        if (frame.document.getNumber().length() == 0) {
            frame.numberField.setText(frame.numberGenerator.nextNumber());
            // Under the lock overlay, a document that has just received a generated number is also
            // marked as footer-hidden.
            if (LockOverlay.isLocked()) {
                frame.document.setHideFooter(true);
            }
        }
        // A footer-hidden document numbered DRAFT (any case) gets a real number and is marked with
        // draftFlag.
        if (frame.document.isHideFooter() && frame.document.getNumber().equalsIgnoreCase("DRAFT")) {
            frame.numberField.setText(frame.numberGenerator.nextNumber());
            // draftFlag is set only on this path, where a footer-hidden document numbered DRAFT
            // has just received a generated number.
            frame.draftFlag = true;
        }
        // The number is read-only here; editing goes through the pen button.
        frame.numberField.setEditable(false);
        tmp2.add(frame.numberField);
        // Template mode clears the number after any generation above, both in the document and the
        // field.
        if (frame.templateMode) {
            frame.document.setNumber("");
            frame.numberField.setText("");
            frame.numberField.setToolTipText(frame.messages.translate("templateFrame.noNumber"));
        }
        // edit编辑号码（笔按钮）
        if (!AppSettings.busy) {
            JButton editNumberButton;
            (editNumberButton = new JButton(ImageLoader.loadIcon("images/writeDocument24.png"))).setToolTipText(frame.messages.translate("tip2.editNumber"));
            editNumberButton.addActionListener(new BrowseTextListener(this));
            editNumberButton.setSize(20, 20);
            // Zero margins keep the icon button no larger than its icon.
            editNumberButton.setMargin(new Insets(0, 0, 0, 0));
            // Clicking the button does not pull keyboard focus away from the field the user is in.
            // The same setting is applied to the other small icon buttons.
            editNumberButton.setRequestFocusEnabled(false);
            if (frame.templateMode) {
                editNumberButton.setToolTipText(frame.messages.translate("templateFrame.noNumber"));
                editNumberButton.setEnabled(false);
            }
            tmp2.add(editNumberButton);
        }
        // A fixed 30-pixel gap separates the number from the stamp selector, and a second gap
        // separates the stamp selector from the watermark selector.
        tmp2.add(Box.createHorizontalStrut(30));
        tmp2.add(new JLabel(frame.messages.translate("ccFrame.stamp")));
        JPanel stampPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        // Both the stamp and watermark choices come from frame.stamps, and each combo is given its
        // own Vector copy of that list.
        frame.stampCombo = new SizedComboBox(new Vector(frame.stamps));
        frame.watermarkCombo = new SizedComboBox(new Vector(frame.stamps));
        frame.stampCombo.setToolTipText(frame.messages.translate("tip.selectStamp"));
        // Preselects the entry whose name matches the document's value, ignoring case; with no
        // match the box keeps its default selection.
        for (int i2 = 0; i2 < frame.stamps.size(); i2++) {
            PrintSettings setting;
            // Entries are matched by name only. A null stamp text matches nothing, because
            // equalsIgnoreCase returns false for null.
            if ((setting = (PrintSettings) frame.stamps.get(i2)).getName().equalsIgnoreCase(frame.document.getStampText())) {
                frame.stampCombo.setSelectedIndex(i2);
                // The loop stops at the first match, so if two stamp names differ only in case,
                // the earlier one is selected.
                break;
            }
        }
        // The listener is attached after the preselection, so showing the stored stamp does not
        // fire it.
        frame.stampCombo.addItemListener(new ComboSelectionListener15(this));
        stampPanel.add(frame.stampCombo);
        JButton stampAddButton;
        (stampAddButton = new JButton(ImageLoader.loadIcon("images/more24.png"))).setToolTipText(frame.messages.translate("tip.quickAddStamp"));
        stampAddButton.setSize(20, 20);
        stampAddButton.setMargin(new Insets(0, 0, 0, 0));
        stampAddButton.setRequestFocusEnabled(false);
        stampAddButton.addActionListener(new PickerActionListener(this));
        stampPanel.add(stampAddButton);
        tmp2.add(stampPanel);
        tmp2.add(Box.createHorizontalStrut(30));
        tmp2.add(new JLabel(frame.messages.translate("ccFrame.watermark")));
        JPanel watermarkPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        frame.watermarkCombo.setToolTipText(frame.messages.translate("tip.selectStamp"));
        // This is the same preselection rule as for the stamp, applied to the document's watermark
        // name.
        for (int i2 = 0; i2 < frame.stamps.size(); i2++) {
            PrintSettings setting;
            if ((setting = (PrintSettings) frame.stamps.get(i2)).getName().equalsIgnoreCase(frame.document.getWatermark())) {
                frame.watermarkCombo.setSelectedIndex(i2);
                break;
            }
        }
        // The listener is attached after the preselection, so the stored watermark does not fire
        // it.
        frame.watermarkCombo.addItemListener(new TemplateSelectionListener3(this));
        watermarkPanel.add(frame.watermarkCombo);
        JButton watermarkAddButton;
        (watermarkAddButton = new JButton(ImageLoader.loadIcon("images/more24.png"))).setToolTipText(frame.messages.translate("tip.quickAddStamp"));
        watermarkAddButton.setSize(20, 20);
        watermarkAddButton.setMargin(new Insets(0, 0, 0, 0));
        watermarkAddButton.setRequestFocusEnabled(false);
        watermarkAddButton.addActionListener(new QuickAddWatermarkListener(this));
        watermarkPanel.add(watermarkAddButton);
        tmp2.add(watermarkPanel);
        leftInfoPanel.add(tmp2);

        leftInfoPanel.add(new JLabel((String) frame.labels.get("gplDate")));
        // tmp2 is reused for each new row. The previous row panel has already been added to
        // leftInfoPanel, so reassigning the variable leaves it in place.
        tmp2 = new JPanel(new FlowLayout(FlowLayout.LEADING));
        // These date fields are local to run. Only the date picker listener receives them, so it
        // is the way their contents change after layout.
        JTextField docYear = new JTextField(5);
        JTextField docMonth = new JTextField(Month_format_SHORT ? 3 : 8);
        JTextField docDay = new JTextField(3);
        docYear.setHorizontalAlignment(SwingConstants.CENTER);
        docMonth.setHorizontalAlignment(SwingConstants.CENTER);
        docDay.setHorizontalAlignment(SwingConstants.CENTER);
        // Dates before DateUtils.MIN_DATE count as unset and show as blank fields.
        if (frame.document.getDate().getTime() < DateUtils.MIN_DATE) {
            docYear.setText("");
            docMonth.setText("");
            docDay.setText("");
        } else {
            Calendar cal = Calendar.getInstance();
            // Calendar.getInstance uses the default time zone, so the year, month and day shown
            // follow the local clock for the stored instant.
            cal.setTimeInMillis(frame.document.getDate().getTime());
            // The zero-based month is passed straight to monthName.
            docYear.setText("" + cal.get(Calendar.YEAR));
            docMonth.setText(DateUtils.monthName(cal.get(Calendar.MONTH)));
            docDay.setText(DateUtils.dayText(cal.get(Calendar.DAY_OF_MONTH)));
        }
        // Typing is blocked in all three fields. The calendar button added after them is the
        // control that receives them.
        docYear.setEditable(false);
        docMonth.setEditable(false);
        docDay.setEditable(false);
        // Only the first five characters of dateFormat are read, so it needs at least five. C, F
        // and M place the month field, D the day and Y the year; any other character is shown as a
        // literal separator. Example: "Y-M-D" gives year, "-", month, "-", day.
        for (int n0 = 0; n0 < 5; n0++) {
            // If a letter appears twice, the same field is added twice. Swing removes a component
            // from its container before re-adding it, so the field appears once, at the later
            // position.
            switch (AppSettings.dateFormat.charAt(n0)) {
                case 'C':
                case 'F':
                case 'M':
                    tmp2.add(docMonth);
                    break;
                case 'D':
                    tmp2.add(docDay);
                    break;
                case 'Y':
                    tmp2.add(docYear);
                    break;
                default:
                    // Any other character becomes its own label. For example, '/' in "D/M/Y" shows
                    // as a slash between two fields.
                    tmp2.add(new JLabel("" + AppSettings.dateFormat.charAt(n0)));
                    break;
            }
        }
        // dateFormat2 is shown in parentheses after the fields as a pattern hint.
        tmp2.add(new JLabel("(" + AppSettings.dateFormat2 + ")"));
        JButton docDateButton;
        (docDateButton = new JButton(ImageLoader.loadIcon("images/calendar24.png"))).setToolTipText(frame.messages.translate("tip2.pickDate"));
        // The picker listener gets the three fields so it can work with the shown date after the
        // user picks one.
        docDateButton.addActionListener(new DateChooserActionListener(this, docYear, docMonth, docDay));
        docDateButton.setSize(20, 20);
        docDateButton.setMargin(new Insets(0, 0, 0, 0));
        docDateButton.setRequestFocusEnabled(false);
        // Template mode blanks the shown date and resets the document date to epoch zero, after
        // the fields were filled above.
        if (frame.templateMode) {
            docYear.setText("");
            docMonth.setText("");
            docDay.setText("");
            frame.document.setDate(new Timestamp(0L));
            docDateButton.setEnabled(false);
            docDateButton.setToolTipText(frame.messages.translate("templateFrame.noDate"));
        }
        tmp2.add(docDateButton);
        leftInfoPanel.add(tmp2);

        leftInfoPanel.add(new JLabel((String) frame.labels.get("gplInvNumber")));
        tmp2 = new JPanel(new FlowLayout(FlowLayout.LEADING));
        // The invoice number is loaded before its listener is attached, and the reference and PO
        // rows below follow the same order, so loading the stored values fires none of them.
        frame.refField.setText(frame.document.getInvoiceNumber());
        frame.refField.getDocument().addDocumentListener(new InvoiceNumberListener3(this));
        tmp2.add(frame.refField);
        leftInfoPanel.add(tmp2);

        leftInfoPanel.add(new JLabel((String) frame.labels.get("gplRefNumber")));
        tmp2 = new JPanel(new FlowLayout(FlowLayout.LEADING));
        // firstNoteField shows the document's reference number.
        frame.firstNoteField.setText(frame.document.getRefNumber());
        frame.firstNoteField.getDocument().addDocumentListener(new FirstFieldDocumentListener(this));
        tmp2.add(frame.firstNoteField);
        leftInfoPanel.add(tmp2);

        leftInfoPanel.add(new JLabel((String) frame.labels.get("gplPONumber")));
        tmp2 = new JPanel(new FlowLayout(FlowLayout.LEADING));
        // secondNoteField shows the document's PO number.
        frame.secondNoteField.setText(frame.document.getPoNumber());
        frame.secondNoteField.getDocument().addDocumentListener(new SecondFieldDocumentListener(this));
        tmp2.add(frame.secondNoteField);
        leftInfoPanel.add(tmp2);

        leftInfoPanel.add(new JLabel((String) frame.labels.get("gplSalesman")));
        tmp2 = new JPanel(new FlowLayout(FlowLayout.LEADING));
        // The salesman choices come from frame.referenceTypes and are matched to the document's
        // salesman by name, ignoring case. The first match wins, and with no match the default
        // selection stays.
        frame.referenceTypeCombo = new SizedComboBox(new Vector(frame.referenceTypes), true);
        for (int i2 = 0; i2 < frame.referenceTypes.size(); i2++) {
            ReferenceType reference;
            if ((reference = (ReferenceType) frame.referenceTypes.get(i2)).getName().equalsIgnoreCase(frame.document.getSalesman())) {
                frame.referenceTypeCombo.setSelectedIndex(i2);
                break;
            }
        }
        // The listener is attached after the preselection, so the stored salesman does not fire
        // it.
        frame.referenceTypeCombo.addItemListener(new SelectedItemListener3(this));
        frame.referenceTypeCombo.setToolTipText(frame.messages.translate("tip.selectSales"));
        tmp2.add(frame.referenceTypeCombo);
        JButton salesmanAddButton;
        (salesmanAddButton = new JButton(ImageLoader.loadIcon("images/more24.png"))).setToolTipText(frame.messages.translate("tip.quickAddSales"));
        salesmanAddButton.setSize(20, 20);
        salesmanAddButton.setMargin(new Insets(0, 0, 0, 0));
        salesmanAddButton.setRequestFocusEnabled(false);
        salesmanAddButton.addActionListener(new OpenDialogActionListener4(this));
        tmp2.add(salesmanAddButton);
        leftInfoPanel.add(tmp2);
        // The left panel goes into row 0 with weighty still 0.
        infoPanel.add(leftInfoPanel, gridBagConstraints);

        // Custom fields are appended to the same left panel after the salesman row.
        frame.addCustomFields(leftInfoPanel);

        // useAddressPanel chooses between the panel built by buildAddressPanel and the customer
        // form built inline below. Only the inline form raises weighty for row 1.
        if (frame.useAddressPanel) {
            // Ten strings are passed: the customer info title, four empty strings, then the
            // ship-to, address, telephone, tax ID and customer ID labels. "SHIP" is passed
            // alongside them.
            String[] addr = {
                    frame.messages.translate("weightListFrame.customerInfo"),
                    "",
                    "",
                    "",
                    "",
                    (String) frame.labels.get("gplShipTo"),
                    frame.messages.translate("weightListFrame.address"),
                    (String) frame.labels.get("gplShipTel"),
                    (String) frame.labels.get("gplShipVat"),
                    (String) frame.labels.get("gplCustomerId")
            };
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 1;
            infoPanel.add(frame.buildAddressPanel(addr, "SHIP"), gridBagConstraints);
        } else {
            JPanel customerPanel;
            (customerPanel = new JPanel(new FormLayout2()))
                    .setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(frame.messages.translate("weightListFrame.customerInfo")),
                    BorderFactory.createEmptyBorder(5, 5, 5, 5)));
            customerPanel.add(new JLabel((String) frame.labels.get("gplShipTo")));
            // Each customer value is loaded before its listener is attached, so filling the form
            // does not fire any of them.
            frame.shipToNameField.setText(frame.document.getCustomer().getShipTo());
            frame.shipToNameField.getDocument().addDocumentListener(new KeyFieldListener(this));
            customerPanel.add(frame.shipToNameField);
            frame.customerIdCheck = new JCheckBox((String) frame.labels.get("gplCustomerId"));
            frame.customerIdCheck.setSelected(frame.document.isShowCustomerId());
            // The checkbox is selected before its listener is attached, so the field's enabled
            // state and colour are set directly from the same document flag just below, not by the
            // listener.
            frame.customerIdCheck.addItemListener(new ToggleEntryListener(this));
            customerPanel.add(frame.customerIdCheck);
            if (frame.document.isShowCustomerId()) {
                frame.customerIdField.setEnabled(true);
                frame.customerIdField.setBackground(Colors.ENABLED_BG);
            } else {
                frame.customerIdField.setEnabled(false);
                frame.customerIdField.setBackground(Colors.DISABLED_BG);
            }
            frame.customerIdField.setText(frame.document.getCustomer().getCustomerId());
            frame.customerIdField.getDocument().addDocumentListener(new EntryFieldListener(this));
            customerPanel.add(frame.customerIdField);
            customerPanel.add(new JLabel(frame.messages.translate("weightListFrame.address")));
            // The six address lines map in order to descriptionField, line2Field, line3Field,
            // cityField, stateField and zipField, which show shipping addresses 1 to 6 of the
            // customer.
            frame.descriptionField.setText(frame.document.getCustomer().getShippingAddress1());
            frame.descriptionField.getDocument().addDocumentListener(new HeadingFieldListener(this));
            customerPanel.add(frame.descriptionField);
            // The blank labels keep each continuation address line in the field column, under the
            // first line.
            customerPanel.add(new JLabel(""));
            frame.line2Field.setText(frame.document.getCustomer().getShippingAddress2());
            frame.line2Field.getDocument().addDocumentListener(new StatusFieldListener(this));
            customerPanel.add(frame.line2Field);
            customerPanel.add(new JLabel(""));
            frame.line3Field.setText(frame.document.getCustomer().getShippingAddress3());
            frame.line3Field.getDocument().addDocumentListener(new TagFieldListener(this));
            customerPanel.add(frame.line3Field);
            customerPanel.add(new JLabel(""));
            frame.cityField.setText(frame.document.getCustomer().getShippingAddress4());
            frame.cityField.getDocument().addDocumentListener(new AuthorFieldListener2(this));
            customerPanel.add(frame.cityField);
            customerPanel.add(new JLabel(""));
            frame.stateField.setText(frame.document.getCustomer().getShippingAddress5());
            frame.stateField.getDocument().addDocumentListener(new StateFieldListener(this));
            customerPanel.add(frame.stateField);
            customerPanel.add(new JLabel(""));
            frame.zipField.setText(frame.document.getCustomer().getShippingAddress6());
            frame.zipField.getDocument().addDocumentListener(new ZipFieldListener(this));
            customerPanel.add(frame.zipField);
            // shipToCheckBox shows the ship telephone flag and controls whether shipToField, which
            // holds the telephone, is enabled. Both are set from the document before the listener
            // could react.
            frame.shipToCheckBox = new JCheckBox((String) frame.labels.get("gplShipTel"));
            frame.shipToCheckBox.setSelected(frame.document.isShowShipTel());
            frame.shipToCheckBox.addItemListener(new ToggleNoteListener2(this));
            customerPanel.add(frame.shipToCheckBox);
            if (frame.document.isShowShipTel()) {
                frame.shipToField.setEnabled(true);
                frame.shipToField.setBackground(Colors.ENABLED_BG);
            } else {
                frame.shipToField.setEnabled(false);
                frame.shipToField.setBackground(Colors.DISABLED_BG);
            }
            frame.shipToField.setText(frame.document.getCustomer().getShippingTel());
            frame.shipToField.getDocument().addDocumentListener(new ShipToTelFieldListener(this));
            customerPanel.add(frame.shipToField);
            // contactCheckBox and contactField hold the ship tax ID flag and value, set up the
            // same way as the telephone pair above.
            frame.contactCheckBox = new JCheckBox((String) frame.labels.get("gplShipVat"));
            frame.contactCheckBox.setSelected(frame.document.isShowShipTaxId());
            frame.contactCheckBox.addItemListener(new ToggleFlagListener2(this));
            customerPanel.add(frame.contactCheckBox);
            if (frame.document.isShowShipTaxId()) {
                frame.contactField.setEnabled(true);
                frame.contactField.setBackground(Colors.ENABLED_BG);
            } else {
                frame.contactField.setEnabled(false);
                frame.contactField.setBackground(Colors.DISABLED_BG);
            }
            frame.contactField.setText(frame.document.getCustomer().getShippingVat());
            frame.contactField.getDocument().addDocumentListener(new FlagFieldListener(this));
            customerPanel.add(frame.contactField);
            // With tax IDs hidden the document's show flag is forced off and both controls are
            // hidden, after the stored values were loaded.
            if (AppSettings.hideAllTax) {
                frame.document.setShowShipTaxId(false);
                frame.contactCheckBox.setVisible(false);
                frame.contactField.setVisible(false);
            }
            // The empty label places the button row in the control column.
            customerPanel.add(new JLabel(""));
            // The customer buttons sit at the right.
            JPanel customerButtons = new JPanel(new FlowLayout(FlowLayout.TRAILING));
            JButton loadCustomerButton;
            (loadCustomerButton = new JButton(frame.messages.translate("weightListFrame.loadFromCustomerList"))).addActionListener(new OpenSettingsListener(this));
            loadCustomerButton.setRequestFocusEnabled(false);
            customerButtons.add(loadCustomerButton);
            JButton addCustomerButton;
            (addCustomerButton = new JButton(frame.messages.translate("weightListFrame.addToCustomerList"))).addActionListener(new AddToCustomersListener(this));
            addCustomerButton.setRequestFocusEnabled(false);
            // Adding to the customer list is hidden while locked; loading and clearing stay
            // available.
            if (LockOverlay.isLocked()) {
                addCustomerButton.setVisible(false);
            }
            customerButtons.add(addCustomerButton);
            JButton clearCustomerButton;
            (clearCustomerButton = new JButton(frame.messages.translate("customerFrame.clear"))).addActionListener(new NewDocumentListener(this));
            customerButtons.add(clearCustomerButton);
            customerPanel.add(customerButtons);
            // The customer panel takes the leftover vertical space; the address-panel branch keeps
            // weighty at 0.
            gridBagConstraints.weighty = 1.0D;
            gridBagConstraints.gridy = 1;
            infoPanel.add(customerPanel, gridBagConstraints);
        }

        // Photos live in a sibling folder named after the document file plus ".files". Example:
        // /docs/a.xml uses /docs/a.xml.files.
        File dir = new File(frame.documentFile.getParent(), frame.documentFile.getName() + ".files");
        // temp is the absolute photo folder path handed to the table model and to both photo
        // cells. Building a File does not create the folder. A document file with no parent gives
        // a path relative to the working directory.
        String temp = dir.getAbsolutePath();
        // The model is built over the document's line item list, with the labels, the document
        // version and the photo folder.
        frame.tableModel = new WeightListModel(frame, frame.messages, frame.document.getLineItems(), frame.labels, frame.document.getDocVersion(), temp);
        try {
            frame.itemTable = new ItemTable(frame.tableModel, frame.messages);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Row selection changes in the item table are reported to SelectionListener3.
        frame.selectionModel = frame.itemTable.getSelectionModel();
        frame.selectionModel.addListSelectionListener(new SelectionListener3(this));
        int weightSum = 0;
        // weightSum is the divisor in the width loop below, so columnWeights needs at least one
        // nonzero entry and one entry per table column.
        for (int i1 = 0; i1 < frame.columnWeights.length; i1++) {
            weightSum += frame.columnWeights[i1];
        }
        // Renderer and editor are separate instances over the same folder, so editing a cell does
        // not disturb how other cells paint.
        PhotoCellEditor photoRenderer = new PhotoCellEditor(temp);
        PhotoCellEditor photoEditor = new PhotoCellEditor(temp);
        TableColumnModel tableColumnModel;
        // The description column is fetched by model index before any column is removed and kept
        // as an object, so it still refers to the same column after hidden columns are taken out
        // of the view.
        TableColumn descriptionColumn = (tableColumnModel = frame.itemTable.getColumnModel()).getColumn(DocumentEditPanel3.FLAG_3);
        // ItemColumnSizer receives the editor and is notified when the table is resized or moved.
        frame.itemTable.addComponentListener(new ItemColumnSizer(frame));
        // width added to narrow columns; taken back from the description column afterwards
        int extraWidth = 0;
        // A saved window width wider than the current maximum becomes the new maximum, and the
        // minimum drops to the base width.
        if (frame.savedWidth > frame.tableWidth) {
            frame.minColumnWidth = frame.defaultColumnWidth;
            frame.tableWidth = frame.savedWidth;
        }
        // Every model column is sized and given its renderer here, hidden ones included, because
        // removal happens only after this loop.
        for (int i2 = 0; i2 < tableColumnModel.getColumnCount(); i2++) {
            // Each column gets its share of maxColumnWidth by weight. Example: weights {1, 3, 6}
            // (sum 10) and maxColumnWidth 1000 give 100, 300 and 600; with minColumnWidth 120 the
            // first is raised to 120 and extraWidth becomes 20.
            int columnWidth = (int) DateUtils.roundTo((double) ((frame.columnWeights[i2] * frame.tableWidth) / weightSum), 0);
            // Zero-weight columns skip the minimum, so they stay at width 0 and add nothing to
            // extraWidth.
            if (frame.columnWeights[i2] != 0) {
                if (columnWidth < frame.minColumnWidth) {
                    extraWidth += frame.minColumnWidth - columnWidth;
                    columnWidth = frame.minColumnWidth;
                }
            }
            TableColumn column;
            (column = tableColumnModel.getColumn(i2)).setPreferredWidth(columnWidth);
            // Every flagged column except photo and description is capped at its computed width,
            // so only those two can take extra width when the table grows. The renderer arguments
            // are passed as given for each column.
            if (i2 == DocumentEditPanel3.FLAG_1) {
                column.setMaxWidth(columnWidth);
                column.setCellRenderer(new StripedTableCellRenderer(0));
            } else if (i2 == DocumentEditPanel3.FLAG_0) {
                // The photo column is never narrower than 190 pixels whatever its weight gives.
                column.setMinWidth(190);
                // The photo column uses the renderer and editor pair built above over the photo
                // folder.
                column.setCellRenderer(photoRenderer);
                column.setCellEditor(photoEditor);
            } else if (i2 == DocumentEditPanel3.FLAG_2) {
                column.setMaxWidth(columnWidth);
                column.setCellRenderer(new StripedTableCellRenderer(2));
            } else if (i2 == DocumentEditPanel3.FLAG_3) {
                // The description minimum starts at its computed width and is lowered by
                // extraWidth after the loop.
                column.setMinWidth(columnWidth);
                // Multiline mode gives the description column a text area renderer and editor.
                // Otherwise it uses a striped single-line renderer.
                if (AppSettings.lineItemMultiline) {
                    column.setCellRenderer(new TextAreaCellRenderer());
                    column.setCellEditor(new TextAreaCellEditor());
                } else {
                    column.setCellRenderer(new StripedTableCellRenderer(2));
                }
            } else if (i2 == DocumentEditPanel3.FLAG_4) {
                column.setMaxWidth(columnWidth);
                column.setCellRenderer(new StripedTableCellRenderer(2));
            } else if (i2 == DocumentEditPanel3.FLAG_5) {
                column.setMaxWidth(columnWidth);
                column.setCellRenderer(new StripedTableCellRenderer(4));
            } else if (i2 == DocumentEditPanel3.FLAG_6) {
                column.setMaxWidth(columnWidth);
                column.setCellRenderer(new StripedTableCellRenderer(4));
            } else if (i2 == DocumentEditPanel3.FLAG_7) {
                column.setMaxWidth(columnWidth);
                column.setCellRenderer(new StripedTableCellRenderer(4));
            } else if (i2 == DocumentEditPanel3.FLAG_8) {
                column.setMaxWidth(columnWidth);
                column.setCellRenderer(new StripedTableCellRenderer(0));
            } else if (i2 == DocumentEditPanel3.FLAG_9) {
                column.setMaxWidth(columnWidth);
                column.setCellRenderer(new StripedTableCellRenderer(2));
            } else if (i2 == DocumentEditPanel3.FLAG_10) {
                column.setMaxWidth(columnWidth);
                column.setCellRenderer(new StripedTableCellRenderer(2));
            } else if (i2 == DocumentEditPanel3.FLAG_11) {
                column.setMaxWidth(columnWidth);
                column.setCellRenderer(new StripedTableCellRenderer(2));
            } else if (i2 == DocumentEditPanel3.FLAG_12) {
                column.setMaxWidth(columnWidth);
                column.setCellRenderer(new StripedTableCellRenderer(0));
            } else if (i2 == DocumentEditPanel3.FLAG_13) {
                column.setMaxWidth(columnWidth);
                column.setCellRenderer(new StripedTableCellRenderer(4));

            } else if (i2 == DocumentEditPanel3.FLAG_14) {
                column.setMaxWidth(columnWidth);
                // FLAG_14 uses the two-argument renderer with true.
                column.setCellRenderer(new StripedTableCellRenderer(true, 4));

            } else if (i2 == DocumentEditPanel3.FLAG_15) {
                column.setMaxWidth(columnWidth);
                /* 对齐方式 */
                column.setCellRenderer(new StripedTableCellRenderer(4));

            } else if (i2 == DocumentEditPanel3.FLAG_16) {
                column.setMaxWidth(columnWidth);
                // The last column's renderer depends on whether FLAG_15 is visible; renderers are
                // set before hidden columns are removed below, so this check still sees every
                // column.
                if (!frame.columnVisible[DocumentEditPanel3.FLAG_15]) {

                    /* 对齐方式 */
                    column.setCellRenderer(new StripedTableCellRenderer(4));
                } else {
                    /* 对齐方式 */
                    column.setCellRenderer(new StripedTableCellRenderer(true, 4));
                }
            }
        }
        // The width added to narrow columns is taken back from the description column, so the
        // table's total stays near maxColumnWidth.
        int width = descriptionColumn.getWidth();
        // For example, a description width of 600 with extraWidth 20 gives a preferred and minimum
        // width of 580.
        descriptionColumn.setPreferredWidth(width - extraWidth);
        descriptionColumn.setMinWidth(width - extraWidth);
        // Columns are removed from the last index down so that removing one never shifts the view
        // index of a column still to be checked; this keeps columnVisible[i] matched to view
        // column i while the model and view still line up one to one.
        for (int i2 = frame.columnVisible.length - 1; i2 >= 0; --i2) {
            if (!frame.columnVisible[i2]) {
                // removeColumn takes the column out of the view only. The table model still holds
                // its data.
                tableColumnModel.removeColumn(tableColumnModel.getColumn(i2));
            }
        }
        // A visible photo column or multiline descriptions need taller rows.
        if (frame.columnVisible[DocumentEditPanel3.FLAG_0] || AppSettings.lineItemMultiline) {
            // The taller rows come from DateUtils.rowHeight(60), and the cells get a padding of 5.
            frame.itemTable.setRowHeight(DateUtils.rowHeight(60));
            DateUtils.getInstance();
            DateUtils.applyPadding(frame.itemTable, 5);
        }
        // Matching the viewport background to the table makes the area below the last row look
        // like part of the table.
        frame.tableScroll.getViewport().setBackground(frame.itemTable.getBackground());
        frame.tableScroll.getViewport().add(frame.itemTable);
        // Fifteen columns; the rows used below (2 buttons, 5/8/9 totals, 11 summary, 12 notes
        // header, 13-14 notes text, 15 notes buttons, 17 signatures) assume headerRowSpec yields
        // exactly one row.
        FormLayout formLayout = new FormLayout("pref, pref, 3dlu, 42dlu, 3dlu, pref, 3dlu, 42dlu, 3dlu, pref, pref:grow, 90dlu, 3dlu, 90dlu, 10dlu",
                DateUtils.headerRowSpec() + ", p, 8dlu, p, p, p, p, p, p, 8dlu, p, p, pref:grow, 3dlu, p, 8dlu, p");
        frame.formBuilder = new PanelBuilder(formLayout);
        // The empty border set next replaces this default dialog border.
        frame.formBuilder.setDefaultDialogBorder();
        frame.formBuilder.setBorder(new EmptyBorder(5, 10, 5, 10));
        // b8 is reused for each row button. Each button is added to the form before the variable
        // is reassigned, so the earlier buttons stay in place.
        JButton b8;
        (b8 = new JButton()).setToolTipText(frame.messages.translate("tip2.up"));
        b8.setMargin(new Insets(2, 5, 2, 5));
        b8.setIcon(ImageLoader.loadIcon("images/arrowUp16.png"));
        b8.addActionListener(new MoveUpRowListener(this));
        frame.formBuilder.add(b8, frame.cellConstraints.xy(1, 2));
        (b8 = new JButton()).setToolTipText(frame.messages.translate("tip2.down"));
        b8.setMargin(new Insets(2, 5, 2, 5));
        b8.setIcon(ImageLoader.loadIcon("images/arrowDown16.png"));
        b8.addActionListener(new MoveDownRowListener(this));
        frame.formBuilder.add(b8, frame.cellConstraints.xy(2, 2));
        (b8 = new JButton(frame.messages.translate("button.add"))).setToolTipText(frame.messages.translate("tip2.add"));
        b8.addActionListener(new ItemListListener(this));
        frame.formBuilder.add(b8, frame.cellConstraints.xy(4, 2));
        (b8 = new JButton(frame.messages.translate("button.remove"))).setToolTipText(frame.messages.translate("tip2.remove"));
        b8.addActionListener(new DeleteRowsListener2(this));
        frame.formBuilder.add(b8, frame.cellConstraints.xy(6, 2));
        (b8 = new JButton(frame.messages.translate("button.clear"))).setToolTipText(frame.messages.translate("tip2.clear"));
        b8.addActionListener(new DetachRowsListener(this));
        frame.formBuilder.add(b8, frame.cellConstraints.xy(8, 2));
        (b8 = new JButton(frame.messages.translate("button.clearAll"))).setToolTipText(frame.messages.translate("tip2.clearAll"));
        b8.addActionListener(new ClearAllListener4(this));
        frame.formBuilder.add(b8, frame.cellConstraints.xy(10, 2));
        // The stored extra empty line count must lie in 0..100, or SpinnerNumberModel rejects it.
        SpinnerNumberModel spinnerNumberModel = new SpinnerNumberModel(frame.document.getExtraEmptyLine(), 0, 100, 1);
        frame.quantitySpinner = new JSpinner(spinnerNumberModel);
        // The listener is attached after the spinner is built with the stored value, so the
        // starting value does not fire it.
        frame.quantitySpinner.addChangeListener(new SpinnerValueListener(this));
        tmp1 = new JPanel(new FlowLayout(FlowLayout.LEADING));
        tmp1.add(new JLabel(frame.messages.translate("documentFrame.extraBlankLine")));
        tmp1.add(frame.quantitySpinner);
        frame.formBuilder.add(tmp1, frame.cellConstraints.xyw(11, 2, 3));

        //过磅总量
        frame.lockCheckBox = new JCheckBox((String) frame.labels.get("gplTotalQuantity"));
        // The listener is attached before setSelected, so a shown total fires the toggle listener
        // once during layout; the same order is used for the other two totals, the notes box and
        // the sign boxes.
        frame.lockCheckBox.addItemListener(new ToggleTextBoxYListener(this));
        frame.subtotalField.setBackground(Colors.TOTAL_BG);
        frame.subtotalField.setEditable(false);
        frame.subtotalField.setHorizontalAlignment(SwingConstants.RIGHT);
        // Total quantity is shown as stored text, while the net weight and total weight below pass
        // through formatWeight.
        frame.subtotalField.setText(frame.document.getTotalQuantity());
        if (frame.document.isShowTotalQuantity()) {
            // The listener is already attached, so this selection fires ToggleTextBoxYListener
            // once during layout.
            frame.lockCheckBox.setSelected(true);
        } else {
            // A hidden total shows an empty, grey field rather than the stored value.
            frame.subtotalField.setText("");
            frame.subtotalField.setBackground(Colors.DISABLED_BG);
        }
        frame.formBuilder.add(frame.lockCheckBox, frame.cellConstraints.xyw(1, 5, 4));
        frame.formBuilder.add(frame.subtotalField, frame.cellConstraints.xyw(5, 5, 3));

        // printCheckBox and taxField hold the total net weight, and sendCheckBox and totalField
        // below hold the total weight. Each pair follows the same show or grey-out rule as total
        // quantity.
        frame.printCheckBox = new JCheckBox((String) frame.labels.get("gplTotalNetWeight"));
        frame.printCheckBox.addItemListener(new ToggleTextBoxZListener(this));
        frame.taxField.setBackground(Colors.TOTAL_BG);
        frame.taxField.setEditable(false);
        frame.taxField.setHorizontalAlignment(SwingConstants.RIGHT);
        frame.taxField.setText(DateUtils.formatWeight(frame.document.getTotalNetWeight()));
        if (frame.document.isShowTotalNetWeight()) {
            frame.printCheckBox.setSelected(true);
        } else {
            frame.taxField.setText("");
            frame.taxField.setBackground(Colors.DISABLED_BG);
        }
        frame.formBuilder.add(frame.printCheckBox, frame.cellConstraints.xyw(1, 8, 4));
        frame.formBuilder.add(frame.taxField, frame.cellConstraints.xyw(5, 8, 3));

        frame.sendCheckBox = new JCheckBox((String) frame.labels.get("gplTotalWeight"));
        frame.sendCheckBox.addItemListener(new ToggleTextBoxXListener(this));
        frame.totalField.setBackground(Colors.TOTAL_BG);
        frame.totalField.setEditable(false);
        frame.totalField.setHorizontalAlignment(SwingConstants.RIGHT);
        frame.totalField.setText(DateUtils.formatWeight(frame.document.getTotalWeight()));
        if (frame.document.isShowTotalWeight()) {
            frame.sendCheckBox.setSelected(true);
        } else {
            frame.totalField.setText("");
            frame.totalField.setBackground(Colors.DISABLED_BG);
        }
        frame.formBuilder.add(frame.sendCheckBox, frame.cellConstraints.xyw(1, 9, 4));
        frame.formBuilder.add(frame.totalField, frame.cellConstraints.xyw(5, 9, 3));


        //备注按钮
        JButton b_loadNotesButton = new JButton(frame.messages.translate("invoiceFrame.loadFromNoteStorage"));
        JButton b_addNotesButton = new JButton(frame.messages.translate("invoiceFrame.addToNoteStorage"));
        frame.notesCheckBox = new JCheckBox((String) frame.labels.get("gplNotes"));
        frame.notesCheckBox.addItemListener(new ToggleEditableListener2(this, b_loadNotesButton, b_addNotesButton));
        if (frame.document.isShowBaseNotes()) {
            // The listener is attached first, so this selection fires ToggleEditableListener2 with
            // both note buttons.
            frame.notesCheckBox.setSelected(true);
        } else {
            // Hidden notes are blanked and locked, but the stored text is loaded again at line
            // 650.
            frame.baseNotesArea.setText("");
            frame.baseNotesArea.setBackground(Colors.DISABLED_BG);
            frame.baseNotesArea.setEditable(false);
            b_loadNotesButton.setEnabled(false);
            b_addNotesButton.setEnabled(false);
        }
        // notesHint starts empty in italics of the same font name and size. Its text is set
        // elsewhere.
        frame.notesHint = new JLabel("");
        Font font = frame.notesHint.getFont();
        frame.notesHint.setFont(new Font(font.getName(), Font.ITALIC, font.getSize()));
        JPanel tmp3;
        (tmp3 = new JPanel(new FlowLayout(FlowLayout.LEADING, 5, 0))).add(frame.notesCheckBox);
        tmp3.add(Box.createHorizontalStrut(10));
        // buildNoteButtons supplies the buttons shown between the notes checkbox and the hint.
        tmp3.add(frame.buildNoteButtons());
        tmp3.add(Box.createHorizontalStrut(10));
        tmp3.add(frame.notesHint);
        // The notes header spans all 15 columns on row 12, and the text area below spans rows 13
        // and 14.
        frame.formBuilder.add(tmp3, frame.cellConstraints.xyw(1, 12, 15));
        // Text is set before the delayed listener is attached, so loading the notes does not
        // schedule a change.
        frame.baseNotesArea.setText(frame.document.getBaseNotes());
        // Edits are reported after a 1000 ms delay, so fast typing produces a single notification.
        frame.notesListener = new DelayedDocumentListener(1000, new NestedTextListener3(this));
        // FocusPanelListener is notified when the notes area gains or loses focus, separately from
        // the delayed text listener.
        frame.baseNotesArea.addFocusListener(new FocusPanelListener(this));
        frame.baseNotesArea.getDocument().addDocumentListener(frame.notesListener);
        FastScrollPane notesScroll = new FastScrollPane(frame.baseNotesArea);
        frame.formBuilder.add(notesScroll, frame.cellConstraints.xywh(1, 13, 15, 2));
        b_loadNotesButton.addActionListener(new OpenDialogListener4(this));
        b_addNotesButton.addActionListener(new ApplyTextActionListener(this));
        // Saving to note storage is hidden while locked.
        if (LockOverlay.isLocked()) {
            b_addNotesButton.setVisible(false);
        }
        tmp1 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        tmp1.add(b_loadNotesButton);
        tmp1.add(Box.createHorizontalStrut(3));
        tmp1.add(b_addNotesButton);
        // The load and add buttons sit on row 15 with a 3-pixel gap between them.
        frame.formBuilder.add(tmp1, frame.cellConstraints.xyw(1, 15, 15));


        // signature boxes: chop and sign images with a sign date on each side
        formLayout = new FormLayout("f:p:g, 3dlu, f:p:g, 0:grow(5.0), f:p:g, 3dlu, f:p:g, 10dlu", "p, p, p, 3dlu, p");
        // Rows: 1 side checkbox, 2 chop and sign images, 3 remove buttons, 4 gap, 5 sign date.
        formLayout.setColumnGroups(new int[][]{{1, 3, 5, 7}});
        frame.signBuilder = new PanelBuilder(formLayout);
        frame.signBuilder.setDefaultDialogBorder();
        frame.signBuilder.setBorder(new EmptyBorder(5, 10, 5, 10));
        frame.lhsSignCheckBox.setText(frame.messages.translate("weightListFrame.lhsSignBox"));
        // AutoSaveItemListener receives every left-side control it enables or disables. Because it
        // is attached before setSelected, a shown left box fires it once during layout.
        frame.lhsSignCheckBox.addItemListener(new AutoSaveItemListener(this, b_leftChopButton, b_removeChopPrimary1, b_leftSignButton, b_removeChopSecondary1, b_leftSignDateButton, year, month, day));
        if (frame.document.isShowLeftSignBox()) {
            frame.lhsSignCheckBox.setSelected(true);
            // The left sign date checkbox is enabled only when the left sign box is shown.
            frame.leftSignDateCheckBox.setEnabled(true);
        } else {
            frame.leftSignDateCheckBox.setEnabled(false);
        }
        frame.signBuilder.add(frame.lhsSignCheckBox, frame.cellConstraints.xyw(1, 1, 3));

        frame.rhsSignCheckBox.setText(frame.messages.translate("weightListFrame.rhsSignBox"));
        // ScheduleItemListener receives the right-side chop, sign, remove and date controls, in
        // the same order of roles as the left listener.
        frame.rhsSignCheckBox.addItemListener(new ScheduleItemListener(this, b_rightChopButton, b_removeChopSecondary2, b_rightSignButton, b_removeChopPrimary2, b_rightSignDateButton, year_, month_, day_));
        if (frame.document.isShowRightSignBox()) {
            frame.rhsSignCheckBox.setSelected(true);
            frame.rightSignDateCheckBox.setEnabled(true);
        } else {
            frame.rightSignDateCheckBox.setEnabled(false);
        }
        frame.signBuilder.add(frame.rhsSignCheckBox, frame.cellConstraints.xyw(5, 1, 3));

        // A chop or sign path that is empty, the literal "NULL", or names a missing file shows the
        // "add" text instead of a thumbnail.
        if (frame.document.getLeftChop().length() > 0 && !frame.document.getLeftChop().equals("NULL") &&
                (new File(frame.document.getLeftChop())).exists()) {
            // The thumbnail is built from the stored path at 120 pixels, while the button's
            // preferred size is set to 80 by 60 further down.
            b_leftChopButton.setIcon(ImageUtil.createThumbnailIcon(new File(frame.document.getLeftChop()), 120));
        } else {
            b_leftChopButton.setText(frame.messages.translate("preferencesFrame.addChop"));
            b_leftChopButton.setToolTipText(frame.messages.translate("preferencesFrame.addChop"));
        }
        b_leftChopButton.setBorderPainted(true);
        b_leftChopButton.setMargin(new Insets(2, 2, 2, 2));
        // The chooser callback stores the absolute path on the document and swaps the button to a
        // 120-pixel thumbnail.
        b_leftChopButton.addActionListener(new FileChooserAction(frame, frame.messages, ImageUtil.getImageExtensions(), frame.messages.translate("preferencesFrame.addChop"), "", (Consumer<File>) (file) -> {
            frame.document.setLeftChopValue(file.getAbsolutePath());
            b_leftChopButton.setIcon(ImageUtil.createThumbnailIcon(file, 120));
        }, 0));
        b_leftChopButton.setPreferredSize(new Dimension(80, 60));
        frame.signBuilder.add(b_leftChopButton, frame.cellConstraints.xy(1, 2));
        // The clear listener receives the chop button so it can reset it once the image is
        // removed.
        b_removeChopPrimary1.addActionListener(new ClearPrimaryChopActionListener2(this, b_leftChopButton));
        frame.signBuilder.add(b_removeChopPrimary1, frame.cellConstraints.xy(1, 3));
        if (frame.document.getLeftSign().length() > 0 && !frame.document.getLeftSign().equals("NULL") &&
                (new File(frame.document.getLeftSign())).exists()) {
            b_leftSignButton.setIcon(ImageUtil.createThumbnailIcon(new File(frame.document.getLeftSign()), 120));
        } else {
            b_leftSignButton.setText(frame.messages.translate("preferencesFrame.addSign"));
            b_leftSignButton.setToolTipText(frame.messages.translate("preferencesFrame.addSign"));
        }
        b_leftSignButton.setBorderPainted(true);
        b_leftSignButton.setMargin(new Insets(2, 2, 2, 2));
        b_leftSignButton.addActionListener(new FileChooserAction(frame, frame.messages, ImageUtil.getImageExtensions(), frame.messages.translate("preferencesFrame.addSign"), "", (Consumer<File>) (file) -> {
            frame.document.setLeftSignValue(file.getAbsolutePath());
            b_leftSignButton.setIcon(ImageUtil.createThumbnailIcon(file, 120));
        }, 0));
        b_leftSignButton.setPreferredSize(new Dimension(80, 60));
        frame.signBuilder.add(b_leftSignButton, frame.cellConstraints.xy(3, 2));
        // b_removeChopSecondary1, under the left sign image, is wired to clear the left sign.
        b_removeChopSecondary1.addActionListener(new ClearPrimarySignActionListener2(this, b_leftSignButton));
        frame.signBuilder.add(b_removeChopSecondary1, frame.cellConstraints.xy(3, 3));
        // All four left-side image buttons start disabled and are enabled only when the document
        // shows the left sign box.
        b_leftChopButton.setEnabled(false);
        b_removeChopPrimary1.setEnabled(false);
        b_leftSignButton.setEnabled(false);
        b_removeChopSecondary1.setEnabled(false);
        if (frame.document.isShowLeftSignBox()) {
            b_leftChopButton.setEnabled(true);
            b_removeChopPrimary1.setEnabled(true);
            b_leftSignButton.setEnabled(true);
            b_removeChopSecondary1.setEnabled(true);
        }
        if (frame.document.getRightChop().length() > 0 && !frame.document.getRightChop().equals("NULL") &&
                (new File(frame.document.getRightChop())).exists()) {
            b_rightChopButton.setIcon(ImageUtil.createThumbnailIcon(new File(frame.document.getRightChop()), 120));
        } else {
            b_rightChopButton.setText(frame.messages.translate("preferencesFrame.addChop"));
            b_rightChopButton.setToolTipText(frame.messages.translate("preferencesFrame.addChop"));
        }
        b_rightChopButton.setBorderPainted(true);
        b_rightChopButton.setMargin(new Insets(2, 2, 2, 2));
        b_rightChopButton.addActionListener(new FileChooserAction(frame, frame.messages, ImageUtil.getImageExtensions(), frame.messages.translate("preferencesFrame.addChop"), "", (Consumer<File>) (file) -> {
            frame.document.setRightChopValue(file.getAbsolutePath());
            b_rightChopButton.setIcon(ImageUtil.createThumbnailIcon(file, 120));
        }, 0));
        b_rightChopButton.setPreferredSize(new Dimension(80, 60));
        frame.signBuilder.add(b_rightChopButton, frame.cellConstraints.xy(5, 2));
        // b_removeChopSecondary2, under the right chop image, is wired to clear the right chop.
        b_removeChopSecondary2.addActionListener(new ClearChopActionListener(this, b_rightChopButton));
        frame.signBuilder.add(b_removeChopSecondary2, frame.cellConstraints.xy(5, 3));
        if (frame.document.getRightSign().length() > 0 && !frame.document.getRightSign().equals("NULL") &&
                (new File(frame.document.getRightSign())).exists()) {
            b_rightSignButton.setIcon(ImageUtil.createThumbnailIcon(new File(frame.document.getRightSign()), 120));
        } else {
            b_rightSignButton.setText(frame.messages.translate("preferencesFrame.addSign"));
            b_rightSignButton.setToolTipText(frame.messages.translate("preferencesFrame.addSign"));
        }
        b_rightSignButton.setBorderPainted(true);
        b_rightSignButton.setMargin(new Insets(2, 2, 2, 2));
        b_rightSignButton.addActionListener(new FileChooserAction(frame, frame.messages, ImageUtil.getImageExtensions(), frame.messages.translate("preferencesFrame.addSign"), "", (Consumer<File>) (file) -> {
            frame.document.setRightSignValue(file.getAbsolutePath());
            b_rightSignButton.setIcon(ImageUtil.createThumbnailIcon(file, 120));
        }, 0));
        b_rightSignButton.setPreferredSize(new Dimension(80, 60));
        frame.signBuilder.add(b_rightSignButton, frame.cellConstraints.xy(7, 2));
        // b_removeChopPrimary2, under the right sign image, is wired to clear the right sign.
        b_removeChopPrimary2.addActionListener(new ClearSignActionListener(this, b_rightSignButton));
        frame.signBuilder.add(b_removeChopPrimary2, frame.cellConstraints.xy(7, 3));
        // Same rule for the right side, driven by isShowRightSignBox.
        b_rightChopButton.setEnabled(false);
        b_removeChopSecondary2.setEnabled(false);
        b_rightSignButton.setEnabled(false);
        b_removeChopPrimary2.setEnabled(false);
        if (frame.document.isShowRightSignBox()) {
            b_rightChopButton.setEnabled(true);
            b_removeChopSecondary2.setEnabled(true);
            b_rightSignButton.setEnabled(true);
            b_removeChopPrimary2.setEnabled(true);
        }
        // p2 holds the left sign date row: the checkbox, the date fields in dateFormat order, and
        // the picker button.
        JPanel p2 = new JPanel(new FlowLayout(FlowLayout.LEADING));
        frame.leftSignDateCheckBox.setText((String) frame.labels.get("gplSignDateL"));
        // The listener is attached before setSelected, so a stored shown date fires
        // ToggleDateItemListener once during layout.
        frame.leftSignDateCheckBox.addItemListener(new ToggleDateItemListener(this, b_leftSignDateButton, year, month, day));
        // The date picker button follows the stored show flag, independent of whether the sign box
        // itself is shown.
        frame.leftSignDateCheckBox.setSelected(frame.document.isShowLeftSignDate());
        b_leftSignDateButton.setEnabled(frame.document.isShowLeftSignDate());
        p2.add(frame.leftSignDateCheckBox);
        year.setHorizontalAlignment(SwingConstants.CENTER);
        month.setHorizontalAlignment(SwingConstants.CENTER);
        day.setHorizontalAlignment(SwingConstants.CENTER);

        // The same MIN_DATE rule as for the document date: earlier values show as blank fields.
        if (frame.document.getLeftSignDate().getTime() < DateUtils.MIN_DATE) {
            year.setText("");
            month.setText("");
            day.setText("");
        } else {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(frame.document.getLeftSignDate().getTime());
            year.setText("" + cal.get(Calendar.YEAR));
            month.setText(DateUtils.monthName(cal.get(Calendar.MONTH)));
            day.setText(DateUtils.dayText(cal.get(Calendar.DAY_OF_MONTH)));
        }
        year.setEditable(false);
        month.setEditable(false);
        day.setEditable(false);
        // The same five-character dateFormat walk as for the document date, placing the left sign
        // date fields.
        for (int n1 = 0; n1 < 5; n1++) {
            switch (AppSettings.dateFormat.charAt(n1)) {
                case 'C':
                case 'F':
                case 'M':
                    p2.add(month);
                    break;
                case 'D':
                    p2.add(day);
                    break;
                case 'Y':
                    p2.add(year);
                    break;
                default:
                    p2.add(new JLabel("" + AppSettings.dateFormat.charAt(n1)));
                    break;
            }
        }
        b_leftSignDateButton.setToolTipText(frame.messages.translate("tip2.pickDate"));
        // PickDateActionListener receives the left date fields, and PickAltDateActionListener
        // below receives the right ones.
        b_leftSignDateButton.addActionListener(new PickDateActionListener(this, year, month, day));
        b_leftSignDateButton.setSize(20, 20);
        b_leftSignDateButton.setMargin(new Insets(0, 0, 0, 0));
        b_leftSignDateButton.setRequestFocusEnabled(false);
        p2.add(b_leftSignDateButton);
        // The date row spans columns 1 to 3 of row 5 and fills its cell in both directions.
        frame.signBuilder.add(p2, frame.cellConstraints.xyw(1, 5, 3, "fill, fill"));

        JPanel p2a1 = new JPanel(new FlowLayout(FlowLayout.LEADING));
        frame.rightSignDateCheckBox.setText((String) frame.labels.get("gplSignDateR"));
        // The right date row repeats the left one with the underscored fields,
        // ToggleAltDateItemListener and the right sign date.
        frame.rightSignDateCheckBox.addItemListener(new ToggleAltDateItemListener(this, b_rightSignDateButton, year_, month_, day_));
        frame.rightSignDateCheckBox.setSelected(frame.document.isShowRightSignDate());
        b_rightSignDateButton.setEnabled(frame.document.isShowRightSignDate());
        p2a1.add(frame.rightSignDateCheckBox);
        year_.setHorizontalAlignment(SwingConstants.CENTER);
        month_.setHorizontalAlignment(SwingConstants.CENTER);
        day_.setHorizontalAlignment(SwingConstants.CENTER);
        if (frame.document.getRightSignDate().getTime() < DateUtils.MIN_DATE) {
            year_.setText("");
            month_.setText("");
            day_.setText("");
        } else {
            Calendar gregorianCalendar1 = Calendar.getInstance();
            gregorianCalendar1.setTimeInMillis(frame.document.getRightSignDate().getTime());
            year_.setText("" + gregorianCalendar1.get(Calendar.YEAR));
            month_.setText(DateUtils.monthName(gregorianCalendar1.get(Calendar.MONTH)));
            day_.setText(DateUtils.dayText(gregorianCalendar1.get(Calendar.DAY_OF_MONTH)));
        }
        year_.setEditable(false);
        month_.setEditable(false);
        day_.setEditable(false);
        for (int n2 = 0; n2 < 5; n2++) {
            switch (AppSettings.dateFormat.charAt(n2)) {
                case 'C':
                case 'F':
                case 'M':
                    p2a1.add(month_);
                    break;
                case 'D':
                    p2a1.add(day_);
                    break;
                case 'Y':
                    p2a1.add(year_);
                    break;
                default:
                    p2a1.add(new JLabel("" + AppSettings.dateFormat.charAt(n2)));
                    break;
            }
        }
        b_rightSignDateButton.setToolTipText(frame.messages.translate("tip2.pickDate"));
        b_rightSignDateButton.addActionListener(new PickAltDateActionListener(this, year_, month_, day_));
        b_rightSignDateButton.setSize(20, 20);
        b_rightSignDateButton.setMargin(new Insets(0, 0, 0, 0));
        b_rightSignDateButton.setRequestFocusEnabled(false);
        p2a1.add(b_rightSignDateButton);
        frame.signBuilder.add(p2a1, frame.cellConstraints.xyw(5, 5, 3, "fill, fill"));
        // The whole signature panel is placed on row 17 across all 15 columns of the main form.
        frame.formBuilder.add(frame.signBuilder.getPanel(), frame.cellConstraints.xyw(1, 17, 15));


        // Template mode adds a template tab first and wraps every tab in the lock overlay;
        // otherwise the same tabs are added unwrapped.
        if (frame.templateMode) {
            // wrapPanel receives the lock state read at this moment for each tab.
            frame.tabbedPane.add(frame.messages.translate("templateFrame.template"), LockOverlay.wrapPanel(frame.buildTemplatePanel(), LockOverlay.isLocked()));
            frame.tabbedPane.add(frame.messages.translate("weightListFrame.info"), LockOverlay.wrapPanel(infoPanel, LockOverlay.isLocked()));
            // The form is wrapped in a scroll pane so the totals, notes and signatures stay
            // reachable when the lower split pane is short.
            JScrollPane itemScroll = new JScrollPane(frame.formBuilder.getPanel());
            // Item table above, totals and notes form
            // below.
            JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, frame.tableScroll, itemScroll);
            (tmp1 = new JPanel(new BorderLayout())).add(splitPane, "Center");
            frame.tabbedPane.add(frame.messages.translate("weightListFrame.lineItem"), LockOverlay.wrapPanel(tmp1, LockOverlay.isLocked()));
            frame.tabbedPane.add(frame.messages.translate("attachmentFrame.photoAttachment"), LockOverlay.wrapPanel(frame.buildPhotoPanel(), LockOverlay.isLocked()));
            frame.tabbedPane.add(frame.messages.translate("attachmentFrame.pdfAttachment"), LockOverlay.wrapPanel(frame.buildPdfPanel(), LockOverlay.isLocked()));
            frame.tabbedPane.add(frame.messages.translate("documentFrame.private"), LockOverlay.wrapPanel(frame.buildPrivatePanel(), LockOverlay.isLocked()));

        } else {
            // Outside template mode there is no template tab, so the info tab comes first.
            frame.tabbedPane.add(frame.messages.translate("weightListFrame.info"), infoPanel);
            JScrollPane itemScroll = new JScrollPane(frame.formBuilder.getPanel());
            JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, frame.tableScroll, itemScroll);
            (tmp1 = new JPanel(new BorderLayout())).add(splitPane, "Center");
            frame.tabbedPane.add(frame.messages.translate("weightListFrame.lineItem"), tmp1);
            frame.tabbedPane.add(frame.messages.translate("attachmentFrame.photoAttachment"), frame.buildPhotoPanel());
            frame.tabbedPane.add(frame.messages.translate("attachmentFrame.pdfAttachment"), frame.buildPdfPanel());
            frame.tabbedPane.add(frame.messages.translate("documentFrame.private"), frame.buildPrivatePanel());
        }
        JPanel topPanel = new JPanel();
        // The colour bars stack above the header.
        topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.PAGE_AXIS));
        // The colour bars are added only when DateUtils.showColorBars returns true. Each bar is
        // parsed from the chart colour with the same index.
        if (DateUtils.showColorBars()) {
            // Eight bars are built, so colorBars and Document3.chartColors each need at least
            // eight entries.
            for (int i2 = 0; i2 < 8; i2++) {
                frame.colorBars[i2] = new GradientPanel(DateUtils.parseColor(Document3.chartColors[i2]));
                topPanel.add(frame.colorBars[i2]);
            }
        }
        // initToolbar runs before the toolbar is built; pack runs before finishLayout so sizes
        // exist when it runs.
        frame.initToolbar();
        // The toolbar goes below any colour bars in the same vertical stack.
        topPanel.add(frame.documentToolBar.buildToolBar(frame.messages, frame.statusTitle));
        frame.getContentPane().add(topPanel, "North");
        FastScrollPane tabScroll = new FastScrollPane(frame.tabbedPane);
        frame.getContentPane().add(tabScroll, "Center");
        // pack sets the window to its preferred size before finishLayout runs and before any saved
        // size replaces it.
        frame.pack();
        frame.finishLayout();
        // A maximized window keeps its size; otherwise a saved size is applied, then clamped to
        // the screen less 20 pixels wide and 30 high.
        if (!frame.windowState.equalsIgnoreCase("MAX")) {
            // A saved size is used only when both its width and height are positive. Otherwise the
            // packed size is kept and then clamped.
            if (frame.savedWidth > 0 && frame.savedHeight > 0) {
                frame.setSize(frame.savedWidth, frame.savedHeight);
            }
            int frameWidth = frame.getWidth();
            int frameHeight = frame.getHeight();
            // For example, on a 1920 by 1080 screen, a size of 2000 by 1100 becomes 1900 by 1050.
            if (frameWidth > Toolkit.getDefaultToolkit().getScreenSize().width - 20) {
                frameWidth = Toolkit.getDefaultToolkit().getScreenSize().width - 20;
            }
            if (frameHeight > Toolkit.getDefaultToolkit().getScreenSize().height - 30) {
                frameHeight = Toolkit.getDefaultToolkit().getScreenSize().height - 30;
            }
            frame.setBounds(0, 0, frameWidth, frameHeight);
            // Offsets by half the screen less half the parent's size. For example, a screen 1920
            // wide with a parent 1200 wide gives x = 360.
            frame.setLocation(((frame.parentFrame.getToolkit().getScreenSize().width / 2) - (frame.parentFrame.getWidth() / 2)), ((frame.parentFrame.getToolkit().getScreenSize().height / 2) - (frame.parentFrame.getHeight() / 2)));
            // This call decides the final position, centering on the parent frame.
            frame.setLocationRelativeTo(frame.parentFrame);
        }
        frame.setResizable(true);
        frame.setVisible(true);
        // The saved XML baseline is taken only if none exists, and after every field above is
        // filled, so it includes a generated number and any template resets.
        if (frame.settings.getSavedXml().length() == 0) {
            // The baseline is the editor's current text from getText(false), taken after the
            // window is shown.
            frame.settings.setSavedXml(frame.settings.getText(false));
        }
        // Created last, after all controls exist, and holds the sign buttons and both sets of date
        // fields.
        frame.settingsListener = new SettingsPropertyListener(this, b_leftChopButton, b_leftSignButton, year, month, day, b_rightChopButton, b_rightSignButton, year_, month_, day_);
    }
}
