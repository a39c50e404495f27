/*
 * Ties balanceField and the document's subtotal flag to balanceCheck. Each event reads the check
 * box's current state instead of the event, and only the field's colour and text change here.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

final class OptionalFieldToggleListener implements ItemListener {

    private InvoiceLayout owner;

    OptionalFieldToggleListener(InvoiceLayout owner) {
        this.owner = owner;
    }

    @Override
    public final void itemStateChanged(ItemEvent ie) {
        // Only the enabling branch calls afterSave. Disabling empties balanceField and clears the
        // document flag without it.
        if (owner.frame.balanceCheck.isSelected()) {
            owner.frame.document.setShowSubtotal(true);
            owner.frame.balanceField.setBackground(Colors.BACKGROUND_ENABLED);
            owner.frame.afterSave();
        } else {
            // The text is emptied before the flag goes off. The field's editable state is left as
            // it was.
            owner.frame.balanceField.setText("");
            owner.frame.balanceField.setBackground(Colors.BACKGROUND_DISABLED);
            owner.frame.document.setShowSubtotal(false);
        }
    }
}
