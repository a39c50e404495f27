/*
 * Links the second date check box to the right sign date: unchecking hides the date on the quote,
 * disables the picker button, empties the three date fields and resets the stored date to epoch
 * zero, while checking shows the date and enables the button.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Timestamp;

import javax.swing.JButton;
import javax.swing.JTextField;

final class SecondDateToggleItemListener implements ItemListener
{
  private EditorPanel			owner;
  private final JButton			button;
  private final JTextField		firstField;
  private final JTextField		secondField;
  private final JTextField		thirdField;

  SecondDateToggleItemListener(EditorPanel owner, JButton button, JTextField firstField,
			   JTextField secondField, JTextField thirdField)
  {
    this.owner        	= owner;
    this.button 		= button;
    this.firstField    	= firstField;
    this.secondField   	= secondField;
    this.thirdField    	= thirdField;
  }

  public final void itemStateChanged(ItemEvent e)
  {
    if (!owner.frame.secondDateCheckBox.isSelected())
    {
      owner.frame.quoteData.setShowRightSignDate(false);
      button.setEnabled(false);
      firstField.setText("");
      secondField.setText("");
      thirdField.setText("");
      owner.frame.quoteData.setRightSignDate(new Timestamp(0L));
    }

    else
    {
      // Re-checking restores nothing: the fields stay empty and the stored date stays at zero
      // until a date is picked.
      owner.frame.quoteData.setShowRightSignDate(true);
      button.setEnabled(true);
    }
  }
}
