/*
 * Opens a StampEditDialog over a new StampDialog. Only when the edit is confirmed is the entered
 * stamp text added to the frame as a new stamp option; cancelling adds nothing.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PickerDialogListener implements ActionListener {

    private PackingListBuilder owner;

    PickerDialogListener(PackingListBuilder owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        StampDialog dialog = new StampDialog(owner.frame, owner.frame.messages);
        StampEditDialog stampDialog;
        (stampDialog = new StampEditDialog(dialog, owner.frame, owner.frame.messages)).showDialog();
        if (stampDialog.isConfirmed()) {
            owner.frame.addStampOption(stampDialog.getStampText());
        }
    }
}
