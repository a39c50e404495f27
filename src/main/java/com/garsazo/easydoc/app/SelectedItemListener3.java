/*
 * Stores the name of the reference type selected in the frame's combo box as the document's
 * salesman whenever the combo reports an item change.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.ReferenceType;

final class SelectedItemListener3
  implements ItemListener
{
  private WeightListLayoutTask owner;
  
  SelectedItemListener3(WeightListLayoutTask owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void itemStateChanged(ItemEvent event)
  {
    this.owner.frame.document.setSalesman(((ReferenceType)this.owner.frame.referenceTypeCombo.getSelectedItem()).getName());
  }
}
