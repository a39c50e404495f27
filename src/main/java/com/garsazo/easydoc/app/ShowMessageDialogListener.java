package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.app.SupplierDialog;

/*
 * This listener shows the dialog and then passes
 * the frame's parameters to the report model.
 */

final class ShowMessageDialogListener implements ActionListener {

    private ReportFrameBuilder3 controller;

    ShowMessageDialogListener(ReportFrameBuilder3 bhe1) {
        controller = bhe1;
    }

    public final void actionPerformed(ActionEvent event) {
        
        SupplierDialog dialog = null;
        dialog = new SupplierDialog(controller.owner,
                                    controller.owner.messages,
                                    true, "mss");
        dialog.display();
        // The supplier is copied into the model only after display() returns, so the one the dialog
        // picked (owner.selectedSupplier) is carried over.
        controller.owner.settings.setSupplier(controller.owner.selectedSupplier);
    }
}
