package com.garsazo.easydoc.app;

/**
 * Task for checking registration status.
 */
final class CheckRegistrationTask implements Runnable {
    private ActionHandler2 holder;

    /**
     * Creates a new check registration task.
     *
     * @param holder the action handler
     */
    CheckRegistrationTask(ActionHandler2 holder) {
        this.holder = holder;
    }

    /**
     * Runs the registration check.
     */
    public final void run() {
        // Delegates entirely to the frame so the check can be queued like the other actions.
        holder.frame.checkRegistration();
    }
}
