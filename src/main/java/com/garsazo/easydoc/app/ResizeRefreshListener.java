/*
 * Each resize event calls ItemEditDialog.updatePhoto, which does all the work, so the photo is
 * fitted to the panel's new size.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Scales the photo again whenever the photo panel changes size.
 */
final class ResizeRefreshListener extends ComponentAdapter {
    private ItemEditDialog dialog;

    ResizeRefreshListener(ItemEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void componentResized(ComponentEvent e) {
        dialog.updatePhoto();
    }
}
