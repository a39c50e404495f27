/*
 * Opens a note dialog for a new Contact named from the delivery note's name field, with a new
 * storage dialog as its base on every click.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <code>ActionListener</code> that opens a note dialog for a contact named
 * after the name field.
 *
 */
final class AddToNoteStorageListener implements ActionListener {
    /**
     * Main application window [parent].
     */
    private DeliveryNoteFrameBuilder frame;

    /**
     * Creates an <code>ActionListener</code> that opens a note dialog for a
     * contact named after the name field.
     *
     * @param nFrame the main application window [parent]
     */
    AddToNoteStorageListener(DeliveryNoteFrameBuilder nFrame) {
        // The builder is kept rather than its window, so frame.frame below is read at click time.
        this.frame = nFrame;
    }

    /**
     * Opens a note dialog associated to the content of the name field.
     *
     * @param action the triggered action
     */
    @Override
    public final void actionPerformed(ActionEvent action) {
        // The contact lives only for this dialog; only its name is set, copied verbatim from the
        // name field, which may be empty.
        com.garsazo.easydoc.report.Contact contact = new com.garsazo.easydoc
                .report.Contact();
        // frame is the builder; frame.frame is its window, which holds nameField and messages.
        contact.setName(frame.frame.nameField.getText());

        // This storage dialog is not shown here; it is only passed to the note dialog, and unlike
        // the one in DialogOpenListener it gets no trailing flag.
        NoteStorageDialog dialog1 = new NoteStorageDialog(frame.frame,
                frame.frame.messages);
        NoteDialog dialog2 = new NoteDialog(dialog1, frame.frame,
                frame.frame.messages, contact);
        // showDialog is the only call made on the note dialog; nothing here reads a result from
        // it.
        dialog2.showDialog();
    }
}
