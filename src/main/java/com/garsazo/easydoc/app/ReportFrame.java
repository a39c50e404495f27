/*
 * Editor window for an item sales report. The constructor loads or creates the report and creates
 * the range listener, runLater builds the form on the event thread, and onItemsLoaded merges items
 * picked elsewhere into both the report and the visible list. report.items and listModel are kept
 * in step by always adding to both together.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import com.garsazo.easydoc.report.ItemSalesReport;
import com.garsazo.easydoc.report.Item;
import com.garsazo.easydoc.util.CheckableList;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.SizedComboBox;

/**
 * Report frame for an ItemSalesReport ("isr"). ReportFormBuilder creates and wires the controls
 * this class declares; after construction, report and the inherited model refer to the same object.
 */
public final class ReportFrame extends BaseReportFrame {
    ItemSalesReport report;
    JPanel contentPanel;
    SizedComboBox typeCombo;
    CheckableList folderList;
    /**
     * Created in the constructor, so it exists before the form builder attaches it to the radios.
     */
    ActionListener listener;
    JRadioButton radioFirst;
    JRadioButton radioSecond;
    JRadioButton radioThird;
    JRadioButton radioFourth;
    JRadioButton radioFifth;
    JList<String> list;
    /**
     * Visible copy of report.items; onItemsLoaded adds to both, so changing one alone makes them
     * differ.
     */
    DefaultListModel<String> listModel;

    public ReportFrame(JFrame owner, Messages messages, File file) {
        super(owner, messages, file);
        // The date-range radios built by ReportFormBuilder all share this listener.
        this.listener = new DateRangeListener2(this);
        // A fresh ItemSalesReport is kept when the file yields no report. A loaded report must be
        // an ItemSalesReport, or the cast throws ClassCastException.
        this.report = (ItemSalesReport) loadModel(new ItemSalesReport());
    }

    /**
     * Must run after construction and before any item callback, because listModel and the other
     * controls are null until the builder sets them.
     */
    public final void runLater() {
        // The form is built later on the Swing event dispatch thread.
        SwingUtilities.invokeLater(new ReportFormBuilder(this));
    }

    /**
     * Adds the items picked in the item dialog to the report's item list.
     */
    @Override
    public final void onItemsLoaded(Item[] items) {
        for (Item item : items) {
            // Duplicates are skipped by description, both those already listed and repeats in the
            // array, e.g. picking A, B, A onto [A] adds only B.
            if (!this.report.items.contains(item.getDescription())) {
                this.report.items.add(item.getDescription());
                this.listModel.addElement(item.getDescription());
            }
        }
    }
}
