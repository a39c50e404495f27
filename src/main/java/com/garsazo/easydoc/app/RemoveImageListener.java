/*
 * Clears the chosen signature image by emptying the dialog's image path, so save() skips writing a
 * new image. It also puts the image button back to its translated prompt with no icon.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RemoveImageListener implements ActionListener {
	
	private SignatureDialog dialog;

	RemoveImageListener(SignatureDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		dialog.imagePath = "";
		dialog.imageButton.setIcon(null);
		dialog.imageButton.setText(dialog.bundle.translate("headerFrame.clickAddLogo"));
		dialog.imageButton.setToolTipText(dialog.bundle.translate("headerFrame.clickAddLogo"));
	}

}
