/*
 * Lets the user replace the text in numberField through a NumberInputDialog that is prefilled with
 * the current text.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EditActionListener implements ActionListener {

    private ReceiptFrameInitializer parent;

    EditActionListener(ReceiptFrameInitializer parent) {
       this.parent = parent;
    }

    public final void actionPerformed(ActionEvent evt) {
        final NumberInputDialog dialog =
                                 new NumberInputDialog(
                                 parent.frame,
                                 parent.frame.messages,
                                 parent.frame.numberField.getText()
                                 );
        dialog.showDialog();
        // The field changes only when the dialog reports confirmation; if the user cancels, the
        // old number is kept.
        if (dialog.isConfirmed() == true) {
            parent.frame.numberField.setText(dialog.getNumber());
        }
    }

}
