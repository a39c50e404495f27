/*
 * Pastes a multi-line block of clipboard text into the edit frame's six shipping-address fields,
 * in order, one line per field. Lines past the sixth are appended to the sixth with a space, so
 * nothing is lost. It follows the same steps as the billing-address paste; only the target fields
 * differ.
 */
package com.garsazo.easydoc.app;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class PasteSecondAddressAction extends AbstractAction {

    private DocumentEditFrame frame;

    PasteSecondAddressAction(DocumentEditFrame frame) {
        this.frame = frame;
    }

    @Override // java.awt.event.ActionListener
    public final void actionPerformed(ActionEvent actionEvent) {
        Clipboard clip = this.frame.getToolkit().getSystemClipboard();
        Transferable contents = clip.getContents(this);
        // Without a plain-text flavour on the clipboard, nothing happens.
        boolean hasTransferableText = contents != null && contents.isDataFlavorSupported(DataFlavor.stringFlavor);
        if (hasTransferableText) {
            try {
                String result = (String) contents.getTransferData(DataFlavor.stringFlavor);
                DataFlavor flavor = DataFlavor.stringFlavor;
                if (contents.getTransferData(flavor) != null) {
                    // The split matches CRLF, lone CR or lone LF, and CRLF is tried first so
                    // Windows text does not produce empty lines between entries.
                    String[] lines = result.split("\\r\\n|\\r|\\n");
                    if (lines.length > 6) {
                        for (int i = 6; i < lines.length; i++) {
                            lines[5] = new StringBuilder(String.valueOf(lines[5])).append(" ").append(lines[i]).toString();
                        }
                    }
                    // Clipboard text with fewer than six lines fills only the leading fields; the
                    // later shipping fields keep whatever they held before.
                    for (int i2 = 0; i2 < lines.length && i2 < 6; i2++) {
                        switch (i2) {
                            case 0:
                                this.frame.shippingAddress1Field.setText(lines[i2]);
                                break;
                            case 1:
                                this.frame.shippingAddress2Field.setText(lines[i2]);
                                break;
                            case 2:
                                this.frame.shippingAddress3Field.setText(lines[i2]);
                                break;
                            case 3:
                                this.frame.shippingAddress4Field.setText(lines[i2]);
                                break;
                            case 4:
                                this.frame.shippingAddress5Field.setText(lines[i2]);
                                break;
                            case 5:
                                this.frame.shippingAddress6Field.setText(lines[i2]);
                                break;
                        }
                    }
                }
            } catch (Exception e) {
                // Clipboard or transfer errors are printed to stderr; fields set before the error
                // are not rolled back.
                e.printStackTrace();
            }
        }
    }
}
