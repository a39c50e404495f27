/*
 * Drives customer-id entry from its check box. Checked makes the field editable, gives it the
 * enabled colour and tells the document to show the id. Unchecked blanks, disables and greys the
 * field, then clears both the show flag and the customer id.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

final class PrimaryOptionToggleListener implements ItemListener {

    private PackingListBuilder owner;


	PrimaryOptionToggleListener(PackingListBuilder builder) {
		owner = builder;
	}

	@Override
	public final void itemStateChanged(ItemEvent event) {
        // Set for the whole toggle so that PrimaryOptionTextListener ignores the setText("")
        // below; the customer id is then cleared directly instead.
        DocumentFrame.licenseShown = true;
        try {
            if (owner.frame.customerIdCheckBox.isSelected()) {
                owner.frame.customerIdField.setEnabled(true);
                owner.frame.customerIdField.setBackground(Colors.ENABLED_BACKGROUND);
                owner.frame.document.setShowCustomerId(true);
            } else {
                owner.frame.customerIdField.setText("");
                owner.frame.customerIdField.setEnabled(false);
                owner.frame.customerIdField.setBackground(Colors.DISABLED_BACKGROUND);
                owner.frame.document.setShowCustomerId(false);
                owner.frame.document.getCustomer().setCustomerId("");
            }
        } finally {
            // Reset in finally so that a throwing call above cannot leave the flag set, which
            // would stop text listeners that check it from copying.
            DocumentFrame.licenseShown = false;
        }
	}
}
