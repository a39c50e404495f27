/*
 * Copies the name of the ReferenceType selected in the frame's sales combo into the document's
 * salesman on every item state change, including deselection events.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.ReferenceType;

final class SelectionChangeListener implements ItemListener {
  private PackingListBuilder owner;

  SelectionChangeListener(PackingListBuilder owner) {
    this.owner = owner;
  }

  @Override
  public final void itemStateChanged(ItemEvent event) {
    this.owner.frame.document.setSalesman(((ReferenceType)this.owner.frame.salesCombo.getSelectedItem()).getName());
  }
}
