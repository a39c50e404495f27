/*
 * Reads the system clipboard as text and spreads its lines over shippingAddressField1 to
 * shippingAddressField6 of the given CustomerDialog2, one line per field in order. The dialog must
 * have created those fields before the action fires. Any exception while reading the clipboard is
 * printed and ends the paste.
 */
package com.garsazo.easydoc.app;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Pastes the lines of the clipboard into the shipping address fields.
 */
final class PasteGroupTwoAction extends AbstractAction {
    private CustomerDialog2 dialog;

    /**
     * Creates a new PasteGroupTwoAction object.
     *
     * @param dialog the customer dialog
     */
    PasteGroupTwoAction(CustomerDialog2 dialog) {
        super();
        this.dialog = dialog;
    }

    /**
     * Pastes the clipboard; lines after the sixth are joined into the
     * last field.
     *
     * @param e the action event
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        Clipboard clipboard = dialog.getToolkit().getSystemClipboard();
        Transferable content = clipboard.getContents(this);
        // True only when the clipboard has contents offered as a String; an empty clipboard or
        // non-text data makes the action do nothing.
        boolean hasTransferableText = ((content != null) &&
            content.isDataFlavorSupported(DataFlavor.stringFlavor));

        if (hasTransferableText) {
            String result;

            try {
                result = (String) content.getTransferData(DataFlavor.stringFlavor);

                if (content.getTransferData(DataFlavor.stringFlavor) != null) {
                    // CRLF is tried before the single characters so a Windows line break counts
                    // once: "A\r\nB\nC" splits into A, B, C. Trailing empty lines are dropped by
                    // split, while an empty text gives one empty line that clears the first field.
                    String[] temp = result.split("\\r\\n|\\r|\\n");

                    // Appends each line past the sixth to the sixth, separated by a space: seven
                    // lines L1 to L7 leave temp[5] as "L6 L7".
                    if (temp.length > 6) {

                        for (int j = 6; j < temp.length; j++) {
                            temp[5] = temp[5] + " " + temp[j];
                        }
                    }

                    // Only as many fields as there are lines are written; a three-line paste
                    // leaves fields four to six with their old text.
                    for (int i = 0; i < temp.length; i++) {

                        if (i >= 6) {
                            break;
                        }

                        switch (i) {
                        case 0:
                            dialog.shippingAddressField1.setText(temp[i]);

                            break;

                        case 1:
                            dialog.shippingAddressField2.setText(temp[i]);

                            break;

                        case 2:
                            dialog.shippingAddressField3.setText(temp[i]);

                            break;

                        case 3:
                            dialog.shippingAddressField4.setText(temp[i]);

                            break;

                        case 4:
                            dialog.shippingAddressField5.setText(temp[i]);

                            break;

                        case 5:
                            dialog.shippingAddressField6.setText(temp[i]);

                            break;
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
