package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

final class NoteToggleListener2 implements ItemListener {

  private DocumentEditorPanel owner;

  NoteToggleListener2(DocumentEditorPanel parent)
  { this.owner = parent; }

  public final void itemStateChanged(ItemEvent e) {
    // Mutes the sync listeners so clearing billToField does not echo through them. The model's
    // bill-to text is cleared explicitly when the box is unchecked.
    DocumentFrame.licenseShown = true;
    try {
      if (owner.editor.useBillToCheck.isSelected()) {
        owner.editor.billToField.setEnabled(true);
        owner.editor.billToField
          .setBackground(Colors.enabledBackground);
        owner.editor.document.setUseBillTo(true);
      }
      else {
        owner.editor.billToField.setText("");
        owner.editor.billToField.setEnabled(false);
        owner.editor.billToField
          .setBackground(Colors.disabledBackground);
        owner.editor.document.setUseBillTo(false);
        owner.editor.document
          .getAddressInfo().setBillTo("");
      }
    }
    finally {
      // Reset in finally so an exception cannot leave all sync listeners muted.
      DocumentFrame.licenseShown = false;
    }
  }

}
