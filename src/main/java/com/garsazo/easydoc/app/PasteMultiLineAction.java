/*
 * Pastes clipboard text into the six shipping address fields of a DocumentEditPanel3, one line per
 * field, starting at the description field. The panel's constructor binds this action to that
 * field's key map and popup menu.
 */
package com.garsazo.easydoc.app;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class PasteMultiLineAction
  extends AbstractAction
{
  private DocumentEditPanel3 panel;
  
  PasteMultiLineAction(DocumentEditPanel3 panel)
  {
    this.panel = panel;
  }
  
  @Override
  public final void actionPerformed(ActionEvent event)
  {
    Clipboard clipboard = this.panel.getToolkit().getSystemClipboard();
    Transferable contents = clipboard.getContents(this);
    // Clipboard content without a plain-text flavor is ignored, and no field changes.
    boolean hasText = (contents != null) && (contents.isDataFlavorSupported(DataFlavor.stringFlavor));
    if (!hasText) {
      return;
    }
    try
    {
      String text = (String)contents.getTransferData(DataFlavor.stringFlavor);
      Object data = contents.getTransferData(DataFlavor.stringFlavor);
      if (data == null) {
        return;
      }
      // Lines beyond the sixth are joined onto the last address line
      String[] lines = text.split("\\r\\n|\\r|\\n");
      if (lines.length > 6) {
        for (int i = 6; i < lines.length; i++) {
          lines[5] = (lines[5] + " " + lines[i]);
        }
      }
      for (int i = 0; i < lines.length; i++) {
        if (i >= 6) {
          break;
        }
        switch (i)
        {
        case 0: 
          this.panel.descriptionField.setText(lines[i]);
          break;
        case 1: 
          this.panel.line2Field.setText(lines[i]);
          break;
        case 2: 
          this.panel.line3Field.setText(lines[i]);
          break;
        case 3: 
          this.panel.cityField.setText(lines[i]);
          break;
        case 4: 
          this.panel.stateField.setText(lines[i]);
          break;
        case 5: 
          this.panel.zipField.setText(lines[i]);
        }
      }
    }
    catch (Exception e)
    {
      // A transfer failure is only printed; fields already set by then keep the pasted text.
      e.printStackTrace();
    }
  }
}
