package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

final class ExtraToggleListener
  implements ItemListener {

  private DocumentEditorPanel owner;

  ExtraToggleListener(DocumentEditorPanel parent)
  { this.owner = parent; }

  public final void itemStateChanged(ItemEvent e) {
    // Mutes the sync listeners so clearing shipToField does not echo through them. The model's
    // ship-to text is cleared explicitly when the box is unchecked.
    DocumentFrame.licenseShown = true;
    try {
      if (owner.editor.useShipToCheck.isSelected()) {
        owner.editor.shipToField.setEnabled(true);
        owner.editor.shipToField
          .setBackground(Colors.enabledBackground);
        owner.editor.document.setUseShipTo(true);
      }
      else {
        owner.editor.shipToField.setText("");
        owner.editor.shipToField.setEnabled(false);
        owner.editor.shipToField
          .setBackground(Colors.disabledBackground);
        owner.editor.document.setUseShipTo(false);
        owner.editor.document
          .getAddressInfo().setShipTo("");
      }
    }
    finally {
      // Reset in finally so an exception cannot leave all sync listeners muted.
      DocumentFrame.licenseShown = false;
    }
  }

}
