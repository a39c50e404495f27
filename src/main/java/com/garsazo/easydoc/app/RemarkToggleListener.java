/*
 * Keeps the remark field and the document's remark flag in step with remarkCheck, and clears the
 * notes when the box is unchecked.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

final class RemarkToggleListener
  implements ItemListener {

  private InvoiceLayout owner;

  RemarkToggleListener(InvoiceLayout parent)
  { this.owner = parent; }

  public final void itemStateChanged(ItemEvent e) {
    // This is set before the field is cleared, so RemarkSyncListener skips the echo of that
    // setText.
    DocumentFrame.licenseShown = true;
    try {
      if (owner.frame.remarkCheck.isSelected()) {
        owner.frame.remarkField.setEnabled(true);
        owner.frame.remarkField
          .setBackground(Colors.enabledBackground);
        owner.frame.document.setRemarkEnabled(true);
      }
      else {
        owner.frame.remarkField.setText("");
        owner.frame.remarkField.setEnabled(false);
        owner.frame.remarkField
          .setBackground(Colors.disabledBackground);
        owner.frame.document.setRemarkEnabled(false);
        // The notes are cleared here directly because the muted sync listener does not write the
        // emptied field.
        owner.frame.document.getCustomer().setCusNotes("");
      }
    }
    finally {
      // The finally block resets the flag even if a step throws.
      DocumentFrame.licenseShown = false;
    }
  }

}
