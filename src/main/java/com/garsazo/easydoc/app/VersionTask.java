/*
 * Opens a VersionDialog for the document frame's file. Unlike PropertiesTask, it passes
 * documentFile without a null check.
 */
package com.garsazo.easydoc.app;

final class VersionTask implements Runnable {
    private ActionHandler owner;

    VersionTask(ActionHandler actionObj) {
        this.owner = actionObj;
    }

    @Override
    public final void run() {
        DocumentFrame frame = (DocumentFrame) this.owner.frame;
        VersionDialog ec = new VersionDialog(this.owner.frame, this.owner.resources, frame.documentFile);
        ec.buildUi();
    }
}
