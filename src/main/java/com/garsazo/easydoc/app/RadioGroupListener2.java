/*
 * Resets an account's group choice when a given radio button becomes selected: the account's
 * groups string is cleared, and each given check box is enabled and unchecked.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

final class RadioGroupListener2
  implements ItemListener
{
  private AccountDialog owner;
  private final JRadioButton radio;
  private final JCheckBox[] checkBoxes;
  
  RadioGroupListener2(AccountDialog paramAccountDialog, JRadioButton paramJRadioButton, JCheckBox[] paramArrayOfJCheckBox)
  {
    owner = paramAccountDialog;
    radio = paramJRadioButton;
    checkBoxes = paramArrayOfJCheckBox;
  }
  
  @Override
  public final void itemStateChanged(ItemEvent paramItemEvent)
  {
    // Item events fire on both select and deselect, but only the selected state acts, so
    // deselecting leaves the check boxes unchanged.
    if (radio.isSelected())
    {
      owner.account.setGroups("");
      for (int i = 0; i < checkBoxes.length; i++)
      {
        checkBoxes[i].setEnabled(true);
        checkBoxes[i].setSelected(false);
      }
    }
  }
}
