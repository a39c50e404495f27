/*
 * Mirrors a checkbox into the dialog's loadCommentsFlag. ApplyListener2 passes this flag as the
 * third argument of the frame's handleResults.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

final class SecondFlagListener2 implements ItemListener {

  private SourceDocumentDialog owner;


  private final JCheckBox field;

  SecondFlagListener2(SourceDocumentDialog owner, JCheckBox field) {
    this.owner = owner;
    this.field = field;
  }

  public final void itemStateChanged(ItemEvent ie) {
    owner.loadCommentsFlag = field.isSelected();
  }

} // SecondFlagListener2
