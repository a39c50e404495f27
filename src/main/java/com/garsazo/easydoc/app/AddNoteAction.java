/*
 * Opens a blank note in the modal note dialog from the notes panel, then reloads the panel's list
 * from the database once the dialog closes.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.report.Contact;

final class AddNoteAction
implements ActionListener
{

    private NotesPanel panel;

    AddNoteAction(NotesPanel panel1)
    {
        panel = panel1;
    }

    public final void actionPerformed(ActionEvent actionevent)
    {
        NoteDialog dialog = new NoteDialog(panel.parentTab, panel.frame, panel.parentTab.messages, new Contact(), panel.notes);
        dialog.showDialog();
        // Runs only after the dialog is closed, because NoteDialog is modal and showDialog blocks
        // until then.
        panel.reloadNotes();
    }
}
