/*
 * Editor window for a customer purchase history. It is its own ReportDateRangeListener.Form, so
 * the shared range listener and the date pickers write through storeRange into options. The
 * constructor prepares the listener and the report, openLater builds the controls on the event
 * thread, and a customer picked in the dialog arrives through onCustomersLoaded.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionListener;
import java.io.File;
import java.sql.Timestamp;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import com.garsazo.easydoc.report.CustomerPurchaseHistory;
import com.garsazo.easydoc.report.Customer;
import com.garsazo.easydoc.util.CheckableList;
import com.garsazo.easydoc.util.Messages;

/**
 * Report frame for a customer purchase history ("cph"). ReportFrameBuilder8 creates and wires the
 * controls this class declares; after construction, options and the inherited model refer to the
 * same object.
 */
public final class ReportFrame10 extends BaseReportFrame implements ReportDateRangeListener.Form {

    /**
     * The report edited by this frame; storeRange and the control listeners write into it.
     */
    CustomerPurchaseHistory options;

    /**
     * Shared by all date-range radios; it reads this frame's radios and fields on each event.
     */
    ActionListener actionListener;

    CheckableList itemList;


    /**
     * Null until the builder runs; onCustomersLoaded writes the bill-to name into it.
     */
    JTextField customerField;

    JCheckBox detailsBox;

    public ReportFrame10(JFrame owner, Messages messages, File file) {
        super(owner, messages, file);
        // The date-range radios built by ReportFrameBuilder8 all share this listener.
        this.actionListener = new ReportDateRangeListener(this);
        // A fresh CustomerPurchaseHistory is kept when the file yields no report. A loaded report must be
        // a CustomerPurchaseHistory, or the cast throws ClassCastException.
        this.options = (CustomerPurchaseHistory) loadModel(new CustomerPurchaseHistory());
    }

    /**
     * Must run before onCustomersLoaded is used, since customerField is null until the builder
     * sets it.
     */
    public final void openLater() {
        // The form is built later on the Swing event dispatch thread.
        SwingUtilities.invokeLater(new ReportFrameBuilder8(this));
    }

    /**
     * Takes the customer picked in the customer dialog; only the first one is used, and its
     * bill-to name goes into customerField, whose listener stores it in the report.
     */
    @Override
    public final void onCustomersLoaded(Customer[] customers) {
        // An empty array throws ArrayIndexOutOfBoundsException here.
        this.customerField.setText(customers[0].getBillTo());
    }

    /**
     * A null start or end keeps the stored date, while the tag always changes.
     */
    public final void storeRange(String tag, Timestamp start, Timestamp end) {
        ReportDateRangeListener.store(tag, start, end, this.options::setDateRange, this.options::setStartDate, this.options::setEndDate);
    }
}
