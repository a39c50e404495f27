/*
 * Closes the note dialog without saving when its cancel button is pressed, so any edits in the
 * dialog are dropped.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener9
implements ActionListener
{

    private NoteDialog dialog;

    CancelListener9(NoteDialog dialog1)
    {
        dialog = dialog1;
    }

    public final void actionPerformed(ActionEvent actionevent)
    {
        dialog.dispose();
    }
}
