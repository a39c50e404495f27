/*
 * Follows showRightSignDateCheckBox. When the box is ticked, the document shows the right sign
 * date and the picker button is enabled. When it is unticked, the button is disabled, the year,
 * month and day fields are emptied, and the stored date is reset to epoch 0.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Timestamp;

import javax.swing.JButton;
import javax.swing.JTextField;

final class ToggleSecondDateFieldsListener implements ItemListener
{
    private TaxInvoiceFrame owner;
    private final JButton button;
    private final JTextField yearField, monthField, dayField;
    
    ToggleSecondDateFieldsListener(
            TaxInvoiceFrame owner, JButton button,
            JTextField yearField, JTextField monthField, JTextField dayField)
    {
        this.owner = owner;
        this.button = button;
        this.yearField = yearField;
        this.monthField = monthField;
        this.dayField = dayField;
    }

    @Override
    public final void itemStateChanged(ItemEvent event)
    {
        // The checkbox is read directly rather than through the event, so both SELECTED and
        // DESELECTED events reach the matching branch.
        if (!owner.documentFrame.showRightSignDateCheckBox.isSelected())
        {
            owner.documentFrame.document.setShowRightSignDate(false);
            button.setEnabled(false);
            yearField.setText("");
            monthField.setText("");
            dayField.setText("");
            owner.documentFrame.document.setRightSignDate(new Timestamp(0));
        }
        else
        {
            owner.documentFrame.document.setShowRightSignDate(true);
            // Ticking again does not restore the earlier date, so a new one must be picked.
            button.setEnabled(true);
        }
    }
}
