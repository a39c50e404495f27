/*
 * Opens a StampEditDialog, built with a fresh StampDialog as its first argument, and adds the
 * entered text as a watermark only when the dialog reports it was confirmed.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class WatermarkDialogAction implements ActionListener {
    private DeliveryNoteFrameBuilder frame;

    WatermarkDialogAction(DeliveryNoteFrameBuilder frame) {
        this.frame = frame;
    }

    public final void actionPerformed(ActionEvent evt) {
        StampDialog stampDialog = new StampDialog(this.frame.frame, this.frame.frame.messages);
        StampEditDialog dialog = new StampEditDialog(stampDialog, this.frame.frame, this.frame.frame.messages);
        dialog.showDialog();
        if (dialog.isConfirmed())
            this.frame.frame.addWatermark(dialog.getStampText());
    }
}
