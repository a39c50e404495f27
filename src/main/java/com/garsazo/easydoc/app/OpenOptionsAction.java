/*
 * Creates a NoteStorageDialog with its boolean argument set to true and calls showNoteList on it.
 * The dialog object is not kept after the handler returns.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenOptionsAction implements ActionListener {
    private OrderingFrameInitializer parent;

    OpenOptionsAction(OrderingFrameInitializer parent) {
        this.parent = parent;
    }

    public final void actionPerformed(ActionEvent e) {
        NoteStorageDialog dia = new NoteStorageDialog(this.parent.frame, this.parent.frame.messages, true);
        dia.showNoteList();
    }
}
