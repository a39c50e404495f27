/*
 * Keeps the dialog's searchDone flag equal to a checkbox and enables the paired combo box only
 * while the box is ticked. ApplyListener2 copies searchDone to the frame's encryptEnabled and uses
 * it to choose the summary message.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

import com.garsazo.easydoc.util.SizedComboBox;

final class OtherCheckEnableListener implements ItemListener {

  private SourceDocumentDialog owner;


  private final JCheckBox field;
  private final SizedComboBox combo;

  OtherCheckEnableListener(SourceDocumentDialog owner, JCheckBox field, SizedComboBox combo) {
    this.owner = owner;
    this.field = field;
    this.combo = combo;
  }

  public final void itemStateChanged(ItemEvent ie) {
    owner.searchDone = field.isSelected();

    if (field.isSelected()) {
      combo.setEnabled(true);
    } else {
      combo.setEnabled(false);
    }
  }

} // OtherCheckEnableListener
