/*
 * Item listener for the quote's enableBillToCheck. When ticked, it enables the bill-to field with
 * the enabled background and turns the bill telephone on in the quote data. When cleared, it
 * empties, disables and greys the field, turns that display off and blanks the customer's billing
 * telephone.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

/**
 * Listener that handles enabling or disabling the bill-to field depending on whether the enable check is selected.
 */
final class QuoteBillToToggleListener implements ItemListener {

    /** The parent panel. */
    private EditorPanel panel;

    /**
     * Constructs a new item listener.
     *
     * @param panel the parent panel
     */
    QuoteBillToToggleListener(EditorPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void itemStateChanged(ItemEvent event) {
        // Mutes the bill-to field's listener so clearing the text below bypasses it; the address
        // bill-to is cleared directly instead, and finally resets the flag.
        QuoteDocumentFrame.licenseShown = true;
        try {
            // The box is read rather than the event, so a repeated event for the same state just
            // reapplies it.
            if (panel.frame.enableBillToCheck.isSelected()) {
                panel.frame.billToField.setEnabled(true);
                panel.frame.billToField.setBackground(Colors.enabledBackground);
                panel.frame.quoteData.setShowBillTel(true);
            } else {
                // Disabling clears both the field and the stored bill-to; enabling brings back no
                // earlier text.
                panel.frame.billToField.setText("");
                panel.frame.billToField.setEnabled(false);
                panel.frame.billToField.setBackground(Colors.disabledBackground);
                panel.frame.quoteData.setShowBillTel(false);
                panel.frame.quoteData.getCustomer().setBillingTel("");
            }
        } finally {
            // Reset in finally so an exception in either branch cannot leave the static flag true,
            // which would keep every listener that checks it ignoring edits in all quote frames.
            QuoteDocumentFrame.licenseShown = false;
        }
    }
}
