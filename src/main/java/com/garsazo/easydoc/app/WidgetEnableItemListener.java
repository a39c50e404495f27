/*
 * Links the enable check box to the nested reference field and two buttons. Unchecking empties the
 * field, colours it with Colors.INACTIVE, makes it read-only, disables both buttons and clears the
 * customer reference flag. Checking reverses each of these except the emptied text.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;

import com.garsazo.easydoc.util.Colors;

final class WidgetEnableItemListener implements ItemListener
{
  private EditorPanel			owner;
  private final JButton			firstButton;
  private final JButton			secondButton;

  WidgetEnableItemListener(EditorPanel owner, JButton firstButton, JButton secondButton)
  {
    this.owner        	= owner;
    this.firstButton 	= firstButton;
    this.secondButton 	= secondButton;
  }

  public final void itemStateChanged(ItemEvent e)
  {
    // NestedCheckActionListener returns at once while this flag is true, so no nesting check runs
    // during these changes. The finally block resets the flag even if a step throws.
    QuoteDocumentFrame.licenseShown = true;

    try
    {
      if (!owner.frame.enableCheckBox.isSelected())
      {
        owner.frame.nestedField.setText("");
        owner.frame.nestedField.setBackground(Colors.INACTIVE);
        owner.frame.nestedField.setEditable(false);
        firstButton.setEnabled(false);
        secondButton.setEnabled(false);

        owner.frame.quoteData.setCusRefNumberFlag(false);
      }

      else
      {
        owner.frame.quoteData.setCusRefNumberFlag(true);
        owner.frame.nestedField.setBackground(Colors.ACTIVE);
        owner.frame.nestedField.setEditable(true);
        firstButton.setEnabled(true);
        secondButton.setEnabled(true);
      }
    }

    finally
    {
      QuoteDocumentFrame.licenseShown = false;
    }

  }
}
