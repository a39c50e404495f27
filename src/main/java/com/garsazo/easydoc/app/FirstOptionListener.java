/*
 * Copies the PayPal checkbox state into the owner's document while DocumentFrame.licenseShown is
 * held true. The finally block resets the flag to false even if the setter throws.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class FirstOptionListener implements ItemListener {
    private PaymentDetailsFrame owner;

    FirstOptionListener(PaymentDetailsFrame owner0) {
        this.owner=owner0;
    }

    public final void itemStateChanged(ItemEvent ie) {
        DocumentFrame.licenseShown=true;
        try {
            owner.document.setShowPayPal(owner.paypalCheck.isSelected());
        } finally {
            DocumentFrame.licenseShown=false;
        }
    }
}
