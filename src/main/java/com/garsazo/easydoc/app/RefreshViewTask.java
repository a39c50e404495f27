package com.garsazo.easydoc.app;

/**
 * Task that asks the frame to confirm quitting.
 */
final class RefreshViewTask implements Runnable {
    private ActionHandler2 holder;

    /**
     * Creates a new task.
     *
     * @param holder the action handler
     */
    RefreshViewTask(ActionHandler2 holder) {
        this.holder = holder;
    }

    /**
     * Invokes the frame's quit confirmation.
     */
    public final void run() {
        // Whether the application actually exits is decided inside confirmQuit, not here.
        holder.frame.confirmQuit();
    }
}
