/*
 * Links the second expiry check box to the right sign box and the date controls that depend on it.
 * Unchecking hides the box on the quote, disables the five buttons, unchecks and disables the
 * second date check box, hides the right sign date, resets it to epoch zero and empties the three
 * date fields. Checking shows the box again and makes the date check box usable.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Timestamp;

import javax.swing.JButton;
import javax.swing.JTextField;

final class SecondExpiryToggleItemListener implements ItemListener
{
  private EditorPanel			owner;
  private final JButton			firstButton;
  private final JButton			secondButton;
  private final JButton			thirdButton;
  private final JButton			fourthButton;
  private final JButton			fifthButton;
  private final JTextField		firstField;
  private final JTextField		secondField;
  private final JTextField		thirdField;

  SecondExpiryToggleItemListener(EditorPanel owner, JButton firstButton,
				 JButton secondButton, JButton thirdButton, JButton fourthButton,
				 JButton fifthButton, JTextField firstField, JTextField secondField,
				 JTextField thirdField)
  {
    this.owner        	= owner;
    this.firstButton 	= firstButton;
    this.secondButton 	= secondButton;
    this.thirdButton 	= thirdButton;
    this.fourthButton 	= fourthButton;
    this.fifthButton 	= fifthButton;
    this.firstField    	= firstField;
    this.secondField   	= secondField;
    this.thirdField    	= thirdField;
  }

  public final void itemStateChanged(ItemEvent e)
  {
    if (!owner.frame.secondExpiryCheckBox.isSelected())
    {
      owner.frame.quoteData.setShowRightSignBoxFlag(false);
      firstButton.setEnabled(false);
      secondButton.setEnabled(false);
      thirdButton.setEnabled(false);
      fourthButton.setEnabled(false);
      fifthButton.setEnabled(false);

      // setSelected(false) notifies any item listeners on the date check box if it was checked.
      // The lines below hide the date and zero it directly, so the result does not rely on those
      // listeners.
      owner.frame.secondDateCheckBox.setSelected(false);
      owner.frame.secondDateCheckBox.setEnabled(false);
      owner.frame.quoteData.setShowRightSignDate(false);
      owner.frame.quoteData.setRightSignDate(new Timestamp(0L));

      firstField.setText("");
      secondField.setText("");
      thirdField.setText("");
    }

    else
    {
      // The date check box is enabled again but stays unchecked, so the sign date stays hidden
      // until the user checks that box.
      owner.frame.quoteData.setShowRightSignBoxFlag(true);
      firstButton.setEnabled(true);
      secondButton.setEnabled(true);
      thirdButton.setEnabled(true);
      fourthButton.setEnabled(true);
      owner.frame.secondDateCheckBox.setEnabled(true);
    }
  }
}
