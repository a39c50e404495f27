/*
 * Clears every check box in the filter panel that belongs to the document type selected in the
 * template combo box. The type's extension picks the panel from fifteen known codes, and any other
 * code does nothing. The match is case sensitive, unlike FilterPanelSwitchListener, which compares
 * ignoring case.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.report.DocumentRecord;

final class FilterHideListener implements ActionListener {
    private ReportPanelBuilder3 parent;

    FilterHideListener(ReportPanelBuilder3 parentBuilder) {
        parent = parentBuilder;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Each test casts the selected item and reads its extension anew; with nothing selected,
        // getExt is called on null and throws, and an item that is not a DocumentRecord throws on
        // the cast.
        if (((DocumentRecord) parent.frame.template.getSelectedItem()).getExt().equals("quo")) {
            // false is the state handed to setAllChecked for the matching panel;
            // FilterShowListener makes the same calls with true.
            parent.frame.setAllChecked(parent.frame.quotationPanel, false);
        } else if (((DocumentRecord) parent.frame.template.getSelectedItem()).getExt().equals("inp")) {
            parent.frame.setAllChecked(parent.frame.inputPanel, false);
        } else if (((DocumentRecord) parent.frame.template.getSelectedItem()).getExt().equals("inv")) {
            parent.frame.setAllChecked(parent.frame.invoicePanel, false);
        } else if (((DocumentRecord) parent.frame.template.getSelectedItem()).getExt().equals("int")) {
            parent.frame.setAllChecked(parent.frame.interimInvoicePanel, false);
        } else if (((DocumentRecord) parent.frame.template.getSelectedItem()).getExt().equals("rec")) {
            parent.frame.setAllChecked(parent.frame.receiptPanel, false);
        } else if (((DocumentRecord) parent.frame.template.getSelectedItem()).getExt().equals("puo")) {
            parent.frame.setAllChecked(parent.frame.purchaseOrderPanel, false);
        } else if (((DocumentRecord) parent.frame.template.getSelectedItem()).getExt().equals("den")) {
            parent.frame.setAllChecked(parent.frame.deliveryPanel, false);
        } else if (((DocumentRecord) parent.frame.template.getSelectedItem()).getExt().equals("pks")) {
            parent.frame.setAllChecked(parent.frame.packingListPanel, false);
        } else if (((DocumentRecord) parent.frame.template.getSelectedItem()).getExt().equals("ord")) {
            parent.frame.setAllChecked(parent.frame.orderPanel, false);
        } else if (((DocumentRecord) parent.frame.template.getSelectedItem()).getExt().equals("epl")) {
            parent.frame.setAllChecked(parent.frame.enquiryPanel, false);
        } else if (((DocumentRecord) parent.frame.template.getSelectedItem()).getExt().equals("gpl")) {
            parent.frame.setAllChecked(parent.frame.goodsPackingPanel, false);
        } else if (((DocumentRecord) parent.frame.template.getSelectedItem()).getExt().equals("crd")) {
            parent.frame.setAllChecked(parent.frame.creditNotePanel, false);
        } else if (((DocumentRecord) parent.frame.template.getSelectedItem()).getExt().equals("deb")) {
            parent.frame.setAllChecked(parent.frame.debitNotePanel, false);
        } else if (((DocumentRecord) parent.frame.template.getSelectedItem()).getExt().equals("pai")) {
            parent.frame.setAllChecked(parent.frame.paymentInPanel, false);
        } else if (((DocumentRecord) parent.frame.template.getSelectedItem()).getExt().equals("pat")) {
            parent.frame.setAllChecked(parent.frame.paymentOutPanel, false);
        }
    }
}
