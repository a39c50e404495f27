package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.report.Contact;

/**
 * Opens the note dialog for a new note seeded with the notes area text.
 */
final class SearchAction implements ActionListener {

    private InvoiceLayout panel;

    SearchAction(InvoiceLayout panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent ae) {

        // A new Contact is built with only the current text of the notes area. No other contact
        // data is filled in before it reaches the note dialog.
        Contact contact = new Contact();
        contact.setName(panel.frame.baseNotesArea.getText());

        NoteStorageDialog containingFrame = new NoteStorageDialog(panel.frame, panel.frame.messages);
        NoteDialog noteDialog = new NoteDialog(containingFrame, panel.frame, panel.frame.messages,
                contact);
        noteDialog.showDialog();
    }
}
