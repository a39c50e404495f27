/*
 * Deletes every note selected in the notes panel after the user confirms, then refreshes the list.
 * Each selected Contact goes through NoteDao on a single connection with one commit, and the panel
 * then reloads its notes from the database.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;

import com.garsazo.easydoc.dao.NoteDao;
import com.garsazo.easydoc.report.Contact;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;

final class DeleteNoteAction
implements ActionListener
{

    private NotesPanel panel;

    DeleteNoteAction(NotesPanel panel1)
    {
        panel = panel1;
    }

    public final void actionPerformed(ActionEvent actionevent)
    {
        // Proceeds only when at least one note is selected and the first selected note prints as
        // non-empty text.
        if(panel.parentTab.notes != null && panel.parentTab.notes.length > 0 && panel.parentTab.notes[0].toString().length() > 0)
        {
            MessageDialog messagedialog = new MessageDialog(panel.frame, panel.parentTab.messages, panel.parentTab.messages.translate("noteFrame.deleteNoteConfirmation"), panel.parentTab.messages.translate("noteFrame.confirmation"));
            messagedialog.enableDeleteMode();
            // Deletion goes ahead only when the confirmation dialog returns 0.
            if(messagedialog.showDialog() == 0)
            {
                Connection connection = null;
                try {
                    connection = DatabaseManager.connectExisting("easydoc");
                    for(int j = 0; j < panel.parentTab.notes.length; j++)
                    {
                        Contact note = panel.parentTab.notes[j];
                        NoteDao noteDao = new NoteDao();
                        noteDao.delete(connection, note);
                    }

                    connection.commit();
                    connection.close();
                } catch (SQLException e) {
                    // On a database failure the method returns before the panel's list is touched.
                    return;
                } catch (DatabaseException dbEx) {
                    return;
                }
                // The local list drops only the entry at selectedIndex and gets a blank Contact if
                // it empties; reloadNotes then replaces it with what the database holds.
                panel.notes.remove(panel.selectedIndex);
                if(panel.notes.size() == 0)
                    panel.notes.add(new Contact());
                panel.reloadNotes();
            }
        }
    }
}
