/*
 * The image and its path are both cleared before updatePhoto runs, so the redraw sees an item with
 * no photo.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Clear photo button handler: the item keeps no photo and the panel shows the no-photo text.
 */
final class ResetFormListener implements ActionListener {
    private ItemEditDialog dialog;

    ResetFormListener(ItemEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        dialog.photo = null;
        // The path becomes an empty string, not null.
        dialog.photoPath = "";
        dialog.updatePhoto();
    }
}
