/*
 * On an action event, stores the base notes text in the document and then checks its nesting. A
 * failed check shows a translated hint and turns the hint and the text red. A passing check clears
 * the hint and restores black.
 */
package com.garsazo.easydoc.app;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.util.NestingChecker;

/**
 * NestedTextListener3 is a listener for the nested text field.
 *
 */
final class NestedTextListener3 implements ActionListener {

  private WeightListLayoutTask owner;

  NestedTextListener3(WeightListLayoutTask owner) {
    this.owner = owner;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {

    // While DocumentFrame.licenseShown is set, neither the document nor the view is touched.
    if (DocumentFrame.licenseShown) {
      return;
    }

    // Transfer entered text to owner document.
    owner.frame.document.setBaseNotes(owner.frame.baseNotesArea.getText());

    // Valid nesting.
    if (NestingChecker.isNested(owner.frame.baseNotesArea.getText())) {
      // Resets the hint and text colour, undoing any earlier red marking.
      owner.frame.notesHint.setText("");
      owner.frame.notesHint.setForeground(Color.BLACK);
      owner.frame.baseNotesArea.setForeground(Color.BLACK);
    }

    // Invalid nesting.
    else {
      // The text was already stored in the document above; only the hint and the red colour mark
      // it as badly nested.
      owner.frame.notesHint.setText(owner.frame.messages.translate("documentFrame.notNested"));
      owner.frame.notesHint.setForeground(Color.RED);
      owner.frame.baseNotesArea.setForeground(Color.RED);
    }

  }

}
