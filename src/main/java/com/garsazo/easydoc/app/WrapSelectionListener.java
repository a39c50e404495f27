/*
 * Toggles a prefix and suffix around the selection in the frame's notes area. It wraps a selection
 * not already wrapped, and unwraps one that starts with the prefix and ends with the suffix.
 * Either way the new text is written to the area and to the settings' base notes.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.util.DateUtils;

public final class WrapSelectionListener
  implements ActionListener {
  private DocumentFrame form;
  private String selectionPrefix;
  private String selectionSuffix;

  public WrapSelectionListener(DocumentFrame form,
                               String prefix, String suffix) {
    this.form = form;
    this.selectionPrefix = prefix;
    this.selectionSuffix = suffix;
  }

  public final void actionPerformed(ActionEvent ae) {
    // licenseShown stays raised for the whole edit and is lowered in the finally block, even if an
    // edit throws.
    DocumentFrame.licenseShown = true;
    try {
      String text = "";
      String prefix = this.selectionPrefix;
      String suffix = this.selectionSuffix;
      // wrap the selection unless it is already wrapped
      text = form.baseNotesArea.getSelectedText();
      // No selection counts as empty text, so a nonempty prefix and suffix are inserted at the
      // caret.
      if (text == null) {
        text = "";
      }
      if (!text.startsWith(prefix) ||
          !text.endsWith(suffix)) {
        String oldText = form.baseNotesArea.getText();
        int caret1 = form.baseNotesArea.getSelectionStart();
        int caret2 = form.baseNotesArea.getSelectionEnd();
        // The suffix goes in first at the selection end so the start offset stays valid for the
        // prefix. For example, "ab[cd]ef" with "<" and ">" gives "ab<cd>ef".
        String temp = DateUtils.insertAt(oldText, suffix, caret2);
        temp = DateUtils.insertAt(temp, prefix, caret1);
        form.baseNotesArea.setText(temp);
        form.settings.setBaseNotes(temp);
      }
      // delete if any
      if (text.startsWith(prefix) && text.endsWith(suffix)) {
        String oldText = form.baseNotesArea.getText();
        int caret1 = form.baseNotesArea.getSelectionStart();
        int caret2 = form.baseNotesArea.getSelectionEnd();
        // Strips the markers and splices the inner text back in place of the selection. Selecting
        // "<cd>" in "ab<cd>ef" gives "abcdef".
        String content = text.substring(
          prefix.length(),
          text.length() - suffix.length());
        String temp = oldText.substring(0, caret1) + content +
          oldText.substring(caret2);
        form.baseNotesArea.setText(temp);
        form.settings.setBaseNotes(temp);
      }
    }
    finally {
      DocumentFrame.licenseShown = false;
    }
  }
}
