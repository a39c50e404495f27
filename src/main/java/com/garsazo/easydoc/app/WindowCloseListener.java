/*
 * Handles the window close button; because buildUi sets DO_NOTHING_ON_CLOSE, closing goes only
 * through closeDialog, which re-enables the owner.
 */
package com.garsazo.easydoc.app;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseListener
extends WindowAdapter {
    private LabelEditorFrame owner;

    WindowCloseListener(LabelEditorFrame labelEditorFrame) {
        this.owner = labelEditorFrame;
    }

    @Override
    public final void windowClosing(WindowEvent windowEvent) {
        this.owner.closeDialog();
    }
}
