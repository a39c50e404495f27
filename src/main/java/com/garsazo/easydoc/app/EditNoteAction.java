/*
 * Opens the first selected note in the modal note dialog, then puts it back into the panel's list
 * and reloads from the database.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EditNoteAction
implements ActionListener
{

    private NotesPanel panel;

    EditNoteAction(NotesPanel panel1)
    {
        panel = panel1;
    }

    public final void actionPerformed(ActionEvent actionevent)
    {
        if(panel.parentTab.notes != null && panel.parentTab.notes.length > 0 && panel.parentTab.notes[0].toString().length() > 0)
        {
            NoteDialog dialog = new NoteDialog(panel.parentTab, panel.frame, panel.parentTab.messages, panel.parentTab.notes[0], panel.notes);
            dialog.showDialog();
            // The dialog changes parentTab.notes[0] in place, so that same object is stored back
            // at selectedIndex.
            panel.notes.set(panel.selectedIndex, panel.parentTab.notes[0]);
            panel.reloadNotes();
        }
    }
}
