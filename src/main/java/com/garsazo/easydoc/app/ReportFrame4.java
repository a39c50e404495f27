/*
 * Report window for a monthly statement by supplier. The constructor starts from default settings
 * and a blank supplier, swaps in the report loaded from the given file when one is returned, and
 * makes those settings the model. buildUi then hands the layout to ReportFrameBuilder3 on the
 * Swing event thread. Saving is refused while no folder is chosen, and a loaded supplier list
 * fills the supplier field.
 */
package com.garsazo.easydoc.app;

import java.io.File;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import com.garsazo.easydoc.util.CheckableList;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.report.Customer;
import com.garsazo.easydoc.report.MonthlyStatementSupplier;
import com.garsazo.easydoc.report.Report;
import com.garsazo.easydoc.report.Supplier;

public final class ReportFrame4 extends BaseReportFrame
{
    public MonthlyStatementSupplier settings;
    public Supplier selectedSupplier;
    public JTextField supplierField;
    CheckableList folderList;
    
    public ReportFrame4(final JFrame owner, final Messages messages, final File file) {
        super(owner, messages, file);
        this.selectedSupplier = new Supplier();
        this.settings = new MonthlyStatementSupplier();
        final Report loadReport;
        if ((loadReport = Report.loadReport(file)) != null) {
            // The loaded report must be a MonthlyStatementSupplier for this cast to succeed.
            this.settings = (MonthlyStatementSupplier)loadReport;
        }
        this.model = this.settings;
        this.model.setFilter(this.model.toShortXml());
    }
    
    public final void buildUi() {
        SwingUtilities.invokeLater(new ReportFrameBuilder3(this));
    }
    
    @Override
    public final boolean canSave() {
        // An empty folder string means no folder is selected; the user gets a message and the save
        // does not go ahead.
        if (this.settings.getFolder().length() == 0) {
            ConfigStore.showMessage(this, this.messages.translate("reportFrame.report"), this.messages.translate("reportFrame.report"), new String[] { this.messages.translate("reportFrame.folderEmpty") }, null);
            this.modified = false;
            return false;
        }
        return true;
    }
    
    @Override
    public final void onCustomersLoaded(final Customer[] array) {
    }
    
    @Override
    public final void onSuppliersLoaded(final Supplier[] array) {
        // Only the first supplier of the array is taken, both for the displayed bill-to text and
        // as the selected supplier.
        this.supplierField.setText(array[0].getBillto());
        this.selectedSupplier = array[0];
    }
}
