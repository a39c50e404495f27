/*
 * Pastes a multi-line block of clipboard text into the edit frame's memo and billing-address
 * fields, one line per field: memo, address 1, address 2, city, state, zip. Lines past the sixth
 * are joined onto the sixth, so no text is dropped. A clipboard without plain text is ignored.
 */
package com.garsazo.easydoc.app;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class PasteFirstAddressAction extends AbstractAction {

    private DocumentEditFrame frame;

    PasteFirstAddressAction(DocumentEditFrame frame) {
        this.frame = frame;
    }

    @Override // java.awt.event.ActionListener
    public final void actionPerformed(ActionEvent actionEvent) {
        Clipboard clip = this.frame.getToolkit().getSystemClipboard();
        Transferable contents = clip.getContents(this);
        // Only content offered as DataFlavor.stringFlavor is handled; anything else makes the
        // action a no-op.
        boolean hasTransferableText = contents != null && contents.isDataFlavorSupported(DataFlavor.stringFlavor);
        if (hasTransferableText) {
            try {
                String result = (String) contents.getTransferData(DataFlavor.stringFlavor);
                DataFlavor flavor = DataFlavor.stringFlavor;
                if (contents.getTransferData(flavor) != null) {
                    // CRLF is tried first, so a Windows line end gives one break rather than an
                    // empty line; String.split also drops trailing empty lines.
                    String[] lines = result.split("\\r\\n|\\r|\\n");
                    // Example: eight lines a to h leave lines[5] as "f g h". Entries 6 and 7 stay
                    // in the array but are never read, because the field loop stops at index 5.
                    if (lines.length > 6) {
                        for (int i = 6; i < lines.length; i++) {
                            lines[5] = new StringBuilder(String.valueOf(lines[5])).append(" ").append(lines[i]).toString();
                        }
                    }
                    // With fewer than six lines, only the first fields are set; the remaining
                    // fields keep their old text rather than being cleared.
                    for (int i2 = 0; i2 < lines.length && i2 < 6; i2++) {
                        switch (i2) {
                            case 0:
                                this.frame.memoField.setText(lines[i2]);
                                break;
                            case 1:
                                this.frame.addressField1.setText(lines[i2]);
                                break;
                            case 2:
                                this.frame.addressField2.setText(lines[i2]);
                                break;
                            case 3:
                                this.frame.cityField.setText(lines[i2]);
                                break;
                            case 4:
                                this.frame.stateField.setText(lines[i2]);
                                break;
                            case 5:
                                this.frame.zipField.setText(lines[i2]);
                                break;
                        }
                    }
                }
            } catch (Exception e) {
                // A failed transfer is only printed to stderr, and the action ends without telling
                // the user.
                e.printStackTrace();
            }
        }
    }
}
