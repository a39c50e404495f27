/*
 * Editor window for a customer payment report. It is its own ReportDateRangeListener.Form, so the
 * shared range listener and the date pickers store dates through storeRange into report. The
 * constructor prepares the listener and the report, showReport builds the controls on the event
 * thread, and customers picked in the dialog are appended through onCustomersLoaded.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionListener;
import java.io.File;
import java.sql.Timestamp;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import com.garsazo.easydoc.report.CustomerPaymentReport;
import com.garsazo.easydoc.report.Customer;
import com.garsazo.easydoc.util.CheckableList;
import com.garsazo.easydoc.util.Messages;

/**
 * Report frame for a customer payment report ("cpr"). ReportFrameInitializer2 creates and wires the controls this class declares; after
 * construction, report and the inherited model refer to the same object.
 */
public final class ReportFrame9 extends BaseReportFrame implements ReportDateRangeListener.Form {
    /**
     * The report edited by this frame; storeRange and the control listeners write into it.
     */
    public CustomerPaymentReport report;
    JPanel dateFieldsPanel;
    CheckableList customerList;
    /**
     * Shared by all date-range radios; it reads this frame's radios and fields on each event.
     */
    ActionListener actionListener;
    JRadioButton allCustomersRadio;
    JRadioButton fromCustomerRadio;
    JRadioButton notFromCustomerRadio;
    JList customerJList;
    /**
     * Visible copy of report.customers; addName receives both, so they are updated together.
     */
    DefaultListModel listModel;

    public ReportFrame9(JFrame owner, Messages messages, File file) {
        super(owner, messages, file);
        // The date-range radios built by ReportFrameInitializer2 all share this listener.
        this.actionListener = new ReportDateRangeListener(this);
        // A fresh CustomerPaymentReport is kept when the file yields no report. A loaded report must be
        // a CustomerPaymentReport, or the cast throws ClassCastException.
        this.report = (CustomerPaymentReport) loadModel(new CustomerPaymentReport());
    }

    /**
     * Must run before onCustomersLoaded, since listModel is null until the builder sets it.
     */
    public final void showReport() {
        // The form is built later on the Swing event dispatch thread.
        SwingUtilities.invokeLater(new ReportFrameInitializer2(this));
    }

    /**
     * A null start or end keeps the stored date, so a custom choice changes only the tag.
     */
    public final void storeRange(String tag, Timestamp start, Timestamp end) {
        ReportDateRangeListener.store(tag, start, end, this.report::setDateRange, this.report::setStartDate, this.report::setEndDate);
    }

    /**
     * Adds the customers picked in the customer dialog to the report's customer list.
     */
    @Override
    public final void onCustomersLoaded(Customer[] customers) {
        // Each customer is added by its bill-to name; an empty array adds nothing.
        for (Customer c : customers)
            addName(this.report.customers, this.listModel, c.getBillTo());
    }
}
