/*
 * Runs PreferencesDialog.save() when an action fires, such as a button press; the event itself is
 * not used.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ApplyListener implements ActionListener
{
  private PreferencesDialog preferences;

  ApplyListener(PreferencesDialog preferences)
  {
    this.preferences = preferences;
  }

  public final void actionPerformed(ActionEvent actionevent)
  {
    preferences.save();
  }
}
