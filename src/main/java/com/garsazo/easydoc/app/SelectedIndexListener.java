package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.SizedComboBox;

final class SelectedIndexListener implements ItemListener
{
  private AdvancedSearchFrame settingsFrame;
  private final SizedComboBox comboBox;

  SelectedIndexListener(AdvancedSearchFrame owner, SizedComboBox comboBox)
  {
    this.settingsFrame = owner;
    this.comboBox = comboBox;
  }

  public final void itemStateChanged(ItemEvent event)
  {
    this.settingsFrame.secondFieldIndex = this.comboBox.getSelectedIndex();
  }
}
