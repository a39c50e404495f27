/*
 * On action, wraps the notes area's current text as the name of a new Contact and opens a
 * NoteDialog for it. The dialog is backed by a new NoteStorageDialog for the same frame and
 * messages.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.report.Contact;

final class FilteredReportActionListener implements ActionListener {
    
    FilteredReportActionListener(PurchaseOrderFrameBuilder frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        Contact reducer = new Contact();
        reducer.setName(frame.frame.baseNotesArea.getText());
        // A fresh storage dialog is built on every action, so this listener carries no state from
        // one click to the next.
        NoteStorageDialog storage = new NoteStorageDialog(frame.frame, frame.frame.messages);
        NoteDialog dialog = new NoteDialog(storage, frame.frame, frame.frame.messages, reducer);
        dialog.showDialog();
    }
    
    private PurchaseOrderFrameBuilder frame;
    
}
