/*
 * Drives shipping-VAT entry from taxExemptCheckBox. Checked makes taxExemptField editable and
 * tells the document to show the VAT. Unchecked blanks, disables and greys the field, then clears
 * the show flag and the customer's shipping VAT.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

final class ThirdOptionToggleListener implements ItemListener {

    private PackingListBuilder owner;


	ThirdOptionToggleListener(PackingListBuilder builder) {
		owner = builder;
	}

	@Override
	public final void itemStateChanged(ItemEvent event) {
        // Set for the whole toggle so that ThirdOptionTextListener ignores the setText("") below;
        // the shipping VAT is then cleared directly instead.
        DocumentEditPanel.licenseShown = true;
        try {
            if (owner.frame.taxExemptCheckBox.isSelected()) {
                owner.frame.taxExemptField.setEnabled(true);
                owner.frame.taxExemptField.setBackground(Colors.ENABLED_BACKGROUND);
                owner.frame.document.setShowShipVat(true);
            } else {
                owner.frame.taxExemptField.setText("");
                owner.frame.taxExemptField.setEnabled(false);
                owner.frame.taxExemptField.setBackground(Colors.DISABLED_BACKGROUND);
                owner.frame.document.setShowShipVat(false);
                owner.frame.document.getCustomer().setShippingVat("");
            }
        } finally {
            // Reset in finally so that a throwing call above cannot leave the flag set and stop
            // the text listeners that check it.
            DocumentEditPanel.licenseShown = false;
        }
	}
}
