/*
 * Acts on the supplier dialog's confirm button by handing the current selection to the window that
 * opened the dialog. The dialog's mode decides what happens. In multi-select document mode the
 * frame gets one new customer per supplier. In plain document mode it gets the first supplier and
 * the dialog closes. In report mode a notice is shown and the report frame gets the whole array.
 * The owner is cast to DocumentFrame or BaseReportFrame to match the mode, so the dialog must have
 * been opened by a frame of that type.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.report.Customer;
import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.report.Supplier;
import com.garsazo.easydoc.util.MessageThread;

final class ConfirmSelectionListener implements ActionListener {
    /**
     * Read on each action, so the selection, mode and owner are taken as they stand at the moment
     * of the click.
     */
    private SupplierDialog dialog;

    ConfirmSelectionListener(SupplierDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * An empty selection does nothing, but the window size is still saved.
     */
    public final void actionPerformed(ActionEvent ae) {
        if (this.dialog.selectedSuppliers != null && this.dialog.selectedSuppliers.length > 0) {
            // Multi-select document mode copies each supplier's billing fields into a new
            // Customer. The dialog stays open for further picks.
            if (DocumentRecord.isDocument(this.dialog.mode) && ((DocumentFrame)this.dialog.owner).multiSelect) {
                DocumentFrame target;
                for (int i = 0; i < this.dialog.selectedSuppliers.length; ++i) {
                    target = (DocumentFrame)this.dialog.owner;
                    Supplier source = this.dialog.selectedSuppliers[i];
                    Customer target2 = new Customer();
                    target2.setBillTo(source.getBillto());
                    target2.setBillingAddress1(source.getBillingAddress1());
                    target2.setBillingAddress2(source.getBillingAddress2());
                    target2.setBillingAddress3(source.getBillingAddress3());
                    target2.setBillingAddress4(source.getBillingAddress4());
                    target2.setBillingAddress5(source.getBillingAddress5());
                    target2.setBillingAddress6(source.getBillingAddress6());
                    target2.setBillingTel(source.getBillingTel());
                    target2.setBillingVat(source.getBillingVat());
                    // Each supplier becomes its own customer, so confirming 3 selected suppliers
                    // makes 3 addCustomer calls.
                    target.addCustomer(target2, false);
                }
            } else if (DocumentRecord.isDocument(this.dialog.mode)) {
                ((DocumentFrame)this.dialog.owner).setSupplier(this.dialog.selectedSuppliers[0]);
                // Only the first selected supplier is used, even when more rows are selected.
                this.dialog.dispose();
            } else if (DocumentRecord.isReport(this.dialog.mode)) {
                // A single supplier is named by its bill-to value. Several are counted instead, so
                // 3 selected gives "3 " followed by the two translated phrases.
                if (this.dialog.selectedSuppliers.length == 1) {
                    new MessageThread(this.dialog.owner, this.dialog.selectedSuppliers[0].getBillto() + " "
                            + this.dialog.messages.translate("supplierFrame.isAdded")).start();
                } else {
                    new MessageThread(this.dialog.owner, this.dialog.selectedSuppliers.length + " "
                            + this.dialog.messages.translate("supplierFrame.suppliers") + " "
                            + this.dialog.messages.translate("supplierFrame.areAdded")).start();
                }
                ((BaseReportFrame)this.dialog.owner).onSuppliersLoaded(this.dialog.selectedSuppliers);
            }
        }
        this.dialog.saveWindowSize();
    }
}
