/*
 * Checks every box in the filter panel for the document type chosen in the template combo box, as
 * the counterpart of FilterHideListener with true in place of false. The selected item's
 * extension, compared case-sensitively, picks one of fifteen panels, and an extension outside
 * those codes changes nothing.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.report.DocumentRecord;

final class FilterShowListener implements ActionListener {
    private ReportPanelBuilder3 parent;

    FilterShowListener(ReportPanelBuilder3 parentBuilder) {
        parent = parentBuilder;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Each branch re-reads and re-casts the selected item; a null selection throws on getExt,
        // and an item that is not a DocumentRecord throws on the cast, before any box changes.
        if (((DocumentRecord) parent.frame.template.getSelectedItem()).getExt().equals("quo")) {
            // true is the state handed to setAllChecked for the matching panel, so at most one
            // panel is changed by a click.
            parent.frame.setAllChecked(parent.frame.quotationPanel, true);
        } else if (((DocumentRecord) parent.frame.template.getSelectedItem()).getExt().equals("inp")) {
            parent.frame.setAllChecked(parent.frame.inputPanel, true);
        } else if (((DocumentRecord) parent.frame.template.getSelectedItem()).getExt().equals("inv")) {
            parent.frame.setAllChecked(parent.frame.invoicePanel, true);
        } else if (((DocumentRecord) parent.frame.template.getSelectedItem()).getExt().equals("int")) {
            parent.frame.setAllChecked(parent.frame.interimInvoicePanel, true);
        } else if (((DocumentRecord) parent.frame.template.getSelectedItem()).getExt().equals("rec")) {
            parent.frame.setAllChecked(parent.frame.receiptPanel, true);
        } else if (((DocumentRecord) parent.frame.template.getSelectedItem()).getExt().equals("puo")) {
            parent.frame.setAllChecked(parent.frame.purchaseOrderPanel, true);
        } else if (((DocumentRecord) parent.frame.template.getSelectedItem()).getExt().equals("den")) {
            parent.frame.setAllChecked(parent.frame.deliveryPanel, true);
        } else if (((DocumentRecord) parent.frame.template.getSelectedItem()).getExt().equals("pks")) {
            parent.frame.setAllChecked(parent.frame.packingListPanel, true);
        } else if (((DocumentRecord) parent.frame.template.getSelectedItem()).getExt().equals("ord")) {
            parent.frame.setAllChecked(parent.frame.orderPanel, true);
        } else if (((DocumentRecord) parent.frame.template.getSelectedItem()).getExt().equals("epl")) {
            parent.frame.setAllChecked(parent.frame.enquiryPanel, true);
        } else if (((DocumentRecord) parent.frame.template.getSelectedItem()).getExt().equals("gpl")) {
            parent.frame.setAllChecked(parent.frame.goodsPackingPanel, true);
        } else if (((DocumentRecord) parent.frame.template.getSelectedItem()).getExt().equals("crd")) {
            parent.frame.setAllChecked(parent.frame.creditNotePanel, true);
        } else if (((DocumentRecord) parent.frame.template.getSelectedItem()).getExt().equals("deb")) {
            parent.frame.setAllChecked(parent.frame.debitNotePanel, true);
        } else if (((DocumentRecord) parent.frame.template.getSelectedItem()).getExt().equals("pai")) {
            parent.frame.setAllChecked(parent.frame.paymentInPanel, true);
        } else if (((DocumentRecord) parent.frame.template.getSelectedItem()).getExt().equals("pat")) {
            parent.frame.setAllChecked(parent.frame.paymentOutPanel, true);
        }
    }
}
