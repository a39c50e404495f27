/*
 * Copies taxRate3Combo's selected index into taxCalc3; the deselect and select events of one
 * change both store the same current index.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ThirdSelectionListener implements ItemListener
{
  private PreferencesDialog preferences;

  ThirdSelectionListener(PreferencesDialog preferences)
  {
    this.preferences = preferences;
  }

  public final void itemStateChanged(ItemEvent itemevent)
  {
    preferences.taxCalc3 = preferences.taxRate3Combo.getSelectedIndex();
  }
}
