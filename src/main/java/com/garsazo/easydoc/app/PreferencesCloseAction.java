/*
 * Disposes the preferences dialog when the action fires; this action does not call save first.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class PreferencesCloseAction extends AbstractAction
{
  private PreferencesDialog preferences;
  
  PreferencesCloseAction(PreferencesDialog preferences)
  {
    this.preferences = preferences;
  }

  public final void actionPerformed(ActionEvent e)
  {
    preferences.dispose();
  }
}
