/*
 * Ties the contact field to the contact checkbox. When unticked, it empties and disables the
 * field, hides the shipping VAT on the document and blanks the customer's shipping VAT. When
 * ticked, it re-enables the field and shows the VAT again.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

final class ExtraFieldToggleListener2 implements ItemListener {
    private OrderingFrameInitializer parent;

    ExtraFieldToggleListener2(OrderingFrameInitializer parent) {
        this.parent = parent;
    }

    public final void itemStateChanged(ItemEvent e) {
        // DocumentFrame.licenseShown is held true around these changes and reset in the finally
        // block, so watchers that check that flag skip the updates this listener triggers.
        DocumentFrame.licenseShown = true;
        try {
            if (!this.parent.frame.contactBox.isSelected()) {
                this.parent.frame.contactField.setText("");
                this.parent.frame.contactField.setEnabled(false);
                this.parent.frame.contactField.setBackground(Colors.DISABLED);
                this.parent.frame.document.setShowShipVat(false);
                // The customer's VAT is blanked explicitly, and re-ticking the box does not bring
                // the earlier value back.
                this.parent.frame.document.getCustomer().setShippingVat("");
            } else {
                this.parent.frame.contactField.setEnabled(true);
                this.parent.frame.contactField.setBackground(Colors.ENABLED);
                this.parent.frame.document.setShowShipVat(true);
            }
        } finally {
            DocumentFrame.licenseShown = false;
        }
    }
}
