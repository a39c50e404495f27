/*
 * Reacts to a new template selection by storing its extension as the report type code, hiding all
 * fifteen filter panels, clearing the report columns and rebuilding the panels. It then shows only
 * the panel for that type and lays the frame out again. Codes are compared ignoring case, and an
 * unknown code leaves every panel hidden. The type code must be set first, because the later
 * choice of panel reads it back from the report data.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.report.DocumentRecord;

final class FilterPanelSwitchListener implements ActionListener {
    private ReportPanelBuilder3 parent;

    FilterPanelSwitchListener(ReportPanelBuilder3 parentBuilder) {
        parent = parentBuilder;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // A null selection makes this throw before any panel is touched.
        parent.frame.reportData.setTypeCode(((DocumentRecord) parent.frame.template.getSelectedItem()).getExt());
        // Each panel is hidden explicitly so the panel shown for the previous type does not stay
        // visible next to the new one.
        parent.frame.quotationPanel.setVisible(false);
        parent.frame.invoicePanel.setVisible(false);
        parent.frame.interimInvoicePanel.setVisible(false);
        parent.frame.inputPanel.setVisible(false);
        parent.frame.receiptPanel.setVisible(false);
        parent.frame.purchaseOrderPanel.setVisible(false);
        parent.frame.deliveryPanel.setVisible(false);
        parent.frame.packingListPanel.setVisible(false);
        parent.frame.orderPanel.setVisible(false);
        parent.frame.enquiryPanel.setVisible(false);
        parent.frame.goodsPackingPanel.setVisible(false);
        parent.frame.creditNotePanel.setVisible(false);
        parent.frame.debitNotePanel.setVisible(false);
        parent.frame.paymentInPanel.setVisible(false);
        parent.frame.paymentOutPanel.setVisible(false);
        // The old type's columns are cleared and the boxes rebuilt while all panels are hidden, before the
        // matching one is shown.
        parent.frame.reportData.clearColumns();
        parent.frame.buildPanels();
        // Show only the panel belonging to the selected document type
        if (parent.frame.reportData.getTypeCode().equalsIgnoreCase("quo")) {
            parent.frame.quotationPanel.setVisible(true);
        } else if (parent.frame.reportData.getTypeCode().equalsIgnoreCase("inv")) {
            parent.frame.invoicePanel.setVisible(true);
        } else if (parent.frame.reportData.getTypeCode().equalsIgnoreCase("int")) {
            parent.frame.interimInvoicePanel.setVisible(true);
        } else if (parent.frame.reportData.getTypeCode().equalsIgnoreCase("inp")) {
            parent.frame.inputPanel.setVisible(true);
        } else if (parent.frame.reportData.getTypeCode().equalsIgnoreCase("rec")) {
            parent.frame.receiptPanel.setVisible(true);
        } else if (parent.frame.reportData.getTypeCode().equalsIgnoreCase("puo")) {
            parent.frame.purchaseOrderPanel.setVisible(true);
        } else if (parent.frame.reportData.getTypeCode().equalsIgnoreCase("den")) {
            parent.frame.deliveryPanel.setVisible(true);
        } else if (parent.frame.reportData.getTypeCode().equalsIgnoreCase("pks")) {
            parent.frame.packingListPanel.setVisible(true);
        } else if (parent.frame.reportData.getTypeCode().equalsIgnoreCase("ord")) {
            parent.frame.orderPanel.setVisible(true);
        } else if (parent.frame.reportData.getTypeCode().equalsIgnoreCase("epl")) {
            parent.frame.enquiryPanel.setVisible(true);
        } else if (parent.frame.reportData.getTypeCode().equalsIgnoreCase("gpl")) {
            parent.frame.goodsPackingPanel.setVisible(true);
        } else if (parent.frame.reportData.getTypeCode().equalsIgnoreCase("crd")) {
            parent.frame.creditNotePanel.setVisible(true);
        } else if (parent.frame.reportData.getTypeCode().equalsIgnoreCase("deb")) {
            parent.frame.debitNotePanel.setVisible(true);
        } else if (parent.frame.reportData.getTypeCode().equalsIgnoreCase("pai")) {
            parent.frame.paymentInPanel.setVisible(true);
        } else if (parent.frame.reportData.getTypeCode().equalsIgnoreCase("pat")) {
            parent.frame.paymentOutPanel.setVisible(true);
        }
        // pack sizes the frame to fit the newly visible panel before repaint and validate refresh
        // the display.
        parent.frame.pack();
        parent.frame.repaint();
        parent.frame.validate();
    }
}
