/*
 * Turns a double click on the notes list into a press of parentTab.writeButton, which carries the
 * EditNoteAction that buildPanel attaches, but only when a note with non-empty text is selected.
 */
package com.garsazo.easydoc.app;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class NoteDoubleClickListener extends MouseAdapter {
    private NotesPanel panel;

    NoteDoubleClickListener(NotesPanel panel1) {
        panel = panel1;
    }

    public final void mouseClicked(MouseEvent mouseevent) {
        if (mouseevent.getClickCount() == 2)
            if (panel.parentTab.notes != null && panel.parentTab.notes.length > 0 && panel.parentTab.notes[0].toString().length() > 0)
                panel.parentTab.writeButton.doClick();
    }
}
