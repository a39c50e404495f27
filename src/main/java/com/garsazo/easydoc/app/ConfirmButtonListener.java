/*
 * Confirms the source document choice in several steps. It refuses an empty selection, and it asks
 * for payment details in a dialog when showAll is set. It then copies the dialog's flags,
 * selection and payment data onto the owning DocumentFrame, hands the selection to handleResults,
 * sets a summary text built from the chosen options and closes the dialog. Both early returns
 * leave the dialog open and the frame unchanged.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import com.garsazo.easydoc.util.ConfigStore;

final class ConfirmButtonListener implements ActionListener {
    private LoadDocumentDialog owner;
    
    ConfirmButtonListener(final LoadDocumentDialog owner) {
        super();
        this.owner = owner;
    }
    
    public final void actionPerformed(final ActionEvent event) {
        // Empty selection: a translated message is shown and nothing else changes.
        if (this.owner.selectedColumns.size() == 0) {
            final String[] array = { this.owner.messages.translate("ccFrame.selectSourceDocument") };
            ConfigStore.showMessage(this.owner.owner, this.owner.initialFilter, this.owner.initialFilter, array, null);
            return;
        }
        // From here on owner.owner is cast to DocumentFrame, so the dialog must be owned by one.
        // Payment details are gathered only when showAll is set; otherwise the frame keeps
        // whatever payment values it already held.
        if (this.owner.showAll) {
            String s = "inv";
            // The payment dialog type is "int" when paths contains "int", and "inv" in every other
            // case.
            if (this.owner.paths.contains("int")) {
                s = "int";
            }
            final PaymentReceivedDialog showDialog;
            (showDialog = new PaymentReceivedDialog(this.owner.owner, this.owner.messages, s, this.owner.selectedColumns)).display();
            // An unsaved payment dialog stops the whole confirmation before any frame field is
            // written.
            if (!showDialog.isSaved()) {
                return;
            }
            ((DocumentFrame)this.owner.owner).validTill = showDialog.getPaymentDate();
            ((DocumentFrame)this.owner.owner).paymentMethod = showDialog.getPaymentMethod();
            ((DocumentFrame)this.owner.owner).description = showDialog.getDescription();
            ((DocumentFrame)this.owner.owner).refNumber = showDialog.getReferenceNumber();
            ((DocumentFrame)this.owner.owner).amountByFile = showDialog.getAmounts();
        }
        ((DocumentFrame)this.owner.owner).scheduleDirty = this.owner.showAll;
        ((DocumentFrame)this.owner.owner).resizeEnabled = this.owner.ready;
        ((DocumentFrame)this.owner.owner).encryptEnabled = this.owner.includeNotes;
        ((DocumentFrame)this.owner.owner).scheduleItem = this.owner.defaultStatus;
        ((DocumentFrame)this.owner.owner).fileKey = this.owner.sourcePath;
        // A separate copy is kept as scheduleDates. handleResults receives the dialog's own
        // list.
        final ArrayList scheduleDates = new ArrayList();
        scheduleDates.addAll(this.owner.selectedColumns);
        ((DocumentFrame)this.owner.owner).multiSelect = this.owner.multiSelect;
        ((DocumentFrame)this.owner.owner).scheduleDates = scheduleDates;
        ((DocumentFrame)this.owner.owner).handleResults(this.owner.selectedColumns, this.owner.expanded, this.owner.sortable);
        // A summary is shown only when at least one of ready, includeNotes or showAll is set and
        // the copied selection is non-empty; otherwise the text is cleared.
        if ((this.owner.ready || this.owner.includeNotes || this.owner.showAll) && scheduleDates.size() > 0) {
            String string = "<html>" + this.owner.messages.translate("ccFrame.sourceDocumentMesg");
            // Example: with ready and showAll set and includeNotes clear, the text is the base
            // message, then the status line, then the payment line, each after a <br>, all inside
            // <html>.
            if (this.owner.ready && this.owner.includeNotes) {
                string = string + "<br>" + this.owner.messages.translate("ccFrame.sourceDocumentMesgStatusColor");
            }
            else if (this.owner.ready) {
                string = string + "<br>" + this.owner.messages.translate("ccFrame.sourceDocumentMesgStatus");
            }
            else if (this.owner.includeNotes) {
                string = string + "<br>" + this.owner.messages.translate("ccFrame.sourceDocumentMesgColor");
            }
            if (this.owner.showAll) {
                string = string + "<br>" + this.owner.messages.translate("ccFrame.sourceDocumentMesgPayment");
            }
            ((DocumentFrame)this.owner.owner).setSourceDocumentsText(string + "</html>");
        }
        else {
            ((DocumentFrame)this.owner.owner).setSourceDocumentsText("");
        }
        // The dialog is disposed only on this path, after the frame has received all its values.
        this.owner.dispose();
    }
}
