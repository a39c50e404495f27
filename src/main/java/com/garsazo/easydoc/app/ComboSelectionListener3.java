/*
 * Item listener that copies the name of the selected ReferenceStatus in the frame's status combo
 * into the document's delivery term.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.ReferenceStatus;

final class ComboSelectionListener3 implements ItemListener {

  private OrderingFrameInitializer panel;

  ComboSelectionListener3(OrderingFrameInitializer initializer) {
    this.panel = initializer;
  }

  @Override
  public final void itemStateChanged(ItemEvent e) {
    // The selected item must be a ReferenceStatus, or the cast fails. A null selection makes
    // getName throw. Both the deselect and the select event of one change run this, and each
    // writes the current selection.
    panel.frame.document.setDeliveryTerm(((ReferenceStatus) panel.frame.statusCombo.getSelectedItem()).getName());
  }
}
