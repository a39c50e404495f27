/*
 * Closes the attachment dialog and clears its attached flag, disposing the dialog first and then
 * marking it as not attached.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseDialogListener5 implements ActionListener {

    private AttachmentDialog dialog;

    CloseDialogListener5(AttachmentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        dialog.dispose();
        dialog.attached = false;
    }
}
