package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.Currency2;
import com.garsazo.easydoc.util.SizedComboBox;

final class CategoryComboListener3
  implements ItemListener
{
  private ReportFrameBuilder9 owner;
  private final SizedComboBox combo;
  
  CategoryComboListener3(ReportFrameBuilder9 owner, SizedComboBox combo)
  {
    this.owner = owner;
    this.combo = combo;
  }
  
  @Override
  public final void itemStateChanged(ItemEvent event)
  {
    // Hands the whole selected Currency2 object to the report, not an index or id.
    this.owner.frame.report.setSection((Currency2)this.combo.getSelectedItem());
  }
}
