/*
 * Each click builds a new NoteStorageDialog on the frame, passing the frame's messages and the
 * flag true, and shows its note list.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenDialogListener2 implements ActionListener {

    private PackingListBuilder owner;

    OpenDialogListener2(PackingListBuilder owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        NoteStorageDialog storageDialog = new NoteStorageDialog(owner.frame, owner.frame.messages, true);
        storageDialog.showNoteList();
    }
}
