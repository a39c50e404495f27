/*
 * Follows showRightSignBoxCheckBox to turn the right signature block on or off. Unticking clears
 * the document's box flag and disables the five buttons. It also forces the right sign date
 * checkbox off and disabled, resets the stored date to epoch 0 and empties the three text fields.
 * Ticking sets the flag, enables firstButton through fourthButton and re-enables the date checkbox
 * without ticking it.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Timestamp;

import javax.swing.JButton;
import javax.swing.JTextField;

final class ToggleTertiaryFieldsListener implements ItemListener
{
    private TaxInvoiceFrame owner;
    private final JButton firstButton, secondButton, thirdButton, fourthButton,
            fifthButton;
    private final JTextField firstField, secondField, thirdField;
    
    ToggleTertiaryFieldsListener(
            TaxInvoiceFrame owner,
            JButton firstButton, JButton secondButton, JButton thirdButton,
            JButton fourthButton, JButton fifthButton, JTextField firstField,
            JTextField secondField, JTextField thirdField)
    {
        this.owner = owner;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.fourthButton = fourthButton;
        this.fifthButton = fifthButton;
        this.firstField = firstField;
        this.secondField = secondField;
        this.thirdField = thirdField;
    }

    @Override
    public final void itemStateChanged(ItemEvent event)
    {
        // The checkbox is read directly, so the branch depends on its current state rather than on
        // the event.
        if (!owner.documentFrame.showRightSignBoxCheckBox.isSelected())
        {
            owner.documentFrame.document.setShowRightSignBoxFlag(false);

            firstButton.setEnabled(false);
            secondButton.setEnabled(false);
            thirdButton.setEnabled(false);
            fourthButton.setEnabled(false);
            fifthButton.setEnabled(false);

            // Unticking and disabling the date box here keeps the date option off while the block
            // is hidden, and the document's date goes back to epoch 0.
            owner.documentFrame.showRightSignDateCheckBox.setSelected(false);
            owner.documentFrame.showRightSignDateCheckBox.setEnabled(false);
            owner.documentFrame.document.setShowRightSignDate(false);
            owner.documentFrame.document.setRightSignDate(new Timestamp(0));
            firstField.setText("");
            secondField.setText("");
            thirdField.setText("");
        }
        else
        {
            owner.documentFrame.document.setShowRightSignBoxFlag(true);

            firstButton.setEnabled(true);
            secondButton.setEnabled(true);
            thirdButton.setEnabled(true);
            fourthButton.setEnabled(true);

            // The date checkbox is only enabled, not ticked. The date therefore stays off and
            // empty until the user ticks the box and picks a date.
            owner.documentFrame.showRightSignDateCheckBox.setEnabled(true);
        }
    }
}
