/*
 * Keeps the document's hide-empty-field setting equal to the state of flagCheckBox6 on every item
 * event, so the checkbox state decides the value, not the event type.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ToggleFlagListener implements ItemListener {
  private PackingListBuilder owner;

  ToggleFlagListener(PackingListBuilder owner) {
    this.owner = owner;
  }

  @Override
  public final void itemStateChanged(ItemEvent event) {
    if(this.owner.frame.flagCheckBox6.isSelected()) {
      this.owner.frame.document.setHideEmptyField(true);
    } else {
      this.owner.frame.document.setHideEmptyField(false);
    }

  }
}
