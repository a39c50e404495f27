/*
 * Item listener that stores the name of the ReferenceCode selected in the frame's codeCombo as the
 * quote data's payment term.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.ReferenceCode;

/**
 * Listener that stores the code name when selected from the combo box.
 */
final class PaymentTermSelectionListener implements ItemListener {

    /** The parent panel. */
    private EditorPanel panel;

    /**
     * Constructs a new item listener.
     *
     * @param panel the parent panel
     */
    PaymentTermSelectionListener(EditorPanel panel) {
        // The panel is kept, and panel.frame with its combo and quote data is looked up again on
        // each event.
        this.panel = panel;
    }

    @Override
    public final void itemStateChanged(ItemEvent event) {
        // Runs on both deselect and select events; each reads the combo's current item, which must
        // be a non-null ReferenceCode.
        panel.frame.quoteData.setPaymentTerm(((ReferenceCode) panel.frame.codeCombo.getSelectedItem()).getName());
    }
}
