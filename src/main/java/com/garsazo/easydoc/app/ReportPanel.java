/*
 * Report frame for a payment-received report. It builds its model from the given file when that
 * loads, blocks saving while the report has no folder, and fills the folder field from the first
 * customer it is handed.
 */
package com.garsazo.easydoc.app;

import java.io.File;
import java.util.HashMap;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import com.garsazo.easydoc.report.Customer;
import com.garsazo.easydoc.report.PaymentReceivedReport;
import com.garsazo.easydoc.report.Report;
import com.garsazo.easydoc.util.CheckableList;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.SizedComboBox;

public final class ReportPanel extends BaseReportFrame {
    public PaymentReceivedReport reportDocument;
    SizedComboBox documentTypeBox;
    HashMap selections;
    public JTextField folderField;
    public Customer currentCustomer;
    CheckableList folderList;

    public ReportPanel(JFrame frame, Messages messages, File file) {
        super(frame, messages, file);
        selections = new HashMap();
        currentCustomer = new Customer();
        reportDocument = new PaymentReceivedReport();
        Report document;
        // If loadReport returns null, the fresh empty report stays. Otherwise the result is cast,
        // so the file must hold a PaymentReceivedReport.
        if ((document = Report.loadReport(file)) != null)
            reportDocument = (PaymentReceivedReport) document;
        model = reportDocument;
        model.setFilter(model.toShortXml());
    }

    public final void scheduleRefresh() {
        // ReportFrameInit runs later on the Swing event thread, after pending events, not during
        // this call.
        SwingUtilities.invokeLater(new ReportFrameInit(this));
    }

    @Override
    public final boolean canSave() {
        // An empty folder shows a message and returns false, and it also clears the modified flag;
        // any non-empty folder lets the save go ahead.
        if (reportDocument.getFolder().length() == 0) {
            ConfigStore.showMessage(this, messages.translate("reportFrame.report"),
                    messages.translate("reportFrame.report"), (new String[]{
                        messages.translate("reportFrame.folderEmpty")
                    }), null);
            modified = false;
            return false;
        }
        return true;
    }

    @Override
    public final void onCustomersLoaded(Customer customers[]) {
        // Only the first element is used, so the array must hold at least one customer.
        folderField.setText(customers[0].getBillTo());
        currentCustomer = customers[0];
    }
}
