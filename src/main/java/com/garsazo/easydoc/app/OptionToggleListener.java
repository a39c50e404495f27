/*
 * Copies the checkbox state straight into the invoice's show flag on every item event, so the
 * invoice follows the checkbox whatever the event type.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Configures the first option checkbox in the document edit frame.
 */
final class OptionToggleListener implements ItemListener {
    private DocumentEditFrame owner;
    
    OptionToggleListener(DocumentEditFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        // The flag is held only around the invoice update and is cleared in finally even if that
        // throws.
        DocumentFrame.licenseShown = true;
        try {
            owner.invoice.setShowPayPal(owner.paypalCheck.isSelected());
        } finally {
            DocumentFrame.licenseShown = false;
        }
    }
}
