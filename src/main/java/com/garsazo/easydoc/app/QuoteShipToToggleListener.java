/*
 * Enables or disables the ship-to field as its check box changes, and keeps the quote's bill-VAT
 * display flag in step with it. The static QuoteDocumentFrame.licenseShown flag is raised for the
 * whole change, so QuoteShipToTextListener ignores the field edits made here. The new state is
 * read from the check box itself rather than from the event.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

/**
 * Listener that handles enabling or disabling the ship-to field depending on whether the enable check is selected.
 */
final class QuoteShipToToggleListener implements ItemListener {

    /** The parent panel. */
    private EditorPanel panel;

    /**
     * Constructs a new item listener.
     *
     * @param panel the parent panel
     */
    QuoteShipToToggleListener(EditorPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void itemStateChanged(ItemEvent event) {
        // Mutes the ship-to field's listener so clearing the text below bypasses it; the customer's
        // billing VAT is cleared directly instead, and finally resets the flag.
        QuoteDocumentFrame.licenseShown = true;
        try {
            if (panel.frame.enableShipToCheck.isSelected()) {
                panel.frame.shipToField.setEnabled(true);
                panel.frame.shipToField.setBackground(Colors.enabledBackground);
                panel.frame.quoteData.setShowBillVat(true);
            } else {
                // Disabling clears both the field and the stored billing VAT; enabling brings back no
                // earlier text.
                panel.frame.shipToField.setText("");
                panel.frame.shipToField.setEnabled(false);
                panel.frame.shipToField.setBackground(Colors.disabledBackground);
                panel.frame.quoteData.setShowBillVat(false);
                panel.frame.quoteData.getCustomer().setBillingVat("");
            }
        } finally {
            // Lowered in finally so that an exception cannot leave it set; while it stays set,
            // every later ship-to edit is dropped by QuoteShipToTextListener.
            QuoteDocumentFrame.licenseShown = false;
        }
    }
}
