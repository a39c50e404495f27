/*
 * On each status combo box change, stores the selected index as the quote's columns value and the
 * copy-total field's text as its format2 value.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ComboSelectionItemListener implements ItemListener
{
  private EditorPanel			owner;

  ComboSelectionItemListener(EditorPanel owner)
  {
    this.owner				= owner;
  }

  public final void itemStateChanged(ItemEvent e)
  {
    // the first status entry takes over the current total
    if (owner.frame.statusComboBox.getSelectedIndex() == 0)
    {
      owner.frame.totalCopyField.setText(owner.frame.totalField.getText());
    }

    owner.frame.quoteData.setColumns(owner.frame.statusComboBox.getSelectedIndex());
    // This runs after the index-0 copy, so for the first entry format2 receives the current total.
    owner.frame.quoteData.setFormat2(owner.frame.totalCopyField.getText());
  }

}
