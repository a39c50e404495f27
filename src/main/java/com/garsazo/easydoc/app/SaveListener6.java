/*
 * Runs NoteDialog.save when the save button is pressed; save decides whether the dialog closes.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveListener6
implements ActionListener
{

    private NoteDialog dialog;

    SaveListener6(NoteDialog dialog1)
    {
        dialog = dialog1;
    }

    public final void actionPerformed(ActionEvent actionevent)
    {
        dialog.save();
    }
}
