/*
 * Builds a Contact whose name is the current base-notes text and shows it in a NoteDialog. The
 * NoteDialog receives a newly constructed NoteStorageDialog as its first argument; that storage
 * dialog is only created here, never shown directly.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.report.Contact;

final class CreateCodeAction implements ActionListener {
    private OrderingFrameInitializer parent;

    CreateCodeAction(OrderingFrameInitializer parent) {
        this.parent = parent;
    }

    public final void actionPerformed(ActionEvent e) {
        Contact cot = new Contact();
        cot.setName(this.parent.frame.baseNotesArea.getText());
        NoteStorageDialog dia = new NoteStorageDialog(this.parent.frame, this.parent.frame.messages);
        NoteDialog dia2 = new NoteDialog(dia, this.parent.frame, this.parent.frame.messages, cot);
        dia2.showDialog();
    }
}
