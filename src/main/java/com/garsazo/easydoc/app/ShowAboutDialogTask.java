/*
 * Opens an AboutDialog2 built from the handler's frame and resources by making it visible.
 */
package com.garsazo.easydoc.app;

final class ShowAboutDialogTask implements Runnable {

    private ActionHandler context;

    ShowAboutDialogTask(ActionHandler context) {
        this.context = context;
    }

    @Override
    public final void run() {
        AboutDialog2 dialog = new AboutDialog2(context.frame, context.resources);
        dialog.setVisible(true);
    }
}
