/*
 * Copies taxRate2Combo's selected index into taxCalc2; it runs for both the deselect and select
 * events of a change, and each writes the same current index.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class SecondSelectionListener implements ItemListener
{
  private PreferencesDialog preferences;

  SecondSelectionListener(PreferencesDialog preferences)
  {
    this.preferences = preferences;
  }

  public final void itemStateChanged(ItemEvent itemevent)
  {
    preferences.taxCalc2 = preferences.taxRate2Combo.getSelectedIndex();
  }
}
