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

import com.garsazo.easydoc.report.CustomerSalesReport;
import com.garsazo.easydoc.report.Report;
import com.garsazo.easydoc.util.CheckableList;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.SizedComboBox;

/**
 * Report frame for a customer sales report ("csr"). ReportFrameBuilder9 creates and wires the controls this class declares; after
 * construction, report and the inherited model refer to the same object.
 */
public final class ReportFrame11 extends BaseReportFrame {
    public CustomerSalesReport report;
    JPanel dateRangePanel;
    CheckableList folderList;
    ActionListener actionListener;
    SizedComboBox typeCombo;
    JRadioButton customRadio;
    JRadioButton currentMonthRadio;
    JRadioButton previousMonthRadio;
    JRadioButton todayRadio;
    JRadioButton yesterdayRadio;
    JRadioButton allCustomersRadio;
    JRadioButton fromListRadio;
    JRadioButton notFromListRadio;
    JTextField startYearField;
    JTextField startMonthField;
    JTextField startDayField;
    JTextField endYearField;
    JTextField endMonthField;
    JTextField endDayField;
    JList<String> customerJList;
    DefaultListModel<String> customerListModel;

    public ReportFrame11(JFrame owner, Messages messages, File file) {
        super(owner, messages, file);
        this.report = new CustomerSalesReport();
        // The date-range radios built by ReportFrameBuilder9 all share this listener.
        this.actionListener = new ReportDateRangeListener2(this);
        final Report report;
        // A fresh CustomerSalesReport is kept when the file yields no report. A loaded report must be a
        // CustomerSalesReport, or the cast throws ClassCastException.
        if ((report = Report.loadReport(file)) != null) {
            this.report = (CustomerSalesReport) report;
        }
        this.model = this.report;
        this.model.setFilter(this.model.toShortXml());
    }

    public final void showReport() {
        // The form is built later on the Swing event dispatch thread.
        SwingUtilities.invokeLater(new ReportFrameBuilder9(this));
    }

    /**
     * Saving requires a folder. A failure shows one message, clears modified and returns false.
     */
    @Override
    public final boolean canSave() {
        if (this.report.getFolder().length() == 0) {
            final String[] message = { this.messages.translate("reportFrame.folderEmpty") };
            ConfigStore.showMessage(this, this.messages.translate("reportFrame.report"), this.messages.translate("reportFrame.report"), message, null);
            this.modified = false;
            return false;
        }
        return true;
    }
}
