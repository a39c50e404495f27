/*
 * Keeps the settings dialog's recycleDays in step with the combo box by turning the chosen index
 * into a day count.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

final class DaysSelectionListener implements ItemListener
{
    private RecycleBinSettingsDialog    dialog          = null;
    private final JComboBox             comboBox;
    
    
    DaysSelectionListener (RecycleBinSettingsDialog dialog, JComboBox recycledFiles)
    {
        this.dialog = dialog;
        this.comboBox = recycledFiles;
    }
    
    
    /**
     * Maps index 0 to 4 onto 0, 30, 60, 90 and 180 days, so index 3 stores 90. Any other index,
     * such as -1 for no selection, leaves recycleDays unchanged.
     */
    @Override
    public final void itemStateChanged (ItemEvent evt)
    {
        // set the file clean up days based on number selected
        if (this.comboBox.getSelectedIndex () == 0)
            this.dialog.recycleDays = 0;
        else if (this.comboBox.getSelectedIndex () == 1)
            this.dialog.recycleDays = 30;
        else if (this.comboBox.getSelectedIndex () == 2)
            this.dialog.recycleDays = 60;
        else if (this.comboBox.getSelectedIndex () == 3)
            this.dialog.recycleDays = 90;
        else if (this.comboBox.getSelectedIndex () == 4)
            this.dialog.recycleDays = 180;
    }

}
