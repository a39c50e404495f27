/*
 * Drives shipping-telephone entry from shipToCheckBox. Checked makes shipToField editable and
 * tells the document to show the telephone. Unchecked blanks, disables and greys the field, then
 * clears the show flag and the customer's shipping telephone.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

final class SecondOptionToggleListener implements ItemListener {

    private PackingListBuilder owner;


	SecondOptionToggleListener(PackingListBuilder builder) {
		owner = builder;
	}

	@Override
	public final void itemStateChanged(ItemEvent event) {
        // Set for the whole toggle so that SecondOptionTextListener ignores the setText("") below;
        // the shipping telephone is then cleared directly instead.
        DocumentEditPanel.licenseShown = true;
        try {
            if (owner.frame.shipToCheckBox.isSelected()) {
                owner.frame.shipToField.setEnabled(true);
                owner.frame.shipToField.setBackground(Colors.ENABLED_BACKGROUND);
                owner.frame.document.setShowShipTel(true);
            } else {
                owner.frame.shipToField.setText("");
                owner.frame.shipToField.setEnabled(false);
                owner.frame.shipToField.setBackground(Colors.DISABLED_BACKGROUND);
                owner.frame.document.setShowShipTel(false);
                owner.frame.document.getCustomer().setShippingTel("");
            }
        } finally {
            // Reset in finally so that a throwing call above cannot leave the flag set and stop
            // the text listeners that check it.
            DocumentEditPanel.licenseShown = false;
        }
	}
}
