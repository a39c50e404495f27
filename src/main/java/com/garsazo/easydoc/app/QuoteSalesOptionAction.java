/*
 * Click handler that opens a SalesDialog, owned by a new AppFrame built over the panel's frame,
 * and adds the confirmed sales name to the frame's options through addSalesOption.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action that opens the dialog for adding a sales option.
 */
final class QuoteSalesOptionAction implements ActionListener {

    /** The parent panel. */
    private EditorPanel panel;

    /**
     * Constructs a new action.
     *
     * @param panel the parent panel
     */
    QuoteSalesOptionAction(EditorPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        // A fresh AppFrame and SalesDialog are built on each click, so no earlier entry carries
        // over.
        AppFrame appFrame = new AppFrame(panel.frame, panel.frame.messages);
        SalesDialog dialog = new SalesDialog(appFrame, panel.frame, panel.frame.messages);
        dialog.open();
        // Only a confirmed dialog adds its name as a sales option; cancelling leaves the options
        // unchanged.
        if (dialog.isConfirmed())
            panel.frame.addSalesOption(dialog.getSalesName());
    }
}
