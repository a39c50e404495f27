package com.garsazo.easydoc.app;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Pastes clipboard text into the parent window's six address line fields, one text line per field.
 */
final class PasteFromClipboardAction extends AbstractAction
    {
    private DocumentPanel parent;

    PasteFromClipboardAction(DocumentPanel parent)
        {
        this.parent = parent;
        }

    @Override
	public void actionPerformed(ActionEvent e)
        {
        final Clipboard clipboard = parent.getToolkit().getSystemClipboard();
        final Transferable data = clipboard.getContents(this);
        // Only plain text content is pasted. Any other clipboard content leaves the fields
        // unchanged.
        boolean inClipboard = (data != null && data.isDataFlavorSupported(DataFlavor.stringFlavor));

        if (inClipboard)
            {
            try
                {
                String line;

                line = (String) data.getTransferData(DataFlavor.stringFlavor);

                if (data.getTransferData(DataFlavor.stringFlavor) != null)
                    {
                    // \r\n is tried first so that pair counts as one break and yields no empty
                    // line.
                    String[] tokens = line.split( "\\r\\n|\\r|\\n" );
                    // Lines beyond the sixth are joined into the last field.
                    if (tokens.length > 6)
                        {
                        // For example, eight lines put lines six to eight into the sixth field,
                        // separated by single spaces.
                        for(int i = 6; i < tokens.length; i++)
                            {
                            tokens[5] = tokens[5] + " " +tokens[i];
                            }
                        }

                    // With fewer than six lines, the remaining fields keep their earlier text.
                    for (int i = 0; i < tokens.length; i++)
                        {
                        if (i >= 6)
                            break;

                        switch (i)
                            {
                            case 0:
                               parent.billToField1.setText(tokens[i]);
                               break;

                            case 1:
                               parent.billToField2.setText(tokens[i]);
                               break;

                            case 2:
                               parent.billToField3.setText(tokens[i]);
                               break;

                            case 3:
                               parent.shipToField1.setText(tokens[i]);
                               break;

                            case 4:
                               parent.shipToField2.setText(tokens[i]);
                               break;

                             case 5:
                               parent.shipToField3.setText(tokens[i]);
                               break;

                           default:
                              break;
                            }
                        }
                    }
                }
          catch (Exception ex)
                {
                // Transfer failures are only printed, and fields already set keep the pasted text.
                ex.printStackTrace();
                }
            }
        }
    }
