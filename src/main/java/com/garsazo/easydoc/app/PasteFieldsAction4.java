/*
 * Fills the payment frame's memo, two address lines, city, state and zip fields from clipboard
 * text, one line per field in that order. Any lines after the sixth are joined with spaces onto
 * the zip line. With fewer than six lines, the later fields are left as they were.
 */
package com.garsazo.easydoc.app;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class PasteFieldsAction4 extends AbstractAction {

	private PaymentDetailsFrame frame;


	PasteFieldsAction4(PaymentDetailsFrame frame) {
		super();
		this.frame = frame;
	}


	@Override
	public final void actionPerformed(ActionEvent e) {
		Clipboard clipboard = this.frame.getToolkit().getSystemClipboard();
		Transferable contents = clipboard.getContents(this);

		// Nothing happens unless the clipboard holds something that can be read as a string.
		boolean hasTransferableText = ((contents != null) && contents.isDataFlavorSupported(DataFlavor.stringFlavor));
		
		if (hasTransferableText) {
			try {
				String result = (String)contents.getTransferData(DataFlavor.stringFlavor);

				if ((contents.getTransferData(DataFlavor.stringFlavor) != null)) {
					// Splits on CRLF, CR or LF; "Memo\nStreet" fills only the memo and first
					// address field.
					String[] line = result.split("\\r\\n|\\r|\\n");	
					
					// lines beyond the sixth are appended to the sixth field
					if (line.length > 6) {
						for (int i = 6; i < line.length; i++) {
							// For example, lines "1" to "7" put "6 7" into the zip field.
							line[5] += (" " + line[i]);
						}
					}

					// The loop stops at index 5, since extra lines were already merged into that
					// slot.
					for (int i = 0; i < line.length; i++) {
						if (i >= 6) {
							break;
						}
						
						switch (i) {
							case 0: 
								this.frame.memoField.setText(line[i]);
								break;
							case 1: 
								this.frame.addressField1.setText(line[i]);
								break;
							case 2: 
								this.frame.addressField2.setText(line[i]);
								break;
							case 3: 
								this.frame.cityField.setText(line[i]);
								break;
							case 4: 
								this.frame.stateField.setText(line[i]);
								break;
							case 5: 
								this.frame.zipField.setText(line[i]);
								break;
						}
					}
				}
			} catch (Exception ex) {
				// Errors while reading the clipboard are only printed.
				ex.printStackTrace();
			}	
		}
	}
}
