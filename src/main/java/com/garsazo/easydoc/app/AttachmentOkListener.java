/*
 * Confirms the attachment dialog. With an empty file field it shows a message and leaves the
 * dialog open. Otherwise it disposes the dialog and sets its attached flag.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

import com.garsazo.easydoc.util.ConfigStore;

final class AttachmentOkListener implements ActionListener {

  private AttachmentDialog dialog;

  AttachmentOkListener(AttachmentDialog parent)
  { this.dialog = parent; }

  public final void actionPerformed(ActionEvent e) {
    // The text is trimmed first, so a field holding only spaces counts as empty.
    if (dialog.fileField.getText().trim().length() == 0) {
      String[] lines = {dialog.resources.translate("tip.exportClickBrowse")};
      ConfigStore.showMessage(
          new JFrame(),
          dialog.resources.translate("attachmentFrame.photoAttachment"),
          dialog.resources.translate("attachmentFrame.photoAttachment"),
          lines,
          null
      );
      return;
    }
    dialog.dispose();
    // attached is set only on this path, so an empty field leaves it unchanged.
    dialog.attached = true;
  }
}
