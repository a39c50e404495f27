/*
 * Reads text from the system clipboard and spreads its lines over six customer fields of the
 * frame. A string in the clipboard is split into lines, any lines past the sixth are folded into
 * the sixth, and each remaining line is written to the field in the same position.
 */
package com.garsazo.easydoc.app;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that attempts to parse the contents of the clipboard into the additional customer information fields.
 */
final class ClipboardPasteAction extends AbstractAction {

    /** The parent frame. */
    private QuoteDocumentFrame frame;

    /**
     * Constructs a new action.
     *
     * @param frame the parent frame
     */
    ClipboardPasteAction(QuoteDocumentFrame frame) {
        super();
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        Clipboard clipboard = frame.getToolkit().getSystemClipboard();
        Transferable transferable = clipboard.getContents(this);
        // Nothing happens when the clipboard is empty or holds no text, for example an image.
        boolean valid = transferable != null && transferable.isDataFlavorSupported(DataFlavor.stringFlavor);
        if (valid)
            try {
                String text = (String) transferable.getTransferData(DataFlavor.stringFlavor);
                if (transferable.getTransferData(DataFlavor.stringFlavor) != null) {
                    // Splits on Windows, old Mac and Unix line endings alike, and String.split
                    // drops trailing empty strings. So "A\r\nB\n" gives two parts.
                    String[] parts = text.split("\\r\\n|\\r|\\n");
                    // Lines beyond the sixth are joined into the last field
                    if (parts.length > 6)
                        for (int i = 6; i < parts.length; i++)
                            parts[5] = parts[5] + " " + parts[i];
                    // With three lines only the first three fields are set, and the other three
                    // keep their old text. With eight lines "A" to "H", the last field gets "F G
                    // H".
                    for (int i = 0; i < parts.length; i++) {
                        if (i >= 6) // only six fields
                            break;
                        switch (i) {
                            case 0: // first field
                                // The order of the cases fixes which line goes to which field.
                                frame.secondAddressField.setText(parts[i]);
                                break;
                            case 1:
                                frame.line2Field.setText(parts[i]);
                                break;
                            case 2:
                                frame.line3Field.setText(parts[i]);
                                break;
                            case 3:
                                frame.contactField.setText(parts[i]);
                                break;
                            case 4:
                                frame.faxField.setText(parts[i]);
                                break;
                            case 5: // last field
                                frame.websiteField.setText(parts[i]);
                                break;
                        }
                    }
                }
            } catch (Exception e) {
                // A failed read is only printed, and fields already set stay as they are.
                e.printStackTrace();
            }
    }
}
