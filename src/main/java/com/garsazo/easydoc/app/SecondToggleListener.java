/*
 * Keeps the PayPal username field in step with its QR check box: unticking clears the field, and
 * the field is editable only while the box is ticked.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class SecondToggleListener implements ItemListener
{
  private PreferencesDialog preferences;

  SecondToggleListener(PreferencesDialog preferences)
  {
    this.preferences = preferences;
  }

  public final void itemStateChanged(ItemEvent itemEvent)
  {
    if (!preferences.paypalQrBox.isSelected())
      preferences.paypalUsernameField.setText("");
    preferences.paypalUsernameField.setEnabled(preferences.paypalQrBox.isSelected());
  }
}
