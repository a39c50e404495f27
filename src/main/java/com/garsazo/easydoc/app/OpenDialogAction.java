/*
 * Opens a new NoteStorageDialog on the frame, built with a true flag, and shows its note list each
 * time the action fires; nothing is kept between clicks.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenDialogAction implements ActionListener {
    private MainFrame owner;

    OpenDialogAction(MainFrame owner) {
        this.owner = owner;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        NoteStorageDialog storageDialog = new NoteStorageDialog(owner.frame, owner.frame.messages, true);
        storageDialog.showNoteList();
    }
}
