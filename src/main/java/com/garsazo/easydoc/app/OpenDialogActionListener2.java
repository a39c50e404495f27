/*
 * On each action, builds a new NoteStorageDialog for the frame with true as its third argument and
 * shows its note list.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenDialogActionListener2 implements ActionListener {
    
    OpenDialogActionListener2(PurchaseOrderFrameBuilder frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        NoteStorageDialog dialog = new NoteStorageDialog(frame.frame, frame.frame.messages, true);
        dialog.showNoteList();
    }
    
    private PurchaseOrderFrameBuilder frame;
    
}
