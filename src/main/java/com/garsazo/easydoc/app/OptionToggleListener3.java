/*
 * Turns the shipping-telephone input on or off to follow shipTelCheck and sets the receipt's
 * showShipTel flag to match. When the input is turned off, both the field and the customer's
 * shipping telephone are set to empty.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

final class OptionToggleListener3 implements ItemListener {

    private ReceiptFrameInitializer parent;

    OptionToggleListener3(ReceiptFrameInitializer parent) {
       this.parent = parent;
    }

    public final void itemStateChanged(ItemEvent e) {
        // The flag is raised so that OptionFieldListener ignores the setText("") below. The
        // finally block restores it even if a step throws.
        DocumentFrame.licenseShown = true;
        try {
            if (parent.frame.shipTelCheck.isSelected()) {
               parent.frame.shipTelField.setEnabled(true);
               parent.frame.shipTelField.setBackground(Colors.ENABLED_BG);
               parent.frame.receipt.setShowShipTel(true);
            }
            else {
               parent.frame.shipTelField.setText("");
               parent.frame.shipTelField.setEnabled(false);
               parent.frame.shipTelField.setBackground(Colors.DISABLED_BG);
               parent.frame.receipt.setShowShipTel(false);
               // The model is emptied here directly, because the field listener was muted while
               // the field was cleared.
               parent.frame.receipt.getCustomer().
                                 setShippingTel("");
            }
        } finally {
            DocumentFrame.licenseShown = false;
        }
    }

}
