/*
 * Runnable that buildUi starts on a new Thread to request the frame's first preview.
 */
package com.garsazo.easydoc.app;

final class RefreshRunnable
implements Runnable {
    private LabelEditorFrame owner;

    RefreshRunnable(LabelEditorFrame labelEditorFrame) {
        this.owner = labelEditorFrame;
    }

    @Override
    public final void run() {
        this.owner.refreshPreview();
    }
}
