/*
 * Keeps the FPS controls in step with their QR check box: unticking clears the proxy field, and
 * both the type combo and the proxy field are enabled only while the box is ticked. The combo
 * keeps its selection when disabled.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ThirdToggleListener implements ItemListener
{
  private PreferencesDialog preferences;

  ThirdToggleListener(PreferencesDialog preferences)
  {
    this.preferences = preferences;
  }

  public final void itemStateChanged(ItemEvent itemEvent)
  {
    if (!preferences.fpsQrBox.isSelected())
      preferences.fpsProxyField.setText("");
    preferences.fpsTypeCombo.setEnabled(preferences.fpsQrBox.isSelected());
    preferences.fpsProxyField.setEnabled(preferences.fpsQrBox.isSelected());
  }
}
