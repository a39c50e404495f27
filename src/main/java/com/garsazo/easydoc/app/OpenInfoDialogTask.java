package com.garsazo.easydoc.app;

/**
 * Task for opening the "Info" dialog.
 */
final class OpenInfoDialogTask implements Runnable {
    private ActionHandler2 holder;

    /**
     * Creates a new info dialog opening task.
     *
     * @param holder the action handler
     */
    OpenInfoDialogTask(ActionHandler2 holder) {
        this.holder = holder;
    }

    /**
     * Runs the task.
     */
    public final void run() {
        // A new dialog is built on every run, so nothing is kept between openings.
        InfoDialog id = new InfoDialog(holder.frame, holder.frame.messages);
        id.setVisible(true);
    }
}
