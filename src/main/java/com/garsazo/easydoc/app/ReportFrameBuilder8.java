/*
 * Supplies the rows of the customer purchase history form to RangeReportBuilder, whose constructor
 * gets the "cph" key. The shared rows come from inherited helpers, and the customer and show rows
 * are built here. Each control takes its starting value from frame.options before its listener is
 * attached, so setting it up writes nothing back. After that, lambdas copy each change into
 * frame.options.
 */
package com.garsazo.easydoc.app;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import com.garsazo.easydoc.report.Currency2;
import com.garsazo.easydoc.report.Status;
import com.garsazo.easydoc.util.SizedComboBox;

/**
 * Builds the customer purchase history editor for a ReportFrame10, then shows the frame. Each
 * control starts with the values of frame.options and gets a listener that writes straight back
 * into it; the rows it shares with the other date-range reports come from RangeReportBuilder.
 */
final class ReportFrameBuilder8 extends RangeReportBuilder {

    ReportFrame10 frame;

    ReportFrameBuilder8(ReportFrame10 frame) {
        super(frame, "cph");
        this.frame = frame;
    }

    @Override
    final void addRows(JPanel formPanel) {
        addNameRow(formPanel);
        frame.itemList = addFolderRow(formPanel);
        final SizedComboBox currencyCombo = addCurrencyRow(formPanel);
        // The selected item must be a Currency2, since it is cast without a check before
        // setSection stores it.
        currencyCombo.addItemListener(e -> frame.options.setSection((Currency2) currencyCombo.getSelectedItem()));

        JRadioButton[] radios = addRangeRow(formPanel, frame.options.getDateRange(), frame.actionListener);
        JTextField[] fields = new JTextField[6];
        // The getters are passed uncalled, so the dates they return are read whenever datePicker
        // uses them; false goes with the start date and true with the end date.
        addDateRow(formPanel, fields, frame.options.getStartDate(), frame.options.getEndDate(),
            datePicker(frame, false, frame.options::getStartDate), datePicker(frame, true, frame.options::getEndDate));
        keepRange(frame, radios, fields, frame.actionListener);

        addSearchRows(formPanel);

        // customer ----------
        formPanel.add(new JLabel(frame.messages.translate("reportFrame.customer")));
        JPanel customerPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        frame.customerField = new JTextField(20);
        // The field is not user-editable; its text comes from the customer dialog.
        frame.customerField.setEnabled(false);
        // The stored customer is shown before the listener is attached, so filling the field does
        // not call setCustomer.
        frame.customerField.setText(frame.options.getCustomer());
        frame.customerField.getDocument().addDocumentListener(textListener(frame.customerField, frame.options::setCustomer));
        customerPanel.add(frame.customerField);
        JButton loadCustomer = new JButton(frame.messages.translate("reportFrame.loadFromCustomerList"));
        // The customer list opens in pick mode; the chosen customer comes back through
        // ReportFrame10.onCustomersLoaded.
        loadCustomer.addActionListener(e -> new CustomerDialog(frame, frame.messages, true, "cph").display());
        // A mouse click on the button leaves keyboard focus where it was.
        loadCustomer.setRequestFocusEnabled(false);
        customerPanel.add(loadCustomer);
        formPanel.add(customerPanel);

        // show ----------
        formPanel.add(new JLabel(frame.messages.translate("reportFrame.show")));
        JPanel showPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        frame.detailsBox = new JCheckBox(frame.messages.translate("reportFrame.showDetails"));
        // The box is set before its listener exists, so its starting state causes no
        // setShowDetails call.
        frame.detailsBox.setSelected(frame.options.isShowDetails());
        frame.detailsBox.addItemListener(e -> frame.options.setShowDetails(frame.detailsBox.isSelected()));
        showPanel.add(frame.detailsBox);
        formPanel.add(showPanel);

        final SizedComboBox statusCombo = addStatusRow(formPanel);
        // Only the id of the chosen Status is kept in the options.
        statusCombo.addItemListener(e -> frame.options.setStatusId(((Status) statusCombo.getSelectedItem()).getId()));
    }
}
