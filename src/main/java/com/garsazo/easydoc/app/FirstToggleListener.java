/*
 * Keeps the default payment URL field in step with the payment QR check box: unticking clears the
 * field, and the field is enabled only while the box is ticked.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class FirstToggleListener implements ItemListener
{
  private PreferencesDialog preferences;

  FirstToggleListener(PreferencesDialog preferences)
  {
    this.preferences = preferences;
  }

  public final void itemStateChanged(ItemEvent itemEvent)
  {
    if (!preferences.showPaymentQr.isSelected())
      preferences.defaultPaymentUrlField.setText("");
    preferences.defaultPaymentUrlField.setEnabled(preferences.showPaymentQr.isSelected());
  }
}
