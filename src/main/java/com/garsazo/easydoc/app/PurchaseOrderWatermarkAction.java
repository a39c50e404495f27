/*
 * Click handler that runs a StampEditDialog owned by a fresh StampDialog, and passes the confirmed
 * stamp text to the frame's addWatermark.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The purchase order's watermark quick-add button: a new stamp, stored and chosen as the watermark. */
final class PurchaseOrderWatermarkAction implements ActionListener {
    private PurchaseOrderFrameBuilder builder;

    PurchaseOrderWatermarkAction(PurchaseOrderFrameBuilder builder) {
        this.builder = builder;
    }

    public final void actionPerformed(ActionEvent event) {
        StampDialog storageDialog = new StampDialog(builder.frame, builder.frame.messages);
        StampEditDialog dialog = new StampEditDialog(storageDialog, builder.frame, builder.frame.messages);
        dialog.showDialog();
        // Cancelling, or closing without confirmation, leaves the frame's watermarks as they were.
        if (dialog.isConfirmed()) {
            builder.frame.addWatermark(dialog.getStampText());
        }
    }
}
