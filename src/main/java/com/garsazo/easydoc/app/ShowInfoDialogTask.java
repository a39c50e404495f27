/*
 * Opens an InfoDialog built from the handler's frame and resources by making it visible.
 */
package com.garsazo.easydoc.app;

final class ShowInfoDialogTask implements Runnable {

    private ActionHandler context;

    ShowInfoDialogTask(ActionHandler context) {
        this.context = context;
    }

    @Override
    public final void run() {
        InfoDialog dialog = new InfoDialog(context.frame, context.resources);
        dialog.setVisible(true);
    }

}
