/*
 * Report frame for a sales report. The constructor starts from a new SalesReport and replaces it
 * with the report loaded from file when one is returned. It then makes that report the base
 * class's model and stores the model's short XML as its filter. launch() builds the frame later on
 * the event thread, and canSave blocks saving until both a folder and a salesman are set.
 */
package com.garsazo.easydoc.app;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import com.garsazo.easydoc.report.Customer;
import com.garsazo.easydoc.report.Report;
import com.garsazo.easydoc.report.SalesReport;
import com.garsazo.easydoc.util.CheckableList;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.SizedComboBox;

public final class SarReport extends BaseReportFrame {
    public SalesReport settings;
    SizedComboBox typeCombo;
    HashMap cache;
    ArrayList items;
    public SizedComboBox salesCombo;
    JCheckBox paymentReceivedBox;
    JCheckBox outstandingBalanceBox;
    CheckableList folderList;

    public SarReport(final JFrame frame, final Messages messages, final File file) {
        super(frame, messages, file);
        this.cache = new HashMap();
        this.items = new ArrayList();
        this.paymentReceivedBox = new JCheckBox();
        this.outstandingBalanceBox = new JCheckBox();
        this.settings = new SalesReport();
        final Report report;
        if ((report = Report.loadReport(file)) != null) {
            // A file whose report is not a SalesReport makes this cast throw ClassCastException.
            this.settings = (SalesReport)report;
        }
        this.model = this.settings;
        this.model.setFilter(this.model.toShortXml());
    }

    public final void launch() {
        // invokeLater queues ReportFrameBuilder5 on the Swing event thread, so launch() returns
        // before the frame is built.
        SwingUtilities.invokeLater(new ReportFrameBuilder5(this));
    }
    
    @Override
	public final boolean canSave() {
        // The folder is checked first, so with both empty only the folder message appears; each
        // failure clears modified and returns false.
        if (this.settings.getFolder().length() == 0) {
            final String[] message = { this.messages.translate("reportFrame.folderEmpty") };
            ConfigStore.showMessage(this, this.messages.translate("reportFrame.report"), this.messages.translate("reportFrame.report"), message, null);
            this.modified = false;
            return false;
        }
        if (this.settings.getSalesman().length() == 0) {
            final String[] message = { this.messages.translate("reportFrame.selectSales") };
            ConfigStore.showMessage(this, this.messages.translate("reportFrame.report"), this.messages.translate("reportFrame.report"), message, null);
            this.modified = false;
            return false;
        }
        return true;
    }

    @Override
	public final void onCustomersLoaded(final Customer[] customers) {
    }
}
