package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

final class CheckToggleListener implements ItemListener
    {
    private PackingSlipSetup parent;

    CheckToggleListener(PackingSlipSetup parent)
        {
        this.parent = parent;
        }

    /**
     * Invoked when an item has been selected or deselected.
     */
    @Override
	public void itemStateChanged(ItemEvent e)
        {
        // Raising updating stops the value listener from pushing the setText("") below. The
        // details value is cleared directly instead, and finally resets the flag even if a call
        // throws.
        DocumentFrame.licenseShown = true;

        try
            {
            if (parent.frame.valueCheckBox.isSelected())
                {
               parent.frame.valueField.setEnabled(true);
               parent.frame.valueField.setBackground(Colors.enabledBackground);
                parent.frame.document.setValueEnabled(true);
                }
            else
                {
                parent.frame.valueField.setText("");
                parent.frame.valueField.setEnabled(false);
                parent.frame.valueField.setBackground(Colors.disabledBackground);
                parent.frame.document.setValueEnabled(false);
                parent.frame.document.getDetails().setValue("");
                }
            }
        finally
            {
            DocumentFrame.licenseShown = false;
            }
        }

    }
