/*
 * Keeps the dialog's includeNotes flag equal to a checkbox and enables the paired combo box only
 * while the box is ticked. ApplyListener2 later copies includeNotes to the frame's resizeEnabled.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

import com.garsazo.easydoc.util.SizedComboBox;

final class CheckEnableListener implements ItemListener {

  private SourceDocumentDialog owner;


  private final JCheckBox field;
  private final SizedComboBox combo;

  CheckEnableListener(SourceDocumentDialog owner, JCheckBox field, SizedComboBox combo) {
    this.owner = owner;
    this.field = field;
    this.combo = combo;
  }

  public final void itemStateChanged(ItemEvent ie) {
    owner.includeNotes = field.isSelected();

    if (field.isSelected()) {
      combo.setEnabled(true);
    } else {
      combo.setEnabled(false);
    }
  }

} // CheckEnableListener
