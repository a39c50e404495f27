/*
 * Turns the shipping-vat input on or off to follow shipVatCheck and sets the receipt's showShipVat
 * flag to match.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

final class SecondOptionToggleListener2 implements ItemListener {

    private ReceiptFrameInitializer parent;

    SecondOptionToggleListener2(ReceiptFrameInitializer parent) {
       this.parent = parent;
    }

    public final void itemStateChanged(ItemEvent e) {
        // Raised so the shipVatField listener ignores the setText("") below; the finally block
        // lowers it even if a step throws.
        TransactionFrame.licenseShown = true;
        try {
            // A selected box re-enables the field but leaves its text and the model's vat
            // unchanged. The field is empty after an earlier clear.
            if (parent.frame.shipVatCheck.isSelected()) {
               parent.frame.shipVatField.setEnabled(true);
               parent.frame.shipVatField.setBackground(Colors.ENABLED_BG);
               parent.frame.receipt.setShowShipVat(true);
            }
            else {
               parent.frame.shipVatField.setText("");
               parent.frame.shipVatField.setEnabled(false);
               parent.frame.shipVatField.setBackground(Colors.DISABLED_BG);
               parent.frame.receipt.setShowShipVat(false);
               // The vat is emptied on the customer directly, because SecondOptionFieldListener
               // skipped the write while the flag was raised.
               parent.frame.receipt.getCustomer().
                                 setShippingVat("");
            }
        } finally {
            TransactionFrame.licenseShown = false;
        }
    }

}
