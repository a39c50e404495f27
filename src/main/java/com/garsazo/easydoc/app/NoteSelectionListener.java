/*
 * Copies the list's current selection into parentTab.notes, which the edit, delete and
 * double-click handlers read, and records the first selected row.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.garsazo.easydoc.report.Contact;

final class NoteSelectionListener
implements ListSelectionListener
{

    private NotesPanel panel;

    NoteSelectionListener(NotesPanel panel1)
    {
        panel = panel1;
    }

    public final void valueChanged(ListSelectionEvent listselectionevent)
    {
        try
        {
            panel.parentTab.notes = new Contact[panel.noteList.getSelectedValuesList().toArray().length];
            for(int i = 0; i < panel.noteList.getSelectedValuesList().toArray().length; i++)
            {
                panel.parentTab.notes[i] = (Contact)panel.noteList.getSelectedValuesList().toArray()[i];
            }

            // getSelectedIndex gives the lowest selected row, or -1 when none is selected; rows 2
            // and 5 give a two-note array and selectedIndex 2.
            panel.selectedIndex = panel.noteList.getSelectedIndex();
        }
        catch(Exception _ex) { }
    }
}
