/*
 * Closes the recycle bin settings dialog without writing anything. It sets saved to false first so
 * the caller treats the result as cancelled.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RecycleSettingsCancelListener implements ActionListener
{
    private RecycleBinSettingsDialog        dialog          = null;

    
    RecycleSettingsCancelListener (RecycleBinSettingsDialog dialog)
    {
        this.dialog = dialog;
    }
    

    public final void actionPerformed (ActionEvent evt)
    {
        dialog.saved = false;
        dialog.dispose ();
    }

}
