/*
 * Builds a StampDialog, opens a StampEditDialog over it and, only if the edit dialog was
 * confirmed, adds the entered stamp text to the frame.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ReportActionListener implements ActionListener {
    
    ReportActionListener(PurchaseOrderFrameBuilder frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        StampDialog storageDialog = new StampDialog(frame.frame, frame.frame.messages);
        StampEditDialog dialog = new StampEditDialog(storageDialog, frame.frame, frame.frame.messages);
        dialog.showDialog();
        
        // When the dialog is not confirmed, the frame's stamps stay unchanged and addStamp is
        // never called.
        if (dialog.isConfirmed()) {
            frame.frame.addStamp(dialog.getStampText());
        }
                
    }
    
    private PurchaseOrderFrameBuilder frame;
    
}
