/*
 * Opens a WorkspaceDialog over the frame, with the frame's messages, when run.
 */
package com.garsazo.easydoc.app;

final class OpenSettingsTask implements Runnable {
    private ActionHandler2 holder;

    OpenSettingsTask(ActionHandler2 holder) {
        this.holder = holder;
    }

    public final void run() {
        WorkspaceDialog sd = new WorkspaceDialog(holder.frame, holder.frame.messages);
        sd.open();
    }
}
