/*
 * Copies the flag checkbox's state into the document's hide-empty-field setting on every item
 * change, reading the box's current selection rather than the event.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class FlagToggleListener3
  implements ItemListener
{
  private WeightListLayoutTask owner;
  
  FlagToggleListener3(WeightListLayoutTask owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void itemStateChanged(ItemEvent event)
  {
    if (this.owner.frame.flagCheckBox.isSelected()) {
      this.owner.frame.document.setHideEmptyField(true);
    } else {
      this.owner.frame.document.setHideEmptyField(false);
    }
  }
}
