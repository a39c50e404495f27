package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenItemPickerListener implements ActionListener {

    private InvoiceLayout owner;

    OpenItemPickerListener(InvoiceLayout owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Opens a CustomerDialog over the frame, in pick mode for this document's extension.
        final CustomerDialog dialog = new CustomerDialog(owner.frame, owner.frame.messages, true, com.garsazo.easydoc.util.DateUtils.getExtension(owner.frame.documentFile));
        dialog.display();
    }
}
