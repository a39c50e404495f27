package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

final class DebitToggleTaxIdFieldListener implements ItemListener {
    
	private DebitNoteWindowBuilder owner;
    
    /**
     * Constructor.
     * @param owner owning layout
     */
	DebitToggleTaxIdFieldListener(DebitNoteWindowBuilder owner) {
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
        DocumentPanel.licenseShown = true;
        try {
            if (owner.frame.useBillToBox.isSelected()) {
                owner.frame.billToField4.setEnabled(true);
                owner.frame.billToField4
                        .setBackground(Colors.enabledBackground);
                owner.frame.document.setShowBillVat(true);
            } else {
                // The tax id lives in the customer's billing VAT property. That property is
                // cleared explicitly below because the sync listener is muted.
                owner.frame.billToField4.setText("");
                owner.frame.billToField4.setEnabled(false);
                owner.frame.billToField4
                        .setBackground(Colors.disabledBackground);
                owner.frame.document.setShowBillVat(false);
                // clear tax id
                owner.frame.document.getCustomer().setBillingVat("");
            }
        } finally {
            DocumentPanel.licenseShown = false;
        }
    }
}
