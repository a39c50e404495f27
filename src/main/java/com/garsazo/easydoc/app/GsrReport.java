/*
 * Constructed with the report file, it loads or creates the report model. showReport queues the
 * form build on the event thread. The date-range listener and storeRange route range choices into
 * options, while the control fields stay null until the builder assigns them.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionListener;
import java.io.File;
import java.sql.Timestamp;
import java.util.HashMap;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import com.garsazo.easydoc.report.GlobalSalesReport;
import com.garsazo.easydoc.util.CheckableList;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.SizedComboBox;

/**
 * Report frame for a global sales report ("gsr"). ReportFrameBuilder2 creates and wires the
 * controls this class declares; after construction, options and the inherited model refer to the
 * same object.
 */
public final class GsrReport extends BaseReportFrame implements ReportDateRangeListener.Form {

    GlobalSalesReport options;

    ActionListener actionListener;

    /** Invoice and interim invoice field labels, keyed as in DocLabel ("invDiscount" ...). */
    HashMap invDefaults = new HashMap();

    HashMap intDefaults = new HashMap();

    /**
     * templateCombo, itemList and the check boxes have no initializer; code that reads them before
     * the builder runs sees null.
     */
    SizedComboBox templateCombo;

    CheckableList itemList;


    JCheckBox discountBox;
    JCheckBox shippingBox;
    JCheckBox taxBox;
    JCheckBox tax2Box;
    JCheckBox tax3Box;
    JCheckBox descriptionBox;
    JCheckBox qtyBox;
    JCheckBox totalBox;

    public GsrReport(JFrame owner, Messages messages, File file) {
        super(owner, messages, file);
        // The date-range radios built by ReportFrameBuilder2 all share this listener.
        this.actionListener = new ReportDateRangeListener(this);
        // A fresh GlobalSalesReport is kept when the file yields no report. A loaded report must be
        // a GlobalSalesReport, or the cast throws ClassCastException.
        this.options = (GlobalSalesReport) loadModel(new GlobalSalesReport());
    }

    public final void showReport() {
        // The form is built later on the Swing event dispatch thread.
        SwingUtilities.invokeLater(new ReportFrameBuilder2(this));
    }

    /**
     * The setters are passed as method references, so the shared store logic writes the tag and
     * both bounds into this report's options.
     */
    public final void storeRange(String tag, Timestamp start, Timestamp end) {
        ReportDateRangeListener.store(tag, start, end, this.options::setDateRange, this.options::setStartDate, this.options::setEndDate);
    }
}
