/*
 * Click handler for an ordering editor that opens a CustomerDialog keyed by the extension of the
 * frame's current document file.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenCustomerDialogAction3 implements ActionListener {
    private OrderingFrameInitializer parent;

    OpenCustomerDialogAction3(OrderingFrameInitializer parent) {
        this.parent = parent;
    }

    /**
     * Opens a customer dialog for this document type; nothing is read back here.
     */
    public final void actionPerformed(ActionEvent e) {
        // DateUtils.getExtension is applied to documentFile at each click, so the key follows
        // whichever file the frame holds at that moment, not the one held when the listener was
        // built.
        CustomerDialog dia = new CustomerDialog(this.parent.frame,
                                               this.parent.frame.messages,
                                               true,
                                               com.garsazo.easydoc.util.DateUtils.getExtension(this.parent.frame.documentFile));
        dia.display();
    }
}
