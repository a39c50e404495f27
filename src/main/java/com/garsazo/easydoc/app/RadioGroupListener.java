/*
 * Reacts to item changes in the print option radio group, acting only when printNone is selected.
 * In that case it clears and greys out the original, duplicate and triplicate label fields and
 * disables their color buttons. It also disables the two radio buttons passed in and the margin
 * spinner, and empties printMode. Any other selection leaves the controls as they are here.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JRadioButton;

import com.garsazo.easydoc.util.Colors;

final class RadioGroupListener implements ItemListener
{
  private PreferencesDialog preferences;
  private final JRadioButton jrb1;
  private final JRadioButton jrb2;

  RadioGroupListener(PreferencesDialog preferences, JRadioButton jrb1, JRadioButton jrb2)
  {
    this.preferences = preferences;
    this.jrb1 = jrb1;
    this.jrb2 = jrb2;
  }

  public final void itemStateChanged(ItemEvent itemevent)
  {
    if (preferences.printNone.isSelected())
    {
      preferences.originalLabelField.setText("");
      preferences.originalLabelField.setEnabled(false);
      preferences.originalLabelField.setBackground(Colors.DISABLED_BACKGROUND);
      preferences.originalColorButton.setEnabled(false);
      preferences.duplicateLabelField.setText("");
      preferences.duplicateLabelField.setEnabled(false);
      preferences.duplicateLabelField.setBackground(Colors.DISABLED_BACKGROUND);
      preferences.duplicateColorButton.setEnabled(false);
      preferences.triplicateLabelField.setText("");
      preferences.triplicateLabelField.setEnabled(false);
      preferences.triplicateLabelField.setBackground(Colors.DISABLED_BACKGROUND);
      preferences.triplicateColorButton.setEnabled(false);
      // printMode is set to an empty string, not null, for the no-print choice.
      preferences.printMode = "";
      // jrb1 and jrb2 are the buttons supplied by the caller; they are disabled along with the
      // label controls.
      this.jrb1.setEnabled(false);
      this.jrb2.setEnabled(false);
      preferences.printMmSpinner.setEnabled(false);
    }
  }
}
