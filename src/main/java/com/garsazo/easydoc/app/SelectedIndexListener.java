/*
 * Keeps AdvancedSearchFrame.secondFieldIndex equal to the selected index of the given combo box on
 * every item event.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.SizedComboBox;

final class SelectedIndexListener implements ItemListener
{
  private AdvancedSearchFrame frame;
  private final SizedComboBox comboBox;

  SelectedIndexListener(AdvancedSearchFrame owner, SizedComboBox comboBox)
  {
    this.frame = owner;
    this.comboBox = comboBox;
  }

  public final void itemStateChanged(ItemEvent event)
  {
    // The index is read from the combo, not from the event, so the stored value is whatever is
    // selected when the event arrives.
    this.frame.secondFieldIndex = this.comboBox.getSelectedIndex();
  }
}
