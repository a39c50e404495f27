/*
 * Opens a NumberInputDialog seeded with the number field's current text. Only when the dialog
 * reports confirmation does it write the dialog's number back into that field.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class BrowseAction implements ActionListener {
    private OrderingFrameInitializer parent;

    BrowseAction(OrderingFrameInitializer parent) {
        this.parent = parent;
    }

    public final void actionPerformed(ActionEvent e) {
        NumberInputDialog dia = new NumberInputDialog(this.parent.frame,
                                                      this.parent.frame.messages,
                                                      this.parent.frame.numberField.getText());
        dia.showDialog();
        // A cancelled dialog leaves the field's text exactly as it was.
        if (dia.isConfirmed()) this.parent.frame.numberField.setText(dia.getNumber());
    }
}
