/*
 * Editor window for a supplier report. It is its own ReportDateRangeListener.Form, so the shared
 * range listener and the date pickers store dates through storeRange into settings. The
 * constructor prepares the listener and the report, refreshLater builds the controls on the event
 * thread, and suppliers picked in the dialog are appended through onSuppliersLoaded.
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

import com.garsazo.easydoc.report.SupplierReport;
import com.garsazo.easydoc.report.Supplier;
import com.garsazo.easydoc.util.CheckableList;
import com.garsazo.easydoc.util.Messages;

/**
 * Report frame for a supplier report ("sur"). ReportFrameBuilder6 creates and wires the controls this class declares; after
 * construction, settings and the inherited model refer to the same object.
 */
public final class ReportFrame6 extends BaseReportFrame implements ReportDateRangeListener.Form {
    /**
     * The report edited by this frame; storeRange and the control listeners write into it.
     */
    public SupplierReport settings;
    JPanel panel;
    CheckableList folderList;
    /**
     * Shared by all date-range radios; it reads this frame's radios and fields on each event.
     */
    ActionListener rangeListener;
    JRadioButton firstRadio;
    JRadioButton secondRadio;
    JRadioButton thirdRadio;
    JList itemList;
    /**
     * Visible copy of settings.suppliers; addName receives both, so they are updated together.
     */
    DefaultListModel itemListModel;

    public ReportFrame6(JFrame owner, Messages messages, File file) {
        super(owner, messages, file);
        // The date-range radios built by ReportFrameBuilder6 all share this listener.
        this.rangeListener = new ReportDateRangeListener(this);
        // A fresh SupplierReport is kept when the file yields no report. A loaded report must be
        // a SupplierReport, or the cast throws ClassCastException.
        this.settings = (SupplierReport) loadModel(new SupplierReport());
    }

    /**
     * Must run before onSuppliersLoaded, since itemListModel is null until the builder sets it.
     */
    public final void refreshLater() {
        // The form is built later on the Swing event dispatch thread.
        SwingUtilities.invokeLater(new ReportFrameBuilder6(this));
    }

    /**
     * A null start or end keeps the stored date, so a custom choice changes only the tag.
     */
    public final void storeRange(String tag, Timestamp start, Timestamp end) {
        ReportDateRangeListener.store(tag, start, end, this.settings::setDateRange, this.settings::setStartDate, this.settings::setEndDate);
    }

    /**
     * Adds the suppliers picked in the supplier dialog to the report's supplier list.
     */
    @Override
    public final void onSuppliersLoaded(Supplier[] suppliers) {
        // Suppliers are added by getBillto; an empty array adds nothing.
        for (Supplier s : suppliers)
            addName(this.settings.suppliers, this.itemListModel, s.getBillto());
    }
}
