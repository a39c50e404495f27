package com.garsazo.easydoc.app;

import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import com.garsazo.easydoc.report.SupplierReport;
import com.garsazo.easydoc.report.Report;
import com.garsazo.easydoc.util.CheckableList;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.Messages;

/**
 * Report frame for a supplier report ("sur"). ReportFrameBuilder6 creates and wires the controls this class declares; after
 * construction, settings and the inherited model refer to the same object.
 */
public final class ReportFrame6 extends BaseReportFrame {
    public SupplierReport settings;
    JPanel panel;
    CheckableList helper;
    ActionListener rangeListener;
    JRadioButton customRadio;
    JRadioButton currentRadio;
    JRadioButton previousRadio;
    JRadioButton todayRadio;
    JRadioButton yesterdayRadio;
    JRadioButton firstRadio;
    JRadioButton secondRadio;
    JRadioButton thirdRadio;
    JTextField fromYearField;
    JTextField fromMonthField;
    JTextField fromDayField;
    JTextField toYearField;
    JTextField toMonthField;
    JTextField toDayField;
    JList itemList;
    DefaultListModel itemListModel;

    public ReportFrame6(JFrame owner, Messages messages, File file) {
        super(owner, messages, file);
        this.settings = new SupplierReport();
        // The date-range radios built by ReportFrameBuilder6 all share this listener.
        this.rangeListener = new ReportDateRangeListener(this);
        final Report report;
        // A fresh SupplierReport is kept when the file yields no report. A loaded report must be a
        // SupplierReport, or the cast throws ClassCastException.
        if ((report = Report.loadReport(file)) != null) {
            this.settings = (SupplierReport) report;
        }
        this.model = this.settings;
        this.model.setFilter(this.model.toShortXml());
    }

    public final void refreshLater() {
        // The form is built later on the Swing event dispatch thread.
        SwingUtilities.invokeLater(new ReportFrameBuilder6(this));
    }

    /**
     * Saving requires a folder. A failure shows one message, clears modified and returns false.
     */
    @Override
    public final boolean canSave() {
        if (this.settings.getFolder().length() == 0) {
            final String[] message = { this.messages.translate("reportFrame.folderEmpty") };
            ConfigStore.showMessage(this, this.messages.translate("reportFrame.report"), this.messages.translate("reportFrame.report"), message, null);
            this.modified = false;
            return false;
        }
        return true;
    }
}
