/*
 * Disposes the note dialog; NoteDialog's constructor binds it to the Escape key on the dialog's
 * root pane.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EscapeAction10 extends AbstractAction
{

    private NoteDialog dialog;

    EscapeAction10(NoteDialog dialog1)
    {
        dialog = dialog1;
    }

    public final void actionPerformed(ActionEvent e)
    {
        dialog.dispose();
    }
}
