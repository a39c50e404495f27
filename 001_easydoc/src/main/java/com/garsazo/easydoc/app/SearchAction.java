package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.report.Contact;

/**
 * Opens the note dialog for the contact named in the name field.
 */
final class SearchAction implements ActionListener {

    private InvoiceSettingsPanel panel;

    SearchAction(InvoiceSettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent ae) {

        // A new Contact is built with only the current text of the name field. No other contact
        // data is filled in before it reaches the note dialog.
        Contact contact = new Contact();
        contact.setName(panel.frame.nameField.getText());

        NoteStorageDialog containingFrame = new NoteStorageDialog(panel.frame, panel.frame.messages);
        NoteDialog noteDialog = new NoteDialog(containingFrame, panel.frame, panel.frame.messages,
                contact);
        noteDialog.showDialog();
    }
}
