/*
 * Wraps the selected text of a comment area in a prefix and a suffix marker when its action fires,
 * rewriting the whole text; a selection already framed by both markers is left alone.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextArea;

import com.garsazo.easydoc.util.DateUtils;

/**
 * Create a listener for this action
 */
final class TextWrapListener implements ActionListener {
  private String prefix;
  private String suffix;

  private final JTextArea commentField;

  public TextWrapListener(DocumentFrame nf, String prefix, String suffix, JTextArea commentField) {
    this.commentField = commentField;
    this.prefix = prefix;
    this.suffix = suffix;
  }

  public final void actionPerformed(ActionEvent e) {
    // With no selection, this is null, start and end are equal, and both markers go in at the
    // caret.
    String sText = commentField.getSelectedText();

    // already wrapped
    if(sText != null && sText.startsWith(prefix) && sText.endsWith(suffix)) {
      return;
    }

    String aText = commentField.getText();

    int startIndex = commentField.getSelectionStart();
    int secondEndIndex = commentField.getSelectionEnd();

    // The end marker goes in first, at the higher index, so the start index still points at the
    // original position when the prefix is inserted.
    aText = DateUtils.insertMarker(aText, suffix, secondEndIndex);
    aText = DateUtils.insertMarker(aText, prefix, startIndex);

    commentField.setText(aText);

  }

}
