/*
 * Click handler for a receipt editor that opens a CustomerDialog over the initializer's frame,
 * keyed by the extension of that frame's document file.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenCustomerDialogListener implements ActionListener {

    /**
     * The initializer, not its frame, is kept, so frame and documentFile are looked up afresh on
     * each click.
     */
    private ReceiptFrameInitializer parent;

    OpenCustomerDialogListener(ReceiptFrameInitializer parent) {
       this.parent = parent;
    }

    /**
     * Each click builds a new CustomerDialog on the receipt's customer list instead of reusing an
     * earlier one.
     */
    public final void actionPerformed(ActionEvent evt) {
        // No reference to the dialog is kept after this method returns.
        final CustomerDialog customerDialog =
                new CustomerDialog(parent.frame,
                                   parent.frame.messages,
                                   true,
                                   com.garsazo.easydoc.util.DateUtils.getExtension(parent.frame.documentFile)
                                   );

        customerDialog.display();
    }

}
