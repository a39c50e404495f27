package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

final class NoteToggleCopyListener
  implements ItemListener {

  private DocumentEditorPanel owner;

  NoteToggleCopyListener(DocumentEditorPanel parent)
  { this.owner = parent; }

  public final void itemStateChanged(ItemEvent e) {
    // Mutes the sync listeners so clearing taxNumberField does not echo through them. The model's
    // tax number is cleared explicitly when the box is unchecked.
    DocumentFrame.licenseShown = true;
    try {
      if (owner.editor.useTaxCheck.isSelected()) {
        owner.editor.taxNumberField.setEnabled(true);
        owner.editor.taxNumberField
          .setBackground(Colors.enabledBackground);
        owner.editor.document.setUseTax(true);
      }
      else {
        owner.editor.taxNumberField.setText("");
        owner.editor.taxNumberField.setEnabled(false);
        owner.editor.taxNumberField
          .setBackground(Colors.disabledBackground);
        owner.editor.document.setUseTax(false);
        owner.editor.document
          .getAddressInfo().setTaxNumber("");
      }
    }
    finally {
      // Reset in finally so an exception cannot leave all sync listeners muted.
      DocumentFrame.licenseShown = false;
    }
  }

}
