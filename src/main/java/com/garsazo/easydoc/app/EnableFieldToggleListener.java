/*
 * Turns the customer-id input on or off to follow customerIdCheck and sets the receipt's
 * showCustomerId flag to match. The field's text and the customer's id are cleared when the input
 * is turned off.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

final class EnableFieldToggleListener implements ItemListener {

    private ReceiptFrameInitializer parent;

    EnableFieldToggleListener(ReceiptFrameInitializer parent) {
       this.parent = parent;
    }

    public final void itemStateChanged(ItemEvent e) {
        // The flag is raised so that document listeners which check DocumentFrame.licenseShown
        // ignore the setText("") below. The finally block lowers it again even if a step throws.
        DocumentFrame.licenseShown = true;
        try {
            if (parent.frame.customerIdCheck.isSelected()) {
               parent.frame.customerIdField.setEnabled(true);
               parent.frame.customerIdField.setBackground(Colors.ENABLED_BG);
               parent.frame.receipt.setShowCustomerId(true);
            }
            else {
               parent.frame.customerIdField.setText("");
               parent.frame.customerIdField.setEnabled(false);
               parent.frame.customerIdField.setBackground(Colors.DISABLED_BG);
               parent.frame.receipt.setShowCustomerId(false);
               // Because the field listener is muted here, the model's customer id has to be
               // emptied directly.
               parent.frame.receipt.getCustomer().
                             setCustomerId("");
            }
        } finally {
            DocumentFrame.licenseShown = false;
        }
    }

}
