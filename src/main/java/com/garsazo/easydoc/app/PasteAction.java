/*
 * Pastes clipboard text into the address fields, one line per field in order: address, address 2,
 * city, state, postal code and country. Nothing happens unless the clipboard offers a string
 * flavor.
 */
package com.garsazo.easydoc.app;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class PasteAction extends AbstractAction {

  private SalesDocumentPanel window;

  PasteAction(SalesDocumentPanel panel) {
    window = panel;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    Clipboard clipboard = window.getToolkit().getSystemClipboard();
    Transferable contents = clipboard.getContents(this);

    boolean supported = (contents != null) && (contents.isDataFlavorSupported(DataFlavor.stringFlavor));

    if (supported)
      try {
        String text = (String) contents.getTransferData(DataFlavor.stringFlavor);
        if (contents.getTransferData(DataFlavor.stringFlavor) != null) {
          // Splits on CRLF, CR or LF. String.split drops trailing empty strings, so "a\nb\n\n"
          // gives two lines.
          String[] lines = text.split("\\r\\n|\\r|\\n");

          // Lines beyond the sixth are appended to the last address field.
          if (lines.length > 6) {
            for (int i = 6; i < lines.length; i++)
              lines[5] = (lines[5] + " " + lines[i]);
          }
          // Fields without a matching line keep their current text. For example, three lines fill
          // only address, address 2 and city.
          for (int i = 0; i < lines.length; i++) {
            if (i >= 6) {
              break;
            }
            switch (i) {
              case 0:
                window.addressField.setText(lines[i]);
                break;
              case 1:
                window.address2Field.setText(lines[i]);
                break;
              case 2:
                window.cityField.setText(lines[i]);
                break;
              case 3:
                window.stateField.setText(lines[i]);
                break;
              case 4:
                window.postalField.setText(lines[i]);
                break;
              case 5:
                window.countryField.setText(lines[i]);
            }
          }
        }
      } catch (Exception ex) {
        // Any failure is printed and then dropped. Fields set before the failure keep their new
        // text.
        ex.printStackTrace();
      }
  }
}
