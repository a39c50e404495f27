package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TextEditActionListener implements ActionListener {

  private DocumentEditorPanel owner;

  TextEditActionListener(DocumentEditorPanel parent)
  { this.owner = parent; }

  /**
   * The dialog starts from the field's current text. A cancel leaves numberField untouched.
   */
  public final void actionPerformed(ActionEvent e) {
    NumberInputDialog dialog = new NumberInputDialog(
      owner.editor, owner.editor.resources, owner.editor.numberField.getText()
    );
    dialog.showDialog();
    if (dialog.isConfirmed()) {
      // Only the field is set here; the document model is not written directly.
      owner.editor.numberField
        .setText(dialog.getNumber());
    }
  }

}
