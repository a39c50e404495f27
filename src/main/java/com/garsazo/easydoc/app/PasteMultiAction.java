/*
 * Pastes clipboard text across the six address fields of a DocumentEditPanel, one line per field.
 * The panel's constructor binds this action to the paste keystroke and the popup of the first
 * address line.
 */
package com.garsazo.easydoc.app;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class PasteMultiAction extends AbstractAction {
  private DocumentEditPanel owner;

  PasteMultiAction(DocumentEditPanel owner) {
    super();
    this.owner = owner;
  }

  @Override
  public final void actionPerformed(ActionEvent event) {
    Clipboard clipboard = this.owner.getToolkit().getSystemClipboard();
    Transferable contents = clipboard.getContents(this);
    // Only text content is pasted; an empty clipboard or other content does nothing.
    boolean hasText = contents != null && contents.isDataFlavorSupported(DataFlavor.stringFlavor);
    if(hasText) {
      try {
        String text = (String)contents.getTransferData(DataFlavor.stringFlavor);
        if(contents.getTransferData(DataFlavor.stringFlavor) != null) {
          // CRLF, CR and LF all end a line, so "A\r\nB\nC" fills the first three fields and leaves
          // the last three as they were. Trailing empty lines are dropped by split.
          String[] lines = text.split("\\r\\n|\\r|\\n");
          // Lines beyond the sixth are appended to the last address line.
          if(lines.length > 6) {
            for(int extra = 6; extra < lines.length; ++extra) {
              // With eight lines, for example, the sixth field gets "F G H", joined with single
              // spaces.
              lines[5] = lines[5] + " " + lines[extra];
            }
          }

          for(int index = 0; index < lines.length; ++index) {
            // After the joining, no index past 5 carries new text, so the loop stops at the sixth
            // field.
            if(index >= 6) {
              return;
            }

            switch(index) {
            case 0:
              this.owner.addressLine1Field.setText(lines[index]);
              break;
            case 1:
              this.owner.addressLine2Field.setText(lines[index]);
              break;
            case 2:
              this.owner.addressLine3Field.setText(lines[index]);
              break;
            case 3:
              this.owner.addressLine4Field.setText(lines[index]);
              break;
            case 4:
              this.owner.addressLine5Field.setText(lines[index]);
              break;
            case 5:
              this.owner.addressLine6Field.setText(lines[index]);
            }
          }
        }
      } catch (Exception e) {
        // A flavor or I/O failure is printed, and fields set before it keep their new text.
        e.printStackTrace();
      }
    }

  }
}
