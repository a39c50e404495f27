package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

final class ExtraToggleCopyListener
  implements ItemListener {

  private DocumentEditorPanel owner;

  ExtraToggleCopyListener(DocumentEditorPanel parent)
  { this.owner = parent; }

  public final void itemStateChanged(ItemEvent e) {
    // Mutes the sync listeners so clearing altField does not echo through them. The model's alt
    // text is cleared explicitly when the box is unchecked.
    DocumentFrame.licenseShown = true;
    try {
      if (owner.editor.useAltCheck.isSelected()) {
        owner.editor.altField.setEnabled(true);
        owner.editor.altField
          .setBackground(Colors.enabledBackground);
        owner.editor.document.setUseAlt(true);
      }
      else {
        owner.editor.altField.setText("");
        owner.editor.altField.setEnabled(false);
        owner.editor.altField
          .setBackground(Colors.disabledBackground);
        owner.editor.document.setUseAlt(false);
        owner.editor.document
          .getAddressInfo().setAltText("");
      }
    }
    finally {
      // Reset in finally so an exception cannot leave all sync listeners muted.
      DocumentFrame.licenseShown = false;
    }
  }

}
