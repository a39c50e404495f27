/*
 * Records the string chosen in a combo box as the dialog's selectedKey. ApplyListener2 copies it
 * to the frame's fileKey.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.SizedComboBox;

final class StringComboListener implements ItemListener {

  private SourceDocumentDialog owner;


  private final SizedComboBox field;

  StringComboListener(SourceDocumentDialog owner, SizedComboBox field) {
    this.owner = owner;
    this.field = field;
  }

  public final void itemStateChanged(ItemEvent ie) {
    // Only SELECTED events count, so the DESELECTED event for the old item does not overwrite the
    // key.
    if (ie.getStateChange() == ItemEvent.SELECTED)
      owner.selectedKey = ((String) field.getSelectedItem());
  }

} // StringComboListener
