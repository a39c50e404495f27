/*
 * Pastes clipboard text into a transaction frame's six address fields, splitting it on any of the
 * three common line endings. Text that is not available as a string is ignored, and any failure
 * while reading it is printed rather than raised.
 */
package com.garsazo.easydoc.app;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Fills addressField1 to addressField6 in order with the lines of the clipboard text.
 */
final class PasteFieldsAction3 extends AbstractAction {
    private TransactionFrame target;

    PasteFieldsAction3(TransactionFrame owner) {
        target = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        Clipboard clip = target.getToolkit().getSystemClipboard();
        Transferable trans = clip.getContents(this);

        // Null contents or a clipboard without string data ends the action with the fields
        // unchanged.
        boolean hasTransferableText = (trans != null) && (trans.isDataFlavorSupported(DataFlavor.stringFlavor));
        if (hasTransferableText) {
            try {
                String result = (String) trans.getTransferData(DataFlavor.stringFlavor);
                Object value = trans.getTransferData(DataFlavor.stringFlavor);
                if (value != null) {
                    // Fields past the number of lines keep their old text, so two lines change
                    // only addressField1 and addressField2; split also drops trailing empty
                    // strings, so blank lines at the end fill nothing.
                    String[] lines = result.split("\\r\\n|\\r|\\n");
                    // Lines beyond the sixth are appended to the last field
                    if (lines.length > 6) {
                        for (int i = 6; i < lines.length; i++) {
                            lines[5] = (new StringBuilder(String.valueOf(lines[5]))).append(" ").append(lines[i]).toString();
                        }
                    }
                    // The break at index 6 and the continue in each case keep the writes to
                    // indices 0 to 5.
                    for (int i = 0; i < lines.length; i++) {
                        if (i >= 6) {
                            break;
                        }
                        switch (i) {
                            case 0:
                                target.addressField1.setText(lines[i]);
                                continue;
                            case 1:
                                target.addressField2.setText(lines[i]);
                                continue;
                            case 2:
                                target.addressField3.setText(lines[i]);
                                continue;
                            case 3:
                                target.addressField4.setText(lines[i]);
                                continue;
                            case 4:
                                target.addressField5.setText(lines[i]);
                                continue;
                            case 5:
                                target.addressField6.setText(lines[i]);
                                continue;
                            default:
                                break;
                        }
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }
}
