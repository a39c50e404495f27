/*
 * Follows shippingCheck. A cleared box hides shipping, empties shippingField, sets shipping to 0.0
 * and makes the field read-only. A selected box shows shipping and makes the field editable again.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

final class ExtraToggleListener4 implements ItemListener {

    private ReceiptFrameInitializer parent;

    ExtraToggleListener4(ReceiptFrameInitializer parent) {
       this.parent = parent;
    }

    public final void itemStateChanged(ItemEvent e) {
        if (!parent.frame.shippingCheck.isSelected()) {
            parent.frame.receipt.setShowShipping(false);
            parent.frame.shippingField.setText("");
            parent.frame.receipt.setShipping(0.0);
            parent.frame.shippingField.setBackground(Colors.DISABLED_BG);
            parent.frame.shippingField.setEditable(false);
        }
        else {
            parent.frame.receipt.setShowShipping(true);
            parent.frame.shippingField.setBackground(Colors.ENABLED_BG);
            parent.frame.shippingField.setEditable(true);
        }
        // afterSave runs in both branches, so totals are refreshed whether shipping was just
        // zeroed or re-enabled.
        parent.frame.afterSave();
    }

}
