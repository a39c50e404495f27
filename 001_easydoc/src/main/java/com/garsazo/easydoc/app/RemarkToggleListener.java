package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

final class RemarkToggleListener
  implements ItemListener {

  private DocumentEditorPanel owner;

  RemarkToggleListener(DocumentEditorPanel parent)
  { this.owner = parent; }

  public final void itemStateChanged(ItemEvent e) {
    // The static flag mutes the sync listeners, so clearing remarkField below does not push its
    // own edit. The model's remark is cleared explicitly instead.
    DocumentFrame.licenseShown = true;
    try {
      if (owner.editor.remarkCheck.isSelected()) {
        owner.editor.remarkField.setEnabled(true);
        owner.editor.remarkField
          .setBackground(Colors.enabledBackground);
        owner.editor.document.setRemarkEnabled(true);
      }
      else {
        owner.editor.remarkField.setText("");
        owner.editor.remarkField.setEnabled(false);
        owner.editor.remarkField
          .setBackground(Colors.disabledBackground);
        owner.editor.document.setRemarkEnabled(false);
        owner.editor.document.getAddressInfo().setRemark("");
      }
    }
    finally {
      // Reset in finally so an exception cannot leave every sync listener muted.
      DocumentFrame.licenseShown = false;
    }
  }

}
