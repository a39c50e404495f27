/*
 * Mirrors a checkbox into the dialog's loadNotesFlag. ApplyListener2 passes this flag as the
 * second argument of the frame's handleResults.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

final class FirstFlagListener2 implements ItemListener {

  private SourceDocumentDialog owner;


  private final JCheckBox field;

  FirstFlagListener2(SourceDocumentDialog owner, JCheckBox field) {
    this.owner = owner;
    this.field = field;
  }

  public final void itemStateChanged(ItemEvent ie) {
    owner.loadNotesFlag = field.isSelected();
  }

} // FirstFlagListener2
