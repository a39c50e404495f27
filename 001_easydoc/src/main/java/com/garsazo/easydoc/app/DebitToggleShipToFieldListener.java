package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

final class DebitToggleShipToFieldListener implements ItemListener {
	private DebitNoteWindowBuilder owner;
    
    /**
     * Constructor.
     * @param owner owning layout
     */
	DebitToggleShipToFieldListener(DebitNoteWindowBuilder owner) {
        this.owner = owner;
    }

    /**
     * Toggles the enabled state of the "ship to" field when the
     * checkbox is toggled.
     *
     * @param evt action event
     */
    @Override
    public final void itemStateChanged(ItemEvent evt) {
        // Mutes the sync listeners so setText("") below does not write through. The finally block
        // always re-enables them.
        DocumentPanel.licenseShown = true;
        try {
            if (owner.frame.useShipToBox.isSelected()) {
                owner.frame.shipToField4.setEnabled(true);
                owner.frame.shipToField4
                        .setBackground(Colors.enabledBackground);
                owner.frame.document.setShowBillTel(true);
            } else {
                // The ship-to value is kept in the customer's billing tel property, so that
                // property is what gets cleared below.
                owner.frame.shipToField4.setText("");
                owner.frame.shipToField4.setEnabled(false);
                owner.frame.shipToField4
                        .setBackground(Colors.disabledBackground);
                owner.frame.document.setShowBillTel(false);
                // clear the stored "ship to" value
                owner.frame.document.getCustomer().setBillingTel("");
            }
        } finally {
            DocumentPanel.licenseShown = false;
        }
    }
}
