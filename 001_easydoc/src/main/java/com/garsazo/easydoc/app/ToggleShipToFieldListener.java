package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

final class ToggleShipToFieldListener implements ItemListener {
	private CreditNoteLayout owner;
    
    /**
     * Constructor.
     * @param owner owning layout
     */
	ToggleShipToFieldListener(CreditNoteLayout owner) {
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
        DocumentEditorPanel.licenseShown = true;
        try {
            if (owner.frame.shipToCheck.isSelected()) {
                owner.frame.shipToField.setEnabled(true);
                owner.frame.shipToField
                        .setBackground(Colors.enabledBackground);
                owner.frame.document.setShowBillTel(true);
            } else {
                // The ship-to value is kept in the customer's billing tel property, so that
                // property is what gets cleared below.
                owner.frame.shipToField.setText("");
                owner.frame.shipToField.setEnabled(false);
                owner.frame.shipToField
                        .setBackground(Colors.disabledBackground);
                owner.frame.document.setShowBillTel(false);
                // clear the stored "ship to" value
                owner.frame.document.getCustomer().setBillingTel("");
            }
        } finally {
            DocumentEditorPanel.licenseShown = false;
        }
    }
}
