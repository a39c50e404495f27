/*
 * Splits multi-line clipboard text across the six billing address fields of a supplier edit
 * dialog. It is bound to the paste shortcut of the first address field. It reads the system
 * clipboard as a string, breaks it on any line-ending style and folds any surplus lines into the
 * last field. It then fills the fields in order, leaving fields without a matching line untouched.
 */
package com.garsazo.easydoc.app;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class AddressPasteAction
extends AbstractAction {
    private SupplierEditDialog dialog;

    AddressPasteAction(SupplierEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // The clipboard comes from the dialog's toolkit, so the action depends on the dialog it
        // was built with.
        Clipboard systemClipboard = this.dialog.getToolkit().getSystemClipboard();
        Transferable clipboardContents = systemClipboard.getContents(this);
        // Only string content is handled; clipboard content of any other kind makes the paste do
        // nothing.
        boolean hasTransferableText = clipboardContents != null && clipboardContents.isDataFlavorSupported(DataFlavor.stringFlavor);
        if (hasTransferableText) {
            try {
                String result = (String)clipboardContents.getTransferData(DataFlavor.stringFlavor);
                if (clipboardContents.getTransferData(DataFlavor.stringFlavor) == null) {
                    return;
                }
                // Matches Windows, old Mac and Unix line endings, so "1 Main St\r\nSpringfield"
                // and "1 Main St\nSpringfield" both split into two lines.
                String regex = "\\r\\n|\\r|\\n";
                String[] addrFields = result.split(regex);
                // lines beyond the sixth are appended to the last address line
                if (addrFields.length > 6) {
                    for (int i = 6; i < addrFields.length; ++i) {
                        // Example: with eight lines, index 5 becomes sixth + " " + seventh + " " +
                        // eighth, so the country field receives all three joined by spaces.
                        addrFields[5] = String.valueOf(addrFields[5]) + " " + addrFields[i];
                    }
                }
                for (int i = 0; i < addrFields.length && i < 6; ++i) {
                    switch (i) {
                        case 0: {
                            this.dialog.billingAddressField.setText(addrFields[i]);
                            break;
                        }
                        case 1: {
                            this.dialog.billingAddressLine2Field.setText(addrFields[i]);
                            break;
                        }
                        case 2: {
                            this.dialog.billingCityField.setText(addrFields[i]);
                            break;
                        }
                        case 3: {
                            this.dialog.billingStateField.setText(addrFields[i]);
                            break;
                        }
                        case 4: {
                            this.dialog.billingZipField.setText(addrFields[i]);
                            break;
                        }
                        case 5: {
                            this.dialog.billingCountryField.setText(addrFields[i]);
                            break;
                        }
                    }
                }
            }
            catch (Exception ex) {
                // Clipboard and flavor failures are printed, and fields filled before the failure
                // keep their new text.
                ex.printStackTrace();
            }
        }
    }
}
