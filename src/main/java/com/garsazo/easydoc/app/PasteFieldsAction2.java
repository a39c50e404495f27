/*
 * Pastes multi-line clipboard text into the quote frame's contact fields, one line each, in the
 * order address, city, state, zip, country, phone. The text is split on CRLF, CR or LF. Clipboard
 * contents that are absent or not plain text are ignored, and any exception while reading or
 * filling is printed and swallowed.
 */
package com.garsazo.easydoc.app;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class PasteFieldsAction2 extends AbstractAction {

	private QuoteDocumentFrame target;

	PasteFieldsAction2(QuoteDocumentFrame target) {
		this.target = target;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {

		Clipboard clipboard2 = target.getToolkit().getSystemClipboard();
		Transferable contents2 = clipboard2.getContents(this);

		boolean hasTransferableText2 = (contents2 != null)
				&& contents2.isDataFlavorSupported(DataFlavor.stringFlavor);
		if (!hasTransferableText2) {
			return;
		}

		try {
			String text4 = (String) contents2.getTransferData(DataFlavor.stringFlavor);

			if (contents2.getTransferData(DataFlavor.stringFlavor) != null) {

				// Lines beyond the sixth are appended to the sixth field
				String[] inputAddress = text4.split("\\r\\n|\\r|\\n");
				// With seven lines a through g, index 5 becomes "f g", and that goes to the phone
				// field; indexes 6 and up stay in the array but are never written.
				if (inputAddress.length > 6) {
					for (int i = 6; i < inputAddress.length; i++) {
						inputAddress[5] = inputAddress[5] + " " + inputAddress[i];
					}
				}

				// Fewer than six lines fill only the leading fields and leave the rest unchanged.
				for (int i = 0; i < inputAddress.length; i++) {
					if (i >= 6)
						return;

					switch (i) {
					case 0:
						target.addressField.setText(inputAddress[i]);
						break;
					case 1:
						target.cityField.setText(inputAddress[i]);
						break;
					case 2:
						target.stateField.setText(inputAddress[i]);
						break;
					case 3:
						target.zipField.setText(inputAddress[i]);
						break;
					case 4:
						target.countryField.setText(inputAddress[i]);
						break;
					case 5:
						target.phoneField.setText(inputAddress[i]);
						break;
					}
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
