package com.garsazo.easydoc.app;

import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import com.garsazo.easydoc.report.Customer;
import com.garsazo.easydoc.report.Report;
import com.garsazo.easydoc.report.VatReport;
import com.garsazo.easydoc.util.CheckableList;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.Messages;

/**
 * Report dialog with a selectable date range.
 *
 */
public final class DateRangeReportDialog extends BaseReportFrame {

    /** the report being edited */
    VatReport report;
    /** the folders the report covers */
    CheckableList folderList;

    /** start date text fields */
    JTextField fromYearField = new JTextField(5);
    JTextField fromMonthField = new JTextField(3);
    JTextField fromDayField = new JTextField(3);
    /** end date text fields */
    JTextField toYearField = new JTextField(5);
    JTextField toMonthField = new JTextField(3);
    JTextField toDayField = new JTextField(3);
    JPanel rangePanel;

    // supporting elements
    /** listener for the selection of a date range preset  */
    ActionListener rangeListener;
    JRadioButton customRadio, currentRadio, previousRadio, todayRadio, yesterdayRadio;


    /**
     * Main constructor.
     *
     * @param owner parent frame
     * @param resources message resources
     * @param xmlFile the XML file to be loaded
     */
    public DateRangeReportDialog(JFrame owner, Messages resources, File xmlFile) {
        super(owner, resources, xmlFile);

        // A blank VatReport is used when the file yields no report, so report is never null
        // afterwards.
        this.report = new VatReport();
        this.rangeListener = new DateRangePresetListener(this);

        Report base = Report.loadReport(xmlFile);
        if (base != null) {
            // The cast assumes the loaded file holds a VatReport.
            this.report = (VatReport) base;
        }
        // model and report refer to the same object. The filter holds the short XML of the state
        // as loaded.
        this.model = this.report;
        this.model.setFilter(this.model.toShortXml());
    }


    /** Initializes the dialog later on the event dispatch thread. */
    public final void loadLater() {
        // Initialization is queued on the event dispatch thread and runs after the current event
        // has finished.
        ReportFrameInitializer initializer = new ReportFrameInitializer(this);
        SwingUtilities.invokeLater(initializer);
    }


    /** {@inheritDoc} */
    @Override
    public final boolean canSave() {

        // check folder value
        if (this.report.getFolder().length() == 0) {
            // An empty folder blocks saving. modified is reset before false is returned.
            String[] text = new String[1];
            text[0] = this.messages.translate("reportFrame.folderEmpty");
            ConfigStore.showMessage(this, this.messages.translate("reportFrame.report"),
                    this.messages.translate("reportFrame.report"), text, null);
            this.modified = false;
            return false;
        }

        // check dates - the start of the period must not come after its end
        if (this.report.getStartDate().getTime() > DateUtils.MIN_TIME && this.report.getEndDate().getTime() > DateUtils.MIN_TIME) {
            // This is reached only when both dates are above DateUtils.MIN_TIME. A date at or
            // below that value counts as unset, so a range with one open end passes. Equal start
            // and end dates are allowed.
            if (this.report.getStartDate().after(this.report.getEndDate())) {
                String[] text = new String[1];
                text[0] = this.messages.translate("reportFrame.dateConflict");
                ConfigStore.showMessage(this, this.messages.translate("reportFrame.report"),
                        this.messages.translate("reportFrame.report"), text, null);
                this.modified = false;
                return false;
            }
        }
        return true;
    }


    /** {@inheritDoc} */
    @Override
    public final void onCustomersLoaded(Customer[] customers) {
        // do nothing
    }

}
