/*
 * A report-request dialog for a payment report limited by a date range. The constructor loads the
 * report from the given file, falling back to a fresh GlobalPaymentReport when loading returns
 * null, and hands it to the base frame as its model. The radio listener is a DateRangeListener
 * bound to this dialog: it reads the radio buttons and writes preset ranges into the six date
 * fields and into the report. canSave rejects a report with no folder or with a start after its
 * end before it can be saved.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionListener;
import java.io.File;
import java.sql.Timestamp;
import java.util.HashMap;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import com.garsazo.easydoc.report.Customer;
import com.garsazo.easydoc.report.GlobalPaymentReport;
import com.garsazo.easydoc.report.Report;
import com.garsazo.easydoc.util.CheckableList;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.SizedComboBox;

/**
 * This class implements the report-request dialog.
 */
public final class DateRangeDialog extends BaseReportFrame implements ReportDateRangeListener.Form
{
    /**
     * Replaced in the constructor when the file yields a report; a loaded report that is not a
     * GlobalPaymentReport makes the cast throw ClassCastException.
     */
    GlobalPaymentReport report = new GlobalPaymentReport();
    ActionListener radioListener;
    JRadioButton customRadio;
    JRadioButton currentRadio;
    JRadioButton previousRadio;
    JRadioButton yesterdayRadio;
    JRadioButton todayRadio;
    JTextField startYear = new JTextField(5);
    JTextField startMonth = new JTextField(3);
    JTextField startDay = new JTextField(3);
    JTextField endYear = new JTextField(5);
    JTextField endMonth = new JTextField(3);
    JTextField endDay = new JTextField(3);
    JPanel panel;

    CheckableList options;
    /** the document type whose field labels the flags show */
    SizedComboBox templateCombo;
    JCheckBox flagOne = new JCheckBox();
    JCheckBox flagTwo = new JCheckBox();
    JCheckBox flagThree = new JCheckBox();
    JCheckBox flagFour = new JCheckBox();
    JCheckBox flagFive = new JCheckBox();
    JCheckBox flagSix = new JCheckBox();
    JCheckBox flagSeven = new JCheckBox();
    JCheckBox flagEight = new JCheckBox();
    HashMap attributes = new HashMap();

    public DateRangeDialog(JFrame parent, Messages messages, File file) {
        super(parent, messages, file);

        radioListener = new DateRangeListener(this);
        final Report report;
        // A null result keeps the default empty report, so a missing or unreadable file still
        // opens an editable dialog.
        if ((report = Report.loadReport(file)) != null) {
            this.report = (GlobalPaymentReport) report;
        }
        // The model must be the final report, loaded or default, before the filter is seeded from
        // the report's own short XML.
        model = this.report;
        model.setFilter(model.toShortXml());
    }

    public final void display() {
        final ReportFrameBuilder builder;
        // The builder runs later on the Swing event thread, so display returns before any
        // component exists.
        SwingUtilities.invokeLater(builder = new ReportFrameBuilder(this));
    }
    
    @Override
    public final void onCustomersLoaded(Customer[] customers) {
        // no action
    }

    @Override
    public final boolean canSave() {
        // getFolder() must not be null here; an empty folder shows a translated message, clears
        // the modified flag and blocks the save.
        if (report.getFolder().length() == 0) {
            final String[] body = {messages.translate("reportFrame.folderEmpty")};
            ConfigStore.showMessage(this, messages.translate("reportFrame.report"),
                messages.translate("reportFrame.report"), body, null);
            modified = false;
            return false;
        }

        // The order check runs only when both dates are above DateUtils.minimumTime, so an unset
        // date never conflicts; after() is strict, so a start equal to the end passes, while a
        // start one day after the end is rejected.
        if (report.getStartDate().getTime() > DateUtils.minimumTime
            && report.getEndDate().getTime() > DateUtils.minimumTime
            && report.getStartDate().after(report.getEndDate())) {
            final String[] body = {messages.translate("reportFrame.dateConflict")};
            ConfigStore.showMessage(this, messages.translate("reportFrame.report"),
                messages.translate("reportFrame.report"), body, null);
            modified = false;
            return false;
        }

        return true;
    }

    /** For the calendar buttons, which share RangeReportBuilder's date picker. */
    public final JRadioButton[] rangeRadios() {
        // Callers index by position, and today comes before yesterday here, unlike the field
        // order.
        return new JRadioButton[] {customRadio, currentRadio, previousRadio, todayRadio, yesterdayRadio};
    }

    public final JTextField[] rangeFields() {
        return new JTextField[] {startYear, startMonth, startDay, endYear, endMonth, endDay};
    }

    public final void storeRange(String tag, Timestamp start, Timestamp end) {
        // Passing the report's three setters as method references lets the shared helper write the
        // tag and both dates into this dialog's report.
        ReportDateRangeListener.store(tag, start, end, report::setDateRange, report::setStartDate, report::setEndDate);
    }
}
