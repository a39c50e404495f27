/*
 * Splits clipboard text into lines and writes up to six of them into the bill address, city and
 * state fields and the ship address, city and state fields of a DocumentEditPanel2, in that order.
 */
package com.garsazo.easydoc.app;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Parses pasted clipboard text into the address fields of the form.
 */
final class PasteClipboardAction2 extends AbstractAction {
	private DocumentEditPanel2 form;

PasteClipboardAction2 (DocumentEditPanel2 form) {
		this.form = form;
	}

	public final void actionPerformed (final ActionEvent event) {
		// Check for valid clipboard data
		Toolkit kit = form.getToolkit ();
		Clipboard clipboard = kit.getSystemClipboard ();
		Transferable transferable = clipboard.getContents (this);
		boolean flag = false;
		// Only string content is used; an empty clipboard or any other content type does nothing.
		if (transferable != null && transferable.isDataFlavorSupported (DataFlavor.stringFlavor))
			flag = true;
		if (flag) {
			try {
				String contents = (String) transferable.getTransferData (DataFlavor.stringFlavor);
				if (transferable.getTransferData (DataFlavor.stringFlavor) != null) {
					// The CRLF alternative comes first so a Windows line break counts as one
					// separator, not two; split also drops trailing empty lines.
					String[] sa = contents.split ("\\r\\n|\\r|\\n");
					// Join any lines past the sixth onto the sixth line
					if (sa.length > 6) {
						for (int i = 6; i < sa.length; i++) {
							sa[5] += " " + sa[i];
						}
					}
					// Copy into form fields
					for (int i = 0; i < sa.length; i++) {
						if (i >= 6) {
							return;
						}
						switch (i) {
							case 0: {
								form.billAddressField.setText (sa[i]);
							}
							break;
							case 1 : {
								form.billCityField.setText (sa[i]);
							}
							break;
							case 2 : {
								form.billStateField.setText (sa[i]);
							}
							break;
							case 3 : {
								form.shipAddressField.setText (sa[i]);
							}
							break;
							case 4 : {
								form.shipCityField.setText (sa[i]);
							}
							break;
							case 5 : {
								form.shipStateField.setText (sa[i]);
							}
							break;
						}
					}
				}
			}
			catch (Exception ex) {
				ex.printStackTrace ();
			}
		}
	}
}
