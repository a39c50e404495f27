package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Save button handler; it runs save() and then sets the saved flag if save() disposed the dialog.
 */
final class SaveItemListener implements ActionListener {

    private ItemEditDialog dialog;

    SaveItemListener(ItemEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // save() returns early, without disposing, on a validation failure or a duplicate.
        dialog.save();
        if (!dialog.isDisplayable()) {
            dialog.saved = true;
        }
    }
}
