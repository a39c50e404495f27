/*
 * Pastes clipboard text into a set of six address fields, one line per field. actionPerformed
 * reads the system clipboard as a string and splits it on CRLF, CR or LF line breaks. It writes
 * the lines in order to the fields array, joining any lines past the sixth onto the sixth with
 * spaces. When the clipboard holds fewer lines, the fields after them keep their text, and any
 * failure while reading is printed and otherwise ignored.
 */
package com.garsazo.easydoc.app;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTextField;

class PasteClipboardAction extends AbstractAction
    {
    private DocumentFrame parent;
    private JTextField[] fields;

    /**
     * Uses the six ship-to address fields of the given window in order.
     */
    PasteClipboardAction(DocumentWindow parent)
        {
        this(parent, new JTextField[] { parent.shipAddress1Field, parent.shipAddress2Field, parent.shipAddress3Field,
                parent.shipAddress4Field, parent.shipAddress5Field, parent.shipAddress6Field });
        }

    /** The same for another editor's six address fields, in the order the lines are pasted. */
    PasteClipboardAction(DocumentFrame parent, JTextField[] fields)
        {
        this.parent = parent;
        this.fields = fields;
        }

    @Override
	public void actionPerformed(ActionEvent e)
        {
        final Clipboard clipboard = parent.getToolkit().getSystemClipboard();
        final Transferable data = clipboard.getContents(this);
        // Pasting does nothing unless the clipboard holds content that can be read as a string.
        boolean inClipboard = (data != null && data.isDataFlavorSupported(DataFlavor.stringFlavor));

        if (inClipboard)
            {
            try
                {
                String line;

                line = (String) data.getTransferData(DataFlavor.stringFlavor);

                if (data.getTransferData(DataFlavor.stringFlavor) != null)
                    {
                    // CRLF comes first in the alternation, so a Windows line break counts as one
                    // break instead of leaving an empty line. Trailing empty lines are dropped by
                    // split.
                    String[] tokens = line.split( "\\r\\n|\\r|\\n" );
                    // Lines beyond the sixth are joined into the last field.
                    if (tokens.length > 6)
                        {
                        // For example, eight lines A to H leave the sixth field holding "F G H".
                        // The fields array needs six entries whenever six or more lines are
                        // pasted.
                        for(int i = 6; i < tokens.length; i++)
                            {
                            tokens[5] = tokens[5] + " " +tokens[i];
                            }
                        }

                    for (int i = 0; i < tokens.length; i++)
                        {
                        if (i >= 6)
                            break;

                        switch (i)
                            {
                            case 0:
                               fields[0].setText(tokens[i]);
                               break;

                            case 1:
                               fields[1].setText(tokens[i]);
                               break;

                            case 2:
                               fields[2].setText(tokens[i]);
                               break;

                            case 3:
                               fields[3].setText(tokens[i]);
                               break;

                            case 4:
                               fields[4].setText(tokens[i]);
                               break;

                             case 5:
                               fields[5].setText(tokens[i]);
                               break;

                           default:
                              break;
                            }
                        }
                    }
                }
          catch (Exception ex)
                {
                ex.printStackTrace();
                }
            }
        }
    }
