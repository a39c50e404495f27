/*
 * Pastes plain text from the system clipboard into the six shipping address fields of an
 * InvoiceFrame, one line per field in order. The text is split on CRLF, CR or LF. With fewer than
 * six lines, only the first fields are filled and the rest keep their text. Contents without
 * string data are ignored, and any exception while reading is printed rather than rethrown.
 */
package com.garsazo.easydoc.app;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class PasteSecondaryFieldsAction extends AbstractAction {
   private InvoiceFrame panel;

   PasteSecondaryFieldsAction(InvoiceFrame panel) {
      this.panel = panel;
   }

   public final void actionPerformed(ActionEvent e) {
      Clipboard clipboard = this.panel.getToolkit().getSystemClipboard();
      Transferable content = clipboard.getContents(this);
      boolean v_paste = content != null && content.isDataFlavorSupported(DataFlavor.stringFlavor) ? true : false;
      if (v_paste) {
         try {
            String value = (String)content.getTransferData(DataFlavor.stringFlavor);
            if (content.getTransferData(DataFlavor.stringFlavor) != null) {
               String[] lines = null;
               // Putting CRLF first keeps a Windows line end from producing an empty line.
               // Trailing empty lines are dropped by split, so a final newline does not blank a
               // field.
               lines = value.split("\\r\\n|\\r|\\n");
               // extra lines are joined into the last field
               if (lines.length > 6) {
                  // Here the sixth field is the contact, so any overflow lines end up in
                  // shippingAddress6Field.
                  for(int j = 6; j < lines.length; ++j) {
                     lines[5] = lines[5] + " " + lines[j];
                  }
               }

               // The i < 6 bound stops at the sixth field even when the array is longer, because
               // any lines past it were already merged into the sixth entry. For example, eight
               // lines fill six fields, and the last one holds lines six to eight.
               for(int i = 0; i < lines.length && i < 6; ++i) {
                  switch (i) {
                     case 0:
                        this.panel.shippingAddress1Field.setText(lines[i]);
                        break;
                     case 1:
                        this.panel.shippingAddress2Field.setText(lines[i]);
                        break;
                     case 2:
                        this.panel.shippingAddress3Field.setText(lines[i]);
                        break;
                     case 3:
                        this.panel.shippingAddress4Field.setText(lines[i]);
                        break;
                     case 4:
                        this.panel.shippingAddress5Field.setText(lines[i]);
                        break;
                     case 5:
                        this.panel.shippingAddress6Field.setText(lines[i]);
                  }
               }
            }
         } catch (Exception ex) {
            Exception e1 = ex;
            ex.printStackTrace();
         }

      }
   }
}
