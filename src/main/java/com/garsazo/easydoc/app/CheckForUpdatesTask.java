package com.garsazo.easydoc.app;

/**
 * Task for checking for updates.
 */
final class CheckForUpdatesTask implements Runnable {
    private ActionHandler2 holder;

    /**
     * Creates a new check for updates task.
     *
     * @param holder the action handler
     */
    CheckForUpdatesTask(ActionHandler2 holder) {
        this.holder = holder;
    }

    /**
     * Runs the update checking task.
     */
    public final void run() {
        // All update logic is in the frame, and this task only lets it be queued as a Runnable.
        holder.frame.checkForUpdates();
    }
}
