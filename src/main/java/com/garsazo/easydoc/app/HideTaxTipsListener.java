/*
 * Reacts to the hide-all-tax check box. Ticking it shows a balloon tip on the given label and
 * blanks and greys out the three tax rate fields. It also disables their combos and the third-rate
 * toggle, and unticks and disables the taxable shipping, packaging and insurance boxes. Unticking
 * re-enables most of these controls but restores no earlier values.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JLabel;

import net.java.balloontip.BalloonTip;

import com.garsazo.easydoc.util.Colors;

final class HideTaxTipsListener implements ItemListener
{
  private PreferencesDialog preferences;
  private final JLabel tipLabel;

  HideTaxTipsListener(PreferencesDialog preferences, JLabel tipLabel)
  {
    this.preferences = preferences;
    this.tipLabel = tipLabel;
  }

  public final void itemStateChanged(ItemEvent e)
  {
    if (preferences.hideAllTax.isSelected())
    {
      // Constructing the BalloonTip attaches it to tipLabel; no reference to it is kept.
      BalloonTip balloonTip = new BalloonTip(tipLabel, preferences.bundle.translate("preferencesFrame.hideAllTaxTips"));
      // Each rate is cleared before its field is disabled, so hidden tax leaves no rate behind.
      preferences.taxRate1Field.setText("");
      preferences.taxRate1Field.setEnabled(false);
      preferences.taxRate1Field.setBackground(Colors.DISABLED_BACKGROUND);
      preferences.taxRate1Combo.setEnabled(false);
      preferences.taxRate2Field.setText("");
      preferences.taxRate2Field.setEnabled(false);
      preferences.taxRate2Field.setBackground(Colors.DISABLED_BACKGROUND);
      preferences.taxRate2Combo.setEnabled(false);
      preferences.showTaxRate3.setEnabled(false);
      preferences.taxRate3Field.setText("");
      preferences.taxRate3Field.setEnabled(false);
      preferences.taxRate3Field.setBackground(Colors.DISABLED_BACKGROUND);
      preferences.taxRate3Combo.setEnabled(false);
      // The taxable boxes are unticked before they are disabled, so no extra charge stays marked
      // taxable while tax is hidden.
      preferences.taxableShipping.setSelected(false);
      preferences.taxablePackaging.setSelected(false);
      preferences.taxableInsurance.setSelected(false);
      preferences.taxableShipping.setEnabled(false);
      preferences.taxablePackaging.setEnabled(false);
      preferences.taxableInsurance.setEnabled(false);
    }
    else
    {
      preferences.taxRate1Field.setEnabled(true);
      preferences.taxRate1Field.setBackground(Colors.ENABLED_BACKGROUND);
      preferences.taxRate1Combo.setEnabled(true);
      preferences.taxRate2Field.setEnabled(true);
      preferences.taxRate2Field.setBackground(Colors.ENABLED_BACKGROUND);
      preferences.taxRate2Combo.setEnabled(true);
      // Only the showTaxRate3 toggle is re-enabled here; taxRate3Field and taxRate3Combo stay
      // disabled, and all rate fields stay empty.
      preferences.showTaxRate3.setEnabled(true);
      preferences.taxableShipping.setEnabled(true);
      preferences.taxablePackaging.setEnabled(true);
      preferences.taxableInsurance.setEnabled(true);
    }
  }
}
