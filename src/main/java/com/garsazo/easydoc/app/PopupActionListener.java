/*
 * Carries out the popup menu commands, chosen by action command and matched ignoring case, against
 * the owner's current text field and the system clipboard. The owning TextFieldPopupListener sets
 * textField each time the menu opens, so every command acts on the field right-clicked last. An
 * unknown command does nothing.
 */
package com.garsazo.easydoc.app;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PopupActionListener
  implements ActionListener {
  private TextFieldPopupListener owner;

  PopupActionListener(TextFieldPopupListener listener) {
    this.owner = listener;
  }

  public final void actionPerformed(ActionEvent evt) {
    Clipboard clipboard = this.owner.form.getToolkit().getSystemClipboard();
    String command = evt.getActionCommand();
    if (command.equalsIgnoreCase("COPY")) {
      StringSelection stringSelection = new StringSelection(this.owner.textField.
        getSelectedText());
      clipboard.setContents(stringSelection, stringSelection);
    } else if (command.equalsIgnoreCase("PASTEMULTI")) {
      // PASTEMULTI is handed to the owner's paste Action with the same event. The PASTE branch
      // below instead splices the text into the field itself.
      this.owner.pasteAction.actionPerformed(evt);
    } else if (command.equalsIgnoreCase("PASTE")) {
      Transferable content = clipboard.getContents(this);
      boolean hasTransferableText =
        (content != null) &&
        content.isDataFlavorSupported(DataFlavor.stringFlavor);
      if (hasTransferableText) {
        try {
          String body = (String) content.getTransferData(DataFlavor.stringFlavor);
          // A null string body returns and leaves the field unchanged.
          if (content.getTransferData(DataFlavor.stringFlavor) == null) {
            return;
          }
          String oldText = this.owner.textField.getText();
          // Replaces the selection with the clipboard text. With "abcdef", selection 2 to 4 and
          // clipboard "XY", the result is "abXYef". With no selection, start equals end and the
          // text goes in at the caret.
          String temp = oldText.substring(0, this.owner.textField.getSelectionStart())
            + body + oldText.substring(this.owner.textField.getSelectionEnd());
          this.owner.textField.setText(temp);
        }

        catch (Exception e) {
          e.printStackTrace();
        }
      }
    } else if (command.equalsIgnoreCase("DELETE")) {
      String oldText = this.owner.textField.getText();
      // Drops the selected span. With no selection, start equals end and the text is set back
      // unchanged.
      String temp = oldText.substring(0, this.owner.textField.getSelectionStart())
        + oldText.substring(this.owner.textField.getSelectionEnd());
      this.owner.textField.setText(temp);
    } else if (command.equalsIgnoreCase("CUT")) {
      // CUT copies the selection to the clipboard first, then removes it with the same splice as
      // DELETE.
      StringSelection stringSelection = new StringSelection(this.owner.textField.
        getSelectedText());
      clipboard.setContents(stringSelection, stringSelection);
      String oldText = this.owner.textField.getText();
      String temp = oldText.substring(0, this.owner.textField.getSelectionStart())
        + oldText.substring(this.owner.textField.getSelectionEnd());
      this.owner.textField.setText(temp);
    } else {
      if (command.equalsIgnoreCase("SELECT_ALL")) {
        this.owner.textField.selectAll();
      }

    }
  }
}
