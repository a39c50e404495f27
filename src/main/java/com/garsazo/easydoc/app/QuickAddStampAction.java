/*
 * Quick-add button of an ordering editor that runs a StampEditDialog and adds the confirmed stamp
 * text as one of the frame's stamp options.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class QuickAddStampAction implements ActionListener {
    /**
     * Read at click time for its frame and messages.
     */
    private OrderingFrameInitializer parent;

    QuickAddStampAction(OrderingFrameInitializer parent) {
        this.parent = parent;
    }

    public final void actionPerformed(ActionEvent e) {
        // StampDialog only owns the editor; the frame's stamp changes only when the edit is
        // confirmed.
        StampDialog dia = new StampDialog(this.parent.frame, this.parent.frame.messages);
        StampEditDialog dia2 = new StampEditDialog(dia, this.parent.frame, this.parent.frame.messages);
        dia2.showDialog();
        if (dia2.isConfirmed()) this.parent.frame.addStampOption(dia2.getStampText());
    }
}
