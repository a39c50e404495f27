/*
 * Saves the chosen clean-up days through saveSettings and closes the settings dialog only when
 * saved came back true, so a failed database write leaves it open.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveButtonListener implements ActionListener
{
    private RecycleBinSettingsDialog        dialog          = null;

    
    SaveButtonListener (RecycleBinSettingsDialog dialog)
    {
        this.dialog = dialog;
    }
    

    public final void actionPerformed (ActionEvent evt)
    {
        dialog.saveSettings ();
        
        // if settings were saved successfully
        if (dialog.saved)
            dialog.dispose ();
    }

}
