/*
 * Copies taxRate1Combo's selected index into taxCalc1 on every item event; the deselect and select
 * events both store the current index.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class TaxSelectionListener implements ItemListener
{
  private PreferencesDialog preferences;

  TaxSelectionListener(PreferencesDialog preferences)
  {
    this.preferences = preferences;
  }

  public final void itemStateChanged(ItemEvent itemevent)
  {
    preferences.taxCalc1 = preferences.taxRate1Combo.getSelectedIndex();
  }
}
