package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

final class ToggleTaxIdFieldListener implements ItemListener {
    
	private CreditNoteLayout owner;
    
    /**
     * Constructor.
     * @param owner owning layout
     */
	ToggleTaxIdFieldListener(CreditNoteLayout owner) {
        this.owner = owner;
    }

    /**
     * Toggles the enabled state of the tax id field when the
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
            if (owner.frame.taxIdCheck.isSelected()) {
                owner.frame.taxIdField.setEnabled(true);
                owner.frame.taxIdField
                        .setBackground(Colors.enabledBackground);
                owner.frame.document.setShowBillVat(true);
            } else {
                // The tax id lives in the customer's billing VAT property. That property is
                // cleared explicitly below because the sync listener is muted.
                owner.frame.taxIdField.setText("");
                owner.frame.taxIdField.setEnabled(false);
                owner.frame.taxIdField
                        .setBackground(Colors.disabledBackground);
                owner.frame.document.setShowBillVat(false);
                // clear tax id
                owner.frame.document.getCustomer().setBillingVat("");
            }
        } finally {
            DocumentEditorPanel.licenseShown = false;
        }
    }
}
