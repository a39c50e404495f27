/*
 * Item listener for the quote's remarkCheck. When ticked, it enables the remark field with the
 * enabled background and turns remarks on in the quote data. When cleared, it empties, disables
 * and greys the field, turns remarks off and blanks the customer's notes.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

/**
 * Listener that handles enabling or disabling the remark field depending on whether the remark check is selected.
 */
final class QuoteRemarkToggleListener implements ItemListener {

    /** The parent panel. */
    private EditorPanel panel;

    /**
     * Constructs a new item listener.
     *
     * @param panel the parent panel
     */
    QuoteRemarkToggleListener(EditorPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void itemStateChanged(ItemEvent event) {
        // Mutes the remark field's listener so clearing the text below bypasses it; the address
        // remark is cleared directly instead, and finally resets the flag.
        QuoteDocumentFrame.licenseShown = true;
        try {
            // Uses the check box's current state, not the event's, so repeated events for one
            // state only reapply it.
            if (panel.frame.remarkCheck.isSelected()) {
                panel.frame.remarkField.setEnabled(true);
                panel.frame.remarkField.setBackground(Colors.enabledBackground);
                panel.frame.quoteData.setRemarkEnabled(true);
            } else {
                // Disabling clears both the field and the stored remark; enabling brings back no
                // earlier text.
                panel.frame.remarkField.setText("");
                panel.frame.remarkField.setEnabled(false);
                panel.frame.remarkField.setBackground(Colors.disabledBackground);
                panel.frame.quoteData.setRemarkEnabled(false);
                panel.frame.quoteData.getCustomer().setCusNotes("");
            }
        } finally {
            // In finally so a failure above cannot leave the shared static flag raised, which
            // would silence every listener that tests it in all quote frames.
            QuoteDocumentFrame.licenseShown = false;
        }
    }
}
