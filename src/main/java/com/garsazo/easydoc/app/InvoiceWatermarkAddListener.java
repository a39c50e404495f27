/*
 * Opens a stamp editor for the invoice's frame each time its action fires, and adds the entered
 * text as a stamp option only if the user confirms.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class InvoiceWatermarkAddListener implements ActionListener {

    /**
     * The layout whose frame supplies the parent window, the messages and the stamp options.
     */
    private InvoiceLayout owner;

    InvoiceWatermarkAddListener(InvoiceLayout owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // StampEditDialog is an inner class of StampDialog, so an outer instance is needed to
        // create it.
        final StampDialog dlg = new StampDialog(owner.frame, owner.frame.messages);
        final StampEditDialog editor = new StampEditDialog(dlg, owner.frame, owner.frame.messages);
        editor.showDialog();
        // The second stamp option is added only on confirm.
        if (editor.isConfirmed()) {
            // The text is read from the editor after showDialog returns, and it becomes the
            // frame's second stamp option.
            owner.frame.addSecondStampOption(editor.getStampText());
        }
    }
}
