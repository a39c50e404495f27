/*
 * Editor window for a monthly statement. It does not implement the date-range Form. A customer
 * picked in the dialog is kept twice: as the Customer object and as the bill-to text in
 * folderField, whose document listener copies the name into settings. showLater builds the
 * controls on the event thread.
 */
package com.garsazo.easydoc.app;

import java.io.File;
import java.util.HashMap;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import com.garsazo.easydoc.report.Customer;
import com.garsazo.easydoc.report.MonthlyStatement;
import com.garsazo.easydoc.util.CheckableList;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.SizedComboBox;

/**
 * Report frame for a monthly statement ("mns"). ReportPanelBuilder2 creates and wires the controls
 * this class declares; after construction, settings and the inherited model refer to the same
 * object.
 */
public final class ReportFrame2 extends BaseReportFrame {
    public MonthlyStatement settings;
    /**
     * A new, empty map for each frame.
     */
    HashMap cache = new HashMap();
    CheckableList folderList;
    /**
     * Its trimmed text is written to settings as the customer name by ReportCustomerNameListener
     * on each change.
     */
    JTextField folderField;
    /**
     * Null until a customer is picked in the dialog.
     */
    Customer customer;
    SizedComboBox statusCombo;
    JCheckBox checkA;
    JCheckBox checkB;
    JCheckBox checkC;
    JCheckBox checkD;
    JCheckBox checkE;
    JCheckBox checkF;

    public ReportFrame2(JFrame owner, Messages messages, File file) {
        super(owner, messages, file);
        // A fresh MonthlyStatement is kept when the file yields no report. A loaded report must be
        // a MonthlyStatement, or the cast throws ClassCastException.
        this.settings = (MonthlyStatement) loadModel(new MonthlyStatement());
    }

    /**
     * Must run before onCustomersLoaded, since folderField is null until the builder sets it.
     */
    public final void showLater() {
        // The form is built later on the Swing event dispatch thread.
        SwingUtilities.invokeLater(new ReportPanelBuilder2(this));
    }

    /**
     * Takes the customer picked in the customer dialog; only the first one is used, and
     * folderField must already exist.
     */
    @Override
    public final void onCustomersLoaded(Customer[] customers) {
        // setText fires folderField's document listener, so the name reaches settings before
        // customer is replaced.
        this.folderField.setText(customers[0].getBillTo());
        this.customer = customers[0];
    }
}
