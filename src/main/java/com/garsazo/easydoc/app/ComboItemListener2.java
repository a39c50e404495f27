/*
 * Copies the id of the Status chosen in a combo box into the parent frame's settings each time the
 * combo reports an item change.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.Status;
import com.garsazo.easydoc.util.SizedComboBox;

final class ComboItemListener2
  implements ItemListener
{
  private DocumentFrame parent;
  private final SizedComboBox combo;
  
  ComboItemListener2(DocumentFrame parent, SizedComboBox combo)
  {
    this.parent = parent;
    this.combo = combo;
  }
  
  @Override
  public final void itemStateChanged(ItemEvent event)
  {
    // No state check is made, so every item event, a deselection included, writes the id of the
    // current selection.
    this.parent.settings.setStaId(((Status)this.combo.getSelectedItem()).getId());
  }
}
