package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Passes the state of the bypass check box on to the document.
 */
final class BypassToggleListener implements ItemListener {

    private InvoiceFrame frame;

    BypassToggleListener(InvoiceFrame frame) {
        this.frame = frame;
    }

    /**
     * Stores the state of the bypass check box in the document.
     *
     * @param ie The item event that was trapped.
     */
    @Override
    public final void itemStateChanged(ItemEvent ie) {

        // The flag is held only around the document call and always cleared in finally. Listeners
        // that check it skip their work meanwhile.
        DocumentFrame.licenseShown = true;

        try {
            frame.document.setShowPayPal(frame.paypalCheck.isSelected());
        } finally {
            DocumentFrame.licenseShown = false;
        }
    }
}
