/*
 * Switches the base notes area and two buttons between editable and disabled as the notes check
 * box changes, and keeps the document's show-base-notes flag in step.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;

import com.garsazo.easydoc.util.Colors;

/**
 * ToggleEditableListener2 is a listener for the nested check box.
 *
 */
final class ToggleEditableListener2 implements ItemListener {

  private WeightListLayoutTask owner;

  /**
   * This button and the next are enabled and disabled together with the notes area.
   */
  private final JButton firstButton;

  private final JButton secondButton;

  ToggleEditableListener2(WeightListLayoutTask owner, JButton firstButton,
      JButton secondButton) {
    this.owner = owner;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
  }

  @Override
  public final void itemStateChanged(ItemEvent e) {

    // DocumentEditPanel3.licenseShown is raised around the updates so that listeners guarded by it
    // skip these programmatic changes. The finally block lowers it again even if a step throws.
    DocumentEditPanel3.licenseShown = true;

    try {

      // Make nested field non-editable.
      if (!owner.frame.notesCheckBox.isSelected()) {
        // Unchecking discards the notes text, and checking again does not restore it.
        owner.frame.baseNotesArea.setText("");
        owner.frame.baseNotesArea.setBackground(Colors.disabledBackground);
        owner.frame.baseNotesArea.setEditable(false);
        firstButton.setEnabled(false);
        secondButton.setEnabled(false);
        // Update document.
        owner.frame.document.setShowBaseNotesFlag(false);
      }

      // Make nested field editable.
      else {
        owner.frame.document.setShowBaseNotesFlag(true);
        owner.frame.baseNotesArea.setBackground(Colors.editableBackground);
        owner.frame.baseNotesArea.setEditable(true);
        firstButton.setEnabled(true);
        secondButton.setEnabled(true);
      }

    } finally {
      DocumentEditPanel3.licenseShown = false;
    }

  }

}
