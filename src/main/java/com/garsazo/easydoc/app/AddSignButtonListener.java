/*
 * Resets the left signature when its button is pressed. The document's left sign value becomes the
 * marker string "NULL", and the same button drops its image and shows the translated add-sign
 * label as both its text and its tooltip.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

final class AddSignButtonListener implements ActionListener {
    private TaxInvoiceFrame owner;
    private final JButton addSignButton;

    AddSignButtonListener(TaxInvoiceFrame owner0, JButton addSignButton0) {
        this.owner=owner0;
        this.addSignButton=addSignButton0;
    }

    public final void actionPerformed(ActionEvent ae) {
        owner.documentFrame.document.setLeftSignValue("NULL");
        addSignButton.setIcon(null);
        addSignButton.setText(owner.documentFrame.messages.translate("preferencesFrame.addSign"));
        addSignButton.setToolTipText(owner.documentFrame.messages.translate("preferencesFrame.addSign"));
    }
}
