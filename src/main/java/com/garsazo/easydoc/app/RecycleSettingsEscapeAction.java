/*
 * Action bound to Escape in the recycle bin settings dialog. Like the cancel button, it disposes
 * the dialog and leaves saved false, storing nothing.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class RecycleSettingsEscapeAction extends AbstractAction
{
    private RecycleBinSettingsDialog    dialog      = null;

    
    RecycleSettingsEscapeAction (RecycleBinSettingsDialog dialog)
    {
        this.dialog = dialog;
    }
    

    @Override
    public final void actionPerformed (ActionEvent evt)
    {
        this.dialog.dispose ();
        this.dialog.saved = false;
    }
    
}
