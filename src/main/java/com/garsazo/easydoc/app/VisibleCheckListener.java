/*
 * Enables the visible-signature inputs (signer name, location, image buttons and position) only
 * while the visible box is checked.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class VisibleCheckListener implements ItemListener {
	
	private SignatureDialog dialog;

	VisibleCheckListener(SignatureDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void itemStateChanged(ItemEvent e) {
		if (dialog.visibleCheckBox.isSelected()) {
			dialog.signerNameField.setEnabled(true);
			dialog.signerLocationField.setEnabled(true);
			dialog.imageButton.setEnabled(true);
			dialog.removeButton.setEnabled(true);
			dialog.positionCombo.setEnabled(true);
		} else {
			dialog.signerNameField.setEnabled(false);
			dialog.signerLocationField.setEnabled(false);
			dialog.imageButton.setEnabled(false);
			dialog.removeButton.setEnabled(false);
			// Unchecking also forgets the picked image, so save() writes no new image even though
			// the button keeps its thumbnail.
			dialog.imagePath = "";
			dialog.positionCombo.setEnabled(false);
		}
	}

}
