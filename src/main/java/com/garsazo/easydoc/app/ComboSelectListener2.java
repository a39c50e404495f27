/*
 * Records the Status chosen in a combo box as the dialog's searchCriteria. ApplyListener2 passes
 * it to the frame as scheduleItem.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.Status;
import com.garsazo.easydoc.util.SizedComboBox;

final class ComboSelectListener2 implements ItemListener {

  private SourceDocumentDialog owner;


  private final SizedComboBox field;

  ComboSelectListener2(SourceDocumentDialog owner, SizedComboBox field) {
    this.owner = owner;
    this.field = field;
  }

  public final void itemStateChanged(ItemEvent ie) {
    // A change also fires a DESELECTED event for the old item; only SELECTED is handled, so the
    // value is read once per change.
    if (ie.getStateChange() == ItemEvent.SELECTED)
      owner.searchCriteria = ((Status) field.getSelectedItem());
  }

} // ComboSelectListener2
