/*
 * Pastes multi-line clipboard text into six fields of a DocumentEditor, one line per field in the
 * order address, city, state, zip, phone, fax. Lines beyond the sixth are joined into the fax
 * field with single spaces, and a shorter paste fills only the leading fields, leaving the rest
 * unchanged.
 */
package com.garsazo.easydoc.app;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class PasteLinesAction extends AbstractAction {
   private DocumentEditor editor;

   PasteLinesAction(DocumentEditor editor) {
      this.editor = editor;
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      Clipboard clipboard = this.editor.getToolkit().getSystemClipboard();
      Transferable contents;
      // Clipboard content that cannot be read as a string makes the action do nothing.
      boolean hasText = (contents = clipboard.getContents(this)) != null && contents.isDataFlavorSupported(DataFlavor.stringFlavor);
      if (hasText) {
         try {
            String text = (String)contents.getTransferData(DataFlavor.stringFlavor);
            if (contents.getTransferData(DataFlavor.stringFlavor) != null) {
               String[] lines;
               // Lines beyond the sixth are appended to the last field
               if ((lines = text.split("\\r\\n|\\r|\\n")).length > 6) {
                  for (int i = 6; i < lines.length; i++) {
                     lines[5] = lines[5] + " " + lines[i];
                  }
               }

               // The loop stops at index 6 because any extra lines were already folded into index
               // 5.
               for (int i = 0; i < lines.length; i++) {
                  if (i >= 6) {
                     break;
                  }

                  switch (i) {
                     case 0:
                        this.editor.addressField.setText(lines[i]);
                        break;
                     case 1:
                        this.editor.cityField.setText(lines[i]);
                        break;
                     case 2:
                        this.editor.stateField.setText(lines[i]);
                        break;
                     case 3:
                        this.editor.zipField.setText(lines[i]);
                        break;
                     case 4:
                        this.editor.phoneField.setText(lines[i]);
                        break;
                     case 5:
                        this.editor.faxField.setText(lines[i]);
                  }
               }
            }
         } catch (Exception e) {
            Exception error = e;
            e.printStackTrace();
         }
      }
   }
}
